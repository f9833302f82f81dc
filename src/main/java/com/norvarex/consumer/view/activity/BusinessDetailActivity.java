/*
 * Shows one merchant's detail page. onCreate finds the views, reads the seller id from the
 * launching intent and sends one GET request for that seller. When the response arrives,
 * reproseSgHttpClient takes its "data" object and fills each section from it: header, address,
 * tips, per-person spend, facility tags, introduction, coupons, activity rules, points items,
 * ratings, share button, recommended dishes, picture strip and booking card. Fields set while
 * parsing (seller_id, seller_name, tel_num, coordinates, isSeller) are read later by the click
 * handlers, which open other screens through ctrler.jumpToActivity with Bundles. The activity
 * registers with EventBus in onCreate and unregisters in onDestroy, and share sign-in results are
 * passed on to the Umeng SSO handler.
 */
package com.norvarex.consumer.view.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.UMSsoHandler;
import com.norvarex.consumer.Controller.system.Constant;
import com.norvarex.consumer.R;
import com.norvarex.consumer.model.adapter.HorizontalListAdapter;
import com.norvarex.consumer.model.adapter.RecommendAdapter;
import com.norvarex.consumer.model.adapter.ScoreAdapter;
import com.norvarex.consumer.model.adapter.SellarBarAdapter;
import com.norvarex.consumer.model.bean.BargainBean;
import com.norvarex.consumer.model.bean.Pics;
import com.norvarex.consumer.model.bean.RecommendGoodBean;
import com.norvarex.consumer.model.bean.SellarBarBean;
import com.norvarex.consumer.model.utils.JsonIParse;
import com.norvarex.consumer.model.utils.OfflineUtil;
import com.norvarex.consumer.model.utils.SoftInputUtils;
import com.norvarex.consumer.model.utils.StringTool;
import com.norvarex.consumer.model.utils.WifiConnect;
import com.norvarex.consumer.network.converying.BaseRequest;
import com.norvarex.consumer.network.dataresolve.BaseJsonParseable;
import com.norvarex.consumer.network.dataresolve.IParseable;
import com.norvarex.consumer.network.dataresolve.ServerAddress;
import com.norvarex.consumer.view.activity.first.PointsRuleActivity;
import com.norvarex.consumer.view.activity.first.adapter.CouPonAdapter;
import com.norvarex.consumer.view.base.BaseActivity;
import com.norvarex.consumer.view.base.EventType;
import com.norvarex.consumer.view.customui.LeftIconTextView;
import com.norvarex.consumer.view.widget.CommontRatingRar;
import com.norvarex.consumer.view.widget.CustomShareBoard;
import com.norvarex.consumer.view.widget.DialogUtil;
import com.norvarex.consumer.view.widget.HorizontalListView;
import com.norvarex.consumer.view.widget.ListViewForScrollView;
import com.norvarex.consumer.view.widget.TwoWayView;
import com.norvarex.consumer.xmk.base.adapter.Group;
import com.norvarex.consumer.xmk.utils.StringUtils;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens for clicks on its own views and for item taps on the picture strip. Most fields are
 * empty or zero until the seller response has been parsed, so a click that comes earlier sees
 * those defaults.
 */
public class BusinessDetailActivity extends BaseActivity implements OnClickListener, OnItemClickListener {

    /**
     * Intent extra key that initData reads to pick the seller to load; a caller must put the
     * seller id string under this key.
     */
    public static final String SELLER_ID = "seller_id";
    /**
     * Message text checked in onEventMainThread; posting an EventType with this text finishes
     * every registered instance of this screen.
     */
    public static final String FINISH_BUSINESS = "Finish_Business";
    /**
     * Bundle key under which the seller name is passed to the rating screen.
     */
    public static final String SELLER_NAME = "bd_name";
    public static final String TAG = "BusinessDetailActivity";
    private String seller_name;
    /**
     * Parsed from the "longitude" and "latitude" strings by StringTool.getDoublic and sent to the
     * map screen; they stay 0.0 until a response is parsed.
     */
    private double sellerLng, sellerLat;
    private String tel_num;
    /**
     * Becomes true only after a successful seller response; the check-out click will not open the
     * next screen while it is false.
     */
    private boolean isSeller = false;
    /**
     * Per-person spend text from the server, set to "0" when the server sends a blank value.
     */
    private String consume;
    /**
     * Dialog helper created in onCreate; wRunnable calls it, so it must exist before that runnable
     * is posted.
     */
    DialogUtil dialogUtil;

    private RelativeLayout tv_see_map, bargain_rl;

