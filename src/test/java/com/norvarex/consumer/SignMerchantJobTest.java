/*
 * Drives the merchant-signing screens under Robolectric and checks what they show, start and write
 * into the backend's JSON data. Before each test the process is reset, MediaStoreOnDevice is
 * registered under the "media" authority, and partner 20001 logs in, in that order.
 * MediaStoreOnDevice hands out a content Uri for each file path it is asked about, and photograph
 * later looks that Uri up to write a real PNG where a camera app would. The shared steps are tap
 * for throttled buttons, answer for picker results and pick for date and time dialogs. The tests
 * build on each other's data only through the rows they assert by index.
 */
package com.norvarex.consumer;

import static com.norvarex.consumer.AppRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.norvarex.consumer.communal.bean.AddressInfoBean;
import com.norvarex.consumer.view.activity.xmk.AmapActivity;
import com.norvarex.consumer.view.activity.xmk.FindGuestActivity;
import com.norvarex.consumer.view.activity.xmk.SMEnteringAgreementActivity;
import com.norvarex.consumer.view.activity.xmk.SMPaymentTermActivity;
import com.norvarex.consumer.view.activity.xmk.FindGuestShopActivity;
import com.norvarex.consumer.view.activity.xmk.SMHandheldIDCardActivity;
import com.norvarex.consumer.view.activity.xmk.SMPaySuccessActivity;
import com.norvarex.consumer.view.activity.xmk.SMSubmitImagesActivity;
import com.norvarex.consumer.view.activity.xmk.SMWeixinPayActivity;
import com.norvarex.consumer.view.activity.xmk.SigningMerchantActivity;
import com.norvarex.consumer.view.customui.EditTextLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The signing-merchant jobs: the form, the map point, the fee payment and the pictures, against the
 * backend stand-in, signed in as partner 20001.
 */
@RunWith(RobolectricTestRunner.class)
public class SignMerchantJobTest {

    /**
     * The device's media store, as far as a camera Intent needs it: Android turns a file it is asked to
     * write into a content address (scan_file); the camera then writes the file behind that address.
     */
    public static class MediaStoreOnDevice extends android.content.ContentProvider {
        /**
         * Maps each content Uri handed out by call to the file path it was asked about. It is
         * static so that photograph can find the file behind a camera's output Uri, and nothing
         * here removes entries, so numbering goes on from whatever the map already holds.
         */
        static final java.util.Map<android.net.Uri, java.io.File> files = new java.util.HashMap<>();

        @Override
        public android.os.Bundle call(String method, String arg, android.os.Bundle extras) {
            // The method name is ignored, so every call is answered the same way. The number is
            // the map size plus one: the first call gets .../media/1 and the second .../media/2,
            // and the same path asked twice gets two different Uris.
            android.net.Uri uri = android.net.Uri.parse("content://media/external/images/media/" + (files.size() + 1));
            files.put(uri, new java.io.File(arg));
            android.os.Bundle out = new android.os.Bundle();
            // The Uri goes back to the caller in the result Bundle under the EXTRA_STREAM key.
            out.putParcelable(Intent.EXTRA_STREAM, uri);
            return out;
        }

        @Override
        public boolean onCreate() {
            // Returning true lets Robolectric finish creating the provider.
            return true;
        }

        /**
         * Only call and getType give real answers: query and insert return null, and delete and
         * update report zero rows.
         */
        @Override
        public android.database.Cursor query(android.net.Uri u, String[] p, String s, String[] a, String o) {
            return null;
        }

        @Override
        public String getType(android.net.Uri uri) {
            // Every Uri reports the JPEG type, whatever file stands behind it.
            return "image/jpeg";
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(android.net.Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String s, String[] a) {
            return 0;
        }
    }

    /**
     * The provider has to be registered after newProcess and before login, so that any screen a
     * test opens finds the "media" authority. The assertion needs login to return null.
     */
    @Before
    public void start() throws Exception {
        newProcess();
        org.robolectric.Robolectric.setupContentProvider(MediaStoreOnDevice.class, "media");
        assertNull(login("13800138001", "xm123456"));
    }

