/*
 * These are end-to-end tests of the SMS login, password login, register, forgotten password, set
 * password and change phone screens, run under Robolectric against the backend. Most tests first
 * create an account with the inherited register helper or pick an unused number with newMobile.
 * open launches a screen and records it in a static field, and view, tap, type, tick and toast
 * then act on that screen. After the screen has reacted, each test checks what the server stored
 * through direct posts such as pwdLogin, so both the UI result and the saved state are confirmed.
 */
package com.evrodor.nanjingtun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evrodor.nanjingtun.event.MessageEvent;
import com.evrodor.nanjingtun.ui.activity.BindPhoneActivity;
import com.evrodor.nanjingtun.ui.activity.ForgetPasswordActivity;
import com.evrodor.nanjingtun.ui.activity.LoginAccountActivity;
import com.evrodor.nanjingtun.ui.activity.LoginActivity;
import com.evrodor.nanjingtun.ui.activity.MyProfileActivity;
import com.evrodor.nanjingtun.ui.activity.RegisterActivity;
import com.evrodor.nanjingtun.ui.activity.SetPasswordActivity;
import com.evrodor.nanjingtun.ui.activity.WebviewsActivity;
import com.evrodor.nanjingtun.utils.PreUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.xutils.x;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The account screens against the server: SMS and password login, register, forgotten, new password, new phone. */
public class AccountTest extends AppTestCase {
    /**
     * This field is static and shared by every test in the class. Each test must call open before
     * the view helpers, or they act on the previous test's screen.
     */
    private static Activity screen;

    @Test
    public void smsLogin() {
        // The second argument is the identity type that assertLoggedIn later expects in
        // USER_LEVEL_ID.
        String mobile = register("123456", "1");
        LoginAccountActivity account = open(LoginAccountActivity.class);
        tap(R.id.tv_register);
        // The register link on the password screen leads to the SMS login screen. nextStarted
        // supplies the intent that the tap produced.
        LoginActivity login = open(LoginActivity.class, nextStarted());
        type(R.id.edt_phone, mobile);
        assertEquals("发送成功", toast(R.id.send_code));
        // The 60-second countdown has begun: the button reads "60s" and is disabled.
        assertCountingDown(view(R.id.send_code));
        type(R.id.edt_code, smsCode(mobile));
        tick(R.id.agree);
        assertEquals("登录成功", toast(R.id.btn_login));
        // Both the SMS screen and the password screen beneath it must finish.
        assertLoggedIn(mobile, "1", login, account);
    }

    @Test
    public void smsLoginChecksPhoneCodeAndAgreement() {
        String mobile = register("123456", "0");
        LoginActivity login = open(LoginActivity.class);
        TextView send = view(R.id.send_code);
        assertEquals("请输入手机号", toast(R.id.send_code));
        // Seven digits fail the rule of an 11-digit number starting with 1.
        type(R.id.edt_phone, "1390000");
        assertEquals("请输入正确的手机号", toast(R.id.send_code));
        // This relies on a request opening a dialog, so a null latest dialog shows that nothing
        // went out.
        assertNull("nothing sent", ShadowDialog.getLatestDialog());
        type(R.id.edt_phone, newMobile());
        assertEquals("该手机号未注册", toast(R.id.send_code));
        // A refused send leaves the button enabled with its original label, so no countdown
        // started.
        assertReady(send);

        type(R.id.edt_phone, mobile);
        toast(R.id.send_code);
        // After 59 of the 60 seconds, 1000 ms remain, and (1000 + 500) / 1000 gives "1s".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertEquals("1s", send.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // One more second finishes the timer, which restores the label and enables the button.
        assertReady(send);
        String code = smsCode(mobile);
        // The screen checks the code, then the agreement, then asks the server. Each step below
        // satisfies one check and reaches the next.
        assertEquals("请输入验证码", toast(R.id.btn_login));
        type(R.id.edt_code, otherThan(code));
        assertEquals("请先同意隐私政策", toast(R.id.btn_login));
        tick(R.id.agree);
        assertEquals("验证码错误", toast(R.id.btn_login));
        // The real code is spent once directly on the server, which accepts it. The screen's later
        // try with the same code is refused, which shows a code works only once.
        assertEquals(1, post("/api/Login/smscode_login", "mobile", mobile, "smscode", code, "registration_id", "")
                .getIntValue("code"));
        type(R.id.edt_code, code);
        assertEquals("验证码错误", toast(R.id.btn_login));
        assertFalse(login.isFinishing());
        // A refused login stores no token.
        assertEquals("", PreUtil.getString(login, Constant.TOKEN, ""));
    }

