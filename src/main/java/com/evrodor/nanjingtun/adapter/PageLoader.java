package com.evrodor.nanjingtun.adapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evrodor.nanjingtun.Constant;
import com.evrodor.nanjingtun.base.BaseActivity;
import com.evrodor.nanjingtun.base.BaseFragment;
import com.evrodor.nanjingtun.utils.ActivityUtil;
import com.evrodor.nanjingtun.utils.PreUtil;
import com.evrodor.nanjingtun.utils.log.LogTools;
import com.evrodor.nanjingtun.utils.xutil.Xutils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * Pages a list screen's rows from the server into its adapter: page 1 replaces the rows, later
 * pages append, and the page advances only after a non-empty one. Every reply closes the loading
 * dialog (the fragment's, else the activity's) and whichever indicator, refresh or load-more,
 * started the request; any code but 1 toasts the msg, and 999 also goes to checkLogin.
 */
public class PageLoader<T> implements Xutils.GetDataCallback {

    private final BaseActivity activity;
    private final BaseFragment fragment;
    private final SmartRefreshLayout refreshLayout;
    private final BaseAdapter<T> adapter;
    private final Class<T> type;
    private final String tag;
    /**
     * The next page to request; reset to 1 on refresh, advanced only after a non-empty page.
     */
    private int page = 1;
    private boolean isRefreshOrLoad = true;

    public PageLoader(BaseActivity activity, BaseFragment fragment,
                      SmartRefreshLayout refreshLayout, BaseAdapter<T> adapter, Class<T> type, String tag) {
        this.activity = activity;
        this.fragment = fragment;
        this.refreshLayout = refreshLayout;
        this.adapter = adapter;
        this.type = type;
        this.tag = tag;
    }

    /**
     * The token and page of the next request: page 1 for a refresh, the next page for a load-more.
     */
    public Map<String, String> params(boolean refresh) {
        if (refresh) {
            page = 1;
        }
        isRefreshOrLoad = refresh;
        Map<String, String> map = new HashMap<>();
        map.put("token", PreUtil.getString(activity, Constant.TOKEN, ""));
        map.put("page", page + "");
        return map;
    }

    /**
     * Empties the list with no request, as for a user who is logged out.
     */
    public void clear() {
        page = 1;
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        finishLoading();
    }

    @Override
    public void success(String result) {
        finishLoading();
        LogTools.error(tag, result);
        JSONObject json = (JSONObject) JSON.parse(result);
        if (json.getIntValue("code") == 999) {
            ActivityUtil.checkLogin(activity, fragment, json.getString("msg"));
        }
        if (json.getIntValue("code") == 1) {
            JSONArray data = json.getJSONArray("data");
            if (page == 1) {
                adapter.getData().clear();
            }
            if (data != null && !data.isEmpty()) {
                adapter.getData().addAll(JSON.parseArray(data.toJSONString(), type));
                page++;
                refreshLayout.resetNoMoreData();
            }
            adapter.notifyDataSetChanged();
        } else {
            ActivityUtil.showToast(activity, json.getString("msg"));
        }
    }

    @Override
    public void failed(String... args) {
        finishLoading();
    }

    private void finishLoading() {
        if (fragment != null) {
            fragment.dismissLoadingDialog();
        } else {
            activity.dismissLoadingDialog();
        }
        if (isRefreshOrLoad) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadmore();
        }
    }
}
