/*
 * Downloads an installer file on a background thread and reports the outcome on the main thread.
 * doInBackground returns null on success or an error message, and onPostExecute turns that into
 * either the update event or a toast. Only urls[0] is used, and each run overwrites the same file.
 */
package com.evrodor.nanjingtun.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.evrodor.nanjingtun.event.MessageEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.greenrobot.eventbus.EventBus;

/**
 * 下载新版本安装包: execute(url) saves the file as getExternalFilesDir(null)/南鲸豚.apk, the file
 * SettingActivity installs, then posts MessageEvent("update_version"). A failure is toasted.
 */
@SuppressWarnings("deprecation")
public class DownloadTask extends AsyncTask<String, Integer, String> {
    private Context context;

    public DownloadTask(Context context) {
        // The application context lets the task hold no screen while it runs, and the toast still
        // shows after the starting screen closes.
        this.context = context.getApplicationContext();
    }

    /**
     * Returns null on success, otherwise why the download failed.
     */
    @Override
    protected String doInBackground(String... urls) {
        // getExternalFilesDir returns null when shared storage is unavailable. That ends the task
        // before any connection is made.
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            return "存储不可用";
        }
        File file = new File(dir, "南鲸豚.apk");
        HttpURLConnection connection = null;
        try {
            // A missing or malformed URL throws inside the try and is reported like any other
            // failure.
            connection = (HttpURLConnection) new URL(urls[0]).openConnection();
            // Any status other than 200 is reported as "HTTP <code>", including a redirect that
            // HttpURLConnection did not follow.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "HTTP " + connection.getResponseCode();
            }
            // try-with-resources closes both streams before success is returned, so the file is
            // complete when the event is posted.
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            }
            return null;
        } catch (Exception e) {
            // This removes a partial file so it is not left for the installer.
            file.delete();
            // Some exceptions have no message, and toString then gives at least the exception
            // class.
            return e.getMessage() == null ? e.toString() : e.getMessage();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(String error) {
        if (error == null) {
            // Posted on the main thread, because onPostExecute runs there.
            EventBus.getDefault().post(new MessageEvent("update_version"));
        } else {
            ActivityUtil.showToast(context, "下载失败：" + error);
        }
    }
}
