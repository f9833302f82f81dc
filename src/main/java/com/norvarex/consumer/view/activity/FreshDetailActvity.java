/*
 * Shows a fresh-goods product detail screen for the codeId passed in the intent. A header view
 * (banner, name, prices, stock, weight, delivery) is added above a ListView whose adapter shows
 * the product's detail images. Three requests report back through reproseSgHttpClient: 0 loads the
 * detail, 1 refreshes the cart badge on every onResume, and 2 joins the cart. Request 2 serves
 * both add-to-cart and buy-now, told apart by the shared isBuyNow field. The screen registers with
 * EventBus in onCreate and unregisters in onDestroy, and it closes when an event carrying
 * TAG_FINISH_DETAIL arrives.
 */
package com.norvarex.consumer.view.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvarex.consumer.Controller.system.XmnConsumerApplication;
import com.norvarex.consumer.R;
import com.norvarex.consumer.model.Group;
import com.norvarex.consumer.model.adapter.FreshDetailAdapter;
import com.norvarex.consumer.model.bean.FreshDetailBean;
import com.norvarex.consumer.model.bean.FreshYouLikeBean;
import com.norvarex.consumer.model.bean.KannerBean;
import com.norvarex.consumer.model.bean.ShopCarBean;
import com.norvarex.consumer.model.utils.JsonIParse;
import com.norvarex.consumer.network.converying.BaseRequest;
import com.norvarex.consumer.network.dataresolve.BaseJsonParseable;
import com.norvarex.consumer.network.dataresolve.IParseable;
import com.norvarex.consumer.network.dataresolve.ServerAddress;
import com.norvarex.consumer.view.base.BaseActivity;
import com.norvarex.consumer.view.base.EventType;
import com.norvarex.consumer.xmk.base.ui.CircleTextView;
import com.norvarex.consumer.view.widget.CustomShareBoard;
import com.norvarex.consumer.view.widget.FreshBuyPopWindow;
import com.norvarex.consumer.view.widget.Kanner;
import com.norvarex.consumer.xmk.utils.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述 : 生鲜商品详情界面
 */
public class FreshDetailActvity extends BaseActivity {
    /**
     * Compared with EventType.getMsg() in onEventMainThread; posting an event with this message
     * finishes every registered detail screen.
     */
    public static final String TAG_FINISH_DETAIL = "tag_finish_detail";// 完成当前界面
    private Group<FreshYouLikeBean> listYouLike = new Group<FreshYouLikeBean>(); // 猜你会
                                                                                 // 喜欢
                                                                                 // 数据
    private Group<FreshDetailBean> imgList = new Group<FreshDetailBean>();
    private String mCodeId; // 商品id
    private String pname;// 商品名称
    /**
     * Count chosen in the buy-now popup; set just before addShopCar is called with it.
     */
    private String buyCount;
    /**
     * Set by the click handlers before addShopCar and read again when response 2 arrives, so the
     * response is handled by whichever mode was clicked last.
     */
    private boolean isBuyNow;
    private List<KannerBean> kannerList;
    private FreshDetailAdapter adapter;
    /**
     * The four share fields are filled from the detail response; any left blank get a default when
     * the share button is clicked.
     */
    private String share_title;
    private String share_url;
    private String share_con;
    private String share_img;
    private Button btnAddCar, btnBuy;// 添加进购物车
    private LinearLayout llBuy;
    private View mHeaderView = null;
    private ListView lvDetail;
    private Kanner mKanner;// 顶部图片
    private TextView tvGoodsName;
    private TextView tvSalesPrice;
    private TextView discountTV;
    private TextView priceTv;
    private TextView storeTv;
    private TextView weightTv;
    private TextView deliveryTv;
    /**
     * Starts empty and becomes the first banner image in loadPics; it is the share image fallback.
     */
    private String logo = "";
    private TextView tvTips;
    private TextView tvStuttle;
    private RelativeLayout re_car_goto;
    private CircleTextView tvNum;
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setIsRightS(false);

        setContentView(R.layout.activity_fresh_detail);
        // Paired with the unregister in onDestroy so events stop reaching a destroyed screen.
        EventBus.getDefault().register(this);

        mCodeId = getIntent().getStringExtra("codeId");
        initView();
        loadData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mCodeId = intent.getStringExtra("codeId");

