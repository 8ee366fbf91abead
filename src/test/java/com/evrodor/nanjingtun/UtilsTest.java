/*
 * Calls the app's utility classes and adapters as the app does and checks their results: time and
 * duration texts, toasts, permission requests, Xutils network calls and uploads against the test
 * server, and row binding in the adapters. The network tests turn Xutils' asynchronous callbacks
 * into a JSON result through `call`, and check failures through toasts, the stored token and
 * LOGOUT events posted on the EventBus. The adapter test shares a RecyclerView field that
 * `recycler` must create first; every later `show` or `setData` needs a `layout` pass before rows
 * can be read, since rows exist only after measure and layout.
 */
package com.evrodor.nanjingtun;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evrodor.nanjingtun.adapter.BaseAdapter;
import com.evrodor.nanjingtun.adapter.DeviceAdapter;
import com.evrodor.nanjingtun.adapter.GoodsAdapter;
import com.evrodor.nanjingtun.event.MessageEvent;
import com.evrodor.nanjingtun.model.DeviceHome;
import com.evrodor.nanjingtun.model.DeviceList;
import com.evrodor.nanjingtun.model.GoodsIndex;
import com.evrodor.nanjingtun.model.Service;
import com.evrodor.nanjingtun.model.Warn;
import com.evrodor.nanjingtun.utils.PreUtil;
import com.evrodor.nanjingtun.utils.permission.PermissionUtils;
import com.evrodor.nanjingtun.utils.time.TimeUtil;
import com.evrodor.nanjingtun.utils.toast.XToastUtils;
import com.evrodor.nanjingtun.utils.xutil.Xutils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.function.Consumer;

/** The first commit's utilities and adapters, called as the app calls them. */
public class UtilsTest extends AppTestCase {