    @Test
    public void smsLoginLinksClearAndBackExits() {
        // A screen sits under the login screen so the back key can be shown to finish both.
        RegisterActivity under = open(RegisterActivity.class);
        LoginActivity login = open(LoginActivity.class);
        type(R.id.edt_phone, "13912345678");
        tap(R.id.register);
        // The typed number is passed on in the mobile extra.
        assertStarted(RegisterActivity.class, "mobile", "13912345678");
        tap(R.id.account);
        assertStarted(LoginAccountActivity.class, "mobile", "13912345678");
        tap(R.id.user_agreement);
        assertStarted(WebviewsActivity.class, Constant.TITLE, "用户协议");
        tap(R.id.privacy_policy);
        assertStarted(WebviewsActivity.class, Constant.TITLE, "隐私政策");
        tap(R.id.clear);
        assertEquals("", text(R.id.edt_phone));
        // Back on the login screen finishes it and the screen below.
        login.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(login.isFinishing() && under.isFinishing());
    }

    @Test
    public void passwordLogin() {
        String mobile = register("123456", "0");
        LoginActivity login = open(LoginActivity.class);
        type(R.id.edt_phone, mobile);
        tap(R.id.account);
        LoginAccountActivity account = open(LoginAccountActivity.class, nextStarted());
        assertEquals(mobile, text(R.id.edt_phone));
        type(R.id.edt_password, "123456");
        tick(R.id.agree);
        assertEquals("登录成功", toast(R.id.btn_login));
        assertLoggedIn(mobile, "0", account, login);
    }

    @Test
    public void passwordLoginControlsAndRefusals() {
        String mobile = register("123456", "0");
        // withMobile fills the phone field through the mobile extra without going through the
        // login screen.
        LoginAccountActivity account = open(LoginAccountActivity.class, withMobile(LoginAccountActivity.class, mobile));
        EditText password = view(R.id.edt_password);
        ImageView see = view(R.id.see);
        password.setText("12345");
        click(see);
        // The eye icon's tag tracks the state: "2" shows the password in plain text with the
        // open-eye icon, and "1" masks it again.
        assertEquals("2", see.getTag().toString());
        assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        assertEquals(R.mipmap.loginiconview, shadowOf(see.getDrawable()).getCreatedFromResId());
        click(see);
        assertEquals("1", see.getTag().toString());
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertEquals(R.mipmap.login_icon, shadowOf(see.getDrawable()).getCreatedFromResId());
        tap(R.id.clear_text);
        assertEquals("", password.getText().toString());

        assertEquals("请输入密码", toast(R.id.btn_login));
        password.setText("654321");
        assertEquals("请先同意隐私政策", toast(R.id.btn_login));
        tick(R.id.agree);
        assertEquals("账号或密码错误", toast(R.id.btn_login));
        assertFalse(account.isFinishing());
        assertEquals("", PreUtil.getString(account, Constant.TOKEN, ""));
        // Null means the refused login started no screen.
        assertNull(nextStarted());
        tap(R.id.tv_forget_password);
        assertStarted(ForgetPasswordActivity.class, null, null);
        tap(R.id.clear);
        assertEquals("", text(R.id.edt_phone));
    }

    @Test
    public void registerAnInstaller() {
        String mobile = newMobile();
        LoginActivity login = open(LoginActivity.class);
        type(R.id.edt_phone, mobile);
        tap(R.id.register);
        RegisterActivity register = open(RegisterActivity.class, nextStarted());
        assertEquals(mobile, text(R.id.edt_phone));
        assertEquals("发送成功", toast(R.id.send_code));
        assertCountingDown(view(R.id.send_code));
        type(R.id.edt_code, smsCode(mobile));
        type(R.id.edt_password, "abc123");
        // radio2 gives the account identity type "1", which is checked below through a direct
        // password login.
        tick(R.id.radio2);
        tick(R.id.agree);
        assertEquals("注册成功", toast(R.id.btn_login));
        assertTrue(register.isFinishing());
        // Register finishes only itself, and the login screen that opened it stays open.
        assertFalse(login.isFinishing());
        assertEquals("1", pwdLogin(mobile, "abc123").getJSONObject("data").getJSONObject("user").getString("identitytype"));
    }

