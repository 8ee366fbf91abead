/*
 * Lists messages of one type in pages by posting the type, together with PageLoader's paging
 * parameters, to /api/Message/message_list, and lets the user mark an unread message as read.
 * Title and type come from intent extras and fall back to an empty title and type "0". Refresh and
 * load-more both go through getData, with PageLoader as the callback. A tap on a row whose dtype
 * is not "1" calls read, which on a code-1 reply sets that row's dtype to "1", redraws it and
 * posts an EventBus message.
 */
package com.evrodor.nanjingtun.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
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
import com.evrodor.nanjingtun.model.Warn;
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
 * Messages of one type ("0" notices, "1" alarms, from the "type" extra), paged. Tapping an unread
 * one marks it read on the server and posts "查看消息" so the messages page reloads its counts.
 */
public class WarnListActivity extends BaseActivity implements OnRefreshLoadmoreListener, BaseAdapter.RecyclerViewListener {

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

    private DeviceAdapter<Warn> mAdapter;
    private final List<Warn> list = new ArrayList<>();
    /**
     * These defaults are used when the "title" or "type" extra is absent; an extra that is present
     * but empty still replaces them.
     */
    private String title = "";
    private String type = "0";
    private PageLoader<Warn> pages;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_warn_list);
    }

    @Override
    protected void getIntentValue() {
        if (getIntent().getStringExtra("title") != null) {
            title = getIntent().getStringExtra("title");
        }
        if (getIntent().getStringExtra("type") != null) {
            type = getIntent().getStringExtra("type");
        }
    }

    @Override
    protected void initView() {
        tvTitle.setText(title);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadmore(true);
        refreshLayout.setOnRefreshLoadmoreListener(this);
        WidgetUtils.initRecyclerView(recyclerView, 1);
        mAdapter = new DeviceAdapter<>(mContext, list, R.layout.item_warn);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        // Created after the adapter and refresh layout because it is given both, and before
        // getData, which reads from it.
        pages = new PageLoader<>(this, null, refreshLayout, mAdapter, Warn.class, title);
        showLoadingDialog("加载中...");
        getData(true);
    }

    private void getData(boolean refresh) {
        // The map from pages is extended with type on every call, so each page of a refresh or
        // load-more asks for the same message type.
        Map<String, String> map = pages.params(refresh);
        map.put("type", type);
        Xutils.post("/api/Message/message_list", map, pages);
    }

    /**
     * Marks one message read; on success the row is redrawn as read and the messages page is told.
     */
    private void read(final Warn warn, final int position) {
        Map<String, String> map = new HashMap<>();
        // A token missing from preferences is sent as an empty string rather than being left out.
        map.put("token", PreUtil.getString(mContext, Constant.TOKEN, ""));
        map.put("id", String.valueOf(warn.getId()));
        Xutils.post("/api/Message/read", map, new Xutils.GetDataCallback() {
            @Override
            public void success(String result) {
                LogTools.error("查看消息", result);
                JSONObject json = (JSONObject) JSON.parse(result);
                // Code 999 hands the message to checkLogin; because 999 is not 1, the else branch
                // below also shows the same msg as a toast.
                if (json.getIntValue("code") == 999) {
                    ActivityUtil.checkLogin(WarnListActivity.this, null, json.getString("msg"));
                }
                if (json.getIntValue("code") == 1) {
                    // Setting dtype to "1" makes onItemClick skip this row from now on; only this
                    // position is redrawn, so the rest of the list is untouched.
                    warn.setDtype("1");
                    mAdapter.notifyItemChanged(position);
                    EventBus.getDefault().post(new MessageEvent("查看消息"));
                } else {
                    ActivityUtil.showToast(mContext, json.getString("msg"));
                }
            }

            // A failed request does nothing, so the row stays unread and can be tapped again.
            @Override
            public void failed(String... args) {

            }
        });
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic() {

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
        // A null dtype, or any value other than "1", counts as unread. Tapping a row that is
        // already read does nothing, and a null item fails the instanceof test.
        if (data instanceof Warn && !"1".equals(((Warn) data).getDtype())) {
            read((Warn) data, position);
        }
    }

    @Override
    public void onItemLongClick(View view, int position, Object data) {

    }
}
