/*
 * Robolectric tests that drive the app's login, registration and password-reset screens by typing
 * into fields and clicking buttons, then check the outcome in toasts, visible text,
 * SharePrefHelper values and UserInfo. Each test starts from newProcess(), reaches its screen
 * through home(), launch() or next(), and waits with until() for work that finishes later. login()
 * returns null on success and the refusal message otherwise. The private helpers captcha() and
 * userByPhone() read the shared backend.data under the backend lock, which is also the lock the
 * expired-session test holds while it edits a user.
 */
package com.norvarex.consumer;

import static com.norvarex.consumer.AppRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.norvarex.consumer.Controller.system.SharePrefHelper;
import com.norvarex.consumer.view.activity.CouponListActivity;
import com.norvarex.consumer.view.activity.IntegralOrderActivity;
import com.norvarex.consumer.view.activity.MainActivity;
import com.norvarex.consumer.view.activity.MessageActivity;
import com.norvarex.consumer.view.activity.MyAccountActivity;
import com.norvarex.consumer.view.activity.MyAccount_update_signatureActivity;
import com.norvarex.consumer.view.activity.MyIncomeActivity;
import com.norvarex.consumer.view.activity.MyOrderActivity;
import com.norvarex.consumer.view.activity.OptionsActivity;
import com.norvarex.consumer.view.activity.RecentlyBrowsedActivity;
import com.norvarex.consumer.view.activity.job.EmployeeGuideActivity;
import com.norvarex.consumer.view.activity.xmk.FindGuestActivity;
import com.norvarex.consumer.view.market.MyCommentActivity;
import com.norvarex.consumer.view.activity.MeFramActivity;
import com.norvarex.consumer.view.activity.RegisteredActivity;
import com.norvarex.consumer.view.activity.SmsLoginActivity;
import com.norvarex.consumer.view.activity.UserLoginActivity;
import com.norvarex.consumer.xmk.base.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The login jobs: password login from the me tab, captcha login, registration and password reset. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {

    @Before
    public void start() throws Exception {
        newProcess();
    }

    @Test
    public void passwordLoginFromTheMeTabShowsTheUserThere() throws Exception {
        MainActivity main = home();
        // Tab index 2 must be the me tab, or the cast on the next line throws ClassCastException.
        main.getTabHost().setCurrentTab(2);
        MeFramActivity me = (MeFramActivity) main.getLocalActivityManager().getCurrentActivity();
        // The login/register prompt shows while no one is logged in.
        until(() -> describe(me).contains("登录/注册"));
        me.findViewById(R.id.bt_login).performClick();
        // getNextStartedActivity takes the intent off the application's queue of started
        // activities, so each intent is read once.
        Intent asked = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UserLoginActivity.class.getName(), asked.getComponent().getClassName());

        // On success the token saved as "code" and the session token in UserInfo hold the same
        // value.
        assertNull(login("13800138001", "xm123456"));
        assertEquals("5f3c9a7e2b8d4c16", SharePrefHelper.getString("code"));
        assertEquals("20001", SharePrefHelper.getString("uid"));
        assertEquals("5f3c9a7e2b8d4c16", UserInfo.getInstance().getSessionToken());

        // After the app is back on the main screen, the tab shows the logged-in user's name,
        // signature and the bracketed numbers instead of the prompt.
        returnTo(main);
        until(() -> describe(me).contains("小林"));
        String shown = describe(me);
        System.out.println(shown);
        // The printed description is also the failure message, so a failed check shows what the
        // tab held.
        assertTrue(shown, shown.contains("爱吃早茶的广州人") && shown.contains("[1280]") && shown.contains("[56.50]"));
        assertFalse(shown.contains("登录/注册"));
    }

    @Test
    public void meTabEntriesOpenTheirScreens() throws Exception {
        MainActivity main = home();
        main.getTabHost().setCurrentTab(2);
        MeFramActivity me = (MeFramActivity) main.getLocalActivityManager().getCurrentActivity();
        me.findViewById(R.id.me_order).performClick();
        // Before login, the order entry leads to the login screen instead of the order list.
        assertEquals(UserLoginActivity.class, opened());

        assertNull(login("13800138001", "xm123456"));
        returnTo(main);
        until(() -> describe(me).contains("小林"));
        // entries and screens are parallel arrays of 13 items: clicking entries[i] must open
        // screens[i], and the last two entries both open FindGuestActivity.
        int[] entries = {R.id.me_head_photo, R.id.me_individuality_signature, R.id.me_myaccount, R.id.me_order,
                R.id.me_fresh_order, R.id.me_msg, R.id.me_evaluation, R.id.rl_coupon, R.id.me_setting,
                R.id.me_recent_browse, R.id.rl_xmk_employee, R.id.rl_xmk_main, R.id.rl_xm_custome};
        Class<?>[] screens = {MyAccountActivity.class, MyAccount_update_signatureActivity.class, MyIncomeActivity.class,
                MyOrderActivity.class, IntegralOrderActivity.class, MessageActivity.class, MyCommentActivity.class,
                CouponListActivity.class, OptionsActivity.class, RecentlyBrowsedActivity.class,
                EmployeeGuideActivity.class, FindGuestActivity.class, FindGuestActivity.class};
        // The loop starts only after /api/getXmerMark has been requested, so the clicks run after
        // that request.
        until(() -> served("/api/getXmerMark"));
        for (int i = 0; i < entries.length; i++) {
            me.findViewById(entries[i]).performClick();
            // The condition is already true, so this call adds no wait of its own; it only lets
            // until() run once before opened() reads the next started intent.
            until(() -> true);
            assertEquals(screens[i], opened());
        }

        me.findViewById(R.id.rl_photo).performClick();
        // The photo entry shows a dialog, and pressing its dialog_cancel button starts a dial
        // intent.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel).performClick();
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
    }

    @Test
    public void expiredSessionShowsTheMeTabLoggedOut() throws Exception {
        MainActivity main = home();
        assertNull(login("13922224567", "abc12345"));
        main.getTabHost().setCurrentTab(2);
        MeFramActivity me = (MeFramActivity) main.getLocalActivityManager().getCurrentActivity();
        until(() -> describe(me).contains("阿杰"));
        assertEquals(View.VISIBLE, me.findViewById(R.id.iv_guajiang).getVisibility());

        // Changing this user's code under the backend lock leaves the app's saved token out of
        // step with the backend.
        synchronized (backend) {
            userByPhone("13922224567").put("code", "another-device");
        }
        returnTo(main);
        // On the next refresh the app shows the expired-login toast, logs out and clears the saved
        // code to "".
        until(() -> describe(me).contains("登录/注册"));
        assertTrue(ShadowToast.showedToast("登录已失效，请重新登录"));
        assertEquals("", SharePrefHelper.getString("code"));
    }

    /** The screen the app started last. */
    private static Class<?> opened() throws Exception {
        // A null intent means nothing was started; assertNotNull gives that message instead of a
        // NullPointerException on the next line.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing was opened", intent);
        // Class.forName turns the component name into a Class so callers can compare it with class
        // literals.
        return Class.forName(intent.getComponent().getClassName());
    }

    @Test
    public void loginRefusesWhatItChecks() throws Exception {
        // Empty phone, a 10-digit phone and an empty password are each refused before any request
        // is sent, which the served() check below confirms.
        assertEquals("请输手机号码", login("", "xm123456"));
        assertEquals("请输入正确的手机号码", login("1380013800", "xm123456"));
        assertEquals("请输入密码", login("13800138001", ""));
        assertFalse(served("/user/login.html"));
        // A wrong password is refused after the request, and no code is saved.
        assertEquals("密码错误", login("13800138001", "xm654321"));
        assertEquals("", SharePrefHelper.getString("code"));
    }

    @Test
    public void captchaLoginRefusesAWrongCaptchaAndTakesTheSentOne() throws Exception {
        UserLoginActivity login = launch(new Intent(RuntimeEnvironment.getApplication(), UserLoginActivity.class));
        login.findViewById(R.id.sms_login).performClick();
        SmsLoginActivity sms = next();
        Button getCode = (Button) sms.findViewById(R.id.sms_login_get_code);

        // A 10-digit number is refused with a toast as soon as the button is clicked.
        type(sms, R.id.sms_login_name, "1392222456");
        getCode.performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        type(sms, R.id.sms_login_name, "13922224567");
        getCode.performClick();
        until(() -> "验证短信发送成功,注意查收".equals(ShadowToast.getTextOfLatestToast()));
        // One second after sending, the button is disabled and shows a countdown.
        passTime(Duration.ofSeconds(1));
        assertFalse(getCode.isEnabled());
        assertTrue(getCode.getText().toString().endsWith("秒后重新获取"));

        String sent = captcha("13922224567");
        // The wrong captcha always differs from the sent one: if 000000 was sent, 111111 is typed,
        // otherwise 000000.
        type(sms, R.id.sms_login_verification_code, sent.equals("000000") ? "111111" : "000000");
        sms.findViewById(R.id.sms_login_btn).performClick();
        until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(sms.isFinishing());

        type(sms, R.id.sms_login_verification_code, sent);
        sms.findViewById(R.id.sms_login_btn).performClick();
        until(sms::isFinishing);
        assertEquals("20002", SharePrefHelper.getString("uid"));
        assertEquals("9a1e7d3b6c2f4e58", SharePrefHelper.getString("code"));

        // 61 seconds after sending, the countdown is over and the button is enabled again with its
        // retry label.
        passTime(Duration.ofSeconds(60));
        assertTrue(getCode.isEnabled());
        assertEquals("重新获取验证码", getCode.getText().toString());
    }

    @Test
    public void registrationChecksTheCaptchaAndTheNewPasswordLogsIn() throws Exception {
        UserLoginActivity login = launch(new Intent(RuntimeEnvironment.getApplication(), UserLoginActivity.class));
        login.findViewById(R.id.login_reg_tv).performClick();
        RegisteredActivity reg = next();
        assertTrue(describe(reg).contains("注册"));

        type(reg, R.id.sms_login_name, "13800138001");
        reg.findViewById(R.id.sms_login_get_code).performClick();
        // A phone that already has an account cannot get a registration captcha.
        until(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));

        type(reg, R.id.sms_login_name, "13712345678");
        reg.findViewById(R.id.sms_login_get_code).performClick();
        until(() -> "已发送短信,请注意查收...".equals(ShadowToast.getTextOfLatestToast()));
        type(reg, R.id.sms_login_verification_code, "12345");
        reg.findViewById(R.id.sms_login_btn).performClick();
        until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        type(reg, R.id.sms_login_verification_code, captcha("13712345678"));
        reg.findViewById(R.id.sms_login_btn).performClick();
        // A correct captcha reveals the password fields and relabels the button for registering.
        until(() -> reg.findViewById(R.id.register_ly).getVisibility() == View.VISIBLE);
        assertEquals("注册", ((Button) reg.findViewById(R.id.sms_login_btn)).getText().toString());

        type(reg, R.id.register_password, "new2016");
        type(reg, R.id.register_confirm_password, "new201");
        reg.findViewById(R.id.sms_login_btn).performClick();
        until(() -> "两次输入的密码不一致".equals(ShadowToast.getTextOfLatestToast()));
        // Now the password has 3 characters, under the 6 needed, and still differs from the
        // confirmation; the latest toast is the length message, read without until(), so it
        // appears on the click itself.
        type(reg, R.id.register_password, "new");
        reg.findViewById(R.id.sms_login_btn).performClick();
        assertEquals("密码长度为6-20位", ShadowToast.getTextOfLatestToast());

        type(reg, R.id.register_password, "new2016");
        type(reg, R.id.register_confirm_password, "new2016");
        reg.findViewById(R.id.sms_login_btn).performClick();
        until(reg::isFinishing);
        // Finishing registration also closes the login screen that opened it.
        assertTrue(login.isFinishing());
        JSONObject user = userByPhone("13712345678");
        assertEquals(user.getString("code"), SharePrefHelper.getString("code"));

        // Clearing the saved code logs out, so the following login proves the new password works
        // on the backend.
        SharePrefHelper.setString("code", "");
        assertNull(login("13712345678", "new2016"));
        assertEquals(user.getString("uid"), SharePrefHelper.getString("uid"));
    }

    @Test
    public void forgottenPasswordIsResetByCaptcha() throws Exception {
        UserLoginActivity login = launch(new Intent(RuntimeEnvironment.getApplication(), UserLoginActivity.class));
        login.findViewById(R.id.forget_password).performClick();
        RegisteredActivity reset = next();
        assertTrue(describe(reset).contains("忘记密码"));
        // In password-reset mode the argen_ll view is hidden.
        assertEquals(View.GONE, reset.findViewById(R.id.argen_ll).getVisibility());

        type(reset, R.id.sms_login_name, "13922224567");
        reset.findViewById(R.id.sms_login_get_code).performClick();
        // The sent captcha appears in backend data only after the request is handled, so the test
        // waits for it before typing.
        until(() -> captcha("13922224567") != null);
        type(reset, R.id.sms_login_verification_code, captcha("13922224567"));
        reset.findViewById(R.id.sms_login_btn).performClick();
        // An accepted captcha relabels the button to the confirm text used for setting the new
        // password.
        until(() -> "确定".equals(((Button) reset.findViewById(R.id.sms_login_btn)).getText().toString()));
        type(reset, R.id.register_password, "reset2016");
        type(reset, R.id.register_confirm_password, "reset2016");
        reset.findViewById(R.id.sms_login_btn).performClick();
        until(reset::isFinishing);
        assertEquals("重置密码成功", ShadowToast.getTextOfLatestToast());

        // After the reset the old password is refused and the new one logs in.
        assertEquals("密码错误", login("13922224567", "abc12345"));
        assertNull(login("13922224567", "reset2016"));
    }

    /**
     * Throws ClassCastException if the view with that id is not an EditText.
     */
    private static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    /** The captcha the stand-in sent to a phone (by SMS on a real server). */
    private static String captcha(String phone) {
        synchronized (backend) {
            JSONObject captchas = backend.data.getJSONObject("captchas");
            // The captchas object is absent until some captcha has been sent, giving null, and
            // fastjson's getString also gives null for a phone with no entry.
            return captchas == null ? null : captchas.getString(phone);
        }
    }

    /**
     * Returns the first user with a matching phone, or null when none matches.
     */
    private static JSONObject userByPhone(String phone) {
        synchronized (backend) {
            for (Object u : backend.data.getJSONArray("users")) {
                if (phone.equals(((JSONObject) u).getString("phone"))) {
                    // The object returned is the one held in backend.data, so a put on it changes
                    // what the backend holds.
                    return (JSONObject) u;
                }
            }
        }
        return null;
    }
}
