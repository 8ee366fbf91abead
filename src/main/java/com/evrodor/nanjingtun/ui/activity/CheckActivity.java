/*
 * Collects a phone number and an SMS code, then submits an installation acceptance to the server.
 * send_code posts the number to one endpoint; only when the reply's code is 1 does it start a
 * 60-second countdown on the send label. submitAcceptance posts the token, the "id" intent extra,
 * the number and the code. On code 1 it posts a MessageEvent on the default EventBus and finishes
 * the screen. Both replies are handled the same way: code 999 goes to checkLogin, and the server's
 * msg is toasted whatever the code.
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

public class CheckActivity extends BaseActivity {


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
    @BindView(R.id.clear_text)
    ImageView clearText;
    @BindView(R.id.edt_code)
    EditText edtCode;
    @BindView(R.id.send_code)
    TextView sendCode;
    @BindView(R.id.btn_login)
    Button btnLogin;

    /**
     * Countdown shown on sendCode. It is created in initView and cancelled in onDestroy, so it
     * stops ticking once the screen is gone.
     */
    private CountDownTime mTime;


    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_check);
    }

    @Override
    protected void initView() {
        tvTitle.setText("安装验收提交");

        // 60000 ms in 1000 ms steps gives 60 ticks. It is started only after the server accepts an
        // SMS request.
        mTime = new CountDownTime(sendCode, 60000, 1000);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void getIntentValue() {

    }


    @Override
    protected void processLogic() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mTime stays null if initView never ran, so the cancel is guarded.
        if (mTime != null) {
            mTime.cancel();
        }
    }

    @OnClick({R.id.btn_back, R.id.clear_text, R.id.send_code, R.id.btn_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                AppManager.getAppManager().finishActivity();
                break;
            case R.id.clear_text:
                edtPhone.setText("");
                break;
            case R.id.send_code:
                send_code();
                break;
            case R.id.btn_login:
                submitAcceptance();
                break;
        }
    }


    /**
     * 提交安装验收
     */
    private void submitAcceptance() {
        // Returns without a toast of its own here, unlike the empty-code check below.
        if (!ActivityUtil.isMobile(mContext, edtPhone.getText().toString().trim())) {
            return;
        }
        if (ActivityUtil.isSpace(edtCode.getText().toString().trim())) {
            ActivityUtil.showToast(this, "请输入验证码");
            return;
        }
        showLoadingDialog("加载中...");
        Map<String, String> map = new HashMap<>();
        map.put("token", PreUtil.getString(mContext,Constant.TOKEN,""));
        // A missing "id" extra is sent as an empty string rather than left out.
        map.put("id", getIntent().getStringExtra("id")!=null?getIntent().getStringExtra("id"):"");
        map.put("mobile", edtPhone.getText().toString().trim());
        map.put("smscode", edtCode.getText().toString().trim());

        Xutils.post("/api/User/setyanshou", map, new Xutils.GetDataCallback() {
            @Override
            public void success(String response) {
                dismissLoadingDialog();
                LogTools.error("安装工验收", response);
                // The cast assumes the body parses to a JSON object.
                JSONObject jsonObject = (JSONObject) JSON.parse(response);
                // Execution carries on after checkLogin, so the msg toast below still appears for
                // code 999.
                if (jsonObject.getIntValue("code") == 999) {
                    ActivityUtil.checkLogin(CheckActivity.this, null, jsonObject.getString("msg"));
                }
                ActivityUtil.showToast(mContext, jsonObject.getString("msg"));
                // Only code 1 counts as success. Any other code leaves the form filled in so the
                // user can retry.
                if (jsonObject.getIntValue("code") == 1) {
                    EventBus.getDefault().post(new MessageEvent("安装工验收"));
                    AppManager.getAppManager().finishActivity();
                }
            }

            @Override
            public void failed(String... args) {
                // On a failed request the loading dialog closes and nothing else changes. There is
                // no toast, and the inputs are kept.
                dismissLoadingDialog();
            }
        });
    }


    private void send_code() {
        if (!ActivityUtil.isMobile(mContext, edtPhone.getText().toString().trim())) {
            return;
        }
        showLoadingDialog("加载中...");

        Map<String, String> map = new HashMap<>();
        map.put("mobile", edtPhone.getText().toString().trim());
        Xutils.post("/api/Commons/check_sms", map, new Xutils.GetDataCallback() {
            @Override
            public void success(String response) {
                dismissLoadingDialog();
                LogTools.error("获取短信验证码", response);
                JSONObject jsonObject = (JSONObject) JSON.parse(response);
                if (jsonObject.getIntValue("code") == 999) {
                    ActivityUtil.checkLogin(CheckActivity.this, null, jsonObject.getString("msg"));
                }
                ActivityUtil.showToast(mContext, jsonObject.getString("msg"));
                if (jsonObject.getIntValue("code") == 1) {
                    // A rejected request never starts the countdown.
                    mTime.start();
                }
            }

            @Override
            public void failed(String... args) {
                dismissLoadingDialog();
            }
        });
    }
}
