/*
 * Shows one repair order loaded from the server and, while the order is in status 2, lets the user
 * pick a finish time, write a work description and submit the order as finished. initView calls
 * getData, whose callback fills the order, customer and address views and makes the form read-only
 * or editable according to the repair status. A successful submit posts a MessageEvent and calls
 * getData again, so the same views are refilled from the server. The phone icon opens the dialer
 * with the mobile number kept from the last load that included a device object.
 */
package com.evrodor.nanjingtun.ui.activity;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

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

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class RepairDetailActivity extends BaseActivity {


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
    @BindView(R.id.number)
    TextView number;
    @BindView(R.id.status)
    TextView status;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.phone)
    ImageView phone;
    @BindView(R.id.address)
    TextView address;
    @BindView(R.id.detail)
    TextView detail;
    @BindView(R.id.status1)
    TextView status1;
    @BindView(R.id.time1)
    TextView time1;
    @BindView(R.id.desc)
    EditText desc;
    @BindView(R.id.btn_login)
    Button btnLogin;
    /**
     * Number used by the phone icon; it stays empty until a load returns a device object, so a tap
     * before then opens the dialer with no number.
     */
    private String mobile="";
    @Override
    protected void loadViewLayout() {

        setContentView(R.layout.activity_repair_detail);
    }

    @Override
    protected void getIntentValue() {

    }

    @Override
    protected void initView() {

        tvTitle.setText("售后单");
        // Both the success and failure callbacks of getData dismiss this dialog.
        showLoadingDialog("加载中...");
        getData();

    }
    private void getData(){
        Map<String,String> map=new HashMap<>();
        map.put("token", PreUtil.getString(mContext,Constant.TOKEN,""));
        // The order id comes from the "id" intent extra.
        map.put("id", getIntent().getStringExtra("id"));
        Xutils.get("/api/device/shop_repair_detail", map, new Xutils.GetDataCallback() {
            @Override
            public void success(String result) {
                dismissLoadingDialog();
                LogTools.error("详情",result);
                // Only status 1 updates the views; any other status shows the server's msg as a
                // toast and leaves the views unchanged.
                JSONObject json= (JSONObject) JSON.parse(result);

                if(json.getIntValue("status")==1){
                    number.setText(json.getJSONObject("data").getString("number"));
                    time.setText(json.getJSONObject("data").getString("create_time"));
                    desc.setText(json.getJSONObject("data").getString("content"));
                    // The finish time is shown only when it differs from the fixed sentinel
                    // timestamp compared here; otherwise time1 keeps its current text, which the
                    // picker can fill in.
                    if(!json.getJSONObject("data").getString("finish_time").equals("1970-01-01 08:00:00")){
                        time1.setText(json.getJSONObject("data").getString("finish_time"));
                    }
                    if(json.getJSONObject("data").getJSONObject("repair")!=null){
                        JSONObject jsonObject=json.getJSONObject("data").getJSONObject("repair");

                        detail.setText(jsonObject.getString("detail"));
                        // Statuses 0, 1 and 3 hide the submit button, disable the time picker and
                        // description, and give the description a white background; only status 2
                        // enables them. A status outside 0 to 3 changes none of these views.
                        if(jsonObject.getIntValue("status")==0){
                            status.setText("待受理");
                            status1.setText("未完成");
                            btnLogin.setVisibility(View.GONE);
                            time1.setEnabled(false);
                            desc.setEnabled(false);
                            desc.setBackgroundColor(Color.WHITE);
                        }else  if(jsonObject.getIntValue("status")==1){
                            status.setText("待接单");
                            status1.setText("未完成");
                            btnLogin.setVisibility(View.GONE);
                            time1.setEnabled(false);
                            desc.setEnabled(false);
                            desc.setBackgroundColor(Color.WHITE);
                        }else  if(jsonObject.getIntValue("status")==2){
                            status.setText("已接单");
                            status1.setText("未完成");
                            btnLogin.setVisibility(View.VISIBLE);
                            time1.setEnabled(true);
                            desc.setEnabled(true);
                            // setBackground takes its padding from the new drawable, so the 10 px
                            // padding is set after it.
                            desc.setBackground(mContext.getResources().getDrawable(R.drawable.gray_edit_bg));
                            desc.setPadding(10, 10, 10, 10);
                        }else  if(jsonObject.getIntValue("status")==3){
                            status.setText("已完成");
                            status1.setText("已完成");
                            btnLogin.setVisibility(View.GONE);
                            time1.setEnabled(false);
                            desc.setEnabled(false);
                            desc.setBackgroundColor(Color.WHITE);
                        }

                        if(jsonObject.getJSONObject("device")!=null){
                            JSONObject json1=jsonObject.getJSONObject("device");
                            // Name and mobile are joined by three spaces, and the mobile is also
                            // kept for callPhone.
                            name.setText(json1.getString("username")+"   "+json1.getString("mobile"));
                            mobile=json1.getString("mobile");
                            // The address is province, city, district and street names plus the
                            // detail text, joined with no separator.
                            address.setText(json1.getJSONObject("province").getString("name")+json1.getJSONObject("city").getString("name")+json1.getJSONObject("district").getString("name")+json1.getJSONObject("street").getString("name")+json1.getString("detail"));
                        }
                    }

                }else {
                    ActivityUtil.showToast(mContext,json.getString("msg"));
                }

            }

            @Override
            public void failed(String... args) {
                // A failed request only closes the dialog and shows no message.
                dismissLoadingDialog();

            }
        });
    }
    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic() {

    }



    @OnClick({R.id.btn_back,R.id.btn_login, R.id.phone,R.id.time1})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                AppManager.getAppManager().finishActivity();
                break;
            case R.id.btn_login:

                // Both fields must be non-blank after trimming; if either is blank, a toast is
                // shown and no request is sent.
                if(ActivityUtil.isSpace((time1.getText().toString().trim()))){
                    ActivityUtil.showToast(mContext,"请选择工作时间");
                    return;
                }
                if(ActivityUtil.isSpace(desc.getText().toString().trim())){
                    ActivityUtil.showToast(mContext,"请填写工作情况说明");
                    return;
                }
                // Without a network nothing is sent and no message is shown.
                if(ActivityUtil.isNetworkAvailable(mContext)){
                    showLoadingDialog("加载中...");
                    Map<String, String> map = new HashMap<>();
                    map.put("token", PreUtil.getString(mContext, Constant.TOKEN, ""));
                    // The order id for the submit request comes from the Constant.ID intent extra.
                    map.put("id", getIntent().getStringExtra(Constant.ID));
                    map.put("finish_time", time1.getText().toString().trim());
                    map.put("content", desc.getText().toString().trim());
                    Xutils.get("/api/device/finish_repair", map, new Xutils.GetDataCallback() {
                        @Override
                        public void success(String result) {
                            dismissLoadingDialog();

                            LogTools.error("完成",result);
                            JSONObject json= (JSONObject) JSON.parse(result);


                           // The server's msg is shown whether or not the submit succeeded.
                           ActivityUtil.showToast(mContext,json.getString("msg"));
                            if(json.getIntValue("status")==1){
                                // On success the MessageEvent goes out first, then getData reloads
                                // this order and reapplies the status rules to the form.
                                EventBus.getDefault().post(new MessageEvent("状态更新"));
                                getData();
                            }
                        }

                        @Override
                        public void failed(String... args) {

                            dismissLoadingDialog();
                        }
                    });
                }

                break;
            case R.id.phone:
                callPhone(mobile);
                break;
            case R.id.time1:
                // A date, then a time, written in the server's time format (seconds are 00).
                final Calendar now = Calendar.getInstance();
                new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker dateView, final int year, final int month, final int day) {
                        new TimePickerDialog(mContext, new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker timeView, int hour, int minute) {
                                // DatePicker months start at zero, so month + 1 is written: a
                                // month argument of 2 with hour 9 and minute 5 gives a month field
                                // of 03 and a time of 09:05:00.
                                time1.setText(String.format(Locale.CHINA, "%04d-%02d-%02d %02d:%02d:00", year, month + 1, day, hour, minute));
                            }
                        }, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true).show();
                    }
                }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH)).show();
                break;
        }
    }
    /**
     * ACTION_DIAL only opens the dialer with the number filled in; the user places the call, so no
     * call permission is needed.
     */
    public void callPhone(String phoneNum) {
        //用intent启动拨打电话
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phoneNum));
        startActivity(intent);
    }
}
