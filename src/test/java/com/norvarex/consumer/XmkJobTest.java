package com.norvarex.consumer;

import static com.norvarex.consumer.AppRun.*;
import static org.junit.Assert.*;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.norvarex.consumer.view.activity.UserLoginActivity;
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
        newProcess();
    }

    /** The partner logs in; the screens open as FindGuestActivity starts them (ctrler.jumpTo). */
    private static <T extends android.app.Activity> T partnerOpens(Class<T> screen) throws Exception {
        assertNull(login("13800138001", "xm123456"));
        return launch(new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    private static ListView list(android.app.Activity screen) {
        return ((CustomListView) screen.findViewById(R.id.list_view)).getListView();
    }

    private static JSONObject account() {
        return backend.data.getJSONArray("xmk_accounts").getJSONObject(0);
    }

    @Test
    public void incomeShowsAmountsAndDetailAndTransfersOut() throws Exception {
        MyBalanceActivity income = partnerOpens(MyBalanceActivity.class);
        until(() -> describe(income).contains("¥1860.5"));
        assertTrue(describe(income).contains("[¥ 320.5] [¥ 1200] [¥ 340]"));

        income.findViewById(R.id.total_amount_layout).performClick();
        MyBalanceDetailActivity detail = next();
        until(() -> describe(detail).contains("商户流水分成") && describe(detail).contains("800.0"));
        detail.findViewById(R.id.first_three_months_tv).performClick();
        assertEquals(1, ((ViewPager) detail.findViewById(R.id.view_pager)).getCurrentItem());

        income.findViewById(R.id.zhuanchu_layout).performClick();
        until(() -> "转出成功".equals(ShadowToast.getTextOfLatestToast()) && describe(income).contains("[¥ 0] [¥ 1520.5]"));
        assertEquals(0, account().getDoubleValue("profit"), 0);
        assertEquals(-320.5, backend.data.getJSONArray("xmk_balances").getJSONObject(0).getDoubleValue("amount"), 0);
        // nothing left to transfer: the button is off and says why
        assertFalse(income.findViewById(R.id.zhuanchu_layout).isEnabled());
        assertTrue(describe(income).contains("账号余额高于50元方可转出"));
    }

    @Test
    public void transferOutUnderTheLeastIsRefusedByTheServer() throws Exception {
        MyBalanceActivity income = partnerOpens(MyBalanceActivity.class);
        until(() -> describe(income).contains("¥1860.5"));
        account().put("profit", 20);
        income.findViewById(R.id.zhuanchu_layout).performClick();
        until(() -> "账号余额高于50元方可转出".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(20, account().getDoubleValue("profit"), 0);
    }

    @Test
    public void withoutLoginTheIncomeScreenSendsToLogin() throws Exception {
        launch(new Intent(RuntimeEnvironment.getApplication(), MyBalanceActivity.class));
        until(() -> served("/api/balanceInfo"));
        until(() -> "登录过期，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(next() instanceof UserLoginActivity);
    }

    @Test
    public void depositsListTheSignedSellers() throws Exception {
        DepositDetailActivity deposits = partnerOpens(DepositDetailActivity.class);
        until(() -> list(deposits).getAdapter() != null && list(deposits).getAdapter().getCount() > 2);
        assertTrue(describe(deposits).matches(".*\\[川味小馆\\] \\[[-0-9 :]+\\] \\[300.0\\] \\[返还中\\] \\[粤香楼茶餐厅\\] \\[[-0-9 :]+\\] \\[500.0\\] \\[成功\\].*"));
    }

    @Test
    public void softwareSalesByTabAndByDates() throws Exception {
        TotalIncomeActivity sales = partnerOpens(TotalIncomeActivity.class);
        ViewPager pager = (ViewPager) sales.findViewById(R.id.view_pager);
        until(() -> describe(sales).contains("[总收入] [600.0] [本月收入] [300.0]"));
        assertEquals(TotalIncomeActivity.TOTALINCOME, pager.getCurrentItem());
        until(() -> describe(sales).contains("茶颜小铺签约"));
        sales.findViewById(R.id.mouthincome_layout).performClick();
        assertEquals(TotalIncomeActivity.MOUTHINCOME, pager.getCurrentItem());

        sales.findViewById(R.id.tv_top_right).performClick();
        TotalIncomeDIYActivity byDates = next();
        pick(byDates, R.id.total_income_diy_start_layout, -50);
        byDates.findViewById(R.id.inquire_layout).performClick();
        until(() -> describe(byDates).contains("川味小馆签约"));
        assertTrue(describe(byDates).contains("粤香楼茶餐厅签约"));
        assertFalse(describe(byDates).contains("茶颜小铺签约"));

        // a start after the end: the end is cleared and the server refuses the range
        pick(byDates, R.id.total_income_diy_end_layout, -10);
        pick(byDates, R.id.total_income_diy_start_layout, -5);
        assertTrue(describe(byDates).matches(".*\\[至\\] \\[查询\\].*"));
        ShadowToast.reset();
        byDates.findViewById(R.id.inquire_layout).performClick();
        until(() -> "请选择正确的查询时间".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void accountFlowsByTabAndByDates() throws Exception {
        WaterAccountDetailActivity flows = partnerOpens(WaterAccountDetailActivity.class);
        until(() -> describe(flows).contains("[总流水] [256.5] [本月流水] [86.5]"));
        until(() -> describe(flows).contains("128.0"));
        flows.findViewById(R.id.tv_top_right).performClick();
        WaterAccountDIYActivity byDates = next();
        byDates.findViewById(R.id.inquire_layout).performClick();
        until(() -> describe(byDates).contains("86.5"));
        assertFalse(describe(byDates).contains("128.0"));
    }

    /** Picks the day this many days from today in the date picker that the layout opens. */
    private static void pick(android.app.Activity screen, int layout, int days) {
        screen.findViewById(layout).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        passTime(java.time.Duration.ofMillis(16));
    }

    @Test
    public void rankingOpensAPartnersHomeWhereTheWeChatIdIsBoughtWithPoints() throws Exception {
        XMKHotPersonActivity ranking = partnerOpens(XMKHotPersonActivity.class);
        until(() -> describe(ranking).contains("李强"));
        assertTrue(describe(ranking).contains("[我的当前排名:3] [, 签约12家] [1] [王芳]"));
        list(ranking).performItemClick(null, 1, 1);
        XMKPartnerHomeActivity home = next();
        until(() -> describe(home).contains("王芳的主页"));
        assertTrue(describe(home).contains("[￥5200.00] [￥3000.00] [￥1200.00]"));
        assertFalse(describe(home).contains("wangfang88"));

        home.findViewById(R.id.btn_askfor_wx).performClick();
        android.app.Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(AppRun.texts(ask.getWindow().getDecorView()).contains("付费50积分索要他的微信号?"));
        ask.getWindow().findViewById(R.id.tv_alert_confirm).performClick();
        until(() -> describe(home).contains("wangfang88"));
        assertEquals(1230, backend.data.getJSONArray("users").getJSONObject(0).getIntValue("integral"));
    }

    @Test
    public void weChatIdRefusedWithoutEnoughPoints() throws Exception {
        XMKHotPersonActivity ranking = partnerOpens(XMKHotPersonActivity.class);
        backend.data.put("xmk_wechat_price", 5000);
        until(() -> describe(ranking).contains("陈静"));
        list(ranking).performItemClick(null, 2, 2);
        XMKPartnerHomeActivity home = next();
        until(() -> describe(home).contains("陈静的主页"));
        home.findViewById(R.id.btn_askfor_wx).performClick();
        ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.tv_alert_confirm).performClick();
        until(() -> AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("积分不足"));
        assertEquals(1280, backend.data.getJSONArray("users").getJSONObject(0).getIntValue("integral"));
    }

    @Test
    public void partnersAgreeToOneExchangeAndRefuseTheNext() throws Exception {
        XMKMyPartnerActivity partners = partnerOpens(XMKMyPartnerActivity.class);
        until(() -> describe(partners).contains("李强"));
        assertTrue(describe(partners).contains("王芳想和你交换创客信息"));
        partners.findViewById(R.id.tv_apply_agree).performClick();
        assertTrue(describe(partners).contains("陈静想和你交换创客信息"));
        partners.findViewById(R.id.tv_apply_disagree).performClick();
        assertFalse(describe(partners).contains("交换创客信息"));
        until(() -> backend.log.stream().filter(l -> l.startsWith("/api/handleCK ")).count() == 2);
        JSONObject pair = backend.data.getJSONArray("xmk_friends").getJSONObject(1);
        assertEquals("30001", pair.getString("friend"));
        assertEquals(2, backend.data.getJSONArray("xmk_applies").getJSONObject(1).getIntValue("status"));

        list(partners).performItemClick(null, 1, 1);
        XMKPartnerHomeActivity home = next();
        until(() -> describe(home).contains("李强的主页"));
        assertTrue(describe(home).contains("liqiang_sz"));
    }
}
