/*
 * Shows a paged, pull-to-refresh list of Service records fetched with a GET to
 * /api/device/shop_repair_list. The pages object supplies each request's parameters, either for a
 * fresh first page or for the next one, and is also the callback handed to Xutils, so the response
 * goes back to it. Refresh and load-more gestures and the EventBus subscriber all go through
 * getData, and tapping a row opens RepairDetailActivity with the record's id. The activity
 * registers with EventBus in setListener and unregisters in onDestroy.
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
import com.evrodor.nanjingtun.Constant;
import com.evrodor.nanjingtun.R;
import com.evrodor.nanjingtun.adapter.BaseAdapter;
import com.evrodor.nanjingtun.adapter.DeviceAdapter;
import com.evrodor.nanjingtun.adapter.PageLoader;
import com.evrodor.nanjingtun.base.BaseActivity;
import com.evrodor.nanjingtun.event.MessageEvent;
import com.evrodor.nanjingtun.model.Service;
import com.evrodor.nanjingtun.utils.AppManager;
import com.evrodor.nanjingtun.utils.xutil.Xutils;
import com.xuexiang.xui.utils.WidgetUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The after-sales orders, paged. A row opens the order; a "状态更新" event reloads the list.
 */
public class TalkListActivity extends BaseActivity implements OnRefreshLoadmoreListener, BaseAdapter.RecyclerViewListener {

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
     * list is handed to the adapter at construction; the adapter draws each row with
     * item_order_service.
     */
    private DeviceAdapter<Service> mAdapter;
    private final List<Service> list = new ArrayList<>();
    private PageLoader<Service> pages;

    @Override
    protected void loadViewLayout() {
        // activity_talk_list is SettingActivity's layout, so this screen has its own.
        setContentView(R.layout.activity_repair_list);
    }

    @Override
    protected void getIntentValue() {

    }

    @Override
    protected void initView() {
        tvTitle.setText("售后单");
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadmore(true);
        refreshLayout.setOnRefreshLoadmoreListener(this);
        WidgetUtils.initRecyclerView(recyclerView, 1);
        mAdapter = new DeviceAdapter<>(mContext, list, R.layout.item_order_service);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        // Created after the adapter and refresh layout because it is given both; getData reads
        // from it, so it must exist before the first call below.
        pages = new PageLoader<>(this, null, refreshLayout, mAdapter, Service.class, "售后单");
        // The loading dialog is shown only for this first load, not for refresh or load-more.
        showLoadingDialog("加载中...");
        getData(true);
    }

    /**
     * true asks pages for the parameters of a fresh first page, false for the next page; the same
     * pages object receives the response.
     */
    private void getData(boolean refresh) {
        Xutils.get("/api/device/shop_repair_list", pages.params(refresh), pages);
    }

    @Override
    protected void setListener() {
        EventBus.getDefault().register(this);
    }

    /**
     * With no threadMode given, EventBus runs this on the thread that posted the event, whatever
     * the method name says; any other message text is ignored.
     */
    @Subscribe
    public void onEventMainThread(MessageEvent event) {
        if ("状态更新".equals(event.getMessage())) {
            getData(true);
        }
    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with the register in setListener; without it EventBus would keep delivering
        // to, and holding, the destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        getData(true);
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        getData(false);
    }

    @OnClick(R.id.btn_back)
    public void onViewClicked() {
        AppManager.getAppManager().finishActivity();
    }

    @Override
    public void onItemClick(View view, int position, Object data) {
        // The instanceof test also skips a null item. The numeric id is sent as text, so an id of
        // 42 arrives as the extra "42".
        if (data instanceof Service) {
            startActivity(new Intent(mContext, RepairDetailActivity.class)
                    .putExtra(Constant.ID, String.valueOf(((Service) data).getId())));
        }
    }

    @Override
    public void onItemLongClick(View view, int position, Object data) {

    }
}
