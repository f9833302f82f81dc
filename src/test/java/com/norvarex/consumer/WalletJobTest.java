/*
 * Drives the wallet, withdrawal, bank-card, region-picker and partner screens under Robolectric,
 * checking toasts, dialogs and the backend's JSON rows for wallets, users, bank accounts, payments
 * and captchas. Each test starts a fresh process and ends with a half-second wait, so that late
 * replies land in the test that caused them. The helpers chain the usual way in: income logs in,
 * opens the me tab and then the balance screen, and withdrawal goes on through the password dialog
 * to the withdrawal screen. passBack copies a finished screen's result by hand, and user reads a
 * row while holding the backend's lock.
 */
package com.norvarex.consumer;

import static com.norvarex.consumer.AppRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.norvarex.consumer.communal.AddressActivity;
import com.norvarex.consumer.communal.bean.AddressInfoBean;
import com.norvarex.consumer.model.bean.OrderBean;
import com.norvarex.consumer.view.activity.AddBankCardActivity;
import com.norvarex.consumer.view.activity.ForgetWithdrawalPasswordActivity;
import com.norvarex.consumer.view.activity.MainActivity;
import com.norvarex.consumer.view.activity.MeFramActivity;
import com.norvarex.consumer.view.activity.MyIncomeActivity;
import com.norvarex.consumer.view.activity.PayActivity;
import com.norvarex.consumer.view.activity.UserLoginActivity;
import com.norvarex.consumer.view.activity.WithdraawalDataActivity;
import com.norvarex.consumer.view.activity.WithdrawalActivity;
import com.norvarex.consumer.view.activity.WithdrawalListActivity;
import com.norvarex.consumer.view.activity.XiangMiKeJoinActivity;
import com.norvarex.consumer.view.activity.XiangMiKeJoinSuccessActivity;
import com.norvarex.consumer.view.activity.InviteFriendsActivity;
import com.norvarex.consumer.pay.SecuerPayManager;
import com.norvarex.consumer.view.activity.XiangMiKeMainActivity;
import com.norvarex.consumer.view.activity.XiangMiKeTermsOfService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The wallet jobs: the balance and its records, the withdrawal password, withdrawing to a bank card,
 * the withdrawal list and details, adding a card, the forgotten withdrawal password; the region
 * picker; the partner home, terms and annual fee.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletJobTest {

    @Before
    public void start() throws Exception {
        newProcess();
    }

    /** Replies still on their way (a screen's second request) land in this test, not in the next one. */
    @After
    public void settle() throws Exception {
        // The deadline is taken once, so the wait is half a second of real time, not of scheduler
        // time.
        long end = System.currentTimeMillis() + 500;
        until(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void balanceScreenListsRecordsAndOpensWithdrawalOnTheRightPassword() throws Exception {
        MyIncomeActivity income = income();
        String shown = describe(income);
        // The balance screen shows the total, the withdrawable amount and a record from the
        // restaurant.
        assertTrue(shown, shown.contains("[￥129.50]") && shown.contains("[56.50]") && shown.contains("粤香楼茶餐厅"));
        ListView list = (ListView) income.findViewById(R.id.income_list);
        // income_right switches the list: the restaurant record goes and a negative 20.00 record
        // is shown.
        income.findViewById(R.id.income_right).performClick();
        until(() -> !describe(income).contains("粤香楼茶餐厅"));
        assertTrue(describe(income).contains("[- ￥20.00]"));

        income.findViewById(R.id.income_withdrawal).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("输入提现密码", text(dialog, R.id.od_tx_text1));
        ((EditText) dialog.findViewById(R.id.tx_two_edit)).setText("654321");
        dialog.findViewById(R.id.btn_tixian).performClick();
        // A wrong password opens a new dialog, so the wait compares against the first dialog
        // object before reading the error text.
        until(() -> ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().findViewById(R.id.od_tx_text1) != null);
        Dialog wrong = ShadowDialog.getLatestDialog();
        assertEquals("提现密码错误", text(wrong, R.id.od_tx_text1));
        // Clicking on the error dialog reopens password entry, and the correct password then
        // closes it and opens the withdrawal screen.
        wrong.findViewById(R.id.btn_tixian).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        ((EditText) again.findViewById(R.id.tx_two_edit)).setText("123456");
        again.findViewById(R.id.btn_tixian).performClick();
        until(() -> !again.isShowing());
        assertTrue(next() instanceof WithdrawalActivity);
        // kept for the withdrawal as its digest, not as typed
        assertEquals("e10adc3949ba59abbe56e057f20f883e", com.norvarex.consumer.Controller.system.SharePrefHelper.getString("withdraw"));
    }

    @Test
    public void balanceScreenWantsALoginAndSetsAFirstPasswordWithItsChecks() throws Exception {
        // Opening the balance screen without a login gives the expiry toast and the login screen.
        launch(new Intent(RuntimeEnvironment.getApplication(), MyIncomeActivity.class));
        assertEquals("登录超期", ShadowToast.getTextOfLatestToast());
        assertTrue(next() instanceof UserLoginActivity);

        MyIncomeActivity income = income("13922224567", "abc12345");
        income.findViewById(R.id.income_withdrawal).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("设置提现密码", text(dialog, R.id.od_tx_text1));
        // The four cases are both fields empty, the second empty, five digits, and two different
        // values. Each is refused on the device, which the served check at 541 confirms: no
        // set-password request was sent.
        String[][] cases = {{"", "", "请输入新提现密码"}, {"123456", "", "请输入提现确认密码"}, {"12345", "12345", "提现密码为6位数字"},
                {"123456", "123457", "两次密码不一致,请重新输入"}};
        for (String[] c : cases) {
            ((EditText) dialog.findViewById(R.id.tx_input_edit1)).setText(c[0]);
            ((EditText) dialog.findViewById(R.id.tx_input_edit2)).setText(c[1]);
            dialog.findViewById(R.id.btn_tixian).performClick();
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        assertFalse(served("/payment/setWalletPwd.html"));
        ((EditText) dialog.findViewById(R.id.tx_input_edit2)).setText("123456");
        dialog.findViewById(R.id.btn_tixian).performClick();
        until(() -> !dialog.isShowing());
        assertEquals("设置提现密码成功", ShadowToast.getTextOfLatestToast());
        // The set password is kept in user 20002's wallet row as a digest.
        assertEquals("e10adc3949ba59abbe56e057f20f883e", wallet("20002").getString("pwd"));
        // After a password is set, the same button opens the entry dialog instead of the set
        // dialog.
        income.findViewById(R.id.income_withdrawal).performClick();
        assertEquals("输入提现密码", text(ShadowDialog.getLatestDialog(), R.id.od_tx_text1));
    }

    @Test
    public void withdrawalLowersTheBalanceAndIsListedAsProcessing() throws Exception {
        WithdrawalActivity withdraw = withdrawal();
        assertTrue(describe(withdraw), describe(withdraw).contains("工商银行") && describe(withdraw).contains("储蓄卡"));
        ((EditText) withdraw.findViewById(R.id.withdrawal_balance)).setText("30");
        withdraw.findViewById(R.id.next).performClick();
        // The amount dialog is dismissed with its cancel button, and the screen still goes on to
        // the confirmation screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel).performClick();
        assertTrue(withdraw.isFinishing());
        WithdraawalDataActivity confirm = next();
        assertTrue(describe(confirm), describe(confirm).contains("[￥30.00]"));
        confirm.findViewById(R.id.withdrawal_ensure).performClick();
        until(() -> served("/payment/withdraw.html") && ShadowDialog.getLatestDialog().findViewById(R.id.me_tx_btn) != null);
        // The balance drops by the amount withdrawn: 56.5 withdrawable minus 30 leaves 26.5.
        assertEquals(26.5, user("20001").getDoubleValue("balance"), 0.001);
        ShadowDialog.getLatestDialog().findViewById(R.id.me_tx_btn).performClick();
        WithdrawalListActivity list = next();
        until(() -> describe(list).contains("[￥30.00]"));
        // The new row must show the amount, a timestamp made only of digits, dashes, colons and
        // spaces, and the processing state, in that order.
        assertTrue(describe(list), describe(list).matches(".*\\[￥30\\.00\\] \\[[-0-9: ]+\\] \\[处理中\\].*"));
    }

    @Test
    public void withdrawalRefusesWhatItChecksAndWhatTheStandInRefuses() throws Exception {
        WithdrawalActivity withdraw = withdrawal();
        // The cases cover empty, zero, a lone dot, more than the 56.5 that can be withdrawn, and
        // an amount not above 2. Each gives its own toast, and the screen stays open.
        String[][] cases = {{"", "请输入提现金额"}, {"0", "输入的提现金额不正确"}, {".", "输入的提现金额不正确"}, {"60", "您该项可提现56.5元"}, {"2", "提现金额必须大于2元"}};
        for (String[] c : cases) {
            ((EditText) withdraw.findViewById(R.id.withdrawal_balance)).setText(c[0]);
            withdraw.findViewById(R.id.next).performClick();
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
        }
        ((EditText) withdraw.findViewById(R.id.withdrawal_balance)).setText("50");
        withdraw.findViewById(R.id.next).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel).performClick();
        WithdraawalDataActivity confirm = next();
        // The balance is lowered to 40 after the confirmation screen has opened, so only the
        // backend's own check can refuse the 50 withdrawal.
        synchronized (backend) {
            user("20001").put("balance", 40);
        }
        confirm.findViewById(R.id.withdrawal_ensure).performClick();
        until(() -> "可提现余额不足".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal leaves the lowered balance unchanged.
        assertEquals(40, user("20001").getDoubleValue("balance"), 0.001);
    }

    @Test
    public void withdrawalListPagesFiltersByStateAndOpensDetails() throws Exception {
        WithdrawalActivity withdraw = withdrawal();
        withdraw.findViewById(R.id.tv_head_right).performClick();
        WithdrawalListActivity list = next();
        ListView rows = (ListView) list.findViewById(R.id.wl_list);
        // The adapter counts two rows besides the records, so subtracting 2 gives the record
        // count: 10 on the first page and 12 after the header's parent is clicked.
        until(() -> rows.getAdapter().getCount() - 2 == 10);
        ((View) list.findViewById(R.id.pull_to_refresh_header).getParent()).performClick();
        until(() -> rows.getAdapter().getCount() - 2 == 12);
        list.findViewById(R.id.wl_processed).performClick();
        // Filtering to processed records leaves three rows; splitting the text on the arrived
        // label and subtracting one counts how often that label appears, which must be once.
        until(() -> rows.getAdapter().getCount() - 2 == 3);
        assertEquals(1, describe(list).split("\\[已到账\\]").length - 1);
        list.findViewById(R.id.wl_account_rl).performClick();
        // The other filter lists nine rows, one of them the 50.00 withdrawal that has arrived.
        until(() -> rows.getAdapter().getCount() - 2 == 9);
        assertTrue(describe(list).contains("[￥50.00] [2016-04-17 09:30:00] [已到账]"));

        // Adapter position 1 is taken as the first record row, and its details hide the confirm
        // button because the withdrawal is already done.
        rows.getAdapter().getView(1, null, rows).findViewById(R.id.withdrawal_list_item).performClick();
        WithdraawalDataActivity details = next();
        until(() -> describe(details).contains("已到账"));
        assertTrue(describe(details), describe(details).contains("[提现详情] [已到账] [提现金额] [￥50.00]"));
        assertEquals(View.GONE, details.findViewById(R.id.withdrawal_ensure).getVisibility());
    }

    @Test
    public void cardIsDeletedAndANewOneAddedWithTheBankAndPlacePicked() throws Exception {
        WithdrawalActivity withdraw = withdrawal();
        // After the only card is deleted, the next button asks for a card instead of moving on.
        withdraw.findViewById(R.id.withdrawal_delete_bank).performClick();
        until(() -> "删除银行卡成功".equals(ShadowToast.getTextOfLatestToast()) && !describe(withdraw).contains("工商银行"));
        withdraw.findViewById(R.id.next).performClick();
        assertEquals("请添加提现银行卡", ShadowToast.getTextOfLatestToast());
        withdraw.findViewById(R.id.withdraw_bank_info).performClick();
        AddBankCardActivity add = next();
        // The loading dialog is captured at once, so the wait can see that exact dialog close
        // after the bank list arrives.
        Dialog loading = ShadowDialog.getLatestDialog();
        until(() -> served("/payment/getBankList.html") && !loading.isShowing());

        // Each step types one field and then clicks next; the two card numbers differ only in
        // their last digit, and only the second passes the card-number check.
        String[][] steps = {{"add_bank_name", "", "持卡人姓名不能为空"}, {"add_bank_name", "林小明", "持卡人卡号不能为空"},
                {"add_bank_number", "6228480012345678901", "您输入的银行卡号不正确"}, {"add_bank_number", "6228480012345678903", "请选择卡类型"}};
        for (String[] step : steps) {
            type(add, step[0], step[1]);
            add.findViewById(R.id.add_bank_next).performClick();
            assertEquals(step[2], ShadowToast.getTextOfLatestToast());
        }
        add.findViewById(R.id.bank_type).performClick();
        PopupWindow wheels = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView banks = (ListView) wheels.getContentView().findViewById(R.id.listview1);
        until(() -> banks.getAdapter() != null && banks.getChildCount() > 0);
        // Row 1 of the bank wheel is selected, and 100 ms are advanced before confirming, so the
        // choice settles.
        banks.setSelection(1);
        passTime(Duration.ofMillis(100));
        wheels.getContentView().findViewById(R.id.bank_type_determine).performClick();
        assertEquals("建设银行", text(add, R.id.bank_type));
        add.findViewById(R.id.add_bank_next).performClick();
        assertEquals("请选择开户地址", ShadowToast.getTextOfLatestToast());
        // The earlier popup reference is reused, so the address picker is expected in the same
        // PopupWindow, and confirming without moving gives its first province and city.
        add.findViewById(R.id.kai_address).performClick();
        passTime(Duration.ofMillis(100));
        wheels.getContentView().findViewById(R.id.bank_type_determine).performClick();
        assertEquals("北京 北京市", text(add, R.id.bank_province) + " " + text(add, R.id.bank_city));
        type(add, "bank_name_input", "朝阳支行");
        // A 14-character ID number is refused; the 18-character one ending in X is accepted.
        type(add, "identity_card_input", "11010519880101");
        add.findViewById(R.id.add_bank_next).performClick();
        assertEquals("请输入正确的证件号码", ShadowToast.getTextOfLatestToast());
        type(add, "identity_card_input", "11010519880101123X");
        type(add, "bank_stay_number_input", "13800138001");
        add.findViewById(R.id.add_bank_next).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("6228480012345678903", text(confirm, R.id.info_number));
        confirm.findViewById(R.id.info_queding).performClick();
        until(add::isFinishing);
        assertEquals("添加银行卡成功", ShadowToast.getTextOfLatestToast());
        // The new card is row 0 because the only earlier card was deleted; the row joins the user
        // id, bank, abbreviation, province, city and branch.
        JSONObject card = (JSONObject) backend.data.getJSONArray("bank_accounts").get(0);
        assertEquals("20001 建设银行 CCB 北京 北京市 朝阳支行", card.getString("uid") + " " + card.getString("bank") + " " + card.getString("abbrev")
                + " " + card.getString("province") + " " + card.getString("cityname") + " " + card.getString("bankname"));

        returnTo(withdraw);
        until(() -> describe(withdraw).contains("建设银行"));
        assertTrue(describe(withdraw).contains("储蓄卡"));
    }

    @Test
    public void forgottenWithdrawalPasswordIsResetByTheCaptchaSentToTheUsersPhone() throws Exception {
        home();
        assertNull(login("13800138001", "xm123456"));
        // OptionsPasswordActivity's "forgot the withdrawal password" entry
        ForgetWithdrawalPasswordActivity forget = launch(new Intent(RuntimeEnvironment.getApplication(), ForgetWithdrawalPasswordActivity.class));
        // A ten-digit number fails the format check on the device. A well-formed number that is
        // not the user's bound phone is refused only after the code request.
        type(forget, "fwp_edt1", "1380013800");
        forget.findViewById(R.id.fwp_next).performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        type(forget, "fwp_edt1", "13922224567");
        forget.findViewById(R.id.fwp_next).performClick();
        forget.findViewById(R.id.fwp_get_code).performClick();
        until(() -> "该手机号码不是您绑定的号码".equals(ShadowToast.getTextOfLatestToast()));

        forget = launch(new Intent(RuntimeEnvironment.getApplication(), ForgetWithdrawalPasswordActivity.class));
        type(forget, "fwp_edt1", "13800138001");
        forget.findViewById(R.id.fwp_next).performClick();
        // Once the right number is entered, the same button turns into the reset step.
        assertEquals("完成重置", text(forget, R.id.fwp_next));
        forget.findViewById(R.id.fwp_get_code).performClick();
        until(() -> "验证码已发送,请注意查收".equals(ShadowToast.getTextOfLatestToast()));
        String sent = backend.data.getJSONObject("captchas").getString("13800138001");
        // The wrong code is chosen so that it always differs from the one sent: 222222 if 111111
        // was sent, otherwise 111111.
        type(forget, "fwp_edt2", sent.equals("111111") ? "222222" : "111111");
        type(forget, "fwp_edt3", "654321");
        forget.findViewById(R.id.fwp_next).performClick();
        until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(forget, "fwp_edt2", sent);
        forget.findViewById(R.id.fwp_next).performClick();
        until(forget::isFinishing);
        assertEquals("修改提现密码成功", ShadowToast.getTextOfLatestToast());
        // The wallet now holds the digest of the new password 654321.
        assertEquals("c33367701511b4f6020ec61ded352059", wallet("20001").getString("pwd"));
    }

    @Test
    public void regionPickerGoesFromProvinceToCityToDistrict() throws Exception {
        // as SigningMerchantActivity starts it, for a result
        AddressActivity provinces = launch(new Intent(RuntimeEnvironment.getApplication(), AddressActivity.class));
        ListView list = (ListView) provinces.findViewById(R.id.list_view);
        until(() -> list.getAdapter() != null);
        // The province list opens with a title row, followed by the provinces in this order.
        assertTrue(describe(provinces), describe(provinces).contains("[选择地区] [北京] [上海] [湖南] [广东]"));
        tap(list, "广东");
        // Each level starts the next for a result, and the test launches that Intent itself and
        // later copies the results back in reverse order.
        Intent toCities = shadowOf(provinces).getNextStartedActivityForResult().intent;
        AddressActivity cities = launch(toCities);
        ListView cityList = (ListView) cities.findViewById(R.id.list_view);
        until(() -> cityList.getAdapter() != null);
        assertTrue(describe(cities), describe(cities).contains("[广州市] [深圳市] [东莞市]"));
        tap(cityList, "广州市");
        Intent toDistricts = shadowOf(cities).getNextStartedActivityForResult().intent;
        AddressActivity districts = launch(toDistricts);
        ListView districtList = (ListView) districts.findViewById(R.id.list_view);
        until(() -> districtList.getAdapter() != null);
        assertTrue(describe(districts), describe(districts).contains("[天河区] [越秀区] [海珠区]"));
        tap(districtList, "越秀区");
        assertTrue(districts.isFinishing());
        // The results travel back one level at a time: districts to cities, then cities to
        // provinces, whose result joins province, city and district and carries district id 1966.
        passBack(districts, cities, toDistricts);
        passBack(cities, provinces, toCities);
        Intent result = shadowOf(provinces).getResultIntent();
        assertEquals("广东广州市越秀区", result.getStringExtra("address"));
        assertEquals(1966, ((AddressInfoBean) result.getSerializableExtra("district")).getId());
    }

    @Test
    public void regionPickerSkipsALoneCityAndReturnsACityWithoutDistricts() throws Exception {
        AddressActivity provinces = launch(new Intent(RuntimeEnvironment.getApplication(), AddressActivity.class));
        ListView list = (ListView) provinces.findViewById(R.id.list_view);
        until(() -> list.getAdapter() != null);
        // A province with a single city skips the city level: 上海 finishes at once with a district
        // already chosen.
        tap(list, "上海");
        assertTrue(provinces.isFinishing());
        Intent result = shadowOf(provinces).getResultIntent();
        assertEquals("黄浦区", ((AddressInfoBean) result.getSerializableExtra("district")).getName());

        provinces = launch(new Intent(RuntimeEnvironment.getApplication(), AddressActivity.class));
        ListView again = (ListView) provinces.findViewById(R.id.list_view);
        until(() -> again.getAdapter() != null);
        // 北京 goes straight from the province to its district list.
        tap(again, "北京");
        AddressActivity districts = launch(shadowOf(provinces).getNextStartedActivityForResult().intent);
        ListView districtList = (ListView) districts.findViewById(R.id.list_view);
        until(() -> districtList.getAdapter() != null);
        assertTrue(describe(districts), describe(districts).contains("[东城区] [西城区] [朝阳区]"));

        provinces = launch(new Intent(RuntimeEnvironment.getApplication(), AddressActivity.class));
        ListView third = (ListView) provinces.findViewById(R.id.list_view);
        until(() -> third.getAdapter() != null);
        tap(third, "广东");
        AddressActivity cities = launch(shadowOf(provinces).getNextStartedActivityForResult().intent);
        ListView cityList = (ListView) cities.findViewById(R.id.list_view);
        until(() -> cityList.getAdapter() != null);
        // A city with no districts finishes the city screen with the city set and no district
        // extra.
        tap(cityList, "东莞市");
        assertTrue(cities.isFinishing());
        Intent city = shadowOf(cities).getResultIntent();
        assertEquals("东莞市", ((AddressInfoBean) city.getSerializableExtra("city")).getName());
        assertNull(city.getSerializableExtra("district"));
    }

    @Test
    public void partnerHomeShowsTheCountersAndSavesTheServiceAreaOnce() throws Exception {
        home();
        assertNull(login("13800138001", "xm123456"));
        XiangMiKeMainActivity xmk = launch(fromAreaSelection());
        // The screen counts as loaded once the member-info request is served and the running total
        // is shown.
        until(() -> served("/honey/getHoneyMemberInfo.html") && describe(xmk).contains("￥420"));
        String shown = describe(xmk);
        // The area, the monthly and total earnings, and the new and total counts must all appear.
        assertTrue(shown, shown.contains("[广州 天河区]") && shown.contains("[本月] [￥30] [累计] [￥420]") && shown.contains("[新增] [2] [累计] [15]"));
        assertEquals(View.VISIBLE, xmk.findViewById(R.id.ll_member_privileges).getVisibility());
        xmk.findViewById(R.id.btn_save).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        // Once saved, the save button is hidden.
        until(() -> served("/honey/setHoneyArea.html") && xmk.findViewById(R.id.btn_save).getVisibility() == View.GONE);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        // A later launch without area extras still shows the saved area and refuses any change to
        // it.
        XiangMiKeMainActivity later = launch(new Intent(RuntimeEnvironment.getApplication(), XiangMiKeMainActivity.class));
        until(() -> describe(later).contains("广州 天河区"));
        assertEquals(View.GONE, later.findViewById(R.id.btn_save).getVisibility());
        later.findViewById(R.id.regional_settiing).performClick();
        assertEquals("区域已经设置，不能更改！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nonPartnerAgreesToTheTermsBeforePayingTheAnnualFee() throws Exception {
        home();
        assertNull(login("13922224567", "abc12345"));
        XiangMiKeMainActivity xmk = launch(fromAreaSelection());
        assertEquals(View.VISIBLE, xmk.findViewById(R.id.ll_apply_member).getVisibility());
        xmk.findViewById(R.id.rl_month_money).performClick();
        // Confirming payment without having agreed to the terms shows a toast and goes no further.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        assertEquals("请先阅读向蜜客协议并同意才能支付!", ShadowToast.getTextOfLatestToast());

        CheckBox agree = (CheckBox) xmk.findViewById(R.id.cbx_agree);
        // Agreeing, declining and then agreeing again: after each answer the checkbox must follow
        // that answer.
        int[] answers = {R.id.tv_agree, R.id.tv_unagree, R.id.tv_agree};
        for (int answer : answers) {
            xmk.findViewById(R.id.tv_termsOfService).performClick();
            Intent asked = shadowOf(xmk).getNextStartedActivityForResult().intent;
            XiangMiKeTermsOfService terms = launch(asked);
            terms.findViewById(answer).performClick();
            passBack(terms, xmk, asked);
            assertEquals(answer == R.id.tv_agree, agree.isChecked());
        }
        xmk.findViewById(R.id.become_a_member).performClick();
        XiangMiKeJoinActivity join = next();
        join.findViewById(R.id.btn_payment).performClick();
        Intent pay = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        OrderBean order = (OrderBean) pay.getSerializableExtra("orderInfo");
        // The annual fee is an order with code -1 for 99, handed to the pay screen.
        assertEquals(PayActivity.class.getName() + " -1 99", pay.getComponent().getClassName() + " " + order.getCodeid() + " " + order.getMoney());
        PayActivity paying = launch(pay);
        assertTrue(describe(paying).contains("[￥99]"));
        paying.findViewById(R.id.btn_pay).performClick();
        // The first payment attempt fails, because nothing has marked the payment as paid yet.
        until(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        synchronized (backend) {
            // The fee's payment row is found by code -1 while the backend is locked, and its
            // pay_info is marked paid, so the second attempt succeeds.
            JSONObject fee = (JSONObject) backend.data.getJSONArray("payments").stream()
                    .filter(x -> "-1".equals(((JSONObject) x).getString("codeid"))).findFirst().get();
            assertEquals(99.0, fee.getDoubleValue("samount"), 0);
            SecuerPayManager.markPaid(fee.getString("pay_info"));
        }
        paying.findViewById(R.id.btn_pay).performClick();
        until(paying::isFinishing);
        XiangMiKeJoinSuccessActivity joined = next();
        joined.findViewById(R.id.invite_friends_now).performClick();
        assertTrue(next() instanceof InviteFriendsActivity);
    }

    // ---- helpers ----

    /** The Intent AreaSelectionActivity sends when an area of a city is tapped. */
    private static Intent fromAreaSelection() {
        // The extras carry the city name, city id and area that the partner home reads.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), XiangMiKeMainActivity.class);
        intent.putExtra("text", "广州");
        intent.putExtra("cityId", "440106");
        intent.putExtra("area", "天河区");
        return intent;
    }

    /** A finished screen's result goes back to the screen that started it for a result. */
    private static void passBack(Activity from, Activity to, Intent asked) {
        // Robolectric does not deliver a finished screen's result itself, so its code and Intent
        // are copied to the starter against the Intent that started it.
        shadowOf(to).receiveResult(asked, shadowOf(from).getResultCode(),
                shadowOf(from).getResultIntent());
    }

    private static void tap(ListView list, String name) {
        // Only region rows are matched, by name. The position doubles as the row id, and a missing
        // name fails the test.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof AddressInfoBean && name.equals(((AddressInfoBean) item).getName())) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    private static void type(Activity screen, String field, String text) throws Exception {
        ((EditText) screen.findViewById(R.id.class.getField(field).getInt(null))).setText(text);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * The first wallet row with this user id is returned, or null when there is none.
     */
    private static JSONObject wallet(String uid) {
        for (Object w : backend.data.getJSONArray("wallets")) {
            if (uid.equals(((JSONObject) w).getString("uid"))) {
                return (JSONObject) w;
            }
        }
        return null;
    }

    /** The balance screen as the me tab opens it for the logged-in first user. */
    private static MyIncomeActivity income() throws Exception {
        return income("13800138001", "xm123456");
    }

    private static MyIncomeActivity income(String phone, String password) throws Exception {
        MainActivity main = home();
        assertNull(login(phone, password));
        // Tab 2 holds the me screen, the same index StartJobTest finds MeFramActivity at.
        main.getTabHost().setCurrentTab(2);
        MeFramActivity me = (MeFramActivity) main.getLocalActivityManager().getCurrentActivity();
        me.findViewById(R.id.me_myaccount).performClick();
        MyIncomeActivity income = next();
        // The screen is ready once the password-count request is served and the restaurant record
        // is shown.
        until(() -> served("/payment/getUpdatePwdNum.html") && describe(income).contains("粤香楼茶餐厅"));
        return income;
    }

    private static WithdrawalActivity withdrawal() throws Exception {
        MyIncomeActivity income = income();
        income.findViewById(R.id.income_withdrawal).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.tx_two_edit)).setText("123456");
        dialog.findViewById(R.id.btn_tixian).performClick();
        until(() -> !dialog.isShowing());
        WithdrawalActivity withdraw = next();
        // The withdrawal screen is ready when it shows both the maximum amount and the card type.
        until(() -> describe(withdraw).contains("本次最多可提取") && describe(withdraw).contains("储蓄卡"));
        return withdraw;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static JSONObject user(String uid) {
        // The users array is read under the backend's lock, the same lock the tests hold when they
        // change a balance.
        synchronized (backend) {
            for (Object u : backend.data.getJSONArray("users")) {
                if (uid.equals(((JSONObject) u).getString("uid"))) {
                    return (JSONObject) u;
                }
            }
        }
        return null;
    }
}
