/*
 * Drives the employee programme under Robolectric: each test logs in, opens the Me tab's employee
 * entry and then works either the profile form or the employee main screen by clicking its views.
 * The helpers feed one another in order. fromTheMeTab reaches the guide screen, next() takes
 * whichever screen was started last, and tap, tags and pickHead act on that screen. After clicks
 * that open or close sheets, tap and tags let 300 ms of simulated time pass, so the next lookup
 * sees the settled layout. Results are checked twice: in the screen's describe text and in
 * backend.data, with served(path) used to tell whether a request reached the backend.
 */
package com.norvarex.consumer;

import static com.norvarex.consumer.AppRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.norvarex.consumer.view.activity.MainActivity;
import com.norvarex.consumer.view.activity.MeFramActivity;
import com.norvarex.consumer.view.activity.job.EmployCompletInfoActivity;
import com.norvarex.consumer.view.activity.job.EmployeeGuideActivity;
import com.norvarex.consumer.view.activity.job.EmployeeMainActivity;
import com.norvarex.consumer.view.widget.CheckableButton;
import com.norvarex.consumer.view.widget.PickPhotoView;
import com.norvarex.consumer.xmk.base.ui.CustomListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The employee programme: from the Me tab to its entry, the profile form with its sheets, tag
 * groups and checks, and the paged jobs, against the stand-in, logged in as 13800138001.
 */
@RunWith(RobolectricTestRunner.class)
public class EmployeeJobTest {

    /**
     * Runs newProcess before every test, so each test begins from its own login and screens rather
     * than the previous test's.
     */
    @Before
    public void start() throws Exception {
        newProcess();
    }

    /**
     * A null result from login is what the test takes as a successful sign-in. After returning to
     * the main screen it switches to tab 2, whose current activity must be the Me screen for the
     * cast below.
     */
    private static EmployeeGuideActivity fromTheMeTab() throws Exception {
        MainActivity main = home();
        assertNull(login("13800138001", "xm123456"));
        returnTo(main);
        main.getTabHost().setCurrentTab(2);
        MeFramActivity me = (MeFramActivity) main.getLocalActivityManager().getCurrentActivity();
        // Waits until the Me screen shows the signed-in user's name, so the employee row is
        // clicked only once the profile has loaded.
        until(() -> describe(me).contains("小林"));
        me.findViewById(R.id.rl_xmk_employee).performClick();
        // next() returns the last started screen, typed by the caller's variable.
        return next();
    }

