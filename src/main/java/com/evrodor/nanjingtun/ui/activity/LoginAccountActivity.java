/*
 * Password login screen. initView fills the phone field from the "mobile" extra. A single click
 * handler sends each tap to navigation, field clearing, the password-visibility toggle or login().
 * login() posts the trimmed phone, the password and the JPush registration id to
 * /api/Login/pwd_login. When the reply has code 1, it saves the token, user id and identity type
 * in preferences and sets the push alias. It then opens MainActivity and closes this screen along
 * with the SMS login, forgot-password and registration screens.
 */
package com.evrodor.nanjingtun.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrodor.nanjingtun.Constant;
import com.evrodor.nanjingtun.MainActivity;
import com.evrodor.nanjingtun.R;
import com.evrodor.nanjingtun.base.BaseActivity;
import com.evrodor.nanjingtun.utils.ActivityUtil;
import com.evrodor.nanjingtun.utils.AppManager;
import com.evrodor.nanjingtun.utils.PreUtil;
import com.evrodor.nanjingtun.utils.log.LogTools;
import com.evrodor.nanjingtun.utils.xutil.Xutils;

import java.util.HashMap;
import java.util.Map;

public class LoginAccountActivity extends BaseActivity {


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
    @BindView(R.id.agree)
    CheckBox agree;
    @BindView(R.id.user_agreement)
    TextView userAgreement;
    @BindView(R.id.privacy_policy)
    TextView privacyPolicy;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.edt_password)
    EditText edtPassword;
    @BindView(R.id.tv_forget_password)
    TextView tvForgetPassword;
    @BindView(R.id.tv_register)
    TextView tvRegister;
    @BindView(R.id.clear)
    ImageView clear;
    @BindView(R.id.see)
    ImageView see;
    @BindView(R.id.clear_text)
    ImageView clearText;
    @BindView(R.id.tv_register1)
    TextView tvRegister1;


    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_login_account);

    }

    @Override
    protected void initView() {
        // getStringExtra gives null when no "mobile" extra was sent. LoginActivity always sends a
        // trimmed string, which can be empty and then simply clears the field.
        if(getIntent().getStringExtra("mobile") != null){
            edtPhone.setText(getIntent().getStringExtra("mobile"));
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Fills the @BindView fields and wires onViewClicked through
        // LoginAccountActivity_ViewBinding. Binding throws if the current layout lacks any of the
        // bound ids, so activity_login_account must already be the content view.
        ButterKnife.bind(this);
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Every id listed here needs a matching case below. An id listed without a case is bound but
     * does nothing when tapped.
     */
    @OnClick({R.id.btn_back,R.id.user_agreement, R.id.privacy_policy, R.id.btn_login, R.id.tv_forget_password, R.id.tv_register,R.id.tv_register1, R.id.clear, R.id.see,R.id.clear_text})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                AppManager.getAppManager().finishActivity();
                break;
            case R.id.user_agreement:
                // Both agreement links open the same WebviewsActivity. They differ only in the
                // title string passed under Constant.TITLE.
                startActivity(new Intent(mContext, WebviewsActivity.class).putExtra(Constant.TITLE, "用户协议"));
                break;
            case R.id.privacy_policy:
                startActivity(new Intent(mContext, WebviewsActivity.class).putExtra(Constant.TITLE, "隐私政策"));
                break;
            case R.id.btn_login:
                login();
                break;
            case R.id.tv_forget_password:
                startActivity(new Intent(mContext, ForgetPasswordActivity.class));
                break;
            case R.id.tv_register:
                // tv_register opens LoginActivity, the SMS-code login screen. tv_register1 opens
                // RegisterActivity.
                startActivity(new Intent(mContext, LoginActivity.class));
                break;
            case R.id.tv_register1:
                startActivity(new Intent(mContext, RegisterActivity.class));
                break;
            case R.id.clear:
                edtPhone.setText("");
                break;
            case R.id.clear_text:
                edtPassword.setText("");
                break;
            case R.id.see:
                // The toggle's state lives in the view's tag, with 1 meaning hidden. The tag must
                // already exist and parse as an integer, otherwise toString or parseInt throws on
                // the first tap. Example: tag 1 becomes tag 2, the eye icon is shown and the
                // password becomes readable.
                if (Integer.parseInt(see.getTag().toString()) == 1) {
                    see.setTag(2);
                    see.setImageResource(R.mipmap.loginiconview);
                    //设置密码为可见的
                    edtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    //将光标放在最后方便操作
                    edtPassword.setSelection(edtPassword.getText().length());

                } else {
                    // Any tag other than 1 lands here, so an unexpected value always falls back to
                    // hiding the password.
                    see.setTag(1);
                    see.setImageResource(R.mipmap.login_icon);
                    //重新设置密码为不可见
                    edtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    //将光标放在最后方便操作
                    edtPassword.setSelection(edtPassword.getText().length());

                }
                break;
        }
    }

    /**
     * Only the password and the agreement box are checked before sending. The phone is sent as
     * typed, after trimming.
     */
    private void login() {
        // The password is trimmed both here and when it is sent, so leading and trailing spaces
        // never reach the server.
        if (ActivityUtil.isSpace(edtPassword.getText().toString().trim())) {
            ActivityUtil.showToast(this, "请输入密码");
            return;
        }
        if(!agree.isChecked()){
            ActivityUtil.showToast(this,"请先同意隐私政策");
            return;
        }
        // The dialog opens before the request, and both callbacks close it first, so no path
        // leaves it showing.
        showLoadingDialog("加载中...");
        Map<String,String> params = new HashMap<>();
        params.put("mobile",edtPhone.getText().toString().trim());
        params.put("password",edtPassword.getText().toString().trim());
        params.put("registration_id", JPushInterface.getRegistrationID(mContext));

        Xutils.post("/api/Login/pwd_login", params, new Xutils.GetDataCallback() {
            @Override
            public void success(String result) {
                dismissLoadingDialog();
                // The cast assumes the body is a JSON object. A JSON array or plain string would
                // throw a ClassCastException here.
                JSONObject obj = (JSONObject) JSON.parse(result);
                //响应中含有 token，只记录提示信息
                LogTools.error("账号密码登录", obj.getString("msg"));
                ActivityUtil.showToast(mContext, obj.getString("msg"));
                // Only code 1 counts as success. Any other code shows the server message and
                // leaves the user on this screen.
                if(obj.getIntValue("code") == 1){
                    // Reads data.token, data.user.id and data.user.identitytype. If data or user
                    // is missing, getJSONObject returns null and the chained call throws.
                    PreUtil.putString(mContext, Constant.TOKEN, obj.getJSONObject("data").getString("token"));
                    PreUtil.putString(mContext, Constant.USER_ID, obj.getJSONObject("data").getJSONObject("user").getString("id"));
                    ActivityUtil.setTagAlias(obj.getJSONObject("data").getJSONObject("user").getString("id"));
                    PreUtil.putString(mContext, Constant.USER_LEVEL_ID, obj.getJSONObject("data").getJSONObject("user").getString("identitytype"));
                    // MainActivity is started before the auth screens are finished, so the task
                    // never runs empty. Finishing the others keeps Back in the main screen from
                    // returning to any login page.
                    startActivity(new Intent(mContext, MainActivity.class));
                    AppManager.getAppManager().finishActivity();
                    AppManager.getAppManager().finishActivity(LoginActivity.class);
                    AppManager.getAppManager().finishActivity(ForgetPasswordActivity.class);
                    AppManager.getAppManager().finishActivity(RegisterActivity.class);
                }
            }
            @Override
            public void failed(String... errors) {
                // A failed request only closes the dialog, so the user gets no message from this
                // screen.
                dismissLoadingDialog();
            }
        });
    }
}