    @Test
    public void registerRefusals() {
        String taken = register("123456", "0");
        RegisterActivity register = open(RegisterActivity.class);
        // radial is checked when the screen opens.
        assertTrue(((CompoundButton) view(R.id.radial)).isChecked());
        type(R.id.edt_phone, taken);
        assertEquals("该手机号已注册", toast(R.id.send_code));
        assertReady(view(R.id.send_code));
        String mobile = newMobile();
        type(R.id.edt_phone, mobile);
        toast(R.id.send_code);
        assertEquals("请输入验证码", toast(R.id.btn_login));
        // A wrong code gets past the local check, so the next message is about the password.
        type(R.id.edt_code, otherThan(smsCode(mobile)));
        assertEquals("请输入新密码", toast(R.id.btn_login));
        type(R.id.edt_password, "abc123");
        assertEquals("请先同意隐私政策", toast(R.id.btn_login));
        tick(R.id.agree);
        assertEquals("验证码错误", toast(R.id.btn_login));
        assertFalse(register.isFinishing());
        // The refused registration created no account, so its password does not log in.
        assertFalse(logsIn(mobile, "abc123"));
    }

    @Test
    public void forgotPassword() {
        String mobile = register("123456", "0");
        LoginAccountActivity account = open(LoginAccountActivity.class);
        tap(R.id.tv_forget_password);
        ForgetPasswordActivity forget = open(ForgetPasswordActivity.class, nextStarted());
        type(R.id.edt_phone, mobile);
        assertEquals("发送成功", toast(R.id.send_code));
        assertCountingDown(view(R.id.send_code));
        type(R.id.edt_code, smsCode(mobile));
        type(R.id.edt_password, "654321");
        assertEquals("密码重置成功", toast(R.id.btn_submit));
        assertTrue(forget.isFinishing());
        assertFalse(account.isFinishing());
        // The new password works, and the old one no longer does.
        assertTrue(logsIn(mobile, "654321"));
        assertFalse(logsIn(mobile, "123456"));
    }

    @Test
    public void forgotPasswordRefusesBadInputWrongAndReusedCodes() {
        String mobile = register("123456", "0");
        ForgetPasswordActivity forget = open(ForgetPasswordActivity.class);
        // Ten digits starting with 2 fail the same-format check before any request.
        type(R.id.edt_phone, "2390000000");
        assertEquals("请输入正确的手机号", toast(R.id.send_code));
        assertNull("nothing sent", ShadowDialog.getLatestDialog());
        type(R.id.edt_phone, mobile);
        assertEquals("请输入验证码", toast(R.id.btn_submit));
        toast(R.id.send_code);
        String code = smsCode(mobile);
        type(R.id.edt_code, otherThan(code));
        assertEquals("请输入新密码", toast(R.id.btn_submit));
        type(R.id.edt_password, "654321");
        assertEquals("验证码错误", toast(R.id.btn_submit));
        // The real code is used directly on the server, so the screen's attempt with it below is
        // refused as a reused code.
        assertEquals(1, post("/api/Login/forget_password", "mobile", mobile, "smscode", code, "password", "abcdef")
                .getIntValue("code"));
        type(R.id.edt_code, code);
        assertEquals("验证码错误", toast(R.id.btn_submit));
        assertFalse(forget.isFinishing());
        assertFalse(logsIn(mobile, "654321"));
    }

