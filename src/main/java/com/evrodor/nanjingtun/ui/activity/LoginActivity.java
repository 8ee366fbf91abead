/*
 * SMS-code login screen and the entry point other screens use to reach login. send_code checks the
 * phone and posts it to /api/Commons/login_sms; on success it starts a 60-second countdown tied to
 * the send-code view. login() checks the phone, the code and the agreement box, then posts to
 * /api/Login/smscode_login. On success it stores the token, user id and identity type exactly as
 * the password screen does, then moves to MainActivity. Links pass the trimmed phone on to the
 * registration and password-login screens. The Back key exits the app, and the static
 * intentInstance helpers open this screen for a result with request code 17.
 */
package com.evrodor.nanjingtun.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrodor.nanjingtun.Constant;
import com.evrodor.nanjingtun.MainActivity;
import com.evrodor.nanjingtun.R;
import com.evrodor.nanjingtun.base.BaseActivity;
import com.evrodor.nanjingtun.push.TagAliasOperatorHelper;
import com.evrodor.nanjingtun.utils.ActivityUtil;
import com.evrodor.nanjingtun.utils.AppManager;
import com.evrodor.nanjingtun.utils.PreUtil;
import com.evrodor.nanjingtun.utils.log.LogTools;
import com.evrodor.nanjingtun.utils.xutil.Xutils;
import com.evrodor.nanjingtun.view.CountDownTime;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseActivity {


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
    @BindView(R.id.send_code)
    TextView sendCode;
    @BindView(R.id.edt_code)
    EditText edtCode;
    @BindView(R.id.agree)
    CheckBox agree;
    @BindView(R.id.user_agreement)
    TextView userAgreement;
    @BindView(R.id.privacy_policy)
    TextView privacyPolicy;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.account)
    TextView account;
    @BindView(R.id.register)
    TextView register;
    @BindView(R.id.clear)
    ImageView clear;
    /**
     * Created in initView, started only after a successful code request, and cancelled in
     * onDestroy.
     */
    private CountDownTime mTime;


    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_login);

    }

    @Override
    protected void initView() {
        // 60000 ms total with 1000 ms steps gives 60 ticks. Because send_code's success callback
        // calls mTime.start(), this must run before any click.
        mTime = new CountDownTime(sendCode, 60000L, 1000L);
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
        // The null check covers the activity being destroyed before initView ran.
        if (mTime != null) {
            mTime.cancel();
        }
    }


    @OnClick({R.id.btn_back,R.id.user_agreement, R.id.privacy_policy, R.id.btn_login, R.id.send_code,R.id.register,R.id.account, R.id.clear})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                AppManager.getAppManager().finishActivity();
                break;
            case R.id.user_agreement:
                startActivity(new Intent(mContext, WebviewsActivity.class).putExtra(Constant.TITLE, "用户协议"));
                break;
            case R.id.privacy_policy:
                startActivity(new Intent(mContext, WebviewsActivity.class).putExtra(Constant.TITLE, "隐私政策"));
                break;
            case R.id.btn_login:
                login();
                break;
            case R.id.send_code:
                send_code();
                break;
            case R.id.register:
                // The phone is passed trimmed and may be empty. Each target screen decides whether
                // to use it.
                startActivity(new Intent(mContext, RegisterActivity.class).putExtra("mobile",edtPhone.getText().toString().trim()));
                break;
            case R.id.account:
                startActivity(new Intent(mContext, LoginAccountActivity.class).putExtra("mobile",edtPhone.getText().toString().trim()));
                break;
            case R.id.clear:
                edtPhone.setText("");
                break;
        }
    }


    /**
     * 设置别名
     *
     * @param alias 设置别名
     */
    private void setTagAlias(String alias) {
        // 检查 id 是否注册
        if (JPushInterface.getRegistrationID(getApplicationContext()).isEmpty()) {
            // When the registration id is empty, JPush is only initialised and no alias is set on
            // this call.
            JPushInterface.init(getApplicationContext());
        } else {
            // The shared sequence is incremented before use, so every alias request is sent with a
            // new sequence number.
            TagAliasOperatorHelper.sequence++;
            TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
            tagAliasBean.action = 2;
            tagAliasBean.alias = alias;
            tagAliasBean.isAliasAction = true;
            TagAliasOperatorHelper.getInstance().handleAction(getApplicationContext(), TagAliasOperatorHelper.sequence, tagAliasBean);
        }
    }

    private void send_code() {
        // On an invalid number this returns without its own toast, and any message comes from
        // isMobile. The code is not requested.
        if (!ActivityUtil.isMobile(mContext, edtPhone.getText().toString().trim())) {
            return;
        }
        showLoadingDialog("加载中...");
        Map<String,String> params = new HashMap<>();
        params.put("mobile", edtPhone.getText().toString().trim());
        Xutils.post("/api/Commons/login_sms", params, new Xutils.GetDataCallback() {
            @Override
            public void success(String result) {
                dismissLoadingDialog();
                LogTools.error("获取短信验证码", result);
                JSONObject obj = (JSONObject) JSON.parse(result);
                ActivityUtil.showToast(mContext, obj.getString("msg"));
                if(obj.getIntValue("code") == 1){
                    // The countdown starts only on code 1, so a rejected request leaves the
                    // send-code view usable again at once.
                    mTime.start();
                }
            }

            @Override
            public void failed(String... errors) {
                dismissLoadingDialog();
            }
        });
    }

    private void login() {
        // Checks run in the order phone, code, agreement, and the first failure stops the login
        // with one message.
        if (!ActivityUtil.isMobile(mContext, edtPhone.getText().toString().trim())) {
            return;
        }
        if (ActivityUtil.isSpace(edtCode.getText().toString().trim())) {
            ActivityUtil.showToast(this, "请输入验证码");
            return;
        }
        if(!agree.isChecked()){
            ActivityUtil.showToast(this,"请先同意隐私政策");
            return;
        }
        showLoadingDialog("加载中...");
        Map<String,String> params = new HashMap<>();
        params.put("mobile",edtPhone.getText().toString().trim());
        params.put("smscode", edtCode.getText().toString().trim());
        // The registration id is read at tap time and sent with the login.
        params.put("registration_id",JPushInterface.getRegistrationID(mContext));
        Xutils.post("/api/Login/smscode_login", params, new Xutils.GetDataCallback() {
            @Override
            public void success(String result) {
                dismissLoadingDialog();
                // Expects a JSON object reply, the same shape the password login reads.
                JSONObject obj = (JSONObject) JSON.parse(result);
                //响应中含有 token，只记录提示信息
                LogTools.error("手机号登录", obj.getString("msg"));
                ActivityUtil.showToast(mContext, obj.getString("msg"));
                // Any code other than 1 only shows the server message. Nothing is stored and the
                // screen stays open.
                if(obj.getIntValue("code") == 1){
                    // If data or data.user is missing, getJSONObject returns null and the chained
                    // read throws.
                    PreUtil.putString(mContext, Constant.TOKEN, obj.getJSONObject("data").getString("token"));
                    PreUtil.putString(mContext, Constant.USER_ID, obj.getJSONObject("data").getJSONObject("user").getString("id"));
                    ActivityUtil.setTagAlias(obj.getJSONObject("data").getJSONObject("user").getString("id"));
                    PreUtil.putString(mContext, Constant.USER_LEVEL_ID, obj.getJSONObject("data").getJSONObject("user").getString("identitytype"));
                    startActivity(new Intent(mContext, MainActivity.class));
                    // Finishes itself first and then the password, forgot-password and
                    // registration screens, so Back in MainActivity cannot return to any of them.
                    AppManager.getAppManager().finishActivity();
                    AppManager.getAppManager().finishActivity(LoginAccountActivity.class);
                    AppManager.getAppManager().finishActivity(ForgetPasswordActivity.class);
                    AppManager.getAppManager().finishActivity(RegisterActivity.class);
                }
            }
            @Override
            public void failed(String... errors) {
                // Failure only closes the dialog, so no error message is shown here.
                dismissLoadingDialog();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on this screen exits the whole app instead of returning to the previous screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AppManager.getAppManager().AppExit(this);
        }
        // Returns false for every key without calling super, so the key event is not marked as
        // consumed here.
        return false;
    }

    public static void intentInstance(Activity activity, Fragment fragment) {
        // Starting through the fragment sends the result with request code 17 to that fragment's
        // onActivityResult instead of the activity's.
        fragment.startActivityForResult(new Intent(activity, LoginActivity.class), 17);
    }

    public static void intentInstance(Activity activity) {
        // Same request code 17, delivered to the calling activity's onActivityResult.
        activity.startActivityForResult(new Intent(activity, LoginActivity.class), 17);
    }

}
