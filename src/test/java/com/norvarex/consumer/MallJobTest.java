/*
 * Drives the mall tab's fresh-product and points flows through Robolectric, and checks both what
 * the screens show and what lands in the in-process backend's data. Each test starts from
 * newProcess, usually logs a user in, opens the mall tab through mallTab, and follows clicks from
 * screen to screen with next or launch. The tests wait with until on a condition rather than a
 * fixed delay, because replies arrive asynchronously. The helpers read backend.log and
 * backend.data under a lock on backend, the same object other code locks when it changes them. The
 * After method lets late replies land before the next test's process starts.
 */
package com.norvarex.consumer;

import static com.norvarex.consumer.AppRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.norvarex.consumer.model.bean.SelectAddressBean;
import com.norvarex.consumer.view.activity.FreshDetailActvity;
import com.norvarex.consumer.view.activity.FreshNewAddressActivity1;
import com.norvarex.consumer.view.activity.FreshSearchActivty;
import com.norvarex.consumer.view.activity.FreshSelectAddressActivity;
import com.norvarex.consumer.view.activity.FreshShopCarActivity;
import com.norvarex.consumer.view.activity.IntegralCheckoutActivity;
import com.norvarex.consumer.view.activity.PointsCheckoutActivity;
import com.norvarex.consumer.view.activity.PointsConvertActivity;
import com.norvarex.consumer.view.activity.MainActivity;
import com.norvarex.consumer.view.market.IngegralRecordActivity;
import com.norvarex.consumer.view.market.SupermarketActivity;
import com.norvarex.consumer.view.market.TradeProductsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The fresh and points mall jobs, from the mall tab: a category's products, the cart. */
@RunWith(RobolectricTestRunner.class)
public class MallJobTest {

    @Before
    public void start() throws Exception {
        newProcess();
    }

