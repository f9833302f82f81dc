/*
 * Exercises the find-guest (partner) screens under Robolectric against backend.data, signed in
 * with the same test account each time. Most tests launch a screen directly through intent(...)
 * instead of navigating from the app's home. They click or feed activity results into it, then
 * wait with until(...) for the screen's describe text, a toast, a served request path or a changed
 * backend record. Money flows stub the payment SDKs through SecuerPayManager.markPaid and
 * WXAPIFactory.markPaid/sentPayReqs. Whether a payment completes is then decided by the ispay
 * field the test writes into the backend's order records. Photo steps reuse SignMerchantJobTest's
 * media provider and photograph helper.
 */
package com.norvarex.consumer;

import static com.norvarex.consumer.AppRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.norvarex.consumer.view.activity.MainActivity;
import com.norvarex.consumer.view.activity.xmk.FindGuestAchieveActivity;
import com.norvarex.consumer.view.activity.xmk.FindGuestActivity;
import com.norvarex.consumer.view.activity.xmk.FindGuestHowGoodActivity;
import com.norvarex.consumer.view.activity.xmk.FindGuestInvitationActivity;
import com.norvarex.consumer.view.activity.xmk.FindGuestMakerActivity;
import com.norvarex.consumer.view.activity.xmk.FindGuestMaterialChooseActivity;
import com.norvarex.consumer.pay.SecuerPayManager;
import com.norvarex.consumer.wxapi.MaterialPayIngActivity;
import com.norvarex.consumer.wxapi.MaterialPaySuccessActivity;
import com.norvarex.consumer.view.activity.xmk.FindGuestPersonalInfoActivity;
import com.norvarex.consumer.view.activity.xmk.FindGuestRelieveActivity;
import com.norvarex.consumer.view.activity.xmk.XMKUpdateInfoActivity;
import com.norvarex.consumer.view.activity.xmk.FindGuestShopActivity;
import com.norvarex.consumer.view.activity.xmk.FindGuestShopDetailActivity;
import com.norvarex.consumer.view.activity.xmk.FindGuestShopEditActivity;
import com.norvarex.consumer.view.customui.EditTextLayout;
import com.norvarex.consumer.view.activity.xmk.FindGuestStageActiveActivity;
import com.norvarex.consumer.view.activity.xmk.FindGuestStageActiveDetailActivity;
import com.norvarex.consumer.view.activity.xmk.FindGuestStageActivity;
import com.norvarex.consumer.view.activity.xmk.FindGuestStageOtherActivity;
import com.norvarex.consumer.view.activity.xmk.FindGuestStageWhatActivity;
import com.norvarex.consumer.xmk.base.ui.CustomListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.alibaba.fastjson.JSONObject;

/**
 * The find-guest jobs: the partner's home, the sellers signed, stations and activities, the
 * partner's data, and materials, against the backend stand-in, signed in as partner 20001.
 */
@RunWith(RobolectricTestRunner.class)
public class FindGuestJobTest {

    @Before
    public void start() throws Exception {
        newProcess();
    }

