/*
 * Drives the partner screens under Robolectric and checks both what they show and what the
 * backend's JSON data holds afterwards. Each test begins with newProcess, and most then log in and
 * launch one screen directly through partnerOpens. Server replies arrive asynchronously, so tests
 * poll with until before reading describe, which joins a screen's texts in bracketed order.
 * Several tests change backend.data mid-flow, such as profit, the WeChat-id price or an order's
 * ispay, to steer what the server answers next. Helpers pick dates, tap a list's load-more foot,
 * walk a non-partner to the purchase, and fill the profile through its edit screens.
 */
package com.norvarex.consumer;

import static com.norvarex.consumer.AppRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import android.view.View;

import com.norvarex.consumer.pay.SecuerPayManager;
import com.norvarex.consumer.view.activity.MainActivity;
import com.norvarex.consumer.view.activity.MeFramActivity;
import com.norvarex.consumer.view.activity.UserLoginActivity;
import com.norvarex.consumer.wxapi.XMKSaasPayIngActivity;
import com.norvarex.consumer.view.activity.xmk.*;
import com.norvarex.consumer.xmk.base.ui.CustomListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/**
 * The partner programme (XMK): income, balance and transfer out, deposits, software sales and
 * account flows, the ranking, partners and a partner's home, against the stand-in, logged in as the
 * partner 13800138001.
 */
@RunWith(RobolectricTestRunner.class)
public class XmkJobTest {

    @Before
    public void start() throws Exception {
        // Runs before every test, so no login or backend change carries over from one test to the
        // next.
        newProcess();
    }

