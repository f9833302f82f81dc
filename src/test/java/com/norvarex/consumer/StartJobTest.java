/*
 * Runs the app's start sequence under Robolectric, from the launcher through the four-page guide
 * and the city list to the main screen, whose tabs are each opened and printed with describe. Each
 * test starts from newProcess. The failed-lookup test removes a host from the backend's HTTPDNS
 * table and puts it back in a finally block, so later tests in the same backend see the table
 * unchanged.
 */
package com.norvarex.consumer;

import static com.norvarex.consumer.AppRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TabHost;

import com.norvarex.consumer.Controller.system.SharePrefHelper;
import com.norvarex.consumer.model.bean.Citys;
import com.norvarex.consumer.view.activity.FirstPageFramActivity;
import com.norvarex.consumer.view.activity.MainActivity;
import com.norvarex.consumer.view.activity.MeFramActivity;
import com.norvarex.consumer.view.activity.PayListFragActivity;
import com.norvarex.consumer.view.activity.XiangMiKeRegionalSetting;
import com.norvarex.consumer.view.market.SupermarketActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.alibaba.fastjson.JSONObject;

import java.time.Duration;

/**
 * The start job: the launcher, the guide, the city choice, and the home screen with its four tabs,
 * against the backend stand-in. Also the start command of the README: it prints each screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartJobTest {

    @Before
    public void start() throws Exception {
        newProcess();
    }

    @Test
    public void firstLaunchGoesThroughGuideAndCityToHomeTabs() throws Exception {
        StartActivity start = launch(new android.content.Intent(RuntimeEnvironment.getApplication(), StartActivity.class));
        // All three start-up requests have to be served before the timed hand-off to the guide can
        // begin.
        until(() -> served("/d") && served("/user/getAppVersion.html") && served("/api/appUpdate"));
        // the 3 s start from when the app has handled the HTTPDNS answer
        until(() -> {
            // Each check moves the scheduler on by 500 ms, so the delayed finish of the start
            // screen is reached without waiting in real time.
            passTime(Duration.ofMillis(500));
            return start.isFinishing();
        });

        WelcomeActivity welcome = next();
        ViewPager pager = (ViewPager) welcome.findViewById(R.id.viewpager_welcome);
        // The guide has four pages, and only the last one's image leads on to the city list.
        assertEquals(4, pager.getAdapter().getCount());
        pager.setCurrentItem(3);
        // The fragment is taken from the adapter for page 3, and the test waits until its view
        // exists before clicking it.
        WelcomeFragment last = (WelcomeFragment) ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(3);
        until(() -> last.getView() != null);
        last.getView().findViewById(R.id.imageview_viewpager_item).performClick();

        XiangMiKeRegionalSetting cities = next();
        ListView list = (ListView) cities.findViewById(R.id.country_lvcountry);
        until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        System.out.println(describe(cities));
        // The search starts after the header rows, because the adapter positions used here include
        // them; if no 广州 row exists, the loop runs past the end of the adapter.
        int row = list.getHeaderViewsCount();
        while (!"广州".equals(((Citys) list.getAdapter().getItem(row)).getTitle())) {
            row++;
        }
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        // Choosing a city stores it under the first_regionalset preference.
        assertEquals("广州", SharePrefHelper.getString("first_regionalset"));

        MainActivity main = next();
        TabHost tabs = main.getTabHost();
        assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof FirstPageFramActivity);
        until(() -> describe(main).contains("粤香楼茶餐厅"));
        System.out.println(describe(main));
        // Tabs 1 to 3 are checked through index i - 1 of these arrays, because tab 0 was checked
        // just above.
        Class<?>[] screens = {PayListFragActivity.class, MeFramActivity.class, SupermarketActivity.class};
        String[] shows = {"粤香楼茶餐厅", "登录/注册", "新鲜水果"};
        for (int i = 1; i < 4; i++) {
            tabs.setCurrentTab(i);
            android.app.Activity tab = main.getLocalActivityManager().getCurrentActivity();
            assertEquals(screens[i - 1], tab.getClass());
            String shown = shows[i - 1];
            until(() -> describe(tab).contains(shown));
            System.out.println(describe(tab));
        }
    }

    @Test
    public void failedHttpdnsLookupStillStartsTheApp() throws Exception {
        JSONObject hosts = backend.data.getJSONObject("httpdns").getJSONObject("hosts");
        // The removed value is kept, so the finally block can restore the same entry even if an
        // assertion fails.
        Object known = hosts.remove("app-server.example");
        try {
            launch(new android.content.Intent(RuntimeEnvironment.getApplication(), StartActivity.class));
            until(() -> served("/user/getAppVersion.html"));
            assertEquals("", StartActivity.IP);
            until(() -> {
                passTime(Duration.ofMillis(500));
                // peek does not take the Intent off the queue, so next() can still return the
                // guide screen.
                return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
            });
            assertTrue(next() instanceof WelcomeActivity);
        } finally {
            hosts.put("app-server.example", known);
        }
    }

    @Test
    public void laterLaunchGoesStraightToMain() throws Exception {
        MainActivity main = home();
        assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof FirstPageFramActivity);
    }
}
