/*
 * Drives the device screens against the stub server: the home list, the paged device list with
 * installer acceptance, adding a device, and the detail screen's controls, steps and polling. Each
 * test makes accounts and binds devices through server calls, launches screens, works them with
 * clicks, pulls and typed text, then checks both the views and the server's stored state through
 * state and newest. Detail screens are built through detail, which keeps their controllers in
 * details so stopPolling can end each one after the test. Every action is followed by waitUntil or
 * a loading check, because the app's requests only finish while the main looper is idled.
 */
package com.evrodor.nanjingtun;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.evrodor.nanjingtun.adapter.BaseAdapter;
import com.evrodor.nanjingtun.ui.activity.CheckActivity;
import com.evrodor.nanjingtun.ui.activity.DeviceAddActivity;
import com.evrodor.nanjingtun.ui.activity.DeviceDetailActivity;
import com.evrodor.nanjingtun.ui.activity.DeviceListActivity;
import com.evrodor.nanjingtun.ui.activity.njt.ChooseListActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class DeviceTest extends AppTestCase {
    /**
     * Controllers of the detail screens this test opened; the detail test shows a resumed screen
     * reloading its device as time passes, so each one is taken through pause, stop and destroy
     * after the test.
     */
    private final List<ActivityController<DeviceDetailActivity>> details = new ArrayList<>();

    @After
    public void stopPolling() {
        details.forEach(detail -> detail.pause().stop().destroy());
    }

    @Test
    public void homeShowsDevicesByStatusAndOpensAddAndDetail() {
        String token = loggedIn("0");
        // The serial's last character pairs with the status these asserts expect: '1' running, '7'
        // a fault, '9' offline; the middle argument picks the category.
        String running = addDevice(token, 0, '1')[0];
        addDevice(token, 1, '7');
        String[] offline = addDevice(token, 2, '9');
        View home = launch(MainActivity.class).getSupportFragmentManager().getFragments().get(0).getView();
        RecyclerView list = home.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() == 3);
        // The list shows the newest binding first, so the offline device added last is row 0;
        // row(list, n) scrolls before reading, since an off-screen row has no view.
        assertEquals(offline[1], text(row(list, 0), R.id.tv_number));
        assertEquals("前置过滤器", text(row(list, 0), R.id.tv_title));
        assertStatus(row(list, 0), "离线", R.color.gray_aaa);
        assertStatus(row(list, 1), "故障", R.color.red);
        assertStatus(row(list, 2), "运行中", R.color.green);

        // The right button of the home page starts the add screen; Robolectric only records the
        // intent, which nextStarted reads back.
        click(home.findViewById(R.id.right));
        assertEquals(DeviceAddActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Row 2 is the first device bound, the running one.
        click(row(list, 2));
        assertDetail(nextStarted(), running);
        // A device bound on the server after the list loaded shows only after a pull-down refresh.
        addDevice(token, 0, '2');
        pull(home.findViewById(R.id.refreshLayout), true);
        waitUntil(() -> list.getAdapter().getItemCount() == 4);
    }

    @Test
    public void deviceListPagesAndOnlyAnInstallerAcceptsWithAnSmsCode() {
        String token = loggedIn("1");
        String[] newest = null;
        // Eleven devices so the first page fills to 10 and a pull-up load brings the eleventh.
        for (int i = 0; i < 11; i++) {
            newest = addDevice(token, 0, '1');
        }
        MainActivity main = launch(MainActivity.class);
        click(main.findViewById(R.id.tab_my));
        click(main.findViewById(R.id.ll_shop));
        // The recorded intent from the "my" tab is launched by hand, since Robolectric does not
        // start the next activity itself.
        DeviceListActivity screen = launch(DeviceListActivity.class, nextStarted());
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() == 10);
        assertEquals("产品编号：" + newest[1], text(row(list, 0), R.id.tv_number));
        // Before acceptance an installer's row shows the check button and hides the accepted
        // marker.
        assertChecks(row(list, 0), VISIBLE, GONE);
        pull(screen.findViewById(R.id.refreshLayout), false);
        waitUntil(() -> list.getAdapter().getItemCount() == 11);
        click(row(list, 0));
        assertDetail(nextStarted(), newest[0]);
        // a long press that a listener takes is consumed, so no click follows it
        ((BaseAdapter<?>) list.getAdapter()).setOnItemLongClickListener(screen);
        assertTrue(row(list, 0).performLongClick());

        // The check screen is started from the row's check button; sending a code toasts and turns
        // the button into a disabled 60 s countdown.
        click(row(list, 0).findViewById(R.id.tv_check));
        CheckActivity check = launch(CheckActivity.class, nextStarted());
        String phone = newMobile();
        type(check, R.id.edt_phone, phone);
        TextView send = check.findViewById(R.id.send_code);
        assertEquals("发送成功", clickForToast(send));
        assertEquals("60s", send.getText().toString());
        assertFalse(send.isEnabled());
        type(check, R.id.edt_code, smsCode(phone));
        assertEquals("验收成功", clickForToast(check.findViewById(R.id.btn_login)));
        assertTrue(check.isFinishing());
        // Acceptance is stored on the server as a nonzero ys_time.
        assertTrue(state(token, newest[0]).getLongValue("ys_time") > 0);
        // The list row flips to the accepted marker once the device list reloads, which can lag
        // behind the check screen finishing.
        waitUntil(() -> row(list, 0).findViewById(R.id.tv_check1).getVisibility() == VISIBLE);
        assertChecks(row(list, 0), GONE, VISIBLE);

        // A plain user sees neither button; opening the check screen directly with a valid code is
        // refused by the server and ys_time stays 0.
        String plain = loggedIn("0");
        String own = addDevice(plain, 0, '1')[0];
        RecyclerView mine = launch(DeviceListActivity.class).findViewById(R.id.recyclerView);
        waitUntil(() -> mine.getAdapter().getItemCount() == 1);
        assertChecks(row(mine, 0), GONE, GONE);
        CheckActivity refused = launch(CheckActivity.class, new Intent().putExtra("id", own));
        type(refused, R.id.edt_phone, phone);
        assertEquals("发送成功", clickForToast(refused.findViewById(R.id.send_code)));
        type(refused, R.id.edt_code, smsCode(phone));
        assertEquals("仅安装工可验收", clickForToast(refused.findViewById(R.id.btn_login)));
        assertEquals(0, state(plain, own).getLongValue("ys_time"));
    }

    @Test
    public void addDeviceTakesTheScannedSerialAndRefusesABoundOne() {
        // freeSerial binds and unbinds the serial on another account, so the serial is known to be
        // accepted by the server yet free.
        String serial = freeSerial(0);
        String token = loggedIn("0");
        // One bound device first, so the home list's growth from 1 to 2 proves the new binding
        // reached it.
        addDevice(token, 2, '1');
        RecyclerView home = launch(MainActivity.class).findViewById(R.id.recyclerView);
        waitUntil(() -> home.getAdapter().getItemCount() == 1);

        // The scanned content carries a marker and then the serial; the add screen shows only the
        // text after the marker.
        Intent scan = new Intent().putExtra("content", "扫码结果设备编号:" + serial);
        DeviceAddActivity add = fill(launch(DeviceAddActivity.class, scan));
        assertEquals(serial, text(add, R.id.device_no));
        View submit = add.findViewById(R.id.submit);
        // performClick rather than click, so the button can be seen disabled before idling lets
        // the request finish.
        assertTrue(submit.performClick());
        assertFalse(submit.isEnabled());
        waitUntil(add::isFinishing);
        assertEquals("添加成功", lastToast());
        waitUntil(() -> home.getAdapter().getItemCount() == 2);
        // The server both lists the new product first and writes a type 0 message naming the
        // serial.
        assertEquals(serial, newest(token, "Product/product_list", "").getString("pro_sn"));
        assertTrue(newest(token, "Message/message_list", "0").getString("message").contains(serial));

        // The same serial again is refused as already bound; the screen stays open and the submit
        // button is enabled again for another try.
        DeviceAddActivity again = fill(launch(DeviceAddActivity.class, scan));
        assertEquals("该设备已被绑定", clickForToast(again.findViewById(R.id.submit)));
        assertFalse(again.isFinishing());
        assertTrue(again.findViewById(R.id.submit).isEnabled());
    }

    @Test
    public void addDeviceChecksFieldsInOrderAndTakesTheCategoryFromTheList() {
        String serial = freeSerial(1);
        String token = loggedIn("0");
        // a scan with nothing after the marker leaves the serial empty
        DeviceAddActivity add = launch(DeviceAddActivity.class, new Intent().putExtra("content", "扫码结果设备编号:"));
        assertEquals("", text(add, R.id.device_no));
        View submit = add.findViewById(R.id.submit);
        // Checks run in this order: serial, category, contact number, its format, address; each
        // missing field stops at its own toast.
        assertEquals("请输入或者扫码设备编号", clickForToast(submit));
        type(add, R.id.device_no, serial);
        assertEquals("请选择设备分类", clickForToast(submit));

        click(add.findViewById(R.id.ll_choose_device));
        ChooseListActivity choose = launch(ChooseListActivity.class, nextStarted());
        RecyclerView categories = choose.findViewById(R.id.recyclerView);
        waitUntil(() -> categories.getAdapter().getItemCount() == 3);
        // Of the three categories, row 1 is the softener; picking it closes the list and fills
        // both the category and the device name.
        click(row(categories, 1));
        assertTrue(choose.isFinishing());
        assertEquals("软水机", text(add, R.id.goods));
        assertEquals("软水机", text(add, R.id.device_name));

        assertEquals("请输入联系人号码", clickForToast(submit));
        // A seven-digit number passes the empty check but fails the phone format check.
        type(add, R.id.mobile, "1390000");
        assertEquals("请输入正确的手机号", clickForToast(submit));
        type(add, R.id.mobile, "13900000001");
        assertEquals("请输入安装地址", clickForToast(submit));
        type(add, R.id.detail, "南京市鼓楼区");
        assertEquals("添加成功", clickForToast(submit));
        assertTrue(add.isFinishing());
        assertEquals("软水机", newest(token, "Product/product_list", "").getString("category_name"));
    }

    @Test
    public void detailShowsTheDeviceSendsEachControlAndPollsWhileVisible() {
        String token = loggedIn("0");
        String id = addDevice(token, 0, '1')[0];
        ActivityController<DeviceDetailActivity> controller = detail(id);
        DeviceDetailActivity screen = controller.get();
        assertEquals("运行中", text(screen, R.id.tv_status));
        assertEquals("开", text(screen, R.id.valve_status));
        assertValve(screen, "开启", R.mipmap.turnoff);
        assertEquals(R.mipmap.alarmnol, icon(screen, R.id.device_status));
        assertEquals(R.mipmap.daya_kai, icon(screen, R.id.suppress));
        assertEquals(R.mipmap.carenol, icon(screen, R.id.care));

        // Start of the fmjiange window of 3 seconds during which reloads keep showing "-" for the
        // valve.
        long tapped = System.currentTimeMillis();
        // The switch's label and icon change at once while the valve text shows "-"; the server's
        // valve1 goes to 2 after the request.
        click(screen.findViewById(R.id.on_off));
        assertValve(screen, "关闭", R.mipmap.turnoffnol);
        assertEquals("-", text(screen, R.id.valve_status));
        waitUntil(() -> state(token, id).getIntValue("valve1") == 2);
        click(screen.findViewById(R.id.suppress));
        waitUntil(() -> icon(screen, R.id.suppress) == R.mipmap.daya);
        assertEquals(0, state(token, id).getIntValue("pressure_type"));
        click(screen.findViewById(R.id.care));
        waitUntil(() -> icon(screen, R.id.care) == R.mipmap.care);
        assertEquals(1, state(token, id).getIntValue("care_mode"));
        // Either more than 3 seconds have passed or the valve text still shows "-", since a reload
        // inside the window keeps it.
        assertTrue(System.currentTimeMillis() - tapped > 3000 || "-".equals(text(screen, R.id.valve_status)));
        // reloads within fmjiange (3) seconds of the tap keep "-", a later one shows the server's valve
        waitUntil(() -> {
            boolean shown = "关".equals(text(screen, R.id.valve_status));
            // Only pull when no request is in flight and the window is over, so the reload that
            // follows can show the server's "关".
            if (!loading() && !shown && System.currentTimeMillis() - tapped > 3000) {
                pull(screen.findViewById(R.id.refreshLayout), true);
            }
            return shown && !loading();
        });
        assertValve(screen, "关闭", R.mipmap.turnoffnol);
        click(screen.findViewById(R.id.on_off));
        assertValve(screen, "开启", R.mipmap.turnoff);
        waitUntil(() -> state(token, id).getIntValue("valve1") == 1);

        set(token, id, "water_l", 250);
        // One second of looper time is enough for a resumed screen to reload and show the server's
        // new volume.
        later(1000);
        waitUntil(() -> "250".equals(text(screen, R.id.tv_water_volume)));
        // Once stopped, a server change to 300 and 3 seconds of looper time leave the screen at
        // 250, and a step click still works.
        controller.pause().stop();
        set(token, id, "water_l", 300);
        later(3000);
        step(screen, R.id.time_add, R.id.tv_time, "40");
        assertEquals("250", text(screen, R.id.tv_water_volume));
        // Resuming starts the reloads again, so one more second brings 300.
        controller.start().resume();
        later(1000);
        waitUntil(() -> "300".equals(text(screen, R.id.tv_water_volume)));
    }

    @Test
    public void detailStepsWaterAndTimeByTheirRules() {
        String token = loggedIn("0");
        String id = addDevice(token, 0, '1')[0];
        DeviceDetailActivity screen = detail(id).get();
        refresh(screen, token, id, "time_i", 0);
        // From 0 the time goes up 2, 10, 20 and back down 10, 2, 0.
        step(screen, R.id.time_add, R.id.tv_time, "2", "10", "20");
        step(screen, R.id.time_minus, R.id.tv_time, "10", "2", "0");
        refresh(screen, token, id, "time_i", 190);
        // From 190 one add gives 200 and a second add stays at 200; a minus gives 190, which is
        // what the server then holds.
        step(screen, R.id.time_add, R.id.tv_time, "200", "200");
        step(screen, R.id.time_minus, R.id.tv_time, "190");
        assertEquals(190, state(token, id).getIntValue("time_i"));
        refresh(screen, token, id, "water_l", 395);
        // From 395 the add shows 600 and minus steps show 400 then 390; from 5 a minus shows 0,
        // also stored on the server.
        step(screen, R.id.water_add, R.id.tv_water_volume, "600");
        step(screen, R.id.water_minus, R.id.tv_water_volume, "400", "390");
        refresh(screen, token, id, "water_l", 5);
        step(screen, R.id.water_minus, R.id.tv_water_volume, "0");
        assertEquals(0, state(token, id).getIntValue("water_l"));
    }

    @Test
    public void detailShowsFaultsClosesWhenOfflineAndUnbinds() {
        String token = loggedIn("0");
        String faulty = addDevice(token, 1, '7')[0];
        String offline = addDevice(token, 2, '9')[0];
        String running = addDevice(token, 0, '1')[0];
        // Binding the faulty device writes a type 1 message naming its faults.
        assertTrue(newest(token, "Message/message_list", "1").getString("message").contains("滤芯堵塞 漏水"));
        RecyclerView home = launch(MainActivity.class).findViewById(R.id.recyclerView);
        waitUntil(() -> home.getAdapter().getItemCount() == 3);

        DeviceDetailActivity fault = detail(faulty).get();
        assertEquals("滤芯堵塞 漏水", text(fault, R.id.device_status));
        assertEquals(R.mipmap.alarm, icon(fault, R.id.device_status));

        // Opening an offline device shows a popup; its back button finishes the screen.
        DeviceDetailActivity gone = detail(offline).get();
        assertEquals("设备未连接或已离线", text(popup(), R.id.pop_title));
        click(popup().findViewById(R.id.back));
        assertTrue(gone.isFinishing());

        DeviceDetailActivity screen = detail(running).get();
        // Unbinding asks first; after the confirm the screen finishes and the home list drops to
        // two rows.
        click(screen.findViewById(R.id.unbind));
        assertEquals("您确定要解除设备绑定吗？", text(popup(), R.id.pop_title));
        click(popup().findViewById(R.id.sure));
        waitUntil(screen::isFinishing);
        waitUntil(() -> home.getAdapter().getItemCount() == 2);
    }

    /**
     * Makes up to 100 tries; each serial is "NJT", the category digit, the last two digits of a
     * fresh mobile and the given character, e.g. mobile 13900001234, c 0, last '1' gives
     * "NJT0341". Only 100 such middles exist, so a try whose serial is already bound gets a code
     * other than 1 and is retried. Returns the new product's id and its serial.
     */
    private static String[] addDevice(String token, int c, char last) {
        for (int i = 0; i < 100; i++) {
            String serial = "NJT" + c + newMobile().substring(9) + last;
            // cid is one more than c, so c 0 binds category 1.
            JSONObject answer = post("/api/Product/add_product", "token", token, "cid", String.valueOf(c + 1),
                    "pro_sn", serial, "mobile", "13900000000", "address", "南京" + serial);
            if (answer.getIntValue("code") == 1) {
                return new String[]{answer.getJSONObject("data").getString("id"), serial};
            }
        }
        throw new AssertionError("no free serial");
    }

    private static String freeSerial(int c) {
        String token = loggedIn("0");
        String[] device = addDevice(token, c, '1');
        get("/api/Product/set_product_unbind?token=" + token + "&id=" + device[0]);
        return device[1];
    }

    private static JSONObject state(String token, String id) {
        // The device as the server stores it, read through the detail call the screen uses.
        return post("/api/Product/product_show", "token", token, "id", id).getJSONObject("data").getJSONObject("product");
    }

    private static void set(String token, String id, String key, int value) {
        // Sets one field on the server through the stub's set_product_ call for that key, failing
        // unless it answers code 1.
        assertEquals(1, get("/api/Product/set_product_" + key + "?token=" + token + "&id=" + id + "&" + key + "=" + value).getIntValue("code"));
    }

    private static JSONObject newest(String token, String list, String type) {
        // The first entry of page 1 of a list call; product lists pass an empty type, message
        // lists 0 or 1.
        return post("/api/" + list, "token", token, "type", type, "page", "1").getJSONArray("data").getJSONObject(0);
    }

    private static DeviceAddActivity fill(DeviceAddActivity add) {
        // Waits for the default category to load into both fields, then types a valid contact and
        // address so only the serial decides the result.
        waitUntil(() -> "净水器".equals(text(add, R.id.goods)) && "净水器".equals(text(add, R.id.device_name)));
        type(add, R.id.mobile, "13900000001");
        type(add, R.id.detail, "南京市玄武区");
        return add;
    }

    private ActivityController<DeviceDetailActivity> detail(String id) {
        // The same extras the home list sends, as assertDetail checks.
        Intent intent = new Intent().putExtra("id", id).putExtra("name", "净水器").putExtra("device", "/uploads/category1.png");
        details.add(Robolectric.buildActivity(DeviceDetailActivity.class, intent).setup());
        // setup takes the screen to resumed; the loading dialog closing marks the first load done.
        waitUntil(() -> !loading());
        return details.get(details.size() - 1);
    }

    private static void assertDetail(Intent intent, String id) {
        assertEquals(DeviceDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(id, intent.getStringExtra("id"));
        assertEquals("净水器", intent.getStringExtra("name"));
        assertEquals("/uploads/category1.png", intent.getStringExtra("device"));
    }

    private static void refresh(DeviceDetailActivity screen, String token, String id, String key, int value) {
        set(token, id, key, value);
        pull(screen.findViewById(R.id.refreshLayout), true);
        // water_l is shown in the volume field, any other key in the time field.
        int field = key.equals("water_l") ? R.id.tv_water_volume : R.id.tv_time;
        waitUntil(() -> String.valueOf(value).equals(text(screen, field)));
    }

    private static void step(Activity screen, int button, int field, String... values) {
        for (String value : values) {
            // One click per expected value, each read only after the loading dialog closes.
            click(screen.findViewById(button));
            waitUntil(() -> !loading());
            assertEquals(value, text(screen, field));
        }
    }

    private static boolean loading() {
        // A showing latest dialog is taken as a request in flight.
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
    }

    /** Lets that much time pass on the main thread's clock. */
    private static void later(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static View popup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Null when no popup shows; callers chain findViewById on it, so a missing popup fails the
        // test.
        return popup != null && popup.isShowing() ? popup.getContentView() : null;
    }

    private static String text(Object in, int id) {
        // Takes a row view or an activity, so the same lookup serves lists and screens.
        View view = in instanceof View ? ((View) in).findViewById(id) : ((Activity) in).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    private static void type(Activity screen, int id, String value) {
        ((EditText) screen.findViewById(id)).setText(value);
    }

    private static int icon(Activity screen, int id) {
        // The resource id the left compound drawable was created from, through Robolectric's
        // shadow.
        return shadowOf(((TextView) screen.findViewById(id)).getCompoundDrawables()[0]).getCreatedFromResId();
    }

    private static void assertValve(Activity screen, String text, int icon) {
        assertEquals(text, text(screen, R.id.on_off));
        assertEquals(icon, icon(screen, R.id.on_off));
    }

    private static void assertStatus(View row, String text, int color) {
        assertEquals(text, text(row, R.id.tv_status));
        // Colors are compared after resolving the resource, since getCurrentTextColor gives a
        // color value, not an id.
        assertEquals(row.getResources().getColor(color), ((TextView) row.findViewById(R.id.tv_status)).getCurrentTextColor());
    }

    private static void assertChecks(View row, int check, int accepted) {
        // tv_check is the accept button, tv_check1 the accepted marker.
        assertEquals(check, row.findViewById(R.id.tv_check).getVisibility());
        assertEquals(accepted, row.findViewById(R.id.tv_check1).getVisibility());
    }
}
