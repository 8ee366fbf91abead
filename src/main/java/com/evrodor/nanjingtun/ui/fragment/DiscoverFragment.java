/*
 * Shows a message overview screen with two summary rows, a notice row and an alarm row, each with
 * an unread-count badge, the latest message text and its time, all filled from one POST to
 * /api/Message/index. Pull-to-refresh, pull-up load, becoming visible to the user, and an EventBus
 * MessageEvent all lead into getData. Its callback closes the refresh or load-more animation
 * chosen by the shared isRefreshOrLoad flag, then updates the rows. Tapping a row opens
 * WarnListActivity with a title and a type code. The fragment registers on EventBus in
 * initListener, unregisters in onDestroy, and needs onAttach to have stored the context before a
 * request reads the token.
 */
package com.evrodor.nanjingtun.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.evrodor.nanjingtun.Constant;
import com.evrodor.nanjingtun.R;
import com.evrodor.nanjingtun.base.BaseFragment;
import com.evrodor.nanjingtun.event.MessageEvent;
import com.evrodor.nanjingtun.ui.activity.WarnListActivity;
import com.evrodor.nanjingtun.utils.ActivityUtil;
import com.evrodor.nanjingtun.utils.PreUtil;
import com.evrodor.nanjingtun.utils.log.LogTools;
import com.evrodor.nanjingtun.utils.xutil.Xutils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DiscoverFragment extends BaseFragment implements OnRefreshLoadmoreListener {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_title_right)
    ImageView ivTitleRight;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.right)
    LinearLayout right;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.pic)
    ImageView pic;
    @BindView(R.id.number)
    TextView number;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.pic1)
    ImageView pic1;
    @BindView(R.id.tv_title1)
    TextView tvTitle1;
    @BindView(R.id.number1)
    TextView number1;
    @BindView(R.id.tv_status1)
    TextView tvStatus1;
    @BindView(R.id.tv_time1)
    TextView tvTime1;
    @BindView(R.id.ll_warn)
    RelativeLayout llWarn;
    @BindView(R.id.ll_notice)
    LinearLayout llNotice;
    /**
     * Set to 1 on every refresh and on every event-driven reload; onLoadmore leaves it unchanged.
     */
    private int page;
    /**
     * True when the pending request came from a refresh and false for load-more. Both getData
     * callbacks read it to choose between finishRefresh and finishLoadmore, so it must be set
     * before getData is called.
     */
    protected boolean isRefreshOrLoad = true;

    /**
     * Stored in onAttach and null before that. setUserVisibleHint uses the null case to skip
     * requests made before the fragment has a host.
     */
    private Context context;
    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        // Inflates with no parent, so the root's layout params in the XML are not resolved against
        // a container here.
        return inflater.inflate(R.layout.fragment_discover, null);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initListener() {
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        tvTitle.setText("消息管理");
        refreshLayout.setEnableLoadmore(true);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshLoadmoreListener(this);
        // The loading dialog shown here is closed by both the success and the failure callback of
        // getData.
        showLoadingDialog("加载中...");
        // The first load goes through onRefresh, so page and isRefreshOrLoad are reset the same
        // way as for a user pull-down.
        onRefresh(refreshLayout);
    }

    /**
     * fragment预加载
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // The context check skips the request when the hint arrives before onAttach, since
            // getData reads the token through context.
            if (context != null) {
                //在这里请求数据。
                onRefresh(refreshLayout);
            }
            Log.e("---fragment", "当前fragment获得焦点");
        } else {
            Log.e("---fragment", "当前fragment非焦点");
        }
    }

    /**
     * Posts the stored token and renders both summary rows from the response; the token defaults
     * to an empty string when none is saved.
     */
    private void getData() {
        Map<String, String> map = new HashMap<>();
        map.put("token", PreUtil.getString(context, Constant.TOKEN, ""));

        Xutils.post("/api/Message/index", map, new Xutils.GetDataCallback() {
            @Override
            public void success(String response) {
                // The dialog and the animation are closed first, so they stop whatever the
                // response code turns out to be.
                dismissLoadingDialog();
                if (refreshLayout != null) {
                    if (isRefreshOrLoad) {
                        refreshLayout.finishRefresh();
                    } else {
                        refreshLayout.finishLoadmore();
                    }
                }
                LogTools.error("消息页面", response);
                JSONObject jsonObj = (JSONObject) JSON.parse(response);
                // Code 999 hands off to ActivityUtil.checkLogin with the server message. Because
                // 999 is not 1, the same response also reaches the toast in the final else.
                if (jsonObj.getIntValue("code") == 999) {
                    //跳转登录
                    ActivityUtil.checkLogin(getActivity(), DiscoverFragment.this, jsonObj.getString("msg"));
                }
                if (jsonObj.getIntValue("code") == 1) {
                    // A missing notice_message object resets the row to the placeholder text, with
                    // no badge and no time.
                    if (jsonObj.getJSONObject("data").getJSONObject("notice_message") != null) {
                        // The badge shows the count as text only when notice_count is nonzero. For
                        // example, notice_count 3 shows "3", while 0 hides the badge.
                        if (jsonObj.getJSONObject("data").getInteger("notice_count") != 0) {
                            number.setVisibility(View.VISIBLE);
                            number.setText(jsonObj.getJSONObject("data").getString("notice_count"));
                        } else {
                            number.setVisibility(View.GONE);
                        }
                        // Text and time are cleared rather than skipped when ActivityUtil.isSpace
                        // flags the value, so a value from an earlier response is not left on
                        // screen.
                        if (!ActivityUtil.isSpace(jsonObj.getJSONObject("data").getJSONObject("notice_message").getString("message"))) {
                            tvStatus.setText(jsonObj.getJSONObject("data").getJSONObject("notice_message").getString("message"));
                        } else {
                            tvStatus.setText("");
                        }
                        if (!ActivityUtil.isSpace(jsonObj.getJSONObject("data").getJSONObject("notice_message").getString("create_time"))) {
                            tvTime.setText(jsonObj.getJSONObject("data").getJSONObject("notice_message").getString("create_time"));
                        } else {
                            tvTime.setText("");
                        }
                    } else {
                        number.setVisibility(View.GONE);
                        tvStatus.setText("暂无消息");
                        tvTime.setText("");
                    }
                    // Same handling as the notice block, applied to alarm_message, alarm_count and
                    // the second row's views.
                    if (jsonObj.getJSONObject("data").getJSONObject("alarm_message") != null) {
                        if (jsonObj.getJSONObject("data").getInteger("alarm_count") != 0) {
                            number1.setVisibility(View.VISIBLE);
                            number1.setText(jsonObj.getJSONObject("data").getString("alarm_count"));
                        } else {
                            number1.setVisibility(View.GONE);
                        }
                        if (!ActivityUtil.isSpace(jsonObj.getJSONObject("data").getJSONObject("alarm_message").getString("message"))) {
                            tvStatus1.setText(jsonObj.getJSONObject("data").getJSONObject("alarm_message").getString("message"));
                        } else {
                            tvStatus1.setText("");
                        }
                        if (!ActivityUtil.isSpace(jsonObj.getJSONObject("data").getJSONObject("alarm_message").getString("create_time"))) {
                            tvTime1.setText(jsonObj.getJSONObject("data").getJSONObject("alarm_message").getString("create_time"));
                        } else {
                            tvTime1.setText("");
                        }
                    } else {
                        number1.setVisibility(View.GONE);
                        tvStatus1.setText("暂无消息");
                        tvTime1.setText("");
                    }
                } else {
                    // Any code other than 1 shows the server's msg as a toast.
                    ActivityUtil.showToast(context, jsonObj.getString("msg"));
                }
            }

            @Override
            public void failed(String... msg) {
                // On failure only the dialog and the animation are closed; the rows keep their
                // previous contents.
                dismissLoadingDialog();
                if (refreshLayout != null) {
                    if (isRefreshOrLoad) {
                        refreshLayout.finishRefresh();
                    } else {
                        refreshLayout.finishLoadmore();
                    }
                }
            }
        });
    }

    //接收EventBus消息
    @Subscribe
    public void onEventMainThread(MessageEvent event) {
        String message = event.getMessage();
        // Only the "查看消息" message triggers a reload. It is done as a refresh, so the same
        // finishing path is used; other messages are ignored.
        switch (message) {
            case "查看消息":
                page = 1;
                isRefreshOrLoad = true;
                getData();
                break;
            default:
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    //下拉刷新
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        page = 1;
        isRefreshOrLoad = true;
        getData();
    }

    //上拉加载
    @Override
    public void onLoadmore(@NonNull RefreshLayout refreshLayout) {
        // Keeps page as it is and marks the request as a load-more, so the callback calls
        // finishLoadmore.
        isRefreshOrLoad = false;
        getData();
    }

    @OnClick({R.id.ll_warn, R.id.ll_notice})
    public void onViewClicked(View view) {
        // Both rows open WarnListActivity, each with its own title extra; the alarm row passes
        // type "1" and the notice row passes type "0".
        switch (view.getId()) {
            case R.id.ll_warn:
                startActivity(new Intent(context, WarnListActivity.class).putExtra("title", "告警消息").putExtra("type", "1"));
                break;
            case R.id.ll_notice:
                startActivity(new Intent(context, WarnListActivity.class).putExtra("title", "通知信息").putExtra("type", "0"));
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering balances the register call in initListener. Without it, EventBus would
        // keep holding and delivering to a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }
}
