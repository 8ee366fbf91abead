/*
 * Shows one device's live state, which it loads from the server using the "id" intent extra, and
 * lets the user toggle the valve, the pressure mode and the care mode, step the water volume and
 * inflow time, or unbind the device. getData posts to product_show and repaints every view from
 * the reply. A one-second CountDownTimer started in onStart calls it again and again until onStop
 * cancels it. Pull-to-refresh and successful pressure or care changes also call it. pressure_type,
 * care_model and valve1 keep the last fetched values, and the setters read them to choose the
 * toggled value. clickTime and fmjiange hold back valve repaints for a while after a tap. Both
 * popups route their buttons to onPopuWindowClick, which picks an action by the popup's title
 * text.
 */
package com.evrodor.nanjingtun.ui.activity;

import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.evrodor.nanjingtun.Constant;
import com.evrodor.nanjingtun.R;
import com.evrodor.nanjingtun.base.BaseActivity;
import com.evrodor.nanjingtun.callback.OnPopuClickListener;
import com.evrodor.nanjingtun.event.MessageEvent;
import com.evrodor.nanjingtun.utils.ActivityUtil;
import com.evrodor.nanjingtun.utils.AppManager;
import com.evrodor.nanjingtun.utils.PreUtil;
import com.evrodor.nanjingtun.utils.log.LogTools;
import com.evrodor.nanjingtun.utils.xutil.Xutils;
import com.evrodor.nanjingtun.view.UnbindPopWindow;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import razerdp.basepopup.BasePopupWindow;

/**
 * @类名: DeviceDetailActivity
 * @说明: 设备详情
 */
public class DeviceDetailActivity extends BaseActivity implements OnRefreshListener, OnPopuClickListener {

    @BindView(R.id.btn_back)
    Button btnBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;

    @BindView(R.id.iv_title_right)
    ImageView ivTitleRight;

    @BindView(R.id.right)
    LinearLayout right;

