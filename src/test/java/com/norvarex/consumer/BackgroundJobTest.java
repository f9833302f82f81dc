package com.norvarex.consumer;

import static com.norvarex.consumer.AppRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.Gravity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.alibaba.fastjson.JSONArray;
import com.norvarex.consumer.Controller.system.LogService;

import com.norvarex.consumer.view.widget.CustomShareBoard;
import com.norvarex.consumer.wxapi.WXEntryActivity;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.valvovia.LApplication;
import com.valvovia.LPushAction;
import com.valvovia.LPushEntity;
import com.valvovia.LPushUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.PushServer;

/**
 * The background jobs: the push client against the push stand-in, the log upload, share and the
 * WeChat entry.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobTest {

    private PushServer push;
    private Application app;

    @Before
    public void start() throws Exception {
        newProcess();
        push = PushServer.start(backend);
        app = RuntimeEnvironment.getApplication();
        LApplication.isLoging = false;
    }

    @After
    public void stop() {
        if (LApplication.mWebSocket != null) {
            LApplication.mWebSocket.close();
        }
    }

    @Test
    public void pushClientLogsInReceivesPushesAndReconnectsAfterClose() throws Exception {
        launch(new Intent(app, StartActivity.class));
        until(() -> served("/d"));
        tick();
        until(() -> pushed(LPushAction.SOCKET_ON_MESSAGE).size() > 0);
        assertTrue(LPushUser.getSocket(app));
        LPushEntity entity = (LPushEntity) pushed(LPushAction.SOCKET_ON_MESSAGE).get(0).getSerializableExtra(LPushAction.SOCKET_ON_MESSAGE);
        assertEquals("周末特惠", field(entity, "title"));
        assertEquals("http://www.app.example/wap/weekend.html", field(entity, "action"));
        System.out.println("push stand-in: " + pushLog());

        push.drop("0");
        until(() -> pushed(LPushAction.SOCKET_IS_CLOSE).size() > 0 && !LPushUser.getSocket(app) && !LApplication.isLoging);
        // the closed client is let go on the close broadcast or the next tick, and a later tick connects anew
        tick();
        tick();
        until(() -> pushLog().stream().filter("login 0"::equals).count() == 2);
    }

    @Test
    public void logServiceUploadsEachLogFileAndDeletesItOnceConfirmed() throws Exception {
        wifi();
        File dir = new File(app.getExternalFilesDir(null), "Log");
        File first = write(dir, "2016-05-20.log", "12:00 start\n"), second = write(dir, "2016-05-21.log", "09:30 pay 68\n"),
                other = write(dir, "notes.txt", "kept");
        int before = backend.data.getJSONArray("uploaded_logs") == null ? 0 : backend.data.getJSONArray("uploaded_logs").size();
        launch(new Intent(app, StartActivity.class));
        until(() -> served("/user/getAppVersion.html"));
        ServiceController<LogService> service = startLogService(sentToLogService());
        until(() -> shadowOf(service.get()).isStoppedBySelf());
        JSONArray uploaded = backend.data.getJSONArray("uploaded_logs");
        assertEquals(before + 2, uploaded.size());
        assertEquals(12, uploaded.getJSONObject(before).getIntValue("size"));
        assertEquals(13, uploaded.getJSONObject(before + 1).getIntValue("size"));
        assertFalse(first.exists() || second.exists());
        assertTrue(other.exists());
    }

    @Test
    public void logServiceKeepsFilesOnA2gNetworkOrWhenTheServerRefuses() throws Exception {
        File dir = new File(app.getExternalFilesDir(null), "Log");
        File empty = write(dir, "2016-05-20.log", ""), full = write(dir, "2016-05-21.log", "09:30 pay 68\n");
        launch(new Intent(app, StartActivity.class));
        until(() -> served("/user/getAppVersion.html"));
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE, true, NetworkInfo.State.CONNECTED));
        Intent sent = sentToLogService();
        ServiceController<LogService> onEdge = startLogService(sent);
        assertTrue(shadowOf(onEdge.get()).isStoppedBySelf());
        assertFalse(served("/user/uploadFile.html"));

        // an empty log is refused; the app keeps it and goes no further
        wifi();
        startLogService(sent);
        until(() -> served("/user/uploadFile.html"));
        passTime(Duration.ofSeconds(1));
        assertTrue(empty.exists() && full.exists());
    }

    @Test
    public void shareBoardPostsThroughTheShareServiceAndOpensTheSms() throws Exception {
        StartActivity screen = launch(new Intent(app, StartActivity.class));
        List<String> results = new ArrayList<>();
        // as the prize page makes it: type "2", a listener told the share's result
        CustomShareBoard board = new CustomShareBoard(screen, "2", "刮刮卡中了10元", "分享领奖", "http://www.app.example/wap/prize.html", null,
                new SocializeListeners.SnsPostListener() {
                    public void onStart() {
                        results.add("start");
                    }

                    public void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity) {
                        results.add(platform + " " + stCode + " " + entity.descriptor);
                    }
                });
        board.showAtLocation(screen.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        assertEquals(" [分享领奖] [新浪微博] [短信]", texts(board.getContentView()));
        board.getContentView().findViewById(R.id.sh_sina_re).performClick();
        assertEquals(Arrays.asList("start", "SINA -1 com.umeng.share"), results);
        assertFalse(board.isShowing());

        // as a seller's page makes it: the link goes in the SMS text; the device has an SMS app
        Intent sms = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        ResolveInfo smsApp = new ResolveInfo();
        smsApp.activityInfo = new ActivityInfo();
        smsApp.activityInfo.packageName = "com.android.mms";
        smsApp.activityInfo.name = "com.android.mms.Compose";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(sms, smsApp);
        CustomShareBoard seller = new CustomShareBoard(screen, "", "粤香楼茶餐厅，早茶八折", "好店推荐", "http://www.app.example/s/10001", null, null, true);
        seller.showAtLocation(screen.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        seller.getContentView().findViewById(R.id.sh_sms_re).performClick();
        Intent sent = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sent.getAction());
        assertEquals("粤香楼茶餐厅，早茶八折 http://www.app.example/s/10001", sent.getStringExtra("sms_body"));
    }

    @Test
    public void shareBoardWithoutTitleOrSmsAppOpensNothingAndLeavesTheLinkOutWhenAsked() throws Exception {
        StartActivity screen = launch(new Intent(app, StartActivity.class));
        // as the guest invitation makes it: the SMS takes the text without the link
        CustomShareBoard board = new CustomShareBoard(screen, "来寻蜜客赚钱 http://www.app.example/i/20001", "", "http://www.app.example/i/20001",
                false, "来寻蜜客赚钱", null);
        board.showAtLocation(screen.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        assertEquals(" [分享到] [新浪微博] [短信]", texts(board.getContentView()));
        board.getContentView().findViewById(R.id.sh_sms_re).performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(board.isShowing());

        Intent sms = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        ResolveInfo smsApp = new ResolveInfo();
        smsApp.activityInfo = new ActivityInfo();
        smsApp.activityInfo.packageName = "com.android.mms";
        smsApp.activityInfo.name = "com.android.mms.Compose";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(sms, smsApp);
        board.showAtLocation(screen.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        board.getContentView().findViewById(R.id.sh_sms_re).performClick();
        assertEquals("来寻蜜客赚钱", shadowOf(screen).getNextStartedActivity().getStringExtra("sms_body"));
    }

    @Test
    public void weChatEntryFinishesOnTheAnswerWeChatHandsIt() throws Exception {
        // WeChat opens the app's entry with its answer; the entry hands it on and closes
        Intent answer = new Intent().setClassName(app, WXEntryActivity.class.getName());
        answer.putExtra("_wxapi_baseresp_errcode", 0);
        WXEntryActivity entry = launch(answer);
        assertTrue(entry.isFinishing());
    }

    /** The Intent StartActivity sent to LogService. */
    private Intent sentToLogService() {
        Intent intent = shadowOf(app).getNextStartedService();
        while (!LogService.class.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(app).getNextStartedService();
        }
        return intent;
    }

    /** Starts the service as Android does on that Intent. */
    private static ServiceController<LogService> startLogService(Intent intent) {
        return Robolectric.buildService(LogService.class, intent).create().startCommand(0, 1);
    }

    private void wifi() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    private static File write(File dir, String name, String text) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /** The device's minute tick, which wakes the push receiver. */
    private void tick() {
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** What the push stand-in did so far (it writes under the backend's lock). */
    private List<String> pushLog() {
        synchronized (backend) {
            return new ArrayList<>(push.log);
        }
    }

    private List<Intent> pushed(String action) {
        List<Intent> out = new ArrayList<>();
        for (Intent intent : new ArrayList<>(shadowOf(app).getBroadcastIntents())) {
            if (action.equals(intent.getAction())) {
                out.add(intent);
            }
        }
        return out;
    }

    private static Object field(Object of, String name) throws Exception {
        Field f = of.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(of);
    }
}
