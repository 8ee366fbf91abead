/*
 * Small stand-in for the XUI library (com.xuexiang.xui), which no package registry serves:
 * only the members this app calls.
 */
package com.xuexiang.xui;

import android.app.Application;
import android.content.Context;

/**
 * Keeps the application context for the toasts.
 */
public class XUI {
    private static Application sContext;

    public static void init(Application context) {
        sContext = context;
    }

    public static Context getContext() {
        if (sContext == null) {
            throw new IllegalStateException("XUI.init(Application) must run first");
        }
        return sContext;
    }
}