    private static Intent intent(Class<?> screen) {
        // An explicit intent on the application context lets a test open any of these screens
        // without the steps that normally lead to it.
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    @Test
    public void homeShowsThePartnersFiguresAndOpensMyShops() throws Exception {
        assertNull(login("13800138001", "xm123456"));
        FindGuestActivity home = launch(intent(FindGuestActivity.class));
        // The SaaS stock text is the last part of the home to fill, so waiting for it means the
        // figures below are in place.
        until(() -> describe(home).contains("剩余2套/10套"));
        String shown = describe(home);
        System.out.println(shown);
        assertTrue(shown, shown.contains("铜牌寻蜜客") && shown.contains("¥420.00") && shown.contains("¥860.50") && shown.contains("¥15230.00"));
        assertEquals("5家", ((TextView) home.findViewById(R.id.findguest_main_myshop_tv)).getHint().toString());
        assertEquals("2人", ((TextView) home.findViewById(R.id.findguest_main_myfriend_tv)).getHint().toString());
        // The levels request follows the home's load and is checked separately.
        until(() -> served("/api/xmerLevel"));

        home.findViewById(R.id.findguest_main_myshop_re).performClick();
        FindGuestShopActivity shops = next();
        ListView list = (ListView) shops.findViewById(R.id.findguest_shop_list);
        until(() -> list.getAdapter() != null && describe(shops).contains("老街牛肉面"));
        String rows = describe(shops);
        System.out.println(rows);
        // The default filter lists online and not-yet-online shops but leaves out shops under
        // review.
        assertTrue(rows, rows.contains("粤香楼茶餐厅") && rows.contains("签约折扣：8.5折") && rows.contains("总流水：12800.00元")
                && rows.contains("店铺状态：未上线") && !rows.contains("花城花店"));

        shops.findViewById(R.id.fg_shop_review).performClick();
        until(() -> describe(shops).contains("花城花店"));
        assertFalse(describe(shops).contains("粤香楼茶餐厅"));

        shops.findViewById(R.id.fg_shop_online).performClick();
        until(() -> describe(shops).contains("粤香楼茶餐厅"));
        // Positions count header views, so headers + 1 is the second data row. The same number is
        // passed as position and id.
        int row = list.getHeaderViewsCount() + 1;
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        FindGuestShopDetailActivity detail = next();
        until(() -> describe(detail).contains("邀请好友来消费"));
        String seller = describe(detail);
        System.out.println(seller);
        assertTrue(seller, seller.contains("粤香楼茶餐厅") && seller.contains("广东省广州市天河区体育西路12号") && seller.contains("陈老板:13700001111")
                && seller.contains("早茶套餐"));
    }

    /** The partner server can't be reached: the home and the levels are each tried again, and each fails once. */
    @Test
    public void homeThatCannotBeReachedReportsEachFailureOnce() throws Exception {
        assertNull(login("13800138001", "xm123456"));
        // With the port closed, every partner request fails at connection.
        backend.listen(80, false); // nothing listens on the partner server's port
        try {
            launch(intent(FindGuestActivity.class));
            // It waits for two failures, then lets 1.5 s of real time pass, so that any further
            // retry would show as a third failure before the count is checked.
            until(() -> failures() >= 2);
            long settled = System.currentTimeMillis() + 1500;
            // This uses wall-clock time, not simulated time, because the requests fail on
            // background threads.
            until(() -> System.currentTimeMillis() > settled);
            assertEquals(2, failures());
        } finally {
            backend.listen(80, true);
        }
    }

    private static long failures() {
        // A failure is counted from each "info" log line that carries the fail marker.
        return org.robolectric.shadows.ShadowLog.getLogsForTag("info").stream().filter(l -> l.msg.contains("--fail ===----")).count();
    }

    /** The home's stations entry, a station, its activity (signed up for) and its activities by state. */
    @Test
    public void stationsListTheirActivitiesAndTakeASignUp() throws Exception {
        assertNull(login("13800138001", "xm123456"));
        FindGuestActivity home = launch(intent(FindGuestActivity.class));
        home.findViewById(R.id.findguest_main_near_re).performClick();
        FindGuestStageActivity stations = next();
        ListView list = ((CustomListView) stations.findViewById(R.id.list_view)).getListView();
        until(() -> describe(stations).contains("越秀驿站"));
        String shown = describe(stations);
        assertTrue(shown, shown.contains("天河驿站") && shown.contains("最新活动：商户签约技巧分享") && shown.contains("活动时间：2016-06-01 - 2016-06-02"));
        // The title's right button opens the screen that explains stations.
        stations.findViewById(R.id.tv_top_right).performClick();
        assertTrue(next() instanceof FindGuestStageWhatActivity);

        // Position 1 with no view opens a station.
        list.performItemClick(null, 1, 1);
        FindGuestStageOtherActivity station = next();
        until(() -> describe(station).contains("36家"));
        shown = describe(station);
        assertTrue(shown, shown.contains("天河驿站") && shown.contains("金牌驿站") && shown.contains("课程：商户签约技巧分享") && shown.contains("报名参与：1人"));

        station.findViewById(R.id.findguest_stageother_bt_re).performClick();
        FindGuestStageActiveDetailActivity activity = next();
        TextView button = (TextView) activity.findViewById(R.id.findguest_stage_detail_status);
        // The count of 1 must be shown before signing up, so that the change to 2 below is caused
        // by this click.
        until(() -> describe(activity).contains("已报名人数：1人"));
        assertEquals("报名中", button.getText().toString());
        button.performClick();
        until(() -> "已报名".equals(button.getText().toString()));
        System.out.println(describe(activity));
        assertTrue(describe(activity).contains("已报名人数：2人"));
        // The existing enrollment for activity 701 plus the new one make 2 records.
        assertEquals(2, backend.data.getJSONArray("xmk_enrollments").stream().filter(e -> "701".equals(((com.alibaba.fastjson.JSONObject) e).getString("activityid"))).count());

        station.findViewById(R.id.findguest_stageother_more_layout).performClick();
        FindGuestStageActiveActivity activities = next();
        until(() -> describe(activities).contains("新人培训"));
        // This filter removes 新人培训 from the list while keeping the activity signed up for, whose
        // count now reads 2.
        activities.findViewById(R.id.fg_stage_active_enter).performClick();
        until(() -> !describe(activities).contains("新人培训"));
        shown = describe(activities);
        System.out.println(describe(station) + "\n" + shown);
        assertTrue(shown, shown.contains("商户签约技巧分享") && shown.contains("报名参与：2人") && !shown.contains("周末地推"));
    }

    /** The home's avatar opens the partner's data; each edit is sent as one field; a bad e-mail is refused. */
    @Test
    public void personalInfoSendsEachEditAsOneField() throws Exception {
        assertNull(login("13800138001", "xm123456"));
        FindGuestActivity home = launch(intent(FindGuestActivity.class));
        until(() -> describe(home).contains("铜牌寻蜜客"));
        home.findViewById(R.id.findguest_main_head_photo).performClick();
        FindGuestPersonalInfoActivity info = next();
        until(() -> describe(info).contains("林小寻"));
        String shown = describe(info);
        System.out.println(shown);
        assertTrue(shown, shown.contains("铜牌寻蜜客") && shown.contains("男") && shown.contains("28") && shown.contains("lin@example.com")
                && shown.contains("13800138001") && shown.contains("linxiaoxun") && shown.contains("招商银行"));
        JSONObject xmer = (JSONObject) backend.data.getJSONArray("xmers").get(0);

        // each edit is waited for until its reply is shown, so a late reply can't come after the next edit's
        ShadowToast.reset();
        info.findViewById(R.id.fg_personal_info_name).performClick();
        Intent asked = shadowOf(info).getNextStartedActivity();
        assertEquals(XMKUpdateInfoActivity.class.getName(), asked.getComponent().getClassName());
        // The name edit returns with result code 1 and the e-mail edit below with 2, and the new
        // value comes back in tag_save_info.
        shadowOf(info).receiveResult(asked, 1, new Intent().putExtra("tag_save_info", "林寻"));
        until(() -> "林寻".equals(xmer.getString("name")) && ShadowToast.shownToastCount() == 1);
        assertTrue(describe(info).contains("林寻"));

        info.findViewById(R.id.fg_personal_info_sex).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.ia_gender_female).performClick();
        // The toast count was not reset after the name edit, so this second reply makes it 2.
        until(() -> xmer.getIntValue("sex") == 2 && ShadowToast.shownToastCount() == 2);

        ShadowToast.reset();
        info.findViewById(R.id.fg_personal_info_email).performClick();
        // The value has no @, so the screen refuses it and the backend keeps the old e-mail.
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivity(), 2, new Intent().putExtra("tag_save_info", "lin.example.com"));
        until(() -> "资料格式不正确".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals("lin@example.com", xmer.getString("email"));
    }

