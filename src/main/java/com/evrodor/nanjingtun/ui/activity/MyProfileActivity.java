/*
 * Shows and edits the signed-in user's profile. initView loads the profile with the stored token,
 * filling nickname, mobile and avatar and saving the mobile to preferences. Tapping the avatar row
 * checks storage permission, requesting it if needed, then opens the gallery; the picked image is
 * copied into the cache and uploaded, and a successful upload posts an update event and reloads
 * the profile. The activity registers with EventBus in setListener and unregisters in onDestroy,
 * reloading when the mobile or password is set elsewhere. The mobile row passes the shown number
 * to the change-mobile screen.
 */
package com.evrodor.nanjingtun.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evrodor.nanjingtun.Constant;
import com.evrodor.nanjingtun.R;
import com.evrodor.nanjingtun.base.BaseActivity;
import com.evrodor.nanjingtun.event.MessageEvent;
import com.evrodor.nanjingtun.utils.ActivityUtil;
import com.evrodor.nanjingtun.utils.AppManager;
import com.evrodor.nanjingtun.utils.PreUtil;
import com.evrodor.nanjingtun.utils.log.LogTools;
import com.evrodor.nanjingtun.utils.permission.PermissionUtils;
import com.evrodor.nanjingtun.utils.xutil.Xutils;
import com.xuexiang.xui.widget.imageview.RadiusImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Personal data: avatar (picked from the gallery and uploaded), nickname and mobile. The mobile row
 * opens the change-mobile screen and the password row the set-password screen.
 */
public class MyProfileActivity extends BaseActivity {

    /**
     * Request code for the gallery pick, matched in onActivityResult to pick out this result.
     */
    private static final int REQUEST_PICK_IMAGE = 1001;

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
    @BindView(R.id.ll_head)
    LinearLayout llHead;
    @BindView(R.id.head)
    RadiusImageView head;
    @BindView(R.id.nickname)
    TextView nickname;
    @BindView(R.id.ll_mobile)
    LinearLayout llMobile;
    @BindView(R.id.mobile)
    TextView mobile;
    @BindView(R.id.ll_password)
    LinearLayout llPassword;

