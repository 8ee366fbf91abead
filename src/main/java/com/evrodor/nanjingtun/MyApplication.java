package com.evrodor.nanjingtun;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import com.xuexiang.xui.XUI;

import org.xutils.x;

/**
 * Starts the network library, the toast library and the push client once per process.
 */
public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        //网络请求
        x.Ext.init(this);
        //UI框架（Toast）
        XUI.init(this);
        //推送
        JPushInterface.init(this);
    }
}
