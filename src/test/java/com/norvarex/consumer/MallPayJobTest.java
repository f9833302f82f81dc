/*
 * Robolectric tests that drive the mall's checkout and pay screens against the in-process backend
 * reached through AppRun's static members, and check the shown text, the backend's data (points,
 * orders, carts) and which activities start next. start runs newProcess before each test; most
 * tests then log a user in and launch a checkout from an Intent built the way the sending screen
 * builds it. Views are tapped, and backend.data is read under the backend's lock. The WeChat and
 * Alipay clients are steered by static markPaid calls made before paying. Screens the app opens
 * are picked up and launched with started().
 */
package com.norvarex.consumer;

import static com.norvarex.consumer.AppRun.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.KeyEvent;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norvarex.consumer.model.bean.ShopCarBean;
import com.norvarex.consumer.model.bean.SellarBarBean;
import com.norvarex.consumer.view.activity.FreshWebPayActivity;
import com.norvarex.consumer.view.activity.IntegralCheckoutActivity;
import com.norvarex.consumer.view.activity.IntegralOrderActivity;
import com.norvarex.consumer.view.activity.PointsCheckoutActivity;
import com.norvarex.consumer.view.activity.SpecialCheckoutActivity;
import com.norvarex.consumer.view.market.SpecialConvertSuccessActivity;
import com.norvarex.consumer.view.market.SpecialDetailActivity;
import com.norvarex.consumer.wxapi.IntegralPayIngActivity;
import com.norvarex.consumer.wxapi.IntegralPaySuccessActivity;
import com.norvarex.consumer.wxapi.SpecialPayIngActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The mall's checkouts and their pay screens. */
@RunWith(RobolectricTestRunner.class)
public class MallPayJobTest {

    @Before
    public void start() throws Exception {
        newProcess();
    }