    /** Taps a view of the screen or of the sheet it shows; a closed sheet leaves after its slide. */
    private static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // 300 ms of simulated time lets a sheet's slide end before the next view is looked up.
        passTime(Duration.ofMillis(300));
    }

    /** Opens a tag group from its trailing button and checks the tags at these places. */
    private static void tags(Activity screen, int flow, int... places) {
        ViewGroup group = (ViewGroup) screen.findViewById(flow);
        // The last child of a tag group is its trailing button, and clicking it opens the shared
        // tag sheet.
        group.getChildAt(group.getChildCount() - 1).performClick();
        passTime(Duration.ofMillis(300));
        ViewGroup sheet = (ViewGroup) screen.findViewById(R.id.flow_layout);
        // Places are child indexes in the sheet's flow_layout. For example, places 0 and 2 of
        // flow_i_want show on the form as 服务员a and 厨师a.
        for (int place : places) {
            sheet.getChildAt(place).performClick();
        }
        tap(screen, R.id.iv_confirm);
    }

    @Test
    public void profileFilledInThroughItsSheetsIsSaved() throws Exception {
        EmployeeGuideActivity guide = fromTheMeTab();
        guide.findViewById(R.id.btn_next).performClick();
        EmployCompletInfoActivity form = next();
        // Confirming the age sheet without a change keeps its default, which the form then shows
        // as 16. The city sheet below likewise keeps its default city.
        tap(form, R.id.tv_age);
        tap(form, R.id.iv_confirm);
        ((EditText) form.findViewById(R.id.et_phone)).setText("13800138001");
        tap(form, R.id.ll_highest_degree);
        tap(form, R.id.tv_education_undergraduate);
        tap(form, R.id.ll_experience);
        tap(form, R.id.tv_one_to_three);
        tap(form, R.id.ll_salary);
        tap(form, R.id.tv_five_thousand);
        tap(form, R.id.ll_city);
        tap(form, R.id.iv_confirm);
        tags(form, R.id.flow_i_want, 0, 2);
        tags(form, R.id.flow_i_evaluation, 5);
        tags(form, R.id.flow_i_have_do, 1);
        tags(form, R.id.flow_train_experience, 3, 4);
        assertTrue(describe(form).contains("[年龄] [16] [电话] [13800138001] [最高学历] [大专/本科] [工作经验] [1-3年] [期望薪资] [5000-8000元] [工作城市] [北京 北京市] [我想做] [服务员a] [厨师a] [我想做]"));
        assertTrue(describe(form).contains("[自我评价] [前台收银b] [自我评价]"));

        tap(form, R.id.submit_info);
        until(() -> "简历保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // The first saved CV record is the one this form wrote.
        JSONObject cv = backend.data.getJSONArray("user_cvs").getJSONObject(0);
        // Seven fields are joined with spaces. uid 20001 is the signed-in user, and workcity is
        // stored as 2 while the form shows the city's name.
        assertEquals("20001 16 13800138001 大专/本科 1-3年 5000-8000元 2", cv.getString("uid") + " " + cv.getString("age") + " " + cv.getString("phoneid")
                + " " + cv.getString("degrees") + " " + cv.getString("experie") + " " + cv.getString("salary") + " " + cv.getString("workcity"));
        assertEquals("厨师a", cv.getJSONArray("jobs").getJSONObject(1).getString("name"));
        // works[0] comes from place 1 of flow_i_have_do, trains[0] and trains[1] from places 3 and
        // 4 of flow_train_experience, and evaluate[0] from place 5 of flow_i_evaluation.
        assertEquals("店长a 大经理 咖啡b 前台收银b", cv.getJSONArray("works").getJSONObject(0).getString("name") + " " + cv.getJSONArray("trains").getJSONObject(0).getString("name")
                + " " + cv.getJSONArray("trains").getJSONObject(1).getString("name") + " " + cv.getJSONArray("evaluate").getJSONObject(0).getString("name"));
    }

    @Test
    public void headPhotoIsPickedAndCroppedOnTheForm() throws Exception {
        EmployeeGuideActivity guide = fromTheMeTab();
        guide.findViewById(R.id.btn_next).performClick();
        EmployCompletInfoActivity form = next();
        pickHead(form);
    }

    /** Picks a head photo from the gallery on this screen, has it cropped and checks the screen shows it. */
    private static void pickHead(Activity screen) throws Exception {
        tap(screen, R.id.iv_head);
        tap(screen, R.id.get_photo_gallery);
        // The gallery must be started for a result with ACTION_PICK, and the picked content Uri is
        // fed back as its data.
        Intent gallery = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
        Intent crop = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The crop request has to carry the same Uri the gallery returned.
        assertEquals(picked, crop.getData());
        // the crop screen writes its square where it was told
        File head = new File(PickPhotoView.imageurl);
        // The parent folders are made first, so that FileOutputStream can create the file.
        head.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(head)) {
            Bitmap.createBitmap(30, 30, Bitmap.Config.RGB_565).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The crop result carries no data, so the screen must read the image from the file. A
        // width of 30 proves it shows the bitmap written above.
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, null);
        assertEquals(30, ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.iv_head)).getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void profileChecksEachFieldBeforeSubmitting() throws Exception {
        EmployeeGuideActivity guide = fromTheMeTab();
        guide.findViewById(R.id.btn_next).performClick();
        EmployCompletInfoActivity form = next();
        // The messages are in the order the form checks its fields. Each round submits, expects
        // the message for the first field still empty, then fills that field.
        String[] shown = {"请输入年龄!", "请输入电话!", "请选择最高学历!", "请选择工作经验!", "请选择薪资范围!", "请选择工作城市!"};
        // fill[i] lists the clicks that fill field i. The phone (round 1) is typed in after its
        // clicks, and the city (round 5) is left empty, so all six messages come up once each.
        int[][] fill = {{R.id.tv_age, R.id.iv_confirm}, {}, {R.id.ll_highest_degree, R.id.tv_education_middle},
                {R.id.ll_experience, R.id.tv_unlimited}, {R.id.ll_salary, R.id.tv_discuss_personally}, {}};
        for (int i = 0; i < shown.length; i++) {
            tap(form, R.id.submit_info);
            assertEquals(shown[i], ShadowToast.getTextOfLatestToast());
            for (int id : fill[i]) {
                tap(form, id);
            }
            if (i == 1) {
                ((EditText) form.findViewById(R.id.et_phone)).setText("13800138001");
            }
        }
        // No CV request goes out while any field check fails.
        assertFalse(served("/api/editUserCV"));
        // a phone the server takes for none is refused there
        tap(form, R.id.ll_city);
        tap(form, R.id.iv_confirm);
        ((EditText) form.findViewById(R.id.et_phone)).setText("12345");
        tap(form, R.id.submit_info);
        until(() -> served("/api/editUserCV"));
        assertEquals(0, backend.data.getJSONArray("user_cvs").size());
    }

    @Test
    public void profileTabShowsWhatItsSheetsTagsAndPhotoPickAndLoadsNothing() throws Exception {
        EmployeeGuideActivity guide = fromTheMeTab();
        // btn_temp leads to the employee main screen rather than the profile form.
        guide.findViewById(R.id.btn_temp).performClick();
        EmployeeMainActivity main = next();
        until(() -> describe(main).contains("[最高学历]"));
        int[][] sheets = {{R.id.ll_highest_degree, R.id.tv_education_undergraduate}, {R.id.ll_experience, R.id.tv_one_to_three},
                {R.id.ll_salary, R.id.tv_five_thousand}, {R.id.ll_city, R.id.iv_confirm}};
        for (int[] sheet : sheets) {
            tap(main, sheet[0]);
            tap(main, sheet[1]);
        }
        // The sheets write into the same kind of rows as on the form, in the same text.
        assertTrue(describe(main), describe(main).contains("[最高学历] [大专/本科] [工作经验] [1-3年] [期望薪资] [5000-8000元] [工作城市] [北京 北京市]"));
        pickHead(main);
        tags(main, R.id.flow_i_want, 0, 2);
        tags(main, R.id.flow_i_evaluation, 5);
        // Tag groups here show their trailing label with a leading underscore.
        assertTrue(describe(main), describe(main).contains("[我想做] [服务员a] [厨师a] [_我想做]") && describe(main).contains("[前台收银b] [_自我评价]"));
        // it asks the stand-in for nothing
        assertFalse(served("/api/editUserCV"));
        // the jobs tab behind it loads its first page all the same: rows beyond the list's header and
        // footer, and the refresh ended
        CustomListView jobs = (CustomListView) main.findViewById(R.id.lv_job);
        ListView list = jobs.getListView();
        // More than 2 adapter rows means at least one job beyond the header and footer rows.
        until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2 && !jobs.isRefreshing());
    }

    @Test
    public void jobsArePagedFromTheStandIn() throws Exception {
        // Giving the first job a picture address lets the test see that address requested below.
        backend.data.getJSONArray("jobs").getJSONObject(0).put("shoppic", "http://www.app.example/img/j1.jpg");
        EmployeeGuideActivity guide = fromTheMeTab();
        guide.findViewById(R.id.btn_temp).performClick();
        EmployeeMainActivity jobs = next();
        until(() -> describe(jobs).contains("[最高学历]"));
        jobs.findViewById(R.id.find_job_tv).performClick();
        ListView list = ((CustomListView) jobs.findViewById(R.id.lv_job)).getListView();
        until(() -> list.getAdapter() != null && describe(jobs).contains("洗碗工"));
        // a row's shop picture is fetched from its address
        until(() -> served("/img/j1.jpg"));
        // A job from the second page is not shown before the next page is asked for.
        assertFalse(describe(jobs).contains("面点师"));
        // the app adds the next page to the shown rows off the main thread: the stand-in answers once the screen
        // has been laid out in its loading state, as on a device, where the answer takes longer than a frame
        synchronized (backend) {
            // Clicking the adapter's last row asks for the next page.
            list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
            // 32 ms of simulated time passes while the lock is still held, so the loading state is
            // laid out before the reply can arrive.
            passTime(Duration.ofMillis(32));
        }
        until(() -> describe(jobs).contains("领班"));
        // A row shows job, head count, shop, area and salary in this order.
        assertTrue(describe(jobs).contains("[服务员] [3人] [粤香楼茶餐厅] [200㎡] [3000-5000元]"));
    }
}