    private ImageView img_logo, img_open, img_bargain, img_bargain_pic;
    ScrollView scrollView;
    private TextView bd_name, bd_type, take_tel, bd_address_text1, bd_time, bd_ts_info,
            check_out, sm_tv, bd_wifi, bd_stop_car, bd_consume, bargain_name, bargain_explain, bargain_use_time,
            bargain_cost_price, bargain_preferential_price, food_bargain_explain;
    private TextView introduceTv, introduceTvOpen,bd_goto_points_rule;
    private RelativeLayout bd_coupon_re;
    private View bd_view3,bd_new_rl_t, bd_points_area_t, bd_recommendation_t;
    private LinearLayout cost_price_ll, op_price_ll,layout;


    private LeftIconTextView bd_coupon, bd_reduction;
    private ListViewForScrollView bd_coupon_lv;
    private View bd_js_line, bd_ts_line;
    private RelativeLayout bd_js_re, bd_ts_re, bd_call_phone;
    String introduceText;
    private String address;
    private CommontRatingRar rb_comment;

    //评分规则
    private RelativeLayout bd_score_re;
    private ListViewForScrollView lvScoreRule;

    boolean imageMeasured = false;
    /**
     * Picture beans added by adver, in the same order as urlString.
     */
    private List<Pics> list1 = new ArrayList<>();
    String picurl;
    /**
     * Introduction toggle: true means the short view is showing; each img_open click flips it.
     */
    boolean flag = true;
    Handler mHandler = new Handler();
    IntentFilter mIntentFilter;
    String ssid;
    String wifipwd;


    private String seller_id;
    WifiConnect wifiConnect;

    private int wifi_control = 0;

    private RelativeLayout rl_wifi;
    private TextView tv_wifi;
    private HorizontalListView horizontalListView;
    HorizontalListAdapter horizontalListAdapter;
    /**
     * Picture urls in strip order, passed to the photo viewer so a tapped position maps to its
     * url.
     */
    private ArrayList<String> urlString = new ArrayList<>();
    /**
     * Share service taken from the Umeng factory with this descriptor; onActivityResult reads its
     * config to find the SSO handler for a request code.
     */
    private UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
    private List<BargainBean> bargains = null;
    /**
     * Closes dialogUtil's dialog only if one is open, so running it with no dialog showing does
     * nothing.
     */
    Runnable wRunnable = new Runnable() {
        public void run() {
            if (dialogUtil.dialogIsOpen())
                dialogUtil.shutdownDialog();
        }
    };
    /**
     * Ids that jumptoActivity reads at indexes 0 to 2 for the three points rows.
     */
    private ArrayList<String> sellerids;
    CustomShareBoard shareBoard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setIsRightS(false);
        setFinishOnTouchOutside(true);
        // The layout must be set before init, because every findViewById in init searches this
        // content view.
        setContentView(R.layout.business_new_details);
        setFinishOnTouchOutside(true);
        // Wi-Fi helper bound to this activity as its context.
        wifiConnect = new WifiConnect(BusinessDetailActivity.this);
        dialogUtil = new DialogUtil();
        // init must run before initData: initData reads bd_name's text, and the response handler
        // writes into the views that init looks up.
        init();
        initData();