    /** Unbinding confirms only while its box is ticked, then leaves the programme for the home screen. */
    @Test
    public void relieveConfirmsOnlyWhileTicked() throws Exception {
        assertNull(login("13800138001", "xm123456"));
        FindGuestPersonalInfoActivity info = launch(intent(FindGuestPersonalInfoActivity.class).putExtra("achievement", "铜牌寻蜜客"));
        info.findViewById(R.id.fg_personal_info_relieve).performClick();
        FindGuestRelieveActivity relieve = next();
        android.widget.Button sure = (android.widget.Button) relieve.findViewById(R.id.btn_fg_relieve_srue);
        assertFalse(sure.isEnabled());
        android.widget.CheckBox ticked = (android.widget.CheckBox) relieve.findViewById(R.id.fg_relieve_ckb);
        // Ticking and unticking again must leave the button disabled, showing that its state
        // follows the box both ways.
        ticked.setChecked(true);
        ticked.setChecked(false);
        assertFalse(sure.isEnabled());
        ticked.setChecked(true);
        assertTrue(sure.isEnabled());
        // checkedPerformClick asserts the view can be clicked before clicking it, and returns the
        // click's result.
        assertTrue(shadowOf(sure).checkedPerformClick());
        until(() -> "成功解除".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // The home screen is started from the application context, so it is read there rather than
        // from the relieve screen.
        Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        JSONObject user = (JSONObject) backend.data.getJSONArray("users").get(0);
        // Unbinding clears the user's partner flag and records the unbinding.
        assertEquals(0, user.getIntValue("isxmer"));
        assertEquals(1, user.getIntValue("isrelieve"));
    }

    /** A personal partner's invite entry loads the share texts; the web pages load their addresses. */
    @Test
    public void invitationLoadsItsShareTextsAndPagesLoadTheirAddresses() throws Exception {
        assertNull(login("13800138001", "xm123456"));
        FindGuestActivity home = launch(intent(FindGuestActivity.class));
        // The invitation hint appears once the home has loaded the partner's kind, and only then
        // is the entry clicked.
        until(() -> "邀请分享".equals(String.valueOf(((TextView) home.findViewById(R.id.findguest_main_invitation)).getHint())));
        home.findViewById(R.id.findguest_main_invitation_re).performClick();
        FindGuestInvitationActivity invite = next();
        until(() -> served("/api/xmkShare"));
        assertTrue(describe(invite).contains("发送好友"));
        // Each web page is the first child of its container.
        android.webkit.WebView page = (android.webkit.WebView) ((android.view.ViewGroup) invite.findViewById(R.id.fg_invite_webview_container)).getChildAt(0);
        assertEquals("http://service.example/api/invitefriend", shadowOf(page).getLastLoadedUrl());

        FindGuestHowGoodActivity good = launch(intent(FindGuestHowGoodActivity.class));
        page = (android.webkit.WebView) ((android.view.ViewGroup) good.findViewById(R.id.fg_howgood_webview_container)).getChildAt(0);
        // The prefix check covers the page's address and its session token, and the query may go
        // on after it.
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().startsWith("http://service.example/api/excellentXmk?sessiontoken=5f3c9a7e2b8d4c16&"));
        assertTrue(describe(launch(intent(FindGuestAchieveActivity.class))).contains("我的成就"));
    }

