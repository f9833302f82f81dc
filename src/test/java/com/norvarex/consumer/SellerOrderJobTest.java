/*
 * Drives the app's seller, menu, checkout, payment and order screens through Robolectric, and
 * checks both what each screen shows and what it writes into the shared `backend.data` JSON.
 * Screens are built by `launch` from an Intent shaped like the one their caller sends, or taken
 * with `next` from the activity the previous screen started. Helpers click dialog buttons, tap
 * list rows, step frames, and play the pay provider's part: `payClientPays` marks a payment paid
 * for the pay client, and `providerNotifies` calls the notify endpoint. Every read of
 * `backend.data` holds the `backend` lock. The payment tests depend on call order: the order must
 * exist before its payment is marked, and the pay screen is clicked before the provider's notify
 * arrives.
 */
package com.norvarex.consumer;

import static com.norvarex.consumer.AppRun.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.norvarex.consumer.my.PaidOrderDetailActivity;
import com.norvarex.consumer.pay.SecuerPayManager;
import com.norvarex.consumer.view.activity.BusinessDetailActivity;
import com.norvarex.consumer.view.activity.CheckOutActivity;
import com.norvarex.consumer.view.activity.MapLocationActivity;
import com.norvarex.consumer.view.activity.MyOrderActivity;
import com.norvarex.consumer.view.activity.OrderFoodAcitivity;
import com.norvarex.consumer.view.activity.PayActivity;
import com.norvarex.consumer.view.activity.PayResultActivity;
import com.norvarex.consumer.view.activity.RecentlyBrowsedActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Sellers, ordering, checkout, pay and orders, against the backend stand-in: each screen built from
 * the Intent its caller sends, or reached from the previous screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SellerOrderJobTest {

    /**
     * Runs before every test. The tests assume they start logged out: several call `login`
     * themselves, and two expect the not-logged-in handling.
     */
    @Before
    public void start() throws Exception {
        newProcess();
    }

    /** The seller detail as the home lists open it: the Intent carries the seller's id. */
    private static BusinessDetailActivity seller(String id) throws Exception {
        // The id goes under `BusinessDetailActivity.SELLER_ID`, the same key the recently-browsed
        // test reads back from the Intent of a reopened seller.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BusinessDetailActivity.class);
        intent.putExtra(BusinessDetailActivity.SELLER_ID, id);
        BusinessDetailActivity detail = launch(intent);
        // The wait ends on either outcome. A known seller shows `layout_all`, while an unknown id
        // such as 99999 shows a dialog and never shows the layout. Waiting only for the layout
        // would hang on the unknown seller.
        until(() -> detail.findViewById(R.id.layout_all).isShown() || detail.dialogIsOpen());
        return detail;
    }

    /** Clicks the button with this text in the newest dialog. */
    private static void dialogButton(String text) {
        // Only the confirm and cancel buttons are tried, in that order. A button must be visible
        // and carry exactly this text to be clicked, and only the first match is clicked.
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (int id : new int[]{R.id.dialog_confirm, R.id.dialog_cancel}) {
            android.widget.Button button = (android.widget.Button) dialog.findViewById(id);
            if (button.isShown() && text.equals(button.getText().toString())) {
                button.performClick();
                return;
            }
        }
        // No button matched, so the failure lists every text in the dialog's window to show what
        // was on screen instead.
        throw new AssertionError("no button " + text + " in " + texts(dialog.getWindow().getDecorView()));
    }

    /** Taps a view of the list's row at this adapter position (header rows not counted). */
    private static void tapInRow(ListView list, int position, int viewId) {
        // A list with headers or footers wraps its adapter. Unwrapping makes `position` count data
        // rows only, so 0 is always the first real row.
        ListAdapter adapter = list.getAdapter() instanceof HeaderViewListAdapter
                ? ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() : list.getAdapter();
        // A fresh row view is built with a null convertView and one of its children is clicked.
        // This only works because the adapter sets its click listeners inside `getView`, not on
        // the views the list already shows.
        adapter.getView(position, null, list).findViewById(viewId).performClick();
    }

    /** True once the app has started an activity that the test has not built yet. */
    private static boolean started() {
        // `peek` leaves the started Intent in place, so a later `next()` can still build that
        // activity. Polling with `getNextStartedActivity` would use it up.
        return org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
    }

    /** Lets the display draw this many frames (an animation runs only as frames pass). */
    private static void frames(int count) {
        for (int i = 0; i < count; i++) {
            // 16 ms is about one 60 Hz frame, so `frames(30)` moves the clock by about 480 ms.
            passTime(Duration.ofMillis(16));
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The pay server's payment of this order. */
    private static JSONObject payment(String orderId) {
        // Payments are matched on `orderNumber`, the order's `ordersn`. `get()` throws
        // `NoSuchElementException` if the order has no payment yet, so this must come after the
        // pay screen has asked for one.
        synchronized (backend) {
            return (JSONObject) backend.data.getJSONArray("payments").stream()
                    .filter(x -> orderId.equals(((JSONObject) x).getString("orderNumber"))).findFirst().get();
        }
    }

    /** The pay provider, as the test plays it: the pay client will answer paid for this order's payment; returns the payment's id. */
    private static String payClientPays(String orderId) {
        JSONObject payment = payment(orderId);
        // The payment's `pay_info` is the key the pay client uses. Once it is marked, the next pay
        // attempt for this order reports success.
        SecuerPayManager.markPaid(payment.getString("pay_info"));
        // The returned `payId` is what `providerNotifies` sends as `out_trade_no`.
        return payment.getString("payId");
    }

    /** The pay provider tells the pay server that the payment went through. */
    private static void providerNotifies(String payId) throws Exception {
        // This is the provider's asynchronous success notice, sent with `TRADE_SUCCESS` for this
        // payment id.
        try (java.io.InputStream in = new java.net.URL("http://pay.mall.example/mallpay/notify?trade_status=TRADE_SUCCESS&out_trade_no="
                + payId).openStream()) {
            // The server must answer with the exact body `success`. Any other reply fails the test
            // right here.
            assertEquals("success", new String(in.readAllBytes(), "UTF-8"));
        }
    }

    /** The newest order the stand-in holds. */
    private static JSONObject newestOrder() {
        synchronized (backend) {
            com.alibaba.fastjson.JSONArray orders = backend.data.getJSONArray("orders");
            // The newest order is the last element. This assumes the list is not empty: with no
            // orders the index is -1 and the call throws.
            return orders.getJSONObject(orders.size() - 1);
        }
    }

    @Test
    public void sellerDetailShowsItsSectionsAndOpensMapAndCheckout() throws Exception {
        // Seller 10001 is the fully filled seller. The loop below checks name, cuisine, address,
        // phone, hours, promotions, coupons, dishes, points and notes all reach the screen.
        BusinessDetailActivity detail = seller("10001");
        String shown = describe(detail);
        System.out.println(shown);
        for (String part : new String[]{"粤香楼茶餐厅", "粤菜", "天河路208号天河城南门旁", "020-38861201", "07:00-22:00",
                "早茶点心第二份半价", "10元抵用券", "满100减15", "招牌烧鹅饭", "￥9.9", "新用户专享", "虾饺皇", "蜜汁叉烧",
                "流沙包一笼", "180积分", "周末早茶需排队", "三十年老字号"}) {
            assertTrue(part, shown.contains(part));
        }
        // The photo strip shows exactly two images for this seller.
        assertEquals(2, ((android.widget.AdapterView<?>) detail.findViewById(R.id.bd_img_list)).getAdapter().getCount());
        detail.findViewById(R.id.img_open).performClick();
        // After `img_open` is tapped, the expanded intro view is shown and the collapsed one is
        // hidden.
        assertTrue(detail.findViewById(R.id.bd_js_info_open).isShown() && !detail.findViewById(R.id.bd_js_info).isShown());

        detail.findViewById(R.id.db_rating_go).performClick();
        // `getNextStartedActivity` takes the rating Intent off the queue without building the
        // screen. The following `next()` then gets the map rather than the rating screen.
        Intent rating = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(com.norvarex.consumer.view.activity.SellerRatingActivity.class.getName(), rating.getComponent().getClassName());
        assertEquals("10001", rating.getStringExtra("seller_id"));

        detail.findViewById(R.id.tv_see_map).performClick();
        MapLocationActivity map = next();
        assertTrue(describe(map).contains("天河路208号天河城南门旁"));
        // The map screen shows the address and the latitude it was given.
        assertTrue(describe(map).contains("纬度：23.1331"));

        detail.findViewById(R.id.check_out).performClick();
        Activity checkout = next();
        assertTrue(checkout instanceof CheckOutActivity);
        // Checkout gets the seller through the `seller_id` extra.
        assertEquals("10001", checkout.getIntent().getStringExtra("seller_id"));
    }

    @Test
    public void sellerWithoutDetailsHidesEmptySectionsAndUnknownSellerCloses() throws Exception {
        // Seller 10003 has no bargain, features, intro or wifi, and each of those sections must be
        // GONE rather than shown empty. The coupon section still appears.
        BusinessDetailActivity plain = seller("10003");
        assertEquals(View.GONE, plain.findViewById(R.id.bargain_rl).getVisibility());
        assertEquals(View.GONE, plain.findViewById(R.id.bd_ts_re).getVisibility());
        assertEquals(View.GONE, plain.findViewById(R.id.bd_js_re).getVisibility());
        assertEquals(View.GONE, plain.findViewById(R.id.bd_wifi).getVisibility());
        assertTrue(describe(plain).contains("5元抵用券"));
        plain.findViewById(R.id.bd_call_phone).performClick();
        // Calling asks for confirmation first. Only after `确定` does the DIAL Intent with the
        // seller's `tel:` number go out.
        dialogButton("确定");
        Intent dial = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("android.intent.action.DIAL", dial.getAction());
        assertEquals("tel:020-83331088", dial.getDataString());

        BusinessDetailActivity unknown = seller("99999");
        // For an id the backend does not know, the detail screen opens its dialog in place of the
        // layout.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("没有该商户!"));
        unknown.findViewById(R.id.check_out).performClick();
        // Checkout from an unknown seller does not start an activity. It shows a toast, because no
        // seller data was loaded.
        assertEquals("获取该商户信息失败", ShadowToast.getTextOfLatestToast());
        dialogButton("确定");
        // Confirming the dialog closes the detail screen.
        assertTrue(unknown.isFinishing());
    }

    @Test
    public void sellerWithAMenuButNoBargainShowsADishRowThatOpensTheMenu() throws Exception {
        BusinessDetailActivity detail = seller("10002");
        String shown = describe(detail);
        // Seller 10002 has a menu but no bargain, so the bargain row shows a top dish with its
        // sales count and its price of 58.
        assertTrue(shown, shown.contains("[麻辣牛油锅] [已售60份]") && shown.contains("[￥58]"));
        detail.findViewById(R.id.bargain_rl).performClick();
        OrderFoodAcitivity menu = next();
        until(() -> ((ListView) menu.findViewById(R.id.menu_lvmenu)).getAdapter() != null);
        assertTrue(describe(menu), describe(menu).contains("[锅底]") && describe(menu).contains("[鲜切毛肚]"));

        synchronized (backend) {
            // Dish 512 is deleted from the backend to check that the menu still builds with a
            // single dish.
            backend.data.getJSONArray("dishes").removeIf(d -> "512".equals(((JSONObject) d).getString("id")));
        }
        seller("10002").findViewById(R.id.bargain_rl).performClick();
        OrderFoodAcitivity oneDish = next();
        until(() -> ((ListView) oneDish.findViewById(R.id.menu_lvmenu)).getAdapter() != null);
        // With one dish left, the menu shows its category and the remaining dish.
        assertTrue(describe(oneDish), describe(oneDish).contains("[锅底]") && describe(oneDish).contains("[麻辣牛油锅]"));
        tapInRow((ListView) oneDish.findViewById(R.id.menu_lvmenu), 0, R.id.iv_add_food);
        frames(30);
        // One tap on the first row's add button makes the cart total the dish's 58, read after 30
        // frames so the add animation has run.
        assertEquals("￥58.00", text(oneDish, R.id.of_shop_amount));
    }

    @Test
    public void recentlyBrowsedListsOpenedSellersNewestFirstAndClears() throws Exception {
        seller("10001");
        seller("10002");
        seller("10001");
        RecentlyBrowsedActivity recent = launch(new Intent(RuntimeEnvironment.getApplication(), RecentlyBrowsedActivity.class));
        ListView list = (ListView) recent.findViewById(R.id.recentlyBrow_list);
        String shown = describe(recent);
        assertTrue(shown, shown.indexOf("粤香楼茶餐厅") < shown.indexOf("蓉城老灶火锅") && !shown.substring(shown.indexOf("蓉城")).contains("粤香楼"));
        list.performItemClick(null, 2, 2);
        BusinessDetailActivity opened = next();
        assertEquals("10002", opened.getIntent().getStringExtra(BusinessDetailActivity.SELLER_ID));

        recent.findViewById(R.id.iv_head_right).performClick();
        dialogButton("删除");
        assertEquals(0, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        assertTrue(recent.findViewById(R.id.no_rec_result).isShown());
    }

    @Test
    public void orderingAddsAndRemovesDishesInTheCartAndGoesToCheckout() throws Exception {
        // `login` returns null on success. This account is the one that may order the new-user
        // bargain.
        assertNull(login("13922224567", "abc12345"));
        BusinessDetailActivity detail = seller("10001");
        detail.findViewById(R.id.bargain_rl).performClick();
        OrderFoodAcitivity menu = next();
        ListView dishes = (ListView) menu.findViewById(R.id.menu_lvmenu);
        // The menu is only ready once the user info has also been fetched. The user decides
        // whether bargain items may be added, so tapping earlier could be refused.
        until(() -> dishes.getAdapter() != null && served("/user/getUserInfo.html"));
        System.out.println(describe(menu));
        assertTrue(describe(menu).contains("早茶点心") && describe(menu).contains("烧腊") && describe(menu).contains("饮品"));
        assertTrue(describe(menu).contains("招牌烧鹅饭") && describe(menu).contains("双人早茶套餐"));
        assertEquals("购物车空空的", text(menu, R.id.of_car));

        // Two taps on row 0, one on row 2, and one on the screen's `iv_add_food_two` make four
        // items, totalling 153 and shown as `4`.
        tapInRow(dishes, 0, R.id.iv_add_food);
        tapInRow(dishes, 0, R.id.iv_add_food);
        tapInRow(dishes, 2, R.id.iv_add_food);
        menu.findViewById(R.id.iv_add_food_two).performClick();
        frames(30);
        assertEquals("￥153.00", text(menu, R.id.of_shop_amount));
        assertEquals("4", text(menu, R.id.of_shop_num));
        // The cart button's text changes from the empty-cart wording to the ready wording once the
        // cart holds something.
        assertEquals("选好菜了", text(menu, R.id.of_car));

        menu.findViewById(R.id.of_car).performClick();
        android.widget.PopupWindow popup = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView cart = (ListView) popup.getContentView().findViewById(R.id.of_popup_listview);
        // Four items make two cart rows, so at least one dish was added twice.
        assertEquals(2, cart.getAdapter().getCount() - cart.getHeaderViewsCount());
        tapInRow(cart, 0, R.id.of_popup_list_item_jian);
        // One minus tap on the first cart row lowers the total from 153 to 125. The removed item
        // therefore costs 28.
        assertEquals("￥125.00", ((TextView) popup.getContentView().findViewById(R.id.of_all_num)).getText().toString());
        popup.getContentView().findViewById(R.id.of_go_check).performClick();

        CheckOutActivity checkout = next();
        // Checkout is ready once the wallet balance has been fetched and the seller name is shown.
        // The dishes, amount and web view are read after that.
        until(() -> served("/payment/getWalletBalance.html") && describe(checkout).contains("粤香楼茶餐厅"));
        String shown = describe(checkout);
        System.out.println(shown);
        assertTrue(shown, shown.contains("双人早茶套餐  ×1") && shown.contains("虾饺皇  ×1") && shown.contains("蜜汁叉烧  ×1"));
        // The amount field is filled in from the cart total, 125, printed as a double.
        assertEquals("125.0", ((EditText) checkout.findViewById(R.id.invoicing_amount_et)).getText().toString());
        String url = org.robolectric.Shadows.shadowOf((android.webkit.WebView) checkout.findViewById(R.id.check_wb)).getLastLoadedUrl();
        // The checkout's web view loads the payment-notes page. `BrowseJobTest.page` fetches that
        // URL so its title can be checked.
        assertTrue(url, BrowseJobTest.page(url).contains("<title>支付说明</title>"));
    }

    @Test
    public void orderingRefusesBargainsToStrangersAndToKnownCustomersOnlyForNewUsers() throws Exception {
        BusinessDetailActivity detail = seller("10001");
        detail.findViewById(R.id.bargain_rl).performClick();
        OrderFoodAcitivity menu = next();
        until(() -> ((ListView) menu.findViewById(R.id.menu_lvmenu)).getAdapter() != null);
        // Logged out, a tap on the first row's add button opens a login prompt instead of adding
        // the item.
        menu.findViewById(R.id.iv_add_food).performClick();
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("你还没登录"));
        dialogButton("去登录");
        // Choosing `去登录` starts the login screen.
        assertTrue(next() instanceof com.norvarex.consumer.view.activity.UserLoginActivity);

        assertNull(login("13800138001", "xm123456"));
        detail.findViewById(R.id.bargain_rl).performClick();
        OrderFoodAcitivity again = next();
        until(() -> served("/user/getUserInfo.html") && ((ListView) again.findViewById(R.id.menu_lvmenu)).getAdapter() != null);
        again.findViewById(R.id.iv_add_food).performClick();
        // This account is not a new user, so the first row's item is refused with a dialog.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("仅限于新用户享受"));
        again.findViewById(R.id.iv_add_food_two).performClick();
        frames(30);
        // The other add button still works: one tap gives a total of 49.
        assertEquals("￥49.00", text(again, R.id.of_shop_amount));
        again.findViewById(R.id.iv_add_food).performClick();
        // A second tap on the refused item, with the cart no longer empty, gives a per-user limit
        // toast rather than the dialog.
        assertEquals("每个用户只能购买一份爆品", ShadowToast.getTextOfLatestToast());
    }

    /** A logged-in user pays 100 at the seller's checkout, using the rebate balance, and reaches the order's pay screen. */
    private static PayActivity payScreenOfANewOrder() throws Exception {
        assertNull(login("13800138001", "xm123456"));
        BusinessDetailActivity detail = seller("10001");
        detail.findViewById(R.id.check_out).performClick();
        CheckOutActivity checkout = next();
        // 68.5 is this user's rebate balance shown at checkout. Its fetch must finish before an
        // amount is typed, or the sums below would not include it.
        until(() -> served("/payment/getWalletBalance.html") && describe(checkout).contains("￥68.5"));
        ((EditText) checkout.findViewById(R.id.invoicing_amount_et)).setText("100");
        // An amount of 100 gets a 5 discount. The rest is 100 - 5 = 95, and 95 - 68.5 of balance
        // leaves 26.5 to pay.
        assertEquals("￥5.0", text(checkout, R.id.tv_subtraction_money));
        assertEquals("￥26.5", text(checkout, R.id.amout_pay_tv));
        checkout.findViewById(R.id.pay_rl).performClick();
        // Paying asks for confirmation. After `确定` the order is created and the pay screen is
        // started, which `started` waits for.
        dialogButton("确定");
        until(SellerOrderJobTest::started);
        return next();
    }

    @Test
    public void checkoutCreatesTheOrderAndOnlyAPaymentTheProviderMadeReachesThePayResult() throws Exception {
        PayActivity pay = payScreenOfANewOrder();
        JSONObject order = newestOrder();
        // The order belongs to user 20001 for the full 100 typed at checkout, with status 0
        // because it is not yet paid.
        assertEquals("20001", order.getString("uid"));
        assertEquals(100.0, order.getDoubleValue("money"), 0);
        assertEquals(0, order.getIntValue("status"));
        // The pay screen shows the amount after the discount: 100 - 5 = 95.
        assertTrue(describe(pay).contains("粤香楼茶餐厅") && describe(pay).contains("￥95.0"));

        ShadowToast.reset();
        pay.findViewById(R.id.btn_pay).performClick();
        until(() -> ShadowToast.getTextOfLatestToast() != null);
        // Until the payment is marked paid, a pay attempt fails with a toast and the pay screen
        // stays open.
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertFalse(pay.isFinishing());

        // The payment can only be marked now: the first pay click above is what made the payment
        // record that `payment()` looks up.
        String payId = payClientPays(order.getString("ordersn"));
        pay.findViewById(R.id.btn_pay).performClick();
        until(SellerOrderJobTest::started);
        // After a successful attempt the pay screen closes and starts the result screen. The
        // provider's notice is sent only after that.
        assertTrue(pay.isFinishing());
        providerNotifies(payId);
        PayResultActivity result = next();
        // The consume code is the order number without its first four characters, so 160518123001
        // is shown as 18123001.
        until(() -> describe(result).contains("消费码:" + order.getString("ordersn").substring(4)));
        String shown = describe(result);
        System.out.println(shown);
        // The result shows the whole receipt: 100 ordered, 5 off, 26.5 paid, and 95 points, one
        // per unit of the 95 after the discount.
        assertTrue(shown, shown.contains("￥100.0") && shown.contains("-￥5.0") && shown.contains("￥26.5") && shown.contains("获得95积分"));
        synchronized (backend) {
            // The first user's balance and the first wallet's `commision` are both 0 after
            // payment. The 68.5 balance went fully into the order.
            assertEquals(0, backend.data.getJSONArray("users").getJSONObject(0).getDoubleValue("balance"), 0);
            assertEquals(0, backend.data.getJSONArray("wallets").getJSONObject(0).getDoubleValue("commision"), 0);
        }

        result.findViewById(R.id.tv_top_right).performClick();
        PaidOrderDetailActivity paid = next();
        // The top-right button of the result opens the paid order by its full number.
        until(() -> describe(paid).contains("订单编号：" + order.getString("ordersn")));
        // The detail also shows the shortened consume code, offers a refund, and displays the QR
        // code.
        assertTrue(describe(paid).contains(order.getString("ordersn").substring(4)) && describe(paid).contains("申请退款"));
        assertTrue(paid.findViewById(R.id.qr_code_iv).isShown());
    }

    /** My orders as the Me tab opens them. */
    private static MyOrderActivity myOrders() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyOrderActivity.class);
        // The Me tab opens this screen with these two extras. `subscript` "0" is the value the
        // tests use for the full list.
        intent.putExtra("temp", "我的订单");
        intent.putExtra("subscript", "0");
        MyOrderActivity orders = launch(intent);
        // The wait also requires no open dialog, so the loading dialog is gone before rows are
        // counted.
        until(() -> served("/order/getOrderList.html") && !orders.dialogIsOpen() && rows(orders) > 0);
        return orders;
    }

    private static int rows(MyOrderActivity orders) {
        ListView list = (ListView) orders.findViewById(R.id.order_list);
        // Header and footer rows are left out of the count, so it is the number of orders shown.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void myOrdersPageByStateAndOpenTheOrder() throws Exception {
        assertNull(login("13800138001", "xm123456"));
        MyOrderActivity orders = myOrders();
        // The first page holds 10 orders. Together they include both a pending-rebate order and a
        // refunded one.
        assertEquals(10, rows(orders));
        String shown = describe(orders);
        assertTrue(shown, shown.indexOf("粤香楼茶餐厅") < shown.indexOf("星光量贩KTV") && shown.contains("待返利") && shown.contains("已退款"));
        orders.onLoadMore();
        // `onLoadMore` fetches the next page. It adds 2 more orders, for 12 in all.
        until(() -> rows(orders) == 12);

        orders.findViewById(R.id.ol_yfl_lin).performClick();
        // The pending-rebate filter tab reloads the list to 10 orders, none of them pending
        // rebate.
        until(() -> rows(orders) == 10 && !describe(orders).contains("待返利"));
        orders.findViewById(R.id.ol_qt_lin).performClick();
        ListView states = (ListView) org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.popwindowpaixulistview);
        // The "other" tab opens a popup list of states. Item 2 narrows the list to the single
        // karaoke order.
        states.performItemClick(null, 2, 2);
        until(() -> rows(orders) == 1);
        assertTrue(describe(orders).contains("星光量贩KTV"));

        orders.findViewById(R.id.ol_all_lin).performClick();
        // The "all" tab goes back to the first page of 10.
        until(() -> rows(orders) == 10);
        ListView list = (ListView) orders.findViewById(R.id.order_list);
        tapInRow(list, 0, R.id.order_list_item);
        PaidOrderDetailActivity detail = next();
        // Tapping the first row opens that order by its number, the newest one at this seller.
        assertEquals("160518123001", detail.getIntent().getStringExtra("num"));
        until(() -> describe(detail).contains("粤香楼茶餐厅"));
        detail.findViewById(R.id.seller_info_layout).performClick();
        // Tapping the seller block on the order starts a screen for seller 10001.
        assertEquals("10001", ((Intent) org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity())
                .getStringExtra("seller_id"));
    }

    @Test
    public void paidOrderRefundIsAskedAndTakenBackWithAReason() throws Exception {
        assertNull(login("13800138001", "xm123456"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaidOrderDetailActivity.class);
        intent.putExtra("num", "160518123001");
        // `current` "2" opens the screen in the state where the button offers a refund.
        intent.putExtra("current", "2");
        PaidOrderDetailActivity detail = launch(intent);
        TextView button = (TextView) detail.findViewById(R.id.handle_btn);
        until(() -> "申请退款".equals(button.getText().toString()));
        System.out.println(describe(detail));
        assertTrue(describe(detail).contains("¥68") && describe(detail).contains("待验证"));
        button.performClick();
        dialogButton("残忍退款");
        until(() -> "取消退款".equals(button.getText().toString()));
        // A confirmed refund puts the order in status 4, and the button switches to cancelling the
        // refund.
        assertEquals(4, orderNo("160518123001").getIntValue("status"));

        button.performClick();
        Dialog reason = ShadowDialog.getLatestDialog();
        ShadowToast.reset();
        reason.findViewById(R.id.reimburse_confirms).performClick();
        // Cancelling a refund requires a reason. With an empty field the dialog only shows a toast
        // and sends nothing.
        assertEquals("请填写取消退款的原因", ShadowToast.getTextOfLatestToast());
        ((EditText) reason.findViewById(R.id.reimburse_content)).setText("已和商家协商好");
        reason.findViewById(R.id.reimburse_confirms).performClick();
        until(() -> "申请退款".equals(button.getText().toString()));
        // The typed reason is stored as the order's `cancel_reason`, and the button returns to
        // offering a refund.
        assertEquals("已和商家协商好", orderNo("160518123001").getString("cancel_reason"));
    }

    /** The stand-in's order with this number. */
    private static JSONObject orderNo(String ordersn) {
        // `get()` throws if no order has this number.
        synchronized (backend) {
            return (JSONObject) backend.data.getJSONArray("orders").stream()
                    .filter(o -> ordersn.equals(((JSONObject) o).getString("ordersn"))).findFirst().get();
        }
    }

    @Test
    public void unconfirmedPaymentIsCheckedUntilTheProviderPaysOrIsCancelled() throws Exception {
        PayActivity pay = payScreenOfANewOrder();
        // This first click comes before the payment is marked, so it fails. Its call to
        // `/mallpay/payment` creates the payment record that is looked up next.
        pay.findViewById(R.id.btn_pay).performClick();
        until(() -> served("/mallpay/payment") && ShadowToast.getTextOfLatestToast() != null);
        String orderId = newestOrder().getString("ordersn");
        // The pay client will now answer that the result is still being confirmed, neither paid
        // nor failed.
        SecuerPayManager.markConfirming(payment(orderId).getString("pay_info"));
        pay.findViewById(R.id.btn_pay).performClick();
        until(SellerOrderJobTest::started);
        // An unconfirmed result shows this toast and opens the failure screen for the order, with
        // 26.5 due.
        assertEquals("支付结果确认中", ShadowToast.getTextOfLatestToast());
        com.norvarex.consumer.view.activity.OrderFailureActivity failure = next();
        until(() -> describe(failure).contains("订单号：" + orderId));
        assertTrue(describe(failure).contains("支付宝 ￥ 26.5"));
        // The failure screen keeps asking both the pay query and the order status, so time is
        // moved in 500 ms steps until both have been called.
        until(() -> {
            passTime(Duration.ofMillis(500));
            return served("/pay/searchSDKPay") && served("/order/orderStatus.html");
        });
        // While the provider has not paid, polling starts no activity.
        assertFalse(started());

        // After the provider pays and sends its notice, the next poll moves on to the paid order's
        // detail screen, opened with this order's number.
        providerNotifies(payClientPays(orderId));
        until(() -> {
            passTime(Duration.ofMillis(500));
            return started();
        });
        PaidOrderDetailActivity paid = next();
        assertEquals(orderId, paid.getIntent().getStringExtra("num"));

        // A failure screen built again from the same Intent, for an order already paid, closes on
        // the retry button with a success toast.
        Activity again = launch(failure.getIntent());
        until(() -> describe(again).contains("订单号：" + orderId));
        again.findViewById(R.id.btn_again_pay).performClick();
        until(again::isFinishing);
        assertEquals("支付成功，跳转到订单详情页", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void orderDetailShowsTheOrderAndTakesPraiseTipAndRefund() throws Exception {
        assertNull(login("13800138001", "xm123456"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.norvarex.consumer.view.activity.OrderDetailsActivity.class);
        intent.putExtra("num", "160518123001");
        // `current` "1" shows this order as pending rebate, with praise, tip and refund controls.
        intent.putExtra("current", "1");
        Activity detail = launch(intent);
        // The screen is ready when the scroll view is visible and the name lookup has been served.
        until(() -> detail.findViewById(R.id.od_sv).isShown() && served("/user/getnname.html"));
        String shown = describe(detail);
        System.out.println(shown);
        assertTrue(shown, shown.contains("粤香楼茶餐厅") && shown.contains("68.00") && shown.contains("待返利") && shown.contains("赞一个")
                && shown.contains("申请退款") && shown.contains("2016-05-18 12:30"));

        detail.findViewById(R.id.od_zan).performClick();
        until(() -> describe(detail).contains("已赞"));
        // Praise is saved on the order as `praise` "100", and the button then reads as praised.
        assertEquals("100", orderNo("160518123001").getString("praise"));

        detail.findViewById(R.id.od_ds_num1).performClick();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(texts(tip.getWindow().getDecorView()).contains("您选择 打赏1元 给服务员"));
        tip.findViewById(R.id.od_ds_dialog_ok).performClick();
        // The tip dialog for 1 refuses to send until a waiter number is typed.
        assertEquals("请输入服务员号", ShadowToast.getTextOfLatestToast());
        ((EditText) tip.findViewById(R.id.ds_d_waterid_ed)).setText("8801");
        tip.findViewById(R.id.od_ds_dialog_ok).performClick();
        until(() -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("感谢客官的打赏!"));
        // With number 8801 typed, the tip is sent, a thank-you dialog appears, and the order
        // stores `tip_aid` 8801.
        assertEquals("8801", orderNo("160518123001").getString("tip_aid"));

        detail.findViewById(R.id.od_refund).performClick();
        dialogButton("残忍退款");
        until(() -> describe(detail).contains("取消退款"));
        // A refund from this screen also moves the order to status 4.
        assertEquals(4, orderNo("160518123001").getIntValue("status"));
    }

    @Test
    public void payResultRatesThePaidOrderOnce() throws Exception {
        assertNull(login("13800138001", "xm123456"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayResultActivity.class);
        intent.putExtra("num", "160518123001");
        // The same order is rated twice: the first round must be saved, and the second must be
        // refused.
        for (int round = 0; round < 2; round++) {
            PayResultActivity result = launch(intent);
            until(() -> describe(result).contains("消费码:18123001"));
            com.norvarex.consumer.view.widget.CommontRatingRar stars = result.getRatingRar();
            ((android.widget.RatingBar) stars.findViewById(R.id.taste_rating_bar)).setRating(4);
            ((android.widget.RatingBar) stars.findViewById(R.id.service_rating_bar)).setRating(5);
            ShadowToast.reset();
            result.findViewById(R.id.pay_gotomain_tv).performClick();
            assertTrue(result.isFinishing());
            if (round == 0) {
                // On the first round, leaving the screen sends the rating. Taste is stored as
                // `fbranch` 4 and service as `kbranch` 5 under `stars`.
                until(() -> served("/api/cateComment") && orderNo("160518123001").containsKey("stars"));
                JSONObject saved = orderNo("160518123001").getJSONObject("stars");
                assertEquals(4, saved.getDoubleValue("fbranch"), 0);
                assertEquals(5, saved.getDoubleValue("kbranch"), 0);
            } else {
                until(() -> ShadowToast.getTextOfLatestToast() != null);
                // On the second round the order already has `stars`, so only the "already rated"
                // toast appears.
                assertEquals("您已经评价过了", ShadowToast.getTextOfLatestToast());
            }
        }
    }

    @Test
    public void inAppOrderDetailConfirmsTheRefundInItsDialog() throws Exception {
        // This screen is started with no extras. Its refund button works without loading an order.
        Activity detail = launch(new Intent(RuntimeEnvironment.getApplication(), com.norvarex.consumer.view.activity.InOrderDetailActivity.class));
        detail.findViewById(R.id.btn_apply_refund).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("确定申请退款吗？"));
        dialog.findViewById(R.id.tv_alert_confirm).performClick();
        assertEquals("确认", ShadowToast.getTextOfLatestToast());
        // Confirming shows the `确认` toast and closes the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void checkoutWithoutLoginAsksForItAndASellerWithoutMenuSaysSo() throws Exception {
        BusinessDetailActivity detail = seller("10003");
        detail.findViewById(R.id.check_out).performClick();
        CheckOutActivity checkout = next();
        until(() -> describe(checkout).contains("湘味小厨"));
        // Seller 10003 shows no `fl_ll` block at checkout when no user is logged in.
        assertFalse(checkout.findViewById(R.id.fl_ll).isShown());
        ((EditText) checkout.findViewById(R.id.invoicing_amount_et)).setText("50");
        checkout.findViewById(R.id.pay_rl).performClick();
        assertTrue(next() instanceof com.norvarex.consumer.view.activity.UserLoginActivity);
        // Paying while logged out starts the login screen, and no order is created.
        assertFalse(served("/order/createOrder.html"));

        Intent intent = new Intent(detail, OrderFoodAcitivity.class);
        // The menu Intent carries `sid` and `name`, not `SELLER_ID`.
        intent.putExtra("sid", "10003");
        intent.putExtra("name", "湘味小厨");
        OrderFoodAcitivity menu = launch(intent);
        until(menu::dialogIsOpen);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("该商户暂无菜单!"));
        dialogButton("确定");
        // A seller without a menu gets a dialog, and confirming it closes the menu screen.
        assertTrue(menu.isFinishing());
    }

    @Test
    public void checkoutTakesACouponFromTheCouponListAndThePaidOrderUsesItUp() throws Exception {
        assertNull(login("13800138001", "xm123456"));
        BusinessDetailActivity detail = seller("10001");
        detail.findViewById(R.id.check_out).performClick();
        CheckOutActivity checkout = next();
        until(() -> describe(checkout).contains("您有优惠券可使用"));
        ((EditText) checkout.findViewById(R.id.invoicing_amount_et)).setText("100");
        checkout.findViewById(R.id.coupon_info_tv).performClick();
        Activity coupons = next();
        // The coupon list gets the typed amount as `condition`, the threshold coupons are checked
        // against.
        assertEquals("100", coupons.getIntent().getStringExtra("condition"));
        ListView list = (ListView) coupons.findViewById(R.id.lv_coupon);
        until(() -> list.getAdapter() != null && describe(coupons).contains("10元抵用券"));
        // Picking row 1 closes the coupon list with the chosen coupon as its result.
        list.performItemClick(null, 1, 1);
        assertTrue(coupons.isFinishing());
        org.robolectric.shadows.ShadowActivity shadow = org.robolectric.Shadows.shadowOf(coupons);
        // A screen built in a test gets no result delivered automatically. It is handed over
        // through `receiveResult`, so the checkout gets it in `onActivityResult`.
        org.robolectric.Shadows.shadowOf(checkout).receiveResult(coupons.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
        String shown = describe(checkout);
        System.out.println(shown);
        assertTrue(shown, shown.contains("10元抵用券"));

        checkout.findViewById(R.id.pay_rl).performClick();
        dialogButton("确定");
        until(SellerOrderJobTest::started);
        PayActivity pay = next();
        JSONObject order = newestOrder();
        // The created order records the 10 off from the coupon.
        assertEquals(10, order.getDoubleValue("coupon_money"), 0);
        ShadowToast.reset();
        pay.findViewById(R.id.btn_pay).performClick();
        // As in the other payment test, this first attempt fails and creates the payment record
        // that `payClientPays` needs.
        until(() -> ShadowToast.getTextOfLatestToast() != null);
        String payId = payClientPays(order.getString("ordersn"));
        pay.findViewById(R.id.btn_pay).performClick();
        until(SellerOrderJobTest::started);
        providerNotifies(payId);
        synchronized (backend) {
            // Once the paid order is notified, the user's first coupon is marked used (1).
            assertEquals(1, backend.data.getJSONArray("user_coupons").getJSONObject(0).getIntValue("used"));
        }
    }
}
