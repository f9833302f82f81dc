/*
 * Runs the points-exchange checkout for one special-offer item. On create it reads special_id and
 * seller_id from the intent extras and requests the exchange details (request code 1). The
 * response fills the pickup address, item and balance views. Tapping the pay row posts an order
 * request (code 2), but only while the points checkbox is ticked and no order is confirmed yet. A
 * true status stores the returned bid and sets isConfirm. Both responses come back through
 * reproseSgHttpClient, which switches on the request code. Once isConfirm is set, later pay taps
 * are ignored and the back key asks before leaving.
 */
package com.norvarex.consumer.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvarex.consumer.R;
import com.norvarex.consumer.model.utils.JsonIParse;
import com.norvarex.consumer.model.utils.ScreenUtils;
import com.norvarex.consumer.network.converying.BaseRequest;
import com.norvarex.consumer.network.dataresolve.BaseJsonParseable;
import com.norvarex.consumer.network.dataresolve.IParseable;
import com.norvarex.consumer.network.dataresolve.ServerAddress;
import com.norvarex.consumer.view.base.BaseActivity;
import com.norvarex.consumer.view.base.EventType;
import com.norvarex.consumer.wxapi.IntegralPayIngActivity;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class PointsCheckoutActivity extends BaseActivity {

    private TextView points_tv_name, points_tv_address, points_tv_time, points_tv_freshname,
            points_tv_price, points_tv_price1, points_tv_total_price, tvIntegral, tvIntegralSub, tvPayMoney,
            tv_points_integral;
    private String ids = "";
    private ImageView points_iv_imgurl;
    private LinearLayout ll_points_pay, ll_points_layout;
    private CheckBox checkIntegral;
    /**
     * bid holds the order id from a successful create-order response. specialid and sellerid come
     * from the launching intent and are sent with both requests; they stay null when the intent
     * carries no extras.
     */
    private String bid = "", specialid, sellerid;
    public static final String IS_FROM_ORDER = "is_from_order";
    // 是否确认提交过订单
    private boolean isConfirm = false;
    public static final String FRESH_ORDER_BID = "fresh_order_bid";

    private LinearLayout llIntegral;

    /**
     * Points price as the server string, set by analysisSpecial and reused by calMoney. It stays
     * empty until the detail response arrives.
     */
    private String price = "";

    private DecimalFormat df = new DecimalFormat("0.00");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_points_checkout);
        // initView must run before initListener, because initListener attaches listeners to the
        // views initView looks up.
        initView();
        initListener();
        if (getIntent().getExtras() != null) {
            specialid = getIntent().getExtras().getString("special_id");
            sellerid = getIntent().getExtras().getString("seller_id");

        }
        // The detail request sends specialid and sellerid, so it is sent only after the extras
        // have been read.
        initVariable();
        goBack();
        setHeadTitle("结算");
    }

    private void initView() {

        points_tv_name = (TextView) findViewById(R.id.points_tv_name);
        points_tv_address = (TextView) findViewById(R.id.points_tv_address);
        points_tv_time = (TextView) findViewById(R.id.points_tv_time);
        ll_points_pay = (LinearLayout) findViewById(R.id.ll_points_pay);
        ll_points_layout = (LinearLayout) findViewById(R.id.ll_points_layout);
        // 商品图片
        points_iv_imgurl = (ImageView) findViewById(R.id.points_iv_imgurl);
        // 商品名字
        points_tv_freshname = (TextView) findViewById(R.id.points_tv_freshname);
        // 商品单价
        points_tv_price = (TextView) findViewById(R.id.points_tv_price);
        points_tv_price1 = (TextView) findViewById(R.id.points_tv_price1);
        // 商品总价
        points_tv_total_price = (TextView) findViewById(R.id.points_tv_total_price);

        tvPayMoney = (TextView) findViewById(R.id.tv_paymoney);

        tv_points_integral = (TextView) findViewById(R.id.tv_points_integral);

        checkIntegral = (CheckBox) findViewById(R.id.cbx_check_integral);

        tvIntegralSub = (TextView) findViewById(R.id.tv_integral_sub);

        llIntegral = (LinearLayout) findViewById(R.id.ll_integral);

    }

    private void initListener() {
        ll_points_pay.setOnClickListener(new ClickListener());
        checkIntegral.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                calMoney();

            }
        });

        // If this changes the checkbox state it fires calMoney while price is still empty.
        // analysisSpecial overwrites those texts once the details arrive.
        checkIntegral.setChecked(true);

        // 有 SmartBar 的旧系统上调整底部布局位置
        if (ScreenUtils.hasSmartBar() && android.os.Build.VERSION.SDK_INT < 19) {
            // The listener removes itself on its first call, so the bottom layout is moved only
            // once, to 30 dp above MainActivity.TAB_TOP.
            ll_points_layout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom,
                        int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    ll_points_layout.removeOnLayoutChangeListener(this);
                    ll_points_layout.setY(MainActivity.TAB_TOP
                            - ScreenUtils.dp2px(getApplicationContext(), 30));
                }
            });
        }
    }

    private void initVariable() {
        BaseRequest br = new BaseRequest(true, this);
        br.put("special_id", specialid);
        br.put("seller_id", sellerid);
        // user_code is the stored "code" preference, the same value createOrder sends.
        br.put("user_code", ctrler.sp.getString("code"));
        sendGetHttpC(ServerAddress.getAds("/seller/specialExchange.html"), br,
                new BaseJsonParseable(), 1);

    }

    @Override
    public void reproseSgHttpClient(IParseable iParseable, int num) {
        super.reproseSgHttpClient(iParseable, num);
        // The load dialog is closed for every response, including the order response that
        // createOrder opened it for.
        closeLoadDialog();
        BaseJsonParseable result = (BaseJsonParseable) iParseable;
        switch (num) {
            case 1:
                // Code 1 is the detail response. Its data object holds address, special and cash
                // sections, and each section is read by its own method.
                JSONObject json = JsonIParse.getJson(result.contextInfo, "data");
                analysisAddress(json);
                analysisSpecial(json);
                analysisCash(json);
                break;
            case 2:
                // Code 2 is the create-order response.
                analysisPointsOrder(result);
                break;
        }
    }

    /**
     * 解析积分兑换订单
     */
    private void analysisPointsOrder(BaseJsonParseable result) {
        JSONObject json = JsonIParse.getJson(result.contextInfo);
        try {
            // getBoolean throws when status is missing or not a boolean. The exception is only
            // printed, which leaves isConfirm false so the pay row can submit again.
            boolean status = json.getBoolean("status");
            if (status) {
                bid = JsonIParse.getString(
                        JsonIParse.getJson(result.contextInfo, "data"), "bid");
                // Once isConfirm is set, the pay row ignores taps and the back key shows a
                // confirmation dialog.
                isConfirm = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 提货信息
     */
    private void analysisAddress(JSONObject json) {
        json = JsonIParse.getJson(json, "address");
        String address = JsonIParse.getString(json, "address");
        String seller_name = JsonIParse.getString(json, "seller_name");
        String time = JsonIParse.getString(json, "time");
        points_tv_name.setText(seller_name);
        points_tv_address.setText(address);
        points_tv_time.setText("自提时间：" + time);
    }

    /**
     * 特价商品信息
     */
    private void analysisSpecial(JSONObject json) {
        json = JsonIParse.getJson(json, "special");
        String pname = JsonIParse.getString(json, "pname");
        String image = JsonIParse.getString(json, "image");
        String original_price = JsonIParse.getString(json, "original_price");
        // price is kept in a field because calMoney rebuilds the deduction and payable texts from
        // it whenever the checkbox changes.
        price = JsonIParse.getString(json, "price");
        ImageViewLoader(image, points_iv_imgurl, R.drawable.rating_image_ok);
        points_tv_freshname.setText(pname);
        points_tv_price.setText("单价：¥" + price);
        // Total, deduction and payable amount all show the same price. For example, a price of
        // "50" gives "50积分" for the total and payable amount and "-50积分" for the deduction.
        points_tv_total_price.setText(price + "积分");
        tvIntegralSub.setText("-" + price + "积分");
        tvPayMoney.setText(price + "积分");
    }

    /**
     * 显示用户积分余额
     */
    private void analysisCash(JSONObject json) {
        // The cash section carries the user's points balance. It is shown as received and is not
        // compared with price on this page.
        json = JsonIParse.getJson(json, "cash");
        String integral = JsonIParse.getString(json, "integral");

        tv_points_integral.setText(integral);

    }

    /**
     * 创建订单
     */
    private void createOrder() {
        // The dialog opened here is closed in reproseSgHttpClient when the code 2 response
        // arrives.
        setLoadDialog("正在提交...");
        BaseRequest br = new BaseRequest(true, this);
        br.put("user_code", ctrler.sp.getString("code"));
        br.put("special_id", specialid);
        br.put("seller_id", sellerid);
        // This request is sent as POST, unlike the detail request. It is tagged with code 2 so the
        // response is routed to analysisPointsOrder.
        sendPostHttpC(ServerAddress.getAds("/order/createBargain.html"), br,
                new BaseJsonParseable(), 2);
    }

    /**
     * 跳转到积分支付中页面
     */
    private void goFreshPayIng(int pay_type) {
        // Finishing right after starting the next page removes this checkout from the back stack.
        Intent intent = new Intent(this, IntegralPayIngActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a held back key is handled here. Before an order is confirmed,
        // the press falls through to the default back handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            if (!isConfirm) {
                return super.onKeyDown(keyCode, event);
            }
            // After confirmation, the alert's confirm button finishes the activity; no listener is
            // passed for the cancel button.
            showAlertNew(R.drawable.od_refund, "确定离开兑换？", "", "取消", "确定",
                            null,
                            new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    finish();
                                }
                            }
            );
        }
        return false;
    }

    /**
     * Handles taps on the pay row; taps on any other view id are ignored.
     */
    private class ClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_points_pay:
                    // An order is only created while points payment is ticked, and only until one
                    // is confirmed. Unticking it blocks submission.
                    if (isConfirm) {
                        break;
                    }
                    if (checkIntegral.isChecked()) {
                        createOrder();
                    } else {
                        showToastMsg("请选择积分支付");
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Only the deduction line reacts to the checkbox. When ticked it is shown with the current
     * price; when unticked it is hidden but keeps its space (INVISIBLE). The payable text shows
     * the full price either way.
     */
    private void calMoney() {
        if (checkIntegral.isChecked()) {
            tvIntegralSub.setVisibility(View.VISIBLE);
            tvIntegralSub.setText("-" + price + "积分");
        } else {
            tvIntegralSub.setVisibility(View.INVISIBLE);
        }


        tvPayMoney.setText(price + "积分");
    }

    private int getIntege(double d_inte) {
        int ddint = (int) d_inte;
        return ddint;
    }

    private double getDecimal(double doub) {
        int ddint = (int) doub;
        double ddAfterDot = doub - ddint;
        DecimalFormat df = new DecimalFormat("#.00");
        double last = Double.parseDouble(df.format(ddAfterDot));
        return last;
    }

    /**
     * Message an EventType post must carry for onEventMainThread to close this screen.
     */
    public static final String EXIT_APP_TAG = "exit_app_tag";

    // 退出程序事件
    public void onEventMainThread(EventType msg) {
        // Any other message string is ignored.
        if (msg.getMsg().equals(EXIT_APP_TAG)) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

    private static final String KEY = PayActivity.signKey;
    public static String appid = "";

}