    @Test
    public void setPassword() {
        String mobile = register("123456", "0");
        login(mobile, "123456");
        open(MyProfileActivity.class);
        tap(R.id.ll_password);
        SetPasswordActivity set = open(SetPasswordActivity.class, nextStarted());
        // Registered only after the screen opens, so the list holds what the submit posts.
        Events events = new Events();
        EventBus.getDefault().register(events);
        type(R.id.edt_password, "abcd");
        type(R.id.edt_password2, "abcd");
        assertEquals("设置成功", toast(R.id.btn_login));
        assertTrue(set.isFinishing());
        // Exactly one event, with this message, is expected.
        assertEquals(List.of("无密码设置密码"), events.messages);
        assertTrue(logsIn(mobile, "abcd"));
        assertFalse(logsIn(mobile, "123456"));
    }

    @Test
    public void setPasswordChecksAndSignedOut() {
        // Nothing logs in first, so valid input here reaches the server's "please log in" reply.
        SetPasswordActivity set = open(SetPasswordActivity.class);
        assertEquals("请输入密码", toast(R.id.btn_login));
        type(R.id.edt_password, "abcd");
        assertEquals("请输入确认密码", toast(R.id.btn_login));
        type(R.id.edt_password2, "abce");
        assertEquals("两次输入的密码不一致", toast(R.id.btn_login));
        type(R.id.edt_password, "abc");
        type(R.id.edt_password2, "abc");
        // Matching 3-character passwords fail the 4 to 20 length rule.
        assertEquals("密码长度4-20个字符", toast(R.id.btn_login));
        assertNull("nothing sent", ShadowDialog.getLatestDialog());
        type(R.id.edt_password, "abcd");
        type(R.id.edt_password2, "abcd");
        assertEquals("请先登录", toast(R.id.btn_login));
        // The login reply starts LoginActivity, while this screen stays open.
        assertStarted(LoginActivity.class, null, null);
        assertFalse(set.isFinishing());
    }

    @Test
    public void changePhone() {
        String old = register("123456", "0");
        login(old, "123456");
        open(MyProfileActivity.class);
        TextView shown = view(R.id.mobile);
        // The profile fills in the number later, so the test waits until it appears.
        waitUntil(() -> old.equals(shown.getText().toString()));
        tap(R.id.ll_mobile);
        BindPhoneActivity bind = open(BindPhoneActivity.class, nextStarted());
        assertEquals(old, text(R.id.edt_old_phone));
        // The old number is filled in and cannot be edited.
        assertFalse(view(R.id.edt_old_phone).isEnabled());
        assertEquals("发送成功", toast(R.id.send_code));
        assertCountingDown(view(R.id.send_code));
        // Sending to the old number leaves the new-number button untouched, because each button
        // has its own countdown.
        assertReady(view(R.id.send_code_new));
        String fresh = newMobile();
        type(R.id.edt_phone, fresh);
        assertEquals("发送成功", toast(R.id.send_code_new));
        assertCountingDown(view(R.id.send_code_new));
        type(R.id.edt_code, smsCode(old));
        type(R.id.edt_code_new, smsCode(fresh));
        assertEquals("手机号修改成功", toast(R.id.btn_login));
        assertTrue(bind.isFinishing());
        // The profile shows the new number after the change.
        waitUntil(() -> fresh.equals(shown.getText().toString()));
        assertTrue(logsIn(fresh, "123456"));
        assertFalse(logsIn(old, "123456"));
    }

    @Test
    public void changePhoneRefusals() {
        String old = register("123456", "0");
        login(old, "123456");
        String taken = register("123456", "0");
        // The old number comes from the mobile extra, as the profile screen would pass it.
        BindPhoneActivity bind = open(BindPhoneActivity.class, withMobile(BindPhoneActivity.class, old));
        assertEquals("请输入手机号", toast(R.id.btn_login));
        type(R.id.edt_phone, taken);
        assertEquals("该手机号已注册", toast(R.id.send_code_new));
        assertReady(view(R.id.send_code_new));
        String fresh = newMobile();
        type(R.id.edt_phone, fresh);
        toast(R.id.send_code_new);
        toast(R.id.send_code);
        // The new number's code is checked before the old number's code.
        assertEquals("请输入新手机号验证码", toast(R.id.btn_login));
        type(R.id.edt_code_new, smsCode(fresh));
        assertEquals("请输入旧手机号验证码", toast(R.id.btn_login));
        // The new number's code in the old-number field is refused by the server.
        type(R.id.edt_code, smsCode(fresh));
        assertEquals("验证码错误", toast(R.id.btn_login));
        assertFalse(bind.isFinishing());
        // After the refusal, the old number still logs in.
        assertTrue(logsIn(old, "123456"));
    }