    @Test
    public void timeTextsFollowTheGapAndTheDeviceTimeZone() {
        TimeZone saved = TimeZone.getDefault();
        try {
            // Shanghai is UTC+8, so the timestamps below read 8 hours later than in UTC, and the
            // date changes with the zone.
            TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
            assertEquals("刚刚", ago(30));
            // A time an hour in the future still reads as "刚刚", the same as a 30-second gap.
            assertEquals("刚刚", ago(-3600));
            assertEquals("5分钟前", ago(5 * 60 + 30));
            assertEquals("3小时前", ago(3 * 3600 + 60));
            assertEquals("6天前", ago(6 * 86400 + 3600));
            // 1700000000 is 2023-11-14 22:13:20 UTC, which is 2023-11-15 06:13:20 in Shanghai;
            // with the zone switched to UTC below the same value gives 2023-11-14.
            assertEquals("2023-11-15", TimeUtil.getTimeFormatText("1700000000"));
            // The date is read before and after the call, so a midnight between them cannot make
            // the test fail.
            String before = "" + LocalDate.now(), today = TimeUtil.getCurData();
            assertTrue(today, today.equals(before) || today.equals("" + LocalDate.now()));
            String at = "1700040000"; // 2023-11-15 09:20:00 UTC, 17:20 in Shanghai
            assertEquals("2023-11-15", TimeUtil.getFormatYMD(at));
            assertEquals("2023-11-15 17:20", TimeUtil.getFormatYMDHM(at));
            assertEquals("2023-11-15 17:20:00", TimeUtil.getFormatYMDHMS(at));
            assertEquals("17:20:00", TimeUtil.getFormatHMS(at));
            assertEquals("17:20", TimeUtil.getFormatHM(at));

            TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
            assertEquals("2023-11-14", TimeUtil.getTimeFormatText("1700000000"));
            assertEquals("2023-11-14 22:13:20", TimeUtil.getFormatYMDHMS("1700000000"));
        } finally {
            // The default zone is process-wide, so it is put back even if an assertion fails.
            TimeZone.setDefault(saved);
        }
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static String ago(long seconds) {
        // Builds a timestamp in seconds that lies `seconds` before now, the form
        // `getTimeFormatText` takes.
        return TimeUtil.getTimeFormatText("" + (System.currentTimeMillis() / 1000 - seconds));
    }

    @Test
    public void durationsPadAndSplitTheirFields() {
        int[] seconds = {7, 45, 125, 725, 3600, 3725, 36065, 360000};
        // Below an hour only minutes and seconds show (125 → "02:05"); from an hour on the hours
        // field is added (3725 → "01:02:05") and keeps growing past two digits (360000 →
        // "100:00:00").
        String[] shown = {"00:07", "00:45", "02:05", "12:05", "01:00:00", "01:02:05", "10:01:05", "100:00:00"};
        for (int i = 0; i < seconds.length; i++) {
            assertEquals(shown[i], TimeUtil.secondToTime(seconds[i]));
        }
        // `timeParse` takes milliseconds and shows only minutes and seconds: 3600000 gives "60:00"
        // rather than an hour, and 59600 rounds up to "01:00".
        assertEquals("02:05", TimeUtil.timeParse(125400));
        assertEquals("12:34", TimeUtil.timeParse(754000));
        assertEquals("60:00", TimeUtil.timeParse(3600000));
        assertEquals("01:00", TimeUtil.timeParse(59600));
        // Zero parts are left out, except that 0 still shows "0秒".
        assertEquals("2分钟5秒", TimeUtil.secondToTimes(125));
        assertEquals("2分钟", TimeUtil.secondToTimes(120));
        assertEquals("45秒", TimeUtil.secondToTimes(45));
        assertEquals("0秒", TimeUtil.secondToTimes(0));
    }

    @Test
    public void everyToastKindShowsItsTextDurationAndColour() throws Exception {
        String name = app().getString(R.string.app_name);
        // `res` and `longer` are boxed once, so `args[0] == res` is an identity check that only
        // the resource-id calls pass; the kind strings never match it.
        Integer res = R.string.app_name, longer = Toast.LENGTH_LONG;
        List<Integer> colours = new ArrayList<>();
        for (String kind : "toast error success info warning".split(" ")) {
            // Each kind is called in four forms: text, string resource, and each with an explicit
            // duration.
            Object[][] calls = {{kind}, {res}, {kind, longer}, {res, longer}};
            for (Object[] args : calls) {
                // The parameter types are cut to the argument count, giving (CharSequence), (int),
                // (CharSequence, int) or (int, int) for the reflective lookup.
                Class<?>[] types = {args[0] == res ? int.class : CharSequence.class, int.class};
                XToastUtils.class.getMethod(kind, Arrays.copyOf(types, args.length)).invoke(null, args);
                Toast toast = ShadowToast.getLatestToast();
                assertEquals(args[0] == res ? name : kind, lastToast());
                assertEquals(kind, args.length == 1 ? Toast.LENGTH_SHORT : longer, toast.getDuration());
                GradientDrawable background = (GradientDrawable) toast.getView().getBackground();
                assertEquals("alpha set by XToastUtils", 200, background.getAlpha());
                int colour = background.getColor().getDefaultColor();
                // The first call of each kind records its colour, which must differ from every
                // earlier kind; its other three calls must then match that colour.
                if (args == calls[0]) {
                    assertFalse(kind + " has a colour of its own", colours.contains(colour));
                    colours.add(colour);
                }
                assertEquals(kind, colours.get(colours.size() - 1).intValue(), colour);
            }
        }
    }

    @Test
    public void permissionsReportGrantsAndAskForTheirOwnArrays() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        String write = Manifest.permission.WRITE_EXTERNAL_STORAGE, read = Manifest.permission.READ_EXTERNAL_STORAGE;
        assertFalse(PermissionUtils.hasStoragePermission(activity));
        PermissionUtils.resuestStoragePermission(activity);
        PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // Storage and camera requests use their own request codes, 10001 and 10004, and the camera
        // request also asks for both storage permissions, read first.
        assertEquals(10001, asked.requestCode);
        assertArrayEquals(new String[]{write, read}, asked.requestedPermissions);
        PermissionUtils.resuestCameraPermission(activity);
        asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(10004, asked.requestCode);
        assertArrayEquals(new String[]{read, write, Manifest.permission.CAMERA}, asked.requestedPermissions);

        shadowOf(app()).grantPermissions(write, read);
        assertTrue(PermissionUtils.hasStoragePermission(activity));
        // Granted storage alone is not enough for the camera check, which passes only once CAMERA
        // is granted too.
        assertFalse(PermissionUtils.hasCameraPermission(activity));
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        assertTrue(PermissionUtils.hasCameraPermission(activity));
    }