    /** Replies still on their way land in this test, not in the next one. */
    @After
    public void settle() throws Exception {
        // The condition handed to until turns true only once the wall clock passes this deadline,
        // 500 ms from now. settle is also called inside the Alipay test to let the pay client's
        // answer arrive.
        long end = System.currentTimeMillis() + 500;
        until(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void pointsCheckoutShowsThePickupAndPaysTheSpecialInPoints() throws Exception {
        // Every login in these tests is expected to return null.
        home();
        assertNull(login("13800138001", "xm123456"));
        PointsCheckoutActivity checkout = launch(pointsCheckout());
        // The full description is read only after the special's name has been rendered, so the
        // assertion below sees the loaded data.
        until(() -> describe(checkout).contains("招牌虾饺套餐"));
        String shown = describe(checkout);
        // The whole description is the failure message, so a failing run prints what the screen
        // showed: the pickup line, the user's 1280 points, the 500-point charge and the unit
        // price.
        assertTrue(shown, shown.contains("[粤香楼茶餐厅] [天河路208号天河城南门旁] [自提时间：2026-12-31前 10:00-21:00]")
                && shown.contains("[1280]") && shown.contains("[-500积分]") && shown.contains("[单价：¥500]"));

        checkout.findViewById(R.id.ll_points_pay).performClick();
        // the reply is handled when the 正在提交... dialog closes
        until(() -> integral("20001") == 780 && !ShadowDialog.getLatestDialog().isShowing());
        // order(0) is the first special order, and its special_id must match the 801 that
        // pointsCheckout sends.
        assertEquals("801", order(0).getString("special_id"));
        // a second tap orders nothing more
        checkout.findViewById(R.id.ll_points_pay).performClick();
        // No dialog opens for the second tap, and the balance stays at 780.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(780, integral("20001"));
        // once ordered, back asks before leaving
        checkout.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(checkout.isFinishing());
        String asked = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(asked, asked.contains("[确定离开兑换？]"));
    }

    @Test
    public void pointsCheckoutPaysOnlyInPointsAndWithEnoughOfThem() throws Exception {
        home();
        assertNull(login("13922224567", "abc12345"));
        PointsCheckoutActivity checkout = launch(pointsCheckout());
        // User 20002 is shown 200 points, fewer than the 500 the special costs.
        until(() -> describe(checkout).contains("[200]"));
        // The points box starts checked, so this click unchecks it. Paying then only raises a
        // toast and sends no createBargain request.
        checkout.findViewById(R.id.cbx_check_integral).performClick();
        checkout.findViewById(R.id.ll_points_pay).performClick();
        assertEquals("请选择积分支付", ShadowToast.getTextOfLatestToast());
        assertFalse(served("/order/createBargain.html"));

        // The box is checked again, so this time the request is sent.
        checkout.findViewById(R.id.cbx_check_integral).performClick();
        checkout.findViewById(R.id.ll_points_pay).performClick();
        // the refusal (积分不足) leaves no order: the points stay and back leaves without asking
        until(() -> served("/order/createBargain.html"));
        // 100 ms of passTime lets the refusal's reply be handled before the backend is checked.
        passTime(java.time.Duration.ofMillis(100));
        assertEquals(200, integral("20002"));
        synchronized (backend) {
            assertTrue(backend.data.getJSONArray("special_orders").isEmpty());
        }
        checkout.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // With no order made, back finishes the checkout instead of asking.
        assertTrue(checkout.isFinishing());
    }

    @Test
    public void barSpecialPaidInPointsShowsItsPickupCodeAndOrder() throws Exception {
        home();
        assertNull(login("13800138001", "xm123456"));
        SpecialCheckoutActivity checkout = launch(barCheckout());
        until(() -> describe(checkout).contains("粤香楼茶餐厅"));
        String shown = describe(checkout);
        // The line costs ¥0 plus 180 points. 1280 points are available, and the total is ¥18.0
        // before any points are used.
        assertTrue(shown, shown.contains("[流沙包一笼] [￥0.0+180.0积分] [X1]") && shown.contains("[1280.0] [可用1280积分]") && shown.contains("[￥18.0]"));
        checkout.findViewById(R.id.cbx_check_integral).performClick();
        // With the points box checked, 180 points are taken and the cash due drops to ¥0.0.
        assertTrue(describe(checkout), describe(checkout).contains("[-180.0积分]") && describe(checkout).contains("[￥0.0]"));

        checkout.findViewById(R.id.ll_fresh_pay).performClick();
        until(() -> ShadowDialog.getLatestDialog() != null && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("确定支付？"));
        // click searches the dialog's views for a TextView whose text is exactly the confirm
        // label.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        // The paying screen comes first, then the success screen once its replies start it.
        SpecialPayIngActivity paying = started();
        assertTrue(describe(paying), describe(paying).contains("[支付中]"));
        SpecialConvertSuccessActivity success = started();
        until(() -> describe(success).contains("粤香楼茶餐厅"));
        // 900001 * 7 = 6300007; 6300007 % 100000000 = 6300007; 6300007 + 10000000000 =
        // 10006300007. This is the pickup code that both screens below must show.
        String code = String.valueOf(900001L * 7 % 100000000L + 10000000000L);
        assertTrue(describe(success), describe(success).contains("[" + code + "] [￥0] [180积分]"));
        // 1280 - 180 = 1100.
        assertEquals(1100, integral("20001"));

        success.findViewById(R.id.btn_see_order).performClick();
        SpecialDetailActivity detail = next();
        until(() -> describe(detail).contains("粤香楼茶餐厅"));
        // The detail must show the same code, ¥18, 180 points, ¥0 cash and the order number
        // 900001.
        assertTrue(describe(detail), describe(detail).contains("[粤香楼茶餐厅] [待验证 ] [" + code + "] [有效期至:2026-12-31] [￥18] [180积分] [￥0] [900001]"));
    }

    @Test
    public void webPayShowsThePayServersPageAndRefusesNone() throws Exception {
        String page = "<html><body>快钱支付 ￥18.00</body></html>";
        // The page reaches the screen only through the pay_html extra.
        FreshWebPayActivity pay = launch(new Intent(RuntimeEnvironment.getApplication(), FreshWebPayActivity.class).putExtra("pay_html", page));
        assertTrue(describe(pay), describe(pay).contains("[支付]"));
        android.webkit.WebView web = (android.webkit.WebView) pay.findViewById(R.id.xy_wv);
        // The WebView's last loadDataWithBaseURL call must carry exactly the page string.
        assertEquals(page, org.robolectric.Shadows.shadowOf(web).getLastLoadDataWithBaseURL().data);
        pay.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(pay.isFinishing());

        // Without pay_html, the screen toasts and finishes itself.
        FreshWebPayActivity none = launch(new Intent(RuntimeEnvironment.getApplication(), FreshWebPayActivity.class));
        assertEquals("支付信息有误", ShadowToast.getTextOfLatestToast());
        assertTrue(none.isFinishing());
    }

    @Test
    public void barSpecialByWeChatIsPaidOnlyOnceMarkedPaidAndOrderedOnce() throws Exception {
        home();
        assertNull(login("13800138001", "xm123456"));
        SpecialCheckoutActivity checkout = launch(barCheckout());
        until(() -> describe(checkout).contains("[￥18.0]"));
        // Nothing was marked paid for this pay request, so the paying screen toasts and finishes,
        // and the order stays unpaid.
        payByWeChat(checkout);
        SpecialPayIngActivity cancelled = started();
        assertEquals("退出微信支付", ShadowToast.getTextOfLatestToast());
        assertTrue(cancelled.isFinishing());
        assertFalse(order(0).getBooleanValue("paid"));

        // the same user orders the special once: the order list opens instead
        SpecialCheckoutActivity again = launch(barCheckout());
        until(() -> describe(again).contains("[￥18.0]"));
        again.findViewById(R.id.ll_fresh_pay).performClick();
        until(() -> again.isFinishing());
        assertEquals(IntegralOrderActivity.class.getName(), org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        home();
        assertNull(login("13922224567", "abc12345"));
        // The key wx900002 is marked paid before the second user's order is made.
        com.tencent.mm.sdk.openapi.WXAPIFactory.markPaid("wx900002");
        SpecialCheckoutActivity other = launch(barCheckout());
        until(() -> describe(other).contains("[￥18.0]"));
        payByWeChat(other);
        SpecialPayIngActivity paying = started();
        passTime(java.time.Duration.ofMillis(100));
        // After 100 ms the paying screen is still open, because order(1) is not yet paid on the
        // backend.
        assertFalse(paying.isFinishing());
        synchronized (backend) {
            order(1).put("paid", true); // the pay server learns of the payment
        }
        SpecialConvertSuccessActivity success = started();
        until(() -> describe(success).contains("粤香楼茶餐厅"));
        // The points box was left unchecked, so 0 points are used. paytype is expected to be
        // recorded as 1000003.
        assertTrue(describe(success), describe(success).contains("[0积分]"));
        assertEquals("1000003", order(1).getString("paytype"));
    }

    @Test
    public void cartCheckoutPaysInPointsAndBalanceAndShowsTheSuccess() throws Exception {
        home();
        assertNull(login("13800138001", "xm123456"));
        IntegralCheckoutActivity checkout = launch(cartCheckout("30001"));
        until(() -> describe(checkout).contains("从化荔枝") && describe(checkout).contains("林小明"));
        String shown = describe(checkout);
        // Two lines at ¥9.9 plus 100 points each and ¥8.0 delivery: 2 * 9.9 + 8.0 = 27.8 due. The
        // 200-point cap is 2 * 100.
        assertTrue(shown, shown.contains("[林小明] [13800138001] [广东广州天河区天河路385号]") && shown.contains("[从化荔枝] [￥9.9+100积分] [x2]")
                && shown.contains("[商城配送] [￥8.0]") && shown.contains("[1280] [本单最多可用200积分]") && shown.contains("[余额] [￥73.5] [￥27.8]"));
        String before = text(checkout, R.id.tv_paymoney);
        checkout.findViewById(R.id.cbx_check_integral).performClick();
        checkout.findViewById(R.id.cbx_check_cash).performClick();
        // before is prepended to both sides only so that a failure message also shows the amount
        // first displayed. Points cover the ¥19.8 of goods, and the balance covers the ¥8.0
        // delivery.
        assertEquals(before + " " + "-19.8积分 -￥8.0", before + " " + text(checkout, R.id.tv_integral_sub) + " " + text(checkout, R.id.tv_cash_sub));

        // the order is made, then its payment confirmed
        checkout.findViewById(R.id.ll_fresh_pay).performClick();
        confirm();
        IntegralPayIngActivity paying = started();
        assertTrue(describe(paying), describe(paying).contains("[支付中]"));
        // The paying screen's searchPay query must reach the backend. Five seconds of passTime
        // then let the success screen be started.
        until(() -> served("/pay/fresh/searchPay"));
        passTime(java.time.Duration.ofSeconds(5));
        IntegralPaySuccessActivity success = started();
        // freshOrder is the last entry of fresh_orders, which is the order this checkout just
        // made.
        JSONObject order = freshOrder();
        assertEquals(order.getString("bid"), success.getIntent().getStringExtra("bid"));
        assertEquals(1, order.getIntValue("status"));
        // 20 points fewer than the 1280 shown earlier.
        assertEquals(1260, integral("20001"));
        synchronized (backend) {
            // Paying empties the user's cart.
            assertTrue(backend.data.getJSONArray("carts").isEmpty());
        }
    }

    @Test
    public void cartOrderByWeChatIsPaidOnlyOnceMarkedPaid() throws Exception {
        home();
        assertNull(login("13800138001", "xm123456"));
        IntegralCheckoutActivity checkout = launch(cartCheckout("30001"));
        until(() -> describe(checkout).contains("[￥27.8]"));
        payByWeChat(checkout);
        IntegralPayIngActivity cancelled = started();
        assertEquals("退出微信支付", ShadowToast.getTextOfLatestToast());
        assertTrue(cancelled.isFinishing());
        JSONObject order = freshOrder();
        // Status 0: the order exists but is unpaid.
        assertEquals(0, order.getIntValue("status"));

        // the unpaid order is paid again from the order list, and this time WeChat pays it
        com.tencent.mm.sdk.openapi.WXAPIFactory.markPaid("wx" + order.getString("bid"));
        // Reopening with IS_FROM_ORDER and FRESH_ORDER_BID pays the existing order instead of
        // making a new one.
        IntegralCheckoutActivity again = launch(new Intent(RuntimeEnvironment.getApplication(), IntegralCheckoutActivity.class)
                .putExtra(IntegralCheckoutActivity.IS_FROM_ORDER, true).putExtra(IntegralCheckoutActivity.FRESH_ORDER_BID, order.getString("bid")));
        until(() -> describe(again).contains("[￥27.8]"));
        payByWeChat(again);
        // One pay request comes from each attempt, so two in all.
        until(() -> com.tencent.mm.sdk.openapi.WXAPIFactory.sentPayReqs().size() == 2);
        // The count taken before the paying screen launches lets the next wait detect a new 201
        // answer read by that screen.
        long answered = unpaidAnswers();
        IntegralPayIngActivity paying = started();
        until(() -> unpaidAnswers() > answered);
        // the pay server learns of the payment only after the page's query, which it answered 201: the page still goes on (it stayed on 支付中)
        synchronized (backend) {
            order.put("status", 1);
        }
        // After status becomes 1, five seconds let the page's next query see it paid.
        passTime(java.time.Duration.ofSeconds(5));
        IntegralPaySuccessActivity success = started();
        assertEquals(order.getString("bid"), success.getIntent().getStringExtra("bid"));
    }

    @Test
    public void cartCheckoutMakesNoOrderWithoutAnAddressForASoldOutLineOrOutsideDelivery() throws Exception {
        home();
        assertNull(login("13922224567", "abc12345"));
        IntegralCheckoutActivity none = launch(cartCheckout("30001"));
        // User 20002 has no address, so the checkout asks for one.
        until(() -> describe(none).contains("请添加收货地址!"));
        none.findViewById(R.id.ll_fresh_pay).performClick();
        // Paying without an address toasts and finishes the checkout.
        assertEquals("请重新选择产品结算！", ShadowToast.getTextOfLatestToast());
        assertTrue(none.isFinishing());

        assertNull(login("13800138001", "xm123456"));
        synchronized (backend) {
            backend.data.getJSONArray("products").getJSONObject(0).put("stock", 1); // fewer than the 2 in the cart
        }
        IntegralCheckoutActivity soldOut = launch(cartCheckout("30001"));
        // With only 1 in stock against 2 in the cart, the sold-out toast shows at launch and a pay
        // tap just finishes the screen.
        until(() -> "产品已售罄,请重新选择!".equals(ShadowToast.getTextOfLatestToast()));
        soldOut.findViewById(R.id.ll_fresh_pay).performClick();
        assertTrue(soldOut.isFinishing());

        synchronized (backend) {
            // Stock is restored to 3, which covers the 2 in the cart.
            backend.data.getJSONArray("products").getJSONObject(0).put("stock", 3);
            backend.data.getJSONArray("addresses").getJSONObject(0).put("cityId", "110100"); // the mall doesn't sell in Beijing
        }
        IntegralCheckoutActivity outside = launch(cartCheckout("30001"));
        until(() -> describe(outside).contains("[￥27.8]"));
        outside.findViewById(R.id.ll_fresh_pay).performClick();
        assertEquals("该地区不支持配送！", ShadowToast.getTextOfLatestToast());
        // Checking the city stops the order before any bill.html request.
        assertFalse(served("/fresh/bill.html"));
    }

    @Test
    public void cartOrderAndBarSpecialByAlipayArePaidOnlyOnceMarkedPaid() throws Exception {
        home();
        assertNull(login("13800138001", "xm123456"));
        IntegralCheckoutActivity checkout = launch(cartCheckout("30001"));
        until(() -> describe(checkout).contains("[￥27.8]"));
        // Way 1 selects Alipay in the pay window's list.
        payBy(checkout, 1);
        until(() -> served("/pay/fresh/payment"));
        settle(); // the Alipay client's answer is in
        // With the Alipay answer in and the payment unmarked, no screen is started. The order
        // keeps paytype 1000001 and status 0.
        assertNull(org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        JSONObject order = freshOrder();
        assertEquals("1000001", order.getString("paytype"));
        assertEquals(0, order.getIntValue("status"));

        // The mark is keyed by the order's stored pay_info string.
        com.norvarex.consumer.pay.SecuerPayManager.markPaid(order.getString("pay_info"));
        IntegralCheckoutActivity again = launch(new Intent(RuntimeEnvironment.getApplication(), IntegralCheckoutActivity.class)
                .putExtra(IntegralCheckoutActivity.IS_FROM_ORDER, true).putExtra(IntegralCheckoutActivity.FRESH_ORDER_BID, order.getString("bid")));
        until(() -> describe(again).contains("[￥27.8]"));
        payBy(again, 1);
        // The activity started() returns is ignored. Only the success toast it leads to is
        // checked.
        started();
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        synchronized (backend) {
            order.put("status", 1); // the pay server learns of the payment
        }
        passTime(java.time.Duration.ofSeconds(5));
        IntegralPaySuccessActivity success = started();
        assertEquals(order.getString("bid"), success.getIntent().getStringExtra("bid"));

        // the bar special's order, 900001, paid by Alipay
        assertNull(login("13922224567", "abc12345"));
        // The string carries the out_trade_no 900001 named in the comment above.
        com.norvarex.consumer.pay.SecuerPayManager.markPaid("out_trade_no=\"900001\"&total_fee=\"180.00\"");
        SpecialCheckoutActivity special = launch(barCheckout());
        until(() -> describe(special).contains("[￥18.0]"));
        payBy(special, 1);
        // The next screen must be the special's paying screen.
        assertTrue(started() instanceof SpecialPayIngActivity);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1000001", order(0).getString("paytype"));
    }

    private static long count(String path) {
        synchronized (backend) {
            // Counts only log lines that start with the path followed by a space, so a longer path
            // sharing the prefix is not counted.
            return backend.log.stream().filter(line -> line.startsWith(path + " ")).count();
        }
    }

    /** The Intent FreshDetailActvity's buy-now and the cart send for these picked lines. */
    private static Intent cartCheckout(String... ids) {
        // Only the id is set on each bean, and the ids are kept in argument order.
        java.util.ArrayList<ShopCarBean> picked = new java.util.ArrayList<>();
        for (String id : ids) {
            ShopCarBean line = new ShopCarBean();
            line.setId(id);
            picked.add(line);
        }
        // The ArrayList goes in under "listSelect" through the Serializable putExtra overload.
        return new Intent(RuntimeEnvironment.getApplication(), IntegralCheckoutActivity.class).putExtra("listSelect", picked);
    }

    /** Confirms the shown "确定支付？" dialog. */
    private static void confirm() throws Exception {
        // Waits for a showing dialog whose texts include the confirm question before clicking.
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("确定支付？"));
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
    }

    private static JSONObject freshOrder() {
        synchronized (backend) {
            JSONArray orders = backend.data.getJSONArray("fresh_orders");
            // The last element is the newest order. An empty list makes the index -1, and the
            // lookup fails.
            return orders.getJSONObject(orders.size() - 1);
        }
    }

    /** The pay server's answers "not paid" (201) that the paying pages have read. */
    private static long unpaidAnswers() {
        // Counts the contextInfo log messages that contain "201" in quotes, the answer read as
        // unpaid.
        return org.robolectric.shadows.ShadowLog.getLogsForTag("contextInfo").stream().filter(l -> l.msg.contains("\"201\"")).count();
    }

    private static String text(android.app.Activity screen, int id) {
        // The view with this id must be a TextView, or the cast throws.
        return ((android.widget.TextView) screen.findViewById(id)).getText().toString();
    }

    /** Pays the shown special by WeChat from the pay window. */
    private static void payByWeChat(android.app.Activity checkout) throws Exception {
        payBy(checkout, 0);
    }

    /** Pays the shown order the pay window's way at this place: WeChat 0, Alipay 1. */
    private static void payBy(android.app.Activity checkout, int way) throws Exception {
        // The pay tap opens a popup window. Its list is found only after the window is showing.
        checkout.findViewById(R.id.ll_fresh_pay).performClick();
        until(() -> org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        android.widget.ListView ways = (android.widget.ListView) org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView().findViewById(R.id.lv_fresh_pay);
        // The item view is built from the adapter at position way, and that position is also
        // passed as the item id.
        ways.performItemClick(ways.getAdapter().getView(way, null, ways), way, way);
    }

    /** The Intent SellarBarAdapter sends for the seller's bar special 901. */
    private static Intent barCheckout() {
        SellarBarBean bar = new SellarBarBean();
        bar.bp_id = "901";
        bar.sellerid = "10001";
        bar.pname = "流沙包一笼";
        bar.image = "http://www.app.example/img/sb901.jpg";
        // The seller id goes both in the bean and in its own seller_id extra.
        return new Intent(RuntimeEnvironment.getApplication(), SpecialCheckoutActivity.class)
                .putExtra("seller_id", "10001").putExtra("tab_sellar_bar", bar);
    }

    /** The next activity the app starts, once its replies have started it. */
    private static <T extends android.app.Activity> T started() throws Exception {
        // The one-element array lets the lambda store the Intent it reads. getNextStartedActivity
        // hands out each started Intent once, so the value must be kept, not read twice.
        Intent[] intent = {null};
        until(() -> (intent[0] = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        // The Intent is launched, so callers get a created activity instead of an Intent.
        return launch(intent[0]);
    }

    private static void click(android.view.View root, String text) {
        // Only an exact text match is clicked. A TextView that does not match is not searched
        // further.
        if (root instanceof android.widget.TextView && text.equals(((android.widget.TextView) root).getText().toString())) {
            root.performClick();
        } else if (root instanceof android.view.ViewGroup) {
            // The search is depth-first and does not stop at the first match, so every matching
            // TextView is clicked.
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                click(((android.view.ViewGroup) root).getChildAt(i), text);
            }
        }
    }

    /** The Intent PointsConvertActivity sends for the special 801. */
    private static Intent pointsCheckout() {
        // The special is named only by the seller_id and special_id extras.
        return new Intent(RuntimeEnvironment.getApplication(), PointsCheckoutActivity.class)
                .putExtra("seller_id", "10001").putExtra("special_id", "801");
    }

    // ---- helpers ----

    private static int integral(String uid) {
        synchronized (backend) {
            // Users are matched by their uid string, and the first match wins.
            for (Object u : backend.data.getJSONArray("users")) {
                if (uid.equals(((JSONObject) u).getString("uid"))) {
                    // getIntValue gives the user's integral as an int.
                    return ((JSONObject) u).getIntValue("integral");
                }
            }
        }
        // -1 marks a uid that no user has.
        return -1;
    }

    private static JSONObject order(int i) {
        synchronized (backend) {
            // i indexes special_orders in stored order. An index beyond the list throws.
            return backend.data.getJSONArray("special_orders").getJSONObject(i);
        }
    }
}
