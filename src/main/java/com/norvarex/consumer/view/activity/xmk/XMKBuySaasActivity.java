/*
 * Lets the user pick a software package and pay for it through the WeChat SDK, SecuerPayManager or
 * a balance option. A presenter owns the package data and order creation. It calls initSaasAdapter
 * to fill the package grid and discount list, and createPayOrder after a payment button is tapped.
 * createPayOrder posts a signed prepare request using the payment type as its request code, and
 * reproseSgHttpClient uses that code to route the server's result to callAliPay or callWXPay. A
 * payment result moves to another screen and finishes this one, and an EventBus exit event can
 * also close it.
 */
package com.norvarex.consumer.view.activity.xmk;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.norvarex.consumer.Controller.system.SharePrefHelper;
import com.norvarex.consumer.R;
import com.norvarex.consumer.model.adapter.xmk.SaasPackageAdapter;
import com.norvarex.consumer.model.bean.PayResult;
import com.norvarex.consumer.model.utils.JsonIParse;
import com.norvarex.consumer.model.utils.MD5;
import com.norvarex.consumer.network.converying.BaseRequest;
import com.norvarex.consumer.network.dataresolve.BaseJsonParseable;
import com.norvarex.consumer.network.dataresolve.IParseable;
import com.norvarex.consumer.pay.SecuerPayManager;
import com.norvarex.consumer.view.activity.first.adapter.SaasDiscountAdapter;
import com.norvarex.consumer.view.activity.xmk.presenters.XMKBuySaasPresenter;
import com.norvarex.consumer.view.activity.xmk.presenters.impl.XMKBuySaasPresenterImpl;
import com.norvarex.consumer.view.activity.xmk.viewmodel.SaasPackageViewModel;
import com.norvarex.consumer.view.activity.xmk.viewmodel.SaasPayOrderViewModel;
import com.norvarex.consumer.view.activity.xmk.views.XMKBuySaasView;
import com.norvarex.consumer.view.base.BaseActivity;
import com.norvarex.consumer.view.base.EventType;
import com.norvarex.consumer.view.widget.ListViewForScrollView;
import com.norvarex.consumer.view.widget.MyGridView;
import com.norvarex.consumer.view.widget.TopNavBar;
import com.norvarex.consumer.wxapi.XMKSaasPayIngActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 成为寻蜜客
 */

