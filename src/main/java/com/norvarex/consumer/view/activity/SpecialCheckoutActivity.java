/*
 * Runs checkout for one special-sale item. It reads the item from the intent, fetches
 * confirm-order data, fills the screen, and recomputes the amount due whenever the points or cash
 * checkbox changes. Tapping the pay area creates the order; on success a pay bean is built, and
 * then either a payment-method popup opens or, when nothing is left to pay, a confirm dialog sends
 * the prepare request directly. Each server reply returns with the request code it was sent with,
 * and reproseSgHttpClient uses that code to route it to order parsing, Alipay, WeChat, web-page
 * payment or the points/cash result. The shared mIntegralOrderBean carries the amounts through
 * these steps, and calMoney resets and refills it on every recalculation.
 */
package com.norvarex.consumer.view.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.norvarex.consumer.Controller.system.SharePrefHelper;
import com.norvarex.consumer.R;
import com.norvarex.consumer.model.bean.PayResult;
import com.norvarex.consumer.model.bean.SellarBarBean;
import com.norvarex.consumer.model.bean.SpecialFoodBean;
import com.norvarex.consumer.model.bean.SpecialPayBean;
import com.norvarex.consumer.model.utils.JsonIParse;
import com.norvarex.consumer.model.utils.MD5;
import com.norvarex.consumer.model.utils.ScreenUtils;
import com.norvarex.consumer.model.utils.StringTool;
import com.norvarex.consumer.network.converying.BaseRequest;
import com.norvarex.consumer.network.dataresolve.BaseJsonParseable;
import com.norvarex.consumer.network.dataresolve.IParseable;
import com.norvarex.consumer.network.dataresolve.ServerAddress;
import com.norvarex.consumer.pay.SecuerPayManager;
import com.norvarex.consumer.view.base.BaseActivity;
import com.norvarex.consumer.view.base.EventType;
import com.norvarex.consumer.view.widget.CustomThreeFourthsImage;
import com.norvarex.consumer.view.widget.FreshCheckOutWindow;
import com.norvarex.consumer.view.widget.TopNavBar;
import com.norvarex.consumer.wxapi.SpecialPayIngActivity;
import com.norvarex.consumer.xmk.base.UserInfo;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request codes passed to sendGetHttpC and sendPostHttpC double as dispatch keys in
 * reproseSgHttpClient: 4 is the confirm-order load, 2 is order creation, and payment replies use
 * the numeric paymentType itself as their code.
 */
