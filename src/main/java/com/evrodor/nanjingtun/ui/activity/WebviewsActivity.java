/*
 * Shows a block of HTML in a WebView below a title taken from an extra. When the intent carries
 * the HTML itself, it is loaded at once with no request. Otherwise the title is sent as a GET
 * parameter to /api/Commons/article and the returned data.content is loaded. Both paths end in
 * showHtml.
 */
package com.evrodor.nanjingtun.ui.activity;

import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrodor.nanjingtun.Constant;
import com.evrodor.nanjingtun.R;
import com.evrodor.nanjingtun.base.BaseActivity;
import com.evrodor.nanjingtun.utils.ActivityUtil;
import com.evrodor.nanjingtun.utils.AppManager;
import com.evrodor.nanjingtun.utils.log.LogTools;
import com.evrodor.nanjingtun.utils.xutil.Xutils;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows HTML under the title given in the Constant.TITLE extra: the "miaoshu" extra when present,
 * otherwise the server's article of that title.
 */
public class WebviewsActivity extends BaseActivity {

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
    @BindView(R.id.webView)
    WebView webView;

    /**
     * Stays empty when the extra is missing; the empty title is then both shown and sent as the
     * article query.
     */
    private String title = "";

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_webviews);
    }

    @Override
    protected void getIntentValue() {
        if (getIntent().getStringExtra(Constant.TITLE) != null) {
            title = getIntent().getStringExtra(Constant.TITLE);
        }
    }

    @Override
    protected void initView() {
        tvTitle.setText(title);
        String miaoshu = getIntent().getStringExtra("miaoshu");
        // Even an empty "miaoshu" string takes this branch and shows a blank page without asking
        // the server.
        if (miaoshu != null) {
            showHtml(miaoshu);
        } else {
            showLoadingDialog("加载中...");
            getData();
        }
    }

    private void getData() {
        Map<String, String> map = new HashMap<>();
        map.put("title", title);
        Xutils.get("/api/Commons/article", map, new Xutils.GetDataCallback() {
            @Override
            public void success(String result) {
                // Dismissed first in both success and failed, so the dialog closes whatever the
                // outcome.
                dismissLoadingDialog();
                LogTools.error(title, result);
                JSONObject json = (JSONObject) JSON.parse(result);
                // A code other than 1, or a missing data object, shows the server's msg as a toast
                // and leaves the page blank; a missing content field loads an empty page instead.
                if (json.getIntValue("code") == 1 && json.getJSONObject("data") != null) {
                    String content = json.getJSONObject("data").getString("content");
                    showHtml(content == null ? "" : content);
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

    private void showHtml(String html) {
        // With a null base URL, relative links and image paths in the HTML have nothing to resolve
        // against; the text is read as UTF-8.
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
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
}
