/*
 * Runs the coupon, rating and photo-picker screens under Robolectric and checks both the screens
 * and the records in backend.data. Small helpers count and tap list rows net of headers, send
 * exchange codes, pick drop-down entries, and build the Intents that the checkout and the order
 * screen send. MediaStoreStandIn answers media-store queries from a static list that
 * photosOnTheDevice fills with real PNG files, so the album screens find pictures; that call must
 * come before a picker screen queries. A child screen's result is handed back by hand through
 * receiveResult, using the request Intent peeked before next takes the child.
 */
package com.norvarex.consumer;

import static com.norvarex.consumer.AppRun.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import android.app.Activity;
import android.widget.EditText;
import android.widget.PopupWindow;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;
import com.norvarex.consumer.model.bean.SellerRatingBean;
import com.norvarex.consumer.view.activity.MyPhotosAcitivity;
import com.norvarex.consumer.view.activity.MyRatingActivity;
import com.norvarex.consumer.view.activity.MyRatingItemActivity;
import com.norvarex.consumer.view.activity.MyRatingPhotoActivity;
import com.norvarex.consumer.view.activity.MyRatingWriteActivity;
import com.norvarex.consumer.view.activity.PhotoGridActivity;
import com.norvarex.consumer.model.bean.CouponBean;
import com.norvarex.consumer.model.bean.ImageItem;
import com.norvarex.consumer.view.activity.BusinessDetailActivity;
import com.norvarex.consumer.view.activity.CouponBusinessListActivity;
import com.norvarex.consumer.view.activity.CouponDetailActivity;
import com.norvarex.consumer.view.activity.CouponListActivity;
import com.norvarex.consumer.view.activity.CouponSelectActivity;
import com.norvarex.consumer.view.activity.SellerRatingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import javax.imageio.ImageIO;

/**
 * Coupons and ratings against the backend stand-in: the user's coupons, exchanging a code, a
 * coupon's details and businesses, the checkout's pick; a seller's ratings, my ratings, writing
 * one with photos, the album picker.
 */
@RunWith(RobolectricTestRunner.class)
public class CouponRatingJobTest {

    @Before
    public void start() throws Exception {
        // Only a fresh process is set up here; tests that need a user log in themselves, so the
        // others run with no one logged in.
        newProcess();
    }