    /** Launches a screen and makes it the one the helpers below act on. */
    private static <T extends Activity> T open(Class<T> activity, Intent intent) {
        T started = launch(activity, intent);
        // Set after launch, so later helpers act on the newest screen.
        screen = started;
        return started;
    }

    private static <T extends Activity> T open(Class<T> activity) {
        // With no extras, this is the plain launch of the screen.
        return open(activity, new Intent(RuntimeEnvironment.getApplication(), activity));
    }

    private static <T extends View> T view(int id) {
        return screen.findViewById(id);
    }

    private static void tap(int id) {
        click(view(id));
    }

    private static String toast(int id) {
        return clickForToast(view(id));
    }

    /** Ticks a check box or radio button (no click listener, so performClick answers false). */
    private static void tick(int id) {
        CompoundButton box = view(id);
        box.performClick();
        // idle lets work posted by the click run before the checked state is read.
        idle();
        assertTrue(box.isChecked());
    }

    private static void type(int id, String text) {
        ((EditText) view(id)).setText(text);
    }

    private static String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private static Intent withMobile(Class<?> activity, String mobile) {
        return new Intent(RuntimeEnvironment.getApplication(), activity).putExtra("mobile", mobile);
    }

    private static String otherThan(String code) {
        // This gives a four-digit code that is never the real one, because the +1 wraps only at
        // 10000. For example, "0042" gives "0043" and "9999" gives "0000".
        return String.format("%04d", (Integer.parseInt(code) + 1) % 10000);
    }

    private static JSONObject pwdLogin(String mobile, String password) {
        return post("/api/Login/pwd_login", "mobile", mobile, "password", password, "registration_id", "");
    }

    private static boolean logsIn(String mobile, String password) {
        // A reply code of 1 means the login was accepted.
        return pwdLogin(mobile, password).getIntValue("code") == 1;
    }

    private static void assertCountingDown(TextView send) {
        assertEquals("60s", send.getText().toString());
        assertFalse(send.isEnabled());
    }

    private static void assertReady(TextView send) {
        assertEquals("获取验证码", send.getText().toString());
        assertTrue(send.isEnabled());
    }

    /**
     * A null extra skips the extra check. If nothing was started, intent is null and the next line
     * throws.
     */
    private static void assertStarted(Class<?> activity, String extra, String value) {
        Intent intent = nextStarted();
        assertEquals(activity.getName(), intent.getComponent().getClassName());
        if (extra != null) {
            assertEquals(value, intent.getStringExtra(extra));
        }
    }

    /** MainActivity opens, the screens close, and the stored session is the server's. */
    private static void assertLoggedIn(String mobile, String identitytype, Activity... screens) {
        // Only the class of the started screen is checked, not its extras.
        assertStarted(MainActivity.class, null, null);
        for (Activity screen : screens) {
            assertTrue(screen.isFinishing());
        }
        Context app = RuntimeEnvironment.getApplication();
        JSONObject user = post("/api/User/getinfo", "token", PreUtil.getString(app, Constant.TOKEN, ""))
                .getJSONObject("data").getJSONObject("user_info");
        assertEquals(mobile, user.getString("mobile"));
        // The stored user id and level must match the server's record for this token.
        assertEquals(user.getString("id"), PreUtil.getString(app, Constant.USER_ID, ""));
        assertEquals(identitytype, PreUtil.getString(app, Constant.USER_LEVEL_ID, ""));
        // ActivityUtil sets the alias through x.app(), which xUtils keeps from the first test's application.
        assertEquals(user.getString("id"), x.app().getSharedPreferences("jpush_stub", 0).getString("alias", ""));
    }

    /**
     * Collects the message of every MessageEvent posted while it is registered.
     */
    public static class Events {
        final List<String> messages = new ArrayList<>();

        @Subscribe
        public void on(MessageEvent event) {
            messages.add(event.getMessage());
        }
    }
}
