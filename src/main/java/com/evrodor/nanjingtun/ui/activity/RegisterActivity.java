/*
 * Collects a phone number, SMS code, password, identity choice and agreement tick, and registers
 * the account over HTTP. Clicks from ten bound views arrive in onViewClicked, which dispatches on
 * view id to navigation, field clearing, the password visibility toggle, send_code() or
 * register(). send_code() requests an SMS code and starts mTime only when the server answers code
 * 1; onDestroy cancels mTime. Both network methods follow one pattern: validate the input, show a
 * loading dialog, post a form map, dismiss the dialog in either callback, toast the server's msg
 * and act only on code 1.
 */
package com.evrodor.nanjingtun.ui.activity;

import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrodor.nanjingtun.Constant;
import com.evrodor.nanjingtun.R;
import com.evrodor.nanjingtun.base.BaseActivity;
import com.evrodor.nanjingtun.utils.ActivityUtil;
import com.evrodor.nanjingtun.utils.AppManager;
import com.evrodor.nanjingtun.utils.log.LogTools;
import com.evrodor.nanjingtun.utils.xutil.Xutils;
import com.evrodor.nanjingtun.view.CountDownTime;

import java.util.HashMap;
import java.util.Map;

/**
 * @file : RegisterActivity
 */

public class RegisterActivity extends BaseActivity {


