/*
 * Tests for the message summary, the message lists, the common-problem list and the after-sales
 * order screens, run against the server. Each test logs in, seeds or reads server state through
 * post and get, launches the screen and uses waitUntil because replies arrive asynchronously. A
 * boolean pull of the refresh layout stands for refresh (true) or load-more (false), and settle
 * covers the cases where the row count is expected to stay the same. addDevice creates notices and
 * alarms by binding random serials, and messagesPage finds the messages tab's view inside
 * MainActivity.
 */
package com.evrodor.nanjingtun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evrodor.nanjingtun.ui.activity.RepairDetailActivity;
import com.evrodor.nanjingtun.ui.activity.ServiceListActivity;
import com.evrodor.nanjingtun.ui.activity.SettingActivity;
import com.evrodor.nanjingtun.ui.activity.TalkListActivity;
import com.evrodor.nanjingtun.ui.activity.WarnListActivity;
import com.evrodor.nanjingtun.ui.activity.WebviewsActivity;
import com.evrodor.nanjingtun.ui.fragment.DiscoverFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Random;

/** Messages, common problems and after-sales orders, driven through their screens against the server. */
public class MessageTest extends AppTestCase {
    /**
     * Unseeded, so each run draws new serials; addDevice retries when the server rejects one.
     */
    private static final Random RANDOM = new Random();

    @Test
    public void summaryShowsCountsAndNewestOfEachTypeAndOpensTheLists() {
        String token = loggedIn("0");
        MainActivity main = launch(MainActivity.class);
        View page = messagesPage(main);
        TextView notice = page.findViewById(R.id.tv_status), alarm = page.findViewById(R.id.tv_status1);
        // With no devices bound yet, both summaries show the empty-state text and both badges are
        // hidden.
        waitUntil(() -> "暂无消息".equals(alarm.getText().toString()) && "暂无消息".equals(notice.getText().toString()));
        assertEquals(View.GONE, page.findViewById(R.id.number).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.number1).getVisibility());

        // The expected alarm text for a serial ending in 7 names two faults, and the device also
        // produces an "added" notice.
        String sn = addDevice(token, 7);
        // Selecting the messages tab again makes the summary fetch the new counts.
        click(main.findViewById(R.id.tab_message));
        waitUntil(() -> alarm.getText().toString().equals("设备" + sn + "发生故障：滤芯堵塞 漏水"));
        // The notice names the category that category(sn) reads from the serial's fourth
        // character.
        assertEquals("设备" + sn + "（" + category(sn) + "）添加成功", notice.getText().toString());
        assertBadge(page, R.id.number, "1");
        assertBadge(page, R.id.number1, "1");
        assertFalse(((TextView) page.findViewById(R.id.tv_time1)).getText().toString().isEmpty());

        String sn2 = addDevice(token, 1);
        // Refreshing picks up the second device's notice, raising the notice badge from 1 to 2.
        pull(page.findViewById(R.id.refreshLayout), true);
        waitUntil(() -> notice.getText().toString().contains(sn2));
        assertBadge(page, R.id.number, "2");

