/*
 * Lets the user set a password: both fields must be non-blank, equal after trimming and 4 to 20
 * characters long, and then the password is posted with the stored token to the setpassword
 * endpoint. A server code of 1 posts an EventBus MessageEvent and closes the screen. The eye icons
 * switch each field between hidden and plain text, keeping that state in the icon's view tag, and
 * the clear icons empty their field. Every click arrives through onViewClicked, which the
 * generated binding wires to all six clickable views. Of the BaseActivity hooks, only
 * loadViewLayout does anything here.
 */
package com.evrodor.nanjingtun.ui.activity;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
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

public class SetPasswordActivity extends BaseActivity {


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
    @BindView(R.id.edt_password)
    EditText edtPassword;
    @BindView(R.id.edt_password2)
    EditText edtPassword2;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.see1)
    ImageView see1;
    @BindView(R.id.clear_text1)
    ImageView clearText1;
    @BindView(R.id.see2)
    ImageView see2;
    @BindView(R.id.clear_text2)
    ImageView clearText2;

    private CountDownTime mTime;

    @Override
    protected void getIntentValue() {

    }

    @Override
    protected void loadViewLayout() {
        // The layout must contain every id bound in the generated binding, or the binding's
        // required-view lookup throws when it runs.
        setContentView(R.layout.activity_set_password);
    }

    @Override
    protected void initView() {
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
     * These six ids must match the ones the binding attaches listeners to; one missing from either
     * side leaves that view without a click handler.
     */
    @OnClick({R.id.clear_text1, R.id.clear_text2,R.id.btn_login,R.id.btn_back,R.id.see1, R.id.see2})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.clear_text1:
                edtPassword.setText("");
                break;
            case R.id.clear_text2:
                edtPassword2.setText("");
                break;
            case R.id.btn_back:
                AppManager.getAppManager().finishActivity();
                break;
            case R.id.btn_login:
                setPassword();
                break;
            // Parsing the tag with toString expects the layout to give the icon an initial tag
            // whose text is an integer; a missing tag would throw here.
            case R.id.see1:
                // tag 1: password hidden, tag 2: password shown
                if (Integer.parseInt(see1.getTag().toString()) == 1) {
                    see1.setTag(2);
                    see1.setImageResource(R.mipmap.loginiconview);
                    edtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    // Moving the selection to the text length keeps the cursor after the last
                    // character once the display mode changes.
                    edtPassword.setSelection(edtPassword.getText().length());
                } else {
                    see1.setTag(1);
                    see1.setImageResource(R.mipmap.login_icon);
                    edtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    edtPassword.setSelection(edtPassword.getText().length());
                }
                break;
            case R.id.see2:
                // Mirrors the see1 branch for the confirmation field, with its own tag, so each
                // field's visibility changes on its own.
                if (Integer.parseInt(see2.getTag().toString()) == 1) {
                    see2.setTag(2);
                    see2.setImageResource(R.mipmap.loginiconview);
                    edtPassword2.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    edtPassword2.setSelection(edtPassword2.getText().length());
                } else {
                    see2.setTag(1);
                    see2.setImageResource(R.mipmap.login_icon);
                    edtPassword2.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    edtPassword2.setSelection(edtPassword2.getText().length());
                }
                break;
        }
    }

    private void setPassword() {
        // The checks run in order: first field blank, confirmation blank, mismatch, then length,
        // and the first failure shows a toast and stops. For example, "abc" twice passes the match
        // check and then fails the length check, since 3 is below 4.
        if (ActivityUtil.isSpace(edtPassword.getText().toString().trim())) {
            ActivityUtil.showToast(SetPasswordActivity.this, "请输入密码");
            return;
        }
        if (ActivityUtil.isSpace(edtPassword2.getText().toString().trim())) {
            ActivityUtil.showToast(SetPasswordActivity.this, "请输入确认密码");
            return;
        }
        if (!edtPassword.getText().toString().trim().equals(edtPassword2.getText().toString().trim())) {
            ActivityUtil.showToast(SetPasswordActivity.this, "两次输入的密码不一致");
            return;
        }
        // Length is measured after trimming, so " abcd " counts as 4 and is accepted, and the
        // trimmed "abcd" is what gets sent.
        if (edtPassword.getText().toString().trim().length() < 4 || edtPassword.getText().toString().trim().length() > 20) {
            ActivityUtil.showToast(SetPasswordActivity.this, "密码长度4-20个字符");
            return;
        }
        // Both callbacks dismiss this dialog, so it closes whether the request succeeds or fails.
        showLoadingDialog("加载中...");
        Map<String, String> params = new HashMap<>();
        // When no token is stored, an empty token is sent.
        params.put("token", PreUtil.getString(mContext, Constant.TOKEN, ""));
        params.put("password", edtPassword.getText().toString().trim());
        Xutils.post("/api/User/setpassword", params, new Xutils.GetDataCallback() {
            @Override
            public void success(String result) {
                dismissLoadingDialog();
                LogTools.error("无密码设置密码",result);
                // The cast assumes the response body is a JSON object at the top level.
                JSONObject jsonObject = (JSONObject) JSON.parse(result);
                // Code 999 passes the server message to checkLogin, and execution still continues
                // to the toast below.
                if (jsonObject.getIntValue("code") == 999){
                    ActivityUtil.checkLogin(SetPasswordActivity.this, null, jsonObject.getString("msg"));
                }
                ActivityUtil.showToast(mContext, jsonObject.getString("msg"));
                // Only code 1 counts as success. Any other code shows the message and leaves the
                // screen open so the user can retry.
                if (jsonObject.getIntValue("code") == 1) {
                    // Listeners tell this event apart by its text, so the string must match what
                    // they compare against.
                    EventBus.getDefault().post(new MessageEvent("无密码设置密码"));
                    AppManager.getAppManager().finishActivity();
                }
            }

            @Override
            public void failed(String... errMsg) {
                // A failed request only closes the dialog and shows the user no message.
                dismissLoadingDialog();
            }
        });
    }
}
