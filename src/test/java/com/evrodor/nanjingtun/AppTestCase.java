package com.evrodor.nanjingtun;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrodor.nanjingtun.utils.AppManager;
import com.evrodor.nanjingtun.utils.PreUtil;

import okhttp3.OkHttpClient;
import okhttp3.OkUrlFactory;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.xutils.x;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.logging.Level;
import java.util.logging.Logger;

import stub.server.StubServer;

/**
 * Base of the screen tests: one stub server for the whole run (Constant.BASE_URL points at it),
 * helpers that set up accounts through the server's own calls, and helpers that let the app's
 * requests and main-thread work finish.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    private static final AtomicInteger MOBILES = new AtomicInteger((int) (System.nanoTime() % 1000000));

    /** xUtils sends empty cache headers, which OkHttp warns of on every request. */
    private static final Logger OKHTTP_LOG = Logger.getLogger(OkHttpClient.class.getName());

    static {
        OKHTTP_LOG.setLevel(Level.SEVERE);
        // System properties are shared by every Robolectric sandbox, so this runs once.
        synchronized (System.class) {
            if (System.getProperty("app.test.host") == null) {
                System.setProperty("app.test.host", "okhttp");
                // Android's HttpURLConnection is OkHttp's; the JDK's drops the body of a 401 to a POST.
                URL.setURLStreamHandlerFactory(new OkUrlFactory(new OkHttpClient()));
            }
            if (System.getProperty("base.url") == null) {
                System.setProperty("base.url", "http://localhost:" + StubServer.start(0).port());
            }
        }
    }

    @Before
    public void useThisApp() throws Exception {
        // xUtils keeps the application it was first given; Robolectric makes one a test.
        java.lang.reflect.Field app = x.Ext.class.getDeclaredField("app");
        app.setAccessible(true);
        app.set(null, RuntimeEnvironment.getApplication());
    }

    @After
    public void closeApp() throws Exception {
        // AppManager and EventBus are static, and Robolectric keeps statics between tests.
        AppManager.getAppManager().AppExit(RuntimeEnvironment.getApplication());
        java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /** A well-formed mobile that no other test uses. */
    protected static String newMobile() {
        return String.format("139%08d", MOBILES.incrementAndGet() % 100000000);
    }

    protected static JSONObject get(String pathAndQuery) {
        return request("GET", pathAndQuery, null);
    }

    /** POSTs a form of key, value pairs. */
    protected static JSONObject post(String path, String... form) {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < form.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(form[i]).append('=')
                    .append(URLEncoder.encode(form[i + 1], StandardCharsets.UTF_8));
        }
        return request("POST", path, body.toString());
    }

    private static JSONObject request(String method, String path, String body) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(Constant.BASE_URL + path).openConnection();
            connection.setRequestMethod(method);
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            in.transferTo(bytes);
            return JSON.parseObject(bytes.toString(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The last SMS code the server sent to this mobile. */
    protected static String smsCode(String mobile) {
        return get("/stub/sms?mobile=" + mobile).getString("code");
    }

    /** Registers an account (identity "0" user, "1" installer) and returns its mobile. */
    protected static String register(String password, String identitytype) {
        String mobile = newMobile();
        post("/api/Commons/register_sms", "mobile", mobile);
        post("/api/Login/register", "mobile", mobile, "smscode", smsCode(mobile), "password", password,
                "identitytype", identitytype, "registration_id", "");
        return mobile;
    }

    /** Logs in by password and stores the session the way the login screens do. */
    protected static String login(String mobile, String password) {
        JSONObject data = post("/api/Login/pwd_login", "mobile", mobile, "password", password,
                "registration_id", "").getJSONObject("data");
        PreUtil.putString(RuntimeEnvironment.getApplication(), Constant.TOKEN, data.getString("token"));
        PreUtil.putString(RuntimeEnvironment.getApplication(), Constant.USER_ID, data.getJSONObject("user").getString("id"));
        PreUtil.putString(RuntimeEnvironment.getApplication(), Constant.USER_LEVEL_ID,
                data.getJSONObject("user").getString("identitytype"));
        return data.getString("token");
    }

    /** A new account of that identity, logged in; returns its token. */
    protected static String loggedIn(String identitytype) {
        return login(register("123456", identitytype), "123456");
    }

    protected static <T extends Activity> T launch(Class<T> activity, Intent intent) {
        T started = Robolectric.buildActivity(activity, intent).setup().get();
        idle();
        return started;
    }

    protected static <T extends Activity> T launch(Class<T> activity) {
        return launch(activity, new Intent(RuntimeEnvironment.getApplication(), activity));
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main thread until the condition holds, while the app's requests go on. */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Scrolls a pull layout's list to its top (or end) and drags it down to refresh (or up to load more). */
    protected static void pull(View layout, boolean down) {
        View content = ((ViewGroup) layout).getChildAt(0);
        if (content instanceof RecyclerView) {
            RecyclerView rows = (RecyclerView) content;
            rows.scrollToPosition(down ? 0 : rows.getAdapter().getItemCount() - 1);
            idle();
        }
        float x = layout.getWidth() / 2f, from = layout.getHeight() * (down ? 0.25f : 0.75f);
        float to = from + layout.getHeight() * (down ? 0.5f : -0.5f);
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, to, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, to, 0));
        idle();
    }

    /** The row at that position, scrolled into view. */
    protected static View row(RecyclerView rows, int position) {
        rows.scrollToPosition(position);
        idle();
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Clicks a view and lets the click's work run. */
    protected static void click(View view) {
        assertTrue(view.performClick());
        idle();
    }

    /** Clicks and waits until a new toast shows; returns its text. */
    protected static String clickForToast(View view) {
        int shown = ShadowToast.shownToastCount();
        click(view);
        waitUntil(() -> ShadowToast.shownToastCount() > shown);
        return lastToast();
    }

    /** The text of the latest toast, plain or with a custom view. */
    protected static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        String text = ShadowToast.getTextOfLatestToast();
        return text != null && !text.isEmpty() ? text : firstText(toast.getView());
    }

    private static String firstText(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = firstText(((ViewGroup) view).getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }

    /** The next activity the app started, or null. */
    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