    /** Clicks a button that ignores a second click within a short time, and returns the toast it shows. */
    private static String tap(Activity screen, int button) throws Exception {
        // Sleeping 1.1 s of real time moves the click outside the window in which the button
        // ignores a repeat press, so that each tap counts.
        Thread.sleep(1100);
        // With the toast record cleared, the value returned belongs to this click alone, or is
        // null if the click showed no toast.
        ShadowToast.reset();
        screen.findViewById(button).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Hands the screen the result that the picker it just started gives. */
    private static void answer(Activity screen, String picker, int code, Intent data) {
        // The started Intent is taken off the screen's queue, so each answer matches the most
        // recent picker. The check compares only the end of the class name, and on failure the
        // message is the name that was actually started.
        Intent asked = shadowOf(screen).getNextStartedActivity();
        assertTrue(asked.getComponent().getClassName(), asked.getComponent().getClassName().endsWith(picker));
        // The result code is passed through unchanged, so a picker that answers with a custom
        // code, such as the type picker's 101, can be imitated.
        shadowOf(screen).receiveResult(asked, code, data);
    }

    /**
     * Builds a region entry with only an id and a name set, in the shape the region picker returns
     * for province, city and district.
     */
    private static AddressInfoBean place(int id, String name) {
        AddressInfoBean bean = new AddressInfoBean();
        bean.setId(id);
        bean.setName(name);
        return bean;
    }

    private static void pick(Activity screen, String tag) throws Exception {
        // The dialog fragment is added some time after the click and builds its Dialog later
        // still, so the loop waits for both before the OK button can be looked up.
        until(() -> screen.getFragmentManager().findFragmentByTag(tag) != null
                && ((android.app.DialogFragment) screen.getFragmentManager().findFragmentByTag(tag)).getDialog() != null);
        ((android.app.DialogFragment) screen.getFragmentManager().findFragmentByTag(tag)).getDialog()
                .findViewById(com.wdullaer.materialdatetimepicker.R.id.ok).performClick();
        // Half a second of scheduler time is advanced, so the screen can handle the chosen value
        // before the next step.
        passTime(Duration.ofMillis(500));
    }

    /** The form from the home's sign entry: its checks in order, its pickers, a draft, then the submission to the fee. */
    @Test
    public void formChecksEachFieldSavesADraftAndSubmitsToTheFee() throws Exception {
        FindGuestActivity home = launch(new Intent(RuntimeEnvironment.getApplication(), FindGuestActivity.class));
        // The home screen has to show its quota text before the sign entry is clicked.
        until(() -> describe(home).contains("剩余2套/10套"));
        home.findViewById(R.id.findguest_main_sign_re).performClick();
        SigningMerchantActivity form = next();

        // Each tap of the next button returns the first check that still fails. In this sequence
        // the order is shop name, region, map point, business hours and then agreement, and each
        // field is filled in just before the check that follows it.
        assertEquals("店铺名称不能为空", tap(form, R.id.next_step_btn));
        ((EditTextLayout) form.findViewById(R.id.shop_name_layout)).setText("阿明烧腊");
        assertEquals("请选择地区", tap(form, R.id.next_step_btn));
        form.findViewById(R.id.area_layout).performClick();
        answer(form, "AddressActivity", Activity.RESULT_OK, new Intent().putExtra("address", "广东省广州市荔湾区")
                .putExtra("province", place(440000, "广东省")).putExtra("city", place(440100, "广州市")).putExtra("district", place(440103, "荔湾区")));
        ((EditTextLayout) form.findViewById(R.id.address_detail_layout)).setText("上下九路20号");
        assertEquals("没有地图选点", tap(form, R.id.next_step_btn));
        form.findViewById(R.id.location_layout).performClick();
        answer(form, "AmapActivity", Activity.RESULT_OK, new Intent().putExtra("latitude", 23.1189).putExtra("longitude", 113.2485));
        ((EditTextLayout) form.findViewById(R.id.consumption_per_layout)).setText("40");
        form.findViewById(R.id.type_layout).performClick();
        // The type picker answers with result code 101, not RESULT_OK, and the test copies that
        // code.
        answer(form, "FirstMoreOptionsActivity", 101, new Intent().putExtra("type", "快餐").putExtra("tid", "13").putExtra("pid", "1"));
        ((EditTextLayout) form.findViewById(R.id.principals_layout)).setText("黄阿明");
        ((EditTextLayout) form.findViewById(R.id.principals_phone_layout)).setText("13700006666");
        form.findViewById(R.id.signing_date_parent_layout).performClick();
        // The signing date is confirmed with the date dialog's default value.
        pick(form, "DatePickerDialog");
        form.findViewById(R.id.discount_setting_layout).performClick();
        // A discount of 8.8 is passed back; at 165 the draft stores it as agio "0.88", which is
        // 8.8 divided by 10.
        answer(form, "DiscountSettingActivity", Activity.RESULT_OK, new Intent().putExtra("data", 8.8));
        assertEquals("请设置营业时间", tap(form, R.id.next_step_btn));
        form.findViewById(R.id.business_hours_layout).performClick();
        // The business-hours entry opens a time dialog under the same tag twice, and both are
        // confirmed with their defaults.
        pick(form, "TimePickerDialog");
        pick(form, "TimePickerDialog");
        assertEquals("请同意服务协议", tap(form, R.id.next_step_btn));
        ((android.widget.CheckBox) form.findViewById(R.id.agreement_cb)).setChecked(true);
        // The filled form is printed, so a run's output shows the screen as submitted.
        System.out.println(describe(form));

        // The draft is read from index 5 and the submission from index 6 of the same array, so
        // each save appends a new row and does not update the draft. The draft's status is 0 and
        // the submission's is 4.
        tap(form, R.id.save_as_draft_btn);
        until(() -> "保存成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        JSONObject draft = (JSONObject) backend.data.getJSONArray("xmk_sellers").get(5);
        assertEquals("阿明烧腊", draft.getString("sellername"));
        assertEquals("0.88", draft.getString("agio"));
        assertEquals(0, draft.getIntValue("status"));

        tap(form, R.id.next_step_btn);
        until(() -> "提交成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertTrue(form.isFinishing());
        assertEquals(4, ((JSONObject) backend.data.getJSONArray("xmk_sellers").get(6)).getIntValue("status"));
        // The fee screen is read from the application's queue and not the form's, because the form
        // is already finishing when it starts it.
        Intent pay = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SMWeixinPayActivity.class.getName(), pay.getComponent().getClassName());
        // The submission hands the pay screen a 98.0 fee, the order id S200001 and the new seller
        // id 50007.
        assertEquals(98.0, pay.getDoubleExtra("amount", 0), 0.001);
        assertEquals("S200001", pay.getStringExtra("orderid"));
        assertEquals("50007", pay.getStringExtra("sellerid"));
    }

    /** The fee is not paid until the test marks it paid; paying from a too small balance is refused. */
    @Test
    public void feeIsPaidOnlyWhenMarkedThenPicturesFollow() throws Exception {
        // The order is kept by reference after being added, so flipping paid at 203 changes the
        // very row the backend reads. Passing true to JSONObject keeps the keys in insertion
        // order.
        JSONObject order = new JSONObject(true);
        order.put("orderid", "S200001");
        order.put("sellerid", "50005");
        order.put("uid", "20001");
        order.put("amount", 98.0);
        order.put("paid", false);
        backend.data.getJSONArray("xmk_sign_orders").add(order);
        android.os.Bundle fee = new android.os.Bundle();
        fee.putDouble("amount", 98.0);
        fee.putString("orderid", "S200001");
        fee.putString("sellerid", "50005");
        SMWeixinPayActivity pay = launch(new Intent(RuntimeEnvironment.getApplication(), SMWeixinPayActivity.class).putExtras(fee));
        // Two logged result queries show the screen has polled at least twice without finishing
        // while the order is unpaid.
        until(() -> backend.log.stream().filter(l -> l.startsWith("/api/queryPayResult ")).count() >= 2);
        assertFalse(pay.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // Paying from the partner's balance gives the "余额不足" toast, and the order stays unpaid.
        pay.findViewById(R.id.paid_by_xmk_tv).performClick();
        until(() -> ShadowToast.getLatestToast() != null);
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        assertFalse(order.getBooleanValue("paid"));

        // Once the order is marked paid, the screen's next result query lets it finish and open
        // the success screen.
        order.put("paid", true);
        until(pay::isFinishing);
        SMPaySuccessActivity paid = next();
        paid.findViewById(R.id.next_step_btn).performClick();
        SMSubmitImagesActivity pictures = next();
        // The picture screen counts as reached when its text includes both the shop-logo and
        // business-licence labels.
        assertTrue(describe(pictures), describe(pictures).contains("店铺logo") && describe(pictures).contains("营业执照"));
    }

    /** Takes a photo as the camera app would: the picture is written where the screen asked, then the screen gets OK. */
    static void photograph(Activity screen) throws Exception {
        // Item 0 of the latest chooser dialog is taken as the camera option, and the check that
        // follows fails if it is not.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent camera = shadowOf(screen).getNextStartedActivity();
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The output Uri has to be one that MediaStoreOnDevice handed out. For any other Uri the
        // lookup gives null and creating the FileOutputStream throws.
        android.net.Uri out = camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        try (java.io.OutputStream file = new java.io.FileOutputStream(MediaStoreOnDevice.files.get(out))) {
            // A real 8×6 PNG is written, so the screen can decode whatever it reads back from the
            // file.
            android.graphics.Bitmap.createBitmap(8, 6, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, file);
        }
        // As with a camera that was given an output Uri, the result carries no data Intent; the
        // picture is only in the file.
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
    }

    /** The merchant's pictures: each taken by the camera (shop pictures cropped, the hand-held one on its own screen), then uploaded and submitted. */
    @Test
    public void picturesAreTakenUploadedAndSubmitted() throws Exception {
        // The success screen is opened directly for seller 50005, without going through the fee.
        SMPaySuccessActivity paid = launch(new Intent(RuntimeEnvironment.getApplication(), SMPaySuccessActivity.class).putExtra("sellerid", "50005"));
        paid.findViewById(R.id.next_step_btn).performClick();
        SMSubmitImagesActivity pictures = next();
        ShadowToast.reset();
        pictures.findViewById(R.id.submit_btn).performClick();
        // Submitting with nothing added stops at the first missing picture, the logo.
        assertEquals("请添加店铺logo", ShadowToast.getTextOfLatestToast());

        // The four shop pictures each start a crop step after the photo, and the crop is answered
        // OK with no data.
        int[] shop = {R.id.logo_layout, R.id.facade_layout, R.id.lobby_layout, R.id.environment_1_layout};
        for (int slot : shop) {
            pictures.findViewById(slot).performClick();
            photograph(pictures);
            Intent crop = shadowOf(pictures).getNextStartedActivity();
            assertEquals("com.android.camera.action.CROP", crop.getAction());
            shadowOf(pictures).receiveResult(crop, Activity.RESULT_OK, null);
        }
        // The four document pictures go straight from the photo to the slot, with no crop step.
        for (int slot : new int[] {R.id.front_view_layout, R.id.reverse_side_layout, R.id.hygienic_license_layout, R.id.business_license_layout}) {
            pictures.findViewById(slot).performClick();
            photograph(pictures);
        }
        ShadowToast.reset();
        pictures.findViewById(R.id.submit_btn).performClick();
        // With eight pictures in place, the one still missing is the hand-held ID photo.
        assertEquals("请添加手持身份证半身照", ShadowToast.getTextOfLatestToast());

        pictures.findViewById(R.id.handheld_id_layout).performClick();
        Intent asked = shadowOf(pictures).getNextStartedActivity();
        // The hand-held screen is launched from the Intent the picture screen asked for. Its own
        // result is then copied back by hand, because Robolectric does not deliver it between the
        // two.
        SMHandheldIDCardActivity handheld = launch(asked);
        handheld.findViewById(R.id.photo_graph_btn).performClick();
        photograph(handheld);
        assertTrue(handheld.isFinishing());
        shadowOf(pictures).receiveResult(asked, shadowOf(handheld).getResultCode(), shadowOf(handheld).getResultIntent());
        // The deadline is taken once, so the wait lasts three seconds of real time before the
        // submission.
        long compressed = System.currentTimeMillis() + 3000;
        until(() -> System.currentTimeMillis() > compressed);

        pictures.findViewById(R.id.submit_btn).performClick();
        until(() -> android.app.Dialog.class.isInstance(org.robolectric.shadows.ShadowDialog.getLatestDialog())
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn) != null);
        // Nine uploads in all: four shop pictures, four documents and the hand-held photo.
        assertEquals(9, backend.data.getJSONArray("xmk_uploads").size());
        // Seller row 4 is the one this submission updates: its status becomes 1 and its logo
        // points at the image host.
        JSONObject seller = (JSONObject) backend.data.getJSONArray("xmk_sellers").get(4);
        assertEquals(1, seller.getIntValue("status"));
        assertTrue(seller.getString("logo").startsWith("http://img.service.example/xmk/"));
        // Confirming the final dialog opens the shop list with type 1.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        Intent shops = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FindGuestShopActivity.class.getName(), shops.getComponent().getClassName());
        assertEquals(1, shops.getIntExtra("type", 0));
    }

    /** The map point: without a location it refuses to confirm; with the device's location it hands the point back. */
    @Test
    public void mapPointComesFromTheDevicesLocation() throws Exception {
        Intent fromForm = new Intent(RuntimeEnvironment.getApplication(), AmapActivity.class);
        // The map screen starts without any location provider enabled, so it shows the failure
        // text first.
        AmapActivity map = launch(fromForm);
        until(() -> describe(map).contains("定位失败，无法选点"));
        // Confirming before a point exists shows a toast and leaves the screen open.
        assertEquals("还没有选点，请先定位", tap(map, R.id.amap_sure));
        assertFalse(map.isFinishing());

        android.location.LocationManager manager = (android.location.LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.LOCATION_SERVICE);
        // GPS is enabled and one fix is simulated. Clicking the top-right button then makes the
        // screen locate again and show the new latitude.
        shadowOf(manager).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        android.location.Location here = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        here.setLatitude(23.1291);
        here.setLongitude(113.2644);
        here.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(here);
        map.findViewById(R.id.tv_top_right).performClick();
        until(() -> describe(map).contains("纬度：23.1291"));
        tap(map, R.id.amap_sure);
        assertTrue(map.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
        // The longitude comes back in the result Intent exactly as simulated, within 1e-9.
        assertEquals(113.2644, shadowOf(map).getResultIntent().getDoubleExtra("longitude", 0), 1e-9);
    }

    /** The entry agreement leads to the form only when agreed; the payment terms lead to the fee screen. */
    @Test
    public void agreementAndPaymentTermsLeadOn() throws Exception {
        SMEnteringAgreementActivity agreement = launch(new Intent(RuntimeEnvironment.getApplication(), SMEnteringAgreementActivity.class));
        // Declining finishes the agreement screen and starts nothing; a fresh instance is launched
        // to try agreeing.
        agreement.findViewById(R.id.not_agree_btn).performClick();
        assertTrue(agreement.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        agreement = launch(new Intent(RuntimeEnvironment.getApplication(), SMEnteringAgreementActivity.class));
        agreement.findViewById(R.id.agree_btn).performClick();
        assertTrue(next() instanceof SigningMerchantActivity);

        SMPaymentTermActivity terms = launch(new Intent(RuntimeEnvironment.getApplication(), SMPaymentTermActivity.class));
        // The payment terms show a 360.00 amount, and the WeChat option starts the same pay screen
        // that the form leads to.
        assertTrue(describe(terms).contains("¥ 360.00"));
        terms.findViewById(R.id.weixin_layout).performClick();
        assertEquals(SMWeixinPayActivity.class.getName(), shadowOf(terms).getNextStartedActivity().getComponent().getClassName());
    }
}
