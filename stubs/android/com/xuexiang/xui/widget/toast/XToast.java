/*
 * Small stand-in for the XUI library (com.xuexiang.xui), which no package registry serves:
 * only the members this app calls.
 */
package com.xuexiang.xui.widget.toast;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Toasts whose background colour tells the kind: grey normal, red error, green success, blue
 * info, orange warning; the text is white.
 */
public class XToast {
    private static final int NORMAL = 0xFF353A3E;
    private static final int ERROR = 0xFFD50000;
    private static final int SUCCESS = 0xFF388E3C;
    private static final int INFO = 0xFF3F51B5;
    private static final int WARNING = 0xFFFFA900;

    private static Toast lastToast;

    public static Toast normal(Context context, CharSequence message) {
        return make(context, message, Toast.LENGTH_SHORT, NORMAL);
    }

    public static Toast normal(Context context, int message) {
        return make(context, context.getText(message), Toast.LENGTH_SHORT, NORMAL);
    }

    public static Toast normal(Context context, CharSequence message, int duration) {
        return make(context, message, duration, NORMAL);
    }

    public static Toast normal(Context context, int message, int duration) {
        return make(context, context.getText(message), duration, NORMAL);
    }

    public static Toast error(Context context, CharSequence message) {
        return make(context, message, Toast.LENGTH_SHORT, ERROR);
    }

    public static Toast error(Context context, int message) {
        return make(context, context.getText(message), Toast.LENGTH_SHORT, ERROR);
    }

    public static Toast error(Context context, CharSequence message, int duration) {
        return make(context, message, duration, ERROR);
    }

    public static Toast error(Context context, int message, int duration) {
        return make(context, context.getText(message), duration, ERROR);
    }

    public static Toast success(Context context, CharSequence message) {
        return make(context, message, Toast.LENGTH_SHORT, SUCCESS);
    }

    public static Toast success(Context context, int message) {
        return make(context, context.getText(message), Toast.LENGTH_SHORT, SUCCESS);
    }

    public static Toast success(Context context, CharSequence message, int duration) {
        return make(context, message, duration, SUCCESS);
    }

    public static Toast success(Context context, int message, int duration) {
        return make(context, context.getText(message), duration, SUCCESS);
    }

    public static Toast info(Context context, CharSequence message) {
        return make(context, message, Toast.LENGTH_SHORT, INFO);
    }

    public static Toast info(Context context, int message) {
        return make(context, context.getText(message), Toast.LENGTH_SHORT, INFO);
    }

    public static Toast info(Context context, CharSequence message, int duration) {
        return make(context, message, duration, INFO);
    }

    public static Toast info(Context context, int message, int duration) {
        return make(context, context.getText(message), duration, INFO);
    }

    public static Toast warning(Context context, CharSequence message) {
        return make(context, message, Toast.LENGTH_SHORT, WARNING);
    }

    public static Toast warning(Context context, int message) {
        return make(context, context.getText(message), Toast.LENGTH_SHORT, WARNING);
    }

    public static Toast warning(Context context, CharSequence message, int duration) {
        return make(context, message, duration, WARNING);
    }

    public static Toast warning(Context context, int message, int duration) {
        return make(context, context.getText(message), duration, WARNING);
    }

    /**
     * A text toast (so its text stays readable through Toast) given a rounded view in the kind's
     * colour. Without queueing, the previous toast is cancelled first.
     */
    @SuppressWarnings("deprecation")
    private static Toast make(Context context, CharSequence message, int duration, int color) {
        if (!Config.get().allowQueue && lastToast != null) {
            lastToast.cancel();
        }
        Toast toast = Toast.makeText(context, message, duration);
        float density = context.getResources().getDisplayMetrics().density;
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        background.setAlpha(Config.get().alpha);
        background.setCornerRadius(8 * density);
        // Error, success, info and warning toasts here show only text, while XUI's XToast adds an
        // icon to those four kinds by default.
        TextView view = new TextView(context);
        view.setText(message);
        view.setTextColor(Color.WHITE);
        view.setTextSize(15);
        view.setGravity(Gravity.CENTER);
        view.setPadding((int) (16 * density), (int) (10 * density), (int) (16 * density), (int) (10 * density));
        view.setBackground(background);
        toast.setView(view);
        lastToast = toast;
        return toast;
    }

    /**
     * Settings for every toast made afterwards.
     */
    public static class Config {
        private static final Config INSTANCE = new Config();
        private int alpha = 255;
        private boolean allowQueue = true;

        public static Config get() {
            return INSTANCE;
        }

        /**
         * Background alpha, 0 to 255.
         */
        public Config setAlpha(int alpha) {
            this.alpha = alpha;
            return this;
        }

        /**
         * false cancels the showing toast when a new one is made.
         */
        public Config allowQueue(boolean allowQueue) {
            this.allowQueue = allowQueue;
            return this;
        }
    }
}
