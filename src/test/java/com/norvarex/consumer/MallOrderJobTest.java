/*
 * Tests the fresh-order screens that are reached from the me tab, the rating screens and both
 * address-editing screens. The tests find their targets through the same route a user takes, and
 * they check the backend's orders, fresh_orders and addresses arrays to confirm each action was
 * saved. The order list uses one fragment per type, and tab finds each fragment by its type
 * argument. rows, row, footer and shown all take the fragment's list to have a head at adapter
 * position 0 and a footer at the last position. Each test waits on the screen or a toast before it
 * reads the backend, which it reads while holding a lock on backend.
 */
package com.norvarex.consumer;

import static com.norvarex.consumer.AppRun.*;
import static org.junit.Assert.*;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.norvarex.consumer.view.activity.FreshNewAddressActivity;
import com.norvarex.consumer.view.activity.IntegralOrderActivity;
import com.norvarex.consumer.view.activity.IntegralOrderFragment;
import com.norvarex.consumer.view.activity.MainActivity;
import com.norvarex.consumer.view.activity.MeFramActivity;
import com.norvarex.consumer.view.market.IntegralOrderDetailActivity;
import com.norvarex.consumer.view.market.MyCommentActivity;
import com.norvarex.consumer.view.market.SeeLogisticsActivity;
import com.norvarex.consumer.view.market.SendCommentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The fresh orders from the me tab: their tabs and pages, an order's detail, its logistics; the user's ratings. */
@RunWith(RobolectricTestRunner.class)
public class MallOrderJobTest {

    @Before
    public void start() throws Exception {
        newProcess();
    }

