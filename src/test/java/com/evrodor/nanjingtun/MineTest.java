/*
 * Drives the app's "my" page, profile, settings and session-expiry flows end to end against the
 * test server, checking what each screen shows, which screen it starts next and what ends up in
 * the stored preferences. Each test logs in or registers through AppTestCase helpers, launches
 * real activities, clicks views and waits for the asynchronous server answers before asserting.
 * Started screens are read one at a time from the application's queue of started intents, so the
 * order of the `started` calls must match the order in which the app opens them. The small helpers
 * at the end find views in popup windows, read avatar pixels and fetch server data.
 */
package com.evrodor.nanjingtun;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.evrodor.nanjingtun.event.MessageEvent;
import com.evrodor.nanjingtun.ui.activity.*;
import com.evrodor.nanjingtun.ui.fragment.MyFragment;
import com.evrodor.nanjingtun.utils.PreUtil;
import com.yanzhenjie.permission.bridge.BridgeActivity;

import cn.jpush.android.api.JPushInterface;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.function.Predicate;

/** My page, profile, settings and session expiry; native graphics to read the avatar's pixels. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MineTest extends AppTestCase {

    @Test
    public void myPageShowsTheUserOpensItsScreensAndReloads() {
        // The token returned here is also what `userInfo` passes to getinfo, so the expected
        // nickname and mobile come straight from the server rather than from fixed strings.
        String token = loggedIn("0");
        MainActivity main = launch(MainActivity.class);
        click(main.findViewById(R.id.tab_my));
        View my = myPage(main);
        TextView phone = my.findViewById(R.id.mobile);
        JSONObject user = userInfo(token);
        // The page fills in asynchronously, so the test waits for the mobile to match before
        // checking the other fields, which are set by the same reply.
        waitUntil(() -> phone.getText().toString().equals(user.getString("mobile")));
        assertEquals(user.getString("nickname"), text(my, R.id.username));
        assertEquals(View.GONE, my.findViewById(R.id.login).getVisibility());
        assertEquals(View.VISIBLE, my.findViewById(R.id.head).getVisibility());
        assertEquals(user.getString("mobile"), pref(Constant.MOBILE));

        // `entries` and `screens` are parallel arrays: the i-th clickable row must start the i-th
        // activity class. Each click is checked right away because `started` takes the next intent
        // from the queue.
        int[] entries = {R.id.ll_top, R.id.ll_shop, R.id.ll_address, R.id.ll_store};
        Class<?>[] screens = {MyProfileActivity.class, DeviceListActivity.class, TalkListActivity.class, ServiceListActivity.class};
        for (int i = 0; i < entries.length; i++) {
            click(my.findViewById(entries[i]));
            started(screens[i]);
        }
        // a pull and each of the events show what the server now holds
        for (String reload : new String[]{"pull", "更新用户信息", "设置手机号"}) {
            // The mobile is changed on the server before each reload, so the phone text can only
            // match `moved` if that particular reload fetched the user again; a stale page would
            // keep the previous number.
            String moved = moveMobile(token);
            if (reload.equals("pull")) {
                pull(my.findViewById(R.id.refreshLayout), true);
            } else {
                EventBus.getDefault().post(new MessageEvent(reload));
            }
            waitUntil(() -> phone.getText().toString().equals(moved));
        }
    }

    @Test
    public void loggedOutMyPageAsksForALoginAndStillOpensSettingsAndAbout() {
        MainActivity main = launch(MainActivity.class);
        click(main.findViewById(R.id.tab_my));
        View my = myPage(main);
        assertEquals(View.VISIBLE, my.findViewById(R.id.login).getVisibility());
        for (int id : new int[]{R.id.head, R.id.username, R.id.mobile}) {
            assertEquals(View.GONE, my.findViewById(id).getVisibility());
        }
        // getinfo answers 999: checkLogin opens the login
        waitUntil(() -> "请先登录".equals(lastToast()));
        // This start comes from the 999 answer on launch and must be consumed before the row
        // clicks, or the first row check would read it instead.
        started(LoginActivity.class);
        for (int id : new int[]{R.id.ll_top, R.id.ll_shop, R.id.ll_address, R.id.ll_store}) {
            click(my.findViewById(id));
            started(LoginActivity.class);
        }
        // These two rows work without a session, unlike the four above, which each send the user
        // to the login screen.
        click(my.findViewById(R.id.ll_version));
        started(SettingActivity.class);
        click(my.findViewById(R.id.ll_service));
        assertArticle("关于我们", "专注于家庭净水设备");
    }

    @Test
    public void profileUploadsAPickedAvatarThatTheMyPageShows() throws Exception {
        String token = loggedIn("0");
        // The main activity is launched first so its my page already exists and can receive the
        // profile update event; its head view is kept to check the new avatar there later.
        ImageView myHead = myPage(launch(MainActivity.class)).findViewById(R.id.head);
        MyProfileActivity profile = launch(MyProfileActivity.class);
        TextView phone = profile.findViewById(R.id.mobile);
        JSONObject user = userInfo(token);
        waitUntil(() -> phone.getText().toString().equals(user.getString("mobile")));
        assertEquals(user.getString("nickname"), text(profile.getWindow().getDecorView(), R.id.nickname));

        // storage is asked for first, and once allowed the gallery opens
        click(profile.findViewById(R.id.ll_head));
        allow(profile, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A 32×32 solid red PNG is written to the app's files directory, so any pixel read from
        // the scaled avatar should still be red.
        File picked = new File(profile.getFilesDir(), "red.png");
        Bitmap red = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The gallery's answer is delivered as a file URI for the picked request, which makes the
        // profile upload the file.
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        waitUntil(() -> "上传成功".equals(lastToast()));
        // The server stores the uploaded avatar under a "/uploads/" path, so this proves the
        // upload reached the server before the UI is checked.
        assertTrue(userInfo(token).getString("avatar").startsWith("/uploads/"));
        // the profile shows it, and "更新用户信息" makes the my page show it too
        waitUntil(() -> centre(profile.findViewById(R.id.head)) == Color.RED && centre(myHead) == Color.RED);

        click(profile.findViewById(R.id.ll_mobile));
        // The bind-phone screen is handed the current mobile as an extra named "mobile".
        assertEquals(user.getString("mobile"), started(BindPhoneActivity.class).getStringExtra("mobile"));
        click(profile.findViewById(R.id.ll_password));
        started(SetPasswordActivity.class);
    }

    @Test
    public void settingsShowVersionAndCacheClearItAfterAskingAndOpenTheArticles() throws Exception {
        File junk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "junk");
        // 3 × 1024 bytes of junk in the cache directory is expected to show as "3KB"; after
        // clearing, the size shows as "0K".
        Files.write(junk.toPath(), new byte[3 * 1024]);
        SettingActivity<?> settings = launch(SettingActivity.class);
        View screen = settings.getWindow().getDecorView();
        assertEquals("v1.0", text(screen, R.id.version));
        assertEquals("3KB", text(screen, R.id.cache));
        click(settings.findViewById(R.id.ll_cache));
        // Cancelling must leave the cache alone, which the exists check right after proves.
        click(onScreen("确认要清理缓存吗？", "取消"));
        assertTrue(junk.exists());
        click(settings.findViewById(R.id.ll_cache));
        assertEquals("清除缓存成功！", clickForToast(onScreen("确认要清理缓存吗？", "确认")));
        assertFalse(junk.exists());
        assertEquals("0K", text(screen, R.id.cache));

        click(settings.findViewById(R.id.ll_agreement));
        assertArticle("用户协议", "注册即表示您同意");
        click(settings.findViewById(R.id.ll_policy));
        assertArticle("隐私政策", "我们仅收集提供服务所必需的信息");
    }

    @Test
    public void logoutEndsTheSessionAfterAsking() {
        // The alias is stored in the "jpush_stub" preferences, so the later null check shows that
        // logging out cleared it.
        loggedIn("0");
        JPushInterface.setAlias(RuntimeEnvironment.getApplication(), 1, "alias");
        MainActivity main = launch(MainActivity.class);
        // Waiting for an 11-digit mobile ensures the my page has loaded the user before settings
        // is opened.
        waitUntil(() -> text(myPage(main), R.id.mobile).length() == 11);
        SettingActivity<?> settings = launch(SettingActivity.class);
        click(settings.findViewById(R.id.ll_logout));
        click(onScreen("确认要退出当前账号吗？", "确认"));
        assertLoggedOut(main, settings);
        assertNull(RuntimeEnvironment.getApplication().getSharedPreferences("jpush_stub", 0).getString("alias", null));
    }

    @Test
    public void cancellingTheAccountDeletesItOnTheServerAndEndsTheSession() {
        // A freshly registered account is used because this test deletes it on the server.
        String mobile = register("123456", "0");
        login(mobile, "123456");
        MainActivity main = launch(MainActivity.class);
        waitUntil(() -> text(myPage(main), R.id.mobile).length() == 11);
        SettingActivity<?> settings = launch(SettingActivity.class);
        String question = "注销后，账户数据会删除且不能找回，确认要注销账号吗？";
        click(settings.findViewById(R.id.ll_cancel));
        // The "联系客服" button on the cancel question only opens the talk list and leaves the account
        // in place; the second ask is then confirmed.
        click(onScreen(question, "联系客服"));
        started(TalkListActivity.class);
        click(settings.findViewById(R.id.ll_cancel));
        click(onScreen(question, "确认"));
        waitUntil(settings::isFinishing);
        assertLoggedOut(main, settings);
        // After the cancellation the server refuses the old mobile and password, so the account is
        // really gone.
        assertEquals("账号或密码错误", post("/api/Login/pwd_login", "mobile", mobile, "password", "123456",
                "registration_id", "").getString("msg"));
    }

    @Test
    public void aNewerVersionIsDownloadedOnceStorageIsAllowedAndOpenedInTheInstaller() throws Exception {
        // Allowing package installs lets the app open the installer directly once the download
        // ends.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        SettingActivity<?> settings = launch(SettingActivity.class);
        AlertDialog dialog = updateDialog(settings);
        assertEquals("在线更新-发现新版本", shadowOf(dialog).getTitle().toString());
        assertEquals(View.VISIBLE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        // storage was refused before, so the app explains why first; "授权" asks again and the app stays
        shadowOf(settings.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        // With the rationale flag set, the app first shows its own explaining dialog, whose
        // positive button requests storage again.
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertFalse(settings.isFinishing());
        // AndPermission asks on its own screen; once allowed, DownloadTask fetches the package
        Activity bridge = Robolectric.buildActivity(BridgeActivity.class, waitForStart(i -> i.getComponent() != null)).setup().get();
        allow(bridge, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent install = waitForStart(i -> Intent.ACTION_VIEW.equals(i.getAction()));
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer gets the downloaded package through the app's file provider, with the file
        // name URL-encoded in the path.
        assertEquals("content://com.evrodor.nanjingtun.fileprovider/download/" + Uri.encode("南鲸豚.apk"), install.getData().toString());
        assertTrue(new File(settings.getExternalFilesDir(null), "南鲸豚.apk").length() > 0);
    }

    @Test
    public void updateIsForcedOnlyWhenTheServerSaysAndTheSameVersionIsLatest() {
        SettingActivity<?> settings = launch(SettingActivity.class);
        try {
            get("/stub/banben?version=2&is_force=1");
            AlertDialog dialog = updateDialog(settings);
            // A forced update hides the negative button and cannot be cancelled.
            assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
            assertFalse(shadowOf(dialog).isCancelable());
            dialog.dismiss();
            // The reset clears the latest dialog, so the null check below can only fail if the
            // version check shows a new dialog.
            ShadowAlertDialog.reset();

            get("/stub/banben?version=1");
            assertEquals("已是最新版本！", clickForToast(settings.findViewById(R.id.ll_version)));
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
        } finally {
            get("/stub/banben");
        }
    }

    @Test
    public void code999OpensTheLoginOnceAndHttp401LogsOut() {
        // 999 (no token): checkLogin shows the msg and opens the login for result 17
        MyProfileActivity profile = launch(MyProfileActivity.class);
        waitUntil(() -> "请先登录".equals(lastToast()));
        ShadowActivity.IntentForResult login = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(17, login.requestCode);
        // a second 999 before the login screen exists opens none
        int replies = ShadowToast.shownToastCount();
        EventBus.getDefault().post(new MessageEvent("设置手机号"));
        waitUntil(() -> ShadowToast.shownToastCount() > replies);
        assertNull(shadowOf(profile).getNextStartedActivityForResult());
        // not while a login screen is open
        launch(LoginActivity.class);
        int toasts = ShadowToast.shownToastCount();
        MyProfileActivity again = launch(MyProfileActivity.class);
        waitUntil(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("请先登录", lastToast());
        assertNull(shadowOf(again).getNextStartedActivityForResult());

        // 401 (an unknown token): Xutils toasts the msg, clears it and posts LOGOUT, so the page
        // shows the login prompt (and its token-less reload may toast a 999 after it)
        String token = loggedIn("0");
        View my = myPage(launch(MainActivity.class));
        waitUntil(() -> text(my, R.id.mobile).length() == 11);
        // Cancelling the account on the server makes this token unknown, so the next
        // pull-to-refresh gets the 401 answer.
        post("/api/User/zhuxiao", "token", token);
        pull(my.findViewById(R.id.refreshLayout), true);
        waitUntil(() -> my.findViewById(R.id.login).getVisibility() == View.VISIBLE);
        assertTrue(ShadowToast.showedToast("登录已失效"));
        // The stored token is cleared to the empty string that `pref` also returns for a missing
        // key.
        assertEquals("", pref(Constant.TOKEN));
    }

    /**
     * Opens the version check and waits for its dialog, since the answer comes from the server
     * asynchronously.
     */
    private static AlertDialog updateDialog(SettingActivity<?> settings) {
        click(settings.findViewById(R.id.ll_version));
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** The app's next started screen, of that class. */
    private static Intent started(Class<?> screen) {
        // Takes the next intent from the started queue, so each call consumes one start; an
        // unexpected start in between makes the class check fail.
        Intent next = nextStarted();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Waits until the app starts an activity that matches, passing over others. */
    private static Intent waitForStart(Predicate<Intent> match) {
        // A one-element array carries the matching intent out of the lambda. Intents that do not
        // match are taken from the queue and dropped.
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = nextStarted()) != null && match.test(next[0]));
        return next[0];
    }

    /** The user allows the permissions the screen has just asked for. */
    private static void allow(Activity activity, String... permissions) {
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // The request must list exactly these permissions, in this order.
        assertArrayEquals(permissions, asked.requestedPermissions);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        // An all-zero result array means every permission was granted, since `PERMISSION_GRANTED`
        // is 0; idling then runs what the screen does after the grant.
        activity.onRequestPermissionsResult(asked.requestCode, permissions, new int[permissions.length]);
        idle();
    }

    /**
     * A session counts as ended when the four session preferences are empty, both screens are
     * finishing, the my page shows its login prompt and the login screen is the next start.
     */
    private static void assertLoggedOut(MainActivity main, Activity settings) {
        for (String key : new String[]{Constant.TOKEN, Constant.USER_ID, Constant.USER_LEVEL_ID, Constant.MOBILE}) {
            assertEquals("", pref(key));
        }
        assertTrue(settings.isFinishing() && main.isFinishing());
        assertEquals(View.VISIBLE, myPage(main).findViewById(R.id.login).getVisibility());
        started(LoginActivity.class);
    }

    private static void assertArticle(String title, String content) {
        // The article screen is launched from the intent that the click started, so its extras,
        // such as the title, are the ones the app sent.
        WebviewsActivity page = launch(WebviewsActivity.class, started(WebviewsActivity.class));
        assertEquals(title, text(page.getWindow().getDecorView(), R.id.tv_title));
        WebView web = page.findViewById(R.id.webView);
        // The content arrives from the server asynchronously, so the test waits until the web view
        // has been given HTML before checking it.
        waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains(content));
    }

    /** Moves the account to a new mobile through the server's calls; returns it. */
    private static String moveMobile(String token) {
        // The server wants an SMS code for the old mobile and one for the new mobile; both are
        // requested first and read back with `smsCode` for the setmobile call, which must answer
        // code 1.
        String old = userInfo(token).getString("mobile"), mobile = newMobile();
        post("/api/Commons/check_sms", "mobile", old);
        post("/api/Commons/register_sms", "mobile", mobile);
        assertEquals(1, post("/api/User/setmobile", "token", token, "mobile", mobile, "oldsmscode", smsCode(old),
                "smscode", smsCode(mobile)).getIntValue("code"));
        return mobile;
    }

    /** The shown view of that text in the window (the popup) that also shows the title. */
    private static View onScreen(String title, String text) {
        // Every window root is searched because dialogs have windows of their own; the title must
        // show in the same root so that a shared label such as "确认" matches the button of the
        // right popup.
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            View root = windows.getRootView(name), view = find(root, text);
            if (view != null && find(root, title) != null) {
                return view;
            }
        }
        throw new AssertionError("no window shows " + title);
    }

    private static View find(View view, String text) {
        // Only shown text views with exactly this text count; buttons match as well, since they
        // are text views.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        // The search is depth-first and returns the first match in child order.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static int centre(ImageView image) {
        // Returns 0 when no bitmap is shown yet, which never equals `Color.RED`, so callers keep
        // waiting.
        if (!(image.getDrawable() instanceof BitmapDrawable)) {
            return 0;
        }
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    private static View myPage(MainActivity main) {
        // The my page is the main activity's `MyFragment`; its root view is returned so tests can
        // search it by id.
        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            if (page instanceof MyFragment) {
                return page.getView();
            }
        }
        throw new AssertionError("no my page");
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static JSONObject userInfo(String token) {
        // The user's fields sit under data.user_info in the getinfo reply.
        return get("/api/User/getinfo?token=" + token).getJSONObject("data").getJSONObject("user_info");
    }

    private static String pref(String key) {
        // Missing keys read as "", the same as cleared ones, so the logout checks treat both
        // alike.
        return PreUtil.getString(RuntimeEnvironment.getApplication(), key, "");
    }
}
