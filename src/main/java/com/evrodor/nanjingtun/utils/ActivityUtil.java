package com.evrodor.nanjingtun.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import cn.jpush.android.api.JPushInterface;

import com.evrodor.nanjingtun.Constant;
import com.evrodor.nanjingtun.push.TagAliasOperatorHelper;
import com.evrodor.nanjingtun.ui.activity.LoginActivity;
import com.evrodor.nanjingtun.utils.toast.XToastUtils;

import org.xutils.x;

/**
 * Small helpers shared by the screens: input checks, toasts, version, login and push alias.
 */
public class ActivityUtil {

    /**
     * True for null, empty or whitespace-only text.
     */
    public static boolean isSpace(String s) {
        return s == null || s.trim().length() == 0;
    }

    /**
     * 提示信息; empty messages are not shown.
     */
    public static void showToast(Context context, String msg) {
        if (isSpace(msg)) {
            return;
        }
        XToastUtils.toast(msg);
    }

    /**
     * 校验手机号：11位，以1开头。Toasts and returns false when it is empty or malformed.
     */
    public static boolean isMobile(Context context, String mobile) {
        if (isSpace(mobile)) {
            showToast(context, "请输入手机号");
            return false;
        }
        if (!mobile.trim().matches("1\\d{10}")) {
            showToast(context, "请输入正确的手机号");
            return false;
        }
        return true;
    }

    /**
     * Toasts msg and returns false when the field is empty.
     */
    public static boolean isNotNull(Context context, EditText editText, String msg) {
        return isNotNull(context, editText.getText().toString(), msg);
    }

    public static boolean isNotNull(Context context, String text, String msg) {
        if (isSpace(text)) {
            showToast(context, msg);
            return false;
        }
        return true;
    }

    /**
     * 判断网络是否可用; toasts when it is not.
     */
    @SuppressWarnings("deprecation")
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            return true;
        }
        showToast(context, "网络不可用，请检查网络设置");
        return false;
    }

    /**
     * 版本名称, "" when unknown.
     */
    public static String getVersion(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    /**
     * 版本号, 0 when unknown.
     */
    @SuppressWarnings("deprecation")
    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * The screen that opened the login, until it shows again: AppManager knows the login screen
     * only once it is created, and its other 999 replies may come before that.
     */
    private static Activity loginOpener;

    /**
     * For a code 999 reply: clears the token and opens LoginActivity (for a result to the fragment
     * when one is given), unless a LoginActivity is already open or opening. The caller shows msg.
     */
    public static void checkLogin(Activity activity, Fragment fragment, String msg) {
        if (activity == null) {
            return;
        }
        PreUtil.putString(activity, Constant.TOKEN, "");
        if (activity == loginOpener || AppManager.getAppManager().hasActivity(LoginActivity.class)) {
            return;
        }
        loginOpener = activity;
        if (fragment != null) {
            LoginActivity.intentInstance(activity, fragment);
        } else {
            LoginActivity.intentInstance(activity);
        }
    }

    /**
     * BaseActivity calls this when a screen shows, so the screen that opened the login may open it
     * again.
     */
    public static void onShown(Activity activity) {
        if (activity == loginOpener) {
            loginOpener = null;
        }
    }

    /**
     * 设置推送别名
     */
    public static void setTagAlias(String alias) {
        // 检查 id 是否注册
        if (JPushInterface.getRegistrationID(x.app()).isEmpty()) {
            JPushInterface.init(x.app());
        }
        TagAliasOperatorHelper.sequence++;
        TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
        tagAliasBean.action = 2;
        tagAliasBean.alias = alias;
        tagAliasBean.isAliasAction = true;
        TagAliasOperatorHelper.getInstance().handleAction(x.app(), TagAliasOperatorHelper.sequence, tagAliasBean);
    }

    /**
     * 删除推送别名
     */
    public static void deleteTagAlias(String alias) {
        TagAliasOperatorHelper.sequence++;
        TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
        tagAliasBean.action = 3;
        tagAliasBean.alias = alias;
        tagAliasBean.isAliasAction = true;
        TagAliasOperatorHelper.getInstance().handleAction(x.app(), TagAliasOperatorHelper.sequence, tagAliasBean);
    }
}