    /** Replies still on their way land in this test, not in the next one. */
    @After
    public void settle() throws Exception {
        // The wait is measured in real milliseconds, so until has to keep going until the clock
        // passes end.
        long end = System.currentTimeMillis() + 500;
        until(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void freshOrdersListByTabAndPage() throws Exception {
        IntegralOrderActivity orders = fromTheMeTab(R.id.me_fresh_order);
        // The all tab holds a first page of 10 orders, and each of the three status tabs holds one
        // order.
        until(() -> rows(tab(orders, 0)) == 10 && rows(tab(orders, 1)) == 1 && rows(tab(orders, 2)) == 1 && rows(tab(orders, 3)) == 1);
        String all = shown(tab(orders, 0));
        // A row shows the order number, its status, the product, its price and quantity, and a
        // total of cash plus points. Order 900001 is on the second page, so it must not appear
        // yet.
        assertTrue(all, all.startsWith("[900101] [待付款] [从化荔枝] [￥9.9] [X1] [合计：] [9.9+100积分]") && all.contains("[900102] [待收货] [赣南脐橙]")
                && all.contains("[900103] [待发货]") && !all.contains("900001"));
        assertTrue(shown(tab(orders, 1)).startsWith("[900101] [待付款]"));
        assertTrue(shown(tab(orders, 2)).startsWith("[900103] [待发货]"));
        assertTrue(shown(tab(orders, 3)).startsWith("[900102] [待收货]"));

        footer(tab(orders, 0)).performClick();
        // The footer loads a second page with a single order, which makes 11 in total.
        until(() -> rows(tab(orders, 0)) == 11);
        assertTrue(shown(tab(orders, 0)).contains("[900001] [已完成] [番茄] [￥3.5] [X2]"));
        footer(tab(orders, 0)).performClick();
        // Once every order is loaded, a further tap on the footer only shows a toast, which
        // appears straight away without a request.
        assertEquals("没有更多订单了", ShadowToast.getTextOfLatestToast());

        orders.findViewById(R.id.wait_receive_tv).performClick();
        // The shipped heading moves the view pager to page 3 and colours its own text.
        assertEquals(3, ((android.support.v4.view.ViewPager) orders.findViewById(R.id.view_pager)).getCurrentItem());
        assertEquals(orders.getResources().getColor(R.color.water_yellow), ((android.widget.TextView) orders.findViewById(R.id.wait_receive_tv)).getCurrentTextColor());
    }

    @Test
    public void listCancelsAnUnpaidOrderAndConfirmsAShippedOne() throws Exception {
        IntegralOrderActivity orders = fromTheMeTab(R.id.me_fresh_order);
        until(() -> rows(tab(orders, 1)) == 1 && rows(tab(orders, 3)) == 1);
        row(tab(orders, 1), 0).findViewById(R.id.tv_cancel_order).performClick();
        until(() -> "订单取消成功".equals(ShadowToast.getTextOfLatestToast()));
        // A cancelled order leaves the to-pay tab, which then shows its empty view.
        until(() -> rows(tab(orders, 1)) == 0 && tab(orders, 1).getView().findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
        // In the backend a cancelled order has status 2.
        assertEquals(2, freshOrder("900101").getIntValue("status"));
        // The all tab keeps the order but shows it as cancelled.
        until(() -> shown(tab(orders, 0)).startsWith("[900101] [已取消]"));

        row(tab(orders, 3), 0).findViewById(R.id.confirm_receive_tv).performClick();
        until(() -> "收货成功".equals(ShadowToast.getTextOfLatestToast()) && rows(tab(orders, 3)) == 0);
        // In the backend a confirmed receipt has status 5.
        assertEquals(5, freshOrder("900102").getIntValue("status"));
    }

    @Test
    public void unpaidOrderDetailShowsTheOrderAndCancelsIt() throws Exception {
        IntegralOrderActivity orders = fromTheMeTab(R.id.me_fresh_order);
        // The order at place 0 of the all tab is the unpaid order 900101.
        IntegralOrderDetailActivity detail = detail(orders, 0);
        until(() -> describe(detail).contains("[待付款]"));
        String shown = describe(detail);
        assertTrue(shown, shown.contains("[林小明]") && shown.contains("[13800138001]") && shown.contains("[广东广州天河区天河路385号]")
                && shown.contains("[从化荔枝]") && shown.contains("[900101]") && shown.contains("[￥9.9]") && shown.contains("[100]")
                && shown.contains("[￥8]") && shown.contains("[￥17.9]") && shown.contains("[2016-05-20 10:00:00]") && shown.contains("[取消订单] [去支付]"));
        // An order that is not paid has no pay-time row.
        assertEquals(View.GONE, detail.findViewById(R.id.paytime_ll).getVisibility());

        detail.findViewById(R.id.btn_cancel_order).performClick();
        until(() -> describe(detail).contains("[已取消]"));
        assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, detail.findViewById(R.id.ll_wait_pay).getVisibility());
        // After cancelling, the pay buttons are hidden and the buy-again buttons are shown.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_buy_again).getVisibility());
        assertEquals(2, freshOrder("900101").getIntValue("status"));
        until(() -> rows(tab(orders, 1)) == 0);
    }

    @Test
    public void shippedOrderDetailConfirmsTheReceiptOnce() throws Exception {
        IntegralOrderActivity orders = fromTheMeTab(R.id.me_fresh_order);
        // Place 1 is the shipped order 900102.
        IntegralOrderDetailActivity detail = detail(orders, 1);
        until(() -> describe(detail).contains("[待收货]"));
        assertTrue(describe(detail).contains("[申请退款] [查看物流] [确认收货]"));
        detail.findViewById(R.id.btn_see_logistics).performClick();
        SeeLogisticsActivity logistics = next();
        // The logistics screen gets the order number in its bid extra.
        assertEquals("900102", logistics.getIntent().getStringExtra("bid"));

        detail.findViewById(R.id.btn_confirm_receive).performClick();
        until(() -> describe(detail).contains("[已完成]"));
        assertEquals(5, freshOrder("900102").getIntValue("status"));
        until(() -> rows(tab(orders, 3)) == 0);
        // The toast is reset, so the toast waited on below can only have come from the second
        // confirm.
        ShadowToast.reset();
        detail.findViewById(R.id.btn_confirm_receive).performClick();
        // A second confirm is refused by the backend once the order has been completed.
        until(() -> "该订单不能确认收货".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void anotherUsersOrderIsNotShown() throws Exception {
        home();
        assertNull(login("13800138001", "xm123456"));
        android.content.Intent intent = new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), IntegralOrderDetailActivity.class);
        // Order 900201 belongs to another user, so the detail screen must show none of its data.
        intent.putExtra("bid", "900201");
        IntegralOrderDetailActivity detail = launch(intent);
        until(() -> "订单不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(describe(detail).contains("阿杰"));
        // With no order shown, the pay buttons stay hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.ll_wait_pay).getVisibility());
    }

    @Test
    public void logisticsOfAShippedOrderListItsSteps() throws Exception {
        IntegralOrderActivity orders = fromTheMeTab(R.id.me_fresh_order);
        until(() -> rows(tab(orders, 3)) == 1);
        row(tab(orders, 3), 0).findViewById(R.id.see_logistics_tv).performClick();
        SeeLogisticsActivity logistics = next();
        until(() -> describe(logistics).contains("顺丰速运"));
        // Tracking steps are listed newest first, each with its text and its time.
        assertTrue(describe(logistics), describe(logistics).contains("[顺丰速运] [SF1000200300] [广州天河区派件中] [2016-05-20 18:00:00] [赣州已揽件] [2016-05-19 20:00:00]"));

        // an order not shipped yet has no tracking
        android.content.Intent intent = new android.content.Intent(orders, SeeLogisticsActivity.class);
        // Order 900103 is still waiting to be shipped, so it has no waybill.
        intent.putExtra("bid", "900103");
        SeeLogisticsActivity none = launch(intent);
        until(() -> "暂无物流信息".equals(ShadowToast.getTextOfLatestToast()));
        // Without tracking data the screen keeps its bare field labels.
        assertTrue(describe(none).contains("[物流公司] [运单号]"));
    }

    @Test
    public void myRatingsListAndDeleteOne() throws Exception {
        MyCommentActivity mine = fromTheMeTab(R.id.me_evaluation);
        until(() -> describe(mine).contains("湘味小厨"));
        String shown = describe(mine);
        // The first restaurant must be listed before the second, and the second must be present,
        // since indexOf gives -1 when a text is missing.
        assertTrue(shown, shown.indexOf("[湘味小厨]") < shown.indexOf("[蓉城老灶火锅]") && shown.indexOf("[蓉城老灶火锅]") > 0);
        ListView list = ((com.norvarex.consumer.xmk.base.ui.CustomListView) mine.findViewById(R.id.list_view)).getListView();
        View first = null;
        // Rows are built from the adapter until one that names the first restaurant turns up.
        for (int i = 0; i < list.getAdapter().getCount() && first == null; i++) {
            View row = list.getAdapter().getView(i, null, list);
            first = texts(row).contains("湘味小厨") ? row : null;
        }
        first.findViewById(R.id.delete_but).performClick();
        until(() -> !describe(mine).contains("湘味小厨"));
        assertTrue(describe(mine).contains("[蓉城老灶火锅]"));
        // Deleting the rating removes the stars from its order in the backend.
        assertNull(order("160502120002").get("stars"));
    }

    @Test
    public void ratingsOfAUserWhoRatedNothingShowTheNoDataNote() throws Exception {
        home();
        assertNull(login("13922224567", "abc12345"));
        MyCommentActivity mine = launch(new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), MyCommentActivity.class));
        until(() -> mine.findViewById(R.id.no_content_tv).getVisibility() == View.VISIBLE);
        // For this user the no-content view shows the no_data string.
        assertEquals(mine.getString(R.string.no_data), ((android.widget.TextView) mine.findViewById(R.id.no_content_tv)).getText().toString());
    }

    @Test
    public void sendCommentRatesThePaidOrderOnceAndTheRatingsListIt() throws Exception {
        home();
        assertNull(login("13800138001", "xm123456"));
        // the Intent MyOrderAdapter sends from a paid order's rate button
        android.content.Intent intent = new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), SendCommentActivity.class);
        intent.putExtra("sellerid", "10001");
        intent.putExtra("bid", "160518123001");
        intent.putExtra("sellername", "粤香楼茶餐厅");
        intent.putExtra("sellerpic", "");
        // The same intent is launched twice. The first round rates the order, and the second must
        // be refused without the screen finishing.
        for (int round = 0; round < 2; round++) {
            SendCommentActivity send = launch(intent);
            assertTrue(describe(send).contains("[发表评价] [粤香楼茶餐厅]"));
            ((android.widget.RatingBar) send.findViewById(R.id.taste_rating_bar)).setRating(5);
            ((android.widget.RatingBar) send.findViewById(R.id.environment_rating_bar)).setRating(2);
            ShadowToast.reset();
            // The toast is reset before each submit, so the toast that follows belongs to this
            // round.
            send.findViewById(R.id.submit_btn).performClick();
            if (round == 0) {
                until(send::isFinishing);
                assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
                JSONObject stars = order("160518123001").getJSONObject("stars");
                assertEquals(5, stars.getDoubleValue("fbranch"), 0);
                // The taste rating is saved as fbranch and the environment rating as hbranch.
                assertEquals(2, stars.getDoubleValue("hbranch"), 0);
            } else {
                until(() -> "您已经评价过了".equals(ShadowToast.getTextOfLatestToast()));
                assertFalse(send.isFinishing());
            }
        }
        MyCommentActivity mine = launch(new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), MyCommentActivity.class));
        // The rating just given appears in the user's list of ratings.
        until(() -> describe(mine).contains("[粤香楼茶餐厅]"));
    }

    @Test
    public void newAddressChecksItsFieldsAndAddsTheAddressWithItsRegion() throws Exception {
        home();
        assertNull(login("13800138001", "xm123456"));
        // as FreshSelectAddressActivity opens its sibling FreshNewAddressActivity1 for a new address
        FreshNewAddressActivity add = launch(new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), FreshNewAddressActivity.class));
        String province = text(add, R.id.btn_province), city = text(add, R.id.btn_city), area = text(add, R.id.btn_area);
        // The province, city and area buttons are filled before any user input, and the region
        // they show is the one that gets saved.
        assertTrue(describe(add), describe(add).contains("[新建收货地址]") && describe(add).contains("[添加]") && !province.isEmpty() && !city.isEmpty() && !area.isEmpty());
        // Each step is a field, the text typed into it and the toast expected, and every step
        // fixes the problem from the step before. Unlike the other address screen, this one asks
        // for the street after the phone, because it already has a region.
        String[][] steps = {{"et_name", "", "请输入收货人姓名"}, {"et_name", "陈大文", "请输入手机号码"}, {"et_phone", "1391234567", "请输入正确的手机号码"},
                {"et_phone", "13912345678", "请输入详细地址"}};
        for (String[] step : steps) {
            type(add, step[0], step[1]);
            add.findViewById(R.id.btn_new_address).performClick();
            assertEquals(step[2], ShadowToast.getTextOfLatestToast());
        }
        type(add, "et_address", "花城大道1号");
        // This phone number passes the check made on the screen, so the request is sent, and only
        // the backend refuses it.
        type(add, "et_phone", "23912345678");
        add.findViewById(R.id.btn_new_address).performClick();
        until(() -> served("/user/saveAddress.html"));
        // 300 ms are given to the reply, so the screen's failing to finish cannot be put down to a
        // reply that has not arrived.
        passTime(java.time.Duration.ofMillis(300));
        assertFalse(add.isFinishing());
        assertEquals(1, addresses());

        type(add, "et_phone", "13912345678");
        add.findViewById(R.id.btn_new_address).performClick();
        until(add::isFinishing);
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        JSONObject saved;
        synchronized (backend) {
            // The new address follows the user's existing one, at index 1.
            saved = backend.data.getJSONArray("addresses").getJSONObject(1);
        }
        // Every field is joined with "|", so one comparison covers them all. A new address is
        // saved as not the default, with the value "0".
        assertEquals("陈大文|13912345678|" + province + "|" + city + "|" + area + "|花城大道1号|0", String.join("|", saved.getString("username"), saved.getString("phoneId"),
                saved.getString("province"), saved.getString("city"), saved.getString("areaname"), saved.getString("address"), saved.getString("isDefault")));
        assertFalse(saved.getString("provinceId").isEmpty() || saved.getString("cityId").isEmpty());
    }

    @Test
    public void editedAddressIsSavedUnderItsId() throws Exception {
        home();
        assertNull(login("13800138001", "xm123456"));
        com.norvarex.consumer.model.bean.SelectAddressBean address = new com.norvarex.consumer.model.bean.SelectAddressBean();
        address.setId("1");
        address.setUsername("林小明");
        address.setPhoneId("13800138001");
        address.setProvince("广东");
        address.setProvinceId("440000");
        address.setCity("广州");
        address.setCityId("440100");
        address.setAreaname("天河区");
        address.setAreaId("440106");
        address.setAddress("天河路385号");
        android.content.Intent intent = new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), FreshNewAddressActivity.class);
        // With the edit flag and an address extra, the screen opens in edit mode, filled from the
        // bean.
        intent.putExtra(FreshNewAddressActivity.TAG_ISEDIT, true);
        intent.putExtra(FreshNewAddressActivity.TAG_ADDRESS, address);
        FreshNewAddressActivity edit = launch(intent);
        assertTrue(describe(edit), describe(edit).contains("[编辑收货地址]") && describe(edit).contains("[林小明]") && describe(edit).contains("[广东] [广州] [天河区]")
                && describe(edit).contains("[保存]"));
        type(edit, "et_address", "天河路383号");
        edit.findViewById(R.id.btn_new_address).performClick();
        until(edit::isFinishing);
        // The edit replaces the record with id 1 in place, so the count stays at 1 and the address
        // at index 0 holds the new street.
        assertEquals(1, addresses());
        synchronized (backend) {
            assertEquals("天河路383号", backend.data.getJSONArray("addresses").getJSONObject(0).getString("address"));
        }
    }

    // ---- helpers ----

    private static int addresses() {
        synchronized (backend) {
            // The result is the number of saved addresses across all users.
            return backend.data.getJSONArray("addresses").size();
        }
    }

    private static String text(android.app.Activity screen, int id) {
        return ((android.widget.TextView) screen.findViewById(id)).getText().toString();
    }

    private static void type(android.app.Activity screen, String field, String text) {
        ((android.widget.EditText) screen.findViewById(screen.getResources().getIdentifier(field, "id", screen.getPackageName()))).setText(text);
    }

    /** Taps the product of the order at this place of the all tab. */
    private static IntegralOrderDetailActivity detail(IntegralOrderActivity orders, int place) throws Exception {
        // The all tab must hold its first page of 10 before a place is read from it.
        until(() -> rows(tab(orders, 0)) == 10);
        ListView products = (ListView) row(tab(orders, 0), place).findViewById(R.id.lv_product);
        // Each order row has its own product list. Clicking its first product opens that order's
        // detail.
        products.performItemClick(products.getAdapter().getView(0, null, products), 0, 0);
        return next();
    }

    private static JSONObject order(String ordersn) {
        synchronized (backend) {
            for (Object o : backend.data.getJSONArray("orders")) {
                // Rating orders are looked up by ordersn, while fresh orders are looked up by bid.
                if (ordersn.equals(((JSONObject) o).getString("ordersn"))) {
                    return (JSONObject) o;
                }
            }
        }
        return null;
    }

    private static <T extends android.app.Activity> T fromTheMeTab(int entry) throws Exception {
        MainActivity main = home();
        assertNull(login("13800138001", "xm123456"));
        // returnTo brings the home screen back to the front before its tab is changed.
        returnTo(main);
        main.getTabHost().setCurrentTab(2);
        // Tab 2 is the me tab. It is ready once it shows the user's nickname.
        MeFramActivity me = (MeFramActivity) main.getLocalActivityManager().getCurrentActivity();
        until(() -> describe(me).contains("小林"));
        me.findViewById(entry).performClick();
        return next();
    }

    /** The order list of this type (0 all, 1 to pay, 2 to ship, 3 shipped). */
    private static IntegralOrderFragment tab(IntegralOrderActivity orders, int type) {
        for (Fragment f : orders.getSupportFragmentManager().getFragments()) {
            // The order lists are told apart by their type argument and not by their position,
            // since the fragment manager does not keep a fixed order for them.
            if (f instanceof IntegralOrderFragment && f.getArguments().getInt("type") == type) {
                return (IntegralOrderFragment) f;
            }
        }
        throw new AssertionError("no tab " + type);
    }

    private static ListView list(IntegralOrderFragment tab) {
        return (ListView) tab.getView().findViewById(R.id.lv_fresh_order);
    }

    /** Orders the list holds (without its head and footer). */
    private static int rows(IntegralOrderFragment tab) {
        // A fragment whose view does not exist yet gives -1, so a wait on a count stays false
        // instead of failing on a null view.
        return tab.getView() == null ? -1 : list(tab).getAdapter().getCount() - 2;
    }

    private static View row(IntegralOrderFragment tab, int i) {
        ListView list = list(tab);
        // Position 0 of the adapter is the head, so order i is at position i + 1.
        return list.getAdapter().getView(i + 1, null, list);
    }

    private static View footer(IntegralOrderFragment tab) {
        ListView list = list(tab);
        return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
    }

    /** The shown texts of every order row. */
    private static String shown(IntegralOrderFragment tab) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < rows(tab); i++) {
            // Each row's texts are followed by a space, and the last space is trimmed off, so
            // shown(tab).startsWith checks the first order.
            out.append(texts(row(tab, i))).append(' ');
        }
        return out.toString().trim();
    }

    private static JSONObject freshOrder(String bid) {
        synchronized (backend) {
            // Fresh orders are found by bid. The result is null when no order has that bid.
            for (Object o : backend.data.getJSONArray("fresh_orders")) {
                if (bid.equals(((JSONObject) o).getString("bid"))) {
                    return (JSONObject) o;
                }
            }
        }
        return null;
    }
}
