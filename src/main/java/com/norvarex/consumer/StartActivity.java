/*
 * Splash screen that first asks an HTTP DNS endpoint to resolve the server host, then, once that
 * answers or fails, starts location, update checks, push setup and the splash image, and after a
 * three-second countdown routes the user onward. Network replies arrive in reproseSgHttpClient or
 * setFail keyed by a request type number: 5 for the DNS lookup, 2 for version info and 3 for the
 * update check whose result analysisData stores. Update details are kept both in shared
 * preferences and in the version_url and content fields that the countdown passes to the main
 * screen.
 */
package com.norvarex.consumer;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.ImageView;

import com.norvarex.consumer.Controller.system.AppManager;
import com.norvarex.consumer.Controller.system.Constant;
import com.norvarex.consumer.Controller.system.LogService;
import com.norvarex.consumer.Controller.system.SharePrefHelper;
import com.norvarex.consumer.Controller.system.XmnConsumerApplication;
import com.norvarex.consumer.model.utils.DES;
import com.norvarex.consumer.model.utils.FileUtil;
import com.norvarex.consumer.model.utils.JsonIParse;
import com.norvarex.consumer.model.utils.MyLongLat;
import com.norvarex.consumer.network.converying.BaseRequest;
import com.norvarex.consumer.network.dataresolve.BaseJsonParseable;
import com.norvarex.consumer.network.dataresolve.IParseable;
import com.norvarex.consumer.network.dataresolve.NetworkInfoUtil;
import com.norvarex.consumer.network.dataresolve.ServerAddress;
import com.norvarex.consumer.utils.AppUpdateManager;
import com.norvarex.consumer.view.activity.MainActivity;
import com.norvarex.consumer.view.activity.XiangMiKeRegionalSetting;
import com.norvarex.consumer.view.base.BaseActivity;
import com.norvarex.consumer.viewmodel.AppUpdateInfo;
import com.norvarex.consumer.xmk.base.UserInfo;
import com.norvarex.consumer.xmk.base.net.Api;
import com.norvarex.consumer.xmk.base.net.ResponseBean;
import com.norvarex.consumer.xmk.base.net.XmnHttp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 启动页
 */
public class StartActivity extends BaseActivity {

    public static String TAG = StartActivity.class.getSimpleName();
    private ImageView startIv;
    /**
     * 启动页倒计时
     */
    private CountDownTimer timer;
    /**
     * Static, so the value outlives this activity and is shared with any code reading it; the DNS
     * reply handling and setFail clear it to an empty string.
     */
    public static String IP = "";

