/*
 * Runs the checkout screen where a user pays a seller. The amount is typed or built from ordered
 * dishes, and the user can pick one of up to two bargains, a coupon and a deduction from the
 * wallet balance. Startup requests (seller info, activity and score rules, logo) all come back
 * through reproseSgHttpClient, which switches on the request code; the seller response calls
 * getWalletData, which fetches the balance, and that response fetches the coupon list. The payable
 * amount is recalculated from shared state (bargainBean, couponBean, balance, reduction, isOpenYe,
 * isVip) in the text watcher, the click handlers and the result handlers. pay then checks input,
 * createOrder may confirm, requestOrder sends a signed order request, and its response opens
 * PayActivity through jumpPay.
 */
package com.norvarex.consumer.view.activity;

import android.animation.LayoutTransition;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvarex.consumer.Controller.system.AppManager;
import com.norvarex.consumer.Controller.system.XmnConsumerApplication;
import com.norvarex.consumer.R;
import com.norvarex.consumer.model.bean.BargainBean;
import com.norvarex.consumer.model.bean.CouponBean;
import com.norvarex.consumer.model.bean.MenuItemBean;
import com.norvarex.consumer.model.bean.OrderBean;
import com.norvarex.consumer.model.bean.ScoreRuleBean;
import com.norvarex.consumer.model.utils.CircleImageView;
import com.norvarex.consumer.model.utils.JsonIParse;
import com.norvarex.consumer.model.utils.MD5;
import com.norvarex.consumer.model.utils.SoftInputUtils;
import com.norvarex.consumer.model.utils.StringTool;
import com.norvarex.consumer.model.utils.TimeCount;
import com.norvarex.consumer.model.utils.Utils;
import com.norvarex.consumer.model.utils.VerifyTool;
import com.norvarex.consumer.network.converying.BaseRequest;
import com.norvarex.consumer.network.dataresolve.BaseJsonParseable;
import com.norvarex.consumer.network.dataresolve.IParseable;
import com.norvarex.consumer.network.dataresolve.ServerAddress;
import com.norvarex.consumer.view.base.BaseActivity;
import com.norvarex.consumer.view.widget.DialogUtil;
import com.norvarex.consumer.view.widget.FoodlistView;
import com.norvarex.consumer.view.widget.TopNavBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens for clicks on the pay row, coupon controls, balance switch, bargain toggles and the
 * login-dialog button, all dispatched by view id in onClick.
 */
public class CheckOutActivity extends BaseActivity implements OnClickListener {
	/**
	 * seller_id and aid come from the launching intent. seller_id goes into every seller, wallet,
	 * coupon and order request; aid becomes the order's staffid, and an empty value is sent when
	 * it is absent.
	 */
	private String seller_id, aid;
	private TopNavBar mTopNavBar;
	private LinearLayout saom_ll1, zf_bt, fanliLl;
	private RelativeLayout coupon_info_rl;
	private WebView wb;
	private EditText amountEt;
	private TextView seller_nameTv, seller_addressTv, fanliTv, payFanliTv,amount_tv, 
			amount_payTv, couponTv, coupon_infoTv, action_tv,tvSubtractionTitle;
    private ImageView open_yeIv, coupon_goIv,coupon_info_del_iv;
    private TextView tvSubtractionMoney;
    private CircleImageView shopLogoIv;

	/**
	 * isVip is true only after getWalletData finds no login, and it sends pay and createOrder down
	 * the login or no-login paths. isOpenYe says whether the balance may be spent and starts true.
	 * ifFirstWb makes the web view load once. isFirst lets softView open the keyboard only once.
	 */
	private boolean isVip = false,isOpenYe =true , ifFirstWb = true,isFirst = true;
	/**
	 * The coupon chosen in CouponListActivity, set by onActivityResult on result code 5. It is
	 * cleared by the delete icon, by a wallet response that carries coupon_info, and on return
	 * from PayActivity.
	 */
	private CouponBean couponBean;
	/**
	 * balance holds the wallet total string from the code 3 response and stays "" until then.
	 * pay_fanli is the part of the balance to spend: it is sent as the order's Bamount, and when
	 * it is above zero createOrder asks for confirmation first. amount is the intent amount, and
	 * pay overwrites it with the final order total.
	 */
	private String balance = "", phone = "", fanli = "",
			amount, pay_fanli = "0";
	/**
	 * Coupon hint text from the wallet response, or the availability text set on the code 7
	 * response. When it is null or empty, tapping the coupon controls only shows a toast.
	 */
	String coupon_info;
	private OrderBean orderBean;
	private double baseagio;

	private Dialog dialog;
	Button me_tx_codebtn;

	EditText phoneEt, codeEt;
	private static final String KEY = PayActivity.signKey;
	private TextView bargain_nameTv,bargain_priceTv,bargain_nameTv2,bargain_priceTv2;
	private ImageView bargain_off_on_iv,bargain_off_on_iv2;
	/**
	 * isBargain tells whether the bargain slot named by indexBargain is switched on. indexBargain
	 * is 0 or 1 for a slot in bargains, or -1 when none has been chosen, and its start value comes
	 * from the intent extra "index".
	 */
	private boolean isBargain = false;
	private int indexBargain = -1;
	private RelativeLayout bargain_info_rl1,bargain_info_rl2;
	/**
	 * Holds one JSON object per ordered dish or dish bargain. setFood rebuilds it and requestOrder
	 * sends it as foodlist when it is not empty.
	 */
	private JSONArray bargainArray = new JSONArray();
	private boolean shiAmount = true;
	private List<BargainBean> bargains, foodBargains;
	private List<MenuItemBean> foods;
    /**
     * The bargain that is currently on. Its preferential_price is added to the base amount in
     * every total calculation and in pay, and its bp_id is sent with the order.
     */
    private BargainBean bargainBean;
	private LinearLayout bargain_rl, food_info_ll, food_ll,coupon_ll;

	/**
	 * scoreRuleList collects the stat/end ladder pairs from the activity response. reduction is a
	 * fraction of the amount: 0.1 takes 10 off 100 and shows in the title as 10.0%. It stays 0
	 * until the code 0 response has been parsed.
	 */
	private List<ScoreRuleBean> scoreRuleList = new ArrayList<ScoreRuleBean>();
	private double integral, integralVal;
	private int integralType;
	private double reduction;

