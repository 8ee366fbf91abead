/*
 * Drives the settings screen: it shows the app version and cache size, opens web pages for the
 * agreement and privacy policy, and asks for confirmation through a popup before clearing the
 * cache, logging out or deleting the account. Confirmations come back through onPopuWindowClick,
 * which picks the action by comparing the popup's data text with the prompt strings used in
 * onViewClicked, so both places must be edited together. Logout and account deletion both blank
 * the stored token, user id, level and mobile, post a LOGOUT event, open the login screen and
 * close this screen and MainActivity. The version check asks the server for the newest build and
 * downloads it once storage permission is granted. Installation starts when an update_version
 * event arrives over EventBus, which is registered in setListener and released in onDestroy.
 */
package com.evrodor.nanjingtun.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrodor.nanjingtun.Constant;
import com.evrodor.nanjingtun.MainActivity;
import com.evrodor.nanjingtun.R;
import com.evrodor.nanjingtun.base.BaseActivity;
import com.evrodor.nanjingtun.callback.OnPopuClickListener;
import com.evrodor.nanjingtun.event.MessageEvent;
import com.evrodor.nanjingtun.utils.ActivityUtil;
import com.evrodor.nanjingtun.utils.AppManager;
import com.evrodor.nanjingtun.utils.DataCleanManager;
import com.evrodor.nanjingtun.utils.DownloadTask;
import com.evrodor.nanjingtun.utils.PreUtil;
import com.evrodor.nanjingtun.utils.log.LogTools;
import com.evrodor.nanjingtun.utils.xutil.Xutils;
import com.evrodor.nanjingtun.view.UnbindPopWindow;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import razerdp.basepopup.BasePopupWindow;

/**
 * Settings screen that is also the popup listener, so every UnbindPopWindow built here with this
 * as its last argument reports button presses to onPopuWindowClick.
 */
public class SettingActivity<T> extends BaseActivity implements OnPopuClickListener {