    private String imgFile;
    private String start_img;
    /**
     * Starts empty and changes only when analysisData sees a newer version, so the main screen can
     * receive an empty address.
     */
    private String version_url = "";
    private String content;
    private Handler mHandler = new Handler();
    private int netInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /* 隐藏状态栏，全屏显示 */
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setIsRightS(false);
        // The fullscreen flags are set before setContentView so the layout is laid out full screen
        // from the start.
        setContentView(R.layout.start_act);
        if ("http://app-server.example:8900".equals("http://app-server.example:8900")) {

            // init() is not called on this path; startup resumes only from the type 5 reply in
            // reproseSgHttpClient or from setFail, so the splash waits for the lookup. The host
            // name is sent DES-encrypted with ttl "1".
            BaseRequest baseRequest = new BaseRequest(false, this);
            baseRequest.put("dn",
                    DES.encrypt("app-server.example"));
            baseRequest.put("id", DES.ID);
            baseRequest.put("ttl", "1");
            sendGetHttpC(ServerAddress.HTTPDNS, baseRequest,
                    new BaseJsonParseable(), 5);
        } else {
            init();
        }

    }

    /**
     * initView must run before any download to the cache, because it sets imgFile, the path the
     * download writes to; the countdown starts in initData, so the three seconds are counted from
     * here rather than from onCreate.
     */
    public void init() {
        initLocation();// 定位
        new CheckForUpdateThread().start();// 检测版本更新
        getVersionInfo();// 获得版本信息
        initPush();// 推送
        initView();// 初始化界面
        initData();// 初始化数据
        initNetInfo();// 初始化网络信息
        addShortcut();
        Intent intentLogService = new Intent(StartActivity.this, LogService.class);
        startService(intentLogService);
    }


    private void addShortcut() {//添加快捷方式
        // Uses the same first-run flag as the countdown, so the launcher shortcut is requested
        // only on runs that also go to the welcome pages.
        if (SharePrefHelper.isShowSurvyArticles(StartActivity.this)) {

            Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
            //快捷方式名称
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name));
            boolean duplicate = false; //不允许重复创建
            shortcut.putExtra("duplicate", duplicate);
            //指定当前的Activity为快捷方式启动的对象
            ComponentName comp = new ComponentName(this.getPackageName(), this.getPackageName() + "." + this.getLocalClassName());
            // getLocalClassName gives the name relative to the package, so the component resolves
            // to com.norvarex.consumer.StartActivity and the shortcut reopens this splash screen.
            Intent intent = new Intent(Intent.ACTION_MAIN).setComponent(comp);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
            //快捷方式的图标
            Intent.ShortcutIconResource iconRes= Intent.ShortcutIconResource.fromContext(StartActivity.this, R.drawable.icon);
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);
            sendBroadcast(shortcut);
        }

    }
    /**
     * 获取网络信息
     */
    private void initNetInfo() {
        int offInfo = ctrler.sp.getInt("off_image_btn");
        netInfo = NetworkInfoUtil.getNetWorkType(this);

        // off_image becomes 1 only when the stored off_image_btn is 2 and the network type is 1 or
        // 2; offInfo 2 with netInfo 0 writes 0, as does any offInfo other than 2.
        if ((offInfo == 2 && netInfo == 2) || (offInfo == 2 && netInfo == 1)) {
            ctrler.sp.setInt("off_image", 1);
        } else {
            ctrler.sp.setInt("off_image", 0);
        }
    }

    private void initData() {

        // A 3000 ms countdown with 500 ms ticks; the ticks do nothing, so the wait is simply three
        // seconds before onFinish picks the next screen.
        timer = new CountDownTimer(3000, 500) {
            @Override
            public void onTick(long millisUntilFinished) {// 每500毫秒调用这个函数

            }

            @Override
            public void onFinish() {
                String city_name = ctrler.sp.getString("first_regionalset");
                // The first-run check is tested before the region check, so a first-time user with
                // no city stored still sees the welcome pages first.
                if (SharePrefHelper.isShowSurvyArticles(StartActivity.this)) {//判断是否第一次进入  如果是则显示欢迎页  不是就进如主页
                    ctrler.jumpToActivity(WelcomeActivity.class, true);
                    StartActivity.this.finish();
                } else if (TextUtils.isEmpty(city_name)) {
                    Intent intent = new Intent(StartActivity.this, XiangMiKeRegionalSetting.class);
                    intent.putExtra("which_activity", TAG);
                    intent.putExtra("TAG_XiangMiKeRegionalSetting", true);
                    startActivity(intent);
                    StartActivity.this.finish();
                } else {
                    // version_url and content hold whatever analysisData stored before the timer
                    // ended; if the type 3 reply has not arrived yet, their defaults are passed.
                    Bundle bundle = new Bundle();
                    bundle.putString("version_url", version_url);
                    bundle.putString("content", content);
                    ctrler.jumpToActivity(MainActivity.class, bundle, true);
                    StartActivity.this.finish();
                }

            }
        };
        timer.start();
    }

    /**
     * 得到版本更新信息
     */
    private void getVersionInfo() {
        BaseRequest mBaseRequest = new BaseRequest(true, this);
        // Sent as request type 2; its successful reply only updates the stored series in
        // reproseSgHttpClient.
        mBaseRequest.put("apptype", "3");
        mBaseRequest.put("brand", AppManager.MobileName());
        mBaseRequest.put("model", AppManager.moblieMode());
        mBaseRequest.put("version_id", AppManager.getVersionCode(this) + "");
        sendGetHttpC(ServerAddress.getAds("/user/getAppVersion.html"),
                mBaseRequest, new BaseJsonParseable(), 2);
    }

    /**
     * Runs the blocking POST off the main thread and writes straight into shared preferences under
     * the same keys as analysisData, so whichever of the two finishes last decides is_update,
     * version_url, content and mustupdate.
     */
    private class CheckForUpdateThread extends Thread {
        @Override
        public void run() {
            Map<String, Object> paramsMap = new HashMap<String, Object>();
            paramsMap.put("type", "1");
            ResponseBean responseBean = XmnHttp.getInstance().doPostCache(
                    Api.getAppUpdate(), paramsMap);
            if (responseBean != null) {
                // Only state 100 with a response body counts; any other reply leaves the stored
                // update keys as they were.
                if (responseBean.getState() == 100
                        && responseBean.getResponse() != null) {
                    AppUpdateInfo appUpdateInfo = AppUpdateInfo
                            .parse(responseBean.getResponse());

                    // is_update is "0" when the app is already the newest version and "1"
                    // otherwise, the same encoding analysisData writes.
                    String is_update = appUpdateInfo.isNewestVersion() ? "0" : "1";
                    ctrler.sp.setString("is_update", is_update);
                    ctrler.sp.setString("version_url", appUpdateInfo.getAppDownloadUrl());
                    ctrler.sp.setString("content", appUpdateInfo.getChangeInfo());
                    ctrler.sp.setBoolean("mustupdate",
                            appUpdateInfo.isMustUpdate());
                    // 保存至本地
                    AppUpdateManager.getInstance().saveAppUpdateInfo(
                            responseBean.getResponse());
                }
            }
            super.run();
        }
    }

    /**
     * 积分信息
     */
    private void loadIntegralInfo() {

        // Sent as request type 3, so its reply goes through analysisData whatever its status flag.
        BaseRequest baseRequest = new BaseRequest(true, this);
        baseRequest.put("appversion", AppManager.getVersionName(XmnConsumerApplication.getApplication()));
        baseRequest.put("systemversion", XmnHttp.getSystemVersion());
        baseRequest.put("apiversion", "1");
        baseRequest.put("type", "1");
        sendGetHttpC(Api.getAppUpdate(), baseRequest,
                new BaseJsonParseable(), 3);
    }

    /**
     * Requests version info and update details together when run.
     */
    private Runnable mRunShowImgStartUp = new Runnable() {


        @Override
        public void run() {
            getVersionInfo();
            loadIntegralInfo();
        }
    };

    @Override
    public void reproseSgHttpClient(IParseable data, int type) {
        super.reproseSgHttpClient(data, type);
        BaseJsonParseable parseData = (BaseJsonParseable) data;
        switch (type) {
            // Handled before the status check, so type 3 data is parsed even when isStatus is
            // false.
            case 3:
                analysisData(parseData);
                break;
            default:
                break;
        }

        if (parseData.isStatus) {
            switch (type) {
                case 2:
                    // Reads data.series; an empty or missing value leaves both the user singleton
                    // and preferences unchanged.
                    String series = JsonIParse.getString(JsonIParse.getJson(parseData.contextInfo, "data"), "series");
                    if (!TextUtils.isEmpty(series)) {
                        UserInfo.getInstance().setSeries(series);
                        ctrler.sp.setString("series", series);
                    }

                    break;
                default:
                    break;
            }

        } else {
            switch (type) {
                case 5:
                    // The type 5 lookup is handled in the not-status branch; after decrypting, the
                    // first comma-separated field is split on dots and IP is cleared when it lacks
                    // four parts, e.g. "10.0.0" gives three parts and clears it.
                    try {
                        // Any exception from decrypting or splitting is caught here, and startup
                        // still continues.
                        String ipState = DES.decrypt(parseData.info);
                        String[] ip = ipState.split(",");
                        String[] curStrs = ip[0].split("\\.");
                        if (curStrs.length != 4) {
                            IP = "";
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Called after the try block so startup continues whether or not decryption
                    // succeeded.
                    init();

                    break;
                default:
                    break;
            }
        }
    }

    private void analysisData(BaseJsonParseable parseData) {
        JSONObject detail = JsonIParse.getJson(parseData.contextInfo, "response");
        // optInt returns 0 for a missing key, so a reply without issame is treated as a new
        // version being available, and one without mustupdate as not forced.
        int issame = detail.optInt("issame");
        int mustupdate = detail.optInt("mustupdate");
        String series = detail.optString("series");
        if (!TextUtils.isEmpty(series)) {
            UserInfo.getInstance().setSeries(series);
            ctrler.sp.setString("series", series);
        }
        // issame 0 stores the new version details, issame 1 clears them, and any other value
        // changes nothing; mustupdate values other than 0 or 1 leave the stored flag untouched.
        if (issame == 0) {
            version_url = detail.optString("url");
            content = detail.optString("content");
            ctrler.sp.setString("version_url", version_url);
            ctrler.sp.setString("content", content);
            ctrler.sp.setString("is_update", "1");
            if (mustupdate == 0) {
                ctrler.sp.setBoolean("mustupdate", false);
            } else if (mustupdate == 1) {
                ctrler.sp.setBoolean("mustupdate", true);
            }
        } else if (issame == 1) {
            ctrler.sp.setString("version_url", "");
            ctrler.sp.setString("content", "");
            ctrler.sp.setBoolean("mustupdate", false);
            ctrler.sp.setString("is_update", "0");
            version_url = "";
            content = "";
        }
    }

    @Override
    protected void setFail(String msg, int type) {
        super.setFail(msg, type);
        // A failed lookup clears IP and still runs init, so a DNS failure does not block startup.
        if (type == 5) {
            IP = "";
            init();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onFinish from opening another screen after this one is gone, for
        // example when the user backs out during the countdown.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    /**
     * 初始化界面
     */
    private void initView() {
        startIv = (ImageView) findViewById(R.id.start_img);
        start_img = ctrler.sp.getString("start_pic");
        try {
            // Fixed cache path for the splash image, and the same path loadPhoto writes to.
            imgFile = Constant.FILE_IMGDATA + "startimg" + ".jpg";
            File mFile = new File(imgFile);
            // The cached image is shown only if a source address was recorded and the file exists;
            // a file that fails to decode is deleted so later launches fall back to the bundled
            // image without retrying it. Any exception, including a missing preference value, also
            // falls back to the bundled image.
            if (!start_img.equals("") && mFile.exists()) {
                FileInputStream mPath = new FileInputStream(imgFile);
                Bitmap mBitMap = BitmapFactory.decodeStream(mPath);
                mPath.close();
                if (null != mBitMap) {
                    startIv.setImageBitmap(mBitMap);
                } else {
                    startIv.setImageResource(R.drawable.start);
                    mFile.delete();
                }
            } else {
                startIv.setImageResource(R.drawable.start);
            }
        } catch (Exception e) {
            startIv.setImageResource(R.drawable.start);
        }
    }

    /**
     * 获得URL图片并写入本地
     *
     * @param address 下载图片地址
     */
    private void loadPhoto(final String address) {
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                // 地址不为空时下载
                if (!"".equals(address)) {
                    // An empty address skips the download entirely.
                    try {
                        URL url = new URL(address);
                        HttpURLConnection conn = (HttpURLConnection) url
                                .openConnection();
                        conn.setConnectTimeout(6000);
                        conn.setDoInput(true);
                        conn.connect();
                        InputStream inputStream = conn.getInputStream();
                        FileUtil.createFiles("startimg.jpg",
                                "startimg.jpg");
                        FileOutputStream fos = new FileOutputStream(imgFile);
                        // Copies the stream in 1024-byte chunks until read returns -1 at end of
                        // stream.
                        byte[] buffer = new byte[1024];
                        int len;
                        while ((len = inputStream.read(buffer)) != -1) {
                            fos.write(buffer, 0, len);
                        }
                        inputStream.close();
                        fos.close();
                        // start_pic is written only after the whole copy succeeds, and initView
                        // requires it to be non-empty before reading the cached file.
                        ctrler.sp.setString("start_pic", address);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        thread.start();
    }

    /**
     * The stored uid must be a decimal integer string because Integer.valueOf parses it;
     * logged-out users get uid 0 and an empty code.
     */
    private void initPush() {
        //判断用户是否已登陆
        if (is_Login()) { //设置推送用户信息
            ((XmnConsumerApplication) getApplication()).setUserInfo(Integer.valueOf(ctrler.sp.getString("uid")),
                    ctrler.sp.getString("code"));
        } else {
            ((XmnConsumerApplication) getApplication()).setUserInfo(0, "");
        }
    }

    /**
     * LocationServer定位
     */
    private void initLocation() {
        //开启定位
        MyLongLat.getMyLongLat().StartLocation(this);
    }

}