    /**
     * The same image serves as placeholder and error image, and dontAnimate shows the loaded
     * avatar without a fade.
     */
    RequestOptions OPTIONS = new RequestOptions().placeholder(R.mipmap.pictures_no).error(R.mipmap.pictures_no).dontAnimate();

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_my_profile);
    }

    @Override
    protected void getIntentValue() {

    }

    @Override
    protected void initView() {
        tvTitle.setText("个人资料");
        // The dialog is shown only for this first load; both getData callbacks dismiss it.
        showLoadingDialog("加载中...");
        getData();
    }

    private void getData() {
        Map<String, String> map = new HashMap<>();
        // An empty string is sent when no token is stored.
        map.put("token", PreUtil.getString(mContext, Constant.TOKEN, ""));
        Xutils.post("/api/User/getinfo", map, new Xutils.GetDataCallback() {
            @Override
            public void success(String result) {
                dismissLoadingDialog();
                LogTools.error("个人资料", result);
                JSONObject json = (JSONObject) JSON.parse(result);
                // Code 999 triggers checkLogin, and since 999 is not 1 the else branch also shows
                // the msg as a toast.
                if (json.getIntValue("code") == 999) {
                    ActivityUtil.checkLogin(MyProfileActivity.this, null, json.getString("msg"));
                }
                if (json.getIntValue("code") == 1) {
                    JSONObject data = json.getJSONObject("data");
                    // Missing data or user_info skips the update silently without a toast.
                    JSONObject info = data == null ? null : data.getJSONObject("user_info");
                    if (info != null) {
                        nickname.setText(info.getString("nickname"));
                        mobile.setText(info.getString("mobile"));
                        // The fetched mobile is also saved to preferences for other screens to
                        // read.
                        PreUtil.putString(mContext, Constant.MOBILE, info.getString("mobile"));
                        String avatar = info.getString("avatar");
                        // A blank avatar falls back to the default image rather than starting a
                        // load.
                        if (ActivityUtil.isSpace(avatar)) {
                            head.setImageResource(R.mipmap.pictures_no);
                        } else {
                            // Values starting with http load as given; others get BASE_URL
                            // prefixed, so a relative path such as /uploads/a.jpg becomes BASE_URL
                            // plus that path.
                            Glide.with(mContext).load(avatar.startsWith("http") ? avatar : Constant.BASE_URL + avatar).apply(OPTIONS).into(head);
                        }
                    }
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

    private void pickImage() {
        startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), REQUEST_PICK_IMAGE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for other request codes are left to the base class.
        if (requestCode != PermissionUtils.PERMISSION_STORAGE_CODE) {
            return;
        }
        // An empty result array, as from a cancelled dialog, starts granted as false; otherwise
        // each result is ANDed in, so one denial is enough to deny.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        // From Android 13 on the storage permissions are never granted, and the picker needs none.
        if (granted || Build.VERSION.SDK_INT >= 33) {
            pickImage();
        } else {
            ActivityUtil.showToast(mContext, "请允许读取存储权限");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is ignored unless it is this request, the user confirmed, and a content Uri
        // came back.
        if (requestCode != REQUEST_PICK_IMAGE || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // A copy is made because the upload takes a file path while the picker returns a content
        // Uri.
        File file = copyToCache(data.getData());
        if (file == null) {
            ActivityUtil.showToast(mContext, "图片读取失败");
            return;
        }
        upload(file.getAbsolutePath());
    }

    /**
     * Copies the picked content into the cache dir, since the upload needs a file path.
     */
    private File copyToCache(Uri uri) {
        // The timestamp in the name gives each pick its own cache file.
        File file = new File(getCacheDir(), "avatar_" + System.currentTimeMillis() + ".jpg");
        // Both streams are closed by try-with-resources even when the copy fails.
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            // openInputStream can return null for a provider that has no content, which is
            // reported as a failed read.
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            // Copies in 8192-byte chunks until read returns -1 at end of stream.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return file;
        } catch (Exception e) {
            LogTools.error("头像", String.valueOf(e.getMessage()));
            return null;
        }
    }

    private void upload(String path) {
        showLoadingDialog("上传中...");
        Map<String, String> map = new HashMap<>();
        map.put("token", PreUtil.getString(mContext, Constant.TOKEN, ""));
        // The image goes in the multipart field named file, with the token as a form field.
        Xutils.uplodFile("file", path, map, new Xutils.GetDataCallback() {
            @Override
            public void success(String result) {
                dismissLoadingDialog();
                LogTools.error("上传头像", result);
                JSONObject json = (JSONObject) JSON.parse(result);
                // On 999 the login check runs, and the msg toast still follows for every code.
                if (json.getIntValue("code") == 999) {
                    ActivityUtil.checkLogin(MyProfileActivity.this, null, json.getString("msg"));
                }
                ActivityUtil.showToast(mContext, json.getString("msg"));
                if (json.getIntValue("code") == 1) {
                    // The event tells other subscribers the user info changed; the reload then
                    // refreshes this screen too, without a loading dialog.
                    EventBus.getDefault().post(new MessageEvent("更新用户信息"));
                    getData();
                }
            }

            @Override
            public void failed(String... args) {
                dismissLoadingDialog();
            }
        });
    }

    @Override
    protected void setListener() {
        // Registration happens here and is paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onEventMainThread(MessageEvent event) {
        // Only these two messages reload the profile; every other message, including the one this
        // screen posts after an upload, is ignored.
        switch (event.getMessage()) {
            case "设置手机号":
            case "无密码设置密码":
                getData();
                break;
            default:
                break;
        }
    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.btn_back, R.id.ll_head, R.id.ll_mobile, R.id.ll_password})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                AppManager.getAppManager().finishActivity();
                break;
            case R.id.ll_head:
                // Without storage permission the request is made and the picker opens from
                // onRequestPermissionsResult; with it the picker opens at once.
                if (!PermissionUtils.hasStoragePermission(this)) {
                    PermissionUtils.resuestStoragePermission(this);
                } else {
                    pickImage();
                }
                break;
            case R.id.ll_mobile:
                // The number currently shown is passed on as the mobile extra, so it is empty if
                // the profile has not loaded yet.
                startActivity(new Intent(mContext, BindPhoneActivity.class).putExtra("mobile", mobile.getText().toString()));
                break;
            case R.id.ll_password:
                startActivity(new Intent(mContext, SetPasswordActivity.class));
                break;
        }
    }
}
