/*
 * Fetches the product categories with a GET to /api/Product/category_list, sending the stored
 * token, and shows them in a one-column list. A code-1 reply replaces the adapter's contents with
 * the parsed GoodsIndex items. Picking a row posts its id, name and image on EventBus tagged
 * "产品分类" and then finishes the screen, so the choice reaches whichever screen subscribes for it.
 */
package com.evrodor.nanjingtun.ui.activity.njt;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evrodor.nanjingtun.Constant;
import com.evrodor.nanjingtun.R;
import com.evrodor.nanjingtun.adapter.BaseAdapter;
import com.evrodor.nanjingtun.adapter.GoodsAdapter;
import com.evrodor.nanjingtun.base.BaseActivity;
import com.evrodor.nanjingtun.event.MessageEvent;
import com.evrodor.nanjingtun.model.GoodsIndex;
import com.evrodor.nanjingtun.utils.ActivityUtil;
import com.evrodor.nanjingtun.utils.AppManager;
import com.evrodor.nanjingtun.utils.PreUtil;
import com.evrodor.nanjingtun.utils.log.LogTools;
import com.evrodor.nanjingtun.utils.xutil.Xutils;
import com.xuexiang.xui.utils.WidgetUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * The product categories. Tapping one posts it as a "产品分类" event (read by DeviceAddActivity) and
 * closes this screen.
 */
public class ChooseListActivity extends BaseActivity implements BaseAdapter.RecyclerViewListener {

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
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * list is what the adapter was built with; getData fills it only through mAdapter.getData().
     */
    private GoodsAdapter<GoodsIndex> mAdapter;
    private final List<GoodsIndex> list = new ArrayList<>();

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_choose_list);
    }

    @Override
    protected void getIntentValue() {

    }

    @Override
    protected void initView() {
        tvTitle.setText("选择设备分类");
        WidgetUtils.initRecyclerView(recyclerView, 1);
        mAdapter = new GoodsAdapter<>(mContext, list, R.layout.item_goods_index);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        // The dialog is closed in both callbacks of the single request below.
        showLoadingDialog("加载中...");
        getData();
    }

    private void getData() {
        Map<String, String> map = new HashMap<>();
        map.put("token", PreUtil.getString(mContext, Constant.TOKEN, ""));
        Xutils.get("/api/Product/category_list", map, new Xutils.GetDataCallback() {
            @Override
            public void success(String result) {
                dismissLoadingDialog();
                LogTools.error("产品分类", result);
                JSONObject json = (JSONObject) JSON.parse(result);
                // Code 999 goes to checkLogin, and because 999 is not 1 the else branch also shows
                // the msg as a toast.
                if (json.getIntValue("code") == 999) {
                    ActivityUtil.checkLogin(ChooseListActivity.this, null, json.getString("msg"));
                }
                if (json.getIntValue("code") == 1) {
                    JSONArray data = json.getJSONArray("data");
                    // Cleared before adding, so a repeated load replaces the items instead of
                    // appending; a null data array leaves the list empty.
                    mAdapter.getData().clear();
                    if (data != null) {
                        // Serialising the array back to text and parsing it with GoodsIndex.class
                        // turns each element into a typed GoodsIndex through fastjson's field
                        // mapping.
                        mAdapter.getData().addAll(JSON.parseArray(data.toJSONString(), GoodsIndex.class));
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    ActivityUtil.showToast(mContext, json.getString("msg"));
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

    }

    @Override
    protected void processLogic() {

    }

    @OnClick(R.id.btn_back)
    public void onViewClicked() {
        AppManager.getAppManager().finishActivity();
    }

    @Override
    public void onItemClick(View view, int position, Object data) {
        if (data instanceof GoodsIndex) {
            GoodsIndex goods = (GoodsIndex) data;
            // The id is sent as text, so an id of 7 becomes "7"; name and img are passed as they
            // are. The event is posted before the screen is finished.
            EventBus.getDefault().post(new MessageEvent("产品分类", String.valueOf(goods.getId()), goods.getName(), goods.getImg()));
            AppManager.getAppManager().finishActivity();
        }
    }

    @Override
    public void onItemLongClick(View view, int position, Object data) {

    }
}