        // loadImgs appends to imgList, so it is cleared and the adapter refreshed first. Otherwise
        // the new product's images would follow the old ones.
        if (imgList != null) {
            imgList.clear();
        }
        adapter.notifyDataSetChanged();
        loadData();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the badge whenever the screen returns to the front, e.g. after the cart or
        // login screen.
        updateShopCarNum();
    }

    /*
     * 初始化View
     */
    private void initView() {
        goBack();
        setHeadTitle("商品详情");
        // Inflated without a parent because it becomes the ListView header below, so it scrolls
        // together with the image rows.
        mHeaderView = LayoutInflater.from(FreshDetailActvity.this).inflate(R.layout.layout_integral_detail_head,
                null);
        tvTips = (TextView) mHeaderView.findViewById(R.id.tv_tips);
        tvGoodsName = (TextView) mHeaderView.findViewById(R.id.tv_goods_name);
        tvSalesPrice = (TextView) mHeaderView.findViewById(R.id.tv_salePrice);
        discountTV = (TextView) mHeaderView.findViewById(R.id.discount_tv);
        priceTv = (TextView) mHeaderView.findViewById(R.id.price_tv);
        storeTv = (TextView) mHeaderView.findViewById(R.id.store_tv);
        weightTv = (TextView) mHeaderView.findViewById(R.id.weight_tv);
        deliveryTv = (TextView) mHeaderView.findViewById(R.id.delivery_tv);
        mKanner = (Kanner) mHeaderView.findViewById(R.id.kanner);
        tvStuttle = (TextView) mHeaderView.findViewById(R.id.tv_suttle);

        btnBuy = (Button) findViewById(R.id.btn_buy);
        btnAddCar = (Button) findViewById(R.id.btn_addCar);
        llBuy = (LinearLayout) findViewById(R.id.ll_buy);
        tvNum = (CircleTextView) findViewById(R.id.tv_num);
        tvNum.setBackgroundColor(getResources().getColor(R.color.red));

        lvDetail = (ListView) findViewById(R.id.lv_detail);
        lvDetail.addHeaderView(mHeaderView);
        lvDetail.setHeaderDividersEnabled(false);

        btnBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FreshBuyPopWindow window = new FreshBuyPopWindow(FreshDetailActvity.this);
                // The popup reports the chosen count through this callback, which switches to
                // buy-now mode and sends the join-cart request.
                window.setBuyRightNow(new FreshBuyPopWindow.IBuyRightNowListener() {

                    @Override
                    public void getPurchaseCount(String count) {
                        buyCount = count;
                        isBuyNow = true;
                        addShopCar(buyCount);
                    }
                });
                window.showPopupWindow(llBuy);
            }
        });

        btnAddCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plain add-to-cart always sends quantity "1" with isBuy "0".
                isBuyNow = false;
                addShopCar("1");
            }
        });

        adapter = new FreshDetailAdapter(this);
        lvDetail.setAdapter(adapter);
        lvDetail.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                    int oldRight, int oldBottom) {
            }
        });

        mKanner.setFocusable(true);
        mKanner.setFocusableInTouchMode(true);
        mKanner.requestFocus();
        mKanner.requestFocusFromTouch();

        re_car_goto = (RelativeLayout) findViewById(R.id.re_car_goto);
        re_car_goto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goShopCarActivity();
            }
        });
        findViewById(R.id.call_service_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in; the user still has
                // to place the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "4000000000"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        setHeadRightButton(R.drawable.shopdetail_s_share, new View.OnClickListener() {// 分享
                    @Override
                    public void onClick(View v) {
                        // Defaults are written back into the fields, so they persist for later
                        // clicks until the next detail response overwrites them.
                        if (StringUtils.isTrimEmpty(share_title)) {
                            share_title = pname + "";
                        }
                        if (StringUtils.isTrimEmpty(share_con)) {
                            share_con = "我在示例商城发现了一个不错的商品，赶快来看看吧";
                        }
                        if (StringUtils.isTrimEmpty(share_img)) {
                            share_img = logo;
                        }
                        if (StringUtils.isTrimEmpty(share_url)) {
                            share_url = "http://wxapi.shop.example/fresh/info.html?codeId=" + mCodeId;
                        }

                        CustomShareBoard shareBoard = new CustomShareBoard(FreshDetailActvity.this, " ", share_con,
                                share_title, share_url, share_img, null, true);
                        shareBoard.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                    }
                });
    }

    /*
     * 加载数据
     */
    private void loadData() {
        // Request code 0; its success response is parsed by analysisData.
        BaseRequest req = new BaseRequest(true, this);
        req.put("codeId", mCodeId);
        req.put("city_id", ctrler.sp.getString("city_id"));
        sendGetHttpC(ServerAddress.getAds("/fresh/getDetail.html"), req, new BaseJsonParseable(), 0);
    }

    private void updateShopCarNum() {
        BaseRequest req = new BaseRequest(true, this);
        req.put("code", ctrler.sp.getString("code"));
        sendGetHttpC(ServerAddress.getAds("/fresh/getCartNum.html"), req, new BaseJsonParseable(), 1);
    }

    /**
     * 添加到购物车 isBuy:为"0"表示加入购物车，"1"表示立即购买
     * 
     * @param buyNum
     */
    private void addShopCar(String buyNum) {
        // Without a login the user is sent to the login screen and no request is made; isBuyNow
        // keeps the value the click set.
        if (!is_Login()) { // 未登录跳到登陆界面
            ctrler.jumpTo(UserLoginActivity.class);
        } else {
            String code = ctrler.sp.getString("code");
            BaseRequest req = new BaseRequest(true, this);
            req.put("code", code);
            req.put("codeId", mCodeId);
            req.put("num", buyNum);
            // The server tells the modes apart by isBuy: "1" for buy now, "0" for adding to the
            // cart.
            if (isBuyNow) {
                req.put("isBuy", "1");
            } else {
                req.put("isBuy", "0");
            }
            sendPostHttpC(ServerAddress.getAds("/fresh/joinCart.html"), req, new BaseJsonParseable(), 2);
        }
    }

    @Override
    public void reproseSgHttpClient(IParseable data, int requestCode) {

        super.reproseSgHttpClient(data, requestCode);
        BaseJsonParseable datas = (BaseJsonParseable) data;
        // Request codes: 0 detail, 1 cart count, 2 join cart, 3 guess-you-like list.
        switch (requestCode) {
            case 0:// 加载数据
                if (datas.isStatus) {
                    analysisData(datas);
                }
                break;
            case 1: // 更新购物车数量
                try {
                    // This case does not check isStatus; a parse exception is caught and leaves
                    // the badge as it was.
                    JSONObject obj = JsonIParse.getJson(datas.contextInfo, "data");
                    String num = JsonIParse.getString(obj, "num");
                    // The badge shows any count other than "0" or empty. For example "3" shows 3,
                    // while "0" makes it INVISIBLE, so it keeps its space in the layout.
                    if (!num.equals("0") && !TextUtils.isEmpty(num)) {
                        tvNum.setVisibility(View.VISIBLE);
                        tvNum.setText(num);
                    } else {
                        tvNum.setVisibility(View.INVISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2: // 添加到购物车
                if (datas.isStatus) {
                    // Buy-now builds a one-item selection holding only the new cart id and opens
                    // checkout with it; the badge is not refreshed on this path.
                    if (isBuyNow) { // 立即购买
                        try {
                            JSONObject json = JsonIParse.getJson(datas.contextInfo, "data");
                            String cardId = json.getString("cartId");
                            ArrayList<ShopCarBean> listSelect = new ArrayList<ShopCarBean>();// 临时记录选中商品
                            ShopCarBean bean = new ShopCarBean();
                            bean.setId(cardId);
                            listSelect.add(bean);
                            Intent intent = new Intent(this, IntegralCheckoutActivity.class);
                            intent.putExtra("listSelect", listSelect);
                            startActivity(intent);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        showToastMsg("添加成功!");
                        updateShopCarNum();
                    }
                } else {
                    showToastMsg(datas.msg);
                }
                break;
            case 3: // 猜你喜欢
                analysisLike(datas);
                break;
            default:
                break;
        }
    }

    /*
     * 解析数据
     */
    private void analysisData(BaseJsonParseable datas) {
        // Every lookup below uses optString, which gives "" for a missing key, so absent fields
        // show as empty text rather than throwing.
        JSONObject obj = JsonIParse.getJson(datas.contextInfo, "data");
        JsonIParse.getString(obj, "codeId");
        pname = obj.optString("pname");
        tvGoodsName.setText(pname + "");
        String cash = obj.optString("cash");
        String point = obj.optString("integral");
        // For example cash "9.9" and integral "100" give "￥9.9+100积分".
        tvSalesPrice.setText("￥" + cash + "+" + point + "积分");
        tvStuttle.setVisibility(View.VISIBLE);
        String salesInfo = obj.optString("salesInfo");
        tvTips.setText(salesInfo + "");
        if (TextUtils.isEmpty(salesInfo)) {
            tvTips.setVisibility(View.GONE);
        } else {
            tvTips.setVisibility(View.VISIBLE);
        }
        String discount = obj.optString("discount");
        discountTV.setText("￥" + discount);
        String price = obj.optString("price");
        priceTv.setText("原价:" + price);
        // Adds strikethrough to the existing paint flags, keeping the others, to mark the original
        // price.
        priceTv.getPaint().setFlags(priceTv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        String store = obj.optString("store");
        storeTv.setText("库存:" + store);
        String weight = obj.optString("weight");
        weightTv.setText(weight + "");
        if (TextUtils.isEmpty(weight)) {
            weightTv.setVisibility(View.GONE);
        } else {
            weightTv.setVisibility(View.VISIBLE);
        }

        String deliveryStr = obj.optString("delivery_str");
        deliveryTv.setText(deliveryStr);
        JSONArray imgArray = obj.optJSONArray("imgs");
        // With no images the adapter keeps its current group, which is empty after onNewIntent
        // cleared it.
        if (imgArray != null && imgArray.length() > 0) {
            loadImgs(imgArray);
        }

        JSONArray pics = obj.optJSONArray("pics"); // 加载上面的图片

        if (pics != null && pics.length() > 0) {
            ViewGroup.LayoutParams layoutParams = mKanner.getLayoutParams();
            // The banner height is three quarters of the screen width, e.g. 1080 px wide gives 810
            // px; with no pics the height is set to 0 to hide it.
            layoutParams.height = (int) (XmnConsumerApplication.screen_width * 3 / 4.0);
            loadPics(pics);
        } else {
            ViewGroup.LayoutParams layoutParams = mKanner.getLayoutParams();
            layoutParams.height = 0;
        }

        // Overwritten on every detail response, possibly with empty values, which then take the
        // defaults when the share button is clicked.
        share_title = JsonIParse.getString(obj, "share_title"); // 分享
                                                                // 标题
        share_con = JsonIParse.getString(obj, "share_con"); // 分享 内容
        share_img = JsonIParse.getString(obj, "share_img"); // 分享 图片
        share_url = JsonIParse.getString(obj, "share_url"); // 分享 连接
    }

    /*
     * 加载下面的富文本
     */
    private void loadImgs(JSONArray imgArray) {

        try {
            // Each URL becomes one row bean appended to imgList, and the whole group is then
            // handed to the adapter.
            int count = imgArray.length();
            FreshDetailBean bean;
            for (int i = 0; i < count; i++) {
                bean = new FreshDetailBean();
                bean.setUrl(imgArray.getString(i));
                imgList.add(bean);
            }
            adapter.setGroup(imgList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /*
     * 加载上面的图片
     */
    private void loadPics(JSONArray pics) {

        try {
            int count = pics.length();
            // A new list is built on each call; each entry's id and type are set to its index, and
            // its title is left empty.
            kannerList = new ArrayList<KannerBean>();
            KannerBean fb;
            for (int i = 0; i < count; i++) {
                fb = new KannerBean();
                fb.setId(i);
                fb.setTitle("");
                fb.setType(i);
                fb.setImage(pics.getString(i));
                kannerList.add(fb);
            }
            mKanner.setTopEntities(kannerList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The first banner image becomes the share image fallback used by the share button.
        if (kannerList.size() > 0)
            logo = kannerList.get(0).getImage();
    }

    /*
     * 猜你喜欢
     */
    private void analysisLike(BaseJsonParseable datas) {
        JSONArray arr = JsonIParse.getJSONArray(datas.contextInfo, "data");
        FreshYouLikeBean bean;
        try {
            for (int i = 0; i < arr.length(); i++) {
                bean = new FreshYouLikeBean();
                JSONObject obj = arr.getJSONObject(i);
                bean.pid = JsonIParse.getString(obj, "pid");
                bean.codeId = JsonIParse.getString(obj, "codeId");
                bean.breviary = JsonIParse.getString(obj, "breviary");
                bean.price = JsonIParse.getString(obj, "price");
                bean.goodsName = JsonIParse.getString(obj, "goodsName");
                listYouLike.add(bean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开生鲜购物车界面
     */
    private void goShopCarActivity() {
        if (!is_Login()) { // 未登录跳到登陆界面
            ctrler.jumpTo(UserLoginActivity.class);
        } else {
            Intent intent = new Intent(FreshDetailActvity.this, FreshShopCarActivity.class);
            intent.putExtra("isFromDetail", true);
            startActivity(intent);
        }
    }

    /**
     * EventBus calls this on the main thread; an event with any other message is ignored.
     */
    public void onEventMainThread(EventType event) {
        if (event.getMsg().equals(TAG_FINISH_DETAIL))
            finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters after super.onDestroy so no later event can call finish on this screen.
        EventBus.getDefault().unregister(this);

        if (mWebView != null)
            mWebView.destroy();
    }

}