    /** The partner logs in; the screens open as FindGuestActivity starts them (ctrler.jumpTo). */
    private static <T extends android.app.Activity> T partnerOpens(Class<T> screen) throws Exception {
        // A null from login means it succeeded; any other value fails the test here, before the
        // screen is launched.
        assertNull(login("13800138001", "xm123456"));
        return launch(new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    private static ListView list(android.app.Activity screen) {
        // The layout's list_view is a CustomListView wrapper, and the adapter and item clicks
        // belong to the ListView inside it.
        return ((CustomListView) screen.findViewById(R.id.list_view)).getListView();
    }

    private static JSONObject account() {
        // The logged-in partner's account is taken as the first entry of xmk_accounts, and tests
        // read or set its profit to steer the server's answers.
        return backend.data.getJSONArray("xmk_accounts").getJSONObject(0);
    }

    @Test
    public void incomeShowsAmountsAndDetailAndTransfersOut() throws Exception {
        MyBalanceActivity income = partnerOpens(MyBalanceActivity.class);
        // 1860.5 is the total income; waiting on it ensures balanceInfo has answered before the
        // three sub-amounts are checked.
        until(() -> describe(income).contains("¥1860.5"));
        assertTrue(describe(income).contains("[¥ 320.5] [¥ 1200] [¥ 340]"));

        income.findViewById(R.id.total_amount_layout).performClick();
        MyBalanceDetailActivity detail = next();
        // The detail screen loads on its own, so both the income-type label and the 800.0 amount
        // are awaited.
        until(() -> describe(detail).contains("商户流水分成") && describe(detail).contains("800.0"));
        detail.findViewById(R.id.first_three_months_tv).performClick();
        // Tapping the first-three-months tab moves the pager to page 1, so the tabs and the pager
        // stay in step.
        assertEquals(1, ((ViewPager) detail.findViewById(R.id.view_pager)).getCurrentItem());

        income.findViewById(R.id.zhuanchu_layout).performClick();
        // Transferring out moves the whole 320.5 profit into the balance: profit becomes 0, and
        // 1200 + 320.5 = 1520.5.
        until(() -> "转出成功".equals(ShadowToast.getTextOfLatestToast()) && describe(income).contains("[¥ 0] [¥ 1520.5]"));
        assertEquals(0, account().getDoubleValue("profit"), 0);
        // The balance record stores the transfer as a negative amount, -320.5 for 320.5 moved.
        assertEquals(-320.5, backend.data.getJSONArray("xmk_balances").getJSONObject(0).getDoubleValue("amount"), 0);
        // nothing left to transfer: the button is off and says why
        assertFalse(income.findViewById(R.id.zhuanchu_layout).isEnabled());
        // With profit at 0 the layout is disabled, and the screen shows the fifty-yuan minimum as
        // the reason.
        assertTrue(describe(income).contains("账号余额高于50元方可转出"));
    }

    @Test
    public void transferOutUnderTheLeastIsRefusedByTheServer() throws Exception {
        MyBalanceActivity income = partnerOpens(MyBalanceActivity.class);
        until(() -> describe(income).contains("¥1860.5"));
        // The profit is dropped to 20 after the screen has loaded, so the client still allows the
        // tap and only the server refuses it.
        account().put("profit", 20);
        income.findViewById(R.id.zhuanchu_layout).performClick();
        until(() -> "账号余额高于50元方可转出".equals(ShadowToast.getTextOfLatestToast()));
        // A refused transfer leaves the profit as it was.
        assertEquals(20, account().getDoubleValue("profit"), 0);
    }

    @Test
    public void withoutLoginTheIncomeScreenSendsToLogin() throws Exception {
        launch(new Intent(RuntimeEnvironment.getApplication(), MyBalanceActivity.class));
        // The request is awaited first, so the toast checked next comes from that reply and not
        // from an earlier screen.
        until(() -> served("/api/balanceInfo"));
        until(() -> "登录过期，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(next() instanceof UserLoginActivity);
    }

    @Test
    public void depositsListTheSignedSellers() throws Exception {
        // from the find-guest home's deposit line
        com.norvarex.consumer.view.activity.xmk.FindGuestActivity home = partnerOpens(com.norvarex.consumer.view.activity.xmk.FindGuestActivity.class);
        // The home shows 2 of 10 sets remaining once its data is in; only then is the deposit line
        // tapped.
        until(() -> describe(home).contains("剩余2套/10套"));
        home.findViewById(R.id.findguest_main_deposit_tv).performClick();
        DepositDetailActivity deposits = next();
        // Polls until the adapter exists and holds more than two rows, because it is set only
        // after the reply arrives.
        until(() -> list(deposits).getAdapter() != null && list(deposits).getAdapter().getCount() > 2);
        // Each deposit row reads seller, timestamp, amount and state; the pattern accepts any
        // digits, dashes, colons and spaces in the timestamp, so the test does not depend on the
        // clock.
        assertTrue(describe(deposits).matches(".*\\[川味小馆\\] \\[[-0-9 :]+\\] \\[300.0\\] \\[返还中\\] \\[粤香楼茶餐厅\\] \\[[-0-9 :]+\\] \\[500.0\\] \\[成功\\].*"));
    }

    @Test
    public void softwareSalesByTabAndByDates() throws Exception {
        TotalIncomeActivity sales = partnerOpens(TotalIncomeActivity.class);
        ViewPager pager = (ViewPager) sales.findViewById(R.id.view_pager);
        until(() -> describe(sales).contains("[总收入] [600.0] [本月收入] [300.0]"));
        // The pager starts on the total-income tab, whose sale rows are awaited next.
        assertEquals(TotalIncomeActivity.TOTALINCOME, pager.getCurrentItem());
        until(() -> describe(sales).contains("茶颜小铺签约"));
        sales.findViewById(R.id.mouthincome_layout).performClick();
        assertEquals(TotalIncomeActivity.MOUTHINCOME, pager.getCurrentItem());

        sales.findViewById(R.id.tv_top_right).performClick();
        TotalIncomeDIYActivity byDates = next();
        // Only the start is set, to 50 days back, and the query then lists the two older signings
        // but not the third.
        pick(byDates, R.id.total_income_diy_start_layout, -50);
        byDates.findViewById(R.id.inquire_layout).performClick();
        until(() -> describe(byDates).contains("川味小馆签约"));
        assertTrue(describe(byDates).contains("粤香楼茶餐厅签约"));
        assertFalse(describe(byDates).contains("茶颜小铺签约"));

        // a start after the end: the end is cleared, none is sent, and the server refuses the range
        pick(byDates, R.id.total_income_diy_end_layout, -10);
        pick(byDates, R.id.total_income_diy_start_layout, -5);
        // The text right after "至" is the query button, which shows that the end field was
        // emptied.
        assertTrue(describe(byDates).matches(".*\\[至\\] \\[查询\\].*"));
        // Clears earlier toasts so the wait below can only be met by the reply to this query.
        ShadowToast.reset();
        byDates.findViewById(R.id.inquire_layout).performClick();
        until(() -> "请选择正确的查询时间".equals(ShadowToast.getTextOfLatestToast()));
        // The backend's lock is held while its log is read; the last entry is the incomeInfo query
        // from this click, and its "enddate=," shows that the end date went out empty.
        synchronized (backend) {
            String asked = backend.log.get(backend.log.size() - 1);
            assertTrue(asked, asked.startsWith("/api/incomeInfo ") && asked.contains("enddate=,"));
        }
    }

    @Test
    public void accountFlowsByTabAndByDates() throws Exception {
        WaterAccountDetailActivity flows = partnerOpens(WaterAccountDetailActivity.class);
        // Totals arrive first; the 128.0 row is awaited separately because the list loads after
        // the header figures.
        until(() -> describe(flows).contains("[总流水] [256.5] [本月流水] [86.5]"));
        until(() -> describe(flows).contains("128.0"));
        flows.findViewById(R.id.tv_top_right).performClick();
        WaterAccountDIYActivity byDates = next();
        // The query uses the screen's default dates unchanged, which take in 86.5 but not 128.0.
        byDates.findViewById(R.id.inquire_layout).performClick();
        until(() -> describe(byDates).contains("86.5"));
        assertFalse(describe(byDates).contains("128.0"));
    }

    /** Picks the day this many days from today in the date picker that the layout opens. */
    private static void pick(android.app.Activity screen, int layout, int days) {
        screen.findViewById(layout).performClick();
        // The tap opens a DatePickerDialog, which Robolectric records as the latest dialog.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        // Calendar.add carries across month and year ends, so -50 from an early day of a month
        // lands correctly in an earlier month.
        day.add(Calendar.DAY_OF_MONTH, days);
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // Pressing the positive button is what fires the screen's date callback; updateDate alone
        // only moves the picker.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets 16 ms pass so the screen's reaction to the chosen date is in place before the
        // caller reads it.
        passTime(java.time.Duration.ofMillis(16));
    }

    @Test
    public void rankingOpensAPartnersHomeWhereTheWeChatIdIsBoughtWithPoints() throws Exception {
        XMKHotPersonActivity ranking = partnerOpens(XMKHotPersonActivity.class);
        until(() -> describe(ranking).contains("李强"));
        // Row 0 holds the user's own rank, 3 with 12 signings, so the ranked partners start at
        // list position 1.
        assertTrue(describe(ranking).contains("[我的当前排名:3] [, 签约12家] [1] [王芳]"));
        // Position 1 is the first ranked partner, whose home opens next.
        list(ranking).performItemClick(null, 1, 1);
        XMKPartnerHomeActivity home = next();
        until(() -> describe(home).contains("王芳的主页"));
        assertTrue(describe(home).contains("[￥5200.00] [￥3000.00] [￥1200.00]"));
        // The WeChat id stays hidden until it is paid for.
        assertFalse(describe(home).contains("wangfang88"));

        home.findViewById(R.id.btn_askfor_wx).performClick();
        android.app.Dialog ask = ShadowDialog.getLatestDialog();
        // The confirm dialog states the price of 50 points.
        assertTrue(AppRun.texts(ask.getWindow().getDecorView()).contains("付费50积分索要他的微信号?"));
        ask.getWindow().findViewById(R.id.tv_alert_confirm).performClick();
        until(() -> describe(home).contains("wangfang88"));
        // The user's points go from 1280 to 1230, the 50-point price.
        assertEquals(1230, backend.data.getJSONArray("users").getJSONObject(0).getIntValue("integral"));
    }

    @Test
    public void weChatIdRefusedWithoutEnoughPoints() throws Exception {
        XMKHotPersonActivity ranking = partnerOpens(XMKHotPersonActivity.class);
        // The price is raised to 5000, above the user's 1280 points, before the home is opened.
        backend.data.put("xmk_wechat_price", 5000);
        until(() -> describe(ranking).contains("陈静"));
        // Position 2 is the second ranked partner.
        list(ranking).performItemClick(null, 2, 2);
        XMKPartnerHomeActivity home = next();
        until(() -> describe(home).contains("陈静的主页"));
        home.findViewById(R.id.btn_askfor_wx).performClick();
        ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.tv_alert_confirm).performClick();
        // The refusal shows up in a new dialog rather than a toast, so the latest dialog's texts
        // are polled.
        until(() -> AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("积分不足"));
        // A refused request leaves the 1280 points untouched.
        assertEquals(1280, backend.data.getJSONArray("users").getJSONObject(0).getIntValue("integral"));
    }

    @Test
    public void partnersAgreeToOneExchangeAndRefuseTheNext() throws Exception {
        XMKMyPartnerActivity partners = partnerOpens(XMKMyPartnerActivity.class);
        until(() -> describe(partners).contains("李强"));
        assertTrue(describe(partners).contains("王芳想和你交换创客信息"));
        // Agreeing removes the first request at once, and the second one takes its place in the
        // same view.
        partners.findViewById(R.id.tv_apply_agree).performClick();
        assertTrue(describe(partners).contains("陈静想和你交换创客信息"));
        partners.findViewById(R.id.tv_apply_disagree).performClick();
        // After refusing the second request no exchange request is left on the screen.
        assertFalse(describe(partners).contains("交换创客信息"));
        // The server handles both answers asynchronously: the refused apply reaches status 2 and
        // the agreed one adds a second friend pair.
        until(() -> backend.data.getJSONArray("xmk_applies").getJSONObject(1).getIntValue("status") == 2
                && backend.data.getJSONArray("xmk_friends").size() == 2);
        JSONObject pair = backend.data.getJSONArray("xmk_friends").getJSONObject(1);
        assertEquals("30001", pair.getString("friend"));
        assertEquals(2, backend.data.getJSONArray("xmk_applies").getJSONObject(1).getIntValue("status"));

        // Position 1 opens the first partner in the list, and the home shows that partner's WeChat
        // id without any points being paid.
        list(partners).performItemClick(null, 1, 1);
        XMKPartnerHomeActivity home = next();
        until(() -> describe(home).contains("李强的主页"));
        assertTrue(describe(home).contains("liqiang_sz"));
    }

    /** The user taps the list's "查看更多" foot, which asks for the next page. */
    private static void loadMore(ListView list, int footsAfter) {
        // The foot is counted from the end: with footsAfter 1 and 5 rows, row 3 is tapped; getView
        // builds that row so its click listener fires.
        list.getAdapter().getView(list.getAdapter().getCount() - 1 - footsAfter, null, list).performClick();
    }

    /** A user who is not yet a partner goes from the Me tab through the introduction and the tutors to the purchase. */
    private static XMKBuySaasActivity toThePurchase() throws Exception {
        MainActivity main = home();
        // Logs in as a second user who is not yet a partner; returnTo brings the main screen back
        // on top.
        assertNull(login("13922224567", "abc12345"));
        returnTo(main);
        // Tab 2 is the Me tab, hosted as a child activity, so the screen is taken from the local
        // activity manager.
        main.getTabHost().setCurrentTab(2);
        MeFramActivity me = (MeFramActivity) main.getLocalActivityManager().getCurrentActivity();
        // Waits for the partner-mark request as well, since the Me tab's partner entry depends on
        // it.
        until(() -> describe(me).contains("阿杰") && served("/api/getXmerMark"));
        me.findViewById(R.id.rl_xm_custome).performClick();
        XMKGuideActivity guide = next();
        // The introduction's WebView is added at runtime as the container's first child.
        android.webkit.WebView intro = (android.webkit.WebView) ((android.view.ViewGroup) guide.findViewById(R.id.webview_container)).getChildAt(0);
        assertEquals("http://service.example/api/xmerIndex", org.robolectric.Shadows.shadowOf(intro).getLastLoadedUrl());
        guide.findViewById(R.id.btn_go_xmkpay).performClick();

        FindTutorActivity tutors = next();
        until(() -> describe(tutors).contains("王芳"));
        assertTrue(describe(tutors).contains("[1] [王芳] [5200.0] [20] [0] [2] [陈静]"));
        View buy = tutors.findViewById(R.id.find_tutor_jump);
        // The buy button stays hidden until the tutor list has been paged further.
        assertNotEquals(View.VISIBLE, buy.getVisibility());
        // One row follows the load-more foot in this list, so footsAfter is 1.
        loadMore(list(tutors), 1);
        until(() -> buy.getVisibility() == View.VISIBLE);
        buy.performClick();
        XMKBuySaasActivity purchase = next();
        until(() -> describe(purchase).contains("认购5套软件每套优惠880元"));
        return purchase;
    }

    @Test
    public void becomingAPartnerPaysForASaasPackage() throws Exception {
        XMKBuySaasActivity purchase = toThePurchase();
        assertTrue(describe(purchase).contains("[成为寻蜜客] [1] [套] [￥1980元] [7.7折] [原价:2580元] [20%的寻蜜客的选择] [3]"));
        android.widget.GridView packages = (android.widget.GridView) purchase.findViewById(R.id.gv_saas_package);
        // Grid position 1 is the 3-set package, which the order amount below confirms.
        packages.performItemClick(null, 1, 1);
        // the buyer pays the order in the pay client, and the payment reaches the pay server
        SecuerPayManager.markPaid("out_trade_no=\"S10000001\"&total_fee=\"5400\"&subject=\"认购3套软件\"");
        purchase.findViewById(R.id.ll_layout_alipay).performClick();
        until(() -> served("/pay/unified_order/prepare"));
        JSONObject order = backend.data.getJSONArray("xmk_saas_orders").getJSONObject(0);
        // The prepared order carries 5400, the total for the chosen 3 sets.
        assertEquals("5400", order.getString("amount"));
        // Setting ispay to 2 marks the order paid on the server, which the paying screen keeps
        // asking about.
        order.put("ispay", 2);
        until(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        XMKSaasPayIngActivity paying = next();
        // the pay result is asked for until it is paid; the success page follows 3 s later
        until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        XMKPaySuccessActivity paid = next();
        // The second user is now marked as having bought.
        assertEquals(1, backend.data.getJSONArray("users").getJSONObject(1).getIntValue("isbuy"));
        paid.findViewById(R.id.btn_complete_info).performClick();
        XMKCompletInfoActivity profile = next();
        fillProfile(profile, "阿杰", "ajie@mail.example", "ajie_wx");
        profile.findViewById(R.id.btn_complet_info).performClick();
        until(() -> "资料修改成功!".equals(ShadowToast.getTextOfLatestToast()));
        // Saving a complete profile sends the user on to the find-guest home.
        assertEquals(FindGuestActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // The new partner is the fifth entry, appended after the four already in the data.
        JSONObject partner = backend.data.getJSONArray("xmk_partners").getJSONObject(4);
        assertEquals("阿杰 ajie@mail.example ajie_wx", partner.getString("name") + " " + partner.getString("email") + " " + partner.getString("wechatno"));
        // The avatar URL starts with the upload path and the user's id; the rest of the name is
        // not fixed.
        assertTrue(partner.getString("avatar").startsWith("http://upload.service.example/avatar/20002_"));
        assertEquals(1, backend.data.getJSONArray("users").getJSONObject(1).getIntValue("isinfointact"));
    }

    /** The head photo is picked from the gallery and cropped, then each field is typed on its own edit screen. */
    private static void fillProfile(XMKCompletInfoActivity profile, String name, String email, String wx) throws Exception {
        profile.findViewById(R.id.iv_head).performClick();
        profile.findViewById(R.id.get_photo_gallery).performClick();
        Intent gallery = shadowOf(profile).getNextStartedActivityForResult().intent;
        // The gallery result carries a content URI; the screen answers it by asking for a crop.
        shadowOf(profile).receiveResult(gallery, android.app.Activity.RESULT_OK, new Intent().setData(android.net.Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(profile).getNextStartedActivityForResult().intent;
        // The crop result below carries no data, so the cropped image is written beforehand to the
        // path the screen reads.
        java.io.File head = new java.io.File(com.norvarex.consumer.view.widget.PickPhotoView.imageurl);
        head.getParentFile().mkdirs();
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(head)) {
            // A 30×30 JPEG is enough for the screen to load and upload a head photo.
            android.graphics.Bitmap.createBitmap(30, 30, android.graphics.Bitmap.Config.RGB_565).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(profile).receiveResult(crop, android.app.Activity.RESULT_OK, null);
        // The upload prompt is hidden once the photo has been uploaded, which must finish before
        // the fields are edited.
        until(() -> profile.findViewById(R.id.tv_click_upload).getVisibility() == View.INVISIBLE);
        int[] rows = {R.id.ll_update_name, R.id.ll_update_email, R.id.ll_update_wx};
        int[] fields = {R.id.et_name, R.id.et_email, R.id.et_wx};
        String[] values = {name, email, wx};
        // rows, fields and values are matched by index: row i opens an edit screen that has field
        // i and takes value i.
        for (int i = 0; i < 3; i++) {
            profile.findViewById(rows[i]).performClick();
            org.robolectric.shadows.ShadowActivity.IntentForResult edit = shadowOf(profile).getNextStartedActivityForResult();
            // The edit screen is launched from the intent the row asked for, so it receives the
            // same extras.
            XMKUpdateInfoActivity field = launch(edit.intent);
            ((android.widget.EditText) field.findViewById(fields[i])).setText(values[i]);
            field.findViewById(R.id.btn_update_info).performClick();
            // The edit screen's own result is handed back, so whatever it sets is what the profile
            // screen receives.
            shadowOf(profile).receiveResult(edit.intent, shadowOf(field).getResultCode(), shadowOf(field).getResultIntent());
        }
    }

    @Test
    public void profileChecksItsFields() throws Exception {
        XMKCompletInfoActivity profile = partnerOpens(XMKCompletInfoActivity.class);
        // The checks run in a fixed order: the head photo is checked before any field.
        profile.findViewById(R.id.btn_complet_info).performClick();
        assertEquals("请选择头像", ShadowToast.getTextOfLatestToast());
        // With a photo but an empty name, the name check comes next.
        fillProfile(profile, "", "lin@mail", "xiaolin_gz");
        profile.findViewById(R.id.btn_complet_info).performClick();
        assertEquals("请输入姓名！", ShadowToast.getTextOfLatestToast());
        // "lin@mail" has no dot after the @, so only the email check is left to fail.
        fillProfile(profile, "小林", "lin@mail", "xiaolin_gz");
        profile.findViewById(R.id.btn_complet_info).performClick();
        assertEquals("邮箱格式不正确!", ShadowToast.getTextOfLatestToast());

        profile.findViewById(R.id.ll_update_name).performClick();
        XMKUpdateInfoActivity name = launch(shadowOf(profile).getNextStartedActivityForResult().intent);
        ((android.widget.EditText) name.findViewById(R.id.et_name)).setText("一个很长很长很长很长的名字");
        name.findViewById(R.id.btn_update_info).performClick();
        assertEquals("名字不能超过10个字", ShadowToast.getTextOfLatestToast());
        // A refused name keeps the edit screen open, and nothing reaches editXmerInfo.
        assertFalse(name.isFinishing());
        assertFalse(served("/api/editXmerInfo"));
    }

    @Test
    public void aWeChatPaymentLeftInWeChatShowsTheFailure() throws Exception {
        XMKBuySaasActivity purchase = toThePurchase();
        purchase.findViewById(R.id.ll_layout_wx_pay).performClick();
        // Waits until a screen has been started, which happens after the WeChat pay request is
        // sent.
        until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        java.util.List<com.tencent.mm.sdk.modelpay.PayReq> sent = com.tencent.mm.sdk.openapi.WXAPIFactory.sentPayReqs();
        // The prepay id is "wx" followed by the order number.
        assertEquals("wxS10000001", sent.get(sent.size() - 1).prepayId);
        XMKSaasPayIngActivity paying = next();
        // Coming back from WeChat without paying shows a toast and then the failure screen.
        assertEquals("退出微信支付", ShadowToast.getTextOfLatestToast());
        assertTrue(next() instanceof XMKPayFailActivity);
        // The order's ispay stays at 1.
        assertEquals(1, backend.data.getJSONArray("xmk_saas_orders").getJSONObject(0).getIntValue("ispay"));
    }

    @Test
    public void anUnpaidPurchaseShowsTheFailureAndPaysAgain() throws Exception {
        XMKBuySaasActivity purchase = toThePurchase();
        // Without a grid tap the default package is ordered, and nothing marks it paid, so the
        // purchase screen finishes and the failure screen follows.
        purchase.findViewById(R.id.ll_layout_alipay).performClick();
        until(() -> purchase.isFinishing());
        XMKPayFailActivity failed = next();
        assertEquals(1, backend.data.getJSONArray("xmk_saas_orders").getJSONObject(0).getIntValue("ispay"));
        // The default package costs 8500.
        assertEquals("8500", backend.data.getJSONArray("xmk_saas_orders").getJSONObject(0).getString("amount"));
        // Paying again starts a new purchase screen.
        failed.findViewById(R.id.btn_saas_repay).performClick();
        assertTrue(next() instanceof XMKBuySaasActivity);
    }

    @Test
    public void discountSettingSteppedAndReturned() throws Exception {
        // The discount is passed as 8.56, which the screen shows rounded as 86%.
        Intent fromSigning = new Intent(RuntimeEnvironment.getApplication(), DiscountSettingActivity.class).putExtra("data", 8.56);
        DiscountSettingActivity discount = launch(fromSigning);
        assertTrue(describe(discount).contains("[当前折扣：] [86％] [新折扣：] [86％]"));
        // The add button steps the new discount by one point, from 86% to 87%.
        discount.findViewById(R.id.latest_add_tv).performClick();
        assertTrue(describe(discount).contains("[新折扣：] [87％]"));
        android.widget.SeekBar bar = (android.widget.SeekBar) discount.findViewById(R.id.seek_bar);
        bar.setProgress(95);
        // At 95 the add button no longer raises the value, so 95 is the top.
        discount.findViewById(R.id.latest_add_tv).performClick();
        assertEquals(95, bar.getProgress());
        discount.findViewById(R.id.tv_top_right).performClick();
        assertTrue(discount.isFinishing());
        // The new discount goes back as progress divided by ten: 95 gives 9.5.
        assertEquals(9.5, shadowOf(discount).getResultIntent().getDoubleExtra("data", 0), 0);
    }

    /** Nothing in the code starts the partner withdrawal; it is opened as its siblings open it (ctrler.jumpTo). */
    @Test
    public void partnerWithdrawalGoesToTheBoundCard() throws Exception {
        XMKWithDrawAtivity withdraw = partnerOpens(XMKWithDrawAtivity.class);
        until(() -> describe(withdraw).contains("工商银行") && describe(withdraw).contains("本次最多可提取"));
        // Each case pairs an input with the toast it must produce: empty, zero, above the 56.5
        // available, and the 2-yuan minimum that the amount must exceed.
        String[][] cases = {{"", "请输入提现金额"}, {"0", "输入的提现金额不正确"}, {"60", "您该项可提现56.5元"}, {"2", "提现金额必须大于2元"}};
        for (String[] c : cases) {
            ((android.widget.EditText) withdraw.findViewById(R.id.withdrawal_balance)).setText(c[0]);
            withdraw.findViewById(R.id.next).performClick();
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
        }
        ((android.widget.EditText) withdraw.findViewById(R.id.withdrawal_balance)).setText("30");
        withdraw.findViewById(R.id.next).performClick();
        // the dialog's "确定" is its dialog_cancel button
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel).performClick();
        XMKWithdraawalDataActivity confirm = next();
        // The confirm screen shows the amount with two decimals and the bound bank.
        assertTrue(describe(confirm).contains("[￥30.00]") && describe(confirm).contains("工商银行"));
        // a withdrawal the server refuses shows its reason and no success
        account().put("profit", 20);
        confirm.findViewById(R.id.withdrawal_ensure).performClick();
        until(() -> "账号余额高于50元方可转出".equals(ShadowToast.getTextOfLatestToast()));
        // A refusal shows no success dialog.
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.me_tx_btn));
        account().put("profit", 320.5);
        confirm.findViewById(R.id.withdrawal_ensure).performClick();
        until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.me_tx_btn) != null);
        // With the profit back at 320.5, withdrawing 30 leaves 290.5.
        assertEquals(290.5, account().getDoubleValue("profit"), 0.001);
        // The balance record names the bound bank as the place the money went.
        assertEquals("提现到工商银行", backend.data.getJSONArray("xmk_balances").getJSONObject(0).getString("desc"));
    }
}
