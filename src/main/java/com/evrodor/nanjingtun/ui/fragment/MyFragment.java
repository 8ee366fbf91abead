/*
 * Shows the signed-in user's profile header and routes taps on the menu entries to other screens.
 * A stored token decides whether the avatar, name and mobile show or the login prompt shows.
 * getData posts the token to the user-info endpoint, fills the header and stores the mobile
 * number. It runs once on first load, again on each pull-to-refresh, and again when one of three
 * EventBus messages arrives. The EventBus registration made in initListener is removed in
 * onDestroy.
 */
package com.evrodor.nanjingtun.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.evrodor.nanjingtun.base.BaseFragment;
import com.evrodor.nanjingtun.event.MessageEvent;
import com.evrodor.nanjingtun.ui.activity.DeviceListActivity;
import com.evrodor.nanjingtun.ui.activity.LoginActivity;
import com.evrodor.nanjingtun.ui.activity.MyProfileActivity;
import com.evrodor.nanjingtun.ui.activity.ServiceListActivity;
import com.evrodor.nanjingtun.ui.activity.SettingActivity;
import com.evrodor.nanjingtun.ui.activity.TalkListActivity;
import com.evrodor.nanjingtun.ui.activity.WebviewsActivity;
import com.evrodor.nanjingtun.utils.ActivityUtil;
import com.evrodor.nanjingtun.utils.PreUtil;
import com.evrodor.nanjingtun.utils.log.LogTools;
import com.evrodor.nanjingtun.utils.xutil.Xutils;
import com.xuexiang.xui.widget.imageview.RadiusImageView;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyFragment extends BaseFragment implements OnRefreshListener {


    @BindView(R.id.head)
    RadiusImageView head;
    @BindView(R.id.username)
    TextView username;
    @BindView(R.id.mobile)
    TextView mobile;
    @BindView(R.id.ll_top)
    RelativeLayout llTop;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.login)
    TextView login;
    @BindView(R.id.ll_shop)
    TextView llShop;
    @BindView(R.id.ll_address)
    TextView llAddress;
    @BindView(R.id.ll_store)
    TextView llStore;
    @BindView(R.id.logo)
    ImageView logo;
    @BindView(R.id.ll_service)
    TextView llService;
    private Context context;
    /**
     * One set of Glide options shared by every avatar load: the same placeholder image shows while
     * loading and after a failed load, and the fade is turned off.
     */
    RequestOptions OPTIONS = new RequestOptions().placeholder(R.mipmap.pictures_no).error(R.mipmap.pictures_no).dontAnimate();

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        // Inflating with a null parent means the layout root's own layout params are not resolved
        // against the container.
        return inflater.inflate(R.layout.fragment_my, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initListener() {
        //注册事件
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Only pull-down refresh stays on. Load-more and over-scroll are off because the page has
        // a single fixed header to reload.
        refreshLayout.setEnableAutoLoadmore(false);//关闭自动加载
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setEnableAutoLoadmore(false);
        refreshLayout.setEnableOverScrollDrag(false);//禁止越界拖动
        refreshLayout.setEnableRefresh(true);//开启下拉刷新
        refreshLayout.setOnRefreshListener(this);
        // The dialog stays up until one of getData's callbacks runs.
        showLoadingDialog("加载中...");
        getData();
    }



    @Subscribe
    public void onEventMainThread(MessageEvent event) {
        String msg = event.getMessage();
        switch (msg) {
            case "LOGOUT":
            case "更新用户信息":
            case "设置手机号":
                getData();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The Context is kept so getData, its callbacks and the click handler can use it for
        // preferences, Glide and intents.
        this.context = context;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // The spinner started by the pull is stopped by finishRefresh in either callback of
        // getData.
        getData();
    }

    private void getData() {
        // An empty stored token counts as signed out. The header toggles at once, but the request
        // below is still sent, with an empty token in that case.
        if ("".equals(PreUtil.getString(context, Constant.TOKEN, ""))) {
            head.setVisibility(View.GONE);
            username.setVisibility(View.GONE);
            mobile.setVisibility(View.GONE);
            login.setVisibility(View.VISIBLE);
        } else {
            head.setVisibility(View.VISIBLE);
            username.setVisibility(View.VISIBLE);
            mobile.setVisibility(View.VISIBLE);
            login.setVisibility(View.GONE);
        }
        // Both callbacks close the dialog and the refresh indicator.
        Map<String, String> map = new HashMap<>();
        map.put("token", PreUtil.getString(context, Constant.TOKEN, ""));
        Xutils.post("/api/User/getinfo", map, new Xutils.GetDataCallback() {
            @Override
            public void success(String result) {
                dismissLoadingDialog();
                refreshLayout.finishRefresh();
                LogTools.error("用户信息", result);
                // The cast assumes the response body is a JSON object; a JSON array or plain value
                // would throw ClassCastException here.
                JSONObject object = (JSONObject) JSON.parse(result);
                // Code 999 goes to the login check. The result then still reaches the test below,
                // and because 999 is not 1 the else branch also shows the same msg as a toast.
                if (object.getIntValue("code") == 999) {
                    ActivityUtil.checkLogin(getActivity(), MyFragment.this, object.getString("msg"));
                }
                if (object.getIntValue("code") == 1) {
                    // Only "data" is null-checked. "user_info" is assumed present; a null "avatar"
                    // shows the placeholder.
                    if (object.getJSONObject("data") != null) {
                        JSONObject jsonObject = object.getJSONObject("data");
                        username.setText(jsonObject.getJSONObject("user_info").getString("nickname"));
                        mobile.setText(jsonObject.getJSONObject("user_info").getString("mobile"));
                        // The mobile number is saved to preferences so other screens can read it
                        // without asking the server again.
                        PreUtil.putString(context, Constant.MOBILE, jsonObject.getJSONObject("user_info").getString("mobile"));
                        if (jsonObject.getJSONObject("user_info").getString("avatar") == null) {
                            head.setImageResource(R.mipmap.pictures_no);
                        } else if (jsonObject.getJSONObject("user_info").getString("avatar").startsWith("http")) {
                            Glide.with(context).load(jsonObject.getJSONObject("user_info").getString("avatar")).apply(OPTIONS).into(head);
                        } else {
                            Glide.with(context).load(Constant.BASE_URL + jsonObject.getJSONObject("user_info").getString("avatar")).apply(OPTIONS).into(head);
                        }
                    }
                } else {
                    ActivityUtil.showToast(context, object.getString("msg"));
                }
            }

            @Override
            public void failed(String... errMsg) {
                dismissLoadingDialog();
                refreshLayout.finishRefresh();
            }
        });
    }

    /**
     * ll_version is bound only for clicks and has no field in this class.
     */
    @OnClick({R.id.ll_top, R.id.ll_shop, R.id.ll_address, R.id.ll_store, R.id.ll_version, R.id.ll_service})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_shop:
                // This entry and the next three open LoginActivity while signed out and open their
                // target screen once a token is stored. The settings and about entries open
                // without any token check.
                if ("".equals(PreUtil.getString(context, Constant.TOKEN, ""))) {
                    startActivity(new Intent(context, LoginActivity.class));
                } else {
                    startActivity(new Intent(context, DeviceListActivity.class));
                }
                break;
            case R.id.ll_address:
                if ("".equals(PreUtil.getString(context, Constant.TOKEN, ""))) {
                    startActivity(new Intent(context, LoginActivity.class));
                } else {
                    startActivity(new Intent(context, TalkListActivity.class));
                }
                break;
            case R.id.ll_store:
                if ("".equals(PreUtil.getString(context, Constant.TOKEN, ""))) {
                    startActivity(new Intent(context, LoginActivity.class));
                } else {
                    startActivity(new Intent(context, ServiceListActivity.class));
                }
                break;
            case R.id.ll_top:
                if ("".equals(PreUtil.getString(context, Constant.TOKEN, ""))) {
                    startActivity(new Intent(context, LoginActivity.class));
                } else {
                    startActivity(new Intent(context, MyProfileActivity.class));
                }
                break;
            case R.id.ll_version:
                startActivity(new Intent(context, SettingActivity.class));
                break;
            case R.id.ll_service:
                // The web screen gets its title through the Constant.TITLE extra.
                startActivity(new Intent(context, WebviewsActivity.class).putExtra(Constant.TITLE, "关于我们"));
                break;
            default:
                break;
        }
    }
}