    @BindView(R.id.btn_back)
    Button btnBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_title_right)
    ImageView ivTitleRight;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.right)
    LinearLayout right;
    @BindView(R.id.logo)
    ImageView logo;
    @BindView(R.id.edt_phone)
    EditText edtPhone;
    @BindView(R.id.clear_text)
    ImageView clearText;
    @BindView(R.id.edt_code)
    EditText edtCode;
    @BindView(R.id.send_code)
    TextView sendCode;
    @BindView(R.id.edt_password)
    EditText edtPassword;
    @BindView(R.id.see1)
    ImageView see1;
    @BindView(R.id.clear_text1)
    ImageView clearText1;
    @BindView(R.id.btn_login)
    Button btnLogin;
    /**
     * Checked in initView, so identitytype defaults to "0"; whenever it is unchecked, register()
     * sends "1".
     */
    @BindView(R.id.radial)
    RadioButton radial;
    @BindView(R.id.radio2)
    RadioButton radio2;
    /**
     * register() refuses to submit until this box is ticked.
     */
    @BindView(R.id.agree)
    CheckBox agree;
    @BindView(R.id.user_agreement)
    TextView userAgreement;
    @BindView(R.id.privacy_policy)
    TextView privacyPolicy;
    @BindView(R.id.account)
    TextView account;
    @BindView(R.id.register)
    TextView register;

    /**
     * Created in initView around the sendCode view and started only after a successful SMS
     * request.
     */
    private CountDownTime mTime;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_register);
    }

    @Override
    protected void getIntentValue() {

    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected void setListener() {

    }

    /**
     * Reads sendCode and radial, so the views must already be bound when this runs. The
     * CountDownTime receives 60000 and 1000 as its two timing arguments.
     */
    @Override
    protected void initView() {
        //倒计时可以直接显示控件
        mTime = new CountDownTime(sendCode, 60000, 1000);
        radial.setChecked(true);
        // getStringExtra returns null when no mobile extra was sent; in that case the phone field
        // keeps its layout text.
        if (getIntent().getStringExtra("mobile") != null) {
            edtPhone.setText(getIntent().getStringExtra("mobile"));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mTime is null only if initView never ran; cancelling it stops a countdown still in
        // progress so it does not outlast the activity.
        if (mTime != null) {
            mTime.cancel();
        }
    }


    /**
     * Single handler for every clickable id that RegisterActivity_ViewBinding wires up.
     */
    @OnClick({R.id.btn_back, R.id.clear_text, R.id.send_code, R.id.see1, R.id.clear_text1, R.id.btn_login, R.id.user_agreement, R.id.privacy_policy, R.id.register, R.id.account})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.account://登录账号
                startActivity(new Intent(mContext, LoginAccountActivity.class));

                break;
            // The view bound as register opens LoginActivity, while account opens
            // LoginAccountActivity.
            case R.id.register:
                startActivity(new Intent(mContext, LoginActivity.class));

                break;
            case R.id.btn_back:
                AppManager.getAppManager().finishActivity();
                break;
            case R.id.clear_text:
                edtPhone.setText("");
                break;
            case R.id.send_code:
                send_code();
                break;
            // The tag holds the toggle state: 1 means hidden and 2 means shown. It is read through
            // toString and parseInt, so the first click relies on the layout giving see1 a numeric
            // tag. For example, with tag 1 a click sets tag 2, switches the icon to loginiconview
            // and shows plain text; the next click restores tag 1 and the masking.
            case  R.id.see1:
                //注意这里设置 Tag 的目的是记录按键状态
                if (Integer.parseInt(see1.getTag().toString()) == 1) {
                    //密码可见
                    see1.setTag(2);
                    see1.setImageResource(R.mipmap.loginiconview);
                    edtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    //光标所在位
                    edtPassword.setSelection(edtPassword.getText().length());
                } else {
                    //密码隐藏
                    see1.setTag(1);
                    see1.setImageResource(R.mipmap.login_icon);
                    edtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    //光标所在位
                    edtPassword.setSelection(edtPassword.getText().length());
                }
                break;
            case R.id.clear_text1:
                edtPassword.setText("");
                break;
            case R.id.btn_login:
                register();
                break;

            // Both document links open WebviewsActivity and differ only in the title extra stored
            // under Constant.TITLE.
            case R.id.user_agreement:
                startActivity(new Intent(mContext,WebviewsActivity.class)
                        .putExtra(Constant.TITLE,"用户协议"));
                break;
            case R.id.privacy_policy:
                startActivity(new Intent(mContext,WebviewsActivity.class)
                        .putExtra(Constant.TITLE,"隐私政策"));
                break;
        }
    }

    /**
     * Checks run in order and stop at the first failure: phone format through
     * ActivityUtil.isMobile (no toast is shown here for that case), then a non-blank code, a
     * non-blank password, then the agreement box. Text is trimmed for checking and sending, so a
     * password typed as " abc " is submitted as "abc".
     */
    private void register() {

        if (!ActivityUtil.isMobile(mContext,edtPhone.getText().toString().trim())){
            return;
        }

        if (ActivityUtil.isSpace(edtCode.getText().toString().trim())) {
            ActivityUtil.showToast(this, "请输入验证码");
            return;
        }

        if (ActivityUtil.isSpace(edtPassword.getText().toString().trim())) {
            ActivityUtil.showToast(this, "请输入新密码");
            return;
        }

        if (!agree.isChecked()){
            ActivityUtil.showToast(this, "请先同意隐私政策");
            return;
        }

        showLoadingDialog("加载中...");
        Map<String, String> map = new HashMap<>();
        map.put("mobile", edtPhone.getText().toString().trim());
        map.put("smscode", edtCode.getText().toString().trim());
        map.put("password", edtPassword.getText().toString().trim());
        // For example, with radial checked the map carries identitytype=0, and with radio2
        // selected instead it carries 1.
        map.put("identitytype", radial.isChecked() ? "0" : "1");
        map.put("registration_id", JPushInterface.getRegistrationID(mContext));

        Xutils.post("/api/Login/register", map, new Xutils.GetDataCallback() {
            @Override
            public void success(String result) {
                dismissLoadingDialog();
                LogTools.error("手机号注册",result);
                // The reply is expected to be a JSON object holding msg and code; msg is toasted
                // whatever the code.
                JSONObject jsonObject = (JSONObject) JSON.parse(result);
                ActivityUtil.showToast(mContext, jsonObject.getString("msg"));
                // fastjson's getIntValue yields 0 when code is missing, so only an explicit 1
                // closes the screen.
                if (jsonObject.getIntValue("code") == 1) {
                    AppManager.getAppManager().finishActivity();
                }
            }

            @Override
            public void failed(String... result) {
                dismissLoadingDialog();
            }

        });
    }

    /**
     * Only the phone number is validated and sent; edtCode plays no part here.
     */
    private void send_code() {

        if (!ActivityUtil.isMobile(mContext,edtPhone.getText().toString().trim())){
            return;
        }

        showLoadingDialog("加载中...");
        Map<String, String> map = new HashMap<>();
        map.put("mobile", edtPhone.getText().toString().trim());

        Xutils.post("/api/Commons/register_sms", map, new Xutils.GetDataCallback() {
            @Override
            public void success(String result) {
                dismissLoadingDialog();
                LogTools.error("获取短信验证码",result);
                JSONObject jsonObject = (JSONObject) JSON.parse(result);
                ActivityUtil.showToast(mContext, jsonObject.getString("msg"));
                // The countdown starts only on code 1, so a rejected request leaves the countdown
                // idle and another request can be made.
                if (jsonObject.getIntValue("code") == 1) {
                    mTime.start();
                }
            }

            @Override
            public void failed(String... result) {
                dismissLoadingDialog();
            }

        });
    }
}
