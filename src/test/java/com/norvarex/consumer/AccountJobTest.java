/*
 * Runs the app's account flows under Robolectric and checks each outcome both on screen and in the
 * backend's JSON data. The flows are profile edits, avatar pick and crop, logout, settings, the
 * app update download, and login and withdrawal password changes. Each test begins from newProcess
 * in start. Most reach the account screen through openAccount, which logs in from the me tab and
 * keeps the home and me screens in main and me for later returnTo and describe checks. Screens
 * opened for a result are finished by the test's clicks, and their results are handed to the
 * caller through returnResult.
 */
package com.norvarex.consumer;

import static com.norvarex.consumer.AppRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.norvarex.consumer.Controller.system.Constant;
import com.norvarex.consumer.Controller.system.CropImage;
import com.norvarex.consumer.Controller.system.SharePrefHelper;
import com.norvarex.consumer.model.utils.MD5;
import com.norvarex.consumer.model.utils.OfflineUtil;
import com.norvarex.consumer.view.activity.AgreementWebViewActivity;
import com.norvarex.consumer.view.activity.ForgetWithdrawalPasswordActivity;
import com.norvarex.consumer.view.activity.MainActivity;
import com.norvarex.consumer.view.activity.MeFramActivity;
import com.norvarex.consumer.view.activity.MyAccountActivity;
import com.norvarex.consumer.view.activity.MyAccount_update_interestActivity;
import com.norvarex.consumer.view.activity.MyAccount_update_nameActivity;
import com.norvarex.consumer.view.activity.MyAccount_update_signatureActivity;
import com.norvarex.consumer.view.activity.OptionsActivity;
import com.norvarex.consumer.view.activity.OptionsFreebackActivity;
import com.norvarex.consumer.view.activity.OptionsPasswordActivity;
import com.norvarex.consumer.view.activity.OptionsPasswordLoginActivity;
import com.norvarex.consumer.view.activity.OptionsPasswordTixianActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The account jobs: the account screen and its three update screens, the avatar, logout, settings and passwords. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobTest {

    private MainActivity main;
    private MeFramActivity me;

    @Before
    public void start() throws Exception {
        newProcess();
    }

    @Test
    public void accountShowsTheUserAndSavesNameSignatureGenderAndInterests() throws Exception {
        MyAccountActivity account = openAccount();
        String shown = describe(account);
        // The masked phone keeps the first three and last four digits of the login number.
        assertTrue(shown, shown.contains("[小林]") && shown.contains("[爱吃早茶的广州人]") && shown.contains("[男]")
                && shown.contains("[广东广州]") && shown.contains("[早茶 摄影]") && shown.contains("[138****8001]"));

        account.findViewById(R.id.ia_name).performClick();
        MyAccount_update_nameActivity name = next();
        // The name editor opens prefilled with the current name.
        assertEquals("小林", text(name, R.id.ia_name_et));
        type(name, R.id.ia_name_et, "林小姐");
        name.findViewById(R.id.ia_name_btn).performClick();
        until(name::isFinishing);
        // Robolectric does not pass a finished screen's result back on its own, so it is delivered
        // to the account screen here.
        returnResult(name, account);

        account.findViewById(R.id.ia_signature).performClick();
        MyAccount_update_signatureActivity signature = next();
        type(signature, R.id.ia_signatue_ed, "周末去爬白云山");
        // The prompt counts down from 30: seven characters leave 23.
        assertEquals("还可以输入23个字", text(signature, R.id.ia_signatue_prompt));
        signature.findViewById(R.id.ia_signatue_btn).performClick();
        until(signature::isFinishing);
        returnResult(signature, account);

        account.findViewById(R.id.ia_Interest).performClick();
        MyAccount_update_interestActivity interest = next();
        assertEquals("早茶 摄影", text(interest, R.id.ia_interest_et));
        type(interest, R.id.ia_interest_et, "徒步 粤剧");
        interest.findViewById(R.id.ia_interest_btn).performClick();
        until(interest::isFinishing);
        returnResult(interest, account);

        account.findViewById(R.id.ia_gender).performClick();
        AlertDialog gender = ShadowAlertDialog.getLatestAlertDialog();
        gender.findViewById(R.id.ia_gender_female).performClick();
        // Choosing female in the latest alert dialog shows the new gender on the account screen.
        until(() -> "女".equals(text(account, R.id.account_sex)));

        shown = describe(account);
        assertTrue(shown, shown.contains("[林小姐]") && shown.contains("[周末去爬白云山]") && shown.contains("[徒步 粤剧]"));
        JSONObject user = user("20001");
        assertEquals("林小姐", user.getString("nname"));
        assertEquals("周末去爬白云山", user.getString("sign"));
        assertEquals("徒步 粤剧", user.getString("interest"));
        // The server record holds the new values, with female stored as sex 2.
        assertEquals(2, user.getIntValue("sex"));

        returnTo(main);
        // The me tab on the home screen must show the edited name and signature too.
        until(() -> describe(me).contains("[林小姐]") && describe(me).contains("[周末去爬白云山]"));
    }

    @Test
    public void avatarIsPickedCroppedAndUploaded() throws Exception {
        MyAccountActivity account = openAccount();
        account.findViewById(R.id.ia_head_portrait).performClick();
        // Peeked rather than taken, so it stays queued; the intent is kept to answer the account
        // screen's request later.
        Intent cropAsked = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        CropImage crop = next();
        // The crop screen's own start request, a gallery pick, is next in the queue.
        Intent pick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // The gallery hands back a 40x30 photo; the crop keeps its middle square at 500x500.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(crop).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // Receiving the gallery result makes the crop screen finish at once, reporting success and
        // the cropped file's path.
        assertTrue(crop.isFinishing());
        Intent cropped = shadowOf(crop).getResultIntent();
        assertTrue(cropped.getBooleanExtra("result", false));
        File file = new File(cropped.getStringExtra("image_path"));
        assertEquals(500, android.graphics.BitmapFactory.decodeFile(file.getPath()).getWidth());

        // Delivering the crop result to the account screen starts the upload.
        shadowOf(account).receiveResult(cropAsked, Activity.RESULT_OK, cropped);
        until(() -> records("avatars").size() == 1 && count("/user/getUserInfo.html") >= 3);
        JSONObject avatar = records("avatars").getJSONObject(0);
        // The uploaded size must match the cropped file, and the user record must point at the
        // uploaded URL.
        assertEquals(file.length(), avatar.getLongValue("size"));
        assertEquals(avatar.getString("url"), user("20001").getString("avatar"));
        until(() -> served("/avatar/20001_1.jpg"));
        // The loader shows the served 500 px picture, halved while it stays at least as wide as
        // the 56dp view on this display (1/8 at mdpi, 1/4 at xhdpi).
        int view = Math.round(56 * account.getResources().getDisplayMetrics().density);
        int decoded = 500;
        while (decoded / 2 >= view) {
            decoded /= 2;
        }
        // Copied into a final local so the lambda below can use it.
        int width = decoded;
        android.widget.ImageView shown = account.findViewById(R.id.hp_photo);
        // Passes once the image view holds a bitmap of the expected downsampled width.
        until(() -> shown.getDrawable() instanceof android.graphics.drawable.BitmapDrawable
                && ((android.graphics.drawable.BitmapDrawable) shown.getDrawable()).getBitmap().getWidth() == width);
    }

    @Test
    public void logoutEndsTheSessionAndTheMeTabAsksForALoginAgain() throws Exception {
        MyAccountActivity account = openAccount();
        account.findViewById(R.id.login_out).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        // The logout confirmation is the latest dialog, recognised by its prompt.
        assertTrue(AppRun.texts(ask.getWindow().getDecorView()).contains("您确定要退出吗?"));
        tap(ask, "残忍退出");
        assertTrue(account.isFinishing());
        assertEquals("", SharePrefHelper.getString("code"));
        // Logout clears the stored code on the device, and the server's user record must then hold
        // a different code than the one from login.
        until(() -> !"5f3c9a7e2b8d4c16".equals(user("20001").getString("code")));

        returnTo(main);
        // The me tab falls back to its login prompt and no longer shows the user's name.
        until(() -> describe(me).contains("登录/注册"));
        assertFalse(describe(me).contains("小林"));
    }

    @Test
    public void settingsClearTheCacheAndSendFeedback() throws Exception {
        OfflineUtil.w(Constant.RECENTLY_FILE, "{\"sellerid\":\"10001\",\"sellername\":\"粤香楼茶餐厅\"}", "10001");
        OfflineUtil.s(Constant.SEARCH, "早茶", true);
        loginOnMeTab("13800138001", "xm123456", "小林");
        // is_update 0 means the server reports no newer version, so settings shows the version
        // name with no update button, and tapping the version says it is current.
        until(() -> "0".equals(SharePrefHelper.getString("is_update")));
        me.findViewById(R.id.me_setting).performClick();
        OptionsActivity options = next();
        String shown = describe(options);
        assertTrue(shown, shown.contains("[设置]") && shown.contains("[" + RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), 0).versionName + "]") && !shown.contains("[更新]"));
        options.findViewById(R.id.options_versions).performClick();
        assertEquals("已经是最新版本", ShadowToast.getTextOfLatestToast());
        // The cache size starts above 0kb, so the clear below has a visible effect.
        assertNotEquals("0kb", text(options, R.id.options_cache_number));

        options.findViewById(R.id.options_clear).performClick();
        tap(ShadowDialog.getLatestDialog(), "确定");
        // Clearing resets the label to 0kb and empties both folders.
        assertEquals("0kb", text(options, R.id.options_cache_number));
        assertEquals(0, OfflineUtil.getFolderSize(Constant.RECENTLY_FILE) + OfflineUtil.getFolderSize(Constant.SEARCH));

        options.findViewById(R.id.options_picture).performClick();
        assertEquals(2, SharePrefHelper.getInt("off_image_btn"));
        options.findViewById(R.id.options_phone).performClick();
        // The phone option starts an activity for a tel: URI.
        assertEquals("tel:4001234567", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        options.findViewById(R.id.options_agreement).performClick();
        Intent agreement = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AgreementWebViewActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals("1", agreement.getStringExtra("xieyi"));

        options.findViewById(R.id.options_feedback).performClick();
        OptionsFreebackActivity feedback = next();
        feedback.findViewById(R.id.btn_freeback_save).performClick();
        // An empty feedback is refused on the device with a toast and no request to the server.
        assertEquals("反馈意见不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(served("/user/feedback.html"));
        type(feedback, R.id.et_freeback, "希望多些早茶店");
        type(feedback, R.id.et_photo, "13800138001");
        feedback.findViewById(R.id.btn_freeback_save).performClick();
        until(feedback::isFinishing);
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        // The feedback record carries the logged-in user's uid along with the typed content and
        // phone.
        JSONObject sent = records("feedbacks").getJSONObject(0);
        assertEquals("20001", sent.getString("uid"));
        assertEquals("希望多些早茶店", sent.getString("content"));
        assertEquals("13800138001", sent.getString("tel"));
    }

    @Test
    public void aNewerVersionOnTheServerIsDownloadedFromSettingsAndHandedToTheInstaller() throws Exception {
        // Raising the server's version name makes the app set is_update to 1 after home starts;
        // mounted external storage lets the download be written.
        backend.data.getJSONObject("app").put("version_name", "1.1");
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        main = home();
        until(() -> "1".equals(SharePrefHelper.getString("is_update")));
        main.getTabHost().setCurrentTab(2);
        ((MeFramActivity) main.getLocalActivityManager().getCurrentActivity()).findViewById(R.id.me_setting).performClick();
        OptionsActivity options = next();
        String shown = describe(options);
        assertTrue(shown, shown.contains("[更新]"));
        options.findViewById(R.id.bt_update).performClick();
        Dialog notice = ShadowDialog.getLatestDialog();
        // The update notice shows the server's release text.
        assertTrue(AppRun.texts(notice.getWindow().getDecorView()).contains("[修复已知问题，提升稳定性]"));
        tap(notice, "立即更新");
        // The download ends by starting an installer intent for the APK.
        until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installed file holds exactly the bytes served for version 1.1.
        assertEquals("consumer 1.1", new String(java.nio.file.Files.readAllBytes(new File(install.getData().getPath()).toPath()), "UTF-8"));
        android.app.Notification done = shadowOf((android.app.NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.NOTIFICATION_SERVICE)).getNotification(2);
        // Notification 2 reports the finished download and must have a loadable small icon.
        assertEquals("下载完成", done.extras.getCharSequence(android.app.Notification.EXTRA_TEXT).toString());
        assertNotNull(done.getSmallIcon().loadDrawable(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void loginPasswordIsCheckedByTheServerAndTheNewOneLogsIn() throws Exception {
        MyAccountActivity account = openAccount();
        account.findViewById(R.id.ia_password).performClick();
        OptionsPasswordActivity passwords = next();
        passwords.findViewById(R.id.options_password_login).performClick();
        OptionsPasswordLoginActivity change = next();

        typePasswords(change, "xm000000", "xm778899", "xm778899");
        // A wrong old password is refused by the server, and the screen stays open.
        until(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(change.isFinishing());
        typePasswords(change, "xm123456", "xm778899", "xm778899");
        until(change::isFinishing);
        assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());

        // Clearing the stored code forces a fresh login: the old password now fails and the new
        // one succeeds, restoring the session code.
        SharePrefHelper.setString("code", "");
        assertEquals("密码错误", login("13800138001", "xm123456"));
        assertNull(login("13800138001", "xm778899"));
        assertEquals("5f3c9a7e2b8d4c16", SharePrefHelper.getString("code"));
    }

    @Test
    public void withdrawalPasswordIsSetThenChangedWithTheOldOne() throws Exception {
        // A second account is used, whose password screen reads paymentFrist as 0 before any
        // withdrawal password is set.
        MyAccountActivity account = openAccount("13922224567", "abc12345", "阿杰");
        account.findViewById(R.id.ia_password).performClick();
        OptionsPasswordActivity passwords = next();
        until(() -> "0".equals(passwordsSetBefore(passwords)));
        passwords.findViewById(R.id.options_tixian_password_wj).performClick();
        assertEquals(ForgetWithdrawalPasswordActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        passwords.findViewById(R.id.options_password_tixian).performClick();
        OptionsPasswordTixianActivity first = next();
        // With no password set yet, the old-password row is hidden, and passing null skips typing
        // into it.
        assertEquals(android.view.View.GONE, first.findViewById(R.id.ll_old_paw).getVisibility());
        typePasswords(first, null, "246810", "246811");
        assertEquals("两次密码不一致,请重新输入", ShadowToast.getTextOfLatestToast());
        typePasswords(first, null, "246810", "246810");
        until(first::isFinishing);
        assertEquals("设置密码成功", ShadowToast.getTextOfLatestToast());
        // The wallet stores the MD5 of the password, not the plain text.
        assertEquals(MD5.Encode("246810"), wallet("20002").getString("pwd"));

        returnTo(passwords);
        // Back on the password screen, the count must reload as 1.
        until(() -> "1".equals(passwordsSetBefore(passwords)));
        passwords.findViewById(R.id.options_password_tixian).performClick();
        OptionsPasswordTixianActivity change = next();
        assertTrue(describe(change).contains("[确定]"));
        // In change mode the old password is asked for and checked by the server.
        typePasswords(change, "135790", "135791", "135791");
        until(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        typePasswords(change, "246810", "135791", "135791");
        until(change::isFinishing);
        assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
        assertEquals(MD5.Encode("135791"), wallet("20002").getString("pwd"));
        // pwd_num counts both the first set and the change.
        assertEquals(2, wallet("20002").getIntValue("pwd_num"));
    }

    @Test
    public void updateScreensRefuseWhatTheyCheck() throws Exception {
        MyAccountActivity account = openAccount();
        account.findViewById(R.id.ia_name).performClick();
        MyAccount_update_nameActivity name = next();
        // Each row pairs an input with its expected toast: empty text, eleven characters against a
        // limit of 10, and an emoji written as a surrogate pair.
        String[][] names = {{"", "请输入要修改的内容"}, {"一二三四五六七八九十一", "字符长度不能超过10个"}, {"小林\uD83D\uDE00", "不能输入表情符号"}};
        for (String[] refused : names) {
            type(name, R.id.ia_name_et, refused[0]);
            name.findViewById(R.id.ia_name_btn).performClick();
            assertEquals(refused[1], ShadowToast.getTextOfLatestToast());
        }

        account.findViewById(R.id.ia_signature).performClick();
        MyAccount_update_signatureActivity signature = next();
        type(signature, R.id.ia_signatue_ed, "一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一");
        // Thirty-one characters drive the counter to -1, and saving is refused.
        assertEquals("还可以输入-1个字", text(signature, R.id.ia_signatue_prompt));
        signature.findViewById(R.id.ia_signatue_btn).performClick();
        assertEquals("你输入的内容超过范围", ShadowToast.getTextOfLatestToast());

        account.findViewById(R.id.ia_password).performClick();
        OptionsPasswordActivity passwords = next();
        passwords.findViewById(R.id.options_password_login).performClick();
        OptionsPasswordLoginActivity change = next();
        // Each row gives old, new and repeated passwords with the toast expected: a missing old
        // password, a new one under 6 characters, and a mismatch.
        String[][] changes = {{"", "xm778899", "xm778899", "请输入原密码"}, {"xm123456", "xm77", "xm77", "新密码长度只能在6-20位"},
                {"xm123456", "xm778899", "xm778890", "两次密码不一致,请重新输入"}};
        for (String[] refused : changes) {
            typePasswords(change, refused[0], refused[1], refused[2]);
            assertEquals(refused[3], ShadowToast.getTextOfLatestToast());
        }
        // None of the refused inputs reached the server, and the stored name is unchanged.
        assertEquals(0, count("/user/setUserInfo.html") + count("/user/updatePassword.html"));
        assertEquals("小林", user("20001").getString("nname"));
    }

    // ---- helpers ----

    /** Starts the app, logs in from the me tab and opens the account from the me tab's avatar. */
    private MyAccountActivity openAccount() throws Exception {
        return openAccount("13800138001", "xm123456", "小林");
    }

    private MyAccountActivity openAccount(String phone, String password, String name) throws Exception {
        loginOnMeTab(phone, password, name);
        me.findViewById(R.id.me_head_photo).performClick();
        MyAccountActivity account = next();
        // Waits until the account screen shows this user's name and some phone text.
        until(() -> name.equals(text(account, R.id.account_name)) && text(account, R.id.account_phone).length() > 0);
        return account;
    }

    private void loginOnMeTab(String phone, String password, String name) throws Exception {
        main = home();
        // Tab 2 holds the me tab; login returns null when it succeeds.
        main.getTabHost().setCurrentTab(2);
        me = (MeFramActivity) main.getLocalActivityManager().getCurrentActivity();
        assertNull(login(phone, password));
        returnTo(main);
        until(() -> describe(me).contains(name));
    }

    /** The finished screen's result goes back to the screen that asked for it. */
    private static void returnResult(Activity finished, Activity caller) {
        // Uses the finished screen's own start intent as the request, and its result code and data
        // as the reply.
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    private static void typePasswords(Activity screen, String old, String password, String again) {
        // Passing null skips the old-password field for screens that hide it.
        if (old != null) {
            type(screen, R.id.et_old_password, old);
        }
        type(screen, R.id.et_new_password, password);
        type(screen, R.id.et_affirm_password, again);
        // Clearing toasts first keeps an earlier toast from satisfying the checks that follow the
        // click.
        ShadowToast.reset();
        screen.findViewById(R.id.btn_password_save).performClick();
    }

    /** How often the withdrawal password was set, as the password screen has loaded it from the stand-in. */
    private static String passwordsSetBefore(OptionsPasswordActivity screen) {
        try {
            // Reads the screen's private field by reflection; a missing or unreadable field fails
            // the test with an AssertionError.
            java.lang.reflect.Field num = OptionsPasswordActivity.class.getDeclaredField("paymentFrist");
            num.setAccessible(true);
            return (String) num.get(screen);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the dialog's button that shows this text. */
    private static void tap(Dialog dialog, String button) {
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        // findViewsWithText matches contained text and ignores case, so the list is narrowed to
        // exact matches and must hold exactly one button.
        dialog.getWindow().getDecorView().findViewsWithText(found, button, android.view.View.FIND_VIEWS_WITH_TEXT);
        found.removeIf(view -> !button.equals(((TextView) view).getText().toString()));
        assertEquals(button, 1, found.size());
        found.get(0).performClick();
    }

    private static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    private static String text(Activity screen, int view) {
        return ((TextView) screen.findViewById(view)).getText().toString();
    }

    private static com.alibaba.fastjson.JSONArray records(String name) {
        // Reads under the backend's lock; a missing list gives an empty array, so counts and
        // lookups work before any record exists.
        synchronized (backend) {
            com.alibaba.fastjson.JSONArray list = backend.data.getJSONArray(name);
            return list == null ? new com.alibaba.fastjson.JSONArray() : list;
        }
    }

    private static JSONObject user(String uid) {
        return record("users", uid);
    }

    private static JSONObject wallet(String uid) {
        return record("wallets", uid);
    }

    private static JSONObject record(String name, String uid) {
        // Returns the first record whose uid matches, or null when none does.
        return records(name).stream().map(r -> (JSONObject) r).filter(r -> uid.equals(r.getString("uid"))).findFirst().orElse(null);
    }
}
