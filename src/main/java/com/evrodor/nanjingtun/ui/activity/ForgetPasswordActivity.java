/*
 * Resets a password in two network steps, each guarded by local checks on the trimmed input. Send
 * code posts the mobile to the SMS endpoint and starts the countdown on sendCode only when the
 * reply's code is 1. Submit requires a valid mobile, a non-blank code and a non-blank password,
 * posts all three, and closes the screen when the reply's code is 1. Each request shows a loading
 * dialog that either callback dismisses, and every reply's msg is shown as a toast. onDestroy
 * cancels the countdown.
 */
package com.evrodor.nanjingtun.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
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
 * Resets the password of a registered mobile with an SMS code, then closes.
 */
public class ForgetPasswordActivity extends BaseActivity {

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
    @BindView(R.id.edt_phone)
    EditText edtPhone;
    @BindView(R.id.edt_code)
    EditText edtCode;
    @BindView(R.id.send_code)
    TextView sendCode;
    @BindView(R.id.edt_password)
    EditText edtPassword;
    @BindView(R.id.btn_submit)
    Button btnSubmit;

    /**
     * Countdown drawn on sendCode, started only after the server confirms the SMS was sent.
     */
    private CountDownTime mTime;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_forget_password);
    }

    @Override
    protected void getIntentValue() {

    }

    @Override
    protected void initView() {
        tvTitle.setText("忘记密码");
        // The countdown runs 60000 ms in 1000 ms steps, 60 ticks in all, and is only created here;
        // sendCode starts it.
        mTime = new CountDownTime(sendCode, 60000L, 1000L);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops the countdown from updating sendCode after the activity is destroyed;
        // the null check covers a destroy before initView ran.
        if (mTime != null) {
            mTime.cancel();
        }
    }

    @OnClick({R.id.btn_back, R.id.send_code, R.id.btn_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                AppManager.getAppManager().finishActivity();
                break;
            case R.id.send_code:
                sendCode();
                break;
            case R.id.btn_submit:
                submit();
                break;
        }
    }

    private void sendCode() {
        // When isMobile rejects the trimmed number, the method returns before any dialog or
        // request.
        if (!ActivityUtil.isMobile(mContext, edtPhone.getText().toString().trim())) {
            return;
        }
        showLoadingDialog("加载中...");
        Map<String, String> map = new HashMap<>();
        map.put("mobile", edtPhone.getText().toString().trim());
        Xutils.post("/api/Commons/check_sms", map, new Xutils.GetDataCallback() {
            @Override
            public void success(String result) {
                dismissLoadingDialog();
                LogTools.error("获取短信验证码", result);
                // Only code 1 counts as sent; any other code leaves the countdown idle after the
                // message is shown, so the user can tap again.
                JSONObject json = (JSONObject) JSON.parse(result);
                ActivityUtil.showToast(mContext, json.getString("msg"));
                if (json.getIntValue("code") == 1) {
                    mTime.start();
                }
            }

            @Override
            public void failed(String... args) {
                // On a failed request only the dialog is dismissed; no toast is shown and the
                // countdown is not started.
                dismissLoadingDialog();
            }
        });
    }

    private void submit() {
        // The three checks run in order and stop at the first failure, so an invalid mobile is
        // reported before an empty code or password.
        if (!ActivityUtil.isMobile(mContext, edtPhone.getText().toString().trim())) {
            return;
        }
        // isSpace is used on already-trimmed text, so input made of spaces alone counts as empty.
        if (ActivityUtil.isSpace(edtCode.getText().toString().trim())) {
            ActivityUtil.showToast(mContext, "请输入验证码");
            return;
        }
        if (ActivityUtil.isSpace(edtPassword.getText().toString().trim())) {
            ActivityUtil.showToast(mContext, "请输入新密码");
            return;
        }
        showLoadingDialog("加载中...");
        Map<String, String> map = new HashMap<>();
        map.put("mobile", edtPhone.getText().toString().trim());
        map.put("smscode", edtCode.getText().toString().trim());
        // The password is trimmed like the other fields, so leading or trailing spaces are never
        // sent.
        map.put("password", edtPassword.getText().toString().trim());
        Xutils.post("/api/Login/forget_password", map, new Xutils.GetDataCallback() {
            @Override
            public void success(String result) {
                dismissLoadingDialog();
                LogTools.error("忘记密码", result);
                // The msg is shown whatever the code; the screen closes only on code 1, so the
                // user can correct the input and resubmit.
                JSONObject json = (JSONObject) JSON.parse(result);
                ActivityUtil.showToast(mContext, json.getString("msg"));
                if (json.getIntValue("code") == 1) {
                    AppManager.getAppManager().finishActivity();
                }
            }

            @Override
            public void failed(String... args) {
                dismissLoadingDialog();
            }
        });
    }
}
