/*
 * Lists the user's devices a page at a time. initView builds the adapter over list, hands it and
 * the refresh layout to a PageLoader, shows the loading dialog and asks for page 1. PageLoader is
 * also the request callback, so every reply fills the adapter and closes both the dialog and the
 * indicator that is spinning. setListener registers for EventBus after initView, so pages exists
 * before any event can call getData.
 */
package com.evrodor.nanjingtun.ui.activity;

import android.content.Intent;
import android.view.View;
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
import com.evrodor.nanjingtun.R;
import com.evrodor.nanjingtun.adapter.BaseAdapter;
import com.evrodor.nanjingtun.adapter.DeviceAdapter;
import com.evrodor.nanjingtun.adapter.PageLoader;
import com.evrodor.nanjingtun.base.BaseActivity;
import com.evrodor.nanjingtun.event.MessageEvent;
import com.evrodor.nanjingtun.model.DeviceList;
import com.evrodor.nanjingtun.utils.AppManager;
import com.evrodor.nanjingtun.utils.xutil.Xutils;
import com.xuexiang.xui.utils.WidgetUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The user's devices, paged. A row opens the device; its 验收 label (installers only) opens the
 * acceptance screen. The title bar's right button adds a device.
 */
public class DeviceListActivity extends BaseActivity implements OnRefreshLoadmoreListener, BaseAdapter.RecyclerViewListener {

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

    private DeviceAdapter<DeviceList> mAdapter;
    private final List<DeviceList> list = new ArrayList<>();
    /**
     * Keeps the page number between requests, so one instance serves the screen for its whole
     * life.
     */
    private PageLoader<DeviceList> pages;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_device_list);
    }

    @Override
    protected void getIntentValue() {

    }

    @Override
    protected void initView() {
        tvTitle.setText("我的设备");
        ivTitleRight.setImageResource(android.R.drawable.ic_input_add);
        tvTitleRight.setText("添加");
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadmore(true);
        refreshLayout.setOnRefreshLoadmoreListener(this);
        WidgetUtils.initRecyclerView(recyclerView, 1);
        mAdapter = new DeviceAdapter<>(mContext, list, R.layout.item_device_list);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        // With no fragment given, PageLoader closes this activity's dialog; the tag is only used
        // when logging the reply.
        pages = new PageLoader<>(this, null, refreshLayout, mAdapter, DeviceList.class, "设备列表");
        // Only the first load shows the dialog; refreshes from pulls or events show only the
        // layout's indicator.
        showLoadingDialog("加载中...");
        getData(true);
    }

    private void getData(boolean refresh) {
        // params runs before the post, so the page and the refresh flag are set before the reply
        // can arrive. After two non-empty pages, page is 3: load-more asks for page 3 and refresh
        // asks for page 1.
        Xutils.post("/api/Product/product_list", pages.params(refresh), pages);
    }

    @Override
    protected void setListener() {
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onEventMainThread(MessageEvent event) {
        // A switch on a String throws on null, so every MessageEvent posted must carry a message;
        // names not listed here are ignored.
        switch (event.getMessage()) {
            case "添加设备":
            case "解绑设备":
            case "安装工验收":
                // Each of these changes the set of devices, so the list reloads from page 1.
                getData(true);
                break;
            default:
                break;
        }
    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without unregistering, EventBus would keep delivering events to this destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        getData(true);
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // PageLoader advances only after a non-empty page, so after an empty reply this asks for
        // the same page again.
        getData(false);
    }

    @OnClick({R.id.btn_back, R.id.right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                AppManager.getAppManager().finishActivity();
                break;
            case R.id.right:
                // The list reloads from page 1 if a 添加设备 event is posted.
                startActivity(new Intent(mContext, DeviceAddActivity.class));
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position, Object data) {
        // Rows of any other type are ignored without a message.
        if (!(data instanceof DeviceList)) {
            return;
        }
        DeviceList device = (DeviceList) data;
        // DeviceAdapter reports a tap on the 验收 label with that label as the view.
        if (view.getId() == R.id.tv_check) {
            // String.valueOf turns a null id into the text "null" rather than throwing.
            startActivity(new Intent(mContext, CheckActivity.class).putExtra("id", String.valueOf(device.getId())));
        } else {
            startActivity(new Intent(mContext, DeviceDetailActivity.class)
                    .putExtra("id", String.valueOf(device.getId()))
                    .putExtra("name", device.getCategory_name())
                    .putExtra("device", device.getCategory_img()));
        }
    }

    @Override
    public void onItemLongClick(View view, int position, Object data) {

    }
}
