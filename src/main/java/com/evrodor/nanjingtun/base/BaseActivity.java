package com.evrodor.nanjingtun.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.evrodor.nanjingtun.utils.ActivityUtil;
import com.evrodor.nanjingtun.utils.AppManager;

/**
 * Base of every screen. onCreate runs getIntentValue, loadViewLayout, the Butter Knife binding,
 * initView, setListener and processLogic in that order.
 */
public abstract class BaseActivity extends FragmentActivity {

    /**
     * This activity, for calls that need a Context or an Activity.
     */
    protected Activity mContext;

    private ProgressDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        AppManager.getAppManager().addActivity(this);
        getIntentValue();
        loadViewLayout();
        ButterKnife.bind(this);
        initView();
        setListener();
        processLogic();
    }

    /**
     * 设置布局
     */
    protected abstract void loadViewLayout();

    /**
     * 初始化控件
     */
    protected abstract void initView();

    /**
     * 获取传递的参数
     */
    protected abstract void getIntentValue();

    /**
     * 业务逻辑
     */
    protected abstract void processLogic();

    /**
     * 设置监听
     */
    protected abstract void setListener();

    /**
     * 显示加载框; a second call only changes the message. Nothing is shown once the activity is
     * finishing.
     */
    @SuppressWarnings("deprecation")
    public void showLoadingDialog(String msg) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (mLoadingDialog == null) {
            mLoadingDialog = new ProgressDialog(this);
            mLoadingDialog.setCanceledOnTouchOutside(false);
        }
        mLoadingDialog.setMessage(msg);
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    /**
     * 关闭加载框; harmless when none is showing.
     */
    public void dismissLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityUtil.onShown(this);
    }

    @Override
    protected void onDestroy() {
        dismissLoadingDialog();
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }
}
