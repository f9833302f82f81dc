package com.norvarex.consumer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.norvarex.consumer.Controller.system.SharePrefHelper;
import com.norvarex.consumer.view.activity.MainActivity;
import com.norvarex.consumer.view.activity.UserLoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.Backend;

/**
 * Runs the app as a user does, on Robolectric as the device: starts the backend stand-in, builds
 * each activity from the Intent that the app itself sent, lets the main looper and the app's
 * network threads run, and reads what a screen shows.
 */
public class AppRun {

    public static Backend backend;
    private static final Map<Activity, ActivityController<?>> controllers = new HashMap<>();

    /** A new app process: the stand-in is up and the app's singletons start empty, as after a restart. */
    public static void newProcess() throws Exception {
        backend = Backend.start();
        backend.reload();
        // A display draws frames as its clock goes on, so an endless animation (a loading spinner) runs
        // only while time passes.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        ActivityThread.class.getMethod("getSystemContext").invoke(ActivityThread.currentActivityThread());
        clear("com.norvarex.consumer.Controller.Ctrler", "ctrler");
        clear("com.norvarex.consumer.Controller.system.SharePrefHelper", "mPreferencesHelper");
        clear("com.norvarex.consumer.Controller.system.SharePrefHelper", "sp");
        clear("com.norvarex.consumer.xmk.base.net.XmnHttp", "mInstance");
        clear("com.norvarex.consumer.xmk.base.UserInfo", "mInstance");
        clear("com.norvarex.consumer.model.utils.AlbumHelper", "instance");
        // the WeChat and Alipay clients on the device forget the payments of an earlier run
        String[][] payments = {{"com.tencent.mm.sdk.openapi.WXAPIFactory", "SENT"}, {"com.tencent.mm.sdk.openapi.WXAPIFactory", "PAID"},
                {"com.norvarex.consumer.pay.SecuerPayManager", "PAID"}, {"com.norvarex.consumer.pay.SecuerPayManager", "CONFIRMING"}};
        for (String[] held : payments) {
            Field f = Class.forName(held[0]).getDeclaredField(held[1]);
            f.setAccessible(true);
            ((java.util.Collection<?>) f.get(null)).clear();
        }
        set("com.norvarex.consumer.view.market.SupermarketActivity", "mCityBean", com.norvarex.consumer.view.market.bean.CityBean.defaultBean());
        com.norvarex.consumer.view.base.BaseActivity.mActivitys.clear();
        StartActivity.IP = "";
        controllers.clear();
    }

    /** A later launch (guide seen, city chosen): the launcher goes straight to the home screen. */
    public static MainActivity home() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        SharePrefHelper.getInstance(app);
        SharePrefHelper.setString("vesion_code", app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode + "");
        SharePrefHelper.setString("first_regionalset", "广州");
        SharePrefHelper.setString("first_regionalset_id", "440100");
        launch(new Intent(app, StartActivity.class));
        // the start screen's 3 s run from when the HTTPDNS answer is in, which the stand-in logs before it answers
        until(() -> {
            passTime(Duration.ofMillis(500));
            return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
        });
        return next();
    }

    /**
     * Logs a user in as the user does it: UserLoginActivity, as BaseActivity.toLoginActivity starts it,
     * with the phone and password typed in and the login button tapped. Returns the toast it showed
     * when the login was refused, or null once the screen closed on a good login.
     */
    public static String login(String phone, String password) throws Exception {
        UserLoginActivity login = launch(new Intent(RuntimeEnvironment.getApplication(), UserLoginActivity.class));
        ((EditText) login.findViewById(R.id.login_name)).setText(phone);
        ((EditText) login.findViewById(R.id.login_psw)).setText(password);
        ShadowToast.reset();
        login.findViewById(R.id.login_btns).performClick();
        until(() -> login.isFinishing() || ShadowToast.getLatestToast() != null);
        return login.isFinishing() ? null : ShadowToast.getTextOfLatestToast();
    }

    /** The user comes back to a screen that another one covered: it is paused, stopped, started and resumed. */
    public static void returnTo(Activity activity) {
        controllers.get(activity).pause().stop().restart().start().resume();
    }

    private static void clear(String className, String field) throws Exception {
        set(className, field, null);
    }

    private static void set(String className, String field, Object value) throws Exception {
        Field f = Class.forName(className).getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** The device has an app that sends SMS ("smsto:" links). */
    public static void smsApp() {
        android.content.pm.ResolveInfo smsApp = new android.content.pm.ResolveInfo();
        smsApp.activityInfo = new android.content.pm.ActivityInfo();
        smsApp.activityInfo.packageName = "com.android.mms";
        smsApp.activityInfo.name = "com.android.mms.Compose";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SENDTO, android.net.Uri.parse("smsto:")), smsApp);
    }

    /** Builds and shows the activity that an Intent names, as Android does when it is started. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) throws Exception {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        T activity = controller.get();
        controllers.put(activity, controller);
        System.out.println(describe(activity));
        return activity;
    }

    /** The next activity the app started, built and shown; fails when the app started none. */
    public static <T extends Activity> T next() throws Exception {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("the app started no activity");
        }
        return launch(intent);
    }

    /** Lets the app run (main looper and its own threads) until the condition holds, 20 s at most. */
    public static void until(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
                    System.err.println(t.getKey() + " " + java.util.Arrays.toString(t.getValue()));
                }
                throw new AssertionError("timed out waiting for the app; served: " + backend.log);
            }
            Thread.sleep(20);
        }
    }

    /** Lets the app's clock run forward, firing its timers. */
    public static void passTime(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** True once the stand-in has served a request to this path. */
    public static boolean served(String path) {
        synchronized (backend) {
            for (String line : backend.log) {
                if (line.startsWith(path + " ")) {
                    return true;
                }
            }
        }
        return false;
    }

    /** How many requests to this path the stand-in has served. */
    public static int count(String path) {
        synchronized (backend) {
            return (int) backend.log.stream().filter(line -> line.startsWith(path + " ")).count();
        }
    }

    /** The screen's name and the texts it shows, in layout order. */
    public static String describe(Activity activity) {
        StringBuilder out = new StringBuilder("== " + activity.getClass().getSimpleName() + ":");
        texts(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        texts(view, out);
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
            // A list shows each of its rows as it scrolls: they are read, up to 50 (an endless ticker has no end).
            AdapterView<?> list = (AdapterView<?>) view;
            for (int i = 0; i < Math.min(50, list.getAdapter().getCount()); i++) {
                texts(list.getAdapter().getView(i, null, list), out);
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), out);
            }
        }
    }
}
