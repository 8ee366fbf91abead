/*
 * Checks that the main screen loads the user's devices from the server and that tapping the
 * message and mine tabs moves the view pager to pages 1 and 2.
 */
package com.evrodor.nanjingtun;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;

public class MainActivityTest extends AppTestCase {

    @Test
    public void launcherShowsTheThreeTabsFedByTheServer() {
        String token = loggedIn("0");
        // Binds one device first so the device list has a server row to wait for; the serial is a
        // fixed prefix plus newMobile() from index 8 on.
        post("/api/Product/add_product", "token", token, "cid", "3", "pro_sn", "NJT2" + newMobile().substring(8),
                "mobile", "13900000000", "address", "南京");
        MainActivity main = launch(MainActivity.class);
        ViewPager pager = main.findViewById(R.id.viewPager);
        RecyclerView devices = main.findViewById(R.id.recyclerView);
        // Waits for that single row so the first tab's load has finished before the tabs are
        // clicked.
        waitUntil(() -> devices.getAdapter().getItemCount() == 1);

        click(main.findViewById(R.id.tab_message));
        assertEquals(1, pager.getCurrentItem());
        click(main.findViewById(R.id.tab_my));
        assertEquals(2, pager.getCurrentItem());
    }
}