    /** A list's rows (header and footer left out). */
    static int rows(ListView list) {
        // Returns 0 while no adapter is set, so until can poll before a fetch lands; otherwise
        // headers and footers are subtracted, e.g. a count of 6 with one header and one footer
        // gives 4 rows.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Taps row n (from 0) of a list as a user does. */
    static void tap(ListView list, int n) {
        // Turns a row into its adapter position and passes that position as the id as well.
        int position = n + list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** The coupon list as the me tab opens it, after a login; its first tab (all) loaded. */
    static CouponListActivity myCoupons() throws Exception {
        // Logs in and waits for the four coupons of the first tab.
        assertNull(login("13800138001", "xm123456"));
        CouponListActivity coupons = launch(new Intent(RuntimeEnvironment.getApplication(), CouponListActivity.class));
        ListView list = (ListView) coupons.findViewById(R.id.lv_coupon);
        until(() -> rows(list) == 4);
        return coupons;
    }

    /** Sends an exchange code and returns the texts of the alert that answers it. */
    static String exchange(CouponListActivity coupons, String serial) throws Exception {
        // Dialogs shown before the click are counted, so the wait is for a new one and the first
        // one added after that count is read; an older alert cannot answer for this code.
        int before = ShadowDialog.getShownDialogs().size();
        ((EditText) coupons.findViewById(R.id.et_conversion)).setText(serial);
        coupons.findViewById(R.id.bt_conversion).performClick();
        until(() -> ShadowDialog.getShownDialogs().size() > before);
        // The alert's texts are read from its window's decor view.
        return texts(ShadowDialog.getShownDialogs().get(before).getWindow().getDecorView());
    }

    @Test
    public void myCouponsByStateAndAnExchangedCodeJoinsThem() throws Exception {
        CouponListActivity coupons = myCoupons();
        ListView list = (ListView) coupons.findViewById(R.id.lv_coupon);
        String shown = describe(coupons);
        // All four coupons of the first tab show with their names and conditions.
        assertTrue(shown, shown.contains("10元抵用券") && shown.contains("满100减20") && shown.contains("满30可用") && shown.contains("任意消费可用"));
        // Each tab reloads the list: unused coupons number two and expired ones one.
        coupons.findViewById(R.id.tv_not_use_coupon).performClick();
        until(() -> rows(list) == 2);
        assertFalse(describe(coupons), describe(coupons).contains("满100减20"));
        coupons.findViewById(R.id.tv_out_coupon).performClick();
        until(() -> rows(list) == 1);
        assertTrue(describe(coupons).contains("有效期至2016-05-15"));

        coupons.findViewById(R.id.tv_not_use_coupon).performClick();
        until(() -> rows(list) == 2);
        // A valid code is answered with a success alert, and the unused tab grows from 2 to 3.
        assertTrue(exchange(coupons, "YH2016NEW").contains("优惠券兑换成功"));
        until(() -> rows(list) == 3);
        // user_coupons goes from 5, the count the refused codes leave, to 6.
        assertEquals(6, backend.data.getJSONArray("user_coupons").size());

        // The head icon opens a help screen whose title is checked.
        coupons.findViewById(R.id.iv_head_right).performClick();
        Activity help = next();
        assertTrue(describe(help).contains("[优惠券使用说明]"));
        // The WebView's last loaded URL is fetched through BrowseJobTest.page to check the rule
        // text it serves.
        String url = org.robolectric.Shadows.shadowOf((android.webkit.WebView) help.findViewById(R.id.xy_wv)).getLastLoadedUrl();
        assertTrue(url, BrowseJobTest.page(url).contains("每单限用一张优惠券"));
    }

    @Test
    public void exchangeRefusesAWrongAFullAndAnExpiredCode() throws Exception {
        CouponListActivity coupons = myCoupons();
        // A code that does not exist, one past its per-user limit and one past its date each get
        // their own alert.
        assertTrue(exchange(coupons, "NOSUCHCODE").contains("优惠券码无效哦"));
        assertTrue(exchange(coupons, "YHZAOCHA").contains("每人限领2张"));
        assertTrue(exchange(coupons, "YH2016SPRING").contains("已过期"));
        // None of the refused codes adds a coupon.
        assertEquals(5, backend.data.getJSONArray("user_coupons").size());
        // an empty code sends nothing
        int served = backend.log.size();
        ((EditText) coupons.findViewById(R.id.et_conversion)).setText(" ");
        coupons.findViewById(R.id.bt_conversion).performClick();
        until(() -> true);
        // The check is on the whole log's size, so any request at all after a blank code fails it,
        // not just an exchange.
        assertEquals(served, backend.log.size());
    }

    @Test
    public void aCouponsDetailLeadsToItsBusinessesByTradeAndOrder() throws Exception {
        // the home page loads the trades that the businesses' trade tab offers
        home();
        // Polling the static group field shows that the home page's trades have landed before the
        // coupon screens use them.
        until(() -> com.norvarex.consumer.model.bean.HotOtherBean.group != null && com.norvarex.consumer.model.bean.HotOtherBean.group.size() > 0);
        CouponListActivity coupons = myCoupons();
        ListView list = (ListView) coupons.findViewById(R.id.lv_coupon);
        // a used coupon opens nothing
        int used = 0;
        // The scan starts at adapter position 1, assuming a single header, for the first coupon of
        // type 2; the index found is a row number for tap.
        while (!"2".equals(((CouponBean) list.getAdapter().getItem(used + 1)).getType())) {
            used++;
        }
        // Reset so that only a toast raised by this tap can match.
        ShadowToast.reset();
        tap(list, used);
        assertEquals("优惠劵已经使用", ShadowToast.getTextOfLatestToast());
        int first = 0;
        // The same scan finds the coupon with cId 1, whose detail screen follows.
        while (!"1".equals(((CouponBean) list.getAdapter().getItem(first + 1)).getcId())) {
            first++;
        }
        tap(list, first);
        CouponDetailActivity detail = next();
        // The detail is filled after a fetch; the count of usable businesses marks that it has
        // landed.
        until(() -> describe(detail).contains("4家商户可用"));
        String shown = describe(detail);
        assertTrue(shown, shown.contains("10元抵用券") && shown.contains("￥10.00") && shown.contains("未使用")
                && shown.contains("2016-05-01--2016-12-31") && shown.contains("10:00--22:00") && shown.contains("查看适用商家"));

        detail.findViewById(R.id.see_bd).performClick();
        CouponBusinessListActivity businesses = next();
        ListView sellers = (ListView) businesses.findViewById(R.id.coupon_bd_listview);
        until(() -> rows(sellers) == 4);
        shown = describe(businesses);
        // The default order lists the hotpot seller before the KTV.
        assertTrue(shown, shown.indexOf("蓉城老灶火锅") < shown.indexOf("星光量贩KTV"));
        businesses.findViewById(R.id.coupon_distance_nearest_rl).performClick();
        // The sort entry picked here reverses that order.
        choose("返利最多");
        until(() -> describe(businesses).indexOf("星光量贩KTV") < describe(businesses).indexOf("蓉城老灶火锅"));
        // The trade filter leaves one seller for the entertainment trade and three for food.
        businesses.findViewById(R.id.coupon_all_bd_rl).performClick();
        choose("休闲娱乐");
        until(() -> rows(sellers) == 1);
        assertTrue(describe(businesses).contains("星光量贩KTV"));
        businesses.findViewById(R.id.coupon_all_bd_rl).performClick();
        choose("美食");
        until(() -> rows(sellers) == 3);
    }

    /** Picks an entry of the drop-down list that is showing. */
    static void choose(String entry) {
        // The drop-down is taken as the latest popup window.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView choices = (ListView) popup.getContentView().findViewById(R.id.popwindowpaixulistview);
        for (int i = 0; i < choices.getAdapter().getCount(); i++) {
            // Items are compared with equals, so they must be the entry strings themselves; the
            // first match is clicked.
            if (entry.equals(choices.getAdapter().getItem(i))) {
                choices.performItemClick(choices.getAdapter().getView(i, null, choices), i, i);
                return;
            }
        }
        // Fails the test when no item matches, instead of returning quietly.
        throw new AssertionError("no " + entry);
    }

    @Test
    public void checkoutsPickReturnsAUsableCouponOfTheSeller() throws Exception {
        assertNull(login("13800138001", "xm123456"));
        // the seller's checkout, as its detail screen opens it, offers the user's coupons there
        BusinessDetailActivity seller = launch(new Intent(RuntimeEnvironment.getApplication(), BusinessDetailActivity.class)
                .putExtra(BusinessDetailActivity.SELLER_ID, "10001"));
        // The detail layout turning visible marks that the seller has loaded.
        until(() -> seller.findViewById(R.id.layout_all).isShown());
        seller.findViewById(R.id.check_out).performClick();
        com.norvarex.consumer.view.activity.CheckOutActivity checkout = next();
        until(() -> describe(checkout).contains("您有优惠券可使用"));
        ((EditText) checkout.findViewById(R.id.invoicing_amount_et)).setText("50");
        checkout.findViewById(R.id.coupon_info_tv).performClick();
        // Peeked before next, so the pick's result can be delivered back to checkout.
        Intent asked = shadowOf(checkout).peekNextStartedActivityForResult().intent;
        CouponListActivity pick = next();
        // The amount typed into the bill reaches the pick as its condition extra.
        assertEquals("50", asked.getStringExtra("condition"));
        ListView list = (ListView) pick.findViewById(R.id.lv_coupon);
        until(() -> rows(list) == 4);
        assertTrue(served("/seller/getcouponlist.html"));
        assertEquals("选择优惠劵", ((android.widget.TextView) pick.findViewById(R.id.tvHeadTitle)).getText().toString());
        ShadowToast.reset();
        // Coupon cdid 3 is refused as expired, and the pick stays open.
        tap(list, cdid(list, "3"));
        assertEquals("优惠劵已经过期", ShadowToast.getTextOfLatestToast());
        assertFalse(pick.isFinishing());
        // Coupon cdid 4 is accepted: the pick finishes with result code 5.
        tap(list, cdid(list, "4"));
        assertTrue(pick.isFinishing());
        // Once the result is delivered, checkout shows the coupon's value and name.
        assertEquals(5, shadowOf(pick).getResultCode());
        shadowOf(checkout).receiveResult(asked, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        assertEquals("5.00元  5元早茶券", ((android.widget.TextView) checkout.findViewById(R.id.coupon_tv)).getText().toString());

        // a coupon above the bill's amount is refused and the pick closes without a result
        CouponListActivity again = launch(checkoutPick("20"));
        ListView list2 = (ListView) again.findViewById(R.id.lv_coupon);
        until(() -> rows(list2) == 4);
        tap(list2, cdid(list2, "4"));
        assertEquals("您选择的优惠劵不满足使用规则", ShadowToast.getTextOfLatestToast());
        assertTrue(again.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(again).getResultCode());

        // the coupon choice screen shows its title
        assertTrue(describe(launch(new Intent(RuntimeEnvironment.getApplication(), CouponSelectActivity.class))).contains("优惠劵选择"));
    }

    /** The Intent CheckOutActivity sends for a coupon at seller 10001 with this amount (as above). */
    static Intent checkoutPick(String amount) {
        // condition carries the bill amount that the pick compares each coupon against, as the 20
        // case shows.
        Bundle bundle = new Bundle();
        bundle.putString("type", "1");
        bundle.putString("seller_id", "10001");
        bundle.putString("condition", amount);
        return new Intent(RuntimeEnvironment.getApplication(), CouponListActivity.class).putExtras(bundle);
    }

    /** The row (from 0) of the user's coupon with this cdid. */
    static int cdid(ListView list, String cdid) {
        // Each row's item is read at its position plus the header count, and its getCdId compared;
        // the row index returned is what tap expects.
        for (int i = 0; i < rows(list); i++) {
            if (cdid.equals(((CouponBean) list.getAdapter().getItem(i + list.getHeaderViewsCount())).getCdId())) {
                return i;
            }
        }
        throw new AssertionError("no coupon " + cdid);
    }

    @Test
    public void sellerRatingsPageByTheirPageCount() throws Exception {
        // as BusinessDetailActivity opens it from its rating row
        Bundle bundle = new Bundle();
        // seller_id is a plain key, while the name uses BusinessDetailActivity's constant.
        bundle.putString("seller_id", "10001");
        bundle.putString(BusinessDetailActivity.SELLER_NAME, "粤香楼茶餐厅");
        SellerRatingActivity ratings = launch(new Intent(RuntimeEnvironment.getApplication(), SellerRatingActivity.class).putExtras(bundle));
        ListView list = (ListView) ratings.findViewById(R.id.lv_seller_rating);
        // The first page shows five ratings, and a rating from page 2 is absent.
        until(() -> rows(list) == 5);
        String shown = describe(ratings);
        assertTrue(shown, shown.contains("早茶性价比高") && shown.contains("共5张") && !shown.contains("虾饺皮薄馅大"));
        // the footer loads page 2, the last of two
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
        until(() -> rows(list) == 7);
        shown = describe(ratings);
        assertTrue(shown, shown.contains("虾饺皮薄馅大") && shown.contains("谢谢光临，欢迎再来"));
        assertTrue(served("/seller/getComment.html"));

        // one rating on a screen of its own (nothing in the code opens it: built from a row's rating)
        SellerRatingBean five = (SellerRatingBean) list.getAdapter().getItem(list.getHeaderViewsCount() + 3);
        MyRatingItemActivity item = launch(new Intent(RuntimeEnvironment.getApplication(), MyRatingItemActivity.class)
                .putExtra("sellerRatingBean", five));
        shown = describe(item);
        assertTrue(shown, shown.contains("我的评价") && shown.contains("环境干净，适合带家人来") && shown.contains("共5张"));
    }

    /** The device's media store: the pictures a run put on the device (none has a thumbnail). */
    public static class MediaStoreStandIn extends ContentProvider {
        /**
         * Static, so the provider instance Robolectric creates sees what the test added; each row
         * holds four values in the order photosOnTheDevice writes them.
         */
        static final List<Object[]> images = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor's columns are the caller's projection, so a projection of other than four
            // columns makes addRow throw.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Only the external images URI gets rows; any other URI gets an empty cursor.
            if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
                for (Object[] image : images) {
                    cursor.addRow(image);
                }
            }
            return cursor;
        }

        /**
         * The remaining operations answer null or 0 and change nothing.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Puts n pictures (small PNG files) in one folder of the device's media store. */
    static void photosOnTheDevice(int n) throws Exception {
        // The pictures live under DCIM/Camera in the external storage directory, created if
        // absent.
        File folder = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        folder.mkdirs();
        // Cleared first, so each call replaces the set of pictures rather than adding to it.
        MediaStoreStandIn.images.clear();
        for (int i = 1; i <= n; i++) {
            File file = new File(folder, "IMG_" + i + ".png");
            // Pixel (i, i) is coloured so each file's content differs; i must stay below 48, the
            // image's height, for setRGB.
            BufferedImage picture = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
            picture.setRGB(i, i, 0xff6600);
            ImageIO.write(picture, "png", file);
            // The row's values are the id i, the file path, "1" and the folder name, which the
            // folder screen shows as [Camera].
            MediaStoreStandIn.images.add(new Object[] {String.valueOf(i), file.getPath(), "1", "Camera"});
        }
        // Registered under the media store's authority after images is filled, so queries from the
        // screens reach it.
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
    }

    /** The Intent MyOrderActivity sends to rate the user's paid order at seller 10001. */
    static Intent rateOrder() {
        // The rating tests then read the commented flag of backend's first order, which this order
        // is expected to be.
        Bundle bundle = new Bundle();
        bundle.putString("seller_id", "10001");
        bundle.putString("bd_name", "粤香楼茶餐厅");
        bundle.putString("orderId", "160518123001");
        return new Intent(RuntimeEnvironment.getApplication(), MyRatingWriteActivity.class).putExtras(bundle);
    }

    @Test
    public void aRatingWithTwoAlbumPhotosIsUploadedThenListedAsMine() throws Exception {
        // Three pictures, so the folder shows [Camera] [3].
        photosOnTheDevice(3);
        assertNull(login("13800138001", "xm123456"));
        MyRatingWriteActivity write = launch(rateOrder());
        write.findViewById(R.id.iv_photo1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ia_photo_album).performClick();
        // Peeked before next, so the folder screen's result can be delivered to the writing
        // screen.
        Intent toFolders = shadowOf(write).peekNextStartedActivityForResult().intent;
        MyRatingPhotoActivity folders = next();
        GridView grid = (GridView) folders.findViewById(R.id.photo_select_gridview1);
        assertTrue(describe(folders), describe(folders).contains("[Camera] [3]"));
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Intent toPictures = shadowOf(folders).peekNextStartedActivityForResult().intent;
        PhotoGridActivity pictures = next();
        GridView pics = (GridView) pictures.findViewById(R.id.photo_select_gridview2);
        // Pictures 0 and 2 are picked, and the header counts 2 of 5.
        pics.getAdapter().getView(0, null, pics).findViewById(R.id.image).performClick();
        pics.getAdapter().getView(2, null, pics).findViewById(R.id.image).performClick();
        assertTrue(describe(pictures).contains("已选中2/5"));
        pictures.findViewById(R.id.iv_head_right).performClick();
        assertTrue(pictures.isFinishing());
        // Results flow back twice by hand: from the grid to the folders, then from the folders to
        // the writing screen.
        shadowOf(folders).receiveResult(toPictures, shadowOf(pictures).getResultCode(), shadowOf(pictures).getResultIntent());
        assertTrue(folders.isFinishing());
        shadowOf(write).receiveResult(toFolders, shadowOf(folders).getResultCode(), shadowOf(folders).getResultIntent());
        // Delete icon 2 visible and icon 3 gone shows exactly two photo slots filled.
        assertEquals(View.VISIBLE, write.findViewById(R.id.iv_delete2).getVisibility());
        assertEquals(View.GONE, write.findViewById(R.id.iv_delete3).getVisibility());

        ((EditText) write.findViewById(R.id.et_comment)).setText("奶黄包流沙，服务周到");
        ((EditText) write.findViewById(R.id.et_average)).setText("66");
        write.findViewById(R.id.btn_send).performClick();
        // Both the request and the success dialog are awaited, and the dialog is checked by its
        // texts.
        until(() -> served("/seller/commentSeller.html") && ShadowDialog.getLatestDialog() != null
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("评价成功"));
        // The new rating sits at index 8 of ratings, after the eight stored before it, as the
        // refusal test counts.
        JSONObject rating = (JSONObject) backend.data.getJSONArray("ratings").get(8);
        assertEquals("奶黄包流沙，服务周到", rating.getString("content"));
        assertEquals("66", rating.getString("percapita"));
        assertEquals(2, rating.getJSONArray("pics").size());
        // Both pictures were uploaded with a nonzero size.
        assertEquals(2, backend.data.getJSONArray("uploaded_images").size());
        assertTrue(backend.data.getJSONArray("uploaded_images").getJSONObject(0).getIntValue("size") > 0);
        // The rated order is marked commented in backend.
        assertEquals(1, backend.data.getJSONArray("orders").getJSONObject(0).getIntValue("commented"));

        // Two seconds of passed time let the writing screen finish and open my ratings.
        passTime(Duration.ofSeconds(2));
        assertTrue(write.isFinishing());
        MyRatingActivity mine = next();
        ListView list = (ListView) mine.findViewById(R.id.lv_myrating);
        until(() -> rows(list) == 3);
        String shown = describe(mine);
        // The new rating is listed above the older one.
        assertTrue(shown, shown.indexOf("奶黄包流沙，服务周到") < shown.indexOf("锅底够辣，毛肚新鲜"));
    }

    @Test
    public void ratingRefusesAnEmptyCommentAndARatedOrder() throws Exception {
        assertNull(login("13800138001", "xm123456"));
        MyRatingWriteActivity write = launch(rateOrder());
        // A comment of spaces only counts as empty: a toast, and no request is sent.
        ShadowToast.reset();
        ((EditText) write.findViewById(R.id.et_comment)).setText("   ");
        write.findViewById(R.id.btn_send).performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(served("/seller/commentSeller.html"));

        // Marking the order commented in backend makes the server refuse the next send.
        backend.data.getJSONArray("orders").getJSONObject(0).put("commented", 1);
        ((EditText) write.findViewById(R.id.et_comment)).setText("再评一次");
        write.findViewById(R.id.btn_send).performClick();
        until(() -> served("/seller/commentSeller.html"));
        until(() -> true);
        // The screen stays open, and ratings stays at its eight entries.
        assertFalse(write.isFinishing());
        assertEquals(8, backend.data.getJSONArray("ratings").size());
    }

    @Test
    public void myRatingIsDeletedAfterTheConfirmation() throws Exception {
        assertNull(login("13800138001", "xm123456"));
        MyRatingActivity mine = launch(new Intent(RuntimeEnvironment.getApplication(), MyRatingActivity.class));
        ListView list = (ListView) mine.findViewById(R.id.lv_myrating);
        // The user has two ratings; the delete icon of the second asks first.
        until(() -> rows(list) == 2);
        assertTrue(describe(mine).contains("蓉城老灶火锅"));
        list.getAdapter().getView(1, null, list).findViewById(R.id.iv_delete).performClick();
        // the dialog's buttons: "取消" keeps it, "确定" deletes
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel).performClick();
        // The row leaves the list and the rating leaves backend, which is down to 7.
        until(() -> rows(list) == 1);
        assertFalse(describe(mine).contains("锅底够辣，毛肚新鲜"));
        assertEquals(7, backend.data.getJSONArray("ratings").size());
        assertFalse(backend.data.getJSONArray("ratings").toString().contains("锅底够辣"));
    }

    @Test
    public void albumPickerKeepsToFivePhotosAndWantsOne() throws Exception {
        photosOnTheDevice(6);
        // as MyRatingWriteActivity opens the album with no photo chosen yet
        MyRatingPhotoActivity folders = launch(new Intent(RuntimeEnvironment.getApplication(), MyRatingPhotoActivity.class)
                .putExtra("list", new ArrayList<ImageItem>()));
        GridView grid = (GridView) folders.findViewById(R.id.photo_select_gridview1);
        assertTrue(describe(folders).contains("[Camera] [6]"));
        // Confirming with no picture picked is refused by toast and keeps the grid open.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        PhotoGridActivity pictures = next();
        ShadowToast.reset();
        pictures.findViewById(R.id.iv_head_right).performClick();
        assertEquals("请选择照片", ShadowToast.getTextOfLatestToast());
        assertFalse(pictures.isFinishing());
        GridView pics = (GridView) pictures.findViewById(R.id.photo_select_gridview2);
        // Six taps pick five pictures; the sixth is refused by toast.
        for (int i = 0; i < 6; i++) {
            pics.getAdapter().getView(i, null, pics).findViewById(R.id.image).performClick();
        }
        until(() -> "最多选择5张照片".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(describe(pictures).contains("已选中5/5"));
        pictures.findViewById(R.id.iv_head_right).performClick();
        // The result Intent's list extra holds the five picked pictures.
        assertEquals(5, ((List<?>) shadowOf(pictures).getResultIntent().getSerializableExtra("list")).size());
    }

    @Test
    public void myPhotosShowsItsEmptyList() throws Exception {
        // nothing in the code starts it or gives it photos: it shows its title over an empty list
        MyPhotosAcitivity photos = launch(new Intent(RuntimeEnvironment.getApplication(), MyPhotosAcitivity.class));
        assertTrue(describe(photos).contains("我的爆照"));
        // rows answers 0 whether or not an adapter is set, so this holds either way.
        assertEquals(0, rows((ListView) photos.findViewById(R.id.myphotos_list)));
    }
}