    @Test
    public void xutilsCallsAndUploadsReachTheServer() throws Exception {
        String mobile = register("123456", "0"), token = login(mobile, "123456");
        Map<String, String> session = Map.of("token", token);
        // Xutils accepts both a path relative to the base URL and a full URL.
        assertEquals(3, ok(g -> Xutils.get("/api/Product/category_list", session, g)).getJSONArray("data").size());
        assertFalse(ok(g -> Xutils.get(Constant.BASE_URL + "/api/Commons/article", Map.of("title", "用户协议"), g))
                .getJSONObject("data").getString("content").isEmpty());
        assertEquals(mobile, ok(g -> Xutils.post("/api/User/getinfo", session, g)).getJSONObject("data")
                .getJSONObject("user_info").getString("mobile"));

        File one = file("one.png", "one"), two = file("two.png", "two");
        // A single upload answers with the stored file's URL, which also becomes the user's avatar
        // as getinfo shows right after.
        String url = ok(g -> Xutils.uplodFile("file", one.getPath(), session, g)).getJSONObject("data").getString("url");
        assertEquals("one", served(url));
        assertEquals(url, post("/api/User/getinfo", "token", token).getJSONObject("data")
                .getJSONObject("user_info").getString("avatar"));
        // The multiple upload answers URLs in the order the paths were given, which the "two one"
        // check shows.
        JSONArray urls = ok(g -> Xutils.uplodFiles("name", Arrays.asList(two.getPath(), one.getPath()), session, g))
                .getJSONArray("data");
        assertEquals("two one", served(urls.getString(0)) + " " + served(urls.getString(1)));
    }

    @Test
    public void failedRequestsCallFailedAndToastAndA401LogsOut() throws Exception {
        // Port 1 on the loopback address refuses connections, so the call fails and shows exactly
        // one toast.
        assertNull(call(g -> Xutils.get("http://127.0.0.1:1/api/Commons/banben", null, g)));
        assertEquals(1, ShadowToast.shownToastCount());
        assertNull(call(g -> Xutils.post("/api/No/such", null, g)));
        // For an unknown path the toast shows the HTTP reason text.
        assertEquals("Not Found", lastToast());

        Events events = new Events();
        EventBus.getDefault().register(events);
        File image = file("x.png", "x");
        Map<String, String> stale = Map.of("token", "no-such-token");
        List<Consumer<Xutils.GetDataCallback>> calls = Arrays.asList(
                g -> Xutils.get("/api/Product/category_list", stale, g),
                g -> Xutils.post("/api/User/getinfo", stale, g),
                g -> Xutils.uplodFile("file", image.getPath(), stale, g),
                g -> Xutils.uplodFiles("name", Arrays.asList(image.getPath()), stale, g));
        for (int i = 0; i < calls.size(); i++) {
            // A token is stored before each call so that its clearing can be seen; each 401 must
            // add exactly one toast, clear the token and post one more LOGOUT event.
            PreUtil.putString(app(), Constant.TOKEN, "stored");
            int toasts = ShadowToast.shownToastCount();
            assertNull(call(calls.get(i)));
            assertEquals(toasts + 1, ShadowToast.shownToastCount());
            assertEquals("登录已失效", lastToast());
            assertEquals("", PreUtil.getString(app(), Constant.TOKEN, "x"));
            assertEquals(i + 1, events.logouts);
        }
    }

    /**
     * Counts LOGOUT messages on the EventBus; its handler method is public so EventBus can find
     * it.
     */
    public static class Events {
        int logouts;

        @Subscribe
        public void on(MessageEvent event) {
            logouts += "LOGOUT".equals(event.getMessage()) ? 1 : 0;
        }
    }

    /** Runs an Xutils call until it answers: its JSON, or null when it called failed(). */
    private static JSONObject call(Consumer<Xutils.GetDataCallback> request) {
        // Slot 0 holds the success text and slot 1 marks a failure; an array is used because the
        // anonymous callback can only capture effectively final variables.
        String[] answer = {null, null};
        request.accept(new Xutils.GetDataCallback() {
            @Override
            public void success(String result) {
                answer[0] = result;
            }

            @Override
            public void failed(String... msg) {
                answer[1] = "failed";
            }
        });
        waitUntil(() -> answer[0] != null || answer[1] != null);
        // A failure wins over a result and gives null, so callers can assert on null without
        // reading the failure messages.
        return answer[1] != null ? null : JSON.parseObject(answer[0]);
    }

