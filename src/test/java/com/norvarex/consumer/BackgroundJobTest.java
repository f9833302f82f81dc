package com.norvarex.consumer;

import static com.norvarex.consumer.AppRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norvarex.consumer.Controller.system.LogService;
import com.norvarex.consumer.view.activity.BusinessDetailActivity;
import com.norvarex.consumer.view.activity.xmk.FindGuestInvitationActivity;
import com.norvarex.consumer.view.widget.CustomShareBoard;
import com.norvarex.consumer.wxapi.WXEntryActivity;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.valvovia.LApplication;
import com.valvovia.LPushAction;
import com.valvovia.LPushEntity;
import com.valvovia.LPushService;
import com.valvovia.LPushUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkInfo;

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
 * The background jobs: the push client against the push stand-in (started here as AppRun starts the
 * backend), the log upload, share and the WeChat entry.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobTest {

    private PushServer push;
    private Application app;

    @Before
    public void start() throws Exception {
        // newProcess must run first: it creates the backend that PushServer.start binds to, and it
        // clears the app's singletons before any activity runs.
        newProcess();
        push = PushServer.start(backend);
        synchronized (backend) {
            push.log.clear();
        }
        app = RuntimeEnvironment.getApplication();
        // isLoging is static and survives between tests; the tests read false as no push connect
        // in progress, so it starts false here.
        LApplication.isLoging = false;
    }

    @After
    public void stop() {
        // mWebSocket is a static of LApplication, so a connection left open would stay up into the
        // next test unless closed here.
        if (LApplication.mWebSocket != null) {
            LApplication.mWebSocket.close();
        }
    }

    @Test
    public void pushClientLogsInTheUserReceivesPushesAndReconnectsAfterClose() throws Exception {
        // login returns null only when the login screen closed on a good login, so the assertNull
        // also proves the user is logged in before the push client runs.
        launched();
        assertNull(login("13800138001", "xm123456"));
        tick();
        until(() -> pushed(LPushAction.SOCKET_ON_MESSAGE).size() == 2);
        assertTrue(LPushUser.getSocket(app));
        assertEquals(Arrays.asList("login 20001", "sent 20001 501", "sent 20001 502"), pushLog());
        // entity(i) takes the i-th message broadcast in the order it was sent, so index 0 is tid
        // 501 and index 1 is tid 502.
        LPushEntity web = entity(0), order = entity(1);
        assertEquals("周末特惠", field(web, "title"));
        assertEquals("http://www.app.example/wap/weekend.html", field(web, "action"));
        assertEquals(3, order.getActivity());
        assertEquals("160518123001", field(order, "orderNumber"));

        // a message the stand-in pushes while the user is online
        push.push(JSONObject.parseObject("{\"tid\": 503, \"uid\": \"20001\", \"title\": \"积分到账\", \"content\": \"获得68积分\", \"type\": 1,"
                + " \"sdate\": \"2016-05-20 12:31:00\", \"remind\": 1, \"client\": 1, \"contenttype\": 1, \"action\": \"MessageActivity\"}"));
        // The message pushed while online becomes the third broadcast, so entity(2) is tid 503.
        until(() -> pushed(LPushAction.SOCKET_ON_MESSAGE).size() == 3);
        assertEquals("MessageActivity", field(entity(2), "action"));

        push.drop("20001");
        until(() -> pushed(LPushAction.SOCKET_IS_CLOSE).size() > 0 && !LPushUser.getSocket(app) && !LApplication.isLoging);
        // the closed client is let go on the close broadcast or the next tick, and a later tick connects anew
        tick();
        tick();
        until(() -> pushLog().stream().filter("login 20001"::equals).count() == 2);
        System.out.println("push stand-in: " + pushLog());
    }

    @Test
    public void pushClientWaitsForANetworkAndIsRefusedAnEndedSession() throws Exception {
        launched();
        assertNull(login("13800138001", "xm123456"));
        // The current NetworkInfo is kept so it can be put back; with it set to null,
        // getActiveNetworkInfo gives null, the tick starts no connect, and isLoging stays false.
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        tick();
        assertFalse(LApplication.isLoging);

        // the session ended on the server (the user signed in elsewhere): the push login is refused
        shadowOf(connectivity).setActiveNetworkInfo(network);
        backend.data.getJSONArray("users").getJSONObject(0).put("code", "0d1e2f3a4b5c6d7e");
        tick();
        until(() -> pushLog().contains("refused 20001") && pushed(LPushAction.SOCKET_IS_CLOSE).size() > 0);
        assertFalse(LPushUser.getSocket(app));
        assertEquals(0, pushed(LPushAction.SOCKET_ON_MESSAGE).size());
    }

    @Test
    public void pushClientStopsTryingOnceThePushServerRefusedIt() throws Exception {
        launched();
        assertNull(login("13800138001", "xm123456"));
        // the app's own push setting pointed at a port where nothing listens
        java.lang.reflect.Method server = LApplication.class.getDeclaredMethod("setSocketIPInfo", String.class, String.class);
        server.setAccessible(true);
        server.invoke(app, "push.app.example", "9502");
        tick();
        // String.valueOf turns a close broadcast without that extra into "null", which does not
        // match, so only the refused connect ends the wait.
        until(() -> !LApplication.isLoging && pushed(LPushAction.SOCKET_IS_CLOSE).stream()
                .anyMatch(close -> String.valueOf(close.getStringExtra(LPushAction.SOCKET_IS_CLOSE)).contains("Connection refused")));
        // After the refusal getConnectState reports true; the client keeps that mark and the next
        // step depends on it.
        assertTrue(LPushUser.getConnectState(app));

        // marked refused, the client waits (five minutes from its last try) even with the push server at hand again
        server.invoke(app, "push.app.example", "9501");
        // tick idles the main looper before returning, so isLoging is read after the receiver ran;
        // it stays false even though port 9501 listens again.
        tick();
        assertFalse(LApplication.isLoging);
    }

    @Test
    public void pushServiceAlarmRestartsTheConnectionOfADeviceWithoutUser() throws Exception {
        launched();
        // The first service StartActivity started is LPushService; the service is built from that
        // very Intent so it sees what the app sent.
        Intent sent = shadowOf(app).getNextStartedService();
        assertEquals(LPushService.class.getName(), sent.getComponent().getClassName());
        // startCommand(0, 1) passes flags 0 and start id 1; this first start schedules the
        // repeating alarm read on the next line.
        ServiceController<LPushService> service = Robolectric.buildService(LPushService.class, sent).create().startCommand(0, 1);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        // 60 * 1000 = 60000 ms, a repeat every minute, and its PendingIntent names LPushService
        // again, so each alarm restarts the service.
        assertEquals(60 * 1000, alarm.getIntervalMs());
        assertEquals(LPushService.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        tick();
        until(() -> pushed(LPushAction.SOCKET_ON_MESSAGE).size() == 1);

        // the alarm goes off: the service sets the receivers up anew, closing the connection; the next tick connects again
        service.startCommand(0, 2);
        until(() -> pushLog().contains("closed 0") && !LApplication.isLoging);
        assertFalse(LPushUser.getSocket(app));
        tick();
        until(() -> pushLog().stream().filter("login 0"::equals).count() == 2);
        // The whole log fixes the order of the four events: first login, message 501 sent, close
        // on setup anew, second login.
        assertEquals(Arrays.asList("login 0", "sent 0 501", "closed 0", "login 0"), pushLog());
    }

    @Test
    public void logServiceUploadsEachLogFileAndDeletesItOnceConfirmed() throws Exception {
        // The network is wifi and the files exist before launch, so they are in place when
        // StartActivity starts LogService.
        wifi();
        File dir = new File(app.getExternalFilesDir(null), "Log");
        // In UTF-8 "12:00 start\n" is 12 bytes and "09:30 pay 68\n" is 13, the sizes checked below
        // in upload order; "notes.txt" has no ".log" name and must stay.
        File first = write(dir, "2016-05-20.log", "12:00 start\n"), second = write(dir, "2016-05-21.log", "09:30 pay 68\n"),
                other = write(dir, "notes.txt", "kept");
        launched();
        ServiceController<LogService> service = startLogService(sentToLogService());
        // isStoppedBySelf turns true once the service called stopSelf after its uploads.
        until(() -> shadowOf(service.get()).isStoppedBySelf());
        JSONArray uploaded = backend.data.getJSONArray("uploaded_logs");
        assertEquals(2, uploaded.size());
        assertEquals(12, uploaded.getJSONObject(0).getIntValue("size"));
        assertEquals(13, uploaded.getJSONObject(1).getIntValue("size"));
        assertFalse(first.exists() || second.exists());
        assertTrue(other.exists());
    }

    @Test
    public void logServiceKeepsFilesOnA2gNetworkOrWhenTheServerRefuses() throws Exception {
        File dir = new File(app.getExternalFilesDir(null), "Log");
        // The first file is 0 bytes and the second 13, so the upload order decides whether the
        // full file is ever sent.
        File empty = write(dir, "2016-05-20.log", ""), full = write(dir, "2016-05-21.log", "09:30 pay 68\n");
        launched();
        // An EDGE mobile link is a 2G network; the service stops itself at once, checked right
        // away with no wait, and sends nothing.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE, true, NetworkInfo.State.CONNECTED));
        // The Intent is kept because getNextStartedService consumes it, and the same Intent starts
        // the service a second time.
        Intent sent = sentToLogService();
        ServiceController<LogService> onEdge = startLogService(sent);
        assertTrue(shadowOf(onEdge.get()).isStoppedBySelf());
        assertFalse(served("/user/uploadFile.html"));

        // an empty log is refused; the app keeps it and goes no further
        wifi();
        startLogService(sent);
        // After the first upload request is served, 500 ms of real time and one second of looper
        // time let any further request show up before the counts are checked.
        until(() -> served("/user/uploadFile.html"));
        Thread.sleep(500);
        passTime(Duration.ofSeconds(1));
        // Both files remain, uploaded_logs stays absent, and exactly one upload request was
        // served: the refused empty file ended the run before the full one.
        assertTrue(empty.exists() && full.exists());
        assertNull(backend.data.getJSONArray("uploaded_logs"));
        synchronized (backend) {
            assertEquals(1, backend.log.stream().filter(line -> line.startsWith("/user/uploadFile.html ")).count());
        }
    }

    @Test
    public void logServiceStopsAndKeepsTheFileWhenTheLogServerIsDown() throws Exception {
        wifi();
        File log = write(new File(app.getExternalFilesDir(null), "Log"), "2016-05-20.log", "12:00 start\n");
        launched();
        Intent sent = sentToLogService();
        // The finally block turns the port back on, so a failed check here does not leave it
        // closed for later tests.
        backend.listen(8118, false); // nothing listens on the log server's port
        try {
            ServiceController<LogService> service = startLogService(sent);
            // the client tries three times, then reports the one failure that ends the service
            until(() -> org.robolectric.shadows.ShadowLog.getLogsForTag("info").stream().anyMatch(l -> l.msg.startsWith("上传log日志fail==*")));
            // A further 1.5 s of real time, with the looper running, gives any second failure
            // report time to appear; the list equality then proves there is only one.
            long settled = System.currentTimeMillis() + 1500;
            until(() -> System.currentTimeMillis() > settled);
            assertEquals(java.util.Collections.singletonList("上传log日志fail==*请求超时-**_响应码==[408]"), org.robolectric.shadows.ShadowLog.getLogsForTag("info").stream()
                    .map(l -> l.msg).filter(m -> m.startsWith("上传log日志fail==*")).collect(java.util.stream.Collectors.toList()));
            assertTrue(shadowOf(service.get()).isStoppedBySelf());
        } finally {
            backend.listen(8118, true);
        }
        // The file is kept and no upload request reached the backend.
        assertTrue(log.exists());
        assertFalse(served("/user/uploadFile.html"));
    }

    @Test
    public void sellerAndInvitationPagesShareThroughTheBoard() throws Exception {
        // smsApp registers a handler for "smsto:" links, without which the SMS option opens
        // nothing.
        smsApp();
        // the seller detail as the home lists open it; its share texts come with the seller
        BusinessDetailActivity seller = launch(new Intent(app, BusinessDetailActivity.class).putExtra(BusinessDetailActivity.SELLER_ID, "10001"));
        // The share button is shown only after the seller has loaded, so the wait also means the
        // share texts are in.
        until(() -> seller.findViewById(R.id.iv_head_right).isShown());
        seller.findViewById(R.id.iv_head_right).performClick();
        PopupWindow board = shadowOf(app).getLatestPopupWindow();
        assertTrue(board.isShowing());
        // texts reads the popup in layout order: the title, then the two share options.
        assertEquals(" [粤香楼茶餐厅] [新浪微博] [短信]", texts(board.getContentView()));
        board.getContentView().findViewById(R.id.sh_sms_re).performClick();
        // Clicking an option closes the board before it acts.
        assertFalse(board.isShowing());
        assertEquals("地道广式早茶 http://www.app.example/wap/seller/10001.html", shadowOf(seller).getNextStartedActivity().getStringExtra("sms_body"));
        seller.findViewById(R.id.iv_head_right).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.sh_sina_re).performClick();
        // The Sina option starts no activity on this device.
        assertNull(shadowOf(seller).getNextStartedActivity());

        // a partner's invitation, as the partner home opens it: its texts come from the stand-in
        assertNull(login("13800138001", "xm123456"));
        FindGuestInvitationActivity invite = launch(new Intent(app, FindGuestInvitationActivity.class));
        until(() -> "一起做寻蜜客".equals(field(invite, "title")));
        invite.findViewById(R.id.fg_invite_commmit).performClick();
        PopupWindow inviting = shadowOf(app).getLatestPopupWindow();
        assertEquals(" [一起做寻蜜客] [新浪微博] [短信]", texts(inviting.getContentView()));
        inviting.getContentView().findViewById(R.id.sh_sms_re).performClick();
        assertEquals("加入寻蜜客，签约商户，分享流水", shadowOf(invite).getNextStartedActivity().getStringExtra("sms_body"));
    }

    @Test
    public void shareBoardReportsTheShareServiceResultAndNeedsAnSmsApp() throws Exception {
        // launched() gives a live screen to anchor the board; the board is built directly here
        // rather than through a page.
        StartActivity screen = launched();
        List<String> results = new ArrayList<>();
        // as the prize page makes it: type "2", a listener told the share's result, the link left out of the SMS
        CustomShareBoard board = new CustomShareBoard(screen, "2", "刮刮卡中了10元", "", "http://www.app.example/wap/prize.html", null,
                new SocializeListeners.SnsPostListener() {
                    public void onStart() {
                        results.add("start");
                    }

                    public void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity) {
                        results.add(platform + " " + stCode + " " + entity.descriptor);
                    }
                });
        board.showAtLocation(screen.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        assertEquals(" [分享到] [新浪微博] [短信]", texts(board.getContentView()));
        board.getContentView().findViewById(R.id.sh_sina_re).performClick();
        // The listener hears onStart, then onComplete with platform SINA, code -1 and the entity's
        // descriptor, and the board closes.
        assertEquals(Arrays.asList("start", "SINA -1 com.umeng.share"), results);
        assertFalse(board.isShowing());

        // no SMS app on the device: nothing opens
        board.showAtLocation(screen.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        board.getContentView().findViewById(R.id.sh_sms_re).performClick();
        // Without the SMS handler, the SMS option starts nothing but still closes the board.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(board.isShowing());
        smsApp();
        board.showAtLocation(screen.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        board.getContentView().findViewById(R.id.sh_sms_re).performClick();
        // With an empty link, sms_body holds the share text alone.
        assertEquals("刮刮卡中了10元", shadowOf(screen).getNextStartedActivity().getStringExtra("sms_body"));
    }

    @Test
    public void weChatEntryFinishesOnTheAnswerWeChatHandsIt() throws Exception {
        // WeChat opens the app's entry with its answer; the entry hands it on and closes
        Intent answer = new Intent().setClassName(app, WXEntryActivity.class.getName());
        // The Intent names only the class and carries no extras; the entry finishes during setup.
        WXEntryActivity entry = launch(answer);
        assertTrue(entry.isFinishing());
    }

    /** The app launched: StartActivity has run its start sequence (the version check it sends is served). */
    private StartActivity launched() throws Exception {
        StartActivity start = launch(new Intent(app, StartActivity.class));
        // Once the version check is served, StartActivity has also sent the service Intents that
        // later steps read.
        until(() -> served("/user/getAppVersion.html"));
        return start;
    }

    /** The Intent StartActivity sent to LogService. */
    private Intent sentToLogService() {
        // Each getNextStartedService call consumes one Intent, so the loop skips other services
        // (such as LPushService) until it finds the one for LogService.
        Intent intent = shadowOf(app).getNextStartedService();
        while (!LogService.class.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(app).getNextStartedService();
        }
        return intent;
    }

    /** Starts the service as Android does on that Intent. */
    private static ServiceController<LogService> startLogService(Intent intent) {
        // create runs onCreate, then startCommand(0, 1) delivers the Intent with flags 0 and start
        // id 1, the order Android uses.
        return Robolectric.buildService(LogService.class, intent).create().startCommand(0, 1);
    }

    private void wifi() {
        // A connected TYPE_WIFI network with subtype 0.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    private static File write(File dir, String name, String text) throws Exception {
        // mkdirs does nothing when the directory exists; Files.write replaces any file of the same
        // name.
        dir.mkdirs();
        File file = new File(dir, name);
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /** The device's minute tick, which wakes the push receiver. */
    private void tick() {
        // sendBroadcast only queues the delivery; idling the main looper runs the receiver before
        // tick returns, so checks right after a tick see its effect.
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** What the push stand-in did so far (it writes under the backend's lock). */
    private List<String> pushLog() {
        synchronized (backend) {
            return new ArrayList<>(push.log);
        }
    }

    private LPushEntity entity(int i) {
        // The pushed entity is the Serializable extra keyed by the action's own name.
        return (LPushEntity) pushed(LPushAction.SOCKET_ON_MESSAGE).get(i).getSerializableExtra(LPushAction.SOCKET_ON_MESSAGE);
    }

    private List<Intent> pushed(String action) {
        List<Intent> out = new ArrayList<>();
        // The broadcast list is copied first, since app threads may broadcast while it is read.
        for (Intent intent : new ArrayList<>(shadowOf(app).getBroadcastIntents())) {
            if (action.equals(intent.getAction())) {
                out.add(intent);
            }
        }
        return out;
    }

    /**
     * Reads a field declared on the object's own class only, not on its superclasses; a missing
     * field fails the test as an AssertionError.
     */
    private static Object field(Object of, String name) {
        try {
            Field f = of.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(of);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
