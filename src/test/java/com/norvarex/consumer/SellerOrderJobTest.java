package com.norvarex.consumer;

import static com.norvarex.consumer.AppRun.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.norvarex.consumer.view.activity.BusinessDetailActivity;
import com.norvarex.consumer.view.activity.CheckOutActivity;
import com.norvarex.consumer.view.activity.MapLocationActivity;
import com.norvarex.consumer.view.activity.RecentlyBrowsedActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Sellers, ordering, checkout, pay and orders, against the backend stand-in: each screen built from
 * the Intent its caller sends, or reached from the previous screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SellerOrderJobTest {

    @Before
    public void start() throws Exception {
        newProcess();
    }

    /** The seller detail as the home lists open it: the Intent carries the seller's id. */
    private static BusinessDetailActivity seller(String id) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BusinessDetailActivity.class);
        intent.putExtra(BusinessDetailActivity.SELLER_ID, id);
        BusinessDetailActivity detail = launch(intent);
        until(() -> served("/seller/getSeller.html") && (describe(detail).contains("买单") && detail.findViewById(R.id.layout_all).isShown()
                || ShadowDialog.getLatestDialog() != null));
        return detail;
    }

    /** Clicks the button with this text in the newest dialog. */
    private static void dialogButton(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (int id : new int[]{R.id.dialog_confirm, R.id.dialog_cancel}) {
            android.widget.Button button = (android.widget.Button) dialog.findViewById(id);
            if (button.isShown() && text.equals(button.getText().toString())) {
                button.performClick();
                return;
            }
        }
        throw new AssertionError("no button " + text + " in " + texts(dialog.getWindow().getDecorView()));
    }

    @Test
    public void sellerDetailShowsItsSectionsAndOpensMapAndCheckout() throws Exception {
        BusinessDetailActivity detail = seller("10001");
        String shown = describe(detail);
        System.out.println(shown);
        for (String part : new String[]{"粤香楼茶餐厅", "粤菜", "天河路208号天河城南门旁", "020-38861201", "07:00-22:00",
                "早茶点心第二份半价", "10元抵用券", "满100减15", "招牌烧鹅饭", "￥9.9", "新用户专享", "虾饺皇", "蜜汁叉烧",
                "流沙包一笼", "180积分", "周末早茶需排队", "三十年老字号"}) {
            assertTrue(part, shown.contains(part));
        }
        assertEquals(2, ((android.widget.AdapterView<?>) detail.findViewById(R.id.bd_img_list)).getAdapter().getCount());

        detail.findViewById(R.id.tv_see_map).performClick();
        MapLocationActivity map = next();
        assertTrue(describe(map).contains("天河路208号天河城南门旁"));
        assertTrue(describe(map).contains("纬度：23.1331"));

        detail.findViewById(R.id.check_out).performClick();
        Activity checkout = next();
        assertTrue(checkout instanceof CheckOutActivity);
        assertEquals("10001", checkout.getIntent().getStringExtra("seller_id"));
    }

    @Test
    public void sellerWithoutDetailsHidesEmptySectionsAndUnknownSellerCloses() throws Exception {
        BusinessDetailActivity plain = seller("10003");
        assertEquals(View.GONE, plain.findViewById(R.id.bargain_rl).getVisibility());
        assertEquals(View.GONE, plain.findViewById(R.id.bd_ts_re).getVisibility());
        assertEquals(View.GONE, plain.findViewById(R.id.bd_js_re).getVisibility());
        assertEquals(View.GONE, plain.findViewById(R.id.bd_wifi).getVisibility());
        assertTrue(describe(plain).contains("5元抵用券"));

        BusinessDetailActivity unknown = seller("99999");
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("没有该商户!"));
        unknown.findViewById(R.id.check_out).performClick();
        assertEquals("获取该商户信息失败", ShadowToast.getTextOfLatestToast());
        dialogButton("确定");
        assertTrue(unknown.isFinishing());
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
}