        click(page.findViewById(R.id.ll_warn));
        // The alarm summary opens the list with type "1" and the notice summary opens it with type
        // "0".
        assertList(nextStarted(), "告警消息", "1");
        click(page.findViewById(R.id.ll_notice));
        assertList(nextStarted(), "通知信息", "0");
    }

    @Test
    public void tappingAMessageMarksItReadAndTheSummaryCountDrops() {
        String token = loggedIn("0");
        addDevice(token, 7);
        MainActivity main = launch(MainActivity.class);
        View page = messagesPage(main);
        click(main.findViewById(R.id.tab_message));
        waitUntil(() -> page.findViewById(R.id.number1).getVisibility() == View.VISIBLE);
        click(page.findViewById(R.id.ll_warn));
        WarnListActivity list = launch(WarnListActivity.class, nextStarted());
        assertEquals("告警消息", ((TextView) list.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        waitUntil(() -> rows.getAdapter().getItemCount() == 1);
        TextView title = row(rows, 0).findViewById(R.id.tv_title);
        assertTrue(title.getText().toString().contains("发生故障"));
        // Unread rows are drawn in black, and a read row turns gray_555.
        assertEquals(list.getColor(R.color.black), title.getCurrentTextColor());

        click(row(rows, 0));
        waitUntil(() -> ((TextView) row(rows, 0).findViewById(R.id.tv_title)).getCurrentTextColor() == list.getColor(R.color.gray_555));
        // Opening the row marks it read on the server, which shows as dtype "1" in the type-1
        // message list.
        assertEquals("1", get("/api/Message/message_list?type=1&token=" + token).getJSONArray("data").getJSONObject(0).getString("dtype"));
        // The only alarm is now read, so its badge hides while the notice badge stays visible.
        waitUntil(() -> page.findViewById(R.id.number1).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, page.findViewById(R.id.number).getVisibility());
    }

    @Test
    public void messageListPagesAndAsksAgainAfterAnEmptyPage() {
        String token = loggedIn("0");
        // Ten devices with last digits 0–6, 0, 1, 2 (i % 7, e.g. i = 8 gives 1) give ten notices,
        // exactly one full first page.
        for (int i = 0; i < 10; i++) {
            addDevice(token, i % 7);
        }
        WarnListActivity list = launch(WarnListActivity.class, new Intent(RuntimeEnvironment.getApplication(), WarnListActivity.class)
                .putExtra("title", "通知信息").putExtra("type", "0"));
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        waitUntil(() -> rows.getAdapter().getItemCount() == 10);
        pull(list.findViewById(R.id.refreshLayout), false);
        // The row count does not change when a load-more finds nothing, so the test waits for the
        // layout to go idle instead.
        settle(list.findViewById(R.id.refreshLayout));
        assertEquals(10, rows.getAdapter().getItemCount());
        // an eleventh notice fills page 2, which the next pull must ask for again
        addDevice(token, 1);
        pull(list.findViewById(R.id.refreshLayout), false);
        // Page 2 now holds the eleventh notice, appended to the ten rows.
        waitUntil(() -> rows.getAdapter().getItemCount() == 11);
        pull(list.findViewById(R.id.refreshLayout), true);
        // A refresh reloads from page one, so the list shrinks back to ten rows.
        waitUntil(() -> rows.getAdapter().getItemCount() == 10);
    }

    @Test
    public void commonProblemOpensItsDescriptionAsHtml() {
        loggedIn("0");
        MainActivity main = launch(MainActivity.class);
        click(main.findViewById(R.id.tab_my));
        click(main.findViewById(R.id.ll_store));
        ServiceListActivity<?> problems = launch(ServiceListActivity.class, nextStarted());
        assertEquals("常见问题", text(problems, R.id.tv_title));
        RecyclerView rows = problems.findViewById(R.id.recyclerView);
        // The first page shows ten problems, and the problem-list test below finds 13 in total.
        waitUntil(() -> rows.getAdapter().getItemCount() == 10);
        View row = row(rows, 0);
        assertEquals("净水器出水变小怎么办？", ((TextView) row.findViewById(R.id.name)).getText().toString());

        click(row);
        Intent intent = nextStarted();
        assertEquals(WebviewsActivity.class.getName(), intent.getComponent().getClassName());
        WebviewsActivity page = launch(WebviewsActivity.class, intent);
        assertEquals("常见问题", text(page, R.id.tv_title));
        String html = shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
        // The description goes to the WebView as HTML, with newlines turned into <br> and none
        // left behind.
        assertTrue(html, html.startsWith("1. 检查进水阀是否完全打开。<br>2. "));
        assertFalse(html.contains("\n"));
    }

    @Test
    public void problemListLoadsMoreUntilEmptyAndRefreshesFromPageOne() {
        loggedIn("0");
        ServiceListActivity<?> problems = launch(ServiceListActivity.class);
        RecyclerView rows = problems.findViewById(R.id.recyclerView);
        SmartRefreshLayout refresh = problems.findViewById(R.id.refreshLayout);
        waitUntil(() -> rows.getAdapter().getItemCount() == 10);
        pull(refresh, false);
        // The second page adds the remaining three problems, and the third page is empty, so the
        // count stays at 13.
        waitUntil(() -> rows.getAdapter().getItemCount() == 13);
        pull(refresh, false);
        settle(refresh);
        assertEquals(13, rows.getAdapter().getItemCount());
        pull(refresh, true);
        waitUntil(() -> rows.getAdapter().getItemCount() == 10);
    }

    @Test
    public void afterSalesOrdersOpenFromMineAndFromTheCancelPopup() {
        String token = loggedIn("0");
        MainActivity main = launch(MainActivity.class);
        click(main.findViewById(R.id.tab_my));
        click(main.findViewById(R.id.ll_address));
        TalkListActivity orders = launch(TalkListActivity.class, nextStarted());
        assertEquals("售后单", text(orders, R.id.tv_title));
        RecyclerView rows = orders.findViewById(R.id.recyclerView);
        waitUntil(() -> rows.getAdapter().getItemCount() == 10);
        // Reads page 1 directly from the server so the second row's title and id can be compared
        // with what the screen shows.
        JSONObject second = get("/api/device/shop_repair_list?page=1&token=" + token).getJSONArray("data").getJSONObject(1);
        assertEquals(second.getString("title"), ((TextView) row(rows, 1).findViewById(R.id.name)).getText().toString());
        pull(orders.findViewById(R.id.refreshLayout), false);
        // A second page brings the total to twelve orders, and a further load adds none.
        waitUntil(() -> rows.getAdapter().getItemCount() == 12);
        pull(orders.findViewById(R.id.refreshLayout), false);
        settle(orders.findViewById(R.id.refreshLayout));
        assertEquals(12, rows.getAdapter().getItemCount());

        click(row(rows, 1));
        Intent detail = nextStarted();
        assertEquals(RepairDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen gets the order's id as the "id" extra.
        assertEquals(second.getString("id"), detail.getStringExtra("id"));

        SettingActivity settings = launch(SettingActivity.class);
        click(settings.findViewById(R.id.ll_cancel));
        // The cancel popup's "talk" entry also opens the after-sales order list.
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.talk));
        assertEquals(TalkListActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void acceptedOrderIsFinishedWithAPickedTimeAndADescription() {
        String token = loggedIn("0");
        TalkListActivity orders = launch(TalkListActivity.class);
        RecyclerView rows = orders.findViewById(R.id.recyclerView);
        waitUntil(() -> rows.getAdapter().getItemCount() == 10);
        pull(orders.findViewById(R.id.refreshLayout), false);
        waitUntil(() -> rows.getAdapter().getItemCount() == 12);
        // The third order is the accepted one; its detail screen is the only one with an enabled
        // submit button.
        click(row(rows, 2));
        RepairDetailActivity repair = launch(RepairDetailActivity.class, nextStarted());
        String id = repair.getIntent().getStringExtra("id");
        JSONObject order = get("/api/device/shop_repair_detail?id=" + id + "&token=" + token).getJSONObject("data");
        JSONObject device = order.getJSONObject("repair").getJSONObject("device");
        waitUntil(() -> "已接单".equals(text(repair, R.id.status)));
        assertEquals(order.getString("number"), text(repair, R.id.number));
        assertEquals(order.getString("create_time"), text(repair, R.id.time));
        assertEquals("未完成", text(repair, R.id.status1));
        assertEquals(order.getJSONObject("repair").getString("detail"), text(repair, R.id.detail));
        // The name field joins the device's username and mobile with three spaces.
        assertEquals(device.getString("username") + "   " + device.getString("mobile"), text(repair, R.id.name));
        // The address is a fixed province, city and district prefix, followed by the street name
        // and the detail text.
        assertEquals("江苏省南京市玄武区" + device.getJSONObject("street").getString("name") + device.getString("detail"),
                text(repair, R.id.address));
        assertEquals("", text(repair, R.id.time1));
        View submit = repair.findViewById(R.id.btn_login);
        assertEquals(View.VISIBLE, submit.getVisibility());

        // Submit checks the work time first and then the description, and shows a toast for
        // whichever is missing.
        assertEquals("请选择工作时间", clickForToast(submit));
        click(repair.findViewById(R.id.time1));
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so 4 is shown as 05 in the formatted time.
        date.updateDate(2025, 4, 6);
        click(date.getButton(DialogInterface.BUTTON_POSITIVE));
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(7, 8);
        click(time.getButton(DialogInterface.BUTTON_POSITIVE));
        // Picking the date opens the time picker, and the chosen time is shown with seconds fixed
        // at 00.
        assertEquals("2025-05-06 07:08:00", text(repair, R.id.time1));
        assertEquals("请填写工作情况说明", clickForToast(submit));
        ((EditText) repair.findViewById(R.id.desc)).setText("更换滤芯，试机正常");
        // offline, the submit says so and leaves no loading dialog up
        ConnectivityManager network = (ConnectivityManager) repair.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        // A null active network makes the app treat the device as offline, and the saved info is
        // put back afterwards.
        shadowOf(network).setActiveNetworkInfo(null);
        assertEquals("网络不可用，请检查网络设置", clickForToast(submit));
        // The latest dialog is the loading dialog, which must already be dismissed after the
        // offline toast.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(network).setActiveNetworkInfo(online);
        assertEquals("提交成功", clickForToast(submit));
        waitUntil(() -> "已完成".equals(text(repair, R.id.status)));
        assertEquals("已完成", text(repair, R.id.status1));
        assertEquals(View.GONE, submit.getVisibility());
        assertFalse(repair.findViewById(R.id.time1).isEnabled());
        order = get("/api/device/shop_repair_detail?id=" + id + "&token=" + token).getJSONObject("data");
        // The server now stores the order with status 3, along with the picked time and the typed
        // description.
        assertEquals(3, order.getJSONObject("repair").getIntValue("status"));
        assertEquals("2025-05-06 07:08:00", order.getString("finish_time"));
        assertEquals("更换滤芯，试机正常", order.getString("content"));
        // The order list behind the detail screen reloads back to its first page of ten after the
        // submit.
        waitUntil(() -> rows.getAdapter().getItemCount() == 10);

        click(repair.findViewById(R.id.phone));
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // Tapping the phone opens the dialer with the device's mobile number, without placing the
        // call.
        assertEquals("tel:" + device.getString("mobile"), dial.getDataString());
    }

    @Test
    public void ordersNotYetAcceptedOrFinishedAreLocked() {
        String token = loggedIn("0");
        JSONArray orders = get("/api/device/shop_repair_list?page=1&token=" + token).getJSONArray("data");
        // Status texts are indexed by list position; index 2 is the accepted order covered above,
        // so the loop skips it.
        String[] statuses = {"待受理", "待接单", null, "已完成"};
        for (int i : new int[]{0, 1, 3}) {
            RepairDetailActivity repair = launch(RepairDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                    RepairDetailActivity.class).putExtra("id", orders.getJSONObject(i).getString("id")));
            waitUntil(() -> statuses[i].equals(text(repair, R.id.status)));
            assertEquals(i == 3 ? "已完成" : "未完成", text(repair, R.id.status1));
            assertEquals(View.GONE, repair.findViewById(R.id.btn_login).getVisibility());
            assertFalse(repair.findViewById(R.id.time1).isEnabled());
            assertFalse(repair.findViewById(R.id.desc).isEnabled());
            // Only the finished order shows a saved work time and description, and both fields
            // stay disabled.
            assertEquals(i == 3, text(repair, R.id.time1).length() > 0);
            assertEquals(i == 3, text(repair, R.id.desc).length() > 0);
        }
    }

    // ---------------------------------------------------------------- helpers

    /** Binds a free serial ending in that digit to the user and returns it. */
    private static String addDevice(String token, int last) {
        // Retries with a fresh random serial until the server answers with code 1.
        while (true) {
            int cid = RANDOM.nextInt(3);
            // The serial is "NJT", the category digit, two zero-padded random digits and the
            // requested last digit, e.g. cid 1, 5 and 7 give "NJT1057"; the server receives cid +
            // 1.
            String sn = String.format("NJT%d%02d%d", cid, RANDOM.nextInt(100), last);
            JSONObject answer = post("/api/Product/add_product", "token", token, "cid", String.valueOf(cid + 1),
                    "pro_sn", sn, "mobile", "13900000000", "address", "南京");
            if (answer.getIntValue("code") == 1) {
                return sn;
            }
        }
    }

    private static String category(String sn) {
        // Uses the fourth character, the category digit written by addDevice, as the index, so
        // "NJT1057" gives the second name.
        return new String[]{"净水器", "软水机", "前置过滤器"}[sn.charAt(3) - '0'];
    }

    /** The messages tab's page (ids such as tv_status and refreshLayout repeat on the other tabs). */
    private static View messagesPage(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DiscoverFragment) {
                return fragment.getView();
            }
        }
        // Fails the test if MainActivity has not attached a DiscoverFragment.
        throw new AssertionError("no messages page");
    }

    private static void assertBadge(View page, int id, String count) {
        assertEquals(View.VISIBLE, page.findViewById(id).getVisibility());
        assertEquals(count, ((TextView) page.findViewById(id)).getText().toString());
    }

    private static void assertList(Intent intent, String title, String type) {
        assertEquals(WarnListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(title, intent.getStringExtra("title"));
        assertEquals(type, intent.getStringExtra("type"));
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Waits until the layout's refresh or load-more has finished. */
    private static void settle(SmartRefreshLayout layout) {
        // Needed where the row count should stay the same, because waiting on the count alone
        // would return before the request completes.
        waitUntil(() -> !flag(layout, "loading") && !flag(layout, "refreshing"));
    }

    private static boolean flag(SmartRefreshLayout layout, String name) {
        try {
            // Reads the library's private loading and refreshing fields by reflection, and a
            // missing field fails the test through an AssertionError.
            java.lang.reflect.Field field = SmartRefreshLayout.class.getDeclaredField(name);
            field.setAccessible(true);
            return field.getBoolean(layout);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