    @BindView(R.id.btn_back)
    Button btnBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.iv_title_right)
    ImageView ivTitleRight;
    @BindView(R.id.right)
    LinearLayout right;
    @BindView(R.id.cache)
    TextView cache;
    @BindView(R.id.version)
    TextView version;
    @BindView(R.id.ll_policy)
    LinearLayout llPolicy;
    @BindView(R.id.ll_agreement)
    LinearLayout llAgreement;
    @BindView(R.id.ll_cache)
    LinearLayout llCache;
    @BindView(R.id.ll_version)
    LinearLayout llVersion;
    @BindView(R.id.ll_logout)
    LinearLayout llLogout;
    @BindView(R.id.ll_cancel)
    LinearLayout llCancel;
    /**
     * Holds the most recently shown confirmation popup; each popup-opening click replaces it, and
     * onPopuWindowClick dismisses whichever popup it currently points to.
     */
    private BasePopupWindow popuWindow;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_talk_list);
    }

    @Override
    protected void getIntentValue() {

    }

    @Override
    protected void initView() {
        tvTitle.setText("系统设置");
        // The label is the getVersion result with a leading v, so a result of 1.2.0 shows as
        // v1.2.0.
        version.setText("v" + ActivityUtil.getVersion(mContext));
        // Reading the cache size can throw; the exception is only printed, so the screen still
        // opens and the cache label keeps its layout text.
        try {
            cache.setText(DataCleanManager.getTotalCacheSize(mContext));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void processLogic() {

    }

    /**
     * Registration here pairs with the unregister in onDestroy; without it onEventMainThread never
     * receives the update_version event that starts installation.
     */
    @Override
    protected void setListener() {
        //EventBus注册
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops EventBus from holding this destroyed activity and delivering further
        // events to it.
        super.onDestroy();
        //解除EventBus绑定
        EventBus.getDefault().unregister(this);
    }

    /**
     * Handles every row click. Back closes the screen through AppManager, the two document rows
     * open WebviewsActivity with only the title extra differing, and the cache, cancel and logout
     * rows open a centred confirmation popup. The version row runs a manual check.
     */
    @OnClick({R.id.btn_back, R.id.ll_agreement, R.id.ll_cache, R.id.ll_cancel, R.id.ll_logout, R.id.ll_policy, R.id.ll_version})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                AppManager.getAppManager().finishActivity();
                break;
            case R.id.ll_agreement:
                startActivity(new Intent(mContext, WebviewsActivity.class).putExtra(Constant.TITLE, "用户协议"));
                break;
            case R.id.ll_cache:
                // The message passed here is the same text that the sure branch of
                // onPopuWindowClick matches to decide to clear the cache.
                popuWindow = new UnbindPopWindow(this, "确认要清理缓存吗？", "取消", "确认", "", "", 0, this)
                        .setAlignBackground(true)
                        .setAlignBackgroundGravity(Gravity.CENTER)
                        .setPopupGravity(Gravity.CENTER);
                popuWindow.showPopupWindow();
                break;
            case R.id.ll_cancel:
                // This popup alone passes a non-empty extra label; its message text is what the
                // sure branch matches to call zhuxiao.
                popuWindow = new UnbindPopWindow(this, "注销后，账户数据会删除且不能找回，确认要注销账号吗？", "取消", "确认", "", "联系客服", 0, this)
                        .setAlignBackground(true)
                        .setAlignBackgroundGravity(Gravity.CENTER)
                        .setPopupGravity(Gravity.CENTER);
                popuWindow.showPopupWindow();
                break;
            case R.id.ll_logout:
                popuWindow = new UnbindPopWindow(this, "确认要退出当前账号吗？", "取消", "确认", "", "", 0, this)
                        .setAlignBackground(true)
                        .setAlignBackgroundGravity(Gravity.CENTER)
                        .setPopupGravity(Gravity.CENTER);
                popuWindow.showPopupWindow();
                break;
            case R.id.ll_policy:
                startActivity(new Intent(mContext, WebviewsActivity.class).putExtra(Constant.TITLE, "隐私政策"));
                break;
            case R.id.ll_version:
                // Type 1 marks a manual check: when the server version is not newer, CheckVersion
                // shows an "already latest" toast, which other type values skip.
                CheckVersion(1);
                break;
        }
    }

    /**
     * Permission rationale shared by the storage and install-permission requests below. It
     * explains that required permissions were denied, then either resumes the pending request
     * through executor.execute or abandons it through executor.cancel.
     */
    Rationale mRationale = new Rationale() {
        @Override
        public void showRationale(Context context, Object data, final RequestExecutor executor) {
            AlertDialog dialog = new AlertDialog.Builder(context)
                    .setTitle("提示")
                    .setMessage("我们需要的一些必要权限被禁止，请授权给我们。")
                    .setPositiveButton("授权", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface di, int which) {
                            di.dismiss();
                            // 如果用户同意去设置：
                            executor.execute();
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface di, int which) {
                            di.dismiss();
                            //如果用户不同意去设置：
                            executor.cancel();
                        }
                    }).show();
            // Colours are set after show() because AlertDialog creates its buttons only once
            // shown; getButton returns null before that. The values are opaque ARGB colours.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(0xffD61430);
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(0xff888888);
        }
    };


    @Override
    public void onPopuWindowClick(View v, int pos, String data, String data2) {
        // Routes popup presses by view id. Back and cancel only close the popup. Sure closes it
        // and runs the action matching the data text. Talk closes it and opens TalkListActivity.
        switch (v.getId()) {
            case R.id.back:
            case R.id.cancel:
                popuWindow.dismiss();
                break;
            case R.id.sure:
                popuWindow.dismiss();
                // A data value that matches none of the three prompts only closes the popup.
                switch (data) {
                    case "确认要清理缓存吗？":
                        // After clearing, the size is read again rather than set to zero, so the
                        // label shows whatever DataCleanManager still counts.
                        DataCleanManager.clearAllCache(mContext);
                        ActivityUtil.showToast(mContext, "清除缓存成功！");
                        try {
                            cache.setText(DataCleanManager.getTotalCacheSize(mContext));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case "确认要退出当前账号吗？":
                        //清除别名
                        ActivityUtil.deleteTagAlias(PreUtil.getString(this, Constant.USER_ID, ""));
                        // Blanking these four keys is the local sign-out; zhuxiao repeats the same
                        // sequence after a successful server reply.
                        PreUtil.putString(mContext, Constant.TOKEN, "");
                        PreUtil.putString(mContext, Constant.USER_ID, "");
                        PreUtil.putString(mContext, Constant.USER_LEVEL_ID, "");
                        PreUtil.putString(mContext, Constant.MOBILE, "");
                        //发送退出登录事件
                        EventBus.getDefault().post(new MessageEvent("LOGOUT"));
                        // The login screen is opened first, then this screen and MainActivity are
                        // finished through AppManager, so pressing back from login does not return
                        // to them.
                        startActivity(new Intent(mContext, LoginActivity.class));
                        AppManager.getAppManager().finishActivity();
                        AppManager.getAppManager().finishActivity(MainActivity.class);
                        break;
                    case "注销后，账户数据会删除且不能找回，确认要注销账号吗？":
                        zhuxiao();
                        break;
                }
                break;
            case R.id.talk:
                popuWindow.dismiss();
                startActivity(new Intent(mContext, TalkListActivity.class));
                break;
        }
    }

    /**
     * Asks the server to delete the account, sending only the stored token, behind a loading
     * dialog that both callbacks close. Code 1 runs the same local sign-out as the logout popup,
     * and any other code shows the server's msg as a toast. A code of 999 first calls
     * ActivityUtil.checkLogin and then, since 999 is not 1, also reaches the toast branch.
     */
    private void zhuxiao() {
        showLoadingDialog("加载中...");
        Map<String, String> params = new HashMap<>();
        params.put("token", PreUtil.getString(mContext, Constant.TOKEN, ""));
        Xutils.post("/api/User/zhuxiao", params, new Xutils.GetDataCallback() {
            @Override
            public void success(String result) {
                dismissLoadingDialog();
                LogTools.error("注销账号", result);
                // fastjson's getIntValue yields 0 when code is absent, and 0 falls into the toast
                // branch.
                JSONObject json = (JSONObject) JSON.parse(result);
                if (json.getIntValue("code") == 999) {
                    ActivityUtil.checkLogin(SettingActivity.this, null, json.getString("msg"));
                }
                if (json.getIntValue("code") == 1) {
                    //清除别名
                    ActivityUtil.deleteTagAlias(PreUtil.getString(SettingActivity.this, Constant.USER_ID, ""));
                    PreUtil.putString(mContext, Constant.TOKEN, "");
                    PreUtil.putString(mContext, Constant.USER_ID, "");
                    PreUtil.putString(mContext, Constant.USER_LEVEL_ID, "");
                    PreUtil.putString(mContext, Constant.MOBILE, "");
                    //发送退出登录事件
                    EventBus.getDefault().post(new MessageEvent("LOGOUT"));
                    startActivity(new Intent(mContext, LoginActivity.class));
                    AppManager.getAppManager().finishActivity();
                    AppManager.getAppManager().finishActivity(MainActivity.class);
                } else {
                    ActivityUtil.showToast(mContext, json.getString("msg"));
                }
            }

            @Override
            public void failed(String... args) {
                // On failure only the loading dialog is closed; no message is shown and the stored
                // credentials stay as they were.
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Fetches the newest version record with an empty parameter map and compares its version with
     * the installed version code. For example, installed code 5 and server version "7" give 5 < 7,
     * so an update dialog appears. A server version of "5" gives no dialog, and with type 1 it
     * gives the "already latest" toast. Code 999 only calls checkLogin, because the comparison
     * runs only for code 1.
     */
    private void CheckVersion(int type) {
        Xutils.get("/api/Commons/banben", new HashMap<>(), new Xutils.GetDataCallback() {
            @Override
            public void success(String result) {
                dismissLoadingDialog();
                LogTools.error("版本", result);
                JSONObject json = (JSONObject) JSON.parse(result);
                if (json.getIntValue("code") == 999) {
                    ActivityUtil.checkLogin(SettingActivity.this, null, json.getString("msg"));
                }
                if (json.getIntValue("code") == 1) {
                    JSONObject data = json.getJSONObject("data");
                    // version arrives as a string and is parsed with Integer.parseInt, so a
                    // non-numeric value throws NumberFormatException inside this callback.
                    if (ActivityUtil.getVersionCode(SettingActivity.this) < Integer.parseInt(data.getString("version"))) {
                        // is_force equal to "1" selects a non-cancelable dialog with only an
                        // update button; any other value gives a dialog that also has a cancel
                        // button.
                        if (data.getString("is_force").equals("1")) {
                            //强制更新
                            AlertDialog dialog = new AlertDialog.Builder(mContext)
                                    .setTitle("在线更新-" + data.getString("title"))
                                    .setMessage(data.getString("desc"))
                                    .setCancelable(false)
                                    .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();

                                            // The download starts only after
                                            // WRITE_EXTERNAL_STORAGE is granted; on denial nothing
                                            // happens and the dialog is already dismissed.
                                            AndPermission.with(SettingActivity.this)
                                                    .runtime()
                                                    .permission("android.permission.WRITE_EXTERNAL_STORAGE")
                                                    .rationale(mRationale)
                                                    .onGranted(new Action<List<String>>() {
                                                        @Override
                                                        public void onAction(List<String> result) {
                                                            // DownloadTask receives the URL from the download
                                                            // field; installing is handled separately by the
                                                            // update_version event in onEventMainThread.
                                                            new DownloadTask(SettingActivity.this).execute(data.getString("download"));
                                                        }
                                                    })
                                                    .onDenied(new Action<List<String>>() {
                                                        @Override
                                                        public void onAction(List<String> result) {

                                                        }
                                                    }).start();
                                        }
                                    }).show();
                            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(0xffD61430);
                            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(0xff888888);

                        } else {
                            // Optional update: same download path as the forced branch, but the
                            // dialog can be cancelled or closed.
                            AlertDialog dialog = new AlertDialog.Builder(mContext)
                                    .setTitle("在线更新-" + data.getString("title"))
                                    .setMessage(data.getString("desc"))
                                    .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();

                                            AndPermission.with(SettingActivity.this)
                                                    .runtime()
                                                    .permission("android.permission.WRITE_EXTERNAL_STORAGE")
                                                    .rationale(mRationale)
                                                    .onGranted(new Action<List<String>>() {
                                                        @Override
                                                        public void onAction(List<String> result) {
                                                            new DownloadTask(SettingActivity.this).execute(data.getString("download"));
                                                        }
                                                    })
                                                    .onDenied(new Action<List<String>>() {
                                                        @Override
                                                        public void onAction(List<String> result) {

                                                        }
                                                    })
                                                    .start();
                                        }
                                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).show();
                            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(0xffD61430);
                            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(0xff888888);
                        }
                    } else if (type == 1) {
                        // Only a manual check, with type 1, tells the user that no newer version
                        // exists.
                        ActivityUtil.showToast(mContext, "已是最新版本！");
                    }
                }
            }

            @Override
            public void failed(String... args) {
                dismissLoadingDialog();
            }
        });
    }

    @Subscribe
    public void onEventMainThread(MessageEvent event) {
        String msg = event.getMessage();
        switch (msg) {
            case "update_version":
                installAPK();
                break;
        }
    }

    /**
     * Installs the downloaded APK from the app-specific external files directory, choosing by SDK
     * level. On O and later it first checks that the app may request package installs. On N and
     * later it shares the file through a FileProvider content URI with read permission. Below N it
     * passes a plain file URI.
     */
    private void installAPK() {
        // 通过Intent安装APK文件
        Intent install = new Intent(Intent.ACTION_VIEW);
        // All three branches read this one path, so it has to match where the downloaded file was
        // saved.
        final String DOWNLOAD_NAME = getExternalFilesDir(null) + "/南鲸豚.apk";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // canRequestPackageInstalls reports whether this app may install packages; when false
            // the user is first asked to enable unknown sources.
            boolean installAllowed = mContext.getPackageManager().canRequestPackageInstalls();
            if (installAllowed) {
                File apkFile = new File(DOWNLOAD_NAME);
                install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                install.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                // The authority string must match a FileProvider declared for the app, otherwise
                // getUriForFile throws IllegalArgumentException.
                Uri contentUri = FileProvider.getUriForFile(mContext, "com.evrodor.nanjingtun.fileprovider", apkFile);
                install.setDataAndType(contentUri, "application/vnd.android.package-archive");
                mContext.startActivity(install);
            } else {
                AlertDialog dialog = new AlertDialog.Builder(mContext)
                        .setTitle("安装权限")
                        .setMessage("安装此应用需要打开未知来源权限，请去设置中开启权限")
                        .setPositiveButton("打开", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // When the permission is granted, the same content-URI install
                                // runs. When it is denied, the system unknown-sources page for
                                // this package opens instead.
                                AndPermission.with(mContext)
                                        .runtime()
                                        .permission("android.permission.REQUEST_INSTALL_PACKAGES")
                                        .rationale(mRationale)
                                        .onGranted(new Action<List<String>>() {
                                            @Override
                                            public void onAction(List<String> permissions) {
                                                File apkFile = new File(DOWNLOAD_NAME);
                                                install.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                                install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                Uri contentUri = FileProvider.getUriForFile(mContext.getApplicationContext(), "com.evrodor.nanjingtun.fileprovider", apkFile);
                                                install.setDataAndType(contentUri, "application/vnd.android.package-archive");
                                                mContext.startActivity(install);
                                            }
                                        })
                                        .onDenied(new Action<List<String>>() {
                                            // The RequiresApi requirement holds because this
                                            // listener is only created inside the SDK O branch.
                                            @RequiresApi(api = Build.VERSION_CODES.O)
                                            @Override
                                            public void onAction(List<String> permissions) {
                                                // 跳转设置开启允许安装页面
                                                Uri packageURI = Uri.parse("package:" + mContext.getPackageName());
                                                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                                                // The settings intent carries a package URI so the
                                                // page opens directly on this app's unknown-sources
                                                // toggle.
                                                startActivityForResult(intent, 10012);
                                            }
                                        })
                                        .start();
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(0xffD61430);
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(0xff888888);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            File apkFile = new File(DOWNLOAD_NAME);
            Uri contentUri = FileProvider.getUriForFile(mContext, "com.evrodor.nanjingtun.fileprovider", apkFile);
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            install.setDataAndType(contentUri,
                    "application/vnd.android.package-archive");
            mContext.startActivity(install);
        } else {
            // Below N the installer can read the file URI directly, so no FileProvider or URI
            // permission flag is needed.
            install.setDataAndType(Uri.fromFile(new File(DOWNLOAD_NAME)), "application/vnd.android.package-archive");
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(install);
        }
    }
}
