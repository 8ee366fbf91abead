/*
 * Drives a screen for changing the user's bound phone number, where the old number comes from the
 * launching intent and is read-only, and the new number is typed in. Each number has its own
 * send-code button, endpoint and countdown, and a countdown starts only after the server answers
 * with code 1. Submitting posts the new number and both codes with the stored token, then parses
 * the reply. On success it broadcasts a MessageEvent over EventBus and closes the screen. Fields
 * are injected by the ButterKnife binding, and both timers are cancelled when the activity is
 * destroyed.
 */
package com.evrodor.nanjingtun.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrodor.nanjingtun.Constant;
import com.evrodor.nanjingtun.R;
import com.evrodor.nanjingtun.base.BaseActivity;
import com.evrodor.nanjingtun.event.MessageEvent;
import com.evrodor.nanjingtun.utils.ActivityUtil;
import com.evrodor.nanjingtun.utils.AppManager;
import com.evrodor.nanjingtun.utils.PreUtil;
import com.evrodor.nanjingtun.utils.log.LogTools;
import com.evrodor.nanjingtun.utils.xutil.Xutils;
import com.evrodor.nanjingtun.view.CountDownTime;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

public class BindPhoneActivity extends BaseActivity {

    @BindView(R.id.edt_phone)
    EditText edtPhone;
    @BindView(R.id.edt_code)
    EditText edtCode;
    @BindView(R.id.send_code)
    TextView sendCode;
    @BindView(R.id.btn_login)
    Button btnLogin;

    private CountDownTime mTime;//短信间隔时间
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
    @BindView(R.id.edt_old_phone)
    EditText edtOldPhone;
    @BindView(R.id.edt_code_new)
    EditText edtCodeNew;
    @BindView(R.id.send_code_new)
    TextView sendCodeNew;
    private CountDownTime mTimeNew;//新短信间隔时间

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_bind_phone);
    }

    @Override
    protected void initView() {
        tvTitle.setText("修改手机号");
        // Each send button gets its own timer, built with 60000 and 1000, so a wait on the
        // old-number code does not block requesting the new-number code.
        mTime = new CountDownTime(sendCode, 60000, 1000);
        mTimeNew = new CountDownTime(sendCodeNew, 60000, 1000);
        // The old number is filled from the "mobile" intent extra and locked, so the old-number
        // SMS always goes to the number the caller passed in.
        edtOldPhone.setText(getIntent().getStringExtra("mobile"));
        edtOldPhone.setEnabled(false);
    }

    @Override
    protected void getIntentValue() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic() {

    }


    @OnClick({R.id.send_code, R.id.btn_login, R.id.btn_back, R.id.send_code_new})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The old number is sent to check_sms and the new number to register_sms; the two
            // cases differ only in the field, timer and endpoint they pass.
            case R.id.send_code:
                sendCodeMsg(edtOldPhone.getText().toString().trim(), mTime, "/api/Commons/check_sms");
                break;
            case R.id.btn_login:
                // The checks run left to right and stop at the first one that returns false:
                // network, new number, new-number code, old-number code. With an empty new number,
                // neither code field is checked.
                if (ActivityUtil.isNetworkAvailable(BindPhoneActivity.this) && ActivityUtil.isNotNull(mContext, edtPhone, "请输入手机号")
                        && ActivityUtil.isNotNull(mContext, edtCodeNew, "请输入新手机号验证码") && ActivityUtil.isNotNull(mContext, edtCode, "请输入旧手机号验证码")) {
                    showLoadingDialog("加载中...");
                    HashMap<String, String> map = new HashMap<>();
                    // The token is read from preferences with an empty-string default, so the
                    // request is still sent when no token is stored.
                    map.put("token", PreUtil.getString(mContext, Constant.TOKEN, ""));
                    map.put("mobile", edtPhone.getText().toString().trim());
                    map.put("oldsmscode", edtCode.getText().toString().trim());
                    map.put("smscode", edtCodeNew.getText().toString().trim());
                    Xutils.post("/api/User/setmobile", map, new Xutils.GetDataCallback() {
                        @Override
                        public void success(String response) {
                            dismissLoadingDialog();
                            LogTools.error("设置手机号", response);
                            parsingRequest(response);
                        }

                        @Override
                        public void failed(String... args) {
                            // A failed request only hides the dialog, so the screen stays open
                            // with its input kept for another try.
                            dismissLoadingDialog();
                        }
                    });
                }
                break;
            case R.id.btn_back:
                AppManager.getAppManager().finishActivity();
                break;
            case R.id.send_code_new:
                sendCodeMsg(edtPhone.getText().toString().trim(), mTimeNew, "/api/Commons/register_sms");
                break;
        }
    }

    /**
     * 发送验证码
     */
    private void sendCodeMsg(String number, CountDownTime countDownTime, String url) {
        // Only the number is checked here. A request for an empty number never reaches the
        // network, and the countdown is left untouched.
        if (ActivityUtil.isNetworkAvailable(BindPhoneActivity.this) && ActivityUtil.isNotNull(mContext, number, "请输入手机号")) {
            showLoadingDialog("加载中...");
            Map<String, String> map = new HashMap<>();
            map.put("mobile", number);
            Xutils.post(url, map, new Xutils.GetDataCallback() {
                @Override
                public void success(String json) {
                    dismissLoadingDialog();
                    LogTools.error("获取短信验证码", json);
                    // The cast assumes the reply is a JSON object. fastjson's getIntValue gives 0
                    // for a missing "code", so a reply without it shows the message but starts no
                    // countdown.
                    JSONObject jsonObject = (JSONObject) JSON.parse(json);
                    ActivityUtil.showToast(mContext, jsonObject.getString("msg"));
                    if (jsonObject.getIntValue("code") == 1) {
                        // Starting the timer only on code 1 lets the user retry at once when the
                        // server refuses to send.
                        countDownTime.start();
                    }
                }

                @Override
                public void failed(String... args) {
                    dismissLoadingDialog();
                }
            });
        }
    }

    /**
     * 网络请求解析
     */
    private void parsingRequest(String result) {
        try {
            // Unlike sendCodeMsg, this path uses org.json. optString and optInt give "" and 0 for
            // missing keys, so only an explicit code of 1 closes the screen.
            org.json.JSONObject jsonObject = new org.json.JSONObject(result);
            ActivityUtil.showToast(BindPhoneActivity.this, jsonObject.optString("msg"));
            if (jsonObject.optInt("code") == 1) {
                // Other screens listening for the "设置手机号" message can refresh the phone number
                // before this activity is finished.
                EventBus.getDefault().post(new MessageEvent("设置手机号"));
                AppManager.getAppManager().finishActivity();

            }
        } catch (JSONException e) {
            // A body that is not valid JSON is only logged: no toast is shown and the screen stays
            // open.
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null checks cover an activity destroyed before initView created the timers;
        // cancelling stops further ticks on views of a closed screen.
        if (null != mTime) {
            mTime.cancel();
        }
        if (null != mTimeNew) {
            mTimeNew.cancel();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
}