	/**
	 * Hides the soft keyboard attached to amountEt and then finishes the activity.
	 */
	View.OnClickListener click = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			SoftInputUtils.closeSoftInput(amountEt, CheckOutActivity.this);
			finish();
		}
	};
	/**
	 * Written only in pay's over-limit branch, as the order amount minus the number shown in the
	 * payable label.
	 */
	double payA = 0;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setIsRightS(false);
		setContentView(R.layout.my_invoicing);
		setFindView();
		initDate();
		initListener();
	}

	private Animation showAnim, dismissAnim;
	private ViewGroup container;
	/**
	 * Binds every view and wires click listeners. The CHANGING layout transition on the container
	 * animates size changes when rows such as the reduction or coupon lines are shown or hidden.
	 */
	private void setFindView() {
		mTopNavBar = (TopNavBar) findViewById(R.id.topNav);
		mTopNavBar.setTitleText("确认支付");
        tvSubtractionTitle = (TextView) findViewById(R.id.tv_subtraction_title);
        tvSubtractionMoney = (TextView) findViewById(R.id.tv_subtraction_money);
		container = (ViewGroup) findViewById(R.id.ll_container);
		LayoutTransition transitioner = new LayoutTransition();
		transitioner.enableTransitionType(LayoutTransition.CHANGING);
		container.setLayoutTransition(transitioner);

		// Both rotation animations use a linear interpolator and setFillAfter(true), so a view
		// keeps its end rotation after the animation stops.
		showAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_show);
		LinearInterpolator lin = new LinearInterpolator();
		showAnim.setInterpolator(lin);
		showAnim.setFillAfter(true);

		dismissAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_dismiss);
		dismissAnim.setInterpolator(lin);
		dismissAnim.setFillAfter(true);
		
		seller_nameTv = (TextView) findViewById(R.id.invoicing_name);
		seller_addressTv = (TextView) findViewById(R.id.invoicing_ads);
		amountEt = (EditText) findViewById(R.id.invoicing_amount_et);
		open_yeIv = (ImageView) findViewById(R.id.invoicing_switch);
		zf_bt = (LinearLayout) findViewById(R.id.pay_rl);
		fanliLl = (LinearLayout) findViewById(R.id.fl_ll);
		fanliTv = (TextView) findViewById(R.id.fl_text);
		amount_tv = (TextView) findViewById(R.id.amount_fanlitv);
		amount_payTv = (TextView) findViewById(R.id.amout_pay_tv);
		coupon_goIv = (ImageView) findViewById(R.id.coupon_go_iv);
		coupon_ll = (LinearLayout) findViewById(R.id.coupon_ll);
        bargain_rl = (LinearLayout) findViewById(R.id.bargain_ll);
        bargain_nameTv = (TextView) findViewById(R.id.bargain_nameTv);
        bargain_priceTv = (TextView) findViewById(R.id.bargain_priceTv);
        bargain_off_on_iv = (ImageView) findViewById(R.id.bargain_off_on_iv);
        bargain_info_rl1 = (RelativeLayout) findViewById(R.id.bargain_info_rl1);

        bargain_nameTv2 = (TextView) findViewById(R.id.bargain_nameTv2);
        bargain_priceTv2 = (TextView) findViewById(R.id.bargain_priceTv2);
        bargain_off_on_iv2 = (ImageView) findViewById(R.id.bargain_off_on_iv2);
        bargain_info_rl2 = (RelativeLayout) findViewById(R.id.bargain_info_rl2);

        food_info_ll = (LinearLayout) findViewById(R.id.food_info_ll);
        food_ll = (LinearLayout) findViewById(R.id.food_checkout_ll);
		
		wb = (WebView) findViewById(R.id.check_wb);
		action_tv = (TextView) findViewById(R.id.action_info);
		couponTv = (TextView) findViewById(R.id.coupon_tv);
		coupon_infoTv = (TextView) findViewById(R.id.coupon_info_tv);
        coupon_info_rl = (RelativeLayout) findViewById(R.id.coupon_info_rl);
        coupon_info_del_iv = (ImageView) findViewById(R.id.coupon_del_iv);
        shopLogoIv = (CircleImageView) findViewById(R.id.shop_logo_iv);
        payFanliTv = (TextView) findViewById(R.id.pay_fanli_tv);

		// Returning true after loadUrl keeps every navigation inside this WebView instead of
		// handing the URL to another app.
		wb.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		// The balance switch gets its listener in initListener; these listeners all route to this
		// activity's onClick.
		zf_bt.setOnClickListener(this);
		coupon_goIv.setOnClickListener(this);
        coupon_info_del_iv.setOnClickListener(this);
		bargain_off_on_iv.setOnClickListener(this);
		bargain_off_on_iv2.setOnClickListener(this);
        coupon_infoTv.setOnClickListener(this);
	}

	/**
	 * Reads the launch extras, shows the starting amount, enables or disables the pay row, and
	 * starts the seller, activity and logo requests. Their responses come back to
	 * reproseSgHttpClient under codes 5, 0 and 8.
	 */
	private void initDate() {
		seller_id = getIntent().getStringExtra("seller_id");
		aid = getIntent().getStringExtra("aid");
		amount = getIntent().getStringExtra("amount");

		// With no intent amount the payable label shows ￥0 and the input stays blank. Otherwise
		// both the label and the input show the amount as given.
		if(TextUtils.isEmpty(amount)) {
            amount_payTv.setText("￥0");
        } else {
            amount_payTv.setText("￥"+amount);
            amountEt.setText(amount);
        }
		// The pay row is clickable and yellow only when the input holds non-blank text; the text
		// watcher applies the same rule after each edit.
		if (amountEt.getEditableText().toString().trim().length() > 0) {
			zf_bt.setClickable(true);
			zf_bt.setBackgroundColor(getResources().getColor(R.color.yellow_xmk));
		} else {
			zf_bt.setClickable(false);
			zf_bt.setBackgroundColor(getResources().getColor(R.color.color_d));
		}
		// The default -1 means no bargain is preselected. getWalletData reads a value of 0 or 1 as
		// an index into bargains.
		indexBargain = getIntent().getIntExtra("index", -1);
		// These lists arrive as Serializable extras and may be null; each use checks for null
		// except the indexed bargain paths in getWalletData and onClick.
		bargains = (List<BargainBean>) getIntent().getSerializableExtra("bargains");
		foods = (List<MenuItemBean>) getIntent().getSerializableExtra("foods");
		foodBargains =(List<BargainBean>) getIntent().getSerializableExtra("foodbargains");
		// The seller-info response (code 5) fills name, address and discount text and then calls
		// getWalletData, which starts the balance request.
		BaseRequest request = new BaseRequest(true, this);
		request.put("sid", seller_id);
		sendGetHttpC(ServerAddress.getAds("/seller/getSeller.html"), request,
				new BaseJsonParseable(), 5);

		// The balance switch starts with the closed icon; balance calculations later show the open
		// icon when balance can be applied.
		open_yeIv.setBackgroundResource(R.drawable.options_picture_close);
		
		sendGetHttpC(ServerAddress.getAds("/seller/getSeller.html"), request,
				new BaseJsonParseable(), 5);

        // The code 0 response goes to getScoreInfo, which sets reduction. Until it arrives, every
        // reduction computed is 0.
        BaseRequest requestScore = new BaseRequest(true, this);
        requestScore.put("sellerid", seller_id);
        sendGetHttpC(ServerAddress.getAds("/seller/getActivityBySellerId.html"), requestScore,
                new BaseJsonParseable(), 0);
        loadLogoBySellerId();
		addAct();
	}

	private void initListener() {
		open_yeIv.setOnClickListener(this);
		// Recalculates the reduction, points, payable amount and balance deduction on each edit.
		// The watcher also fires for programmatic setText calls, such as setFood's.
		amountEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Base total is the typed amount plus any bargain price. The part eligible for
				// reduction excludes a shop coupon's denomination, and negative reductions become
				// 0. Example: typed 100, bargain 20, shop coupon 30, reduction 0.1 gives payM 120,
				// base 90, reduction 9, points label 111, and payM 111 for the steps below.
				if (s.toString().trim().length() > 0) {

                    String amount = s.toString().trim();

                    double payM = StringTool.getDoublic(amount);

					if (bargainBean!=null) {
						payM = StringTool.getDoublic(amount)+StringTool.getDoublic(bargainBean.getPreferential_price());
					}

                    if(!tvSubtractionMoney.isShown())
                        tvSubtractionMoney.setVisibility(View.VISIBLE);
                    tvSubtractionTitle.setText("立减");

                    double subPartMoney = 0;
                    if (couponBean!=null && couponBean.isShopCoupon()) {
                        subPartMoney = payM - StringTool.getDoublic(couponBean.getDenomination());
                    }else{
                        subPartMoney = payM;
                    }
                    double subtraction = StringTool.roundDouble(reduction * subPartMoney);
                    if (subtraction<=0) {
                        subtraction = 0;
                    }
                    tvSubtractionMoney.setText("￥"+subtraction);

                    amount_tv.setText(StringTool.roundDouble((payM-subtraction))+"积分");

                    payM = payM-subtraction;

                    double ban = StringTool.getDoublic(balance);
					// The balance is applied only when the user is logged in (isVip false), the
					// switch is on and balance is positive. Without a coupon, a balance that
					// covers payM spends just payM; otherwise the whole balance is spent. Example:
					// balance 50, payM 111 gives pay_fanli "50" and payable ￥61.
					if(!isVip&&isOpenYe&&ban>0) {
                        if(couponBean==null){
                            if(ban>=payM){
								pay_fanli = payM+"";
                                amount_payTv.setText("￥0");
                                // The deduction label uses the typed amount without the bargain,
                                // minus the reduction, minus a coupon's denomination floored at 0,
                                // capped at the balance. Example: typed 100, reduction 9, balance
                                // 50 gives 91, capped to -50.
                                double amountMoney = StringTool.getDoublic(amountEt.getText().toString().trim());
                                double hintBanlance = amountMoney - subtraction;
                                if(couponBean!=null){
                                    hintBanlance = hintBanlance - StringTool.getDoublic(couponBean.getDenomination());
                                    hintBanlance = hintBanlance<=0?0:hintBanlance;
                                }
                                if (hintBanlance>StringTool.getDoublic(balance)) {
                                    hintBanlance = StringTool.getDoublic(balance);
                                }
                                payFanliTv.setText("-"+StringTool.roundDouble(hintBanlance));
                            }else{
                                pay_fanli = balance;
                                amount_payTv.setText("￥"+ StringTool.roundDouble(payM-ban));
                                double amountMoney = StringTool.getDoublic(amountEt.getText().toString().trim());
                                double hintBanlance = amountMoney - subtraction;
                                if(couponBean!=null){
                                    hintBanlance = hintBanlance - StringTool.getDoublic(couponBean.getDenomination());
                                    hintBanlance = hintBanlance<=0?0:hintBanlance;
                                }
                                if (hintBanlance>StringTool.getDoublic(balance)) {
                                    hintBanlance = StringTool.getDoublic(balance);
                                }
                                payFanliTv.setText("-"+StringTool.roundDouble(hintBanlance));
                            }
                        }else{
                            // With a coupon, the whole balance is marked for spending. Payable is
                            // payM minus denomination and balance, or 0 when those two cover it.
                            // Example: payM 111, coupon 30, balance 50 gives ￥31.
                            if(isOpenYe&&ban>0) {
								pay_fanli = balance;
                                if(StringTool.getDoublic(couponBean.getDenomination())+ban>=payM) {
                                    amount_payTv.setText("￥0");
                                    double amountMoney = StringTool.getDoublic(amountEt.getText().toString().trim());
                                    double hintBanlance = amountMoney - subtraction;
                                    if(couponBean!=null){
                                        hintBanlance = hintBanlance - StringTool.getDoublic(couponBean.getDenomination());
                                        hintBanlance = hintBanlance<=0?0:hintBanlance;
                                    }
                                    if (hintBanlance>StringTool.getDoublic(balance)) {
                                        hintBanlance = StringTool.getDoublic(balance);
                                    }
                                    payFanliTv.setText("-"+StringTool.roundDouble(hintBanlance));
                                }else{
                                    double amo = payM-(StringTool.getDoublic(couponBean.getDenomination())+ban);
                                    amo= StringTool.roundDouble(amo);
                                    amount_payTv.setText("￥"+amo);
                                    double amountMoney = StringTool.getDoublic(amountEt.getText().toString().trim());
                                    double hintBanlance = amountMoney - subtraction;
                                    if(couponBean!=null){
                                        hintBanlance = hintBanlance - StringTool.getDoublic(couponBean.getDenomination());
                                        hintBanlance = hintBanlance<=0?0:hintBanlance;
                                    }
                                    if (hintBanlance>StringTool.getDoublic(balance)) {
                                        hintBanlance = StringTool.getDoublic(balance);
                                    }
                                    payFanliTv.setText("-"+StringTool.roundDouble(hintBanlance));
                                }
                            }
                        }
						open_yeIv.setBackgroundResource(R.drawable.options_picture_open);
                        if(!payFanliTv.isShown()) payFanliTv.setVisibility(View.VISIBLE);
					}else{
						open_yeIv.setBackgroundResource(R.drawable.options_picture_close);
						if(couponBean!=null){
							pay_fanli = "0";
							if(StringTool.getDoublic(couponBean.getDenomination())>=payM){
                                amount_payTv.setText("￥0");
                                double amountMoney = StringTool.getDoublic(amountEt.getText().toString().trim());
                                payFanliTv.setText("-"+pay_fanli);
                            }else{
                                double amo = payM-StringTool.getDoublic(couponBean.getDenomination());
                                amo = amo>=0?amo:0;
                                amo= StringTool.roundDouble(amo);
                                amount_payTv.setText("￥"+amo);
                                double amountMoney = StringTool.getDoublic(amountEt.getText().toString().trim());
                                double hintBanlance = amountMoney - subtraction;
                                if(couponBean!=null){
                                    hintBanlance = hintBanlance - StringTool.getDoublic(couponBean.getDenomination());
                                    hintBanlance = hintBanlance<=0?0:hintBanlance;
                                }
                                if (hintBanlance>StringTool.getDoublic(balance)) {
                                    hintBanlance = StringTool.getDoublic(balance);
                                }
                                payFanliTv.setText("-"+StringTool.roundDouble(hintBanlance));
                            }
						}else{
							if(payM>0) {
                                amount_payTv.setText("￥" +  StringTool.roundDouble(payM));
                                double amountMoney = StringTool.getDoublic(amountEt.getText().toString().trim());
                                double hintBanlance = amountMoney - subtraction;
                                if(couponBean!=null){
                                    hintBanlance = hintBanlance - StringTool.getDoublic(couponBean.getDenomination());
                                    hintBanlance = hintBanlance<=0?0:hintBanlance;
                                }
                                if (hintBanlance>StringTool.getDoublic(balance)) {
                                    hintBanlance = StringTool.getDoublic(balance);
                                }
                                payFanliTv.setText("-"+StringTool.roundDouble(hintBanlance));
                            }
						}
					}
				}else{
                    amount_payTv.setText("￥0");
                    tvSubtractionMoney.setVisibility(View.GONE);
                    double subtraction = StringTool.roundDouble(reduction * 100);
                    tvSubtractionTitle.setText("立减"+subtraction+'%');
                    amount_tv.setText(StringTool.roundDouble(0)+"积分");
                    payFanliTv.setText("-0.0");
                }
				if (s.toString().trim().length() > 0) {
					zf_bt.setClickable(true);
					zf_bt.setBackgroundColor(getResources().getColor(R.color.yellow_xmk));
				} else {
					zf_bt.setClickable(false);
					zf_bt.setBackgroundColor(getResources().getColor(R.color.color_d));
				}
				// Runs after every branch above, so with the switch off the deduction label always
				// ends at "-0.0" even if a branch wrote a value.
				if(!isOpenYe) payFanliTv.setText("-0.0");
				// INVISIBLE hides the points label but keeps its layout space, so the rows do not
				// shift while the user clears and retypes.
				if(TextUtils.isEmpty(s.toString().trim())) {
                    if(amount_tv.isShown()) amount_tv.setVisibility(View.INVISIBLE);
                }else{
                    if(!amount_tv.isShown()) amount_tv.setVisibility(View.VISIBLE);
                }
			}
		});
	}

	/**
	 * A simpler recalculation from the given amount string that ignores reduction and does not
	 * touch the deduction label. It applies bargain, balance and coupon with the same branching as
	 * the watcher.
	 */
	public void paYu(String am) {
		double pa = StringTool.getDoublic(am);
		if (bargainBean!=null) {
            pa = StringTool.getDoublic(am)+StringTool.getDoublic(bargainBean.getPreferential_price());
        }
		// A zero or negative total clears the points label, balance use and payable without
		// checking the coupon.
		if(pa<=0){
            amount_tv.setText("0 积分");
			pay_fanli = "0";
			amount_payTv.setText("￥0");
		}else{
			double payBalance = StringTool.getDoublic(balance);
			if(!isVip&&isOpenYe&&payBalance>0) {
                if(couponBean==null){
                    if(payBalance>=pa){
						pay_fanli = pa+"";
                        amount_payTv.setText("￥0");
                    }else{
						pay_fanli = balance;
                        amount_payTv.setText("￥"+StringTool.roundDouble(pa-payBalance));
                    }
                }else{
                    if(isOpenYe&&payBalance>0) {
						pay_fanli = balance;
                        if(StringTool.getDoublic(couponBean.getDenomination())+payBalance>=pa) {
                            amount_payTv.setText("￥0");
                        }else{
                            double payment = pa-(StringTool.getDoublic(couponBean.getDenomination())+payBalance);
                            payment = StringTool.roundDouble(payment);
                            amount_payTv.setText("￥"+payment);
                        }
                    }
                }
				open_yeIv.setBackgroundResource(R.drawable.options_picture_open);
			}else{
				open_yeIv.setBackgroundResource(R.drawable.options_picture_close);
				if(couponBean!=null){
					pay_fanli = "0";
					if(StringTool.getDoublic(couponBean.getDenomination())>=pa){
                        amount_payTv.setText("￥0");
                    }else{
                        double amo = pa-StringTool.getDoublic(couponBean.getDenomination());
                        amo = amo>=0?amo:0;
                        amo= StringTool.roundDouble(amo);
                        amount_payTv.setText("￥"+amo);
                    }
				}else{
					if(pa>0) amount_payTv.setText("￥" + StringTool.roundDouble(pa));
				}
			}
		}
	}


	/**
	 * Sets up the logged-in or logged-out checkout and always finishes with setFood. When logged
	 * in it shows the bargain rows, marks the rebate row as active, shows a loading dialog and
	 * requests the wallet balance (code 3). When logged out it hides the bargain, coupon and
	 * rebate sections and sets isVip.
	 */
	public void getWalletData() {
		    if (is_Login()) {
                // A preselected index needs bargains to be non-null with at least one entry, and
                // at least two for index 1, because get(0) and get(1) are called without a size
                // check here.
                if (indexBargain >= 0) {
                    bargain_rl.setVisibility(View.VISIBLE);
                    bargain_nameTv.setText(bargains.get(0).getBg_name());
                    bargain_priceTv.setText("￥" + bargains.get(0).getPreferential_price());
                    isBargain = true;
                    if (bargains.size() > 1) {
                        bargain_nameTv2.setText(bargains.get(1).getBg_name());
                        bargain_priceTv2.setText("￥" + bargains.get(1).getPreferential_price());
                    } else {
                        bargain_info_rl2.setVisibility(View.GONE);
                    }
                    // Index 0 selects the first bargain and dims the second row; index 1 selects
                    // the second and dims the first. Any other index leaves bargainBean null while
                    // isBargain is already true.
                    switch (indexBargain) {

                        case 0:
                            setBargainNo(bargain_off_on_iv2, bargain_info_rl2);
                            bargainBean = bargains.get(0);
                            break;
                        case 1:
                            bargainBean = bargains.get(1);
                            setBargainNo(bargain_off_on_iv, bargain_info_rl1);
                            break;
                        default:
                            break;
                    }
                } else {
                    // With no preselection, both rows are shown dimmed and bargainBean stays null
                    // until a toggle is tapped; a single bargain hides the second row.
                    if (bargains != null && bargains.size() > 0) {
                        bargain_rl.setVisibility(View.VISIBLE);
                        bargain_nameTv.setText(bargains.get(0).getBg_name());
                        bargain_priceTv.setText("￥" + bargains.get(0).getPreferential_price());
                        setBargainNo(bargain_off_on_iv, bargain_info_rl1);
                        if (bargains.size() > 1) {
                            bargain_nameTv2.setText(bargains.get(1).getBg_name());
                            bargain_priceTv2.setText("￥" + bargains.get(1).getPreferential_price());
                            setBargainNo(bargain_off_on_iv2, bargain_info_rl2);
                        } else {
                            bargain_info_rl2.setVisibility(View.GONE);
                        }

                    }
                }
                isVip = false;
                fanliLl.setVisibility(View.VISIBLE);
                // Skipping the dialog while the activity is finishing avoids showing a window on
                // an activity that is being torn down.
                if (!isFinishing())
                    setLoadDialog();
                BaseRequest request = new BaseRequest(true, this);
                // The stored login code identifies the user to the wallet endpoint; the code 3
                // response then fills balance and the coupon hint.
                request.put("code", ctrler.sp.getString(
                        "code"));
                request.put("seller_id", seller_id);
                sendGetHttpC(ServerAddress.getAds("/payment/getWalletBalance.html"),
                        request, new BaseJsonParseable(), 3);
            }else{
                bargain_rl.setVisibility(View.GONE);
                coupon_ll.setVisibility(View.GONE);
				isVip = true;
                fanliLl.setVisibility(View.GONE);
				softView();
            }
		setFood();
	}
	/**
	 * Opens the keyboard on the amount field once, and only when no dishes or dish bargains were
	 * passed, since setFood makes the field non-editable otherwise.
	 */
	public void softView(){
		if (isFirst&&foods==null&&foodBargains==null) {
			SoftInputUtils.openSoftInput(amountEt, this, "");
			isFirst = false;
		}
	}
	/**
	 * Fills the dish section and sets the amount to the sum of price × count over all dish
	 * bargains and dishes. Example: a bargain at 12.5 × 2 and a dish at 8 × 1 give rows ￥25 and ￥8
	 * and an amount of 33.0.
	 */
	public void setFood(){
		try {
			double money = 0;
			// The array is reset first because getWalletData can run several times (after seller
			// info, login or payment); without the reset each run would append the same dishes
			// again.
			deleteAllBargins();
			if ((foods != null && foods.size() > 0)||(foodBargains != null && foodBargains.size() > 0)) {
            food_ll.setVisibility(View.VISIBLE);
            food_info_ll.removeAllViews();
			FoodlistView nt;
			BargainBean bargn;

			// Dish bargains are added with is_bargin "1" and plain dishes with "0", in that order,
			// both into the same array sent as foodlist.
			if (foodBargains != null && foodBargains.size() > 0) {
				for (int i = 0; i < foodBargains.size(); i++) {
					nt = new FoodlistView(this, null);
					bargn = foodBargains.get(i);
					double mon = StringTool.getDoublic(bargn.getPreferential_price()) * StringTool.getDoublic(bargn.getBargainNum()+"");
					money = money + StringTool.getDoublic(StringTool.StringDouble(mon));
					nt.setInfo(bargn.getBg_name() + "  ×" + bargn.getBargainNum(),
							"￥" + StringTool.StringDouble(mon));
					food_info_ll.addView(nt);
					setjson(bargn.getBp_id(), bargn.getBargainNum()+"", "1");
				}
			}

			if (foods != null && foods.size() > 0) {
				for (int i = 0; i < foods.size(); i++) {
					nt = new FoodlistView(this, null);
					MenuItemBean food = foods.get(i);
					double mon = StringTool.getDoublic(food.getCpRice()) * StringTool.getDoublic(food.getPitchNum()+"");
					money = money + StringTool.getDoublic(StringTool.StringDouble(mon));
					nt.setInfo(food.getFoodName() + "  ×" + food.getPitchNum(),
							"￥"+StringTool.StringDouble(mon));
					food_info_ll.addView(nt);
					setjson(food.getId(),food.getPitchNum()+"","0");
				}
			}
			// setText fires the amount watcher, so the payable labels update. TYPE_NULL then stops
			// the keyboard from editing a total that comes from the dish list.
			amountEt.setText(money+"");
			amountEt.setInputType(InputType.TYPE_NULL);
			}
		}catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void deleteAllBargins() {
		bargainArray = new JSONArray();
	}
	/**
	 * Appends one {id, count, is_bargin} object to bargainArray; all three values are stored as
	 * strings.
	 */
	public void setjson(String bean_id, String bean_number, String is_bargain) throws JSONException {
		JSONObject city;
		city = new JSONObject();
		city.put("id", bean_id);
		city.put("count", bean_number);
		city.put("is_bargin", is_bargain);
		bargainArray.put(city);

	}

	@Override
	public void shutdownDialog() {
		if(dialog!=null&&dialog.isShowing()) dialog.dismiss();
	}

	@Override
	public void reproseSgHttpClient(IParseable data, int requestCode) {
		super.reproseSgHttpClient(data, requestCode);
        zf_bt.setEnabled(true);
		BaseJsonParseable bean = (BaseJsonParseable) data;
		if (bean.isStatus) {
			JSONObject jsonObj = JsonIParse.getJson(bean.contextInfo, "data");
			switch (requestCode) {
			case 4:
				showToastMsg("已发送验证码,请注意查收");
				break;
			// Code 1 answers both the fast login and the no-login order request. The returned code
			// and uid are stored and getWalletData reruns, now on the logged-in path if is_Login
			// sees them.
			case 1:
			    ctrler.sp.setString("code",
						JsonIParse.getString(jsonObj, "code"));
				ctrler.sp.setString("uid",
						JsonIParse.getString(jsonObj, "uid"));
				shutdownDialog();
                getWalletData();
                break;
			// Seller details. Empty discount text hides its label, and an empty yledger gives a
			// fanli of "0". baseagio must be numeric text, because Double.parseDouble throws
			// NumberFormatException otherwise.
			case 5: {
				seller_nameTv.setText(JsonIParse.getString(jsonObj, "sellername"));
				seller_addressTv.setText(JsonIParse.getString(jsonObj, "address"));
                String gradeagio = JsonIParse.getString(jsonObj, "gradeagio");
                gradeagio = gradeagio.trim();
                action_tv.setText(gradeagio);
                action_tv.setVisibility(gradeagio.equals("") ? View.GONE : View.VISIBLE);
				String type = JsonIParse.getString(jsonObj, "type");
				String yledger = JsonIParse.getString(jsonObj, "yledger");
			    fanli = yledger.equals("") ? "0" : Utils
						.getFanLi(yledger);
                baseagio = Double.parseDouble(JsonIParse.getString(jsonObj,
						"baseagio"));

                // Uses whatever reduction is set at this moment: if the code 0 response has not
                // arrived yet, the title reads "立减0.0%" until getScoreInfo rewrites it.
                double subtraction = StringTool.roundDouble(reduction * 100);
                tvSubtractionTitle.setText("立减"+subtraction+"%");
                
				getWalletData();
				
				break;
			}
			// Wallet balance. An empty or zero total closes the switch icon and clears pay_fanli;
			// Double.parseDouble would throw on non-numeric text.
			case 3: {
			        balance = JsonIParse.getString(jsonObj, "total");
			        integral = JsonIParse.getDouble(jsonObj, "integral");
					if (balance.equals("")||Double.parseDouble(balance)==0) {
						open_yeIv.setBackgroundResource(R.drawable.options_picture_close);
						pay_fanli = "0";
                    }
					double moe = StringTool.getDoublic(amountEt.getText().toString().toString().trim());

					// With a bargain selected, the base is the bargain price plus the amount field
					// (the intent amount, or the last total built by pay) rather than the typed
					// text.
					if (bargainBean!=null) {
						moe = StringTool.getDoublic(bargainBean.getPreferential_price())+StringTool.getDoublic(amount);
					}
					// From here the calculation matches the text watcher's: reduction on the part
					// not covered by a shop coupon, then the balance or coupon branches for the
					// payable and deduction labels.
					if (moe>0) {

                        if(!tvSubtractionMoney.isShown())
                            tvSubtractionMoney.setVisibility(View.VISIBLE);

                        tvSubtractionTitle.setText("立减");

                        double subPartMoney = 0;
                        if (couponBean!=null && couponBean.isShopCoupon()) {
                            subPartMoney = moe - StringTool.getDoublic(couponBean.getDenomination());
                        }else{
                            subPartMoney = moe;
                        }
                        double subtraction = StringTool.roundDouble(reduction * subPartMoney);
                        if (subtraction<=0) {
                            subtraction = 0;
                        }
                        tvSubtractionMoney.setText("￥"+subtraction);

                        amount_tv.setText(StringTool.roundDouble((moe-subtraction))+"积分");
                        moe = moe-subtraction;
                        double payBalance = StringTool.getDoublic(balance);
                        if (!isVip&&isOpenYe&&payBalance>0) {
                            if(couponBean==null){
                                if(payBalance>=moe){
					                pay_fanli = moe+"";
                                    amount_payTv.setText("￥0");
                                    double amountMoney = StringTool.getDoublic(amountEt.getText().toString().trim());
                                    double hintBanlance = amountMoney - subtraction;
                                    if(couponBean!=null){
                                        hintBanlance = hintBanlance - StringTool.getDoublic(couponBean.getDenomination());
                                        hintBanlance = hintBanlance<=0?0:hintBanlance;
                                    }
                                    if (hintBanlance>StringTool.getDoublic(balance)) {
                                        hintBanlance = StringTool.getDoublic(balance);
                                    }
                                    payFanliTv.setText("-"+StringTool.roundDouble(hintBanlance));
                                }else{
					                pay_fanli = balance;
                                    amount_payTv.setText("￥"+ StringTool.roundDouble(moe-payBalance));
                                    double amountMoney = StringTool.getDoublic(amountEt.getText().toString().trim());
                                    double hintBanlance = amountMoney - subtraction;
                                    if(couponBean!=null){
                                        hintBanlance = hintBanlance - StringTool.getDoublic(couponBean.getDenomination());
                                        hintBanlance = hintBanlance<=0?0:hintBanlance;
                                    }
                                    if (hintBanlance>StringTool.getDoublic(balance)) {
                                        hintBanlance = StringTool.getDoublic(balance);
                                    }
                                    payFanliTv.setText("-"+StringTool.roundDouble(hintBanlance));
                                }
                            }else{
                                if(isOpenYe&&payBalance>0) {
                                    pay_fanli = balance;
                                    if(StringTool.getDoublic(couponBean.getDenomination())+payBalance>=moe) {
                                        amount_payTv.setText("￥0");
                                        double amountMoney = StringTool.getDoublic(amountEt.getText().toString().trim());
                                        double hintBanlance = amountMoney - subtraction;
                                        if(couponBean!=null){
                                            hintBanlance = hintBanlance - StringTool.getDoublic(couponBean.getDenomination());
                                            hintBanlance = hintBanlance<=0?0:hintBanlance;
                                        }
                                        if (hintBanlance>StringTool.getDoublic(balance)) {
                                            hintBanlance = StringTool.getDoublic(balance);
                                        }
                                        payFanliTv.setText("-"+StringTool.roundDouble(hintBanlance));
                                    }else{
                                        double payment = StringTool.roundDouble(moe-(StringTool.getDoublic(couponBean.getDenomination())+payBalance));
                                        amount_payTv.setText("￥"+payment);
                                        double amountMoney = StringTool.getDoublic(amountEt.getText().toString().trim());
                                        double hintBanlance = amountMoney - subtraction;
                                        if(couponBean!=null){
                                            hintBanlance = hintBanlance - StringTool.getDoublic(couponBean.getDenomination());
                                            hintBanlance = hintBanlance<=0?0:hintBanlance;
                                        }
                                        if (hintBanlance>StringTool.getDoublic(balance)) {
                                            hintBanlance = StringTool.getDoublic(balance);
                                        }
                                        payFanliTv.setText("-"+StringTool.roundDouble(hintBanlance));
                                    }
                                }
                            }
                            open_yeIv.setBackgroundResource(R.drawable.options_picture_open);
                        }else{
                            open_yeIv.setBackgroundResource(R.drawable.options_picture_close);
                            if(couponBean!=null){
                                pay_fanli = "0";
                                if(StringTool.getDoublic(couponBean.getDenomination())>=moe){
                                    amount_payTv.setText("￥0");
                                    double amountMoney = StringTool.getDoublic(amountEt.getText().toString().trim());
                                    double hintBanlance = amountMoney - subtraction;
                                    if(couponBean!=null){
                                        hintBanlance = hintBanlance - StringTool.getDoublic(couponBean.getDenomination());
                                        hintBanlance = hintBanlance<=0?0:hintBanlance;
                                    }
                                    if (hintBanlance>StringTool.getDoublic(balance)) {
                                        hintBanlance = StringTool.getDoublic(balance);
                                    }
                                    payFanliTv.setText("-"+StringTool.roundDouble(hintBanlance));
                                }else{
                                    double amo = moe-StringTool.getDoublic(couponBean.getDenomination());
                                    amo = amo>=0?amo:0;
                                    amo= StringTool.roundDouble(amo);
                                    amount_payTv.setText("￥"+amo);
                                    double amountMoney = StringTool.getDoublic(amountEt.getText().toString().trim());
                                    double hintBanlance = amountMoney - subtraction;
                                    if(couponBean!=null){
                                        hintBanlance = hintBanlance - StringTool.getDoublic(couponBean.getDenomination());
                                        hintBanlance = hintBanlance<=0?0:hintBanlance;
                                    }
                                    if (hintBanlance>StringTool.getDoublic(balance)) {
                                        hintBanlance = StringTool.getDoublic(balance);
                                    }
                                    payFanliTv.setText("-"+hintBanlance);
                                }
                            }else{
                                if(moe>0) {
                                    amount_payTv.setText("￥" + StringTool.roundDouble(moe));
                                    double amountMoney = StringTool.getDoublic(amountEt.getText().toString().trim());
                                    double hintBanlance = amountMoney - subtraction;
                                    if(couponBean!=null){
                                        hintBanlance = hintBanlance - StringTool.getDoublic(couponBean.getDenomination());
                                        hintBanlance = hintBanlance<=0?0:hintBanlance;
                                    }
                                    if (hintBanlance>StringTool.getDoublic(balance)) {
                                        hintBanlance = StringTool.getDoublic(balance);
                                    }
                                    payFanliTv.setText("-"+StringTool.roundDouble(hintBanlance));
                                }
                            }
                        }
					}else{
						pay_fanli = "0";
						amount_payTv.setText("￥0");
						double amountMoney = StringTool.getDoublic(amountEt.getText().toString().trim());
						payFanliTv.setText("-"+pay_fanli);
					}
					
			        // A non-empty coupon_info shows the hint, hides the selected-coupon row and
			        // drops couponBean; this happens after the payable above was computed with the
			        // old coupon.
			        coupon_info= JsonIParse.getString(jsonObj, "coupon_info");
					if (!coupon_info.equals("")) {
						coupon_infoTv.setText(coupon_info);
                        coupon_infoTv.setVisibility(View.VISIBLE);
                        coupon_info_rl.setVisibility(View.GONE);
                        coupon_ll.setVisibility(View.VISIBLE);
                        couponBean = null;
                    } else {
                        coupon_infoTv.setVisibility(View.GONE);
                        coupon_ll.setVisibility(View.GONE);
                    }
					
					fanliTv.setText("￥" + balance);

					// Clearing isFirst after softView makes sure the keyboard opens at most once,
					// even when the wallet response comes again after login or payment.
					softView();
					isFirst = false;
					
					// Requests the seller's coupon list; the code 7 response can replace the hint
					// text.
					getCouponListActivity();
				break;
			}
			case 2:
				jumpPay(jsonObj);
				break;
			// Any non-empty coupon list overwrites coupon_info with the availability text, which
			// also lets the coupon controls open the list.
			case 7: {
                JSONArray jsonArray =  JsonIParse.getJSONArray(bean.contextInfo, "data");
                if(jsonArray!=null&&jsonArray.length()>0){
                    coupon_info = "您有优惠券可使用";
                    coupon_infoTv.setText(coupon_info);
                    coupon_infoTv.setVisibility(View.VISIBLE);
                    coupon_info_rl.setVisibility(View.GONE);
                    coupon_ll.setVisibility(View.VISIBLE);
                }
				break;
			}
            case 8: {
                JSONObject respObj = JsonIParse.getJson(bean.contextInfo, "data");
                seller(respObj);
                break;
            }
	      case 0:
                getScoreInfo(bean.contextInfo);
                break;
	    }

			} else {
			// Code 6 is excluded from the login redirect; for other codes clearCode decides from
			// the server code whether the stored login is dropped and the login screen opened.
			if (requestCode != 6) {
				if (ctrler.sp.clearCode(bean.code)) {
					startActivityForResult(new Intent(this, UserLoginActivity.class), 1);
				}
			}
			showToastMsg(bean.msg);
		}
		closeLoadDialog();
		// The web view loads its page once, on the first response of any kind, whether it
		// succeeded or failed.
		if (ifFirstWb) {
			ifFirstWb = false;
			wb.loadUrl("http://pay.example:8900/wap/getpay.html?version=1&series=72&clienttype=1");
		}
	}

    /**
     * optString returns "" when sellerlogo is missing; the loader gets the me1 drawable as its
     * fallback image.
     */
    private void seller(JSONObject jsonObj) {
        String logo = jsonObj.optString("sellerlogo");
        ImageViewLoader(logo, shopLogoIv, R.drawable.me1);
	}

	/**
	 * Parses the activity rules: reduction from data.reduction.val, integral type and value, and
	 * each ladder range. Ladders are appended without clearing, so each code 0 response adds its
	 * entries to scoreRuleList.
	 */
	private void getScoreInfo(String cot) {
        JSONObject jsonObj = JsonIParse.getJson(cot, "data");
        reduction = JsonIParse.getDouble(JsonIParse.getJson(jsonObj, "reduction"), "val");
        JSONObject integralObj = JsonIParse.getJson(jsonObj, "integral");
        integralType= JsonIParse.getInt(integralObj, "type");
        integralVal= JsonIParse.getDouble(integralObj, "val");
        JSONArray jsonArray = JsonIParse.getJSONArray(integralObj, "act");
        try {
            int length = jsonArray.length();
            for (int i=0; i<length; i++) {
                ScoreRuleBean ruleBean = new ScoreRuleBean();
                ruleBean.stat_ladder = JsonIParse.getDouble(jsonArray.getJSONObject(i), "stat_ladder");
                ruleBean.end_ladder = JsonIParse.getDouble(jsonArray.getJSONObject(i), "end_ladder");
                scoreRuleList.add(ruleBean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Resets the payable label and shows the rate in the title. Example: reduction 0.2 gives
        // "立减20.0%".
        amount_payTv.setText("￥0");
        double subtraction = StringTool.roundDouble(reduction * 100);
        tvSubtractionTitle.setText("立减"+subtraction+"%");
    }

    /**
     * Builds the OrderBean for PayActivity from the order response and the screen state. The
     * result returns under request code 2, which onActivityResult uses to reset the coupon and
     * reload the wallet.
     */
    public void jumpPay(JSONObject jsonObj) {

		orderBean = new OrderBean();
		orderBean.setOrderId(JsonIParse.getString(jsonObj, "bid"));
        // When the reduction is shown, its value is read back from the label, and substring(1)
        // drops the currency sign. Example: amount "120" and label "￥9.0" give an order amount of
        // "111.0".
        if(tvSubtractionMoney.isShown()){
            double subMoney = StringTool.getDoublic(tvSubtractionMoney.getText().toString().trim().substring(1));
            double money = StringTool.getDoublic(amount) - subMoney;
            orderBean.setAmount(money+"");
        }else{
            orderBean.setAmount(amount);
        }
		orderBean.setAppVersion(AppManager.getVersionName(this));
		orderBean.setAppId("YOUR_APP_ID");
		orderBean.setUserId(JsonIParse.getString(jsonObj, "uid"));
		orderBean.setPayType("2");
		orderBean.setClientType("Android");
		orderBean.setCallBackUrl("successOnAndroid");
		orderBean.setWaiterId("");
		// Serial and denomination are set only with a coupon; otherwise they keep the OrderBean's
		// defaults.
		if(couponBean!=null) {
			orderBean.setSerial(couponBean.getCdId());
			orderBean.setCdenom(couponBean.getDenomination());
		}
		orderBean.setBamount(pay_fanli);
        orderBean.setDetailed("");
		orderBean.setMerchId(seller_id);
		// For the no-login path the phone id comes from the response's code, because no login code
		// is stored yet; otherwise the stored code is used.
		orderBean.setPhoneId(isVip ? JsonIParse.getString(jsonObj,"code") : ctrler.sp.getString("code"));
		orderBean.setOrderName(seller_nameTv.getText().toString().trim());

		Intent intent = new Intent(this, PayActivity.class);
		intent.putExtra("orderInfo", orderBean);
		startActivityForResult(intent, 2);
	}

    /**
     * Recalculates after a bargain toggle that keeps or clears a selection. The base is the typed
     * amount plus any bargain price, and the reduction, balance and coupon handling matches the
     * text watcher.
     */
    public void barpingno() {
		double payAmount = StringTool.getDoublic(amountEt.getText().toString().trim());
		if (bargainBean!=null) {
			payAmount = payAmount+StringTool.getDoublic(bargainBean.getPreferential_price());
		}
		// A zero or negative base clears balance use and shows ￥0 and "-0" without computing a
		// reduction.
		if(payAmount<=0){
            pay_fanli = "0";
            amount_payTv.setText("￥0");
            double amountMoney = StringTool.getDoublic(amountEt.getText().toString().trim());
            payFanliTv.setText("-"+pay_fanli);
        }else{

            if(!tvSubtractionMoney.isShown())
                tvSubtractionMoney.setVisibility(View.VISIBLE);

            tvSubtractionTitle.setText("立减");

            double subPartMoney = 0;
            if (couponBean!=null && couponBean.isShopCoupon()) {
                subPartMoney = payAmount - StringTool.getDoublic(couponBean.getDenomination());
            }else{
                subPartMoney = payAmount;
            }
            double subtraction = StringTool.roundDouble(reduction * subPartMoney);
            if (subtraction<=0) {
                subtraction = 0;
            }
            tvSubtractionMoney.setText("￥"+subtraction);
            amount_tv.setText(StringTool.roundDouble((payAmount-subtraction))+"积分");

            payAmount = payAmount-subtraction;
            double tpan = StringTool.getDoublic(balance);
            if(!isVip && isOpenYe && tpan > 0){
                if (couponBean==null) {
                	if (tpan >= payAmount) {
						pay_fanli = payAmount+"";
						amount_payTv.setText("￥0");
                        double amountMoney = StringTool.getDoublic(amountEt.getText().toString().trim());
                        double hintBanlance = amountMoney - subtraction;
                        if(couponBean!=null){
                            hintBanlance = hintBanlance - StringTool.getDoublic(couponBean.getDenomination());
                            hintBanlance = hintBanlance<=0?0:hintBanlance;
                        }
                        if (hintBanlance>StringTool.getDoublic(balance)) {
                            hintBanlance = StringTool.getDoublic(balance);
                        }
                        payFanliTv.setText("-"+StringTool.roundDouble(hintBanlance));
					}else{
						pay_fanli = balance;
						amount_payTv.setText("￥"+ StringTool.roundDouble(payAmount-tpan));
                        double amountMoney = StringTool.getDoublic(amountEt.getText().toString().trim());
                        double hintBanlance = amountMoney - subtraction;
                        if(couponBean!=null){
                            hintBanlance = hintBanlance - StringTool.getDoublic(couponBean.getDenomination());
                            hintBanlance = hintBanlance<=0?0:hintBanlance;
                        }
                        if (hintBanlance>StringTool.getDoublic(balance)) {
                            hintBanlance = StringTool.getDoublic(balance);
                        }
                        payFanliTv.setText("-"+StringTool.roundDouble(hintBanlance));
					}
                }else{
                    if(isOpenYe&&tpan>0) {
						pay_fanli = balance;
                        if(StringTool.getDoublic(couponBean.getDenomination())+tpan>=payAmount) {
                            amount_payTv.setText("￥0");
                            double amountMoney = StringTool.getDoublic(amountEt.getText().toString().trim());
                            double hintBanlance = amountMoney - subtraction;
                            if(couponBean!=null){
                                hintBanlance = hintBanlance - StringTool.getDoublic(couponBean.getDenomination());
                                hintBanlance = hintBanlance<=0?0:hintBanlance;
                            }
                            if (hintBanlance>StringTool.getDoublic(balance)) {
                                hintBanlance = StringTool.getDoublic(balance);
                            }
                            payFanliTv.setText("-"+StringTool.roundDouble(hintBanlance));
                        }else{
                            double payment = payAmount-(StringTool.getDoublic(couponBean.getDenomination())+tpan);
                            payment = StringTool.roundDouble(payment);
                            amount_payTv.setText("￥"+payment);
                            double amountMoney = StringTool.getDoublic(amountEt.getText().toString().trim());
                            double hintBanlance = amountMoney - subtraction;
                            if(couponBean!=null){
                                hintBanlance = hintBanlance - StringTool.getDoublic(couponBean.getDenomination());
                                hintBanlance = hintBanlance<=0?0:hintBanlance;
                            }
                            if (hintBanlance>StringTool.getDoublic(balance)) {
                                hintBanlance = StringTool.getDoublic(balance);
                            }
                            payFanliTv.setText("-"+StringTool.roundDouble(hintBanlance));
                        }
                    }
                }
				open_yeIv.setBackgroundResource(R.drawable.options_picture_open);
			}else{
				open_yeIv.setBackgroundResource(R.drawable.options_picture_close);
				// without a coupon there is no denomination to subtract
				double denomination = couponBean != null ? StringTool.getDoublic(couponBean.getDenomination()) : 0;
				double payment = payAmount-denomination;
				payment = StringTool.roundDouble(payment);
				amount_payTv.setText("￥"+payment);
				StringTool.getDoublic(amountEt.getText().toString().trim());
				payFanliTv.setText("-" + pay_fanli);
			}
        }
    }

	/**
	 * Recalculates after switching from one bargain slot to the other. The reduction labels always
	 * update, but the payable and deduction labels change only when the balance case applies;
	 * otherwise they keep their previous text.
	 */
	public void barpingyue() {
		double payAmount = StringTool.getDoublic(amountEt.getText().toString().trim());
		if (bargainBean!=null) {
			payAmount = payAmount+StringTool.getDoublic(bargainBean.getPreferential_price());
		}
		if(payAmount<=0){
            amount_tv.setText("0 积分");
			pay_fanli = "0";
			amount_payTv.setText("￥0");
            double amountMoney = StringTool.getDoublic(amountEt.getText().toString().trim());
		}else{
            if(!tvSubtractionMoney.isShown())
                tvSubtractionMoney.setVisibility(View.VISIBLE);
            tvSubtractionTitle.setText("立减");

            double subPartMoney = 0;
            if (couponBean!=null && couponBean.isShopCoupon()) {
                subPartMoney = payAmount - StringTool.getDoublic(couponBean.getDenomination());
            }else{
                subPartMoney = payAmount;
            }
            double subtraction = StringTool.roundDouble(reduction * subPartMoney);
            if (subtraction<=0) {
                subtraction = 0;
            }
            tvSubtractionMoney.setText("￥"+subtraction);

            amount_tv.setText(StringTool.roundDouble((payAmount-subtraction))+"积分");

            payAmount = payAmount-subtraction;
            double payBalance = StringTool.getDoublic(balance);
            if(!isVip&&isOpenYe&&payBalance>0) {
                if(isOpenYe&&payBalance>0) {
                    // without a coupon there is no denomination to subtract
                    double denomination = couponBean != null ? StringTool.getDoublic(couponBean.getDenomination()) : 0;
                    // Coupon and whole balance are subtracted together. Example: base 111, no
                    // coupon, balance 50 gives ￥61.
                    double payment = payAmount-(denomination+payBalance);
                    payment = StringTool.roundDouble(payment);
                    amount_payTv.setText("￥"+payment);
                    double amountMoney = StringTool.getDoublic(amountEt.getText().toString().trim());
                    double hintBanlance = amountMoney - subtraction;
                    if(couponBean!=null){
                        hintBanlance = hintBanlance - StringTool.getDoublic(couponBean.getDenomination());
                        hintBanlance = hintBanlance<=0?0:hintBanlance;
                    }
                    if (hintBanlance>StringTool.getDoublic(balance)) {
                        hintBanlance = StringTool.getDoublic(balance);
                    }
                    payFanliTv.setText("-"+StringTool.roundDouble(hintBanlance));
                }
                    
            }
		}
		
	}

	@Override
	public void onClick(View v) {
		// Routes clicks by view id: pay row, coupon entry, balance switch, login-dialog button,
		// coupon delete and the two bargain toggles.
		switch (v.getId()) {
			
		case R.id.pay_rl:
			pay();
			break;
			
		// Both the arrow and the hint text open the coupon list with type "1", the seller and the
		// typed amount as condition. The chosen coupon returns through onActivityResult on result
		// code 5.
		case R.id.coupon_go_iv:
        case R.id.coupon_info_tv:
             if (coupon_info == null || coupon_info.equals("")) {
            	 showToastMsg("没有优惠劵");
		     }else{
				 Intent intentC = new Intent(this, CouponListActivity.class);
		         Bundle bundleC = new Bundle();
			     bundleC.putString("type", "1");
			     bundleC.putString("seller_id", seller_id);
			     bundleC.putString("condition", amountEt.getText().toString().trim());
			     intentC.putExtras(bundleC);
			     startActivityForResult(intentC, 100);
		     }
	     break;
			
		case R.id.invoicing_switch:
            // The switch needs either a positive typed amount or a selected bargain, and then a
            // positive balance; otherwise only a toast appears and isOpenYe is unchanged.
            if((amountEt.getText().toString().trim().equals("")|| !(StringTool.getDoublic(amountEt.getText().toString().trim())>0)) && bargainBean==null) showToastMsg("请输入支付金额");
            else {
                if (balance.equals("") || !(Double.parseDouble(balance)>0)) showToastMsg("您已经没有剩余返利");
                else {
                    // The flag is flipped before openFan or closeFan runs, because both read
                    // isOpenYe to choose their branch. Closing also clears pay_fanli first, so no
                    // balance is sent.
                    if (!isOpenYe) {
                        isOpenYe = true;
                        openFan();
                    } else {
                    	pay_fanli = "0";
                        open_yeIv.setBackgroundResource(R.drawable.options_picture_close);
						isOpenYe = false;
						closeFan();
                    }
                }
            }
		break;
		// Shows the quick-login dialog. The first callback sends a verification code (code 4), and
		// the second logs in (code 1), which then reloads the wallet data.
		case R.id.iv_vip_bt:
			showCheckoutDg(this, new DialogUtil.getCodeClick(){
				@Override
				public void getCode(EditText phoneEt,Button codeBt){
				     phone = phoneEt.getText().toString().trim();
				     TimeCount time = new TimeCount(codeBt);
				     // The number must be non-empty and pass isMobileNO. The countdown on the
				     // button starts before the request, so the button counts down even if the
				     // request later fails.
				     if (phone.length() > 0) {
						if (VerifyTool.isMobileNO(phone)) {
							 time.start();
						     BaseRequest request = new BaseRequest(true,CheckOutActivity.this);
						     request.put("phone", phone);
						     sendGetHttpC(ServerAddress.getAds("/user/sendCaptcha.html"), request, new BaseJsonParseable(),
								4);
					} else showToastMsg("请输入正确的手机号码");
				  } else showToastMsg("请输入电话号码");
				}
			}, new DialogUtil.getRegClick() {
				@Override
				public void getCode(EditText phoneEt, EditText codeEt) {
					printLogcat("dianh=="+phone);
					// Reuses the number captured when the code was requested and falls back to the
					// field only if none was stored, so editing the field after requesting a code
					// does not change the login number.
					phone = phone.trim().equals("")?phoneEt.getText().toString().trim():phone ;
							if(phone.length()>0){
						     String code = codeEt.getText().toString().trim();
						     if(code.length()>0){
						          BaseRequest request = new BaseRequest(true,CheckOutActivity.this);
						          request.put("phone", phone);
						          request.put("brand", AppManager.MobileName());
						          request.put("model", AppManager.moblieMode());
						          request.put("pcode", code);
						          request.put("imei", AppManager.getImei(CheckOutActivity.this));
						          sendPostHttpC(ServerAddress.getAds("/user/fastLogin.html"), request, new BaseJsonParseable(),
							        1);
					}else showToastMsg("请输入验证码");
					}else showToastMsg("请输入电话号码");
				}
			});
			break;
        // Removes the selected coupon and shows the hint again. Because couponBean is cleared
        // first, every coupon check below takes its no-coupon path, so a shop coupon no longer
        // shrinks the reduction base.
        case R.id.coupon_del_iv:
            coupon_info_rl.setVisibility(View.GONE);
            couponBean = null;
            String jine = amountEt.getText().toString();
            coupon_infoTv.setText(coupon_info);
            coupon_infoTv.setVisibility(View.VISIBLE);

            // With a bargain selected, the total becomes the amount field plus the bargain price,
            // while the reduction below is computed from the typed text alone.
            double duobe = StringTool.getDoublic(amountEt.getText().toString().trim());
            if(duobe>0){
				if(bargainBean!=null){
                  duobe = StringTool.getDoublic(amount)+StringTool.getDoublic(bargainBean.getPreferential_price());
                }
                if(duobe<=0) {
                    amount_tv.setText("0 积分");
					pay_fanli = "0";
                    amount_payTv.setText("￥0");
                    double amountMoney = StringTool.getDoublic(amountEt.getText().toString().trim());
                    payFanliTv.setText("-"+pay_fanli);
				}else{

                    if(!tvSubtractionMoney.isShown())
                        tvSubtractionMoney.setVisibility(View.VISIBLE);
                    tvSubtractionTitle.setText("立减");

                    double payAmount = StringTool.getDoublic(amountEt.getText().toString().trim());

                    double subPartMoney = 0;
                    if (couponBean!=null && couponBean.isShopCoupon()) {
                        subPartMoney = payAmount - StringTool.getDoublic(couponBean.getDenomination());
                    }else{
                        subPartMoney = payAmount;
                    }
                    double subtraction = StringTool.roundDouble(reduction * subPartMoney);
                    if (subtraction<=0) {
                        subtraction = 0;
                    }
                    tvSubtractionMoney.setText("￥"+subtraction);

                    amount_tv.setText(StringTool.roundDouble((payAmount-subtraction))+"积分");

                    duobe = duobe-subtraction;
                    double fanlis = StringTool.getDoublic(balance);
                    // With balance on and no coupon, balance covers the whole reduced total when
                    // it is large enough. Example: total 111, balance 200 gives pay_fanli "111.0"
                    // and ￥0.
                    if(!isVip&&isOpenYe&&fanlis>0) {
                        if(couponBean==null){
                            if(fanlis>=duobe){
								pay_fanli = duobe+"";
                                amount_payTv.setText("￥0");
                                double amountMoney = StringTool.getDoublic(amountEt.getText().toString().trim());
                                double hintBanlance = amountMoney - subtraction;
                                if(couponBean!=null){
                                    hintBanlance = hintBanlance - StringTool.getDoublic(couponBean.getDenomination());
                                    hintBanlance = hintBanlance<=0?0:hintBanlance;
                                }
                                if (hintBanlance>StringTool.getDoublic(balance)) {
                                    hintBanlance = StringTool.getDoublic(balance);
                                }
                                payFanliTv.setText("-"+StringTool.roundDouble(hintBanlance));
                            }else{
								pay_fanli = balance;
                                amount_payTv.setText("￥"+ StringTool.roundDouble(duobe-fanlis));
                                double amountMoney = StringTool.getDoublic(amountEt.getText().toString().trim());
                                double hintBanlance = amountMoney - subtraction;
                                if(couponBean!=null){
                                    hintBanlance = hintBanlance - StringTool.getDoublic(couponBean.getDenomination());
                                    hintBanlance = hintBanlance<=0?0:hintBanlance;
                                }
                                if (hintBanlance>StringTool.getDoublic(balance)) {
                                    hintBanlance = StringTool.getDoublic(balance);
                                }
                                payFanliTv.setText("-"+StringTool.roundDouble(hintBanlance));
                            }
                        }
                        open_yeIv.setBackgroundResource(R.drawable.options_picture_open);
                    }else{
                        // Without the balance, payable is the reduced total when positive, and the
                        // deduction label follows the same cap-at-balance rule as elsewhere.
                        open_yeIv.setBackgroundResource(R.drawable.options_picture_close);
                        if(couponBean!=null){
							pay_fanli = "0";
                            if(StringTool.getDoublic(couponBean.getDenomination())>=duobe){
                                amount_payTv.setText("￥0");
                                double amountMoney = StringTool.getDoublic(amountEt.getText().toString().trim());
                                payFanliTv.setText("-"+pay_fanli);
                            }else{
                                double amo = duobe-StringTool.getDoublic(couponBean.getDenomination());
                                amo = amo>=0?amo:0;
                                amo= StringTool.roundDouble(amo);
                                amount_payTv.setText("￥"+amo);
                                double amountMoney = StringTool.getDoublic(amountEt.getText().toString().trim());
                                double hintBanlance = amountMoney - subtraction;
                                if(couponBean!=null){
                                    hintBanlance = hintBanlance - StringTool.getDoublic(couponBean.getDenomination());
                                    hintBanlance = hintBanlance<=0?0:hintBanlance;
                                }
                                if (hintBanlance>StringTool.getDoublic(balance)) {
                                    hintBanlance = StringTool.getDoublic(balance);
                                }
                                payFanliTv.setText("-"+StringTool.roundDouble(hintBanlance));
                            }
                        }else{
                            if(duobe>0) {
                                amount_payTv.setText("￥"+StringTool.roundDouble(duobe));
                                double amountMoney = StringTool.getDoublic(amountEt.getText().toString().trim());
                                double hintBanlance = amountMoney - subtraction;
                                if(couponBean!=null){
                                    hintBanlance = hintBanlance - StringTool.getDoublic(couponBean.getDenomination());
                                    hintBanlance = hintBanlance<=0?0:hintBanlance;
                                }
                                if (hintBanlance>StringTool.getDoublic(balance)) {
                                    hintBanlance = StringTool.getDoublic(balance);
                                }
                                payFanliTv.setText("-"+StringTool.roundDouble(hintBanlance));
                            }
                        }
                    }
					// Any parse failure of the raw input text is ignored here, leaving shiAmount
					// unchanged.
					try{
	                    if(Double.parseDouble(jine)>0) {
							shiAmount = false;
	                    }

	                }catch (Exception e){}
				}
			}else{

                // For a zero or negative typed amount only the deduction label is recomputed:
                // amount minus reduction, capped at the balance.
                double subPartMoney = 0;
                if (couponBean!=null && couponBean.isShopCoupon()) {
                    subPartMoney = duobe - StringTool.getDoublic(couponBean.getDenomination());
                }else{
                    subPartMoney = duobe;
                }
                double subtraction = StringTool.roundDouble(reduction * subPartMoney);
                double hintBanlance = duobe - subtraction;
                if(couponBean!=null){
                    hintBanlance = hintBanlance - StringTool.getDoublic(couponBean.getDenomination());
                    hintBanlance = hintBanlance<=0?0:hintBanlance;
                }
                if (hintBanlance>StringTool.getDoublic(balance)) {
                    hintBanlance = StringTool.getDoublic(balance);
                }
                payFanliTv.setText("-"+StringTool.roundDouble(hintBanlance));
            }
            break;
		// First bargain toggle. From slot 0 it turns the selection on or off; from slot 1 it moves
		// the selection to the first bargain and dims the second; with nothing chosen it selects
		// the first. A move between slots recalculates with barpingyue, the other cases with
		// barpingno.
		case R.id.bargain_off_on_iv:
			if (indexBargain >= 0) {
				switch (indexBargain) {
				case 0:
					if (isBargain) {
						
						setBargainNo(bargain_off_on_iv,bargain_info_rl1);
						isBargain=false;
						bargainBean=null;
						
					}else{
						setBargainYes(bargain_off_on_iv,bargain_info_rl1);
						isBargain=true;
						bargainBean = bargains.get(0);
					}
						barpingno();
					break;
				case 1:
					// Switching slots sets the index before recalculation so later taps take the
					// slot-0 branch.
					indexBargain = 0 ; 
					bargainBean = bargains.get(0);
					isBargain=true;
					setBargainYes(bargain_off_on_iv,bargain_info_rl1);
					setBargainNo(bargain_off_on_iv2,bargain_info_rl2);
					barpingyue();
					break;

				default:
					break;
				}
				
			} else {
				indexBargain = 0 ; 
				setBargainYes(bargain_off_on_iv,bargain_info_rl1);
				bargainBean = bargains.get(0);
				isBargain=true;
				barpingno();
			}
			break;

			// Second bargain toggle, mirroring the first. It needs bargains to hold at least two
			// entries, because get(1) is called without a size check; the row is hidden when there
			// is only one.
			case R.id.bargain_off_on_iv2:
				if (indexBargain >= 0) {
					switch (indexBargain) {

						case 0:
							indexBargain = 1 ;
							bargainBean = bargains.get(1);
							isBargain=true;
							setBargainNo(bargain_off_on_iv,bargain_info_rl1);
							setBargainYes(bargain_off_on_iv2,bargain_info_rl2);
							barpingyue();
							break;
						case 1:
							if (isBargain) {
								
								setBargainNo(bargain_off_on_iv2,bargain_info_rl2);
								isBargain=false;
								bargainBean=null;
								printLogcat(isBargain+"--sdf--"+indexBargain);
								
							}else{
								setBargainYes(bargain_off_on_iv2,bargain_info_rl2);
								isBargain=true;
								bargainBean = bargains.get(1);
							}
								barpingyue();
							break;
						default:
							break;
					}

				} else {
					setBargainYes(bargain_off_on_iv2,bargain_info_rl2);
					bargainBean = bargains.get(1);
					isBargain=true;
					indexBargain = 1 ;
					barpingno();
				}
				break;
		}
	}

	/**
	 * Builds and shows the login dialog at 90% of the screen width and keeps its fields in
	 * activity fields. show() runs before setContentView, so the dialog window exists when the
	 * content is attached. The buttons only forward to the given callbacks or close the dialog.
	 */
	public void showCheckoutDg(final Context context, final DialogUtil.getCodeClick codeClick, final DialogUtil.getRegClick regClick) {
		RelativeLayout view = (RelativeLayout) LayoutInflater.from(context).inflate(
                R.layout.checkout_login_dia, null);
		view.setMinimumWidth((int) (XmnConsumerApplication.screen_width * 0.9));
		dialog = new Dialog(context, R.style.dialog);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		dialog.show();
		dialog.setContentView(view);
		phoneEt = (EditText) view.findViewById(R.id.check_phone_et);
		codeEt = (EditText) view.findViewById(R.id.check_code_et);
		me_tx_codebtn = (Button) view.findViewById(R.id.check_login_get_code);
		TextView tv = (TextView) view.findViewById(R.id.tv);
		tv.setText(Html.fromHtml("点击确定，表示同意 <u><font color=wheat>用户服务协议</font></u>"));
		// The agreement text opens AgreementWebViewActivity with "xieyi" set to "4".
		tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle mBundle = new Bundle();
				mBundle.putString("xieyi", "4");
				Intent intent = new Intent(context, AgreementWebViewActivity.class);
				intent.putExtras(mBundle);
				context.startActivity(intent);
			}
		});
		me_tx_codebtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				codeClick.getCode(phoneEt,me_tx_codebtn);
			}
		});
		Button me_tx_btn = (Button) view.findViewById(R.id.me_tx_check_btn);
		me_tx_btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				regClick.getCode( phoneEt,  codeEt);
			}
		});
		Button me_cancel_btn = (Button) view
				.findViewById(R.id.me_tx_cancel_btn);
		me_cancel_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				shutdownDialog();
			}
		});
	}
	
	/**
	 * Recalculates with the balance switched off. Since the caller has already set isOpenYe to
	 * false, the non-balance branch always runs for a positive total: subtract any coupon, floor
	 * at 0, and show that as payable.
	 */
	public void closeFan(){
		 double payAmount = StringTool.getDoublic(amountEt.getText().toString().trim());
		 
		 
		 if(bargainBean!=null){
            payAmount = payAmount+StringTool.getDoublic(bargainBean.getPreferential_price());
         }

		 if(!tvSubtractionMoney.isShown())
             tvSubtractionMoney.setVisibility(View.VISIBLE);
         tvSubtractionTitle.setText("立减");

         double subPartMoney = 0;
         if (couponBean!=null && couponBean.isShopCoupon()) {
             subPartMoney = payAmount - StringTool.getDoublic(couponBean.getDenomination());
         }else{
             subPartMoney = payAmount;
         }
         double subtraction = StringTool.roundDouble(reduction * subPartMoney);
         if (subtraction<=0) {
             subtraction = 0;
         }
         tvSubtractionMoney.setText("￥"+subtraction);

         amount_tv.setText(StringTool.roundDouble((payAmount-subtraction))+"积分");
         payAmount = payAmount-subtraction;
         double doubm = StringTool.getDoublic(balance);
         // A zero or negative total after the reduction clears balance use and shows ￥0.
         if(payAmount<=0){
             amount_tv.setText("0 积分");
             pay_fanli = "0";
             amount_payTv.setText("￥0");
             double amountMoney = StringTool.getDoublic(amountEt.getText().toString().trim());
         }else{
			 shiAmount = false;
             if(isVip||!isOpenYe||!(doubm>0)) {
                 open_yeIv.setBackgroundResource(R.drawable.options_picture_close);
                 if(couponBean!=null){
                     pay_fanli = "0";
                     if(StringTool.getDoublic(couponBean.getDenomination())>=payAmount){
                         amount_payTv.setText("￥0");
                         double amountMoney = StringTool.getDoublic(amountEt.getText().toString().trim());
                     }else{
                         double amo = payAmount-StringTool.getDoublic(couponBean.getDenomination());
                         amo = amo>=0?amo:0;
                         amo= StringTool.roundDouble(amo);
                         amount_payTv.setText("￥"+amo);
                         double amountMoney = StringTool.getDoublic(amountEt.getText().toString().trim());
                     }
                 }else{
                     if(payAmount>0) {
                         amount_payTv.setText("￥"+StringTool.roundDouble(payAmount));
                         double amountMoney = StringTool.getDoublic(amountEt.getText().toString().trim());
                     }
                 }
             }
         }
		 // The deduction label is zeroed and made INVISIBLE so its space stays reserved for when
		 // the switch is turned back on.
		 payFanliTv.setText("-0.0");
         payFanliTv.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Recalculates with the balance switched on, which the caller has already set. A positive
	 * reduced total is covered first by coupon and balance as in the text watcher; when the
	 * balance case does not apply, the payable label keeps its old text.
	 */
	public void openFan(){
		 double payAmount = StringTool.getDoublic(amountEt.getText().toString().trim());
         
         if(bargainBean!=null){
            payAmount = payAmount+StringTool.getDoublic(bargainBean.getPreferential_price());
         }

         if(!tvSubtractionMoney.isShown())
             tvSubtractionMoney.setVisibility(View.VISIBLE);
         tvSubtractionTitle.setText("立减");

         double subPartMoney = 0;
         if (couponBean!=null && couponBean.isShopCoupon()) {
             subPartMoney = payAmount - StringTool.getDoublic(couponBean.getDenomination());
         }else{
             subPartMoney = payAmount;
         }
         double subtraction = StringTool.roundDouble(reduction * subPartMoney);
         if (subtraction<=0) {
             subtraction = 0;
         }
         tvSubtractionMoney.setText("￥"+subtraction);

         amount_tv.setText(StringTool.roundDouble((payAmount-subtraction))+"积分");
         payAmount = payAmount-subtraction;
         if(payAmount<=0){
             amount_tv.setText("0 积分");
             pay_fanli = "0";
             amount_payTv.setText("￥0");
             double amountMoney = StringTool.getDoublic(amountEt.getText().toString().trim());
			 payFanliTv.setText("-"+pay_fanli);
         }else{
             double payBalance = StringTool.getDoublic(balance);
             if(!isVip&&isOpenYe&&payBalance>0) {
                 if(couponBean==null){
                     if(payBalance>=payAmount){
						 pay_fanli = payAmount+"";
                         amount_payTv.setText("￥0");
                         double amountMoney = StringTool.getDoublic(amountEt.getText().toString().trim());
                         double hintBanlance = amountMoney - subtraction;
                         if(couponBean!=null){
                             hintBanlance = hintBanlance - StringTool.getDoublic(couponBean.getDenomination());
                             hintBanlance = hintBanlance<=0?0:hintBanlance;
                         }
                         if (hintBanlance>StringTool.getDoublic(balance)) {
                             hintBanlance = StringTool.getDoublic(balance);
                         }
						 payFanliTv.setText("-"+StringTool.roundDouble(hintBanlance));
                     }else{
						 pay_fanli = balance;
                         amount_payTv.setText("￥"+ StringTool.roundDouble(payAmount-payBalance));
                         double amountMoney = StringTool.getDoublic(amountEt.getText().toString().trim());
                         double hintBanlance = amountMoney - subtraction;
                         if(couponBean!=null){
                             hintBanlance = hintBanlance - StringTool.getDoublic(couponBean.getDenomination());
                             hintBanlance = hintBanlance<=0?0:hintBanlance;
                         }
                         if (hintBanlance>StringTool.getDoublic(balance)) {
                             hintBanlance = StringTool.getDoublic(balance);
                         }
						 payFanliTv.setText("-"+StringTool.roundDouble(hintBanlance));
                     }
                 }else{
                     if(isOpenYe&&payBalance>0) {
						 pay_fanli = balance;
                         if(StringTool.getDoublic(couponBean.getDenomination())+payBalance>=payAmount) {
                             amount_payTv.setText("￥0");
                             double amountMoney = StringTool.getDoublic(amountEt.getText().toString().trim());
                             double hintBanlance = amountMoney - subtraction;
                             if(couponBean!=null){
                                 hintBanlance = hintBanlance - StringTool.getDoublic(couponBean.getDenomination());
                                 hintBanlance = hintBanlance<=0?0:hintBanlance;
                             }
                             if (hintBanlance>StringTool.getDoublic(balance)) {
                                 hintBanlance = StringTool.getDoublic(balance);
                             }
							 payFanliTv.setText("-"+StringTool.roundDouble(hintBanlance));
                         }else{
                             double payment = StringTool.roundDouble(payAmount-(StringTool.getDoublic(couponBean.getDenomination())+payBalance));
                             amount_payTv.setText("￥"+payment);
                             double amountMoney = StringTool.getDoublic(amountEt.getText().toString().trim());
                             double hintBanlance = amountMoney - subtraction;
                             if(couponBean!=null){
                                 hintBanlance = hintBanlance - StringTool.getDoublic(couponBean.getDenomination());
                                 hintBanlance = hintBanlance<=0?0:hintBanlance;
                             }
                             if (hintBanlance>StringTool.getDoublic(balance)) {
                                 hintBanlance = StringTool.getDoublic(balance);
                             }
							 payFanliTv.setText("-"+StringTool.roundDouble(hintBanlance));
                         }
                     }
                 }
                 open_yeIv.setBackgroundResource(R.drawable.options_picture_open);
             }
         }
		 // The deduction label becomes visible again after closeFan hid it.
		 payFanliTv.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Makes the amount field editable again after setFood set TYPE_NULL. The second setInputType
	 * replaces the first, so the field ends with the phone keypad. The single space clears the
	 * previous total.
	 */
	public void softAmount(){
		amountEt.setText(" ");
        amountEt.setInputType(InputType.TYPE_CLASS_TEXT);
        amountEt.setCursorVisible(true);
        amountEt.setInputType(InputType.TYPE_CLASS_PHONE);
	}
	/**
	 * Marks a bargain slot as selected by swapping the icon and row backgrounds; setBargainNo
	 * swaps them back.
	 */
	public void setBargainYes(ImageView iv,RelativeLayout rl){
		iv.setBackground(getResources().getDrawable(R.drawable.bargain_yes));
		rl.setBackground(getResources().getDrawable(R.drawable.bargain_bg));
	}
	public void setBargainNo(ImageView iv,RelativeLayout rl){
		iv.setBackground(getResources().getDrawable(R.drawable.bargain_no));
		rl.setBackground(getResources().getDrawable(R.drawable.bargain_bg_no));
	}
	
	/**
	 * Validates and starts the order. The order amount is the typed text plus any bargain price
	 * and is stored in amount for requestOrder and jumpPay. Nothing happens when the total is not
	 * positive. A user who is not logged in is sent to login with request code 1.
	 */
	public void pay() {
		SoftInputUtils.closeSoftInput(amountEt, this);
		amount = amountEt.getText().toString().trim();
		if (bargainBean!=null) {
            amount = StringTool.add(StringTool.getDoublic(amount),
                    StringTool.getDoublic(bargainBean.getPreferential_price())) + "";
        }
		if (StringTool.getDoublic(amount)>0) {
		if (!isVip) {
			// Shows a toast only when a coupon is selected and its spending condition exceeds the
			// total. Example: condition 100, amount 80 blocks the order.
			if (couponBean!=null&&(couponBean==null||!(StringTool.getDoublic(couponBean.getCondition())<=StringTool.getDoublic(amount)))) {
				showToastMsg("该优惠券消费满" + StringTool.getDoubleString(StringTool.convertStringToDouble(couponBean.getCondition())) + "才能使用");
			}else if (!amount.subSequence(0, 1).equals(".")) {
				// The total must not exceed 99999999.99 and must pass verifyData before an order
				// is created.
				if (Double.parseDouble(amount)<=99999999.99) {
						if (StringTool.verifyData(this, amount)) {
							createOrder();
						}
				} else{
					// Strips the currency sign from the payable label before parsing it.
					payA = Double.parseDouble(amount)-Double.parseDouble(amount_payTv.getText().toString().trim().substring(1));
					showToastMsg("金额必须小于￥99999999.99");
				}
			}
		} else {
			startActivityForResult(new Intent(this, UserLoginActivity.class), 1);
		} 
		}
	}
	
	/**
	 * Asks for confirmation only when some balance will be spent; otherwise the order is requested
	 * at once.
	 */
	private void createOrder() {
		if (StringTool.getDoublic(pay_fanli) > 0) {
			showAlertNew(R.drawable.rating_image_ok, "确定使用余额支付？", "", "取消", "确定", null, new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					requestOrder();
				}
			});
		} else requestOrder();
	}
	/**
	 * Sends the order. The login dialog is closed and a loading dialog shown, and the pay row
	 * stays disabled until any response re-enables it. A logged-in order returns as code 2 and
	 * opens payment; the no-login order returns as code 1.
	 */
	public void requestOrder() {
		shutdownDialog();
		setLoadDialog("正在提交...");
		BaseRequest request = new BaseRequest(true, this);
		request.put("code", ctrler.sp.getString("code"));
		request.put("sid", seller_id);
		request.put("money", amount);
		request.put("uuid",MD5.getUUID());
		if (TextUtils.isEmpty(aid))
			request.put("staffid", "");
		else
			request.put("staffid", aid);
		
		// Coupon fields include wait_pay_money, read from the payable label without its currency
		// sign, so the label must be up to date before ordering.
		if(couponBean!=null){
			request.put("cdid", couponBean.getCdId());
			request.put("coupon_money", couponBean.getDenomination());
			request.put("wait_pay_money", amount_payTv.getText().toString().trim().substring(1));
			request.put("coupon_type", couponBean.getCouponType()+"");
		}
		
		// Dish lines go as one JSON string, and a selected bargain is always ordered with quantity
		// "1".
		if (bargainArray.length()>0) {
			request.put("foodlist", bargainArray.toString());
		}
		if (bargainBean!=null) {
			request.put("bp_id", bargainBean.getBp_id());
			request.put("bp_amount", "1");
		}
		// The signature is an MD5 of every parameter added so far, so sign must stay the last
		// parameter added; anything put in after this line would not be covered by it.
		String strSign = MD5.Encode(request.set());
		request.put("sign", strSign);

		printLogcat("sing==" + strSign);
        zf_bt.setEnabled(false);
		sendGetHttpC(
				!isVip ? ServerAddress.getAds("/order/createOrder.html") : ServerAddress.getAds("/order/createOrderNoVip.html"),
				request, new BaseJsonParseable(),
				!isVip ? 2 : 1);
	}

	/**
	 * Request code 1 returns from login and reloads the wallet. Request code 2 returns from
	 * payment: the coupon is dropped, totals are recalculated and the wallet is reloaded. Result
	 * code 5 carries a coupon from the list and is checked regardless of request code.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 1:
				getWalletData();
				break;
           case 2:
        	    coupon_infoTv.setText("");
                coupon_infoTv.setVisibility(View.VISIBLE);
                coupon_info_rl.setVisibility(View.GONE);
                couponBean = null;
                backbuy();
                getWalletData();
                break;
		}
		// data must be non-null here because the coupon is read from its extras. couponBean is
		// then non-null for the rest of this case, so every coupon branch below takes its coupon
		// path.
		switch (resultCode) {
		case 5:
					double payBalance = StringTool.getDoublic(balance);
					couponBean = (CouponBean) data.getSerializableExtra("coupon");
                    coupon_info_rl.setVisibility(View.VISIBLE);
                    couponTv.setText(couponBean.getDenomination() + "元  " + couponBean.getcName());
                    coupon_infoTv.setVisibility(View.GONE);
					// The reduction uses the typed amount alone. Example: typed 100, shop coupon
					// 30, reduction 0.1 gives a reduction of 7 and a points label of 93.
					double mpay = StringTool.getDoublic(amountEt.getText().toString().trim());

					if(!tvSubtractionMoney.isShown())
						tvSubtractionMoney.setVisibility(View.VISIBLE);
					tvSubtractionTitle.setText("立减");

					double subPartMoney = 0;
					if (couponBean!=null && couponBean.isShopCoupon()) {
						subPartMoney = mpay - StringTool.getDoublic(couponBean.getDenomination());
					}else{
						subPartMoney = mpay;
					}
					double subtraction = StringTool.roundDouble(reduction * subPartMoney);
					if (subtraction<=0) {
						subtraction = 0;
					}
					tvSubtractionMoney.setText("￥"+subtraction);

					amount_tv.setText(StringTool.roundDouble((mpay-subtraction))+"积分");

					mpay = mpay-subtraction;
					// With a bargain, the total is replaced by the amount field plus the bargain
					// price, which drops the reduction computed just above.
					if(bargainBean!=null)
                	  mpay = StringTool.getDoublic(amount)+StringTool.getDoublic(bargainBean.getPreferential_price());
					// With balance on, payable is the total minus coupon and balance, floored at
					// 0. Without it, payable is the total minus the coupon and pay_fanli is set to
					// "0".
					if(mpay>0){
					if(!isVip&&isOpenYe&&payBalance>0) {
						if(couponBean!=null){
							if(isOpenYe&&payBalance>0) {
                            	pay_fanli = balance;
								if(StringTool.getDoublic(couponBean.getDenomination())+payBalance>=mpay) {
									amount_payTv.setText("￥0");
				                    double amountMoney = StringTool.getDoublic(amountEt.getText().toString().trim());
				                    double hintBanlance = amountMoney - subtraction;
				                    if(couponBean!=null){
				                        hintBanlance = hintBanlance - StringTool.getDoublic(couponBean.getDenomination());
				                        hintBanlance = hintBanlance<=0?0:hintBanlance;
				                    }
				                    if (hintBanlance>StringTool.getDoublic(balance)) {
				                        hintBanlance = StringTool.getDoublic(balance);
				                    }
									payFanliTv.setText("-"+StringTool.roundDouble(hintBanlance));
								}else{
									double payment = mpay-(StringTool.getDoublic(couponBean.getDenomination())+payBalance);
									payment = StringTool.roundDouble(payment);
									amount_payTv.setText("￥"+payment);
				                    double amountMoney = StringTool.getDoublic(amountEt.getText().toString().trim());
				                    double hintBanlance = amountMoney - subtraction;
				                    if(couponBean!=null){
				                        hintBanlance = hintBanlance - StringTool.getDoublic(couponBean.getDenomination());
				                        hintBanlance = hintBanlance<=0?0:hintBanlance;
				                    }
				                    if (hintBanlance>StringTool.getDoublic(balance)) {
				                        hintBanlance = StringTool.getDoublic(balance);
				                    }
									payFanliTv.setText("-"+StringTool.roundDouble(hintBanlance));
								}
							}
						}
						open_yeIv.setBackgroundResource(R.drawable.options_picture_open);
					}else{
						open_yeIv.setBackgroundResource(R.drawable.options_picture_close);
						if(couponBean!=null){
							pay_fanli = "0";
							if(StringTool.getDoublic(couponBean.getDenomination())>=mpay){
								amount_payTv.setText("￥0");
								StringTool.getDoublic(amountEt.getText().toString().trim());
								payFanliTv.setText("-"+pay_fanli);
							}else{
								double amo = mpay-StringTool.getDoublic(couponBean.getDenomination());
								amo = amo>=0?amo:0;
								amo= StringTool.roundDouble(amo);
								amount_payTv.setText("￥"+amo);
                                StringTool.getDoublic(amountEt.getText().toString().trim());
								payFanliTv.setText("-"+pay_fanli);
							}
						}else{
							if(mpay>0){
								amount_payTv.setText("￥"+StringTool.roundDouble(mpay));
                                StringTool.getDoublic(amountEt.getText().toString().trim());
								payFanliTv.setText("-"+pay_fanli);
							}
						}
					}
					}
				break;
		}
	}

	/**
	 * Requests the seller's coupons of type "1" for the logged-in user; the code 7 handler only
	 * reads whether the list is non-empty.
	 */
	private void getCouponListActivity() {
		BaseRequest request = new BaseRequest(true, this);
		request.put("code", ctrler.sp.getString(
				"code"));
		request.put("type", "1");
		request.put("sid", seller_id+"");
		sendGetHttpC(ServerAddress.getAds("/seller/getcouponlist.html"),
				request, new BaseJsonParseable(), 7);
	}

    /**
     * Calls the same seller endpoint as initDate, but the code 8 handler reads only the logo.
     */
    private void loadLogoBySellerId() {
        BaseRequest request = new BaseRequest(true, this);
        request.put("sid", seller_id);
        sendGetHttpC(ServerAddress.getAds("/seller/getSeller.html"), request, new BaseJsonParseable(),
                8);
    }

	/**
	 * Recalculates after returning from payment. onActivityResult clears couponBean just before
	 * calling it, so in that call only the no-coupon branches run. Payable is set from the total
	 * first, and the reduction labels are updated afterwards.
	 */
	public void backbuy() {
          double duobe = StringTool.getDoublic(amountEt.getText().toString().trim());
          double yue = StringTool.getDoublic(balance);

         if(bargainBean!=null){
             duobe = StringTool.getDoublic(amount)+StringTool.getDoublic(bargainBean.getPreferential_price());
         }
             // Nothing is recalculated for a zero or negative total, so the labels keep their
             // previous values.
             if(duobe>0){
                 if(!isVip&&isOpenYe&&yue>0) {
                     if(couponBean==null){
                         if(yue>=duobe){
                             pay_fanli = duobe+"";
                             amount_payTv.setText("￥0");
                             double amountMoney = StringTool.getDoublic(amountEt.getText().toString().trim());
                         }else{
                             pay_fanli = balance;
                             amount_payTv.setText("￥"+ StringTool.roundDouble(duobe-yue));
                         }
                     }else{
                         if(isOpenYe&&yue>0) {
                             pay_fanli = balance;
                             if(StringTool.getDoublic(couponBean.getDenomination())+yue>=duobe) {
                                 amount_payTv.setText("￥0");
                             }else{
                                 double payment = StringTool.roundDouble(duobe-(StringTool.getDoublic(couponBean.getDenomination())+yue));
                                 amount_payTv.setText("￥"+payment);
                             }
                         }
                     }
                     open_yeIv.setBackgroundResource(R.drawable.options_picture_open);
                 }else{
                     open_yeIv.setBackgroundResource(R.drawable.options_picture_close);
                     if(couponBean!=null){
                         pay_fanli = "0";
                         if(StringTool.getDoublic(couponBean.getDenomination())>=duobe){
                             amount_payTv.setText("￥0");
                             double amountMoney = StringTool.getDoublic(amountEt.getText().toString().trim());
                         }else{
                             double amo = duobe-StringTool.getDoublic(couponBean.getDenomination());
                             amo = amo>=0?amo:0;
                             amo= StringTool.roundDouble(amo);
                             amount_payTv.setText("￥"+amo);
                             double amountMoney = StringTool.getDoublic(amountEt.getText().toString().trim());
                         }
                     }else{
                         if(duobe>0) {
                             amount_payTv.setText("￥"+StringTool.roundDouble(duobe));
                             double amountMoney = StringTool.getDoublic(amountEt.getText().toString().trim());
                         }
                     }
                 }

				 // The reduction and points labels are refreshed after the payable label, using
				 // the same shop-coupon rule as the other recalculations.
				 if(!tvSubtractionMoney.isShown())
		             tvSubtractionMoney.setVisibility(View.VISIBLE);
		         tvSubtractionTitle.setText("立减");
		
		         double subPartMoney = 0;
		         if (couponBean!=null && couponBean.isShopCoupon()) {
		             subPartMoney = duobe - StringTool.getDoublic(couponBean.getDenomination());
		         }else{
		             subPartMoney = duobe;
		         }
		         double subtraction = StringTool.roundDouble(reduction * subPartMoney);
		         if (subtraction<=0) {
		             subtraction = 0;
		         }
		         tvSubtractionMoney.setText("￥"+subtraction);
		
		         amount_tv.setText(StringTool.roundDouble((duobe-subtraction))+"积分");
		         duobe = duobe-subtraction;
         }
		
	}
	
}