        // Back button in the header: hides the soft keyboard first so it does not stay open after
        // the screen closes, then finishes.
        setHeadLeftButton(
                R.drawable.bussin_back,
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SoftInputUtils.closeSoftInput(BusinessDetailActivity.this);
                        BusinessDetailActivity.this.finish();
                    }
                }, 20, 5, 20, 5);
        setHeadBackg(R.color.white);

        // Registers so onEventMainThread receives events; it is matched by the unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
    }

    /**
     * Looks up every view and attaches the click and item listeners; no data is loaded here.
     */
    private void init() {
        layout = (LinearLayout) findViewById(R.id.layout_all);
        bd_name = (TextView) findViewById(R.id.bd_name);
        bd_view3 = findViewById(R.id.bd_view3);

        take_tel = (TextView) findViewById(R.id.take_tel);
        img_open = (ImageView) findViewById(R.id.img_open);
        img_open.setOnClickListener(this);
        img_logo = (ImageView) findViewById(R.id.iv_img);
        horizontalListView = (HorizontalListView) findViewById(R.id.bd_img_list);

        scrollView = (ScrollView) findViewById(R.id.scroll_view);

        bd_address_text1 = (TextView) this.findViewById(R.id.bd_address_text1);
        tv_see_map = (RelativeLayout) this.findViewById(R.id.tv_see_map);
        tv_see_map.setOnClickListener(this);

        sm_tv = (TextView) findViewById(R.id.bd_sm_info);
        bd_ts_info = (TextView) findViewById(R.id.bd_ts_info);
        bd_type = (TextView) findViewById(R.id.bd_type);
        bd_wifi = (TextView) findViewById(R.id.bd_wifi);
        bd_stop_car = (TextView) findViewById(R.id.bd_stop_car);
        bd_time = (TextView) findViewById(R.id.bd_time);
        check_out = (TextView) findViewById(R.id.check_out);
        introduceTv = (TextView) findViewById(R.id.bd_js_info);
        introduceTvOpen = (TextView) findViewById(R.id.bd_js_info_open);
        check_out.setOnClickListener(this);
        horizontalListView.setOnItemClickListener(this);

        img_bargain = (ImageView) findViewById(R.id.img_bargain);
        img_bargain_pic = (ImageView) findViewById(R.id.img_bargain_pic);
        op_price_ll = (LinearLayout) findViewById(R.id.op_price_ll);
        cost_price_ll = (LinearLayout) findViewById(R.id.cost_price_ll);
        bargain_name = (TextView) findViewById(R.id.bargain_name);
        bargain_explain = (TextView) findViewById(R.id.bargain_explain);
        food_bargain_explain = (TextView) findViewById(R.id.food_bargain_explains);
        bargain_use_time = (TextView) findViewById(R.id.bargain_use_time);
        bargain_cost_price = (TextView) findViewById(R.id.bargain_cost_price);
        bargain_preferential_price = (TextView) findViewById(R.id.bargain_preferential_price);
        bargain_rl = (RelativeLayout) findViewById(R.id.bargain_rl);
        bargain_rl.setOnClickListener(this);
        lvScoreRule = (ListViewForScrollView) findViewById(R.id.lv_score_rule);
        bd_js_re = (RelativeLayout) findViewById(R.id.bd_js_re);
        bd_ts_re = (RelativeLayout) findViewById(R.id.bd_ts_re);
        bd_js_line = findViewById(R.id.bd_js_line);
        bd_ts_line = findViewById(R.id.bd_ts_line);
        bd_reduction = (LeftIconTextView) findViewById(R.id.bd_reduction);
        bd_consume = (TextView) findViewById(R.id.bd_consume);
        bd_goto_points_rule = (TextView) findViewById(R.id.bd_goto_points_rule);
        bd_call_phone = (RelativeLayout)findViewById(R.id.bd_call_phone);
        bd_goto_points_rule.setOnClickListener(this);
        bd_call_phone.setOnClickListener(this);;
        rb_comment = (CommontRatingRar) findViewById(R.id.rb_comment);
        bd_coupon_lv = (ListViewForScrollView) findViewById(R.id.bd_coupon_lv);
        bd_coupon_re = (RelativeLayout) findViewById(R.id.bd_coupon_re);
        bd_score_re = (RelativeLayout) findViewById(R.id.bd_score_re);
        bd_points_area_t = findViewById(R.id.bd_points_area_t);
        bd_recommendation_t = findViewById(R.id.bd_recommendation_t);
        bd_new_rl_t = findViewById(R.id.bd_new_rl_t);
    }

    /**
     * Reads the seller id and starts the request. seller_name holds the layout's placeholder text
     * until seller() replaces it with the parsed name.
     */
    private void initData() {
        seller_id = getIntent().getStringExtra(SELLER_ID);
        printLogcat("seller" + seller_id);
        seller_name = bd_name.getText().toString();
        sendData();
    }

    /**
     * Sends a GET with the seller id as "sid". Request code 1 is the one that comes back in
     * reproseSgHttpClient.
     */
    private void sendData() {
        BaseRequest request = new BaseRequest(true, this);
        request.put("sid", seller_id);
        sendGetHttpC(ServerAddress.getAds("/seller/getSeller.html"), request, new BaseJsonParseable(), 1);
    }

    /**
     * Handles the server reply. On success it shows the content and fills the sections; on failure
     * it shows a not-found alert whose only action closes the screen.
     */
    @Override
    public void reproseSgHttpClient(IParseable data, int r_c) {
        super.reproseSgHttpClient(data, r_c);
        BaseJsonParseable bean = (BaseJsonParseable) data;
        if (bean.isStatus) {
            // Shows the content container and changes the header colour only after valid data has
            // arrived.
            layout.setVisibility(View.VISIBLE);
            setHeadBackg(R.color.btm);
            isSeller = true;
            // Writes the raw response text, keyed by seller_id, into the RECENTLY_FILE store
            // through OfflineUtil.
            OfflineUtil.w(Constant.RECENTLY_FILE, bean.contextInfo, seller_id);
            JSONObject jsonObj = JsonIParse.getJson(bean.contextInfo, "data");
            // seller runs first because it sets seller_name and tel_num, which later click bundles
            // use. The other sections each read the same data object on their own.
            seller(jsonObj);
            showRecommendation(jsonObj);
            adver(jsonObj);
            bargain(jsonObj);
        } else {
            isSeller = false;
            // The alert's one button closes the dialog and then finishes the activity, so the user
            // is never left on the empty page.
            showAlertNew(R.drawable.od_refund, "没有该商户!", "", "确定", new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    shutdownDialog();
                    finish();
                }
            });

        }
    }

    /**
     * Fills the name, logo, address, tips, spend, facility tags, hours, phone, category, notes,
     * introduction and coordinates, then calls setNew for the remaining sections.
     */
    public void seller(JSONObject jsonObj) {
        seller_name = JsonIParse.getString(jsonObj, "sellername");
        bd_name.setText(seller_name);
        ImageViewLoader(JsonIParse.getString(jsonObj, "outlet"), img_logo, R.drawable.newload);

        address = JsonIParse.getString(jsonObj, "address");
        bd_address_text1.setText(address);


        // Reads the recent-sellers file again after the write in reproseSgHttpClient; the result
        // is not used here.
        OfflineUtil.readTxtFile(Constant.RECENTLY_FILE);

        String tsInfo = JsonIParse.getString(jsonObj, "tips");
        // The tips row and its divider are hidden or shown together, so an empty tip leaves no
        // stray line.
        if (TextUtils.isEmpty(tsInfo)) {
            bd_ts_re.setVisibility(View.GONE);
            bd_ts_line.setVisibility(View.GONE);
        } else {
            bd_ts_re.setVisibility(View.VISIBLE);
            bd_ts_line.setVisibility(View.VISIBLE);
            bd_ts_info.setText(JsonIParse.getString(jsonObj, "tips"));
        }
        consume = JsonIParse.getString(jsonObj, "consume");
        // Whitespace-only spend counts as blank: the label is hidden and consume is set to "0".
        if (StringUtils.isTrimEmpty(consume)) {
            consume = "0";
            bd_consume.setVisibility(View.GONE);
        } else {
            // Three size spans in dp units. For consume "45" the text is "￥45/人均" (6 chars): index
            // 0 is the currency sign at 12dp, indexes 1 to 4 ("45/") are at 18dp, and the last two
            // characters at 4 to 6 are at 14dp.
            SpannableString spannableString = new SpannableString("￥" + consume + "/人均");
            spannableString.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(18, true), 1, spannableString.length() - 2,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(14, true), spannableString.length() - 2,
                    spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            bd_consume.setText(spannableString);

            bd_consume.setTextColor(getResources().getColor(R.color.yellow_xmk));
        }


        // A tag is hidden only when its value is exactly "0"; any other value, empty included,
        // leaves it visible.
        String wifi = JsonIParse.getString(jsonObj, "iswifi");
        String stop_car = JsonIParse.getString(jsonObj, "isparking");
        if (wifi.equals("0"))
            bd_wifi.setVisibility(View.GONE);
        if (stop_car.equals("0"))
            bd_stop_car.setVisibility(View.GONE);

        bd_time.setText(JsonIParse.getString(jsonObj, "sdate"));
        tel_num = JsonIParse.getString(jsonObj, "tel");
        take_tel.setText(tel_num);
        bd_type.setText(JsonIParse.getString(jsonObj, "tradename"));
        sm_tv.setText(JsonIParse.getString(jsonObj, "sexplain"));

        // Keeps the full introduction so the img_open click can put it into the expanded view.
        introduceText = JsonIParse.getString(jsonObj, "introduce");
        String intro = JsonIParse.getString(jsonObj, "introduce");
        if (TextUtils.isEmpty(intro)) {
            bd_js_re.setVisibility(View.GONE);
            bd_js_line.setVisibility(View.GONE);
        } else {
            bd_js_re.setVisibility(View.VISIBLE);
            bd_js_line.setVisibility(View.VISIBLE);
            introduceTv.setText(JsonIParse.getString(jsonObj, "introduce"));
        }

        printLogcat("agio_agio" + JsonIParse.getString(jsonObj, "agio_agio"));

        // The coordinates are parsed from strings here and later sent to the map screen as
        // doubles.
        sellerLng = StringTool.getDoublic(JsonIParse.getString(jsonObj, "longitude"));
        sellerLat = StringTool.getDoublic(JsonIParse.getString(jsonObj, "latitude"));

        setNew(jsonObj);
    }

    /**
     * Shows the reduction text, or hides its label when blank, then fills coupons, activity rules,
     * points items, rating and the share button in that order.
     */
    private void setNew(JSONObject jsonObj) {
        String reduction = JsonIParse.getString(jsonObj, "reduction");

        if (StringUtils.isTrimEmpty(reduction)) {
            bd_reduction.setVisibility(View.GONE);
        } else {
            bd_reduction.setText(reduction);
            // Keeps the reduction text in content1.
            content1 = reduction;
        }

        setCoupon(jsonObj);
        scoreRule(jsonObj);
        showSellerBar(jsonObj);
        setComment(jsonObj);
        shareNew(jsonObj);
    }

    /**
     * The four share strings are captured by the click listener, and a new share board is built
     * and shown at the bottom of the window on each tap.
     */
    private void shareNew(JSONObject jsonObj) {
        String title = JsonIParse.getString(jsonObj, "share_title");
        String url = JsonIParse.getString(jsonObj, "share_url");
        String con = JsonIParse.getString(jsonObj, "share_con");
        String logo = JsonIParse.getString(jsonObj, "share_img");

        setHeadRightButton(
                R.drawable.bussin_share,
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareBoard = new CustomShareBoard(BusinessDetailActivity.this,"",con,title,url,logo,null,true);
                        shareBoard.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                    }
                }, 20);
    }


    /**
     * Adds each "seller_coupon" element to CouPonAdapter as a raw string; an empty array hides the
     * whole coupon section.
     */
    private void setCoupon(JSONObject jsonObj) {
        try {
            JSONArray jsonArray = JsonIParse.getJSONArray(jsonObj, "seller_coupon");
            int couPonLength = jsonArray.length();
            if (couPonLength > 0) {
                CouPonAdapter adapter = new CouPonAdapter(this, R.layout.item_buss_coupon);
                for (int i = 0; i < couPonLength; i++) {
                    adapter.add(jsonArray.getString(i));
                }
                bd_coupon_lv.setAdapter(adapter);
            } else
                bd_coupon_re.setVisibility(View.GONE);
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Reads four scores from "comment_point". Any blank score defaults to "5", and the values go
     * to the rating bar in k, f, j, h order. A non-numeric value would make Float.parseFloat throw
     * NumberFormatException.
     */
    private void setComment(JSONObject jsonObj) {
        JSONObject jsonObj2 = JsonIParse.getJson(jsonObj, "comment_point");

        String fbranch = JsonIParse.getString(jsonObj2, "fbranch");
        String hbranch = JsonIParse.getString(jsonObj2, "hbranch");
        String jbranch = JsonIParse.getString(jsonObj2, "jbranch");
        String kbranch = JsonIParse.getString(jsonObj2, "kbranch");

        if (StringUtils.isTrimEmpty(fbranch))
            fbranch = "5";
        if (StringUtils.isTrimEmpty(hbranch))
            hbranch = "5";
        if (StringUtils.isTrimEmpty(jbranch))
            jbranch = "5";
        if (StringUtils.isTrimEmpty(kbranch))
            kbranch = "5";

        rb_comment.setIndicator();
        rb_comment.setRatingBar(Float.parseFloat(kbranch), Float.parseFloat(fbranch), Float.parseFloat(jbranch), Float.parseFloat(hbranch));

    }

    /**
     * Holds the last non-blank reduction text set in setNew; it starts empty.
     */
    private String content1 = "";

    /**
     * Builds one SellarBarBean per "seller_bar" element and shows the points-exchange list only
     * when at least one bean exists.
     */
    private void showSellerBar(JSONObject jsonObj) {
        StringBuffer sb = new StringBuffer();
        Group<SellarBarBean> group = new Group<>();
        JSONArray jsonArray = JsonIParse.getJSONArray(jsonObj, "seller_bar");
        JSONObject jsonObject;
        for (int j = 0; j < jsonArray.length(); j++) {
            SellarBarBean sellarBarBean = new SellarBarBean();
            // optString returns "" for a missing key. A failed getJSONObject still adds a bean
            // with its default fields.
            try {
                jsonObject = jsonArray.getJSONObject(j);
                sellarBarBean.image = jsonObject.optString("image");
                sellarBarBean.original_price = jsonObject.optString("original_price");
                sellarBarBean.pname = jsonObject.optString("pname");
                sellarBarBean.price_str = jsonObject.optString("price_str");
                sellarBarBean.sellerid = jsonObject.optString("sellerid");
                sellarBarBean.bp_id = jsonObject.optString("bp_id");
                sellarBarBean.dcount = jsonObject.optString("dcount");

            } catch (JSONException e) {
                e.printStackTrace();
            }
            group.add(sellarBarBean);
            sb.append(sellarBarBean.price_str + "兑换").append("、");
        }
        // A ViewStub can be inflated only once; this path runs once for each successful response.
        // The list is found only after inflate has replaced the stub.
        if (group.size() > 0) {
            ViewStub viewStub = (ViewStub) findViewById(R.id.bd_points_area);
            viewStub.setLayoutResource(R.layout.viewstub_seller_bar);
            viewStub.inflate();
            ListViewForScrollView vb_seller_bar_lv = (ListViewForScrollView) findViewById(R.id.vb_seller_bar_lv);
            SellarBarAdapter adapter = new SellarBarAdapter(BusinessDetailActivity.this, seller_id);
            vb_seller_bar_lv.setAdapter(adapter);
            adapter.setGroup(group);
            bd_points_area_t.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same pattern as setCoupon for "new_activity": each element is added as a string to
     * ScoreAdapter, and an empty array hides the rule section.
     */
    private void scoreRule(JSONObject jsonObj) {
        try {
            JSONArray jsonArray = JsonIParse.getJSONArray(jsonObj, "new_activity");
            int scoreLength = jsonArray.length();
            if (scoreLength > 0) {
                ScoreAdapter adapter = new ScoreAdapter(this, R.layout.item_buss_scorerule);
                for (int i = 0; i < scoreLength; i++) {
                    adapter.add(jsonArray.getString(i));
                }
                lvScoreRule.setAdapter(adapter);
            } else
                bd_score_re.setVisibility(View.GONE);
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Clears the shared list, returns early when "recommend_food" is empty, otherwise parses each
     * dish into a bean and shows them in a horizontal TwoWayView inflated from a stub.
     */
    private void showRecommendation(JSONObject jsonObj) {
        listRecommendGood.clear();
        JSONArray jsonArray = JsonIParse.getJSONArray(jsonObj, "recommend_food");
        if (jsonArray.length() < 1)
            return;
        RecommendGoodBean recommendGoodBean;
        JSONObject jsonObjs;
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                recommendGoodBean = new RecommendGoodBean();
                jsonObjs = jsonArray.getJSONObject(i);
                recommendGoodBean.bannum = JsonIParse.getString(jsonObjs, "bannum");
                recommendGoodBean.bigpic = JsonIParse.getString(jsonObjs, "bigpic");
                recommendGoodBean.cprice = JsonIParse.getString(jsonObjs, "cprice");
                recommendGoodBean.foodname = JsonIParse.getString(jsonObjs, "foodname");
                recommendGoodBean.id = JsonIParse.getString(jsonObjs, "id");
                recommendGoodBean.oprice = JsonIParse.getString(jsonObjs, "oprice");
                recommendGoodBean.sellerid = JsonIParse.getString(jsonObjs, "sellerid");
                recommendGoodBean.smallpic = JsonIParse.getString(jsonObjs, "smallpic");
                listRecommendGood.add(recommendGoodBean);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The stub is inflated and the title views shown only when at least one dish parsed; if
        // the first element throws, nothing is shown.
        if (listRecommendGood.size() > 0) {
            ViewStub viewStub = (ViewStub) findViewById(R.id.bd_recommendation);
            viewStub.inflate();
            TwoWayView viewstub_recommendation_twv = (TwoWayView) findViewById(R.id.viewstub_recommendation_twv);
            viewstub_recommendation_twv.setSelector(R.color.transparent);
            RecommendAdapter recommendAdapter = new RecommendAdapter(BusinessDetailActivity.this);
            viewstub_recommendation_twv.setAdapter(recommendAdapter);
            recommendAdapter.setGroup(listRecommendGood);
            bd_recommendation_t.setVisibility(View.VISIBLE);
            bd_new_rl_t.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Recommended dishes; reused across calls and cleared at the start of showRecommendation.
     */
    private Group<RecommendGoodBean> listRecommendGood = new Group<>();


    /**
     * Each "pic" element is read as a string and parsed again by JsonIParse to get "picurl". The
     * url goes into urlString and the bean into list1, so both stay in the same order.
     */
    public void adver(JSONObject jsonObj) {
        JSONArray jsonArray = JsonIParse.getJSONArray(jsonObj, "pic");

        for (int i = 0; i < jsonArray.length(); i++) {
            Pics pics = new Pics();
            try {
                picurl = JsonIParse.getString(jsonArray.getString(i), "picurl");
                pics.setPicurl(picurl);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            urlString.add(picurl);
            list1.add(pics);
        }
        // With pictures present, the strip gets its adapter and the average item height; with
        // none, its height is set to 0 so it takes no space.
        if (list1 != null && list1.size() > 0) {
            horizontalListAdapter = new HorizontalListAdapter(BusinessDetailActivity.this, list1);
            horizontalListView.setAdapter(horizontalListAdapter);
            horizontalListView.setParentScrollView(scrollView);
            setListViewHeight(horizontalListView);
        } else {
            ViewGroup.LayoutParams params = horizontalListView.getLayoutParams();
            params.height = 0;
            horizontalListView.setLayoutParams(params);
        }

    }


    /**
     * The booking card shows only when "is_open_booking" is "1". "isbargain" then switches
     * layouts. With "0": the badge and the price row are hidden, the cost row is INVISIBLE so it
     * keeps its space, the extra price is shown, and use_time shows sale_num. With "1": the badge
     * and both rows show, the extra price is hidden, and use_time shows dishestime.
     */
    public void bargain(JSONObject jsonObj) {
        printLogcat(JsonIParse.getJson(jsonObj, "bargaindishes").toString());
        printLogcat(JsonIParse.getString(jsonObj, "is_open_booking"));
        printLogcat(JsonIParse.getString(jsonObj, "isbargain") + "_______________________+===_____");
        if (JsonIParse.getString(jsonObj, "is_open_booking").equals("1")) {
            JSONObject foodJson = JsonIParse.getJson(jsonObj, "bargaindishes");

            ImageViewLoader(JsonIParse.getString(foodJson, "bigpic"), img_bargain, R.drawable.details);
            bargain_name.setText(JsonIParse.getString(foodJson, "foodname"));
            img_bargain_pic.setVisibility(JsonIParse.getString(jsonObj, "isbargain").equals("0") ? View.GONE : View.VISIBLE);
            bargain_use_time
                    .setText(JsonIParse.getString(jsonObj, "isbargain").equals("0") ? JsonIParse.getString(foodJson,
                            "sale_num") : JsonIParse.getString(foodJson, "dishestime"));
            bargain_cost_price.setText("￥" + JsonIParse.getString(foodJson, "oprice"));

            bargain_explain.setText("￥" + JsonIParse.getString(foodJson, "cprice"));
            cost_price_ll.setVisibility(JsonIParse.getString(jsonObj, "isbargain").equals("0") ? View.INVISIBLE : View.VISIBLE);

            food_bargain_explain.setText("￥" + JsonIParse.getString(foodJson, "cprice"));
            food_bargain_explain.setVisibility(JsonIParse.getString(jsonObj, "isbargain").equals("1") ? View.GONE : View.VISIBLE);


            bargain_preferential_price.setText(JsonIParse.getString(foodJson, "isnewuser"));
            // The new-user price label shows only when "isnewuser" is non-empty.
            bargain_preferential_price.setVisibility(JsonIParse.getString(foodJson, "isnewuser").length() > 0 ? View.VISIBLE : View.GONE);
            op_price_ll.setVisibility(JsonIParse.getString(jsonObj, "isbargain").equals("0") ? View.GONE : View.VISIBLE);
        } else {
            bargain_rl.setVisibility(View.GONE);
        }
    }


    /**
     * Sends each registered view id to its own screen or action; ids with no case are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bargain_rl:
                // The booking card opens the ordering screen with the seller id and name.
                Bundle bundle2 = new Bundle();
                bundle2.putString("sid", seller_id);
                bundle2.putString("name", seller_name);
                ctrler.jumpToActivity(OrderFoodAcitivity.class, bundle2, false);

                break;
            case R.id.tv_see_map:
                // Sends the parsed coordinates and address text to the map screen.
                Bundle bundleAdr = new Bundle();
                bundleAdr.putDouble("shopsLng", sellerLng);
                bundleAdr.putDouble("shopsLat", sellerLat);
                bundleAdr.putString("address", address);
                ctrler.jumpToActivity(MapLocationActivity.class, bundleAdr, false);
                break;

            case R.id.take_tel:
                // ACTION_DIAL only opens the dialer with the number filled in; the user still has
                // to place the call.
                String str = tel_num.trim();
                Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + str));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case R.id.dp_rl:
            case R.id.db_rating_go:

                Bundle bundle = new Bundle();
                bundle.putString("seller_id", seller_id);
                bundle.putString(BusinessDetailActivity.SELLER_NAME, seller_name);

                ctrler.jumpToActivity(SellerRatingActivity.class, bundle, false);
                break;
            case R.id.img_open:

                // Swaps between the short introduction view and the full-text view, and changes
                // the arrow icon to match.
                if (flag) {
                    flag = false;
                    img_open.setImageResource(R.drawable.more_pull);
                    introduceTv.setVisibility(View.GONE);
                    introduceTvOpen.setText(introduceText);
                    introduceTvOpen.setVisibility(View.VISIBLE);
                } else {
                    flag = true;
                    img_open.setImageResource(R.drawable.more_drop_down);
                    introduceTv.setVisibility(View.VISIBLE);
                    introduceTvOpen.setVisibility(View.GONE);
                }

                break;

            case R.id.check_out:
                // Goes to check-out only after a successful seller load. The bargain list is added
                // to the bundle only when it is non-empty.
                if (isSeller) {
                    Bundle bundles = new Bundle();
                    bundles.putString("seller_id", seller_id);
                    if (bargains != null && bargains.size() > 0)
                        bundles.putSerializable("bargains", (Serializable) bargains);
                    ctrler.jumpToActivity(CheckOutActivity.class, bundles, false);
                } else
                    showToastMsg("获取该商户信息失败");
                break;

            case R.id.bd_call_phone:
                // Asks for confirmation before dialing. The number is dialed only when it is
                // non-blank, and the dialog is closed either way.
                showAlertNew(R.drawable.rating_image_ok, "您确定要拨打电话", "","取消","确定",null,new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        if (!StringUtils.isTrimEmpty(tel_num))
                            callphone(tel_num);
                        shutdownDialog();
                    }
                });
                break;
            case R.id.bd_goto_points_rule:
                ctrler.jumpToActivity(PointsRuleActivity.class,false);
                break;
            // The three points rows map to indexes 0, 1 and 2 of sellerids.
            case R.id.ponints_re_one:
                jumptoActivity(0);
                break;
            case R.id.ponints_re_two:
                jumptoActivity(1);
                break;
            case R.id.ponints_re_three:
                jumptoActivity(2);
                break;
        }
    }

    /**
     * Opens the dialer with the given number, the same as the take_tel case.
     */
    private void callphone(String code) {
        Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + code));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Opens the points-exchange screen for the seller and the special id at the given index;
     * sellerids must hold an entry at that index.
     */
    private void jumptoActivity(Integer index) {
        Bundle bundle1 = new Bundle();
        bundle1.putString("seller_id", seller_id);
        bundle1.putString("special_id", sellerids.get(index));

        ctrler.jumpToActivity(PointsConvertActivity.class, bundle1, false);
    }


    /**
     * Opens the photo viewer with every picture url, the tapped position as a string, and the name
     * of the calling screen.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(BusinessDetailActivity.this,
                photoActivity.class);
        intent.putStringArrayListExtra("alUrl", urlString);
        intent.putExtra("photoId", String.valueOf(position));
        intent.putExtra("whitch_activity", "BusinessDetailActivity");
        startActivity(intent);
    }

    /**
     * Unregisters before super.onDestroy so no event is delivered to a destroyed activity.
     */
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Sets the strip's height to the average measured item height. Items of 200, 240 and 220 px
     * give 660 / 3 = 220. Integer division drops any remainder. adver calls this only when list1
     * has entries.
     */
    public void setListViewHeight(HorizontalListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        int len = listAdapter.getCount();
        for (int i = 0; i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // measure(0, 0) passes an UNSPECIFIED spec of size 0 for both width and height, so
            // each item reports the size it wants.
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        // 高度取各子项的平均高度
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividing by the item count turns the summed height into the average item height.
        params.height = totalHeight / listAdapter.getCount();
        listView.setLayoutParams(params);
    }

    /**
     * Passes the result to the share SDK's SSO handler for this request code so the sign-in
     * started for sharing can finish.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * Share result listener. On status 200 it shows a success toast and reports the share with
     * set_type "2" and the stored user code, using request code 3. Any other status shows a
     * failure toast with the code, and -101 also gets a no-authorisation note.
     */
    @SuppressWarnings("unused")
    private SocializeListeners.SnsPostListener snsPostListener = new SocializeListeners.SnsPostListener() {
        @Override
        public void onStart() {

        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int stCode,
                               SocializeEntity entity) {
            if (stCode == 200) {
                Toast.makeText(BusinessDetailActivity.this, "分享成功.", Toast.LENGTH_SHORT).show();
                BaseRequest sendmessage_request = new BaseRequest(true, BusinessDetailActivity.this);
                sendmessage_request.put("set_type", "2");
                sendmessage_request.put("code", ctrler.sp.getString("code"));
                sendGetHttpC(ServerAddress.getAds("/user/setIntegralSta.html"), sendmessage_request,
                        new BaseJsonParseable(), 3);
            } else {
                String eMsg = "";
                if (stCode == -101) {
                    eMsg = "没有授权";
                }
                Toast.makeText(BusinessDetailActivity.this, "分享失败[" + stCode + "] " +
                        eMsg, Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Follows EventBus's onEventMainThread naming, so it is called on the main thread. It finishes
     * only for the FINISH_BUSINESS message.
     */
    public void onEventMainThread(EventType eventType) {
        if (eventType.getMsg().equals(FINISH_BUSINESS))
            finish();
    }
}