public class XMKBuySaasActivity extends BaseActivity implements
        XMKBuySaasView {

    /**
     * Message that other screens post as an EventType to close this activity; see
     * onEventMainThread.
     */
    public static final String EXIT_ACTIVITY_TAG = "exit_buysaas_activity";
    /**
     * Intent extra keys read in initData.
     */
    public static final String IS_BUYSAAS_AGAIN_TAG = "is_buysaas_again";
    public static final String IS_SHOP_TAG = "is_shop";
    private TopNavBar mTopNavBar;

    private MyGridView mPackageGridView;

    private ListViewForScrollView discountLv;

    private LinearLayout llLayoutWXPay;
    private LinearLayout llLayoutAlipay;
    private LinearLayout llLayoutBalance;

    private SaasPackageAdapter mPackageAdapter;

    private SecuerPayManager mAliPayManager;

    private XMKBuySaasPresenter mBecomePresenter;

    private IWXAPI mWXPayManager;
    private SaasDiscountAdapter mSaasDiscountAdapter;

    /**
     * Public and static, so other classes can read the app id that sendPayReq stores, even after
     * this activity has finished.
     */
    public static String appid =  "";

    /**
     * Static copies of the intent flags; every launch overwrites them in initData, and all
     * instances share them.
     */
    public static boolean isBuysaasAgain = false;

    public static boolean isShop = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setIsRightS(false);
        setContentView(R.layout.activity_xmk_buysaas);

        // Registered first and unregistered in onDestroy, so exit events are received for the
        // whole life of the screen.
        EventBus.getDefault().register(this);
        // initView creates the presenter, so it has to run before initListener and initData, which
        // both use it.
        initView();
        initListener();
        initAliPay();
        initWXPay();
        initData();
    }

    private void initView() {
        mTopNavBar = (TopNavBar) findViewById(R.id.topNav);
        mPackageGridView = (MyGridView) findViewById(R.id.gv_saas_package);
        llLayoutWXPay = (LinearLayout) findViewById(R.id.ll_layout_wx_pay);
        llLayoutAlipay = (LinearLayout) findViewById(R.id.ll_layout_alipay);
        llLayoutBalance = (LinearLayout) findViewById(R.id.ll_layout_balance);
        discountLv = (ListViewForScrollView) findViewById(R.id.discount_lv);

        mBecomePresenter = new XMKBuySaasPresenterImpl(this);
    }

    private void initListener() {
        mPackageGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mBecomePresenter.selectPackage(position);
            }
        });

        // Each payment button asks the presenter for an order with its own payment type code. The
        // same code comes back as the request code in reproseSgHttpClient.
        llLayoutWXPay.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                mBecomePresenter.creatPackageOrder(1000003);
            }
        });

        llLayoutAlipay.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                mBecomePresenter.creatPackageOrder(1000001);
            }
        });

        llLayoutBalance.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                mBecomePresenter.creatPackageOrder(1000000);
            }
        });
    }

    private void initData() {
        // The flags are stored before the presenter's initData runs; a missing extra reads as
        // false.
        isBuysaasAgain = getIntent().getBooleanExtra(IS_BUYSAAS_AGAIN_TAG, false);
        isShop = getIntent().getBooleanExtra(IS_SHOP_TAG, false);
        mBecomePresenter.initData(null);

        if (isBuysaasAgain == true) {
            mTopNavBar.setTitleText("认购软件");
        } else {
            mTopNavBar.setTitleText("成为寻蜜客");
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        mBecomePresenter.onResume();
    }

    /**
     * When isInit is true, the presenter picks its default package before the grid is rebuilt. The
     * discount list gets one line per package, computed as (mprice − price) / nums and truncated
     * to an int. For example, mprice 3000, price 2400 and nums 3 give 600 / 3 = 200. Non-numeric
     * strings throw NumberFormatException, and a nums of 0 gives an infinite quotient that the int
     * cast turns into Integer.MAX_VALUE. A null or empty list leaves the discount list without an
     * adapter.
     */
    @Override
    public void initSaasAdapter(ArrayList<SaasPackageViewModel> saasList, boolean isInit) {
        if (isInit) {
            mBecomePresenter.selectDefaultPackage();
        }
        mPackageAdapter = new SaasPackageAdapter(this, saasList);
        mPackageGridView.setAdapter(mPackageAdapter);

        mSaasDiscountAdapter = new SaasDiscountAdapter(this, R.layout.item_saas_discount);
        if (saasList !=null && saasList.size() > 0){
            for (int i = 0; i < saasList.size(); i++){
                SaasPackageViewModel svm = saasList.get(i);

                double priceDifference = Double.parseDouble(svm.getMprice()) - Double.parseDouble(svm.getPrice());
                double discountPrice = priceDifference / Integer.parseInt(svm.getNums());

                mSaasDiscountAdapter.add("认购" + svm.getNums() + "套软件每套优惠" + (int)discountPrice + "元");
            }
            discountLv.setAdapter(mSaasDiscountAdapter);
        }
    }

    /**
     * 初始化支付宝支付
     */
    private void initAliPay() {
        mAliPayManager = new SecuerPayManager(this);

        // The result string is parsed into a PayResult. Status "9000" shows a success toast and
        // opens the in-progress screen, and "8000" only shows a pending toast and stays here. Any
        // other status goes to the failure screen.
        mAliPayManager.setPaylistener(new SecuerPayManager.PayResultListener() {
            @Override
            public void payResult(String result) {
                PayResult resultInfo = new PayResult(result);
                String resultStatus = resultInfo.getResultStatus();
                if (TextUtils.equals(resultStatus, "9000")) {
                    showToastMsg("支付成功");
                    goXmkSaasPayIng(1000001);
                } else if (TextUtils.equals(resultStatus, "8000")) {
                    showToastMsg("支付结果确认中");
                } else {
                    goXmkSaasPayFail();
                }
            }
        });
    }

    /**
     * 初始化微信支付
     */
    private void initWXPay() {
        // This instance is used for the support check in callWXPay; sendPayReq replaces it with
        // one registered to the app id from the server.
        mWXPayManager = WXAPIFactory.createWXAPI(this, "", false);
    }

    /**
     * Finishing here means the back key does not return to the payment form.
     */
    private void goXmkSaasPayIng(int PayType) {
        Intent intent1 = new Intent(this, XMKSaasPayIngActivity.class);
        startActivity(intent1);
        finish();
    }

    private void goXmkSaasPayFail() {
        Intent intent = new Intent(this, XMKPayFailActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Shows the loading dialog, which reproseSgHttpClient closes. The sign field is the MD5 of the
     * elements generateSignElements builds from the same order. The order number is saved under
     * saas_order_id before sending. The payment type string is parsed into the request code, so a
     * non-numeric type throws before anything is sent.
     */
    @Override
    public void createPayOrder(SaasPayOrderViewModel payViewModel) {
        setLoadDialog();
        BaseRequest baseRequest = new BaseRequest(true, this);
        baseRequest.put("uid", payViewModel.getUid());
        baseRequest.put("orderSn", payViewModel.getOrderSn());
        baseRequest.put("amount", payViewModel.getAmount());
        baseRequest.put("paymentType", payViewModel.getPaymentType());
        baseRequest.put("orderType", payViewModel.getOrderType());
        baseRequest.put("source", payViewModel.getSource());
        baseRequest.put("subject", payViewModel.getSubject());
        baseRequest.put("sign", MD5.Encode(SaasPayOrderViewModel.generateSignElements(payViewModel)));

        SharePrefHelper.setString("saas_order_id", payViewModel.getOrderSn());
        sendPostHttpC("https://pay.shop-service.example/pay/unified_order/prepare", baseRequest, new BaseJsonParseable(), Integer.parseInt(payViewModel.getPaymentType()));
    }

    /**
     * Closes the loading dialog, saves the presenter's current order number again and then
     * dispatches by request code. Any other code, including the balance type 1000000, gets no
     * further handling here.
     */
    @Override
    public void reproseSgHttpClient(IParseable data, int requestcode) {
        super.reproseSgHttpClient(data, requestcode);

        closeLoadDialog();

        BaseJsonParseable datas = (BaseJsonParseable) data;
        SaasPayOrderViewModel payViewModel = mBecomePresenter.getSaasPayOrderViewModel();
        SharePrefHelper.setString("saas_order_id", payViewModel.getOrderSn());
        switch (requestcode){
            case 1000001:
                callAliPay(datas);
                break;
            case 1000003:
                callWXPay(datas);
                break;
            default:
                break;
        }
    }

    public void callAliPay(BaseJsonParseable datas) {
        // Takes the "result" string from the response body and passes it to the pay manager, whose
        // listener set in initAliPay reports the outcome. A JSON error is only printed, and the
        // user stays on this screen.
        try {
            JSONObject jsonObject = new JSONObject(datas.contextInfo);
            String ali_data = JsonIParse.getString(jsonObject, "result");
            mAliPayManager.pay(ali_data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void callWXPay(BaseJsonParseable datas) {
        try {
            JSONObject jsonObject = new JSONObject(datas.contextInfo);
            String wx_data = JsonIParse.getString(jsonObject, "result");
            // The installed app's supported API level has to reach a fixed threshold. Below it, a
            // toast explains the problem and the screen closes.
            boolean isPaySupported = mWXPayManager.getWXAppSupportAPI() >= 570425345;
            if (isPaySupported) {
                sendPayReq(wx_data);
            } else {
                showToastMsg("你的手机不支持微信支付,请你更新版本或下载微信");
                finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the payment fields from the server's result JSON string and stores its appid in the
     * static field. It then registers a new API instance with that id before sending.
     * callbackClassName sends the response to XMKSaasPayIngActivity, so the result is handled
     * there rather than here.
     */
    private void sendPayReq(String data) {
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
        PayReq.Options option = new PayReq.Options();
        option.callbackClassName = "com.norvarex.consumer.wxapi.XMKSaasPayIngActivity";
        req.options = option;
        mWXPayManager.sendReq(req);
    }

    /** 处理退出事件 */
    public void onEventMainThread(EventType event) {
        // Any other message is ignored.
        if (event.getMsg().equals(EXIT_ACTIVITY_TAG)) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the activity's own teardown, and unregistering from
        // EventBus pairs with the register call in onCreate.
        mBecomePresenter.onDestroy();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