    @BindView(R.id.suppress)
    TextView suppress;
    @BindView(R.id.care)
    TextView care;
    @BindView(R.id.iv_pic)
    ImageView ivPic;
    @BindView(R.id.tv_device_name)
    TextView tvDeviceName;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.water_minus)
    ImageView waterMinus;
    @BindView(R.id.tv_water_volume)
    TextView tvWaterVolume;
    @BindView(R.id.water_add)
    ImageView waterAdd;
    @BindView(R.id.time_minus)
    ImageView timeMinus;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.time_add)
    ImageView timeAdd;
    @BindView(R.id.unbind)
    TextView unbind;
    @BindView(R.id.pressure)
    TextView pressure;
    @BindView(R.id.valve_status)
    TextView valveStatus;
    @BindView(R.id.on_off)
    TextView onOff;
    @BindView(R.id.device_status)
    TextView deviceStatus;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    //加载图片数据
    RequestOptions OPTIONS = new RequestOptions()
            .placeholder(R.mipmap.pictures_no)
            .error(R.mipmap.pictures_no)
            .dontAnimate();
    /**
     * Offline popup, shown when a fetched status is neither 1 nor 3; its only labelled button is
     * the back button, which closes the activity.
     */
    private BasePopupWindow popuWindow;
    /**
     * Unbind confirmation popup; its cancel and sure buttons are handled in onPopuWindowClick.
     */
    private BasePopupWindow popuWindow1;
    /**
     * Created once and reused; its onFinish restarts it, so a one-shot one-second timer becomes a
     * repeating poll.
     */
    private CountDownTimer mTimer1;
    int waterV;
    /**
     * Last time value sent by the time buttons; it keeps its value between clicks, so a branch
     * that assigns nothing resends the previous value.
     */
    int timeN;

    /**
     * Time in milliseconds of the last valve tap; it starts at 0, so until a tap every refresh
     * passes the fmjiange check and repaints the valve views.
     */
    private long clickTime = 0;

    /**
     * Hold-off window in seconds from the server; after a valve tap, refreshes leave the valve
     * label and status alone until it passes. Example: fmjiange 5 and a poll 3 s after the tap
     * gives 3000 > 5000, which is false, so the tapped label stays.
     */
    private int  fmjiange= 0;

    /**
     * Last pressure_type from getData; setPress sends 1 when this is 0 and 0 otherwise.
     */
    private int pressure_type;
    /**
     * Last care_mode from getData; setCare sends the opposite value.
     */
    private int care_model;
    /**
     * Last valve1 from getData; 1 and 2 are the states the views map to labels.
     */
    private int valve1;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_device_detail);
    }

    @Override
    protected void initView() {
        tvTitle.setText("设备详情");

        // setOutSideDismiss(false) keeps the offline popup open until its button is pressed.
        popuWindow = new UnbindPopWindow(mContext, "设备未连接或已离线", "", "", "返回", "", R.mipmap.yun, this)
                .setAlignBackground(true)
                .setAlignBackgroundGravity(Gravity.CENTER)
                .setOutSideDismiss(false)
                .setPopupGravity(Gravity.CENTER);

        // The title text passed here must match the string compared in onPopuWindowClick, or the
        // sure button does nothing.
        popuWindow1 = new UnbindPopWindow(this, "您确定要解除设备绑定吗？", "取消", "确定", "", "", 0, this)
                .setAlignBackground(true)
                .setAlignBackgroundGravity(Gravity.CENTER)
                .setPopupGravity(Gravity.CENTER);

        // Only this first load, with its loading dialog, depends on the id extra; the onStart poll
        // calls getData without checking it.
        if (getIntent().getStringExtra("id") != null) {
            showLoadingDialog("加载中...");
            getData();
        }
    }

    /**
     * Fetches the device by token and intent id and repaints every view; the poll timer,
     * pull-to-refresh, setPress and setCare all call it.
     */
    private void getData() {
        Map<String, String> map = new HashMap<>();
        map.put("token", PreUtil.getString(mContext, Constant.TOKEN, ""));
        map.put("id", getIntent().getStringExtra("id"));
        Xutils.post("/api/Product/product_show", map, new Xutils.GetDataCallback() {
            @Override
            public void success(String result) {
                // Both the loading dialog and the pull indicator are closed here, because any
                // caller may have opened either one.
                dismissLoadingDialog();
                refreshLayout.finishRefresh();
                LogTools.error("设备详情",result);
                JSONObject jsonObject = (JSONObject) JSON.parse(result);
                // A 999 code is passed to ActivityUtil.checkLogin; since 999 is not 1, the else
                // branch below also shows the message as a toast.
                if (jsonObject.getIntValue("code") == 999) {
                    ActivityUtil.checkLogin(DeviceDetailActivity.this, null, jsonObject.getString("msg"));
                }
                if (jsonObject.getIntValue("code") == 1) {
                    // The product object is read only when present; with no product, no view
                    // changes.
                    if (jsonObject.getJSONObject("data").getJSONObject("product") != null) {
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data").getJSONObject("product");

                        // Each successful refresh with another status calls showPopupWindow again,
                        // so during polling it is asked to show roughly once a second.
                        if (jsonObject1.getInteger("status") != 1 && jsonObject1.getInteger("status") != 3) {
                            popuWindow.showPopupWindow();
                        }

                        //设备名称
                        if (ActivityUtil.isSpace(getIntent().getStringExtra("name"))) {
                            tvDeviceName.setText("");
                        } else {
                            tvDeviceName.setText(getIntent().getStringExtra("name"));
                        }
                        //运行状态
                        if (ActivityUtil.isSpace(jsonObject1.getString("status_name"))) {
                            tvStatus.setText("");
                        } else {
                            tvStatus.setText(jsonObject1.getString("status_name"));
                        }
                        //用水量
                        if (ActivityUtil.isSpace(jsonObject1.getString("water_l"))) {
                            tvWaterVolume.setText("");
                        } else {
                            tvWaterVolume.setText("" + jsonObject1.getString("water_l"));
                        }
                        //进水时间
                        if (ActivityUtil.isSpace(jsonObject1.getString("time_i"))) {
                            tvTime.setText("");
                        } else {
                            tvTime.setText("" + jsonObject1.getString("time_i"));
                        }
                        //进水压
                        if (ActivityUtil.isSpace(jsonObject1.getString("water_pressure_l"))) {
                            pressure.setText("--");
                        } else {
                            pressure.setText("" +   jsonObject1.getString("water_pressure_l"));
                        }
                        //阀门1
                        valve1 = jsonObject1.getInteger("valve1");
                        LogTools.error("valve1",valve1+"");

                        //时间间隔
                        fmjiange = jsonObject.getJSONObject("data").getInteger("fmjiange");
                        //阀门状态
                        if (System.currentTimeMillis() - clickTime > fmjiange*1000 ){
                            if (valve1 == 1) {
                                Drawable top = getResources().getDrawable(R.mipmap.turnoff);
                                onOff.setCompoundDrawablesWithIntrinsicBounds(top, null, null, null);
                                onOff.setText("开启");
                            } else if (valve1 == 2) {
                                Drawable top = getResources().getDrawable(R.mipmap.turnoffnol);
                                onOff.setCompoundDrawablesWithIntrinsicBounds(top, null, null, null);
                                onOff.setText("关闭");
                            }
                        }

                        //打压
                        pressure_type = jsonObject1.getInteger("pressure_type");
                        if (pressure_type == 0) {
                            Drawable top = getResources().getDrawable(R.mipmap.daya);
                            suppress.setCompoundDrawablesWithIntrinsicBounds(top, null, null, null);
                        } else {
                            Drawable top = getResources().getDrawable(R.mipmap.daya_kai);
                            suppress.setCompoundDrawablesWithIntrinsicBounds(top, null, null, null);
                        }

                        //阀门状态
                        if (System.currentTimeMillis() - clickTime > fmjiange*1000 ){
                            if (ActivityUtil.isSpace(jsonObject1.getString("valve1"))) {
                                valveStatus.setText("-");
                            } else {
                                if (jsonObject1.getInteger("valve1") == 1) {
                                    valveStatus.setText("开");
                                    valveStatus.setTextColor(getResources().getColor(R.color.green));
                                } else if (jsonObject1.getInteger("valve1") == 2) {
                                    valveStatus.setText("关");
                                    valveStatus.setTextColor(getResources().getColor(R.color.black_333));
                                } else {
                                    valveStatus.setText("-");
                                    valveStatus.setTextColor(getResources().getColor(R.color.black_333));
                                }
                            }
                        }

                        //关怀模式
                        care_model = jsonObject1.getInteger("care_mode");
                        if (jsonObject1.getInteger("care_mode") == 0) {
                            Drawable top = getResources().getDrawable(R.mipmap.carenol);
                            care.setCompoundDrawablesWithIntrinsicBounds(top, null, null, null);
                        } else {
                            Drawable top = getResources().getDrawable(R.mipmap.care);
                            care.setCompoundDrawablesWithIntrinsicBounds(top, null, null, null);
                        }
                        //状态
                        if (jsonObject1.getInteger("status") == 3) {
                            tvStatus.setTextColor(getResources().getColor(R.color.red));
                            tvStatus.setBackground(getResources().getDrawable(R.drawable.red_bg_radio50_1));
                        } else if (jsonObject1.getInteger("status") == 1) {
                            tvStatus.setTextColor(getResources().getColor(R.color.green));
                            tvStatus.setBackground(getResources().getDrawable(R.drawable.green_bg_radio50));
                        } else {
                            tvStatus.setTextColor(getResources().getColor(R.color.gray_aaa));
                            tvStatus.setBackground(getResources().getDrawable(R.drawable.f2_bg_radio50));
                        }

                        //图片
                        if (jsonObject1.getInteger("status") != null) {
                            if (getIntent().getStringExtra("device").startsWith("http")) {
                                Glide.with(mContext).load(getIntent().getStringExtra("device")).apply(OPTIONS).into(ivPic);
                            } else {
                                Glide.with(mContext).load(Constant.BASE_URL + getIntent().getStringExtra("device")).apply(OPTIONS).into(ivPic);
                            }
                        }

                        //故障
                        if (ActivityUtil.isSpace( jsonObject1.getString("fault1_name"))) {
                            deviceStatus.setText("");
                        } else {
                            deviceStatus.setText(jsonObject1.getString("fault1_name"));
                        }
                        if (ActivityUtil.isSpace( jsonObject1.getString("fault2_name"))) {
                            deviceStatus.setText(deviceStatus.getText().toString().trim());
                        } else {
                            deviceStatus.setText(deviceStatus.getText().toString().trim() + " " + jsonObject1.getString("fault2_name"));
                        }

                        // An empty fault text shows the grey idle alarm; any text switches to the
                        // highlighted colour and alarm icon.
                        if (deviceStatus.getText().toString().equals("")) {
                            deviceStatus.setTextColor(getResources().getColor(R.color.gray_999));
                            deviceStatus.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.alarmnol), null, null, null);
                        } else {
                            deviceStatus.setTextColor(getResources().getColor(R.color.selected));
                            deviceStatus.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.alarm), null, null, null);
                        }

                    }
                } else {
                    ActivityUtil.showToast(mContext, jsonObject.getString("msg"));
                }
            }

            @Override
            public void failed(String... strings) {
                dismissLoadingDialog();
                refreshLayout.finishRefresh();
            }
        });
    }

    @Override
    protected void getIntentValue() {

    }

    @Override
    protected void setListener() {
        // Pull-to-refresh calls onRefresh on this activity.
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void processLogic() {

    }

    /**
     * Polling runs only while the activity is started and a token is stored; onStop cancels it.
     */
    @Override
    protected void onStart() {
        super.onStart();
        LogTools.error("onStart", "xxxxxxxxx");
        if (!PreUtil.getString(mContext, Constant.TOKEN, "").equals("")) {
            if (mTimer1 == null) {
                // 每秒刷新一次设备数据
                mTimer1 = new CountDownTimer(1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        if (!isFinishing()) {
                            mTimer1.start();
                            getData();
                        }
                    }
                }.start();
            } else {
                // Resumes the poll that onStop cancelled when the activity becomes visible again.
                mTimer1.start();
            }
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        LogTools.error("onStop", "xxxxxxxxx");
        if (null != mTimer1) {
            // Stops the poll while the activity is not visible; onStart restarts it.
            mTimer1.cancel();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogTools.error("onDestroy", "xxxxxxxxx");
        if (null != mTimer1) {
            // Cancelling again here covers a destroy that reaches this point with the timer still
            // running.
            mTimer1.cancel();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        //刷新
        showLoadingDialog("加载中...");
        getData();
    }

    /**
     * Each control except back and unbind sends one change request; the views update
     * optimistically, on success, or on the next refresh, depending on the control.
     */
    @OnClick({R.id.btn_back, R.id.on_off, R.id.suppress, R.id.water_add, R.id.water_minus, R.id.time_add, R.id.time_minus, R.id.care, R.id.unbind})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                AppManager.getAppManager().finishActivity();
                break;
            case R.id.on_off://打开关闭
                // Recording the tap time starts the fmjiange hold-off, so the next polls do not
                // overwrite the label flipped below.
                clickTime = System.currentTimeMillis();
                // The label flips before the request, and setValve derives the sent value from the
                // new label. Example: server valve1 1 shows "开启"; a tap flips it to "关闭", and 2 is
                // sent.
                if (onOff.getText().toString().trim().equals("关闭")) {
                    Drawable top = getResources().getDrawable(R.mipmap.turnoff);
                    onOff.setCompoundDrawablesWithIntrinsicBounds(top, null, null, null);
                    onOff.setText("开启");
                } else {
                    Drawable top = getResources().getDrawable(R.mipmap.turnoffnol);
                    onOff.setCompoundDrawablesWithIntrinsicBounds(top, null, null, null);
                    onOff.setText("关闭");
                }
                // The status shows "-" until a refresh after the hold-off writes the server value.
                valveStatus.setText("-");
                valveStatus.setTextColor(getResources().getColor(R.color.black_333));
                setValve(valve1);
                break;
            case R.id.suppress://打压
                setPress();
                break;
            case R.id.care://关怀模式
                setCare();
                break;
            case R.id.time_add://递增时间
                // Steps up 0→2→10→20…→200. Any other shown value, including 200 itself, sends 200;
                // e.g. 190 sends 200. The shown text must parse as an integer.
                if (Integer.parseInt(tvTime.getText().toString().trim()) == 0) {
                    timeN = 2;
                } else if (Integer.parseInt(tvTime.getText().toString().trim()) == 2) {
                    timeN = 10;
                } else if (Integer.parseInt(tvTime.getText().toString().trim()) >= 10 && Integer.parseInt(tvTime.getText().toString().trim()) < 200) {
                    timeN = Integer.parseInt(tvTime.getText().toString().trim()) + 10;
                } else {
                    timeN = 200;
                }
                setTime(timeN);
                break;
            case R.id.time_minus://递减时间
                // Steps down 200…→20→10→2→0; e.g. 20 sends 10 and 10 sends 2. For values outside
                // these cases timeN keeps its last value.
                if (Integer.parseInt(tvTime.getText().toString().trim()) == 2) {
                    timeN = 0;
                } else if (Integer.parseInt(tvTime.getText().toString().trim()) == 10) {
                    timeN = 2;
                } else if (Integer.parseInt(tvTime.getText().toString().trim()) > 10 && Integer.parseInt(tvTime.getText().toString().trim()) <= 200) {
                    timeN = Integer.parseInt(tvTime.getText().toString().trim()) - 10;
                }
                setTime(timeN);
                break;
            case R.id.unbind://解绑
                popuWindow1.showPopupWindow();
                break;
            case R.id.water_add://递增水量
                // Adds 10 while the result stays at or under 400; past 400 it sends 600. Example:
                // 390 sends 400 and 395 sends 600.
                if ((Integer.parseInt(tvWaterVolume.getText().toString().trim()) + 10) > 400) {
                    waterV = 600;
                } else {
                    waterV = Integer.parseInt(tvWaterVolume.getText().toString().trim()) + 10;
                }
                setWater(waterV);
                break;
            case R.id.water_minus://递减水量
                // A value above 410 drops to 400 (e.g. 600 sends 400). At or below 400 it steps
                // down by 10 with a floor of 0 (e.g. 5 sends 0). Values 401 to 410 match neither
                // branch, so waterV keeps its last value.
                if ((Integer.parseInt(tvWaterVolume.getText().toString().trim()) - 10) > 400) {
                    waterV = 400;
                } else if (Integer.parseInt(tvWaterVolume.getText().toString().trim()) <= 400) {
                    if ((Integer.parseInt(tvWaterVolume.getText().toString().trim()) - 10) > 0) {
                        waterV = (Integer.parseInt(tvWaterVolume.getText().toString().trim()) - 10);
                    } else {
                        waterV = 0;
                    }
                }
                setWater(waterV);
                break;
            default:
                break;
        }
    }

    /**
     * Sends the opposite of the last fetched pressure_type and, on success, refetches so the icon
     * and field follow the server.
     */
    private void setPress() {
        showLoadingDialog("加载中...");
        Map<String, String> map = new HashMap<>();
        map.put("token", PreUtil.getString(mContext, Constant.TOKEN, ""));
        map.put("id", getIntent().getStringExtra("id"));
        map.put("pressure_type", (pressure_type == 0 ? 1 : 0) + "");
        Xutils.get("/api/Product/set_pressure_type", map, new Xutils.GetDataCallback() {
            @Override
            public void success(String result) {
                dismissLoadingDialog();
                LogTools.error("设置打压", result);
                JSONObject jsonObject = (JSONObject) JSON.parse(result);
                if (jsonObject.getIntValue("code") == 1) {
                    showLoadingDialog("加载中...");
                    getData();
                } else {
                    ActivityUtil.showToast(mContext, jsonObject.getString("msg"));
                }
            }

            @Override
            public void failed(String... strings) {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * The valve1 query value comes from the onOff label as already flipped by the click: "关闭"
     * sends 2 and anything else sends 1.
     */
    private void setValve(int valve1) {
        showLoadingDialog("加载中...");
        Map<String, String> map = new HashMap<>();
        map.put("token", PreUtil.getString(mContext, Constant.TOKEN, ""));
        map.put("id", getIntent().getStringExtra("id"));
        map.put("valve1", ((onOff.getText().toString().trim().equals("关闭") ? 2 : 1) + ""));
        Xutils.get("/api/Product/set_product_valve1", map, new Xutils.GetDataCallback() {
            @Override
            public void success(String result) {
                dismissLoadingDialog();
                LogTools.error("设置阀门1", result);
                JSONObject jsonObject = (JSONObject) JSON.parse(result);
                // Success repaints nothing here; the label is already flipped, and polls bring the
                // server state back once the hold-off passes.
                if (jsonObject.getIntValue("code") != 1) {
                    ActivityUtil.showToast(mContext, jsonObject.getString("msg"));
                }
            }

            @Override
            public void failed(String... strings) {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * tvTime is only changed on success, so the next step starts from the value the server
     * accepted.
     */
    private void setTime(int time_i) {
        showLoadingDialog("加载中...");
        Map<String, String> map = new HashMap<>();
        map.put("token", PreUtil.getString(mContext, Constant.TOKEN, ""));
        map.put("id", getIntent().getStringExtra("id"));
        map.put("time_i", time_i + "");
        Xutils.get("/api/Product/set_product_time_i", map, new Xutils.GetDataCallback() {
            @Override
            public void success(String result) {
                dismissLoadingDialog();
                LogTools.error("设置时间", result);
                JSONObject jsonObject = (JSONObject) JSON.parse(result);
                if (jsonObject.getIntValue("code") == 1) {
                    tvTime.setText(time_i + "");
                } else {
                    ActivityUtil.showToast(mContext, jsonObject.getString("msg"));
                }
            }

            @Override
            public void failed(String... strings) {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * As with time, tvWaterVolume changes only on success; a 999 reply also goes through the login
     * check before the toast.
     */
    private void setWater(int water_l) {
        showLoadingDialog("加载中...");
        Map<String, String> map = new HashMap<>();
        map.put("token", PreUtil.getString(mContext, Constant.TOKEN, ""));
        map.put("id", getIntent().getStringExtra("id"));
        map.put("water_l", water_l + "");
        Xutils.get("/api/Product/set_product_water_l", map, new Xutils.GetDataCallback() {
            @Override
            public void success(String result) {
                dismissLoadingDialog();
                LogTools.error("设置水量", result);
                JSONObject jsonObject = (JSONObject) JSON.parse(result);
                if (jsonObject.getIntValue("code") == 999) {
                    ActivityUtil.checkLogin(DeviceDetailActivity.this, null, jsonObject.getString("msg"));
                }
                if (jsonObject.getIntValue("code") == 1) {
                    tvWaterVolume.setText(water_l + "");
                } else {
                    ActivityUtil.showToast(mContext, jsonObject.getString("msg"));
                }
            }

            @Override
            public void failed(String... strings) {
                dismissLoadingDialog();
            }
        });
    }



    /**
     * Sends the opposite of the last fetched care mode as "type", then refetches on success so the
     * icon follows the server.
     */
    private void setCare() {
        showLoadingDialog("加载中...");
        Map<String, String> map = new HashMap<>();
        map.put("token", PreUtil.getString(mContext, Constant.TOKEN, ""));
        map.put("id", getIntent().getStringExtra("id"));
        map.put("type",care_model == 0 ? 1 + "" : 0 + "");
        Xutils.get("/api/Product/set_product_care_mode", map, new Xutils.GetDataCallback() {
            @Override
            public void success(String result) {
                dismissLoadingDialog();
                LogTools.error("设置关怀模式", result);
                JSONObject jsonObject = (JSONObject) JSON.parse(result);
                if (jsonObject.getIntValue("code") == 999) {
                    ActivityUtil.checkLogin(DeviceDetailActivity.this, null, jsonObject.getString("msg"));
                }
                if (jsonObject.getIntValue("code") == 1) {
                    showLoadingDialog("加载中...");
                    getData();
                } else {
                    ActivityUtil.showToast(mContext, jsonObject.getString("msg"));
                }
            }

            @Override
            public void failed(String... strings) {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Both popups are dismissed whichever one was clicked; the action depends only on the title
     * string the popup reports.
     */
    @Override
    public void onPopuWindowClick(View view, int position, String title, String content) {
        switch (view.getId()) {
            case R.id.back:
            case R.id.cancel:
                popuWindow.dismiss();
                popuWindow1.dismiss();
                switch (title) {
                    // Only the offline popup's back closes the activity; cancel on the unbind
                    // popup just dismisses it.
                    case "设备未连接或已离线":
                        AppManager.getAppManager().finishActivity();
                        break;
                }
                break;
            case R.id.sure:
                popuWindow.dismiss();
                popuWindow1.dismiss();
                switch (title) {
                    // Only the unbind confirmation leads to the unbind request.
                    case "您确定要解除设备绑定吗？":
                        unbindDevice();
                        break;
                }
                break;
        }
    }

    /**
     * On success it posts a MessageEvent over EventBus so other screens can react, then closes
     * this activity; on failure it stays open.
     */
    private void unbindDevice() {
        showLoadingDialog("加载中...");
        Map<String, String> map = new HashMap<>();
        map.put("token", PreUtil.getString(mContext, Constant.TOKEN, ""));
        map.put("id", getIntent().getStringExtra("id"));
        Xutils.get("/api/Product/set_product_unbind", map, new Xutils.GetDataCallback() {
            @Override
            public void success(String result) {
                dismissLoadingDialog();
                LogTools.error("解绑设备", result);
                JSONObject jsonObject = (JSONObject) JSON.parse(result);
                if (jsonObject.getIntValue("code") == 999) {
                    ActivityUtil.checkLogin(DeviceDetailActivity.this, null, jsonObject.getString("msg"));
                }
                if (jsonObject.getIntValue("code") == 1) {
                    EventBus.getDefault().post(new MessageEvent("解绑设备"));
                    AppManager.getAppManager().finishActivity();
                } else {
                    ActivityUtil.showToast(mContext, jsonObject.getString("msg"));
                }
            }

            @Override
            public void failed(String... strings) {
                dismissLoadingDialog();
            }
        });
    }
}