    private static JSONObject ok(Consumer<Xutils.GetDataCallback> request) {
        JSONObject json = call(request);
        // The server's msg is used as the assertion message, so a failing call reports why it
        // failed.
        assertEquals(json.getString("msg"), 1, json.getIntValue("code"));
        return json;
    }

    private static File file(String name, String text) throws Exception {
        File file = new File(app().getCacheDir(), name);
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    private static String served(String path) throws Exception {
        // Reads back an uploaded file by appending its returned path to the base URL.
        return new String(new URL(Constant.BASE_URL + path).openStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** The RecyclerView the adapter test binds its rows in. */
    private RecyclerView list;

    @Test
    public void adaptersBindTheirRowsAndReportClicks() {
        // Creates the shared list; every helper below reads rows from it.
        recycler();
        Context c = list.getContext();
        List<GoodsIndex> goods = Arrays.asList(bean("{id:'1',name:'净水器'}", GoodsIndex.class),
                bean("{id:'2',name:'软水机'}", GoodsIndex.class));
        GoodsAdapter<GoodsIndex> goodsAdapter = new GoodsAdapter<>(c, goods, R.layout.item_goods_index);
        List<Object> hits = listen(goodsAdapter);
        show(goodsAdapter);
        assertEquals("净水器 软水机", text(0, R.id.tv_title) + " " + text(1, R.id.tv_title));
        // The click on row 1 comes before the long click on row 0, so the record lists "click"
        // with position 1 before "long" with position 0.
        click(row(1));
        row(0).performLongClick();
        assertEquals(Arrays.asList("click", row(1), 1, goods.get(1), "long", row(0), 0, goods.get(0)), hits);

        hits.clear();
        // After `setData` the list holds one row and the click reports position 0 with the new
        // item.
        goodsAdapter.setData(Arrays.asList(bean("{id:'3',name:'前置过滤器'}", GoodsIndex.class)));
        layout();
        assertEquals(1, list.getChildCount());
        assertEquals("前置过滤器", text(0, R.id.tv_title));
        click(row(0));
        assertEquals(Arrays.asList("click", row(0), 0, goodsAdapter.getData().get(0)), hits);

        DeviceAdapter<DeviceHome> home = new DeviceAdapter<>(c, Arrays.asList(
                bean("{category_name:'净水器',pro_sn:'NJT0001',status:3,status_name:'故障',address:'南京'}", DeviceHome.class),
                bean("{status:1}", DeviceHome.class), bean("{status:2}", DeviceHome.class)), R.layout.item_device_home);
        show(home);
        assertEquals("净水器|NJT0001|故障|南京", texts(0));
        // Status 3 is shown red, 1 green and 2 grey.
        assertEquals(c.getColor(R.color.red), colour(0, R.id.tv_status));
        assertEquals(c.getColor(R.color.green), colour(1, R.id.tv_status));
        assertEquals(c.getColor(R.color.gray_aaa), colour(2, R.id.tv_status));
        // A blank category and missing fields leave all four texts empty.
        home.setData(Arrays.asList(bean("{category_name:' ',status:1}", DeviceHome.class)));
        layout();
        assertEquals("|||", texts(0));

        show(new DeviceAdapter<>(c, Arrays.asList(bean("{message:'设备故障',create_time:'2023-11-15',dtype:'0'}", Warn.class),
                bean("{message:'已读',dtype:'1'}", Warn.class)), R.layout.item_warn));
        assertEquals("设备故障 2023-11-15", text(0, R.id.tv_title) + " " + text(0, R.id.tv_time));
        // A Warn with dtype "0" gets a black title and a red status fill; dtype "1" gets grey text
        // and a white fill.
        assertEquals(c.getColor(R.color.black), colour(0, R.id.tv_title));
        assertEquals(c.getColor(R.color.gray_555), colour(1, R.id.tv_title));
        assertEquals(c.getColor(R.color.red), fill(0));
        assertEquals(c.getColor(R.color.white), fill(1));

        show(new DeviceAdapter<>(c, Arrays.asList(bean("{title:'如何更换滤芯'}", Service.class)), R.layout.item_order_service));
        assertEquals("如何更换滤芯", text(0, R.id.name));

        // With user level "1" each device row shows one of its two check buttons, and the two rows
        // differ ("1001"); with level "0" neither shows.
        PreUtil.putString(c, Constant.USER_LEVEL_ID, "1");
        List<DeviceList> devices = Arrays.asList(bean("{category_name:'净水器',pro_sn:'NJT0001',status:3,ys_time:0}", DeviceList.class),
                bean("{status:1,ys_time:1700000000}", DeviceList.class));
        DeviceAdapter<DeviceList> adapter = new DeviceAdapter<>(c, devices, R.layout.item_device_list);
        hits = listen(adapter);
        show(adapter);
        // Only the title and the "产品编号：" number are filled for device-list rows; status and
        // address stay empty.
        assertEquals("净水器|产品编号：NJT0001||", texts(0));
        assertEquals("|产品编号：||", texts(1));
        assertEquals(c.getColor(R.color.red), colour(0, R.id.tv_status));
        assertEquals("1001", checks());
        click(view(0, R.id.tv_check));
        assertEquals(Arrays.asList("click", view(0, R.id.tv_check), 0, devices.get(0)), hits);

        PreUtil.putString(c, Constant.USER_LEVEL_ID, "0");
        adapter.setData(devices);
        layout();
        assertEquals("0000", checks());
    }

    /** Which of tv_check and tv_check1 show in the first two rows, as 1 and 0. */
    private String checks() {
        // Two rows and two ids give four digits, row 0 first and tv_check before tv_check1.
        String shown = "";
        for (int i = 0; i < 2; i++) {
            for (int id : new int[]{R.id.tv_check, R.id.tv_check1}) {
                shown += view(i, id).getVisibility() == View.VISIBLE ? 1 : 0;
            }
        }
        return shown;
    }

    /** Records each click and long click as its kind, view, position and item. */
    private static List<Object> listen(BaseAdapter<?> adapter) {
        List<Object> hits = new ArrayList<>();
        // One listener serves both click kinds, so clicks and long clicks land in one list in the
        // order they happen.
        BaseAdapter.RecyclerViewListener<Object> listener = new BaseAdapter.RecyclerViewListener<Object>() {
            @Override
            public void onItemClick(View view, int position, Object data) {
                hits.addAll(Arrays.asList("click", view, position, data));
            }

            @Override
            public void onItemLongClick(View view, int position, Object data) {
                hits.addAll(Arrays.asList("long", view, position, data));
            }
        };
        adapter.setOnItemClickListener(listener);
        adapter.setOnItemLongClickListener(listener);
        return hits;
    }

    private static <T> T bean(String json, Class<T> type) {
        return JSON.parseObject(json, type);
    }

    private void recycler() {
        // A started FragmentActivity gives the RecyclerView a real context and window to lay out
        // in.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
    }

    private void show(RecyclerView.Adapter<?> adapter) {
        list.setAdapter(adapter);
        layout();
    }

    private void layout() {
        // An exact 1080×2400 size gives the list room for every row these tests bind, so each row
        // gets a view holder; idling then runs posted work before rows are read.
        list.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(2400, MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2400);
        idle();
    }

    private View row(int position) {
        // Works only after a layout pass, since view holders exist only for rows that have been
        // laid out.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private View view(int position, int id) {
        return row(position).findViewById(id);
    }

    private String text(int position, int id) {
        return ((TextView) view(position, id)).getText().toString();
    }

    private int colour(int position, int id) {
        return ((TextView) view(position, id)).getCurrentTextColor();
    }

    /** The fill colour of a row's tv_status background. */
    private int fill(int position) {
        return ((GradientDrawable) view(position, R.id.tv_status).getBackground()).getColor().getDefaultColor();
    }

    /** Title, number, status and address of a device row. */
    private String texts(int position) {
        return text(position, R.id.tv_title) + "|" + text(position, R.id.tv_number) + "|"
                + text(position, R.id.tv_status) + "|" + text(position, R.id.tv_add);
    }
}
