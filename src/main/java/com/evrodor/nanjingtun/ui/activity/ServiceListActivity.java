/*
 * Shows a paged list of Service entries from the server in a pull-to-refresh RecyclerView, and
 * opens an entry's text in WebviewsActivity when it is tapped. The first load in initView, a pull
 * to refresh, a load-more gesture and a CLOSEWARN MessageEvent all call getData, which posts the
 * current page number. page holds the next page to request and only moves forward after a
 * non-empty response. isRefreshOrLoad tells the callbacks whether to end the refresh or the
 * load-more animation. The activity registers with EventBus in setListener and unregisters in
 * onDestroy.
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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.evrodor.nanjingtun.Constant;
import com.evrodor.nanjingtun.R;
import com.evrodor.nanjingtun.adapter.BaseAdapter;
import com.evrodor.nanjingtun.adapter.DeviceAdapter;
import com.evrodor.nanjingtun.base.BaseActivity;
import com.evrodor.nanjingtun.event.MessageEvent;
import com.evrodor.nanjingtun.model.Service;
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
import org.greenrobot.eventbus.Subscribe;

import razerdp.basepopup.BasePopupWindow;

public class ServiceListActivity<T> extends BaseActivity implements OnRefreshListener, OnRefreshLoadmoreListener, BaseAdapter.RecyclerViewListener {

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
    @BindView(R.id.btn_back)
    Button btnBack;
    /**
     * getData writes the loaded rows into this adapter's own data list.
     */
    private DeviceAdapter<Service> mAdapter;

    private List<Service> list=new ArrayList<>();
    private BasePopupWindow popuWindow;
    /**
     * Next page to request, starting at 1; onRefresh and the CLOSEWARN event set it back to 1.
     */
    private int page=1;
    @Override
    protected void loadViewLayout() {

        setContentView(R.layout.activity_service_list);
    }

    @Override
    protected void getIntentValue() {

    }

    @Override
    protected void initView() {

        tvTitle.setText("常见问题");
        refreshLayout.setEnableLoadmore(true);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshLoadmoreListener(this);
        WidgetUtils.initRecyclerView(recyclerView, 1);
        mAdapter = new DeviceAdapter<>(mContext, list, R.layout.item_order_service);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);

        showLoadingDialog("加载中...");

        getData();
    }
    private void getData(){
        Map<String,String> map=new HashMap<>();
        map.put("token", PreUtil.getString(mContext,Constant.TOKEN,""));
        map.put("page",page+"");
        Xutils.post("/api/User/getproblemlist", map, new Xutils.GetDataCallback() {
            @Override
            public void success(String result) {

                LogTools.error("常见问题", result);
                JSONObject json= (JSONObject) JSON.parse(result);

                // Code 999 goes to ActivityUtil.checkLogin, and because it is not 1 the else
                // branch below also shows the server's msg.
                if(json.getIntValue("code")==999){
                    ActivityUtil.checkLogin(ServiceListActivity.this,null,json.getString("msg"));
                }
                if(json.getIntValue("code")==1){
                    // An empty first page clears the list; a later empty page leaves the adapter and
                    // page unchanged. No no-more-data state is set.
                    if(json.getJSONArray("data")==null ||json.getJSONArray("data").isEmpty()){
                        if(page==1){
                            mAdapter.getData().clear();
                            mAdapter.notifyDataSetChanged();
                        }
                    }else {

                        // list now points at the newly parsed page; the rows are then copied into
                        // the adapter's data.
                        list=JSON.parseArray(json.getJSONArray("data").toString(),Service.class);
                        // Page 1 replaces the shown rows and later pages are appended. Example:
                        // the first load asks for page 1 and moves page to 2, a load-more asks for
                        // 2 and moves it to 3, and a refresh starts again at 1.
                        if (page == 1) {
                            mAdapter.getData().clear();

                            mAdapter.getData().addAll(list);
                        } else {
                            mAdapter.getData().addAll(list);
                        }
                        mAdapter.notifyDataSetChanged();
                        page++;

                        // Re-enables load-more after a page of data arrives.
                        refreshLayout.resetNoMoreData();

                    }

                }else {
                    ActivityUtil.showToast(mContext,json.getString("msg"));
                }

                // The dialog and the refresh animation are ended for every response code, not only
                // for success.
                dismissLoadingDialog();

                if (refreshLayout != null) {
                    // true ends a pull-to-refresh (or the first load), false ends a load-more.
                    if (isRefreshOrLoad) {
                        refreshLayout.finishRefresh();
                    } else {
                        refreshLayout.finishLoadmore();
                    }
                }
            }

            @Override
            public void failed(String... args) {

                dismissLoadingDialog();
                if (refreshLayout != null) {
                    if (isRefreshOrLoad) {
                        refreshLayout.finishRefresh();
                    } else {
                        refreshLayout.finishLoadmore();
                    }
                }
                showError();
            }
        });
    }
    @Override
    protected void setListener() {
        EventBus.getDefault().register(this);
    }
    @Subscribe
    public void onEventMainThread(MessageEvent event){
        switch (event.getMessage()){

            case "CLOSEWARN":
                // Reloads from the first page as a refresh, so the list is replaced and
                // finishRefresh ends the animation.
                page=1;
                isRefreshOrLoad=true;
                getData();
                break;
        }
    }

    @Override
    protected void processLogic() {

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Starts as true, so the first load from initView ends with finishRefresh.
     */
    protected boolean isRefreshOrLoad = true;

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        page=1;
        isRefreshOrLoad = true;
        getData();
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // page is not changed here; it already names the next page after the last successful load.
        isRefreshOrLoad = false;

        getData();
    }




    @OnClick(R.id.btn_back)
    public void onViewClicked() {

        AppManager.getAppManager().finishActivity();
    }

    @Override
    public void onItemClick(View itemView, int pos, Object object) {


        // Clicks on items that are not Service objects do nothing.
        if(object instanceof Service){
            startActivity(new Intent(mContext, WebviewsActivity.class)
                    .putExtra(Constant.TITLE,"常见问题")
                    .putExtra("miaoshu",((Service)object).getMiaoshu().replace("\n","<br>")));

        }

    }

    @Override
    public void onItemLongClick(View itemView, int pos, Object object) {

    }

    private void showError(){

    }
}
