package com.norvarex.consumer;

import static com.norvarex.consumer.AppRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norvarex.consumer.Controller.system.SharePrefHelper;
import com.norvarex.consumer.model.utils.ClearEditText;
import com.norvarex.consumer.view.activity.AreaSelectionActivity;
import com.norvarex.consumer.view.activity.BrandActivity;
import com.norvarex.consumer.view.activity.BusinessDetailActivity;
import com.norvarex.consumer.view.activity.FirstMoreOptionsActivity;
import com.norvarex.consumer.view.activity.FirstPageFramActivity;
import com.norvarex.consumer.view.activity.MainActivity;
import com.norvarex.consumer.view.activity.OtherActivity;
import com.norvarex.consumer.view.activity.SelectActivity;
import com.norvarex.consumer.view.activity.XiangMiKeMainActivity;
import com.norvarex.consumer.view.activity.XiangMiKeRegionalSetting;
import com.norvarex.consumer.view.widget.KeywordsFlow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The home page's browsing jobs (issue 6): search, the merchant lists, categories, brands, areas,
 * and the screens the home tab opens, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowseJobTest {

    @Before
    public void start() throws Exception {
        newProcess();
    }

    /** A later launch with Guangzhou chosen: the home tab once its seller list is in. */
    static FirstPageFramActivity homeTab() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        SharePrefHelper.getInstance(app);
        SharePrefHelper.setString("vesion_code", app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode + "");
        SharePrefHelper.setString("first_regionalset", "广州");
        SharePrefHelper.setString("first_regionalset_id", "440100");
        launch(new Intent(app, StartActivity.class));
        until(() -> {
            passTime(Duration.ofMillis(500));
            return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
        });
        MainActivity main = next();
        FirstPageFramActivity home = (FirstPageFramActivity) main.getLocalActivityManager().getCurrentActivity();
        until(() -> describe(home).contains("粤香楼茶餐厅") && served("/index/getHotTrade_V1.html") && served("/index/getTradeList.html"));
        return home;
    }

    static int count(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    static void click(AdapterView<?> list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** True once the stand-in has served a request to this path whose parameters hold this text. */
    static boolean servedWith(String path, String param) {
        synchronized (backend) {
            return backend.log.stream().anyMatch(line -> line.startsWith(path + " ") && line.contains(param));
        }
    }

    static Intent nextIntent() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void searchFromHomeShowsHotKeywordsSuggestsAndListsMerchants() throws Exception {
        FirstPageFramActivity home = homeTab();
        home.findViewById(R.id.select_context_ll).performClick();
        SelectActivity select = next();
        KeywordsFlow flow = (KeywordsFlow) select.findViewById(R.id.keywords_flow);
        until(() -> flow.getChildCount() >= 3);
        assertTrue(texts(flow).startsWith(" [火锅] [粤香楼茶餐厅] [KTV]"));
        JSONObject hot = backend.data.getJSONArray("hot_searches").getJSONObject(0);
        int times = hot.getIntValue("times");

        ClearEditText field = (ClearEditText) select.findViewById(R.id.select_context);
        field.setText("火锅");
        ListView suggestions = (ListView) select.findViewById(R.id.lv_search);
        until(() -> count(suggestions) == 2);
        assertEquals(" [火锅] [约1个结果] [蓉城老灶火锅] [约1个结果]", texts(suggestions));
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(select.isFinishing());

        OtherActivity other = next();
        ListView list = (ListView) other.findViewById(R.id.first_other_listview);
        until(() -> count(list) == 1);
        assertTrue(describe(other).contains("蓉城老灶火锅"));
        assertEquals(times + 1, hot.getIntValue("times"));
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.list_item).performClick();
        Intent seller = nextIntent();
        assertEquals(BusinessDetailActivity.class.getName(), seller.getComponent().getClassName());
        assertEquals("10002", seller.getStringExtra("seller_id"));
    }

    /** The drop-down the screen opened last: its list with this id. */
    static ListView popupList(int id) {
        return (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    @Test
    public void tradeListFromHomeFiltersByBusinessCircleAndSorts() throws Exception {
        homeTab().findViewById(R.id.first_food_rl).performClick();
        OtherActivity other = next();
        ListView list = (ListView) other.findViewById(R.id.first_other_listview);
        until(() -> count(list) == 4);
        assertTrue(describe(other).contains("[美食]"));

        other.findViewById(R.id.first_circle_business_rl).performClick();
        click(popupList(R.id.fp_catalogue1), 1);
        ListView circles = popupList(R.id.fp_catalogue2);
        assertTrue(texts(circles).matches(" \\[全部\\].* \\[天河城\\].* \\[珠江新城\\].*"));
        click(circles, 1);
        until(() -> count(list) == 2);
        assertTrue(describe(other).contains("[天河城]"));

        other.findViewById(R.id.first_distance_rl).performClick();
        click(popupList(R.id.popwindowpaixulistview), 1);
        until(() -> servedWith("/seller/getSellerList.html", "sort=rq") && count(list) == 2);
        assertTrue(texts(list).indexOf("粤香楼茶餐厅") < texts(list).indexOf("鲜果时光饮品"));
    }

    @Test
    public void moreCategoriesOpenTheSubTradeListWhichPages() throws Exception {
        JSONArray sellers = backend.data.getJSONArray("sellers");
        int before = sellers.size();
        try {
            for (int i = 0; i < 12; i++) {
                JSONObject extra = (JSONObject) sellers.getJSONObject(2).clone();
                extra.put("sellerid", "1990" + (10 + i));
                extra.put("sellername", "湘菜分店" + i);
                sellers.add(extra);
            }
            homeTab().findViewById(R.id.first_more).performClick();
            FirstMoreOptionsActivity more = next();
            ExpandableListView groups = (ExpandableListView) more.findViewById(R.id.first_more_list);
            until(() -> groups.getExpandableListAdapter() != null);
            assertEquals(4, groups.getExpandableListAdapter().getGroupCount());
            GridView grid = (GridView) groups.getExpandableListAdapter().getChildView(0, 0, true, null, groups);
            assertEquals(" [全部] [粤菜] [火锅] [湘菜] [饮品甜点]", texts(grid));
            click(grid, 3);

            OtherActivity other = next();
            ListView list = (ListView) other.findViewById(R.id.first_other_listview);
            until(() -> count(list) == 10);
            assertTrue(describe(other).contains("[湘菜]"));
            ((android.widget.HeaderViewListAdapter) list.getAdapter()).getView(list.getAdapter().getCount() - 1, null, list).performClick();
            until(() -> count(list) == 13);
        } finally {
            while (sellers.size() > before) {
                sellers.remove(sellers.size() - 1);
            }
        }
    }

    @Test
    public void categoryPickerReturnsThePickToFindGuest() throws Exception {
        FirstMoreOptionsActivity more = launch(new Intent(RuntimeEnvironment.getApplication(), FirstMoreOptionsActivity.class).putExtra("isFindGuest", true));
        ExpandableListView groups = (ExpandableListView) more.findViewById(R.id.first_more_list);
        until(() -> groups.getExpandableListAdapter() != null);
        GridView grid = (GridView) groups.getExpandableListAdapter().getChildView(0, 0, true, null, groups);
        assertEquals(" [粤菜] [火锅] [湘菜] [饮品甜点]", texts(grid));
        click(grid, 1);
        assertEquals(101, shadowOf(more).getResultCode());
        assertEquals("12", shadowOf(more).getResultIntent().getStringExtra("tid"));
        assertEquals("火锅", shadowOf(more).getResultIntent().getStringExtra("type"));
        assertTrue(more.isFinishing());
    }

    @Test
    public void brandsOfTheSavedCityOpenTheirSearch() throws Exception {
        homeTab();
        BrandActivity brands = launch(new Intent(RuntimeEnvironment.getApplication(), BrandActivity.class));
        GridView grid = (GridView) brands.findViewById(R.id.brand_gridview);
        until(() -> grid.getAdapter() != null);
        assertEquals(3, grid.getAdapter().getCount());
        assertTrue(describe(brands).contains("[粤香楼]"));
        click(grid, 0);
        OtherActivity other = next();
        ListView list = (ListView) other.findViewById(R.id.first_other_listview);
        until(() -> count(list) == 1);
        assertTrue(describe(other).contains("粤香楼茶餐厅"));
    }

    @Test
    public void areasOfThePickedCityArePinyinSortedAndOpenThePartnerHome() throws Exception {
        XiangMiKeRegionalSetting cities = launch(new Intent(RuntimeEnvironment.getApplication(), XiangMiKeRegionalSetting.class)
                .putExtra("which_activity", XiangMiKeMainActivity.TAG));
        ListView cityList = (ListView) cities.findViewById(R.id.country_lvcountry);
        until(() -> cityList.getAdapter() != null && cityList.getAdapter().getCount() > 1);
        int row = cityList.getHeaderViewsCount();
        while (!"广州".equals(((com.norvarex.consumer.model.bean.Citys) cityList.getAdapter().getItem(row)).getTitle())) {
            row++;
        }
        click(cityList, row);

        AreaSelectionActivity areas = next();
        ListView list = (ListView) areas.findViewById(R.id.area_list);
        until(() -> count(list) == 3);
        assertTrue(texts(list).contains("[H] [海珠区] [T] [天河区] [Y] [越秀区]"));
        click(list, list.getHeaderViewsCount() + 1);
        Intent partner = nextIntent();
        assertEquals(XiangMiKeMainActivity.class.getName(), partner.getComponent().getClassName());
        assertEquals("440106", partner.getStringExtra("cityId"));
        assertEquals("天河区", partner.getStringExtra("area"));
        assertEquals("广州", partner.getStringExtra("text"));
    }
}
