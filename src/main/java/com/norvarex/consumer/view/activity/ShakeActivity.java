/*
 * Lets the user shake the phone to win a coupon. Accelerometer readings arrive in onSensorChanged
 * between onResume and onPause. A strong enough reading spends one of the day's shakes and plays a
 * sound or vibrates; the remaining count is kept in shared preferences together with the date by
 * isFirstShake. It then sends request 1. reproseSgHttpClient answers with either a coupon popup or
 * a "no coupon" popup, and the coupon popup's get button sends request 2 to claim it. timeShake
 * enforces a two-second cooldown through handler and runnable. isShake blocks new shakes until a
 * popup is closed or a request ends. A single AlertDialog, dlg, is reused for every popup, and
 * showWindow swaps its content each time.
 */
package com.norvarex.consumer.view.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;
import com.norvarex.consumer.Controller.system.SharePrefHelper;
import com.norvarex.consumer.Controller.system.XmnConsumerApplication;
import com.norvarex.consumer.R;
import com.norvarex.consumer.model.utils.JsonIParse;
import com.norvarex.consumer.model.utils.StringTool;
import com.norvarex.consumer.network.converying.BaseRequest;
import com.norvarex.consumer.network.dataresolve.BaseJsonParseable;
import com.norvarex.consumer.network.dataresolve.IParseable;
import com.norvarex.consumer.network.dataresolve.ServerAddress;
import com.norvarex.consumer.view.base.BaseActivity;
import com.norvarex.consumer.view.widget.CustomShareBoard;

import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 摇动优惠券Activity
 */
