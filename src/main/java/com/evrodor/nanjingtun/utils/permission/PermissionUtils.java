/*
 * Defines two fixed Android runtime-permission sets, storage and camera-plus-storage, each with
 * its own request code and rationale text, and wraps EasyPermissions to check or request them.
 * Requests are asynchronous: the outcome comes back to the Activity's permission-result handling
 * under the request code, so 10001 and 10004 must stay different.
 */
package com.evrodor.nanjingtun.utils.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * @ClassName 这是一个辅助类，直接调用
 */
public class PermissionUtils {
    public final static String TITLE = "提醒";

    //////////////////////SD权限///////////////////////
    //sd卡权限code值,此值可自定义
    public static final int PERMISSION_STORAGE_CODE = 10001;
    //sd卡权限提示msg
    public static final String PERMISSION_STORAGE_MSG = "此app需要获取SD卡读取权限";
    //sd卡权限，数组可以添加多个权限
    public static final String[] PERMISSION_STORAGE = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };


    //////////////////////CAMERA权限///////////////////////
    //相机权限code值,此值可自定义
    public static final int PERMISSION__CAMERA_CODE = 10004;
    //相机权限提示msg
    public static final String PERMISSION__CAMERA_MSG = "此app需要获取相机、读写权限";
    //相机权限，数组可以添加多个权限
    public static final String[] PERMISSION__CAMERA = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };


    /**
     * 判断是否有SD权限
     *
     * @param context     上下文
     * @return true:代表已具备当前权限，false:代表不具备当前权限
     */
    public static boolean hasStoragePermission(Context context) {
        return hasPermissions(context, PERMISSION_STORAGE);
    }

    /**
     * 申请SD权限
     *
     * @param context 上下文
     */
    public static void resuestStoragePermission(Activity context) {
        // Needs an Activity rather than a Context, because the system permission dialog and its
        // result are tied to an Activity.
        resuestPermissions(context, PERMISSION_STORAGE_MSG, PERMISSION_STORAGE_CODE, PERMISSION_STORAGE);
    }




    /**
     * 判断是否有相机、读写权限
     *
     * @param context     上下文
     * @return true:代表已具备当前权限，false:代表不具备当前权限
     */
    public static boolean hasCameraPermission(Context context) {
        // Checks the camera together with both storage permissions, so a granted camera alone
        // still returns false.
        return hasPermissions(context, PERMISSION__CAMERA);
    }

    /**
     * 申请相机、读写权限
     *
     * @param context 上下文
     */
    public static void resuestCameraPermission(Activity context) {
        resuestPermissions(context, PERMISSION__CAMERA_MSG, PERMISSION__CAMERA_CODE, PERMISSION__CAMERA);
    }


    //////////////////////////////////////////////////////////////


    /**
     * 检查是否具备权限
     *
     * @param perms 权限列表
     */
    public static boolean hasPermissions(Context context, String... perms) {
        // EasyPermissions answers true only when every listed permission is granted, so the
        // storage check fails if either read or write is missing.
        return EasyPermissions.hasPermissions(context, perms);
    }

    /**
     * 申请指定的权限
     *
     * @param perms       请求的权限列表
     * @param msg         请求的提示
     * @param requestCode 申请code
     */
    private static void resuestPermissions(Activity context, String msg, int requestCode, String... perms) {
        // msg is the rationale text EasyPermissions shows when it has to explain the request,
        // typically after an earlier denial.
        EasyPermissions.requestPermissions(context, msg, requestCode, perms);
    }


}
