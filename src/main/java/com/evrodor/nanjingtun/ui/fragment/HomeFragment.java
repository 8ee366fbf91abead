/*
 * Shows the signed-in user's devices as a paged list with pull-to-refresh and load-more. initData
 * sets up the title bar, the RecyclerView and a PageLoader that is given the refresh layout and
 * the adapter. getData then takes the request parameters from that loader and posts them to the
 * product-list endpoint, with the loader as the callback. Refresh, load-more and some EventBus
 * messages all go through getData. The fragment registers on EventBus in initListener and
 * unregisters in onDestroy, and the title bar's right button and the list rows start other
 * screens.
 */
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

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.evrodor.nanjingtun.Constant;
import com.evrodor.nanjingtun.R;
import com.evrodor.nanjingtun.adapter.BaseAdapter;
import com.evrodor.nanjingtun.adapter.DeviceAdapter;
import com.evrodor.nanjingtun.adapter.PageLoader;
import com.evrodor.nanjingtun.base.BaseActivity;
import com.evrodor.nanjingtun.base.BaseFragment;
import com.evrodor.nanjingtun.event.MessageEvent;
import com.evrodor.nanjingtun.model.DeviceHome;
import com.evrodor.nanjingtun.ui.activity.DeviceAddActivity;
import com.evrodor.nanjingtun.ui.activity.DeviceDetailActivity;
import com.evrodor.nanjingtun.ui.activity.LoginActivity;
import com.evrodor.nanjingtun.utils.PreUtil;
import com.evrodor.nanjingtun.utils.xutil.Xutils;
import com.xuexiang.xui.utils.WidgetUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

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

    /**
     * Set in onAttach. It is used to build the adapter, to read the stored token and to create
     * Intents.
     */
    private Context context;
    private DeviceAdapter<DeviceHome> mAdapter;
    /**
     * The adapter holds this exact instance, so it is final and its contents are what the list
     * shows.
     */
    private final List<DeviceHome> list = new ArrayList<>();
    /**
     * Created in initData. getData reads its parameters from it and passes it to Xutils as the
     * response handler.
     */
    private PageLoader<DeviceHome> pages;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        // Inflating with a null parent means the root's layout params in fragment_home are not
        // resolved against the container.
        return inflater.inflate(R.layout.fragment_home, null);
    }

    @Override
    protected void initListener() {
        // This is paired with the unregister call in onDestroy. EventBus throws if the same object
        // registers twice, so this must run once per instance.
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
        // The cast throws ClassCastException if the host activity is not a BaseActivity.
        pages = new PageLoader<>((BaseActivity) getActivity(), this, refreshLayout, mAdapter, DeviceHome.class, "首页设备");
        showLoadingDialog("加载中...");
        getData(true);
    }

    private void getData(boolean refresh) {
        // refresh is true for the first load, pull-to-refresh and the EventBus reloads, and false
        // only for load-more.
        Map<String, String> map = pages.params(refresh);
        // Only an empty-string token counts as logged out here. A null value from map.get still
        // goes on to the request.
        if ("".equals(map.get("token"))) {
            // Logged out: an empty list and no request.
            pages.clear();
            return;
        }
        // pages is the callback, so the reply is handled by the loader and not by this fragment.
        Xutils.post("/api/Product/product_list", map, pages);
    }

    /**
     * No threadMode is given, so EventBus calls this on the posting thread, whatever the method
     * name suggests.
     */
    @Subscribe
    public void onEventMainThread(MessageEvent event) {
        // A null message would throw NullPointerException in this string switch. Adding a device,
        // unbinding one and logging out each reload from the first page.
        switch (event.getMessage()) {
            case "添加设备":
            case "解绑设备":
            case "LOGOUT":
                getData(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        getData(true);
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        getData(false);
    }

    @OnClick(R.id.right)
    public void onViewClicked() {
        // The token is read directly from preferences. PreUtil's default of "" means an absent
        // token also sends the user to login instead of the add screen.
        if ("".equals(PreUtil.getString(context, Constant.TOKEN, ""))) {
            startActivity(new Intent(context, LoginActivity.class));
        } else {
            startActivity(new Intent(context, DeviceAddActivity.class));
        }
    }

    @Override
    public void onItemClick(View view, int position, Object data) {
        // The adapter hands back an Object, so rows of any other type do nothing.
        if (data instanceof DeviceHome) {
            DeviceHome device = (DeviceHome) data;
            // The detail screen receives the id as a string, the category name under "name" and
            // the category image under "device".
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
        // This is the host context, kept for the adapter and for building Intents.
        this.context = context;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in initListener. After this, no MessageEvent reaches this
        // fragment.
        EventBus.getDefault().unregister(this);
    }
}