public class ShakeActivity extends BaseActivity implements
        SensorEventListener, View.OnClickListener {

    /**
     * Created once in initData and reused for every popup, so its content view and size are
     * replaced on each show.
     */
    private AlertDialog dlg = null;
    private Handler handler;
    private Runnable runnable;
    /** 声音图标 **/
    private ImageView ivSound = null;
    private TextView tvShakeCount;
    /** 是否关闭声音 **/
    private boolean offSound = false;
    /** 是否是摇动标识 **/
    private boolean isShake = false;
    // 只执行一次摇一摇标识
    private boolean timeShake = true;
    private Vibrator vibrator = null;
    private SensorManager sensorManager = null;
    /**
     * Key 0 holds the shake sound and key 1 the result sound. Both are filled on a background
     * thread, so lookups return null until loading finishes.
     */
    private HashMap<Integer, Integer> soundPoolMap = new HashMap<Integer, Integer>();
    private SoundPool sndPool;
    /**
     * The daily allowance when today has no stored date. On a later visit the same day,
     * isFirstShake replaces it with the stored remainder.
     */
    private int shakeCount = 5;
    private LinearLayout window;
    private WindowManager.LayoutParams lp;
    private Animation myAnimation;
    /**
     * Coupon id taken from the last coupon popup and sent by the get button to claim that coupon.
     */
    private String cdId;
    private Button btGet;

    /**
     * 延时关闭提示弹出框
     */
    Handler mHandler = new Handler();
    /**
     * Posted by shutdownDialog. Each popup method removes it first so that a pending dismissal
     * cannot close the newly shown popup.
     */
    private Runnable wRunnable = new Runnable() {
        public void run() {
            if (dlg != null)
                if (dlg.isShowing())
                    dlg.dismiss();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setIsRightS(false);
        setContentView(R.layout.shake_act);
        setHeadTitle("摇优惠券");
        // 设置分享按钮
        setHeadRightButton(R.drawable.bussin_share,
                new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        shareBoard = new CustomShareBoard(ShakeActivity.this,
                                "",
                                "【乐享购】笔笔都返现，优惠送不停。小伙伴们赶快去乐享购摇优惠券，手快有，手慢无！乐享购在手，吃喝玩乐从此无忧!",
                                "我在乐享购摇到了优惠券！你也来试试手气吧！",
                                "http://www.shop.example/", null, null);
                        shareBoard.showAtLocation(
                                ShakeActivity.this.getWindow().getDecorView(),
                                Gravity.BOTTOM, 0, 0);

                    }
                }, 30);
        goBack();
        // initData runs before handlerData, but handler and runnable still exist before any sensor
        // event, because the listener is registered only in onResume, after onCreate.
        initData();
        handlerData();
    }

    private void handlerData() {
        handler = new Handler();
        runnable = new Runnable() {

            @Override
            public void run() {
                timeShake = true;
                handler.removeCallbacks(runnable);
            }
        };
    }

    /**
     * 初始化控件
     */
    @SuppressWarnings("static-access")
    private void initData() {
        tvShakeCount = (TextView) findViewById(R.id.tv_number);
        // Needs tvShakeCount, which is assigned on the line above, because it writes the remaining
        // count into it.
        isFirstShake();
        offSound = ctrler.sp.getBoolean("shake_sound");
        myAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_scale);

        loadSound();
        dlg = new AlertDialog.Builder(this).create();
        dlg.setCancelable(false);
        ivSound = (ImageView) findViewById(R.id.bt_sound);
        if (offSound)
            ivSound.setImageResource(R.drawable.sound_close);
        ivSound.setOnClickListener(this);
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
    }


    @SuppressWarnings("static-access")
    @Override
    public void onSensorChanged(SensorEvent event) {
        final int sensorType = event.sensor.getType();
        final float[] values = event.values;
        final float x = values[0];
        final float y = values[1];
        final float z = values[2];

        if (sensorType == Sensor.TYPE_ACCELEROMETER) {

            // The x and y axes trigger beyond ±10. Along z, the upper limit is 18 because a phone
            // lying flat already reads about 9.8 from gravity. For example, (2, 3, 19) counts as a
            // shake, while (2, 3, 15) does not.
            if ((x > 10 || x < -10 || y > 10 || y < -10 || z > 18 || z < -10)
                    && timeShake && !isShake) {
                timeShake = false;
                // Starts the two-second cooldown. The runnable sets timeShake back to true when it
                // runs.
                handler.postDelayed(runnable, 2000);

                // The decrement is stored before the request is sent, so a shake whose request
                // fails still uses up a try. At zero, no request is sent and the "used up" popup
                // is shown instead.
                if (shakeCount > 0) {
                    // 摇动次数控制
                    --shakeCount;
                    ctrler.sp.setInt("shake_count", shakeCount);
                    tvShakeCount.setText(String.valueOf(shakeCount));
                    isShake = true;

                    setLoadDialog();

                    // 播放声音
                    if (!offSound) {
                        Integer shakeSoundId = soundPoolMap.get(0);
                        // Null while the background load is still running, in which case the shake
                        // plays silently.
                        if (shakeSoundId != null)
                            sndPool.play(shakeSoundId, 1, 1, 0, 0, 1);
                    } else
                        vibrator.vibrate(500);
                    shakeData();

                } else {
                    showSellerAlert(true);
                }

            }
        }

    }

    /**
     * 摇动接口
     */
    @SuppressWarnings("static-access")
    private void shakeData() {
        // Request code 1 sends the city id and user code. Its answer is handled in case 1 of
        // reproseSgHttpClient.
        BaseRequest entity = new BaseRequest(true, this);
        entity.put("cityid", ctrler.sp.getString("city_id"));
        entity.put("code", ctrler.sp.getString("code"));
        sendGetHttpC(ServerAddress.getAds("/seller/wobblecoupon.html"), entity,
                new BaseJsonParseable(), 1);
    }

    /** 加载声音 **/
    private void loadSound() {
        // Up to 2 simultaneous streams on the music stream. The sounds load on a separate thread,
        // which writes soundPoolMap while the UI thread reads it.
        sndPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 5);
        new Thread() {
            public void run() {
                soundPoolMap.put(
                        0,
                        sndPool.load(ShakeActivity.this, R.raw.shake_sound, 1));
                soundPoolMap.put(1,
                        sndPool.load(ShakeActivity.this, R.raw.shake_ok, 1));
            };
        }.start();

    }

    /**
     * 显示有商家的弹出窗
     * 
     * @param jObject
     *            JSON对象
     */
    private void showSellerAlert(JSONObject jObject) {

        /* 移除提示 */
        mHandler.removeCallbacks(wRunnable);

        // Only cdid, cname, denomination and couponrule are kept. The other fields are read and
        // discarded.
        cdId = JsonIParse.getString(jObject, "cdid");
        JsonIParse.getString(jObject, "cid");
        String cName = JsonIParse.getString(jObject, "cname");
        String denomination = JsonIParse.getString(jObject, "denomination");
        JsonIParse.getString(jObject, "condition");
        JsonIParse.getString(jObject, "showall");
        String couponrule = JsonIParse.getString(jObject, "couponrule");

        // 优惠券价格
        String money = StringTool.getDoubleString(StringTool.convertStringToDouble(denomination));

        // A height factor of 0.0 makes showWindow use WRAP_CONTENT, with width at 90% of the
        // screen.
        showWindow(0.9, 0.0);

        LinearLayout rlAll = (LinearLayout) window.findViewById(R.id.ll_all);
        // 关闭按钮
        ImageView ivClose = (ImageView) window.findViewById(R.id.iv_close);

        // 用户所得金额
        TextView tvUserMoney = (TextView) window
                .findViewById(R.id.tv_money_number);

        // 商家名称
        TextView tvName = (TextView) window.findViewById(R.id.tv_name);

        // 使用条件
        TextView tvCondition = (TextView) window.findViewById(R.id.tv_condition);

        // 领取按钮
        btGet = (Button) window.findViewById(R.id.bt_get);

        tvUserMoney.setText(money);
        tvName.setText(cName);

        // 使用条件
        tvCondition.setText(couponrule);

        // Unlike the "no coupon" popup, this one schedules no automatic dismissal. It stays up
        // until the close button cancels it, and isShake stays true until then or until a claim
        // succeeds.
        dlg.setCancelable(false);
        btGet.setOnClickListener(this);

        // 关闭按钮
        ivClose.setOnClickListener(this);

        // 整体
        rlAll.setOnClickListener(this);

        // 动画
        rlAll.startAnimation(myAnimation);

    }

    /**
     * 显示优惠券不足或者领取完时弹出框
     * 
     * @param isFinish
     *            不足或者完毕
     */
    private void showSellerAlert(boolean isFinish) {
        // 移除弹出框
        mHandler.removeCallbacks(wRunnable);
        // Cleared here so the next shake is accepted while this popup is still showing.
        isShake = false;

        // A height factor of exactly 0.15 gives a fixed height of 15% of the screen.
        showWindow(0.9, 0.15);
        // 整体
        LinearLayout llAll = (LinearLayout) window.findViewById(R.id.ll_all);

        LinearLayout llOne = (LinearLayout) window.findViewById(R.id.ll_one);

        // 没有优惠券
        TextView tvNotData1 = (TextView) window
                .findViewById(R.id.tv_not_data1);
        // 关闭按钮
        ImageView ivClose = (ImageView) window.findViewById(R.id.iv_close);

        llOne.setVisibility(View.GONE);
        if (isFinish) {
            tvNotData1.setVisibility(View.VISIBLE);
            tvNotData1.setText("今天的机会已经用完了哦");
        } else {
            tvNotData1.setVisibility(View.VISIBLE);
            tvNotData1.setText("没有摇到优惠券\n再加把劲哦");

        }
        dlg.setCancelable(false);
        // Closes the popup after 3000 ms through wRunnable.
        shutdownDialog(3000);
        llAll.startAnimation(myAnimation);

        ivClose.setOnClickListener(this);
    }

    /** 弹出框 **/
    private void showWindow(double W, double H) {
        // The dialog is shown first so that it builds its own layout before setContentView below
        // replaces it.
        dlg.show();

        window = (LinearLayout) LayoutInflater.from(this).inflate(
                R.layout.shake_show, null);
        lp = dlg.getWindow().getAttributes();
        lp.width = (int) (XmnConsumerApplication.screen_width * W);

        // Only the exact value 0.15 gives a fixed height. Any other value, such as the 0.0 passed
        // by the coupon popup, falls back to WRAP_CONTENT.
        if (H == 0.15)
            lp.height = (int) (XmnConsumerApplication.screen_height * H);
        else
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        dlg.getWindow().setAttributes(lp);
        dlg.getWindow().setContentView(window);
    }

    @SuppressWarnings("static-access")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_close:
            isShake = false;
            dlg.cancel();
            break;

        case R.id.bt_sound:
            if (offSound) {
                ivSound.setImageResource(R.drawable.sound_open);
                offSound = false;
                // The choice is saved so initData restores it next time.
                ctrler.sp.setBoolean("shake_sound", offSound);
            } else {
                ivSound.setImageResource(R.drawable.sound_close);
                offSound = true;
                ctrler.sp.setBoolean("shake_sound", offSound);
            }
            break;

        case R.id.bt_get:
            // 判断用户是否登录
            if (!is_Login()) {
                ctrler.jumpTo(UserLoginActivity.class);
                break;
            }
            setLoadDialog();
            // Disabled until the claim ends, so repeated taps cannot send duplicate claims. It is
            // re-enabled on a failed response or in setFail.
            btGet.setClickable(false);
            BaseRequest entity = new BaseRequest(true, this);
            entity.put("code", ctrler.sp.getString("code"));
            entity.put("cdid", cdId);
            sendGetHttpC(ServerAddress.getAds("/seller/getmycoupon.html?"),
                    entity, new BaseJsonParseable(), 2);
            break;

        }
    }

    @Override
    public void reproseSgHttpClient(IParseable response, int mRequestCode) {
        super.reproseSgHttpClient(response, mRequestCode);
        final BaseJsonParseable bean = (BaseJsonParseable) response;
        if (bean.isStatus) {
            switch (mRequestCode) {
            case 1:
                // A finishing activity shows no popup. isShake then stays true until setFail or
                // the close button clears it.
                if (!isFinishing()) {
                    JSONObject jsonObj = JsonIParse.getJson(bean.contextInfo,
                            "data");

                    // An empty data object means the shake won nothing.
                    if (jsonObj.length() == 0) {
                        closeLoadDialog();
                        showSellerAlert(false);
                        isSound();
                        break;
                    }
                    // 获得商家信息
                    closeLoadDialog();
                    showSellerAlert(jsonObj);
                    isSound();
                }

                break;
            case 2:
                // A successful claim releases shaking and leaves the button disabled, restyled as
                // already saved.
                isShake = false;
                closeLoadDialog();
                btGet.setBackground(getResources().getDrawable(
                        R.drawable.btn_666666));
                btGet.setTextColor(getResources().getColor(R.color.white));
                btGet.setText("已存入我的优惠券");
                break;
            }
        } else {
            switch (mRequestCode) {
            case 1:
                // A failed shake request releases shaking and shows the server's message.
                isShake = false;
                closeLoadDialog();
                showToastMsg(JsonIParse.getString(bean.contextInfo, "msg"));
                break;

            case 2:
                closeLoadDialog();
                btGet.setClickable(true);
                showToastMsg(JsonIParse.getString(bean.contextInfo, "msg"));
                break;
            }
        }
    }

    @Override
    protected void setFail(String errorString) {
        // The error is shown only while isShake is set. btGet is null until a coupon popup has
        // been built, hence the null check.
        super.setFail(errorString);
        closeLoadDialog();
        if (isShake)
            showToastMsg(errorString);
        if (btGet != null)
            btGet.setClickable(true);
        isShake = false;
    }

    // 判断是否是今天第一次摇，若是，则初始化，若不是，则显示剩下的摇动次数
    @SuppressWarnings("static-access")
    private void isFirstShake() {
        // 获取日期
        String shakeDate = ctrler.sp.getString("shake_date");
        Calendar calendar = Calendar.getInstance();

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);

        // The parts are joined without separators, and Calendar.MONTH is zero-based. The string is
        // only ever compared for equality with the stored value.
        String date = "" + year + month + day;

        if (shakeDate.equals(date)) {
            shakeCount = ctrler.sp.getInt("shake_count");
        } else {
            // A new day stores today's string together with the default allowance held in
            // shakeCount.
            ctrler.sp.setString("shake_date", date);
            ctrler.sp.setInt("shake_count", shakeCount);
        }
        tvShakeCount.setText(String.valueOf(shakeCount));
    }

    // 开启声音的话播放声音
    private void isSound() {
        // Plays the result sound only when sound is on and that sound has finished loading.
        if (!offSound && soundPoolMap.get(1) != null)
            sndPool.play(soundPoolMap.get(1), 1, 1, 0, 0, 1);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering here, and registering again in onResume, keeps shakes from counting while
        // the screen is not in the foreground.
        sensorManager.unregisterListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        sensorManager.registerListener(this,
                sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // sndPool may still be null if onCreate did not reach loadSound.
        if (sndPool != null)
            sndPool.release();
    }

    @Override
    public void onAccuracyChanged(Sensor arg0, int arg1) {

    }

    private UMSocialService mController = UMServiceFactory
            .getUMSocialService("com.umeng.share");
    CustomShareBoard shareBoard;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes single-sign-on results from the share flow to the share service's handler for
        // that request code.
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
                requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
    
    @Override
    public void shutdownDialog(int time) {
        // Schedules the dismissal runnable. The popup methods remove any pending one before
        // scheduling again.
        mHandler.postDelayed(wRunnable, time);
    }
}
