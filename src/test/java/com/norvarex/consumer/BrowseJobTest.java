/*
 * Robolectric tests drive the consumer app's home-page browsing flows: search, merchant lists and
 * their filters, categories, brands, areas, scanning, web pages, invitations, shake coupons and
 * the radar. Most tests open the home tab through homeTab, follow clicks through the activities
 * that start, and pick up each new screen with next() or each started intent with nextIntent().
 * Loading is asynchronous, so the tests poll with until rather than asserting right away.
 * Assertions check the rendered text (texts, describe), the requests recorded in backend.log, and
 * the records changed in backend.data. Static state that a test changes, such as MyLongLat's
 * coordinates or PhotosDialogUtils.isPhoto, is put back in a finally block.
 */
package com.norvarex.consumer;

import static com.norvarex.consumer.AppRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import com.norvarex.consumer.communal.BrowserActivity;
import com.norvarex.consumer.communal.BrowserYellowActivity;
import com.norvarex.consumer.model.utils.MyLongLat;
import com.norvarex.consumer.view.activity.AgreementWebViewActivity;
import com.norvarex.consumer.view.activity.DisplayImageActivity;
import com.norvarex.consumer.view.activity.EagleEyeActivity;
import com.norvarex.consumer.view.activity.InviteFriendsActivity;
import com.norvarex.consumer.view.activity.ShakeActivity;
import com.norvarex.consumer.view.activity.UserLoginActivity;
import com.norvarex.consumer.view.activity.first.PointsRuleActivity;
import com.norvarex.consumer.view.activity.photoActivity;
import com.norvarex.consumer.view.widget.SearchDevicesView;
import com.norvarex.consumer.zxing.ActivityCapture;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowSensor;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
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
 * The home page's browsing jobs: search, the merchant lists, categories, brands, areas,
 * and the screens the home tab opens, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowseJobTest {

    /**
     * Runs before every test method, so each test begins right after a newProcess() call.
     */
    @Before
    public void start() throws Exception {
        newProcess();
    }

    /**
     * Set only by homeTab. Tests that switch tabs later (the mall and the coupons) read it, so it
     * holds a usable value only after homeTab has run in the same test.
     */
    static MainActivity main;

    /** A later launch (AppRun.home): the home tab once its seller list is in. */
    static FirstPageFramActivity homeTab() throws Exception {
        // Kept in main so a test can later switch tabs through the same MainActivity's TabHost.
        main = home();
        // The home tab is the current activity of MainActivity's LocalActivityManager. The cast
        // holds only while the home tab is the current tab.
        FirstPageFramActivity home = (FirstPageFramActivity) main.getLocalActivityManager().getCurrentActivity();
        // conditions that bind no rows: a row bound starts its image loads
        ListView sellers = (ListView) home.findViewById(R.id.first_listviews);
        // The wait ends only when the list has rows and both the hot-trade and trade-list requests
        // have been logged. Callers can then open categories and buttons that depend on those
        // answers.
        until(() -> count(sellers) > 0 && served("/index/getHotTrade_V1.html") && served("/index/getTradeList.html"));
        return home;
    }

    /**
     * Counts only data rows. For example, an adapter reporting 11 items with one header and one
     * footer gives 9. A null adapter counts as 0, so this can be polled before the list is bound.
     */
    static int count(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    static void click(AdapterView<?> list, int position) {
        // Builds a fresh row with getView and passes the same number as both position and id. The
        // position is an adapter position that includes header views, so callers add
        // getHeaderViewsCount() where a list has headers.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** True once the stand-in has served a request to this path whose parameters hold this text. */
    static boolean servedWith(String path, String param) {
        // Reads the request log under the backend's own lock. The trailing space stops a path from
        // matching a longer path that shares its prefix. The parameter check is a plain substring
        // match, such as "sort=fl" or "aid=440106, bid=102".
        synchronized (backend) {
            return backend.log.stream().anyMatch(line -> line.startsWith(path + " ") && line.contains(param));
        }
    }

    static Intent nextIntent() {
        // Each call takes the next recorded started activity off the queue. Calls therefore have
        // to follow the order in which the screens started them.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void searchFromHomeShowsHotKeywordsSuggestsAndListsMerchants() throws Exception {
        FirstPageFramActivity home = homeTab();
        home.findViewById(R.id.select_context_ll).performClick();
        SelectActivity select = next();
        KeywordsFlow flow = (KeywordsFlow) select.findViewById(R.id.keywords_flow);
        // The keyword flow fills in after the hot-search answer arrives, so the test waits for at
        // least three children before reading their texts.
        until(() -> flow.getChildCount() >= 3);
        assertTrue(texts(flow).startsWith(" [火锅] [粤香楼茶餐厅] [KTV]"));
        // The hit counter of the first hot search is read before searching. The later check that
        // it went up by exactly one shows the search was reported to the backend.
        JSONObject hot = backend.data.getJSONArray("hot_searches").getJSONObject(0);
        int times = hot.getIntValue("times");

        ClearEditText field = (ClearEditText) select.findViewById(R.id.select_context);
        field.setText("火锅");
        ListView suggestions = (ListView) select.findViewById(R.id.lv_search);
        // Typing alone brings up the suggestion list; exactly two suggestion rows are expected for
        // this keyword.
        until(() -> count(suggestions) == 2);
        assertEquals(" [火锅] [约1个结果] [蓉城老灶火锅] [约1个结果]", texts(suggestions));
        // The IME search action is what submits the search. The select screen has to finish and
        // hand over to the merchant list.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(select.isFinishing());

        OtherActivity other = next();
        ListView list = (ListView) other.findViewById(R.id.first_other_listview);
        until(() -> count(list) == 1);
        assertTrue(describe(other).contains("蓉城老灶火锅"));
        assertEquals(times + 1, hot.getIntValue("times"));
        other.findViewById(R.id.first_distance_rl).performClick();
        // The sort button opens a popup window; its list offers the two sort choices asserted
        // next.
        ListView sorts = popupList(R.id.popwindowpaixulistview);
        assertEquals(" [距离最近] [返利最多]", texts(sorts));
        click(sorts, 1);
        // Choosing the second sort entry has to produce a search request carrying sort=fl, and the
        // list must still hold its single row afterwards.
        until(() -> servedWith("/index/getSearchList.html", "sort=fl") && count(list) == 1);
        // The row's inner list_item view carries the click handler, so it is clicked directly
        // instead of using performItemClick. The first data row sits right after the header views.
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.list_item).performClick();
        Intent seller = nextIntent();
        assertEquals(BusinessDetailActivity.class.getName(), seller.getComponent().getClassName());
        assertEquals("10002", seller.getStringExtra("seller_id"));
    }

    /** The drop-down the screen opened last: its list with this id. */
    static ListView popupList(int id) {
        // Reads the most recent popup window the application recorded. If no popup has been shown,
        // this throws instead of returning null.
        return (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    @Test
    public void tradeListFromHomeFiltersByBusinessCircleAndSorts() throws Exception {
        homeTab().findViewById(R.id.first_food_rl).performClick();
        OtherActivity other = next();
        ListView list = (ListView) other.findViewById(R.id.first_other_listview);
        // The food category button opens the merchant list, which must load four merchants of that
        // category.
        until(() -> count(list) == 4);
        assertTrue(describe(other).contains("[美食]"));

        other.findViewById(R.id.first_circle_business_rl).performClick();
        // The business-circle picker has two levels. Choosing the second entry in the first list
        // fills the second list with that area's circles, and that list starts with the
        // all-circles entry.
        click(popupList(R.id.fp_catalogue1), 1);
        ListView circles = popupList(R.id.fp_catalogue2);
        assertTrue(texts(circles).matches(" \\[全部\\].* \\[天河城\\].* \\[珠江新城\\].*"));
        click(circles, 1);
        // Picking a circle narrows the list from four merchants to two.
        until(() -> count(list) == 2);
        assertTrue(describe(other).contains("[天河城]"));

        other.findViewById(R.id.first_distance_rl).performClick();
        click(popupList(R.id.popwindowpaixulistview), 1);
        // Sorting by the second entry sends sort=rq; the order of the two remaining merchant names
        // then shows that the sort was applied.
        until(() -> servedWith("/seller/getSellerList.html", "sort=rq") && count(list) == 2);
        assertTrue(texts(list).indexOf("粤香楼茶餐厅") < texts(list).indexOf("鲜果时光饮品"));
    }

    @Test
    public void hotTradeButtonOpensItsTradeList() throws Exception {
        FirstPageFramActivity home = homeTab();
        // The button text comes from the hot-trade answer that homeTab waited for; the click must
        // then request that trade with genre=21.
        assertEquals("KTV", ((com.norvarex.consumer.view.widget.NewButton) home.findViewById(R.id.first_beauty)).getText());
        home.findViewById(R.id.first_beauty).performClick();
        OtherActivity other = next();
        ListView list = (ListView) other.findViewById(R.id.first_other_listview);
        until(() -> count(list) == 1);
        assertTrue(describe(other).contains("星光量贩KTV"));
        assertTrue(servedWith("/seller/getSellerList.html", "genre=21"));
    }

    @Test
    public void moreCategoriesOpenTheSubTradeListWhichPages() throws Exception {
        JSONArray sellers = backend.data.getJSONArray("sellers");
        // Twelve copies of the third seller are added to backend.data before the home tab loads,
        // so this category holds more rows than one page shows. Ids run from 199010 to 199021
        // ("1990" followed by 10 to 21).
        for (int i = 0; i < 12; i++) {
            JSONObject extra = (JSONObject) sellers.getJSONObject(2).clone();
            extra.put("sellerid", "1990" + (10 + i));
            extra.put("sellername", "湘菜分店" + i);
            sellers.add(extra);
        }
        homeTab().findViewById(R.id.first_more).performClick();
        FirstMoreOptionsActivity more = next();
        ExpandableListView groups = (ExpandableListView) more.findViewById(R.id.first_more_list);
        // The groups are bound asynchronously; the test waits for an adapter, then expects exactly
        // four groups.
        until(() -> groups.getExpandableListAdapter() != null);
        assertEquals(4, groups.getExpandableListAdapter().getGroupCount());
        // The child view of group 0 is itself a GridView of subcategories. Here it starts with an
        // extra first entry, which the find-guest picker leaves out.
        GridView grid = (GridView) groups.getExpandableListAdapter().getChildView(0, 0, true, null, groups);
        assertEquals(" [全部] [粤菜] [火锅] [湘菜] [饮品甜点]", texts(grid));
        // Index 3 is the fourth grid entry, so the merchant list that opens is for that
        // subcategory.
        click(grid, 3);

        OtherActivity other = next();
        ListView list = (ListView) other.findViewById(R.id.first_other_listview);
        // The first page shows 10 rows. Clicking the footer, the adapter's last position, loads
        // the remaining three, for 13 in all.
        until(() -> count(list) == 10);
        assertTrue(describe(other).contains("[湘菜]"));
        ((android.widget.HeaderViewListAdapter) list.getAdapter()).getView(list.getAdapter().getCount() - 1, null, list).performClick();
        until(() -> count(list) == 13);
    }

    @Test
    public void categoryPickerReturnsThePickToFindGuest() throws Exception {
        // With isFindGuest set, the picker returns its choice instead of opening a list. Its grid
        // has no leading all-entry, so index 1 is the second real category.
        FirstMoreOptionsActivity more = launch(new Intent(RuntimeEnvironment.getApplication(), FirstMoreOptionsActivity.class).putExtra("isFindGuest", true));
        ExpandableListView groups = (ExpandableListView) more.findViewById(R.id.first_more_list);
        until(() -> groups.getExpandableListAdapter() != null);
        GridView grid = (GridView) groups.getExpandableListAdapter().getChildView(0, 0, true, null, groups);
        assertEquals(" [粤菜] [火锅] [湘菜] [饮品甜点]", texts(grid));
        click(grid, 1);
        // The choice goes back through setResult with result code 101, the trade id in "tid" and
        // its name in "type", and the picker finishes.
        assertEquals(101, shadowOf(more).getResultCode());
        assertEquals("12", shadowOf(more).getResultIntent().getStringExtra("tid"));
        assertEquals("火锅", shadowOf(more).getResultIntent().getStringExtra("type"));
        assertTrue(more.isFinishing());
    }

    @Test
    public void brandsOfTheSavedCityOpenTheirSearch() throws Exception {
        // The home launch happens first; BrandActivity is then launched on its own, and its grid
        // must hold three brands.
        homeTab();
        BrandActivity brands = launch(new Intent(RuntimeEnvironment.getApplication(), BrandActivity.class));
        GridView grid = (GridView) brands.findViewById(R.id.brand_gridview);
        until(() -> grid.getAdapter() != null);
        assertEquals(3, grid.getAdapter().getCount());
        assertTrue(describe(brands).contains("[粤香楼]"));
        // Clicking the first brand runs a search that lists exactly one merchant.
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
        // Scans rows from the first non-header position until a Citys item has the wanted title.
        // If no row matches, getItem eventually runs past the adapter's end and the test fails
        // there.
        int row = cityList.getHeaderViewsCount();
        while (!"广州".equals(((com.norvarex.consumer.model.bean.Citys) cityList.getAdapter().getItem(row)).getTitle())) {
            row++;
        }
        click(cityList, row);

        AreaSelectionActivity areas = next();
        ListView list = (ListView) areas.findViewById(R.id.area_list);
        until(() -> count(list) == 3);
        // Area names come grouped under their index letters, so the three districts appear in
        // letter order.
        assertTrue(texts(list).contains("[H] [海珠区] [T] [天河区] [Y] [越秀区]"));
        // The header count plus 1 selects the second area row. Its id, area name and city name are
        // passed to the partner screen as extras.
        click(list, list.getHeaderViewsCount() + 1);
        Intent partner = nextIntent();
        assertEquals(XiangMiKeMainActivity.class.getName(), partner.getComponent().getClassName());
        assertEquals("440106", partner.getStringExtra("cityId"));
        assertEquals("天河区", partner.getStringExtra("area"));
        assertEquals("广州", partner.getStringExtra("text"));
    }

    /** What the device's web engine gets for a page the app loads: the stand-in's html. */
    static String page(String url) throws Exception {
        // Fetches the URL with java.net and decodes the body as UTF-8. The shadowed WebView loads
        // nothing itself, so tests read the page content this way. readAllBytes needs Java 9 or
        // later.
        try (java.io.InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The WebView that a web screen put into its container. */
    static WebView webView(Activity screen, int container) {
        // Assumes the screen added its WebView as the container's first child. Any other first
        // child makes the cast fail.
        return (WebView) ((ViewGroup) screen.findViewById(container)).getChildAt(0);
    }

    /** ActivityCapture's form: the code field and its button, as the class builds them. */
    static void scan(ActivityCapture scan, String code) {
        // The capture form is the first child of the content root. Its child 1 is the code field
        // and child 2 the submit button, so this depends on the order in which ActivityCapture
        // adds them.
        ViewGroup form = (ViewGroup) ((ViewGroup) scan.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(1)).setText(code);
        form.getChildAt(2).performClick();
    }

    @Test
    public void scanFromHomeRefusesAnEmptyCodeAndOpensASellersLink() throws Exception {
        homeTab().findViewById(R.id.iv_head_right).performClick();
        ActivityCapture capture = next();
        // A blank code only brings up a failure toast, and the capture screen stays open for
        // another try.
        scan(capture, " ");
        assertEquals("扫描失败", ShadowToast.getTextOfLatestToast());
        assertFalse(capture.isFinishing());
        // A link carrying sellerid opens the merchant details with that id as seller_id, and the
        // capture screen then finishes.
        scan(capture, "http://www.app.example/seller.html?sellerid=10001");
        Intent seller = nextIntent();
        assertEquals(BusinessDetailActivity.class.getName(), seller.getComponent().getClassName());
        assertEquals("10001", seller.getStringExtra("seller_id"));
        assertTrue(capture.isFinishing());
    }

    @Test
    public void scannedWebLinkOpensTheBrowserOnTheStandInsPage() throws Exception {
        homeTab().findViewById(R.id.select_context_ll).performClick();
        SelectActivity select = next();
        select.findViewById(R.id.search_saoma).performClick();
        String url = "http://www.app.example/wap/newuser.html";
        // The scan button on the search screen opens ActivityCapture. A plain web link opens
        // BrowserActivity on that exact URL.
        scan(next(), url);
        BrowserActivity browser = next();
        WebView web = webView(browser, R.id.webview_container);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        String html = page(url);
        assertTrue(html.contains("注册即送50积分"));
        // The shadowed WebView never reports a title on its own, so the test pulls the title out
        // of the fetched html with a dot-all regex and passes it to the WebChromeClient by hand.
        // The browser's header must then show it.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, html.replaceAll("(?s).*<title>(.*)</title>.*", "$1"));
        assertTrue(describe(browser).contains("[新用户专享]"));
        // The browser's WebViewClient catches the login link and opens UserLoginActivity instead
        // of loading the page.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.app.example/goto/login.jsp");
        assertEquals(UserLoginActivity.class.getName(), nextIntent().getComponent().getClassName());
    }

    @Test
    public void homeBannersOpenWhatTheirTypeSays() throws Exception {
        FirstPageFramActivity home = homeTab();
        ListView banners = (ListView) home.findViewById(R.id.first_banner_lvs);
        // The banner list binds two rows; each row holds several images, and each image opens a
        // target chosen by its type.
        until(() -> banners.getAdapter() != null && banners.getAdapter().getCount() == 2);
        // The first image of row 0 opens BrowserYellowActivity on a web page. The third image of
        // row 1 opens merchant 10005.
        banners.getAdapter().getView(0, null, banners).findViewById(R.id.item_banner_iv1).performClick();
        BrowserYellowActivity page = next();
        assertEquals("http://www.app.example/wap/newuser.html", shadowOf(webView(page, R.id.webview_container)).getLastLoadedUrl());
        banners.getAdapter().getView(1, null, banners).findViewById(R.id.item_banner_iv3).performClick();
        assertEquals("10005", nextIntent().getStringExtra("seller_id"));
    }

    @Test
    public void pointsRuleFromTheMallTabLoadsTheRulesPage() throws Exception {
        homeTab();
        // Tab index 3 is the mall tab. The test waits for its product list before using its
        // points-rule entry.
        main.getTabHost().setCurrentTab(3);
        Activity mall = main.getLocalActivityManager().getCurrentActivity();
        ListView products = (ListView) mall.findViewById(R.id.product_listview);
        until(() -> count(products) > 0);
        mall.findViewById(R.id.integeral_rule_layout).performClick();
        PointsRuleActivity rules = next();
        assertTrue(describe(rules).contains("[积分规则]"));
        String url = shadowOf(webView(rules, R.id.pointsrule_webview_container)).getLastLoadedUrl();
        // The URL doubles as the failure message. It has to point at the rule endpoint with a
        // sessiontoken query parameter, and the page served there must contain the rule text.
        assertTrue(url, url.startsWith("http://service.example/api/integralRule?sessiontoken="));
        assertTrue(page(url).contains("消费1元得1积分"));
    }

    @Test
    public void aboutPageLoadsTheStandInsPage() throws Exception {
        // xieyi "2" selects the about page. Its URL must go through getwap.html with wap=about,
        // and the page served there carries the about title.
        AgreementWebViewActivity about = launch(new Intent(RuntimeEnvironment.getApplication(), AgreementWebViewActivity.class).putExtra("xieyi", "2"));
        assertTrue(describe(about).contains("[关于我们]"));
        String url = shadowOf((WebView) about.findViewById(R.id.xy_wv)).getLastLoadedUrl();
        assertTrue(url, url.contains("/wap/getwap.html?") && url.contains("wap=about"));
        assertTrue(page(url).contains("<title>关于我们</title>"));
    }

    /** The page's bridge, called on the WebView's own thread, asks to share and to upload a picture. */
    @Test
    public void webPageBridgeOpensTheShareBoardAndThePictureChoice() throws Exception {
        AgreementWebViewActivity web = launch(new Intent(RuntimeEnvironment.getApplication(), AgreementWebViewActivity.class)
                .putExtra("xieyi", "3").putExtra("title", "活动").putExtra("url", "http://www.app.example/wap/act.html"));
        // The page's JavaScript bridge is registered under the name "Android". Its methods are
        // found and called by reflection, because the bridge's class is not referenced here.
        Object bridge = shadowOf((WebView) web.findViewById(R.id.xy_wv)).getJavascriptInterface("Android");
        // A one-slot array lets the lambda hand any Throwable back to the test thread. join()
        // makes that write visible before the assertion reads it.
        Throwable[] failed = {null};
        Thread page = new Thread(() -> {
            try {
                java.lang.reflect.Method toapp = bridge.getClass().getMethod("toapp", String.class);
                // setAccessible lets the call go through even if the bridge class is not public.
                toapp.setAccessible(true);
                // The share request carries an empty img field, and imgupoad is then asked for one
                // picture.
                toapp.invoke(bridge, "{\"page\":\"share\",\"url\":\"http://www.app.example/wap/act.html\",\"title\":\"活动\",\"content\":\"来看看\",\"img\":\"\"}");
                java.lang.reflect.Method upload = bridge.getClass().getMethod("imgupoad", int.class);
                upload.setAccessible(true);
                upload.invoke(bridge, 1);
            } catch (Throwable e) {
                failed[0] = e;
            }
        });
        page.start();
        page.join();
        try {
            assertNull(failed[0]);
            // Both the share popup and the picture-source alert dialog must end up showing once
            // the bridge calls have run.
            until(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                    && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
            until(() -> org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != null
                    && org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().isShowing());
            // a picture from an album whose provider gives no file path: nothing is sent, the page stays
            shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
            // Clicking the dialog's second item starts an album pick for a result. That intent is
            // then answered with a content URI that the test treats as having no file path.
            Intent album = shadowOf(web).getNextStartedActivityForResult().intent;
            shadowOf(web).receiveResult(album, Activity.RESULT_OK, new Intent().setData(android.net.Uri.parse("content://media/picker/0/1")));
            // After one second of simulated time, the screen must still be open and no image
            // upload must have been logged.
            passTime(java.time.Duration.ofSeconds(1));
            assertFalse(web.isFinishing() || served("/telecom/imageupload.html"));
        } finally {
            // Clears the static photo flag whether or not the assertions passed.
            com.norvarex.consumer.model.utils.PhotosDialogUtils.isPhoto = false;
        }
    }

    /** The page asks for a login; once the user is in, it loads again with the user's code. */
    @Test
    public void webPageLoginReloadsThePageWithTheNewCode() throws Exception {
        AgreementWebViewActivity web = launch(new Intent(RuntimeEnvironment.getApplication(), AgreementWebViewActivity.class)
                .putExtra("xieyi", "3").putExtra("title", "活动").putExtra("url", "http://www.app.example/wap/act.html?id=7"));
        WebView view = (WebView) web.findViewById(R.id.xy_wv);
        String first = shadowOf(view).getLastLoadedUrl();
        // Before login, the page URL gets the original query plus an empty code and an imei
        // parameter.
        assertTrue(first, first.startsWith("http://www.app.example/wap/act.html?id=7&code=&imei="));
        Object bridge = shadowOf(view).getJavascriptInterface("Android");
        java.lang.reflect.Method toapp = bridge.getClass().getMethod("toapp", String.class);
        toapp.setAccessible(true);
        // The bridge's login request must start UserLoginActivity for a result with request code
        // 1.
        toapp.invoke(bridge, "{\"page\":\"login\"}");
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(UserLoginActivity.class.getName(), asked.intent.getComponent().getClassName());
        assertEquals(1, asked.requestCode);
        // login returns null on success here; the login itself is done by the test helper, not
        // through the login screen.
        assertNull(login("13800138001", "xm123456"));
        // The result is handed back with RESULT_OK and no data. The screen then reads the saved
        // code and reloads the same URL with that code filled in.
        shadowOf(web).receiveResult(asked.intent, Activity.RESULT_OK, null);
        String code = SharePrefHelper.getString("code");
        assertFalse(code.isEmpty());
        assertEquals(first.replace("code=", "code=" + code), shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void sellerAlbumPagesThroughItsPictures() throws Exception {
        ArrayList<String> urls = new ArrayList<>(Arrays.asList("http://www.app.example/img/s10001.jpg",
                "http://www.app.example/img/s10002.jpg", "http://www.app.example/img/s10003.jpg"));
        Intent album = new Intent(RuntimeEnvironment.getApplication(), photoActivity.class).putStringArrayListExtra("alUrl", urls).putExtra("photoId", "1");
        // photoId "1" opens the pager on item 1, the second of three pictures, so the counter
        // shows 2/3. The whitch_activity extra for the merchant details screen shows the header
        // with that counter in its title.
        photoActivity photos = launch(new Intent(album).putExtra("whitch_activity", "BusinessDetailActivity"));
        ViewPager pager = (ViewPager) photos.findViewById(R.id.vp_guid);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(describe(photos).contains("[商家相册2/3]"));
        pager.setCurrentItem(2);
        assertTrue(describe(photos).contains("[商家相册3/3]"));
        // Launched from the intent without the whitch_activity extra (new Intent(album) copied it
        // before the extra was added), the header is hidden and the separate number view shows the
        // position instead.
        photoActivity plain = launch(album);
        assertEquals(View.GONE, plain.findViewById(R.id.photo_header).getVisibility());
        assertEquals("2/3", ((TextView) plain.findViewById(R.id.tv_number)).getText().toString());
    }

    @Test
    public void displayedImageClosesOnATap() throws Exception {
        // The drawable id is passed as an int extra; a single tap on the image closes the screen.
        DisplayImageActivity shown = launch(new Intent(RuntimeEnvironment.getApplication(), DisplayImageActivity.class).putExtra("img", R.drawable.icon_193));
        assertTrue(describe(shown).contains("[预览]"));
        shown.findViewById(R.id.display_img).performClick();
        assertTrue(shown.isFinishing());
    }

    /** The message of the dialog the screen showed last. */
    static String dialogMessage() {
        // Returns an empty string when no dialog exists or it has no message view, so until can
        // poll this safely before the dialog appears.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View message = dialog == null ? null : dialog.findViewById(R.id.tv_message);
        return message == null ? "" : String.valueOf(((TextView) message).getText());
    }

    @Test
    public void inviteFriendsChecksTheNumberAndShowsEachAnswer() throws Exception {
        assertNull(login("13922224567", "abc12345"));
        InviteFriendsActivity invite = launch(new Intent(RuntimeEnvironment.getApplication(), InviteFriendsActivity.class));
        EditText phone = (EditText) invite.findViewById(R.id.tv_friendNum);
        invite.findViewById(R.id.invite_friends).performClick();
        // An empty number and a ten-digit number are each rejected with a toast, and neither sends
        // an invitation request.
        assertEquals("电话号码不能为空!", ShadowToast.getTextOfLatestToast());
        phone.setText("1380013800");
        invite.findViewById(R.id.invite_friends).performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        assertFalse(served("/honey/invitationMember.html"));
        // Each number gets its own answer in the dialog message. The loop waits for each answer
        // before typing the next number.
        String[][] answers = {{"13800138001", "邀请发送成功"}, {"13922224567", "此用户已经绑定商家"}, {"13700000000", "此号码未注册"}};
        for (String[] answer : answers) {
            phone.setText(answer[0]);
            invite.findViewById(R.id.invite_friends).performClick();
            until(() -> answer[1].equals(dialogMessage()));
        }
        JSONArray invitations = backend.data.getJSONArray("invitations");
        // Only the first number leads to a stored invitation, recorded with its tel and uid 20002.
        assertEquals(1, invitations.size());
        assertEquals("13800138001", invitations.getJSONObject(0).getString("tel"));
        assertEquals("20002", invitations.getJSONObject(0).getString("uid"));
    }

    /** The phone is shaken hard once, as its accelerometer reports it. */
    static void shakePhone() {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // A single accelerometer event with values x 15, y 2, z 9.8; its magnitude is about 18.03
        // (the square root of 225 + 4 + 96.04). It goes to every listener registered with the
        // shadowed SensorManager.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[] {15f, 2f, 9.8f}).build());
    }

    static ShakeActivity shakeScreen() throws Exception {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // The accelerometer is added before the screen opens, so getDefaultSensor finds one both
        // when the screen starts and in shakePhone.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        // The first_hotel button on the home tab is what opens ShakeActivity.
        homeTab().findViewById(R.id.first_hotel).performClick();
        return next();
    }

    @Test
    public void shakeHandsOutACouponThatGoesIntoTheUsersCoupons() throws Exception {
        assertNull(login("13800138001", "xm123456"));
        ShakeActivity shake = shakeScreen();
        // The remaining-shakes counter starts at 5. One shake that yields a coupon brings it down
        // to 4.
        assertEquals("5", ((TextView) shake.findViewById(R.id.tv_number)).getText().toString());
        shakePhone();
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_name) != null
                && "粤香楼茶餐厅".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_name)).getText().toString()));
        Dialog coupon = ShadowDialog.getLatestDialog();
        assertEquals("20", ((TextView) coupon.findViewById(R.id.tv_money_number)).getText().toString());
        assertEquals("4", ((TextView) shake.findViewById(R.id.tv_number)).getText().toString());
        TextView get = (TextView) coupon.findViewById(R.id.bt_get);
        get.performClick();
        // Taking the coupon changes the button text once the backend confirms. The newest
        // user_coupons record then holds the user, coupon and seller ids.
        until(() -> "已存入我的优惠券".equals(get.getText().toString()));
        JSONArray mine = backend.data.getJSONArray("user_coupons");
        JSONObject taken = mine.getJSONObject(mine.size() - 1);
        assertEquals("20001", taken.getString("uid"));
        assertEquals("7001", taken.getString("cdid"));
        assertEquals("10001", taken.getString("sellerid"));
        // Tab 2 holds the user's coupon entry; the unused-coupons view must list the coupon just
        // taken.
        main.getTabHost().setCurrentTab(2);
        main.getLocalActivityManager().getCurrentActivity().findViewById(R.id.rl_coupon).performClick();
        Activity coupons = next();
        coupons.findViewById(R.id.tv_not_use_coupon).performClick();
        until(() -> describe(coupons).contains("[粤香楼满100减20]"));
    }

    @Test
    public void shakeSendsALoggedOutUserToLoginAndStopsWhenTodaysShakesAreUsed() throws Exception {
        ShakeActivity shake = shakeScreen();
        shakePhone();
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.bt_get) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_get).performClick();
        // Without a login, the take button opens UserLoginActivity and no coupon request is sent.
        assertEquals(UserLoginActivity.class.getName(), nextIntent().getComponent().getClassName());
        assertFalse(served("/seller/getmycoupon.html"));
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_close).performClick();
        // Setting shake_count to 0 in preferences means the next ShakeActivity starts with no
        // shakes left. A shake then only shows the message that today's chances are used up.
        SharePrefHelper.setInt("shake_count", 0);
        ShakeActivity again = launch(new Intent(RuntimeEnvironment.getApplication(), ShakeActivity.class));
        assertEquals("0", ((TextView) again.findViewById(R.id.tv_number)).getText().toString());
        shakePhone();
        assertEquals("今天的机会已经用完了哦", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_not_data1)).getText().toString());
    }

    @Test
    public void radarShowsNearbyAndWifiMerchantsAndOpensOne() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        // Sets a GPS last-known location and one Wi-Fi scan result, so the radar can ask for both
        // nearby merchants and Wi-Fi merchants.
        here.setLongitude(113.3265);
        here.setLatitude(23.1325);
        here.setTime(System.currentTimeMillis());
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("YueRong-WiFi", "00:11:22:33:44:55", "", -50, 2412)));
        try {
            homeTab().findViewById(R.id.select_context_ll).performClick();
            SelectActivity select = next();
            select.findViewById(R.id.search_eagle_eye).performClick();
            EagleEyeActivity radar = next();
            assertEquals("停止扫描", ((TextView) radar.findViewById(R.id.eagle_scan)).getText().toString());
            // the radar scans as it opens; the answer comes in while the clock barely moves, and it sweeps as frames are drawn below
            long end = System.currentTimeMillis() + 20000;
            // Stops when the radar holds six points or after 20 seconds of real time. Each pass
            // moves the simulated clock by 1 ms and sleeps 20 ms so the answer can arrive.
            while (EagleEyeActivity.alPointXY.size() < 6 && System.currentTimeMillis() < end) {
                passTime(Duration.ofMillis(1));
                Thread.sleep(20);
            }
            // The Wi-Fi request has to name the scanned network's SSID.
            assertTrue(servedWith("/seller/getwifiSellerlist.html", "ssids=YueRong-WiFi"));
            SearchDevicesView view = (SearchDevicesView) radar.findViewById(R.id.eagle_Radar);
            // Width and height are at least 1, because Bitmap.createBitmap rejects a zero size
            // when the view has not been laid out.
            Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888));
            // Draws 840 frames (120 times 7); after these the radar has finished its sweep and the
            // scan button shows its rescan text.
            for (int frame = 0; frame < 120 * 7; frame++) {
                view.draw(canvas);
            }
            assertEquals("重新扫描", ((TextView) radar.findViewById(R.id.eagle_scan)).getText().toString());
            int[] point = EagleEyeActivity.alPointXY.get(4);
            // A touch at the fifth point's coordinates opens a popup with that merchant's name and
            // distance. Clicking the popup opens the merchant with id 10006.
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, point[0], point[1], 0));
            View shown = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            assertEquals(" [悦容美发沙龙] [5903m]", texts(shown));
            shown.findViewById(R.id.eage_item).performClick();
            assertEquals("10006", nextIntent().getStringExtra("seller_id"));
        } finally {
            // Resets the coordinates held by the MyLongLat singleton to 0.0 through reflection,
            // whether or not the test passed.
            for (String field : new String[] {"myLat", "myLng"}) {
                java.lang.reflect.Field f = MyLongLat.class.getDeclaredField(field);
                f.setAccessible(true);
                f.set(MyLongLat.getMyLongLat(), 0.0);
            }
        }
    }

    @Test
    public void searchHistoryKeepsPastSearchesUntilClearedAndAnEmptySearchIsRefused() throws Exception {
        FirstPageFramActivity home = homeTab();
        home.findViewById(R.id.select_context_ll).performClick();
        SelectActivity select = next();
        ClearEditText field = (ClearEditText) select.findViewById(R.id.select_context);
        // Submitting an empty field only shows a toast and keeps the search screen open.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入要搜索内容！", ShadowToast.getTextOfLatestToast());
        assertFalse(select.isFinishing());
        field.setText("KTV");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        OtherActivity other = next();
        ListView list = (ListView) other.findViewById(R.id.first_other_listview);
        until(() -> count(list) == 1);

        home.findViewById(R.id.select_context_ll).performClick();
        SelectActivity again = next();
        // A new search screen shows earlier searches, and the last search comes first.
        again.findViewById(R.id.tv_history_search).performClick();
        assertTrue(texts(again.findViewById(R.id.search_result)).startsWith(" [KTV]"));
        again.findViewById(R.id.clear_history).performClick();
        // The button with id dialog_cancel is the one expected to carry the confirm text. Clicking
        // it empties the history and hides the history section.
        TextView sure = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel);
        assertEquals("确定", sure.getText().toString());
        sure.performClick();
        assertEquals("暂无搜索记录", ((TextView) again.findViewById(R.id.tv_no_history)).getText().toString());
        assertEquals(View.GONE, again.findViewById(R.id.ll_search_history).getVisibility());
    }

    @Test
    public void homeSellerListSortsFiltersPagesRefreshesAndFollowsTheCitySwitch() throws Exception {
        FirstPageFramActivity home = homeTab();
        ListView list = (ListView) home.findViewById(R.id.first_listviews);
        // With no filter applied, the home list holds nine merchants.
        until(() -> count(list) == 9);
        home.findViewById(R.id.first_distance_rl).performClick();
        until(() -> servedWith("/seller/getSellerList.html", "sort=fl"));

        home.findViewById(R.id.first_circle_business_rl).performClick();
        click(popupList(R.id.fp_catalogue1), 1);
        click(popupList(R.id.fp_catalogue2), 2);
        // The second-level pick sends both the area and circle ids in one parameter text, and the
        // list narrows to two merchants.
        until(() -> servedWith("/seller/getSellerList.html", "aid=440106, bid=102") && count(list) == 2);
        assertTrue(texts(list).contains("[蓉城老灶火锅]") && texts(list).contains("[星光量贩KTV]"));

        ((android.widget.HeaderViewListAdapter) list.getAdapter()).getView(list.getAdapter().getCount() - 1, null, list).performClick();
        // The footer requests page 2. After 500 ms of simulated time the list still has two rows,
        // so that page added nothing.
        until(() -> servedWith("/seller/getSellerList.html", "page=2"));
        passTime(Duration.ofMillis(500));
        assertEquals(2, count(list));

        // a pull released far enough down calls the list's refresh listener
        home.onRefresh();
        // Refreshing brings back the unfiltered nine rows.
        until(() -> count(list) == 9);

        home.findViewById(R.id.rl_head_left).performClick();
        // The city button starts the city picker. The picker is then launched from that same
        // intent so its result can be handed back.
        Intent pick = nextIntent();
        XiangMiKeRegionalSetting cities = launch(pick);
        ListView cityList = (ListView) cities.findViewById(R.id.country_lvcountry);
        until(() -> cityList.getAdapter() != null && cityList.getAdapter().getCount() > 1);
        int row = cityList.getHeaderViewsCount();
        while (!"深圳".equals(((com.norvarex.consumer.model.bean.Citys) cityList.getAdapter().getItem(row)).getTitle())) {
            row++;
        }
        click(cityList, row);
        assertTrue(cities.isFinishing());
        // The two screens are not linked here, so the picker's result code and intent are passed
        // to the home tab by hand. The home tab then reloads its merchants for the new city and
        // shows the city name.
        shadowOf(home).receiveResult(pick, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        until(() -> count(list) == 3 && texts(list).contains("[潮汕牛肉火锅]"));
        assertTrue(describe(home).contains("[深圳]"));
    }
}
