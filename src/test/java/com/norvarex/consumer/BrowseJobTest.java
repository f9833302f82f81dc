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
import com.norvarex.consumer.view.activity.BusinessDetailActivity;
import com.norvarex.consumer.view.activity.FirstMoreOptionsActivity;
import com.norvarex.consumer.view.activity.FirstPageFramActivity;
import com.norvarex.consumer.view.activity.MainActivity;
import com.norvarex.consumer.view.activity.OtherActivity;
import com.norvarex.consumer.view.activity.SelectActivity;
import com.norvarex.consumer.view.widget.KeywordsFlow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
    static FirstPageFramActivity home() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        SharePrefHelper.getInstance(app);
        SharePrefHelper.setString("vesion_code", app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode + "");
        SharePrefHelper.setString("first_regionalset", "广州");
        SharePrefHelper.setString("first_regionalset_id", "440100");
        launch(new Intent(app, StartActivity.class));
        until(() -> served("/d"));
        passTime(Duration.ofSeconds(3));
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

    static Intent nextIntent() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void searchFromHomeShowsHotKeywordsSuggestsAndListsMerchants() throws Exception {
        FirstPageFramActivity home = home();
        home.findViewById(R.id.select_context_ll).performClick();
        SelectActivity select = next();
        KeywordsFlow flow = (KeywordsFlow) select.findViewById(R.id.keywords_flow);
        until(() -> flow.getChildCount() == 3);
        assertEquals(" [火锅] [粤香楼茶餐厅] [KTV]", texts(flow));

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
        assertEquals(13, backend.data.getJSONArray("hot_searches").getJSONObject(0).getIntValue("times"));
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.list_item).performClick();
        Intent seller = nextIntent();
        assertEquals(BusinessDetailActivity.class.getName(), seller.getComponent().getClassName());
        assertEquals("10002", seller.getStringExtra("seller_id"));
    }
}