    /** Replies still on their way land in this test, not in the next one. */
    @After
    public void settle() throws Exception {
        // The 500 ms is wall-clock time, so until keeps handing control back until that much real
        // time has gone by.
        long end = System.currentTimeMillis() + 500;
        until(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void categoryListsItsProductsOfTheCityAndAddsToTheCart() throws Exception {
        // Every category tile whose texts include the fruit category is clicked, so a duplicate
        // tile would open more than one screen; next takes the screen that was started.
        SupermarketActivity mall = mallTab();
        ViewGroup trades = (ViewGroup) mall.findViewById(R.id.trades_layout);
        for (int i = 0; i < trades.getChildCount(); i++) {
            if (texts(trades.getChildAt(i)).contains("新鲜水果")) {
                trades.getChildAt(i).performClick();
            }
        }
        TradeProductsActivity trade = next();
        // The cart-count request is waited on too, so the badge asserted next already reflects the
        // server's count and not a default.
        until(() -> describe(trade).contains("从化荔枝") && served("/fresh/getCartNum.html"));
        String shown = describe(trade);
        // The category's name appears as its own bracketed text, a product of that category must
        // be listed, and a product that must not appear in this list is checked as absent.
        assertTrue(shown, shown.contains("[新鲜水果]") && shown.contains("赣南脐橙") && !shown.contains("增城丝苗米"));
        // The badge starts at 2, which comes from the cart this user already holds.
        until(() -> "2".equals(text(trade, R.id.product_num_tv)));

        ListView list = (ListView) trade.findViewById(R.id.product_listview);
        row(list, "赣南脐橙").findViewById(R.id.add_shopcar_iv).performClick();
        // Adding a product that is not yet in the cart raises the badge from 2 to 3, and the new
        // backend line for code 30006 holds a quantity of 1.
        until(() -> "3".equals(text(trade, R.id.product_num_tv)));
        assertEquals(1, cartLine(30006).getIntValue("num"));
    }

    @Test
    public void bannersOpenTheirTargetsAndTheCityPickShowsThatCitysProducts() throws Exception {
        SupermarketActivity mall = mallTab();
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        ViewGroup banners = (ViewGroup) mall.findViewById(R.id.banner_layout);
        // The first city's banner layout has two children, a full-width link and a left and right
        // pair of images.
        assertEquals(2, banners.getChildCount());
        // a link that needs the login carries the session; a product; a seller
        banners.getChildAt(0).findViewById(R.id.image_view).performClick();
        // getNextStartedActivity removes the intent it returns, so each click that follows is read
        // in the same order as it was made.
        android.content.Intent link = shadowOf(app).getNextStartedActivity();
        assertEquals(com.norvarex.consumer.communal.BrowserYellowActivity.class.getName(), link.getComponent().getClassName());
        String url = link.getStringExtra("url");
        // The session token must be in the query string, because the page opened in the browser
        // screen cannot get at the app's login otherwise.
        assertTrue(url, url.startsWith("http://www.app.example/wap/points.html?") && url.contains("sessiontoken=5f3c9a7e2b8d4c16"));
        banners.getChildAt(1).findViewById(R.id.image_view_left).performClick();
        assertEquals("30001", shadowOf(app).getNextStartedActivity().getStringExtra("codeId"));
        banners.getChildAt(1).findViewById(R.id.image_view_right).performClick();
        assertEquals("10001", shadowOf(app).getNextStartedActivity().getStringExtra("seller_id"));

        mall.findViewById(R.id.location_layout).performClick();
        // The city list is in a popup window and not in the activity's layout, so it is reached
        // through the latest popup window of the application shadow.
        until(() -> shadowOf(app).getLatestPopupWindow() != null && shadowOf(app).getLatestPopupWindow().isShowing());
        ListView cities = (ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.pop_freshtmall_citylist_lv);
        assertEquals(" [广州] [深圳]", texts(cities));
        // Position 1 is the second city of the two, so the products of the first city must
        // disappear and those of the second must appear.
        cities.performItemClick(cities.getChildAt(1), 1, 1);
        until(() -> describe(mall).contains("有机菜心") && !describe(mall).contains("从化荔枝"));
        assertEquals("深圳", text(mall, R.id.location_name_tv));
        // The second city has a single banner child, which shows that the banners are reloaded for
        // the picked city.
        assertEquals(1, ((ViewGroup) mall.findViewById(R.id.banner_layout)).getChildCount());
    }

    @Test
    public void productDetailAddsToTheCartAndBuysNowThroughTheCheckout() throws Exception {
        SupermarketActivity mall = mallTab();
        ListView products = (ListView) mall.findViewById(R.id.product_listview);
        // The adapter items are searched instead of the laid-out rows, because the product may be
        // past the visible part of the list. Its row view is built with getView and clicked
        // directly.
        for (int i = 0; i < products.getAdapter().getCount(); i++) {
            Object item = products.getAdapter().getItem(i);
            if (item instanceof com.norvarex.consumer.view.market.bean.ProductBean && "从化荔枝".equals(((com.norvarex.consumer.view.market.bean.ProductBean) item).getName())) {
                products.getAdapter().getView(i, null, products).performClick();
            }
        }
        FreshDetailActvity detail = next();
        // tv_num is the detail screen's cart badge, and it starts at the user's existing cart
        // total of 2.
        until(() -> describe(detail).contains("从化荔枝") && "2".equals(text(detail, R.id.tv_num)));
        String shown = describe(detail);
        // The price combines cash and points, and the original price, the stock of 3 and the
        // weight are each a separate text.
        assertTrue(shown, shown.contains("[￥9.9+100积分]") && shown.contains("[原价:29.8]") && shown.contains("[库存:3]") && shown.contains("[500g]"));
        // shared by SMS with the product's link
        smsApp();
        // smsApp is called before the share popup opens, so that the SMS choice has an activity
        // that can take the intent.
        detail.findViewById(R.id.iv_head_right).performClick();
        android.widget.PopupWindow share = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(texts(share.getContentView()), texts(share.getContentView()).contains("[从化荔枝]"));
        share.getContentView().findViewById(R.id.sh_sms_re).performClick();
        // The SMS body ends with the product's public link, which is built from its codeId 30001.
        assertTrue(shadowOf(detail).getNextStartedActivity().getStringExtra("sms_body").endsWith(" http://wxapi.shop.example/fresh/info.html?codeId=30001"));

        detail.findViewById(R.id.btn_addCar).performClick();
        until(() -> "添加成功!".equals(ShadowToast.getTextOfLatestToast()) && "3".equals(text(detail, R.id.tv_num)));
        // The user's cart line for 30001 goes from 2 to 3, which matches the badge going from 2 to
        // 3.
        assertEquals(3, cartLine(30001).getIntValue("num"));

        detail.findViewById(R.id.btn_buy).performClick();
        android.widget.PopupWindow buy = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // One tap on the plus button takes the buy-now quantity to the 2 that the checkout shows.
        buy.getContentView().findViewById(R.id.btn_add).performClick();
        buy.getContentView().findViewById(R.id.btn_confirm).performClick();
        // the checkout bills the 2 bought now; the cart keeps its 3
        until(() -> shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        IntegralCheckoutActivity checkout = next();
        until(() -> describe(checkout).contains("从化荔枝"));
        assertTrue(describe(checkout), describe(checkout).contains("[从化荔枝] [￥9.9+100积分] [x2]"));
        // Buying now goes around the cart, so the cart line keeps the quantity of 3 it had after
        // the add.
        assertEquals(3, cartLine(30001).getIntValue("num"));
    }

    @Test
    public void searchFindsTheCitysProductsByNameAndOpensOne() throws Exception {
        SupermarketActivity mall = mallTab();
        mall.findViewById(R.id.search_layout).performClick();
        FreshSearchActivty search = next();
        // A search with an empty field is refused locally with a toast, which is why it is
        // asserted at once without waiting.
        search.findViewById(R.id.tv_search).performClick();
        assertEquals("请输入要搜索的商品!", ShadowToast.getTextOfLatestToast());
        type(search, "select_search", "西瓜");
        search.findViewById(R.id.tv_search).performClick();
        // A query with no match gives a toast and not an empty list, so the toast is what the test
        // waits on.
        until(() -> "没有搜到该商品".equals(ShadowToast.getTextOfLatestToast()));
        type(search, "select_search", "橙");
        search.findViewById(R.id.tv_search).performClick();
        until(() -> describe(search).contains("赣南脐橙"));
        // The single-character query matches the orange by part of its name, and the lychee, which
        // belongs to the same city, must not be in the results.
        assertTrue(describe(search), describe(search).contains("[赣南脐橙] [2.5kg] [原价:39.9] [￥24.9+50积分]") && !describe(search).contains("荔枝"));

        ListView found = (ListView) search.findViewById(R.id.lv_fresh_search);
        // Position 1 of the adapter is clicked with a view built from the adapter, and the
        // product's detail screen follows.
        found.performItemClick(found.getAdapter().getView(1, null, found), 1, 1);
        FreshDetailActvity detail = next();
        until(() -> describe(detail).contains("赣南脐橙"));
    }

    @Test
    public void pointsSpecialConvertsWithEnoughPointsOnly() throws Exception {
        home();
        assertNull(login("13800138001", "xm123456"));
        PointsConvertActivity convert = launch(special("801"));
        // The wallet balance request is waited on as well, because the convert button depends on
        // the user's points.
        until(() -> describe(convert).contains("招牌虾饺套餐") && served("/payment/getWalletBalance.html"));
        // The extra 100 ms lets the screen handle the balance reply before its texts are checked.
        passTime(java.time.Duration.ofMillis(100));
        assertTrue(describe(convert), describe(convert).contains("[500积分] [￥48]") && describe(convert).contains("[500积分兑换]"));
        convert.findViewById(R.id.btn_points_convert).performClick();
        android.content.Intent checkout = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Class name and extra are joined into a single string, so one failure message shows both
        // of them.
        assertEquals(PointsCheckoutActivity.class.getName() + " 801", checkout.getComponent().getClassName() + " " + checkout.getStringExtra("special_id"));

        home();
        assertNull(login("13922224567", "abc12345"));
        PointsConvertActivity poor = launch(special("801"));
        // the points are checked against the special's price once both replies are in (on coming back at the latest)
        until(() -> describe(poor).contains("招牌虾饺套餐"));
        // returnTo brings the screen back to the front, which is the latest point at which the
        // points check runs, as noted above.
        returnTo(poor);
        // With too few points the convert button is made unclickable rather than hidden.
        until(() -> !poor.findViewById(R.id.btn_points_convert).isClickable());

        launch(special("999"));
        // An unknown special id ends in a toast instead of an empty screen.
        until(() -> "该特价商品不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The Intent BusinessDetailActivity sends for one of its points specials. */
    private static android.content.Intent special(String id) {
        // Both extras are strings, and the seller id 10001 is the seller whose specials these are.
        return new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), PointsConvertActivity.class)
                .putExtra("seller_id", "10001").putExtra("special_id", id);
    }

    @Test
    public void cartChangesQuantitiesWithinTheStockTotalsThePickedAndDeletes() throws Exception {
        SupermarketActivity mall = mallTab();
        mall.findViewById(R.id.shopcar_layout).performClick();
        FreshShopCarActivity cart = next();
        ListView lines = (ListView) cart.findViewById(R.id.lv_shop_car);
        until(() -> describe(cart).contains("从化荔枝") && lines.getChildCount() > 1);
        // The lychee line shows the cash-plus-points price and a quantity of 2.
        assertTrue(describe(cart), describe(cart).contains("[￥9.9+100积分] [2]"));
        cart.findViewById(R.id.cbx_check_all).performClick();
        // Checking every line makes the total 2 × 9.9 = 19.8. startsWith is used because further
        // text follows the amount.
        until(() -> text(cart, R.id.tv_total).startsWith("￥19.8"));

        View line = row(lines, "从化荔枝");
        line.findViewById(R.id.btn_add).performClick();
        // One more unit makes 3 × 9.9 = 29.7, and the backend line must reach 3 at the same
        // moment.
        until(() -> cartLine(30001).getIntValue("num") == 3 && text(cart, R.id.tv_total).startsWith("￥29.7"));
        assertEquals("去结算(3)", text(cart, R.id.btn_buy));
        row(lines, "从化荔枝").findViewById(R.id.btn_add).performClick();
        // The stock is 3, so a fourth unit is refused with a toast and the backend keeps 3.
        until(() -> "库存不足".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, cartLine(30001).getIntValue("num"));
        // the number typed into the line's quantity dialog
        ((com.norvarex.consumer.view.widget.NumberTextView) row(lines, "从化荔枝").findViewById(R.id.et_num)).getNumView().performClick();
        android.app.Dialog entry = ShadowDialog.getLatestDialog();
        // a number past an int is left as typed by the plus button (it crashed)
        ((android.widget.EditText) entry.findViewById(R.id.et_number)).setText("99999999999");
        // 99999999999 is larger than Integer.MAX_VALUE (2147483647). The plus button must leave
        // that text as it is instead of failing while it parses it.
        entry.findViewById(R.id.btn_add).performClick();
        assertEquals("99999999999", ((android.widget.EditText) entry.findViewById(R.id.et_number)).getText().toString());
        ((android.widget.EditText) entry.findViewById(R.id.et_number)).setText("1");
        entry.findViewById(R.id.dialog_confirm).performClick();
        // Confirming 1 brings the line to 1 and the total to 1 × 9.9.
        until(() -> cartLine(30001).getIntValue("num") == 1 && text(cart, R.id.tv_total).startsWith("￥9.9"));
        assertFalse(entry.isShowing());

        cart.findViewById(R.id.tv_delete).performClick();
        // tv_delete switches the cart into delete mode, which shows the delete button.
        assertEquals(View.VISIBLE, cart.findViewById(R.id.btn_delete).getVisibility());
        cart.findViewById(R.id.btn_delete).performClick();
        // This dialog's dialog_cancel button is the one that carries out the delete, as the empty
        // view and the cart line that is then gone both show.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel).performClick();
        until(() -> cart.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
        assertNull(cartLine(30001));
    }

    @Test
    public void pointsRecordGroupsByMonthAndPages() throws Exception {
        SupermarketActivity mall = mallTab();
        mall.findViewById(R.id.integeral_record_layout).performClick();
        IngegralRecordActivity record = next();
        ListView list = (ListView) record.findViewById(R.id.lv_integral_recode);
        // The first page ends at 2016-04-11, so the older 2016-04-10 record must not be shown yet.
        until(() -> describe(record).contains("2016-04-11"));
        assertFalse(describe(record).contains("2016-04-10"));
        String shown = describe(record);
        // Records are grouped under month headings such as 2016-05 and 2016-04. An income record
        // shows a plus sign, and a conversion shows minus points with the product's name.
        assertTrue(shown, shown.contains("[2016-05] [消费返积分] [2016-05-20 09:30:00] [+68积分]") && shown.contains("[积分兑换 从化荔枝]")
                && shown.contains("[-100积分]") && shown.contains("[2016-04]"));
        // The refresh footer loads the next page when it is clicked.
        record.findViewById(R.id.refresh_footer_content).performClick();
        until(() -> describe(record).contains("2016-04-09"));
        // After the second page the adapter holds 16 entries, the month headings included.
        assertEquals(16, list.getAdapter().getCount());
        assertTrue(describe(record).contains("[积分兑换 从化荔枝] [2016-04-09 12:30:00] [-100积分]"));
    }

    @Test
    public void pointsRecordOfAUserWithoutPointsShowsItsEmptyNote() throws Exception {
        home();
        assertNull(login("13922224567", "abc12345"));
        IngegralRecordActivity record = launch(new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), IngegralRecordActivity.class));
        // The record request is waited on, so the empty note is known to follow the reply and not
        // the screen's starting state.
        until(() -> served("/api/integralRecode") && record.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
    }

    @Test
    public void addressesAreAddedEditedMadeDefaultDeletedAndPicked() throws Exception {
        home();
        assertNull(login("13800138001", "xm123456"));
        // as IntegralCheckoutActivity asks for a delivery address
        FreshSelectAddressActivity select = launch(new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), FreshSelectAddressActivity.class));
        ListView list = (ListView) select.findViewById(R.id.lv_address);
        // The list holds the user's own address in the format name, phone, region plus street.
        until(() -> describe(select).contains("[林小明] [13800138001] [广东广州天河区天河路385号]"));
        select.findViewById(R.id.btn_new_address).performClick();
        FreshNewAddressActivity1 add = next();
        // The new-address screen makes three address-list requests (provinces, cities, districts),
        // and all three must have been served before its fields are used.
        until(() -> count("/index/getAddressList.html") == 3);
        long end = System.currentTimeMillis() + 500; // the districts' reply, the last of the three, is handled
        until(() -> System.currentTimeMillis() > end);
        // Each step is a field, the text typed into it and the toast expected. Every step clears
        // the problem from the step before, so the order of the steps matters. A phone number of
        // 10 digits is refused and one of 11 digits passes.
        String[][] steps = {{"et_name", "", "请输入收货人姓名"}, {"et_name", "陈大文", "请输入手机号码"}, {"et_phone", "1391234567", "请输入正确的手机号码"},
                {"et_phone", "13912345678", "请选择地址"}};
        for (String[] step : steps) {
            type(add, step[0], step[1]);
            add.findViewById(R.id.btn_new_address).performClick();
            assertEquals(step[2], ShadowToast.getTextOfLatestToast());
        }
        add.findViewById(R.id.ll_select_address).performClick();
        // The region picker's confirm button is looked up in the decor view, because it is not in
        // the activity's content layout.
        add.getWindow().getDecorView().findViewById(R.id.iv_confirm).performClick();
        // Confirming the picker without scrolling it takes its first choices, which make the
        // region of Guangdong, Guangzhou and Tianhe district.
        assertEquals("广东广州天河区", text(add, R.id.tv_select_address));
        add.findViewById(R.id.btn_new_address).performClick();
        assertEquals("请输入详细地址", ShadowToast.getTextOfLatestToast());
        type(add, "et_address", "花城大道1号");
        add.findViewById(R.id.btn_new_address).performClick();
        until(add::isFinishing);
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());

        // returnTo brings the list screen back, and it reloads the addresses there.
        returnTo(select);
        until(() -> describe(select).contains("[陈大文] [13912345678] [广东广州天河区花城大道1号]"));
        row(list, "陈大文").findViewById(R.id.tv_address_edit).performClick();
        FreshNewAddressActivity1 edit = next();
        // The edit screen opens already filled with the saved street.
        assertEquals("花城大道1号", text(edit, R.id.et_address));
        type(edit, "et_name", "陈小文");
        edit.findViewById(R.id.btn_new_address).performClick();
        until(edit::isFinishing);
        returnTo(select);
        until(() -> describe(select).contains("[陈小文]"));

        assertFalse(row(list, "陈小文").findViewById(R.id.btn_default).isSelected());
        row(list, "陈小文").findViewById(R.id.btn_default).performClick();
        // Making an address the default marks its default button as selected, and another
        // address's button stays unselected.
        until(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()) && row(list, "陈小文").findViewById(R.id.btn_default).isSelected());
        assertFalse(row(list, "林小明").findViewById(R.id.btn_default).isSelected());
        row(list, "林小明").findViewById(R.id.tv_address_delete).performClick();
        until(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()) && !describe(select).contains("林小明"));

        row(list, "陈小文").findViewById(R.id.ll_select_address).performClick();
        assertTrue(select.isFinishing());
        // Picking an address finishes the screen with result code 2, and the SelectAddressBean is
        // put into the tag_select_address extra.
        assertEquals(2, shadowOf(select).getResultCode());
        assertEquals("陈小文", ((SelectAddressBean) shadowOf(select).getResultIntent().getSerializableExtra("tag_select_address")).getUsername());
    }

    // ---- helpers ----

    private static long count(String path) {
        synchronized (backend) {
            // The path is matched together with a following space, so a path that is a prefix of a
            // longer one is not counted as well. For example, "/a" matches "/a x" but not "/ab x".
            return backend.log.stream().filter(line -> line.startsWith(path + " ")).count();
        }
    }

    private static void type(Activity screen, String field, String text) throws Exception {
        ((android.widget.EditText) screen.findViewById(R.id.class.getField(field).getInt(null))).setText(text);
    }

    /** The mall tab of the home screen with the first user logged in, its products shown. */
    private static SupermarketActivity mallTab() throws Exception {
        MainActivity main = home();
        assertNull(login("13800138001", "xm123456"));
        // Tab 3 of the home screen's tab host is the mall tab, and it runs as a child activity of
        // the local activity manager.
        main.getTabHost().setCurrentTab(3);
        SupermarketActivity mall = (SupermarketActivity) main.getLocalActivityManager().getCurrentActivity();
        // The mall is ready for use only once both the category tiles and the product list have
        // arrived.
        until(() -> describe(mall).contains("新鲜水果") && describe(mall).contains("从化荔枝"));
        return mall;
    }

    /** The shown row (a child of the list) that tells of this product. */
    private static View row(ListView list, String name) {
        // the list lays out its rows at a frame after its adapter changed
        for (int frame = 0; frame < 60; frame++) {
            // Only rows that are laid out are children of the list, so a product scrolled out of
            // view is not found.
            for (int i = 0; i < list.getChildCount(); i++) {
                if (texts(list.getChildAt(i)).contains(name)) {
                    return list.getChildAt(i);
                }
            }
            // Each pass moves time forward by one 16 ms frame. With 60 passes that makes at most
            // 960 ms before the AssertionError.
            passTime(java.time.Duration.ofMillis(16));
        }
        throw new AssertionError("no row " + name + " in" + texts(list));
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static JSONObject cartLine(long codeId) {
        synchronized (backend) {
            for (Object c : backend.data.getJSONArray("carts")) {
                JSONObject line = (JSONObject) c;
                // Only the cart of user 20001 is searched, the user that mallTab logs in. The
                // result is null when there is no line, which the delete test depends on.
                if ("20001".equals(line.getString("uid")) && line.getLongValue("codeid") == codeId) {
                    return line;
                }
            }
        }
        return null;
    }
}
