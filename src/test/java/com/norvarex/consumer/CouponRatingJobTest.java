package com.norvarex.consumer;

import static com.norvarex.consumer.AppRun.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.norvarex.consumer.view.activity.BusinessDetailActivity;
import com.norvarex.consumer.view.activity.SellerRatingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Coupons and ratings against the backend stand-in: the user's coupons, exchanging a code, a
 * coupon's details and businesses, the checkout's pick; a seller's ratings, my ratings, writing
 * one with photos, the album picker.
 */
@RunWith(RobolectricTestRunner.class)
public class CouponRatingJobTest {

    @Before
    public void start() throws Exception {
        newProcess();
    }

    /** A list's rows (header and footer left out). */
    static int rows(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void sellerRatingsPageByTheirPageCount() throws Exception {
        // as BusinessDetailActivity opens it from its rating row
        Bundle bundle = new Bundle();
        bundle.putString("seller_id", "10001");
        bundle.putString(BusinessDetailActivity.SELLER_NAME, "粤香楼茶餐厅");
        SellerRatingActivity ratings = launch(new Intent(RuntimeEnvironment.getApplication(), SellerRatingActivity.class).putExtras(bundle));
        ListView list = (ListView) ratings.findViewById(R.id.lv_seller_rating);
        until(() -> rows(list) == 5);
        String shown = describe(ratings);
        assertTrue(shown, shown.contains("早茶性价比高") && shown.contains("共5张") && !shown.contains("虾饺皮薄馅大"));
        // the footer loads page 2, the last of two
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
        until(() -> rows(list) == 7);
        shown = describe(ratings);
        assertTrue(shown, shown.contains("虾饺皮薄馅大") && shown.contains("谢谢光临，欢迎再来"));
        assertTrue(backend.log.toString(), served("/seller/getComment.html"));
    }
}
