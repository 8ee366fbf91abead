/*
 * A form for registering a device by serial number, category (cid), contact phone and installation
 * address. When started with a "content" extra, it takes the serial from that text and fetches the
 * product's category from the server, filling cid, both category labels and the picture. The
 * category can also be picked in ChooseListActivity; that choice returns as a "产品分类" MessageEvent
 * over EventBus, registered in setListener and unregistered in onDestroy. Submit checks the fields
 * in order, and add_device posts them. On code 1 it posts a "添加设备" event and finishes.
 */
package com.evrodor.nanjingtun.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evrodor.nanjingtun.Constant;
import com.evrodor.nanjingtun.R;
import com.evrodor.nanjingtun.base.BaseActivity;
import com.evrodor.nanjingtun.event.MessageEvent;
import com.evrodor.nanjingtun.ui.activity.njt.ChooseListActivity;
import com.evrodor.nanjingtun.utils.ActivityUtil;
import com.evrodor.nanjingtun.utils.AppManager;
import com.evrodor.nanjingtun.utils.PreUtil;
import com.evrodor.nanjingtun.utils.log.LogTools;
import com.evrodor.nanjingtun.utils.xutil.Xutils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DeviceAddActivity extends BaseActivity {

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


    public String province_id="",city_id="",district_id="",street_id="";
    public  int type=0;

    @BindView(R.id.device_no)
    EditText deviceNo;
    @BindView(R.id.mobile)
    EditText mobile;
    @BindView(R.id.detail)
    EditText detail;
    @BindView(R.id.submit)
    TextView submit;
    @BindView(R.id.goods)
    TextView goods;


    @BindView(R.id.ivPicture)
    ImageView ivPicture;
    @BindView(R.id.ll_choose_device)
    RelativeLayout llChooseDevice;
    @BindView(R.id.device_name)
    TextView deviceName;


    /**
     * The same image serves as loading placeholder and error image, and the swap happens without
     * animation.
     */
    RequestOptions OPTIONS = new RequestOptions()
            .placeholder(R.mipmap.pictures_no)//加载中的图片
            .error(R.mipmap.pictures_no)
            .dontAnimate();

    /**
     * Category id, empty until set by the serial lookup or a chosen category. Submit refuses to go
     * on while it is empty.
     */
    public String cid="";

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_device_add);
    }

    @Override
    protected void initView() {
        tvTitle.setText("添加设备");
        // "content" may carry a prefix before the "设备编号:" marker. Only the text after the first
        // marker is kept. For example, "X设备编号:ABC123" gives "ABC123" and "X设备编号:" gives "",
        // while text without the marker is used whole.
        if(getIntent().getStringExtra("content")!=null){
            if(getIntent().getStringExtra("content").contains("设备编号:")){
                // Limit -1 keeps trailing empty parts, so splits[1] exists whenever the marker is
                // present. With two markers only the middle part is kept; for example,
                // "a设备编号:B设备编号:C" gives "B".
                String[] splits = getIntent().getStringExtra("content").split("设备编号:", -1);
                deviceNo.setText(splits[1]);
            }else {
                deviceNo.setText(getIntent().getStringExtra("content"));
            }

            // The lookup uses the trimmed field text, even when that text is empty.
            getCatMessage(deviceNo.getText().toString().trim());
        }
    }

    private void getCatMessage(String sn) {
        showLoadingDialog("加载中...");

        Map<String, String> map = new HashMap<>();
        map.put("token", PreUtil.getString(mContext,Constant.TOKEN,""));
        map.put("pro_sn", sn);
        Xutils.get("/api/Product/get_prosn_show", map, new Xutils.GetDataCallback() {
            @Override
            public void success(String response) {
                dismissLoadingDialog();
                LogTools.error("根据编号获取分类相关",response);

                JSONObject jsonObject=(JSONObject) JSON.parse(response);
                // Code 999 is not 1, so it also reaches the else branch below and its msg is
                // toasted.
                if(jsonObject.getIntValue("code")==999){
                    ActivityUtil.checkLogin(DeviceAddActivity.this,null,jsonObject.getString("msg"));
                }
                if(jsonObject.getIntValue("code")==1){
                    // If the reply has no product, cid and the labels keep their current values.
                    if(jsonObject.getJSONObject("data").getJSONObject("product")!=null){
                        JSONObject product = jsonObject.getJSONObject("data").getJSONObject("product");
                        cid=product.getString("cid");
                        goods.setText(product.getString("category_name"));
                        deviceName.setText(product.getString("category_name"));

                        // Relative image paths get BASE_URL in front, so "/img/a.png" loads from
                        // BASE_URL + "/img/a.png", while "http..." paths load as they are.
                        if(product.getString("category_img").startsWith("http")){
                            Glide.with(mContext).load(product.getString("category_img")).apply(OPTIONS).into(ivPicture);
                        }else {
                            Glide.with(mContext).load(Constant.BASE_URL +product.getString("category_img")).apply(OPTIONS).into(ivPicture);
                        }
                    }
                }else {
                    ActivityUtil.showToast(mContext,jsonObject.getString("msg"));
                }
            }

            @Override
            public void failed(String... args) {
                dismissLoadingDialog();
            }
        });
    }

    @Override
    protected void setListener() {
        // Must be paired with the unregister in onDestroy; otherwise the bus keeps a reference to
        // the finished activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void getIntentValue() {

    }


    @Override
    protected void processLogic() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }


    @OnClick({R.id.btn_back,R.id.ll_choose_device, R.id.submit, R.id.goods})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                AppManager.getAppManager().finishActivity();
                break;
            case R.id.ll_choose_device:
                // No result is awaited here. The chosen category arrives through
                // onEventMainThread.
                startActivity(new Intent(mContext,ChooseListActivity.class));
                break;
            case R.id.submit:
                // Checks run in this order: serial, category, phone present, phone valid, address.
                // The first failure stops the submit. Serial and phone are checked untrimmed, but
                // the address is trimmed.
                if(ActivityUtil.isSpace(deviceNo.getText().toString())){
                    ActivityUtil.showToast(mContext, "请输入或者扫码设备编号");
                    return;
                }
                if(cid.equals("")){
                    ActivityUtil.showToast(mContext, "请选择设备分类");
                    return;
                }
                if(ActivityUtil.isSpace(mobile.getText().toString())){
                    ActivityUtil.showToast(mContext, "请输入联系人号码");
                    return;
                }
                if(!ActivityUtil.isMobile(mContext, mobile.getText().toString())){
                    return;
                }
                if (ActivityUtil.isSpace(detail.getText().toString().trim())) {
                    ActivityUtil.showToast(mContext, "请输入安装地址");
                    return;
                }
                add_device();
                break;
        }
    }

    private void add_device() {
        // Disabled while the request is in flight, so repeated taps cannot post the device twice.
        // Both callbacks enable it again.
        submit.setEnabled(false);
        Map<String, String> map = new HashMap<>();
        map.put("token", PreUtil.getString(mContext,Constant.TOKEN,""));
        map.put("cid", cid+"");
        map.put("pro_sn",deviceNo.getText().toString().trim());
        map.put("mobile",mobile.getText().toString().trim());
        map.put("address", detail.getText().toString().trim());
        Xutils.post("/api/Product/add_product", map, new Xutils.GetDataCallback() {
            @Override
            public void success(String response) {
                dismissLoadingDialog();
                submit.setEnabled(true);
                LogTools.error("添加设备", response);
                JSONObject jsonObject = (JSONObject) JSON.parse(response);
                if (jsonObject.getIntValue("code") == 999) {
                    ActivityUtil.checkLogin(DeviceAddActivity.this, null, jsonObject.getString("msg"));
                }
                ActivityUtil.showToast(mContext, jsonObject.getString("msg"));
                if (jsonObject.getIntValue("code") == 1) {
                    EventBus.getDefault().post(new MessageEvent("添加设备"));
                    AppManager.getAppManager().finishActivity();
                }
            }

            @Override
            public void failed(String... args) {
                dismissLoadingDialog();
                submit.setEnabled(true);
            }
        });
    }


    /**
     * With the default thread mode the event arrives on the thread that posted it, whatever the
     * method name says. Only the "产品分类" message is acted on; others are only logged.
     */
    @Subscribe
    public void onEventMainThread(MessageEvent event) {
        LogTools.error("xxxxxxxx",event.getId()+"  "+event.getName()+"  "+event.getPicUrl());
        if ("产品分类".equals(event.getMessage())) {
            goods.setText(event.getName());
            deviceName.setText(event.getName());
            if(event.getPicUrl().startsWith("http")){
                Glide.with(mContext).load(event.getPicUrl()).apply(OPTIONS).into(ivPicture);
            }else {
                Glide.with(mContext).load(Constant.BASE_URL +event.getPicUrl()).apply(OPTIONS).into(ivPicture);
            }
            // The last category wins, so a picked category replaces one found by the serial
            // lookup, and a later lookup reply would replace it again.
            cid = event.getId();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