public class SpecialCheckoutActivity extends BaseActivity {
    /**
     * Intent key for the SellarBarBean; initView reads it and uses its fields with no null check,
     * so every caller must supply it.
     */
    public static final String TAG_SellarBar = "tab_sellar_bar";
    /**
     * Written by sendPayReq from the server's WeChat reply each time a WeChat payment starts;
     * being static, it keeps the last value across instances.
     */
    public static String appid = "";
    private static final String KEY = PayActivity.signKey;
    private FreshCheckOutWindow payWindow;
    /**
     * The three pay_data values: calIntegralClose charges pay_money, while calIntegralOpen charges
     * u_pay_money and records use_int as the points spent.
     */
    private double pay_money; // 不使用积分时需支付金额
    private double use_int; // 可使用积分
    private double u_pay_money; // 使用积分后需支付金额
    /**
     * The account values come from the cash object; calCash draws on zbalance first, then
     * commision, then balance.
     */
    private double balance;// 钱账户
    private double commision;// 佣金
    private double zbalance;// 现金券
    private double integral;// 积分
    private double cash;// 现金满减
    /**
     * IWXAPI 是第三方app和微信通信的openapi接口
     */
    private IWXAPI mWXPayManager;
    /**
     * Comes from the intent and is sent with both the confirm-order request and the create-order
     * request.
     */
    private String seller_id;
    private double specialIntegral;
    private double specialCash;
    /**
     * Sum of specialCash and specialIntegral set in analysisSpecial; calMoney copies it into the
     * bean's money and payment on each recalculation.
     */
    private double money;
    private SellarBarBean mSellarBarBean;
    private TopNavBar mTopNavBar;
    private TextView tvSellerName, tvPhone, tvAddress, tvPayMoney, tvIntegral,
            tvIntegralMsg, tvCash, tvCashSub, tvIntegralSub, tvSellarPrice, tvSellarOriginalPrice, tvSellarName,tvBarNum;
    private LinearLayout llFreshPay;
    private String user_id;
    /**
     * Working totals for the order: give_money, commision and profit hold the amounts drawn from
     * zbalance, commision and balance; integral holds the points; payment holds what remains for
     * an external payment method.
     */
    private SpecialFoodBean mIntegralOrderBean = new SpecialFoodBean();
    /**
     * Stays null until analysisFreshOrder sees a successful create-order reply; createPayOrder and
     * the popup's listener both read it.
     */
    private SpecialPayBean mIntegralPayBean;
    private CheckBox checkIntegral, checkCash;
    private LinearLayout llIntegral, llCash, ll_fresh_layout;
    /**
     * Set true once the order is created, which makes the back key ask before leaving.
     */
    private boolean isConfirm = false;
    private View vCash;
    private SecuerPayManager mAliPayManager;
    /**
     * Formats cash to two decimals for display and for rounding the remainder in calCash.
     */
    private DecimalFormat df = new DecimalFormat("0.00");
    private CustomThreeFourthsImage ivSellarImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_checkout);
        // Registered here and unregistered in onDestroy so the pair stays balanced.
        EventBus.getDefault().register(this);
        // initView must run before loadConfirmOrder because it loads mSellarBarBean, whose bp_id
        // the request needs.
        initView();
        initListener();
        initAliPay();
        initWXPay();
        loadConfirmOrder();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    private void initView() {
        mTopNavBar = (TopNavBar) findViewById(R.id.topNav);
        mTopNavBar.setTitleText("结算");
        /**
         * 买单信息区
         */
        tvSellerName = (TextView) findViewById(R.id.tv_sellername);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        llFreshPay = (LinearLayout) findViewById(R.id.ll_fresh_pay);
        ll_fresh_layout = (LinearLayout) findViewById(R.id.ll_fresh_layout);
        tvPayMoney = (TextView) findViewById(R.id.tv_paymoney);
        tvIntegral = (TextView) findViewById(R.id.tv_integral);
        tvIntegralMsg = (TextView) findViewById(R.id.tv_integral_msg);
        tvCashSub = (TextView) findViewById(R.id.tv_cash_sub);
        tvCash = (TextView) findViewById(R.id.tv_cash);
        checkIntegral = (CheckBox) findViewById(R.id.cbx_check_integral);
        checkCash = (CheckBox) findViewById(R.id.cbx_check_cash);
        tvIntegralSub = (TextView) findViewById(R.id.tv_integral_sub);
        llIntegral = (LinearLayout) findViewById(R.id.ll_integral);
        llCash = (LinearLayout) findViewById(R.id.ll_cash);
        vCash = findViewById(R.id.v_cash);

        tvSellarName = (TextView) findViewById(R.id.tv_pname);

        ivSellarImage = (CustomThreeFourthsImage) findViewById(R.id.iv_sellar_image);
        tvSellarOriginalPrice = (TextView) findViewById(R.id.tv_original_price);
        // A missing extra leaves this null and the next uses of pname and image throw.
        mSellarBarBean = (SellarBarBean) getIntent()
                .getSerializableExtra(TAG_SellarBar);
        tvBarNum = (TextView) findViewById(R.id.tv_bar_num) ;
        seller_id = getIntent().getStringExtra("seller_id");
        tvSellarName.setText(mSellarBarBean.pname);
        ImageViewLoader(mSellarBarBean.image, ivSellarImage, R.drawable.me1);
    }

    private void initListener() {
        ClickListener mClickListener = new ClickListener();
        llFreshPay.setOnClickListener(mClickListener);
        checkIntegral.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                calMoney();
            }
        });
        checkCash.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                calMoney();
            }
        });
        // Only on devices with a smart bar and an API level below 19: after the first layout pass
        // the listener removes itself, so the layout is moved just once, 30dp above
        // MainActivity.TAB_TOP.
        if (ScreenUtils.hasSmartBar() && Build.VERSION.SDK_INT < 19) {
            ll_fresh_layout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    ll_fresh_layout.removeOnLayoutChangeListener(this);
                    ll_fresh_layout.setY(MainActivity.TAB_TOP - ScreenUtils.dp2px(getApplicationContext(), 30));
                }
            });
        }
    }

    /***
     * 获取支付确认订单
     */
    private void loadConfirmOrder() {
        // Request code 4 sends the reply to analysisConfirmOrder.
        BaseRequest mRequest = new BaseRequest(true, this);
        mRequest.put("user_code", ctrler.sp.getString("code")); // 用户
        mRequest.put("special_id", mSellarBarBean.bp_id);
        mRequest.put("seller_id",seller_id);
        sendGetHttpC(ServerAddress.getAds("/seller/specialExchange.html"), mRequest, new BaseJsonParseable(), 4);
    }

    /**
     * 初始化支付宝支付管理工具类
     */
    private void initAliPay() {
        mAliPayManager = new SecuerPayManager(this);
        mAliPayManager.setPaylistener(new SecuerPayManager.PayResultListener() {
            @Override
            public void payResult(String result) {
                // Closes the method popup before acting on the result, so it does not remain over
                // the next screen.
                if (payWindow != null && payWindow.isShowing()) {
                    payWindow.dismiss();
                }
                PayResult payResult = new PayResult(result);
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                if (TextUtils.equals(resultStatus, "9000")) {
                    showToastMsg("支付成功");
                    goPayIng();
                } else {
                    // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                    if (TextUtils.equals(resultStatus, "8000")) {
                        showToastMsg("支付结果确认中");
                    }
                }
            }
        });
    }

    /**
     * 初始化微信支付管理工具类
     */
    private void initWXPay() {
        // Created with an empty app id; callWXPay uses it only to query the installed WeChat API
        // level, and sendPayReq replaces it with an instance registered under the server-supplied
        // appid.
        mWXPayManager = WXAPIFactory.createWXAPI(this, "", false);
    }

    @Override
    public void reproseSgHttpClient(IParseable data, int code) {
        super.reproseSgHttpClient(data, code);
        // Closes the load dialog for every reply, including the one creatOrder opens.
        closeLoadDialog();
        BaseJsonParseable datas = (BaseJsonParseable) data;
        // Codes not listed here are ignored, so a paymentType with no case gets no follow-up.
        switch (code) {
            case 2:
                analysisFreshOrder(datas);
                break;
            //加载确认订单
            case 4:
                analysisConfirmOrder(datas);
                break;

            /**积分支付现金非走微信、支付宝、快钱等情况下*/
            case 1000000:
                // 1000000 is the default paymentType from initPayBean, so a payment covered
                // entirely by points and accounts is answered here.
                callCashInteger((BaseJsonParseable) data);
                break;

            // AliPay Pay
            case 1000001:
                callAliPay(datas);
                break;

            // 微信支付
            case 1000003:
                callWXPay(datas);
                break;

            // 快钱
            case 1000008:
                callKuaiQian((BaseJsonParseable) data);
                break;

            // 连连支付
            case 1000010:
                callLianLian((BaseJsonParseable) data);
                break;
        }
    }

    /**
     * 积分支付现金节点
     *
     */
    private void callCashInteger(BaseJsonParseable datas) {
        String state = JsonIParse.getString(datas.contextInfo, "state");
        // State "201" opens the pay-in-progress screen; any other state shows the server's info
        // text and keeps the user here.
        if ("201".equals(state)) {
            goPayIng();
        } else {
            showToast(JsonIParse.getString(datas.contextInfo, "info"));
        }
    }


    /**
     * 快钱支付，打开网页支付界面
     *
     * @param datas
     */
    private void callKuaiQian(BaseJsonParseable datas) {
        // The server's info body is handed over as HTML for the web payment screen; this activity
        // stays on the back stack.
        String result = datas.info;
        Intent intent = new Intent(this,
                FreshWebPayActivity.class);
        intent.putExtra("pay_html", result);
        startActivity(intent);

    }

    // 连连支付
    private void callLianLian(BaseJsonParseable datas) {
        String result = datas.info;
        Intent intent = new Intent(this,
                FreshWebPayActivity.class);
        intent.putExtra("pay_html", result);
        startActivity(intent);
    }

    /**
     * 确认订单
     *
     * @param datas
     */
    private void analysisConfirmOrder(BaseJsonParseable datas) {
        // The order matters: analysisSpecial sets money, analysisPayData and analysiscashInfo fill
        // the fields calMoney reads, and calMoney runs last to produce the figure shown.
        JSONObject dataObj = JsonIParse.getJson(datas.contextInfo, "data");
        //先解析特卖信息
        analysisSpecial(JsonIParse.getJson(dataObj, "special"));
        //在解析支付信息（需要支付多少，用多少积分抵扣，共需要支付多少）
        analysisPayData(JsonIParse.getJson(dataObj, "pay_data"));
        //再解析个人现金信息（id，积分总数，余额，钱账户，现金券，其他）
        analysiscashInfo(JsonIParse.getJson(dataObj, "cash"));
        //个人信息
        analysisAddress(JsonIParse.getJson(dataObj, "address"));
        calMoney();
    }

    /**
     * 解析支付信息（需要支付多少，用多少积分抵扣，共需要支付多少）
     *
     * @param jsonObj
     */
    private void analysisPayData(JSONObject jsonObj) {
        // Missing keys fall back to whatever JsonIParse.getDouble returns; calMoney later uses
        // these values without checking them.
        use_int = JsonIParse.getDouble(jsonObj, "use_int");
        u_pay_money = JsonIParse.getDouble(jsonObj, "u_pay_money");
        pay_money = JsonIParse.getDouble(jsonObj, "pay_money");

        // calMoney zeroes these again anyway; resetting here keeps the bean clean even before the
        // first recalculation.
        mIntegralOrderBean.give_money = 0.00;// 钱账户 (不使用)
        mIntegralOrderBean.commision = 0.00;// 佣金
        mIntegralOrderBean.profit = 0.00;// 利润
        mIntegralOrderBean.integral = 0.00;// 积分
    }

    /**
     * 解析特卖信息
     *
     * @param jsonObj
     */
    private void analysisSpecial(JSONObject jsonObj) {
        tvBarNum.setText("X" + JsonIParse.getString(jsonObj, "bar_num"));
        specialIntegral = JsonIParse.getDouble(jsonObj, "integral");
        specialCash = JsonIParse.getDouble(jsonObj, "cash");
        // For example, cash 10 and integral 200 show "￥10.0+200.0积分" and make money 210.0.
        tvSellarOriginalPrice.setText("￥" + specialCash + "+" + specialIntegral + "积分");
        money = specialCash + specialIntegral;
        mIntegralOrderBean.money = money;
        mIntegralOrderBean.payment = money;
    }

    /**
     * 解析个人现金信息（id，积分总数，余额，钱账户，现金券，其他）
     *
     * @param jsonObj
     */
    private void analysiscashInfo(JSONObject jsonObj) {
        user_id = JsonIParse.getString(jsonObj, "user_id");
        integral = JsonIParse.getDouble(jsonObj, "integral");
        balance = JsonIParse.getDouble(jsonObj, "balance");
        commision = JsonIParse.getDouble(jsonObj, "commision");
        zbalance = JsonIParse.getDouble(jsonObj, "zbalance");
        cash = JsonIParse.getDouble(jsonObj, "cash");

        // 现金为0时隐藏
        if (balance + commision + zbalance > 0) {
            llCash.setVisibility(View.VISIBLE);
            vCash.setVisibility(View.VISIBLE);
        } else {
            llCash.setVisibility(View.GONE);
            vCash.setVisibility(View.GONE);
        }
        // 积分为0时隐藏
        if (integral > 0) {
            llIntegral.setVisibility(View.VISIBLE);
        } else {
            llIntegral.setVisibility(View.GONE);
        }
        // Shows the summed accounts with two decimals, e.g. 1.5 + 2 + 0.25 gives "￥3.75".
        tvCash.setText("￥" + df.format(balance + commision + zbalance));
        tvIntegral.setText(integral + "");
        tvIntegralMsg.setText(JsonIParse.getString(jsonObj, "int_str"));
    }

    /**
     * 解析个人信息
     *
     * @param jsonObj
     */
    private void analysisAddress(JSONObject jsonObj) {
        tvAddress.setText(JsonIParse.getString(jsonObj, "address"));
        tvSellerName.setText(JsonIParse.getString(jsonObj, "seller_name"));
        tvPhone.setText(JsonIParse.getString(jsonObj, "phone"));
    }

    /**
     * 解析创建订单结果
     *
     * @param datas
     */
    private void analysisFreshOrder(BaseJsonParseable datas) {
        JSONObject json = JsonIParse.getJson(datas.contextInfo);
        try {
            // A missing or non-boolean status throws, and the catch below lets flow continue to
            // payMoney.
            boolean status = json.getBoolean("status");
            if (status) {
                JSONObject jsonObject = JsonIParse.getJson(datas.contextInfo, "data");
                String bid = JsonIParse.getString(jsonObject, "bid");
                String uid = JsonIParse.getString(jsonObject, "uid");
                mIntegralOrderBean.bid = bid;
                // The uid comes from the logged-in UserInfo rather than from the reply's uid.
                mIntegralOrderBean.uid = UserInfo.getInstance().getUserId();
                // Must run after bid and uid are set, because initPayBean copies them into the pay
                // bean.
                initPayBean();
                isConfirm = true;
            } else {
                // Code 6100003 sends the user to the order list and closes this screen; the return
                // skips payMoney.
                if ("6100003".equals(datas.code)) {//购买过了此特卖商品
                    Intent intent = new Intent(this, IntegralOrderActivity.class);
                    startActivity(intent);
                    finish();
                    return;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 拉起支付界面
        payMoney();
    }

    /**
     * 拉去支付界面
     */
    private void payMoney() {
        // A positive remainder opens the method popup; zero or less asks for confirmation and then
        // sends the prepare request with the default paymentType 1000000.
        if (mIntegralOrderBean.payment > 0) {
            showPayWindow();
        } else {
            showAlertNew(R.drawable.rating_image_ok, "确定支付？", "", "取消",
                    "确定", null, new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    shutdownDialog();
                    createPayOrder();
                }
            });
        }
    }

    /**
     * Builds the prepare-request bean from the current mIntegralOrderBean, so the amounts reflect
     * the last calMoney run before the order was created.
     */
    private void initPayBean() {
        mIntegralPayBean = new SpecialPayBean();
        mIntegralPayBean.uid = mIntegralOrderBean.uid;
        mIntegralPayBean.orderSn = mIntegralOrderBean.bid;
        // The amount is the full money total rather than the remaining payment; the parts covered
        // by accounts and points go in the fields below.
        mIntegralPayBean.amount = StringTool.roundDouble(mIntegralOrderBean.money)
                + "";
        mIntegralPayBean.paymentType = "1000000";
        mIntegralPayBean.orderType = "2";
        mIntegralPayBean.source = "003";
        mIntegralPayBean.subject = mSellarBarBean.pname;
        mIntegralPayBean.profit = StringTool.roundDouble(mIntegralOrderBean.profit)
                + "";
        mIntegralPayBean.commision = StringTool
                .roundDouble(mIntegralOrderBean.commision) + "";
        // The zbalance request field carries give_money, the amount calCash drew from the cash
        // voucher balance.
        mIntegralPayBean.zbalance = StringTool
                .roundDouble(mIntegralOrderBean.give_money) + "";
        mIntegralPayBean.integral = StringTool
                .roundDouble(mIntegralOrderBean.integral) + "";
    }

    private void showPayWindow() {
        // Only one popup exists at a time; the dismiss listener clears the reference so the next
        // tap builds a fresh one.
        if (payWindow == null) {

            payWindow = new FreshCheckOutWindow(this,
                    mIntegralOrderBean.payment + "");
            payWindow.showPopupWindow(llFreshPay);
            payWindow.setCreateOrderListener(new FreshCheckOutWindow.ICreateOrderListener() {

                @Override
                public void getPayType(int payType) {
                    // The chosen method replaces the default paymentType, so the prepare reply
                    // comes back under that method's code.
                    mIntegralPayBean.paymentType = payType + "";
                    createPayOrder();
                }
            });
            payWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    payWindow = null;
                }
            });
        }
    }

    /**
     * 请求参数的拼接
     */
    private void createPayOrder() {
        BaseRequest mRequest = new BaseRequest(true, this);
        mRequest.put("uid", mIntegralPayBean.uid);
        mRequest.put("orderSn", mIntegralPayBean.orderSn);
        mRequest.put("amount",
                StringTool.getTwoBit(mIntegralPayBean.amount));
        mRequest.put("paymentType", mIntegralPayBean.paymentType);
        mRequest.put("orderType", mIntegralPayBean.orderType);
        mRequest.put("source", mIntegralPayBean.source);
        mRequest.put("subject", mIntegralPayBean.subject);
        // Optional amounts are sent only when above zero; they are stored as strings, so they are
        // parsed back to compare.
        if (Double.parseDouble(mIntegralPayBean.profit) > 0) {
            mRequest.put("profit",
                    StringTool.getTwoBit(mIntegralPayBean.profit));
        }
        if (Double.parseDouble(mIntegralPayBean.commision) > 0) {
            mRequest.put("commision",
                    StringTool.getTwoBit(mIntegralPayBean.commision));
        }
        if (Double.parseDouble(mIntegralPayBean.zbalance) > 0) {
            mRequest.put("zbalance",
                    StringTool.getTwoBit(mIntegralPayBean.zbalance));
        }
        if (Double.parseDouble(mIntegralPayBean.integral) > 0) {
            mRequest.put("integral",
                    StringTool.getTwoBit(mIntegralPayBean.integral));
        }

        // The signature is an MD5 over the bean's own sign elements as UTF-8, not over the request
        // map built above.
        String sign = MD5.Encode(mIntegralPayBean.generateSignElements(),
                "utf-8");
        mRequest.put("sign", sign);

        // Order id and payment type are saved to shared preferences before sending, so they
        // outlast this activity.
        ctrler.sp.setString("order_id", mIntegralPayBean.orderSn);
        ctrler.sp.setString("order_type", mIntegralPayBean.paymentType);
        // The request code is the numeric paymentType, e.g. "1000001" returns to callAliPay; a
        // non-numeric type would throw here.
        sendPostHttpC("https://pay.shop.example/pay/unified_order/prepare",
                mRequest, new BaseJsonParseable(),
                Integer.parseInt(mIntegralPayBean.paymentType));
    }

    /**
     * aliPay
     *
     * @param datas
     */
    public void callAliPay(BaseJsonParseable datas) {
        try {
            // The "result" string from the reply is handed to the Alipay manager, and the outcome
            // arrives through the listener set in initAliPay.
            String alipay = JsonIParse.getString(new JSONObject(
                    datas.contextInfo), "result");
            mAliPayManager.pay(alipay);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * WXpay
     *
     * @param datas
     */
    public void callWXPay(BaseJsonParseable datas) {
        try {
            String str = JsonIParse.getString(new JSONObject(
                    datas.contextInfo), "result");
            // The installed WeChat API level is compared with a fixed minimum; below it, the user
            // is told and the screen closes without paying.
            int wxSdkVersion = mWXPayManager.getWXAppSupportAPI();
            boolean isPaySupported =
                    wxSdkVersion >= 0x22000001;
            if (isPaySupported) {
                sendPayReq(str);
            } else {
                showToastMsg("你的手机不支持微信支付,请你更新版本或下载微信");
                finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 发起微信支付请求
     */
    private void sendPayReq(String data) {
        // Reads every PayReq field from the server's JSON string and registers a new API instance
        // under that appid before sending.
        appid = JsonIParse.getString(data, "appid");
        mWXPayManager = WXAPIFactory.createWXAPI(this, null);
        mWXPayManager.registerApp(appid);
        PayReq req = new PayReq();
        req.appId = appid;
        req.partnerId = JsonIParse.getString(data, "partnerid");
        req.prepayId = JsonIParse.getString(data, "prepayid");
        req.nonceStr = JsonIParse.getString(data, "noncestr");
        req.timeStamp = JsonIParse.getString(data, "timestamp");
        req.packageValue = JsonIParse.getString(data, "package");
        req.sign = JsonIParse.getString(data, "sign");
        // 指定支付结果回调界面
        PayReq.Options option = new PayReq.Options();
        // Routes WeChat's payment result to SpecialPayIngActivity.
        option.callbackClassName = "com.norvarex.consumer.wxapi.SpecialPayIngActivity";
        req.options = option;
        mWXPayManager.sendReq(req);
    }


    /*
    ** 解析通联快捷支付回调参数
    ** @param data - 回调参数通过此参数获取
    */
    private void WebPayBack(int requestCode, int resultCode, Intent data) {
        // payRes stays null when the result JSON cannot be parsed, and that counts as a failure
        // below.
        String payRes = null;
        try {
            JSONObject resultJson = new JSONObject(data.getExtras().getString(
                    "result"));
            payRes = resultJson.getString("allinpay_pay_res");
            String payAmount = resultJson.getString("payAmount");
            String payTime = resultJson.getString("payTime");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only "allinpay_pay_success" counts as success and shows a waiting dialog; anything else
        // shows a message and closes the screen.
        if (payRes != null && payRes.equals("allinpay_pay_success")) { // 支付成功
            setLoadDialog("付款成功，正在生成订单，请稍后。。。");
        } else { // 支付失败
            showToastMsg("退出支付！");
            finish();
        }
    }

    /**
     * Opens a load dialog and sends the create request with code 2, so analysisFreshOrder handles
     * the reply and reproseSgHttpClient closes the dialog.
     */
    private void creatOrder() {
        setLoadDialog("正在提交...");
        BaseRequest mBaseRequest = new BaseRequest(true, this);
        mBaseRequest.put("user_code", ctrler.sp.getString("code")); // 用户
        mBaseRequest.put("special_id", mSellarBarBean.bp_id);
        mBaseRequest.put("seller_id",seller_id);
        sendPostHttpC(ServerAddress.getAds("/order/createBargain.html"), mBaseRequest, new BaseJsonParseable(), 2);
    }
	
    /*
     * webView pay back
     */

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1356 is handled; the result is then passed to super as well.
        switch (requestCode) {
            case 1356:
                WebPayBack(requestCode, resultCode, data);
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shared handler for the pay-area click; a tap always tries to create the order first.
     */
    private class ClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ll_fresh_pay:
                    creatOrder();// 点击支付
                    break;
            }
        }
    }

    /**
     * 跳转支付中界面
     */
    private void goPayIng() {
        Intent intent = new Intent(this, SpecialPayIngActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            // Before an order exists, back behaves as usual; afterwards, leaving needs the
            // dialog's confirmation.
            if (!isConfirm) {
                return super.onKeyDown(keyCode, event);
            }
            showAlertNew(R.drawable.od_refund, "确定离开支付？", "", "取消",
                    "确定", null, new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            finish();
                        }
                    });
        }

        // Other keys, and repeated back events, return false without reaching super.
        return false;
    }

    /**
	 * 需要计算各种使用、抵扣的逻辑
	 */
	private void calMoney() {
        // Each run starts from the full money total with nothing drawn from accounts or points, so
        // toggling a checkbox never stacks deductions.
        mIntegralOrderBean.give_money = 0.00; // 是否赠送金额，此处显示不使用，固为0.00
        mIntegralOrderBean.commision = 0.00;// 佣金
        mIntegralOrderBean.profit = 0.00;// 利润
        mIntegralOrderBean.integral = 0;// 积分
        mIntegralOrderBean.money = money;// 用户需要支付的总金额
        mIntegralOrderBean.payment = money;// 用户需要支付的总金额

        //积分使用与否状态监听
        if (checkIntegral.isChecked()) {
            calIntegralOpen();
            tvIntegralSub.setVisibility(View.VISIBLE);
        } else {
            calIntegralClose();
            tvIntegralSub.setVisibility(View.INVISIBLE);
        }
        //现金使用与否状态监听
        if (checkCash.isChecked()) {
            calCash();
            tvCashSub.setVisibility(View.VISIBLE);
        } else {
            tvCashSub.setVisibility(View.INVISIBLE);
        }
        // For example, with points on, u_pay_money 30 and the cash box off, this shows "￥30.0".
        tvPayMoney.setText("￥" + mIntegralOrderBean.payment);
    }


    /**
     * 先积分后支付
     */
    private void calIntegralOpen() {
        // Uses the server's precomputed remainder and point count instead of deriving them
        // locally.
        mIntegralOrderBean.payment = u_pay_money;// 先扣付款，剩余付款
        mIntegralOrderBean.integral = use_int;// 积分
        tvIntegralSub.setText("-" + mIntegralOrderBean.integral + "积分");
    }

    /**
     * 不使用积分
     */
    private void calIntegralClose() {
        // Clearing integral to 0 makes the hidden label read "-0.0积分" until points are chosen
        // again.
        mIntegralOrderBean.payment = pay_money;
        mIntegralOrderBean.integral = 0;
        tvIntegralSub.setText("-" + mIntegralOrderBean.integral + "积分");
    }

    /**
     * 计算抵扣的现金（抵扣逻辑：首先跟现金券使用，其次使用佣金，然后使用现金，最后使用其他账户，
     * 每个账本使用量之和＜ 需要支付的总金额）
     */

    private void calCash() {
        // 先用现金券
        if (mIntegralOrderBean.payment <= zbalance) {
            // Example tiers with zbalance 20, commision 10 and balance 15: payment 12 is all
            // voucher; 25 takes 20 from the voucher and 5 from commision; 40 takes 20, 10 and 10
            // from balance; 50 takes 20, 10 and 15 and leaves 5.00 to pay.
            mIntegralOrderBean.give_money = mIntegralOrderBean.payment;
            mIntegralOrderBean.payment = 0;

            // 需要支付金额大于现金券购买佣金
        } else if (mIntegralOrderBean.payment > zbalance
                && mIntegralOrderBean.payment <= zbalance + commision) {
            mIntegralOrderBean.give_money = zbalance;
            mIntegralOrderBean.commision = mIntegralOrderBean.payment
                    - zbalance;
            mIntegralOrderBean.payment = 0;

            // 需要支付金额大于现金券+佣金+购买现金
        } else if (mIntegralOrderBean.payment > zbalance + commision
                && mIntegralOrderBean.payment <= zbalance + commision + balance) {
            mIntegralOrderBean.give_money = zbalance;
            mIntegralOrderBean.commision = commision;
            mIntegralOrderBean.profit = mIntegralOrderBean.payment - zbalance-commision;
            mIntegralOrderBean.payment = 0;

            // 需要支付金额大于现金券+佣金+购买现金+其他账本
        } else if (mIntegralOrderBean.payment > zbalance + commision + balance) {
            mIntegralOrderBean.give_money = zbalance;
            mIntegralOrderBean.commision = commision;
            mIntegralOrderBean.profit = balance;
            // Formatting with df and parsing back rounds the remainder to two decimals, trimming
            // floating-point noise such as 5.000000001.
            mIntegralOrderBean.payment = Double.parseDouble(df.format(mIntegralOrderBean.payment - zbalance-commision-balance));
        }

        // Shows the total drawn from the three accounts, e.g. 20 + 10 + 15 displays "-￥45.0".
        tvCashSub.setText("-￥"+(mIntegralOrderBean.give_money + mIntegralOrderBean.commision + mIntegralOrderBean.profit)+"");
    }

    /**
     * Lets this activity subscribe through EventBus register; EventType posts arrive on the main
     * thread and are ignored.
     */
    public void onEventMainThread(EventType event) {
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate so the bus no longer holds this activity.
        EventBus.getDefault().unregister(this);
    }
}
