package com.evrodor.nanjingtun.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.evrodor.nanjingtun.Constant;
import com.evrodor.nanjingtun.R;
import com.evrodor.nanjingtun.adapter.BaseAdapter;
import com.evrodor.nanjingtun.adapter.DeviceAdapter;
import com.evrodor.nanjingtun.base.BaseFragment;
import com.evrodor.nanjingtun.event.MessageEvent;
import com.evrodor.nanjingtun.model.DeviceHome;
import com.evrodor.nanjingtun.ui.activity.DeviceAddActivity;
import com.evrodor.nanjingtun.ui.activity.DeviceDetailActivity;
import com.evrodor.nanjingtun.ui.activity.LoginActivity;
import com.evrodor.nanjingtun.utils.ActivityUtil;
import com.evrodor.nanjingtun.utils.PreUtil;
import com.evrodor.nanjingtun.utils.log.LogTools;
import com.evrodor.nanjingtun.utils.xutil.Xutils;
import com.xuexiang.xui.utils.WidgetUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Home page: the user's devices, paged, with pull-to-refresh. The title bar's right button adds a
 * device and a row opens its detail. Without a token the list is empty and nothing is requested.
 */
public class HomeFragment extends BaseFragment implements OnRefreshLoadmoreListener, BaseAdapter.RecyclerViewListener {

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
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    private Context context;
    private DeviceAdapter<DeviceHome> mAdapter;
    private final List<DeviceHome> list = new ArrayList<>();
    /**
     * The next page to request; reset to 1 on refresh, advanced only after a non-empty page.
     */
    private int page = 1;
    protected boolean isRefreshOrLoad = true;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_home, null);
    }

    @Override
    protected void initListener() {
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        btnBack.setVisibility(View.GONE);
        tvTitle.setText("我的设备");
        ivTitleRight.setImageResource(android.R.drawable.ic_input_add);
        tvTitleRight.setText("添加");
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadmore(true);
        refreshLayout.setOnRefreshLoadmoreListener(this);
        WidgetUtils.initRecyclerView(recyclerView, 1);
        mAdapter = new DeviceAdapter<>(context, list, R.layout.item_device_home);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        showLoadingDialog("加载中...");
        getData();
    }

    private void getData() {
        String token = PreUtil.getString(context, Constant.TOKEN, "");
        if ("".equals(token)) {
            // Logged out: an empty list and no request.
            page = 1;
            mAdapter.getData().clear();
            mAdapter.notifyDataSetChanged();
            finishLoading();
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("page", page + "");
        Xutils.post("/api/Product/product_list", map, new Xutils.GetDataCallback() {
            @Override
            public void success(String result) {
                finishLoading();
                LogTools.error("首页设备", result);
                JSONObject json = (JSONObject) JSON.parse(result);
                if (json.getIntValue("code") == 999) {
                    ActivityUtil.checkLogin(getActivity(), HomeFragment.this, json.getString("msg"));
                } else if (json.getIntValue("code") == 1) {
                    JSONArray data = json.getJSONArray("data");
                    if (page == 1) {
                        mAdapter.getData().clear();
                    }
                    if (data != null && !data.isEmpty()) {
                        mAdapter.getData().addAll(JSON.parseArray(data.toJSONString(), DeviceHome.class));
                        page++;
                        refreshLayout.resetNoMoreData();
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    ActivityUtil.showToast(context, json.getString("msg"));
                }
            }

            @Override
            public void failed(String... msg) {
                finishLoading();
            }
        });
    }

    private void finishLoading() {
        dismissLoadingDialog();
        if (refreshLayout != null) {
            if (isRefreshOrLoad) {
                refreshLayout.finishRefresh();
            } else {
                refreshLayout.finishLoadmore();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        switch (event.getMessage()) {
            case "添加设备":
            case "解绑设备":
            case "LOGOUT":
                page = 1;
                isRefreshOrLoad = true;
                getData();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        page = 1;
        isRefreshOrLoad = true;
        getData();
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        isRefreshOrLoad = false;
        getData();
    }

    @OnClick(R.id.right)
    public void onViewClicked() {
        if ("".equals(PreUtil.getString(context, Constant.TOKEN, ""))) {
            startActivity(new Intent(context, LoginActivity.class));
        } else {
            startActivity(new Intent(context, DeviceAddActivity.class));
        }
    }

    @Override
    public void onItemClick(View view, int position, Object data) {
        if (data instanceof DeviceHome) {
            DeviceHome device = (DeviceHome) data;
            startActivity(new Intent(context, DeviceDetailActivity.class)
                    .putExtra("id", String.valueOf(device.getId()))
                    .putExtra("name", device.getCategory_name())
                    .putExtra("device", device.getCategory_img()));
        }
    }

    @Override
    public void onItemLongClick(View view, int position, Object data) {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