    /** A maker is added by a registered user's phone; a malformed, unknown or taken phone is refused. */
    @Test
    public void makerIsAddedByPhone() throws Exception {
        // A toast is reset before each attempt, so the wait ends on that attempt's own message.
        // The three cases are a short number, an unregistered number and the signed-in partner's
        // own number.
        assertNull(login("13800138001", "xm123456"));
        FindGuestMakerActivity maker = launch(intent(FindGuestMakerActivity.class));
        android.widget.EditText phone = (android.widget.EditText) maker.findViewById(R.id.fg_maker_ed);
        String[][] refused = {{"1392222", "请输入正确手机号"}, {"13700009999", "该手机号还未注册"}, {"13800138001", "该用户已是寻蜜客"}};
        for (String[] wrong : refused) {
            ShadowToast.reset();
            phone.setText(wrong[0]);
            maker.findViewById(R.id.fg_maker_commmit).performClick();
            until(() -> ShadowToast.getLatestToast() != null);
            assertEquals(wrong[1], ShadowToast.getTextOfLatestToast());
        }
        assertFalse(maker.isFinishing());
        // Spaces around an accepted number are trimmed before it is sent.
        phone.setText(" 13922224567 ");
        maker.findViewById(R.id.fg_maker_commmit).performClick();
        until(maker::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // The newest partner record is the one added, linked to 20001 as its parent.
        JSONObject added = (JSONObject) backend.data.getJSONArray("xmers").get(backend.data.getJSONArray("xmers").size() - 1);
        assertEquals("20002", added.getString("uid"));
        assertEquals("20001", added.getString("parent"));
    }

    /** Orders the chosen materials of a signed seller and pays by Alipay: not paid until the test marks it paid. */
    @Test
    public void materialsAreOrderedAndPaid() throws Exception {
        assertNull(login("13800138001", "xm123456"));
        android.os.Bundle seller = new android.os.Bundle();
        seller.putInt("sellerid", 50001);
        FindGuestShopDetailActivity detail = launch(intent(FindGuestShopDetailActivity.class).putExtras(seller));
        until(() -> describe(detail).contains("申请物料"));
        detail.findViewById(R.id.fg_shop_de_material_tv).performClick();
        FindGuestMaterialChooseActivity choose = next();
        until(() -> describe(choose).contains("易拉宝"));
        // The list opens with a total of 15.0, and adding one item from the second data row raises
        // it to 23.5.
        assertTrue(describe(choose), describe(choose).contains("物料满200元包邮") && describe(choose).contains("总价：￥15.0"));
        ListView list = (ListView) choose.findViewById(R.id.list_view);
        list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list).findViewById(R.id.item_fg_material_add).performClick();
        assertTrue(describe(choose).contains("总价：￥23.5"));

        // Two orders are placed through the same pop-ups. Pay list position 1 is the Alipay path
        // described above.
        for (int order = 1; order <= 2; order++) {
            choose.findViewById(R.id.fg_material_buy).performClick();
            until(() -> choose.getWindow().getDecorView().findViewById(R.id.pop_fg_material_buy) != null);
            String pop = describe(choose);
            // The order total of 33.50 is 10.00 above the list's 23.5, with the order below the
            // 200 named in the banner.
            assertTrue(pop, pop.contains("订单总价：￥33.50") && pop.contains("广东省广州市天河区体育西路12号") && pop.contains("陈老板"));
            if (order == 2) {
                // Only the second order's trade number is marked paid, and it is marked before
                // that order is sent.
                SecuerPayManager.markPaid("out_trade_no=\"M100002\"&total_fee=\"33.50\"");
            }
            choose.getWindow().getDecorView().findViewById(R.id.pop_fg_material_buy).performClick();
            android.widget.PopupWindow pay = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            ListView types = (ListView) pay.getContentView().findViewById(R.id.lv_fresh_pay);
            types.performItemClick(null, 1, 1);
            int made = order;
            // Each round waits until the backend has answered as many pay requests as orders made
            // so far.
            until(() -> count("/api/materialpay") == made);
            passTime(java.time.Duration.ofSeconds(1));
        }
        JSONObject first = (JSONObject) backend.data.getJSONArray("xmk_material_orders").get(0);
        assertEquals("33.50", first.getString("amount"));
        // The first order was never marked, so it stays unpaid.
        assertEquals(0, first.getIntValue("ispay"));
        ((JSONObject) backend.data.getJSONArray("xmk_material_orders").get(1)).put("ispay", 1);
        until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        MaterialPayIngActivity paying = next();
        until(() -> "支付成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // Two seconds let the success path close both screens and open the success screen.
        passTime(java.time.Duration.ofSeconds(2));
        assertTrue(paying.isFinishing() && choose.isFinishing());
        assertTrue(next() instanceof MaterialPaySuccessActivity);
    }

    /** Pays for materials by WeChat: paid once the test marks the prepay id paid; an unmarked one is left unpaid. */
    @Test
    public void materialsArePaidByWeChatOnlyWhenMarked() throws Exception {
        assertNull(login("13800138001", "xm123456"));
        for (int order = 1; order <= 2; order++) {
            android.os.Bundle seller = new android.os.Bundle();
            // Here the seller id is a String, while materialsAreOrderedAndPaid passes an int. The
            // screen accepts both.
            seller.putString("sellerid", "50001");
            FindGuestMaterialChooseActivity choose = launch(intent(FindGuestMaterialChooseActivity.class).putExtras(seller));
            until(() -> describe(choose).contains("易拉宝"));
            choose.findViewById(R.id.fg_material_buy).performClick();
            until(() -> choose.getWindow().getDecorView().findViewById(R.id.pop_fg_material_buy) != null);
            choose.getWindow().getDecorView().findViewById(R.id.pop_fg_material_buy).performClick();
            ListView types = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_fresh_pay);
            if (order == 1) {
                // Only the first order's prepay id is marked paid, so the second round shows the
                // unpaid path.
                com.tencent.mm.sdk.openapi.WXAPIFactory.markPaid("prepay_M100001");
            }
            ShadowToast.reset();
            // Pay list position 0 is WeChat.
            types.performItemClick(null, 0, 0);
            int made = order;
            until(() -> com.tencent.mm.sdk.openapi.WXAPIFactory.sentPayReqs().size() == made);
            com.tencent.mm.sdk.modelpay.PayReq sent = com.tencent.mm.sdk.openapi.WXAPIFactory.sentPayReqs().get(order - 1);
            // The nth order gets prepay id prepay_M10000n, so rounds 1 and 2 expect ...1 and ...2.
            assertEquals("wx_stub_app prepay_M10000" + order, sent.appId + " " + sent.prepayId);
            MaterialPayIngActivity paying = next();
            if (order == 1) {
                // The paying screen stays open until the backend record reports the order paid.
                assertFalse(paying.isFinishing());
                ((JSONObject) backend.data.getJSONArray("xmk_material_orders").get(0)).put("ispay", 1);
                until(() -> "支付成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
                passTime(java.time.Duration.ofSeconds(2));
                assertTrue(paying.isFinishing() && choose.isFinishing());
                assertTrue(next() instanceof MaterialPaySuccessActivity);
            } else {
                assertEquals("退出微信支付", ShadowToast.getTextOfLatestToast());
                assertTrue(paying.isFinishing() && choose.isFinishing());
                JSONObject left = (JSONObject) backend.data.getJSONArray("xmk_material_orders").get(1);
                // The abandoned order keeps its payment type and stays unpaid.
                assertEquals("1000003 0", left.getString("paymenttype") + " " + left.getIntValue("ispay"));
            }
        }
    }

    /** Presses OK on the date or time picker that the screen shows. */
    private static void pick(android.app.Activity screen, String tag) throws Exception {
        // Both the fragment and its dialog must exist before OK is clicked, since the dialog is
        // created after the fragment is added.
        until(() -> screen.getFragmentManager().findFragmentByTag(tag) != null
                && ((android.app.DialogFragment) screen.getFragmentManager().findFragmentByTag(tag)).getDialog() != null);
        ((android.app.DialogFragment) screen.getFragmentManager().findFragmentByTag(tag)).getDialog()
                .findViewById(com.wdullaer.materialdatetimepicker.R.id.ok).performClick();
        // Half a second lets the picker close and the form take the picked value.
        passTime(java.time.Duration.ofMillis(500));
    }

    /** The form of a seller not yet submitted, from its page's invite button. */
    private static FindGuestShopEditActivity shopForm(int sellerid) throws Exception {
        android.os.Bundle seller = new android.os.Bundle();
        seller.putInt("sellerid", sellerid);
        FindGuestShopDetailActivity detail = launch(intent(FindGuestShopDetailActivity.class).putExtras(seller));
        // This hint is shown only for a seller not yet submitted, and the invite button then opens
        // the edit form.
        until(() -> describe(detail).contains("点击编辑信息补充资料并审核"));
        detail.findViewById(R.id.fg_shop_de_invite).performClick();
        return next();
    }

    /** The seller form refuses each missing field in turn; filled through its pickers it is saved; submitting needs the pictures. */
    @Test
    public void shopFormRefusesMissingFieldsThenSaves() throws Exception {
        assertNull(login("13800138001", "xm123456"));
        FindGuestShopEditActivity form = shopForm(50005);
        assertTrue(describe(form), describe(form).contains("小周水果店") && describe(form).contains("广东省广州市白云区"));

        // Each step is the expected message, the id name of the EditTextLayout to fill, and its
        // value. The id name is resolved at run time with getIdentifier.
        String[][] steps = {{"详细地址不能为空", "address_detail_layout", "石井大道8号"}, {"人均消费不能为空", "fg_shopedit_consume_layout", "30"},
                {"本店电话不能为空", "fg_shopedit_sphone_layout", "020-86660000"}};
        for (String[] step : steps) {
            ShadowToast.reset();
            form.findViewById(R.id.fg_shopedit_save).performClick();
            assertEquals(step[0], ShadowToast.getTextOfLatestToast());
            ((EditTextLayout) form.findViewById(form.getResources().getIdentifier(step[1], "id", form.getPackageName()))).setText(step[2]);
        }
        form.findViewById(R.id.fg_shopedit_save).performClick();
        assertEquals("请选择签约有效期", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.fg_shopedit_date_layout).performClick();
        pick(form, "DatePickerDialog");
        form.findViewById(R.id.fg_shopedit_save).performClick();
        assertEquals("请设置营业时间", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.fg_shopedit_time_layout).performClick();
        // The time picker is confirmed twice, once for the opening time and once for the closing
        // time, which the saved sdate joins as HH:mm-HH:mm.
        pick(form, "TimePickerDialog");
        pick(form, "TimePickerDialog");

        form.findViewById(R.id.fg_shopedit_type_layout).performClick();
        Intent asked = shadowOf(form).getNextStartedActivity();
        assertEquals("com.norvarex.consumer.view.activity.FirstMoreOptionsActivity", asked.getComponent().getClassName());
        // The type chooser's answer is read from result code 101 with type, tid and pid extras.
        shadowOf(form).receiveResult(asked, 101, new Intent().putExtra("type", "水果生鲜").putExtra("tid", "31").putExtra("pid", "3"));
        form.findViewById(R.id.fg_shopedit_area_layout).performClick();
        asked = shadowOf(form).getNextStartedActivity();
        assertEquals("com.norvarex.consumer.view.activity.xmk.AmapActivity", asked.getComponent().getClassName());
        // The map returns RESULT_OK with the shop's latitude and longitude.
        shadowOf(form).receiveResult(asked, android.app.Activity.RESULT_OK, new Intent().putExtra("latitude", 23.2101).putExtra("longitude", 113.2402));
        System.out.println(describe(form));

        ShadowToast.reset();
        form.findViewById(R.id.fg_shopedit_commmit).performClick();
        // Submitting needs the pictures, while saving below does not.
        assertEquals("请添加店铺logo", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.fg_shopedit_save).performClick();
        until(() -> "保存成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        Intent shops = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FindGuestShopActivity.class.getName(), shops.getComponent().getClassName());
        // After saving, the shop list opens with filter type 4, which matches the saved status of
        // 4.
        assertEquals(4, shops.getIntExtra("type", 0));
        // Seller 50005 is record 4 of xmk_sellers.
        JSONObject saved = (JSONObject) backend.data.getJSONArray("xmk_sellers").get(4);
        assertEquals("石井大道8号", saved.getString("address"));
        assertEquals("水果生鲜", saved.getString("bewrite"));
        assertEquals("23.2101", saved.getString("latitude"));
        assertTrue(saved.getString("sdate"), saved.getString("sdate").matches("\\d\\d:\\d\\d-\\d\\d:\\d\\d"));
        assertEquals(4, saved.getIntValue("status"));
    }

    /** A signed seller's data, edited from its page's title button, goes back to review when submitted. */
    @Test
    public void signedSellerIsResubmittedForReview() throws Exception {
        assertNull(login("13800138001", "xm123456"));
        android.os.Bundle seller = new android.os.Bundle();
        seller.putInt("sellerid", 50001);
        FindGuestShopDetailActivity detail = launch(intent(FindGuestShopDetailActivity.class).putExtras(seller));
        until(() -> describe(detail).contains("邀请好友来消费"));
        detail.findViewById(R.id.iv_head_right).performClick();
        FindGuestShopEditActivity form = next();
        // Once a seller is signed, its form hides the save button and leaves only submit.
        assertEquals(android.view.View.GONE, form.findViewById(R.id.fg_shopedit_save).getVisibility());
        ((EditTextLayout) form.findViewById(R.id.fg_shopedit_consume_layout)).setText("75");
        form.findViewById(R.id.fg_shopedit_commmit).performClick();
        until(() -> "提交成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        Intent shops = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FindGuestShopActivity.class.getName(), shops.getComponent().getClassName());
        // Submitting sets status 1, and the shop list opens on type 1 to match.
        assertEquals(1, shops.getIntExtra("type", 0));
        JSONObject saved = (JSONObject) backend.data.getJSONArray("xmk_sellers").get(0);
        assertEquals(1, saved.getIntValue("status"));
        assertEquals("75", saved.getString("consume"));
    }

    /** A picture on file, long pressed and deleted, leaves its slot showing the add-picture placeholder. */
    @Test
    public void deletedPictureLeavesTheAddPlaceholderInItsSlot() throws Exception {
        assertNull(login("13800138001", "xm123456"));
        ((JSONObject) backend.data.getJSONArray("xmk_sellers").get(4)).put("logo", "http://www.app.example/img/50005_logo.jpg");
        FindGuestShopEditActivity form = shopForm(50005);
        until(() -> form.findViewById(R.id.shopedit_vp_item_logo) != null);
        form.findViewById(R.id.shopedit_vp_item_logo).performLongClick();
        android.app.Dialog ask = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(texts(ask.getWindow().getDecorView()), texts(ask.getWindow().getDecorView()).contains("[是否删除此图片]"));
        // the dialog's right button, 确定
        android.widget.Button yes = (android.widget.Button) ask.findViewById(R.id.dialog_cancel);
        assertEquals("确定", yes.getText().toString());
        yes.performClick();
        android.widget.ImageView slot = ((com.norvarex.consumer.view.activity.xmk.customui.AddImageLayout) form.findViewById(R.id.shopedit_vp_item_logo)).getImageView();
        until(() -> slot.getDrawable() != null && slot.getDrawable().getCurrent() instanceof com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable);
        android.graphics.Bitmap shown = ((com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable) slot.getDrawable().getCurrent()).getBitmap();
        // The top-left pixel is compared with a fixed ARGB value, which tells the placeholder
        // apart from the deleted picture.
        assertEquals("ffc8e6c9", Integer.toHexString(shown.getPixel(0, 0)));
    }

    /** A not yet submitted seller with its pictures on file: with no SaaS package left it is sent to buy one; a new picture is uploaded, then the fee follows. */
    @Test
    public void shopFormAsksForSaasThenUploadsANewPictureAndGoesToTheFee() throws Exception {
        // The media provider is registered before the form's photo step needs one.
        org.robolectric.Robolectric.setupContentProvider(SignMerchantJobTest.MediaStoreOnDevice.class, "media");
        assertNull(login("13800138001", "xm123456"));
        JSONObject record = (JSONObject) backend.data.getJSONArray("xmk_sellers").get(0);
        record.put("status", 4);
        // With all seven pictures on file, the only check left to fail on submit is the partner's
        // SaaS stock.
        for (String picture : new String[] {"logo", "cover", "identityzurl", "identityfurl", "identitynurl", "licenseurl", "licensefurl"}) {
            record.put(picture, "http://img.service.example/xmk/50001_" + picture + ".jpg");
        }
        // The seller carries an unpaid fee order, S200009 for 98.00, which the fee screen must
        // receive.
        record.fluentPut("ispay", "0").fluentPut("orderid", "S200009").put("amount", "98.00");
        JSONObject partner = (JSONObject) backend.data.getJSONArray("xmers").get(0);
        partner.put("stock", "0");
        FindGuestShopEditActivity form = shopForm(50001);

        form.findViewById(R.id.fg_shopedit_commmit).performClick();
        until(() -> "您的SaaS套餐已用完，请先购买".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        Intent buy = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.norvarex.consumer.view.activity.xmk.XMKBuySaasActivity", buy.getComponent().getClassName());
        assertTrue(buy.getBooleanExtra("is_shop", false) && !form.isFinishing());
        // A refused submit leaves the seller's status at 4.
        assertEquals(4, record.getIntValue("status"));

        partner.put("stock", "1");
        form.findViewById(R.id.shopedit_vp_environment_2).performClick();
        // A new environment picture is taken into slot 2, and the camera result is then returned
        // as OK.
        SignMerchantJobTest.photograph(form);
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), android.app.Activity.RESULT_OK, null);
        form.findViewById(R.id.fg_shopedit_commmit).performClick();
        until(() -> android.app.Dialog.class.isInstance(org.robolectric.shadows.ShadowDialog.getLatestDialog())
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn) != null);
        // The submit uploads exactly that one new picture before showing its confirm dialog.
        assertEquals(1, backend.data.getJSONArray("xmk_uploads").size());
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        until(form::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        Intent pay = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.norvarex.consumer.view.activity.xmk.SMWeixinPayActivity", pay.getComponent().getClassName());
        // The amount stored as "98.00" reaches the fee screen as the double 98.0.
        assertEquals("S200009 98.0", pay.getStringExtra("orderid") + " " + pay.getDoubleExtra("amount", 0));
        assertEquals(1, record.getIntValue("status"));
        // The uploaded file's name ends up in the seller's sellerpic.
        assertTrue(record.toJSONString(), record.getString("sellerpic").contains(backend.data.getJSONArray("xmk_uploads").getString(0)));
    }
}
