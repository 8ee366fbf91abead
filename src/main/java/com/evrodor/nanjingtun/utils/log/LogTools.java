/*
 * Static logging entry points at four levels; the bodies are empty, so every argument, null
 * included, is accepted and discarded without any check.
 */
package com.evrodor.nanjingtun.utils.log;

// 日志输出已关闭，各方法均不做任何处理
public class LogTools {

    public static void verbose(String TAG, String verbose) {
    }

    public static void debug(String TAG, String debug) {
    }

    public static void info(String TAG, String info) {
    }

    public static void error(String TAG, String error) {
    }

    public static void error(String TAG, int error) {
    }


}
