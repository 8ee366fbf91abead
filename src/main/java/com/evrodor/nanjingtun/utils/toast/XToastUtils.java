/*
 * Static helpers that show XToast messages in five styles, normal, error, success, info and
 * warning, each built from either text or a string resource id, with or without a duration. Every
 * call takes its context from XUI.getContext(), so XUI must be set up before the first toast. The
 * static block applies one global XToast configuration when the class is first used.
 */
package com.evrodor.nanjingtun.utils.toast;

import com.xuexiang.xui.XUI;
import com.xuexiang.xui.widget.toast.XToast;

/**
 * Toast工具类
 *
 */
public final class XToastUtils {
    static {
        // Runs once at class initialization, before any of the methods below can run;
        // allowQueue(false) turns off queuing of toasts.
        XToast.Config.get().setAlpha(200).allowQueue(false);
    }

    /**
     * Throws even when the constructor is reached through reflection, which keeps the class
     * static-only.
     */
    private XToastUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }


    ///////////////////////////////////////////////////////////////////////////
    // 通用的Toast
    ///////////////////////////////////////////////////////////////////////////
    public static void toast(CharSequence text) {
        // No Activity is needed because the context comes from XUI, and show() is called
        // immediately on the new toast.
        XToast.normal(XUI.getContext(), text).show();
    }

    /**
     * resId is a resource id, not a number to print; the int overloads are chosen whenever an int
     * is passed.
     */
    public static void toast(int resId) {
        XToast.normal(XUI.getContext(), resId).show();
    }

    /**
     * duration is passed to XToast unchanged, and the overloads without it use XToast's default.
     */
    public static void toast(CharSequence text, int duration) {
        XToast.normal(XUI.getContext(), text, duration).show();
    }

    public static void toast(int resId, int duration) {
        XToast.normal(XUI.getContext(), resId, duration).show();
    }

    ///////////////////////////////////////////////////////////////////////////
    // 错误Toast
    ///////////////////////////////////////////////////////////////////////////
    public static void error(CharSequence text) {
        // Follows the same calling pattern as toast and differs only in the XToast style.
        XToast.error(XUI.getContext(), text).show();
    }

    public static void error(int resId) {
        XToast.error(XUI.getContext(), resId).show();
    }

    public static void error(CharSequence text, int duration) {
        XToast.error(XUI.getContext(), text, duration).show();
    }

    public static void error(int resId, int duration) {
        XToast.error(XUI.getContext(), resId, duration).show();
    }

    ///////////////////////////////////////////////////////////////////////////
    // 成功Toast
    ///////////////////////////////////////////////////////////////////////////
    public static void success(CharSequence text) {
        XToast.success(XUI.getContext(), text).show();
    }

    public static void success(int resId) {
        XToast.success(XUI.getContext(), resId).show();
    }

    public static void success(CharSequence text, int duration) {
        XToast.success(XUI.getContext(), text, duration).show();
    }

    public static void success(int resId, int duration) {
        XToast.success(XUI.getContext(), resId, duration).show();
    }

    ///////////////////////////////////////////////////////////////////////////
    // 信息Toast
    ///////////////////////////////////////////////////////////////////////////
    public static void info(CharSequence text) {
        XToast.info(XUI.getContext(), text).show();
    }

    public static void info(int resId) {
        XToast.info(XUI.getContext(), resId).show();
    }

    public static void info(CharSequence text, int duration) {
        XToast.info(XUI.getContext(), text, duration).show();
    }

    public static void info(int resId, int duration) {
        XToast.info(XUI.getContext(), resId, duration).show();
    }

    ///////////////////////////////////////////////////////////////////////////
    // 警告Toast
    ///////////////////////////////////////////////////////////////////////////
    public static void warning(CharSequence text) {
        XToast.warning(XUI.getContext(), text).show();
    }

    public static void warning(int resId) {
        XToast.warning(XUI.getContext(), resId).show();
    }

    public static void warning(CharSequence text, int duration) {
        XToast.warning(XUI.getContext(), text, duration).show();
    }

    public static void warning(int resId, int duration) {
        XToast.warning(XUI.getContext(), resId, duration).show();
    }
}
