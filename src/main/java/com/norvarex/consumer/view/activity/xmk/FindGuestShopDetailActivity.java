/*
 * Shows the detail screen for one signed seller and lets the user act on it by its status.
 * onCreate binds the views, creates the presenter and both list adapters, then asks the presenter
 * for the seller id taken from the launching intent. The presenter answers through
 * initData(ResponseParseBean), which fills the text fields, lays the screen out for the numeric
 * status and fills the points and image lists. That status is stored and later decides what the
 * invite button does in onClick: share, open the edit screen, or dial. EventBus registration spans
 * onCreate to onDestroy, so an update event posted elsewhere re-requests the same seller and
 * redraws the screen.
 */
package com.norvarex.consumer.view.activity.xmk;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvarex.consumer.R;
import com.norvarex.consumer.model.adapter.FindGuestShopImageAdapter;
import com.norvarex.consumer.model.adapter.FindGuestShopMaterialAdapter;
import com.norvarex.consumer.model.adapter.FindGuestShopPointsAdapter;
import com.norvarex.consumer.model.utils.SoftInputUtils;
import com.norvarex.consumer.view.activity.xmk.presenters.FindGuestShopDetailPresenter;
import com.norvarex.consumer.view.activity.xmk.presenters.impl.FindGuestShopDetailPresenterImpl;
import com.norvarex.consumer.view.activity.xmk.viewmodel.FindGuestShopDetailViewModel;
import com.norvarex.consumer.view.activity.xmk.viewmodel.FindGuestShopDetailViewModel.Sellerpic;
import com.norvarex.consumer.view.activity.xmk.views.FindGuestShopDetailView;
import com.norvarex.consumer.view.base.BaseActivity;
import com.norvarex.consumer.view.base.EventType;
import com.norvarex.consumer.view.widget.CustomShareBoard;
import com.norvarex.consumer.view.widget.TwoWayView;
import com.norvarex.consumer.xmk.base.adapter.Group;
import com.norvarex.consumer.xmk.base.net.ResponseParseBean;
import com.norvarex.consumer.xmk.utils.NumberUtils;
import com.norvarex.consumer.xmk.utils.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * @title 找客户详情
 */
public class FindGuestShopDetailActivity extends BaseActivity implements
		OnClickListener, FindGuestShopDetailView {

	private ImageView fg_shop_de_iv;

	private TextView fg_shop_de_name;

	private TextView fg_shop_de_signtime;

	private TextView fg_shop_de_signexpiry;

	private TextView fg_shop_de_signehint;

	private ImageView fg_shop_de_signstate_iv;

	private TextView fg_shop_de_discount;

	private LinearLayout fg_shop_de_stream_li;

	private TextView fg_shop_de_stream_all;

	private TextView fg_shop_de_stream_t;

	private TextView fg_shop_de_location;

	private TextView fg_shop_de_consume;

	private TextView fg_shop_de_time;

	private TextView fg_shop_de_mphone;

	private TextView fg_shop_de_mphone_call;

	private TextView fg_shop_de_sphone;

	private TextView fg_shop_de_sphone_call;

	private TwoWayView fg_shop_de_points_twv;

	private TextView fg_shop_de_material_bt;

	private TwoWayView fg_shop_de_image_twv;

	private TextView fg_shop_de_invite;

	private FindGuestShopPointsAdapter findGuestShopPointsAdapter;

	private FindGuestShopImageAdapter findGuestShopImageAdapter;

	private TextView fg_shop_de_points_no;

	private RelativeLayout fg_shop_de_material_re;

	private View fg_shop_de_stream_bt;

	private View fg_shop_de_image_top;

	private TextView fg_shop_de_image_no;

	private TextView fg_shop_de_material_tv;

	/**
	 * Created in initView, so initData(), onResume and onDestroy all rely on initView having run
	 * first.
	 */
	private FindGuestShopDetailPresenter findGuestShopDetailPresenter;

	/**
	 * Stays null until the first response arrives; onClick reads its share, seller id and edit
	 * data from here.
	 */
	private FindGuestShopDetailViewModel findGuestShopDetailViewModel;

	private FindGuestShopMaterialAdapter findGuestShopMaterialAdapter;
	
	/**
	 * Message that onEventMainThread compares against to decide whether to reload this seller.
	 */
	public static final String TAG_GUEST_SHOPDETAIL_UPDATE="tag_guest_shopdetail_update";
	
	/**
	 * @Fields status: 店铺状态
	 */
	private int status=0;
	
	/**
	 * Kept after initData so that an update event can re-request the same seller.
	 */
	private int sellerid=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setIsRightS(false);
		setContentView(R.layout.findguest_activity_shopdetail);
		// Registration is undone in onDestroy; without that the bus would keep delivering events
		// to a finished activity.
		EventBus.getDefault().register(this);
		// initView must come first because it creates the presenter and adapters that initData and
		// the response callback use.
		initView();
		initData();
		initListener();
		setHeadLeftButton(R.drawable.fg_shop_top_back, new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closes the soft keyboard before finishing, so it does not stay on screen over
				// the previous activity.
				SoftInputUtils.closeSoftInput(FindGuestShopDetailActivity.this);
				finish();
			}
		}, 20, 5, 20, 5);
		setHeadBackg(R.color.btm);
	}

	@Override
	protected void onResume() {
		super.onResume();
		findGuestShopDetailPresenter.onResume();
	}

	@Override
	protected void onDestroy() {
		// Unregisters before the presenter is destroyed, so no reload can be started from an event
		// while teardown runs.
		EventBus.getDefault().unregister(this);
		findGuestShopDetailPresenter.onDestroy();
		super.onDestroy();
	}

	private void initView() {
		fg_shop_de_iv = (ImageView) findViewById(R.id.fg_shop_de_iv);
		fg_shop_de_name = (TextView) findViewById(R.id.fg_shop_de_name);
		fg_shop_de_signtime = (TextView) findViewById(R.id.fg_shop_de_signtime);
		fg_shop_de_signexpiry = (TextView) findViewById(R.id.fg_shop_de_signexpiry);
		fg_shop_de_signehint = (TextView) findViewById(R.id.fg_shop_de_signehint);
		fg_shop_de_signstate_iv = (ImageView) findViewById(R.id.fg_shop_de_signstate_iv);
		fg_shop_de_discount = (TextView) findViewById(R.id.fg_shop_de_discount);
		fg_shop_de_stream_li = (LinearLayout) findViewById(R.id.fg_shop_de_stream_li);
		fg_shop_de_stream_all = (TextView) findViewById(R.id.fg_shop_de_stream_all);
		fg_shop_de_stream_t = (TextView) findViewById(R.id.fg_shop_de_stream_t);
		fg_shop_de_location = (TextView) findViewById(R.id.fg_shop_de_location);
		fg_shop_de_consume = (TextView) findViewById(R.id.fg_shop_de_consume);
		fg_shop_de_time = (TextView) findViewById(R.id.fg_shop_de_time);
		fg_shop_de_mphone = (TextView) findViewById(R.id.fg_shop_de_mphone);
		fg_shop_de_mphone_call = (TextView) findViewById(R.id.fg_shop_de_mphone_call);
		fg_shop_de_sphone = (TextView) findViewById(R.id.fg_shop_de_sphone);
		fg_shop_de_sphone_call = (TextView) findViewById(R.id.fg_shop_de_sphone_call);
		fg_shop_de_points_twv = (TwoWayView) findViewById(R.id.fg_shop_de_points_twv);
		fg_shop_de_material_bt = (TextView) findViewById(R.id.fg_shop_de_material_bt);
		fg_shop_de_image_twv = (TwoWayView) findViewById(R.id.fg_shop_de_image_twv);
		fg_shop_de_invite = (TextView) findViewById(R.id.fg_shop_de_invite);
		// The adapters are attached once here; later responses only replace their groups through
		// setGroup.
		findGuestShopPointsAdapter = new FindGuestShopPointsAdapter(this);
		findGuestShopImageAdapter = new FindGuestShopImageAdapter(this);
		fg_shop_de_points_twv.setAdapter(findGuestShopPointsAdapter);
		fg_shop_de_image_twv.setAdapter(findGuestShopImageAdapter);
		fg_shop_de_points_no = (TextView) findViewById(R.id.fg_shop_de_points_no);
		fg_shop_de_material_re = (RelativeLayout) findViewById(R.id.fg_shop_de_material_re);
		// Clears focus and makes both horizontal lists non-focusable so they cannot take focus.
		fg_shop_de_points_twv.clearFocus();
		fg_shop_de_points_twv.setFocusable(false);
		fg_shop_de_image_twv.clearFocus();
		fg_shop_de_image_twv.setFocusable(false);
		// The activity passes itself as the view, so the presenter's results come back through
		// initData and putSuccess.
		findGuestShopDetailPresenter = new FindGuestShopDetailPresenterImpl(
				this);
		fg_shop_de_stream_bt = findViewById(R.id.fg_shop_de_stream_bt);
		fg_shop_de_image_top = findViewById(R.id.fg_shop_de_image_top);
		fg_shop_de_image_no = (TextView) findViewById(R.id.fg_shop_de_image_no);
		fg_shop_de_material_tv = (TextView) findViewById(R.id.fg_shop_de_material_tv);
	}

	private void initListener() {
		fg_shop_de_mphone_call.setOnClickListener(this);
		fg_shop_de_sphone_call.setOnClickListener(this);
		fg_shop_de_material_bt.setOnClickListener(this);
		fg_shop_de_invite.setOnClickListener(this);
		fg_shop_de_material_tv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fg_shop_de_mphone_call:
			// initData writes this field as "fullname:phoneid", so the part after the first colon
			// is the number. For example "name:5551234" splits into ["name","5551234"] and dials
			// 5551234. Text without a colon, or with nothing after it, gives a single element and
			// nothing is dialed.
			String[] phone = fg_shop_de_mphone.getText().toString().split(":");
			if (phone != null) {
				if (phone.length > 1) {
					callphone(phone[1]);
				}
			}
			break;
		case R.id.fg_shop_de_sphone_call:
			String tel = fg_shop_de_sphone.getText().toString();
			// A blank or whitespace-only shop telephone is not dialed.
			if (!StringUtils.isTrimEmpty(tel)) {
				callphone(tel);
			}
			break;
		case R.id.fg_shop_de_material_bt:
			callphone("400-123-4567");
			break;
		case R.id.fg_shop_de_invite:// 点击的时候
			// The status values match the layouts set in initData. 3 shares the shop, 0 and 4 open
			// the edit screen, and 2 dials the fixed number. Status 1 disables this button in
			// initData, so it has no branch here.
			if (status == 3) {
				String url = findGuestShopDetailViewModel.getShareurl();
				String title = findGuestShopDetailViewModel.getSharetitle();
				String content = findGuestShopDetailViewModel.getSharetext();
				String shareimg = findGuestShopDetailViewModel.getShareimg();

				CustomShareBoard shareBoard = new CustomShareBoard(this, "",
						content, title, url, shareimg, null, true);

				// The share board is anchored to the window's decor view and shown along the
				// bottom edge.
				shareBoard.showAtLocation(this.getWindow().getDecorView(),
						Gravity.BOTTOM, 0, 0);
			} else if (status == 4 || status == 0) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("findGuestShopDetailViewModel",
						findGuestShopDetailViewModel);
				ctrler.jumpToActivity(FindGuestShopEditActivity.class, bundle, false);
			} else if (status == 2) {// "不通过"
				callphone("400-123-4567");
			}
			break;
		case R.id.fg_shop_de_material_tv:
			// The material chooser receives the seller id as the string held in the view model,
			// not the int field sellerid.
			Bundle bundle = new Bundle();
			bundle.putString("sellerid", findGuestShopDetailViewModel.getSellerid());
			ctrler.jumpToActivity(FindGuestMaterialChooseActivity.class,
					bundle, false);
			break;
		default:
			break;
		}
	}

	private void callphone(String phone) {
		// ACTION_DIAL only opens the dialer with the number filled in. The user must still press
		// call, so no call permission is involved.
		Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+phone));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	private void initData() {
		// The loading dialog opened here is closed at the end of the response callback
		// initData(ResponseParseBean).
		setLoadDialog();
		Bundle b = getIntent().getExtras();
		// Falls back to seller id 1 when the intent carries no "sellerid" extra.
		sellerid = b.getInt("sellerid", 1);
		findGuestShopDetailPresenter.getFindGuestShopDetail(sellerid);
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void initData(
			ResponseParseBean<FindGuestShopDetailViewModel> responseParseBean) {
		// When the response has no entity, nothing is redrawn and only the loading dialog is
		// closed.
		findGuestShopDetailViewModel = responseParseBean.entity;
		if (findGuestShopDetailViewModel != null) {
			ImageViewLoader(findGuestShopDetailViewModel.getCover(),
					fg_shop_de_iv, R.drawable.newload);
			fg_shop_de_name.setText(findGuestShopDetailViewModel
					.getSellername());
			fg_shop_de_signtime.setText("签约时间："
					+ findGuestShopDetailViewModel.getSigndate());
			fg_shop_de_signexpiry.setText("签约有效期："
					+ findGuestShopDetailViewModel.getSvalidity() + "-"
					+ findGuestShopDetailViewModel.getEvalidity());
			// The discount string is a fraction scaled by ten. For example " 0.85 " is trimmed to
			// 0.85, multiplied to 8.5, formatted by NumberUtils.parseDouble, then shown before the
			// 折 suffix.
			fg_shop_de_discount.setText("签约折扣："
					+ NumberUtils.parseDouble((Double.parseDouble(findGuestShopDetailViewModel.getAgio()
							.trim()) * 10)) + "折");
			// Stored so that onClick can choose the invite button's action later.
			status = findGuestShopDetailViewModel.getStatus();
			String issendmt=findGuestShopDetailViewModel.getIssendmt();
			// With "0" the text view shows the server's button name and the button shows a fixed
			// hint. With "1" the text view is hidden and the button carries the server's button
			// name. Any other value leaves both as the layout defines them.
			if (issendmt.equals("0")) {
				fg_shop_de_material_tv.setText(findGuestShopDetailViewModel
						.getButtonname());
				fg_shop_de_material_bt.setText("拨打客服电话查询物料进度");
				fg_shop_de_material_bt.setVisibility(View.VISIBLE);
			} else if (issendmt.equals("1")) {
				fg_shop_de_material_tv.setVisibility(View.GONE);
				fg_shop_de_material_bt
						.setText(findGuestShopDetailViewModel.getButtonname());
				fg_shop_de_material_bt.setVisibility(View.VISIBLE);
			}
			switch (status) {
			case 0:
				// Statuses 0 and 4 build the same layout and differ only in the status icon.
				setStatus("等待提交资料：", R.drawable.index_setting,
						R.drawable.fg_shop_de_waiting);
				fg_shop_de_invite.setText("点击编辑信息补充资料并审核");
				fg_shop_de_material_re.setVisibility(View.GONE);
				fg_shop_de_stream_bt.setVisibility(View.GONE);
				fg_shop_de_image_top.setVisibility(View.GONE);
				break;
			case 1:// 审核状态：物料部署
				// The invite button is greyed out and disabled here, so the user cannot act on it
				// in this state.
				setStatus("审核状态：物料部署", R.drawable.fg_shop_ing,
						R.drawable.fg_shop_de_ing);
				fg_shop_de_invite.setText("资料审核中");
				fg_shop_de_invite.setTextColor(getResources().getColor(
						R.color.color_6));
				fg_shop_de_invite.setBackgroundColor(getResources().getColor(
						R.color.color_bg));
				fg_shop_de_invite.setClickable(false);
				fg_shop_de_invite.setEnabled(false);
				fg_shop_de_material_re.setVisibility(View.VISIBLE);
				fg_shop_de_stream_bt.setVisibility(View.GONE);
				break;
			case 2:
				// The rejection reason comes from the launching intent, not the response, and
				// defaults to "不通过" when it is absent.
				Bundle b = getIntent().getExtras();
				String reason = b.getString("reason", "不通过");
				setStatus("原因：" + reason, R.drawable.fg_shop_fail,
						R.drawable.fg_shop_de_fail);
				fg_shop_de_invite.setText("遇到审核问题，请拨打客服电话400-123-4567");
				fg_shop_de_material_re.setVisibility(View.GONE);
				fg_shop_de_stream_bt.setVisibility(View.GONE);
				fg_shop_de_image_top.setVisibility(View.GONE);
				break;
			case 3:
				// The success layout does not call setStatus. It does the opposite: it shows the
				// flow row and expiry and hides the hint.
				fg_shop_de_signstate_iv
						.setImageResource(R.drawable.fg_shop_success);
				fg_shop_de_stream_li.setVisibility(View.VISIBLE);
				fg_shop_de_signexpiry.setVisibility(View.VISIBLE);
				fg_shop_de_signehint.setVisibility(View.GONE);
				String totalflow = findGuestShopDetailViewModel.getTotalflow();
				// A blank total or monthly flow is shown as 0 rather than as an empty amount.
				if (StringUtils.isTrimEmpty(totalflow)) {
					totalflow = "0";
				}
				fg_shop_de_stream_all.setText("总流水：" + totalflow + "元");
				String mouthflow = findGuestShopDetailViewModel.getMouthflow();
				if (StringUtils.isTrimEmpty(mouthflow)) {
					mouthflow = "0";
				}
				fg_shop_de_stream_t.setText("本月流水：" + mouthflow + "元");
				fg_shop_de_invite.setText("邀请好友来消费");
				fg_shop_de_material_re.setVisibility(View.VISIBLE);
				break;
			case 4:
				setStatus("等待提交资料：", R.drawable.fg_shop_waiting,
						R.drawable.fg_shop_de_waiting);
				fg_shop_de_invite.setText("点击编辑信息补充资料并审核");
				fg_shop_de_material_re.setVisibility(View.GONE);
				fg_shop_de_stream_bt.setVisibility(View.GONE);
				fg_shop_de_image_top.setVisibility(View.GONE);
				break;
			default:
				break;
			}
			// Only statuses 2 and 3 get the header edit button; statuses 0 and 4 reach the same
			// edit screen through the invite button.
			if (status == 2 || status == 3) {
				setHeadRightButton(R.drawable.fg_shop_top_edit,
						new OnClickListener() {
							@Override
							public void onClick(View v) {
								Bundle bundle = new Bundle();
								//把"商家详情"传过去
								bundle.putSerializable(
										"findGuestShopDetailViewModel",
										findGuestShopDetailViewModel);
								ctrler.jumpToActivity(FindGuestShopEditActivity.class,
										bundle,false);
							}
						}, 20);
			}
			// The address parts are joined with no separator between them.
			fg_shop_de_location.setText(findGuestShopDetailViewModel
					.getProvince()
					+ findGuestShopDetailViewModel.getCity()
					+ findGuestShopDetailViewModel.getArea()
					+ findGuestShopDetailViewModel.getAddress());
			fg_shop_de_consume.setText(findGuestShopDetailViewModel
					.getConsume() + "元");
			fg_shop_de_time.setText(findGuestShopDetailViewModel.getSdate());
			// Writes the "fullname:phoneid" format that onClick splits on the colon before
			// dialing.
			fg_shop_de_mphone.setText(findGuestShopDetailViewModel.getFullname()
					+ ":" + findGuestShopDetailViewModel.getPhoneid());
			fg_shop_de_sphone.setText(findGuestShopDetailViewModel.getTel());

			// Collects the non-blank document URLs in a fixed order: the three identity images,
			// then the two license images, then the logo.
			ArrayList<String> urls = new ArrayList<String>();

			if (!StringUtils.isTrimEmpty(findGuestShopDetailViewModel
					.getIdentityfurl())) {
				urls.add(findGuestShopDetailViewModel.getIdentityfurl());
			}
			if (!StringUtils.isTrimEmpty(findGuestShopDetailViewModel
					.getIdentitynurl())) {
				urls.add(findGuestShopDetailViewModel.getIdentitynurl());
			}
			if (!StringUtils.isTrimEmpty(findGuestShopDetailViewModel
					.getIdentityzurl())) {
				urls.add(findGuestShopDetailViewModel.getIdentityzurl());
			}
			if (!StringUtils.isTrimEmpty(findGuestShopDetailViewModel
					.getLicensefurl())) {
				urls.add(findGuestShopDetailViewModel.getLicensefurl());
			}
			if (!StringUtils.isTrimEmpty(findGuestShopDetailViewModel
					.getLicenseurl())) {
				urls.add(findGuestShopDetailViewModel.getLicenseurl());
			}
			if (!StringUtils.isTrimEmpty(findGuestShopDetailViewModel
					.getLogo())) {
				urls.add(findGuestShopDetailViewModel.getLogo());
			}

			// The shop's own pictures come first, and each collected URL is wrapped in a new
			// Sellerpic and appended. For example, 2 shop pictures plus 3 non-blank URLs give 5
			// images.
			Group<Sellerpic> sellerpics = new Group<>();
			sellerpics.addAll(findGuestShopDetailViewModel.getSellerpics());

			for (String string : urls) {
				FindGuestShopDetailViewModel.Sellerpic sellerpic = new Sellerpic();
				sellerpic.setUrl(string);
				sellerpics.add(sellerpic);
			}

			// A null points list leaves the view as it is. An empty list hides it and shows the
			// "no points" text instead.
			if (findGuestShopDetailViewModel.getCoinspics() != null) {
				if (findGuestShopDetailViewModel.getCoinspics().size() < 1) {
					fg_shop_de_points_twv.setVisibility(View.GONE);
					fg_shop_de_points_no.setVisibility(View.VISIBLE);
				} else {
					findGuestShopPointsAdapter.setGroup(findGuestShopDetailViewModel.getCoinspics());
				}
			}

			// An empty combined image list shows the "no images" text and leaves the adapter
			// unchanged.
			if (sellerpics.size() < 1) {
				fg_shop_de_image_no.setVisibility(View.VISIBLE);
			} else {
				findGuestShopImageAdapter.setGroup(sellerpics);
			}
		}
		// Runs whether or not an entity was present, so the dialog from initData() is always
		// closed here.
		closeLoadDialog();
	}

	/**
	 * Layout shared by the non-success statuses. It hides the flow row and the expiry, then shows
	 * the hint with the given left icon and text, while image sets the status icon.
	 */
	private void setStatus(String text, int image, int draw) {
		fg_shop_de_signstate_iv.setImageResource(image);
		fg_shop_de_stream_li.setVisibility(View.GONE);
		fg_shop_de_signexpiry.setVisibility(View.GONE);
		fg_shop_de_signehint.setVisibility(View.VISIBLE);
		fg_shop_de_signehint.setCompoundDrawablesWithIntrinsicBounds(
				getResources().getDrawable(draw), null, null, null);
		fg_shop_de_signehint.setText(text);
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void putSuccess() {
		// Disables the material button and restyles it with a grey text and background, so it
		// cannot be pressed again after the presenter reports success.
		fg_shop_de_material_bt.setClickable(false);
		fg_shop_de_material_bt.setEnabled(false);
		fg_shop_de_material_bt.setTextColor(getResources().getColor(R.color.color_9));
		fg_shop_de_material_bt
				.setBackgroundResource(R.drawable.bg_findguest_shopde_sendun);
	}
	/**
	 * EventBus calls a method with this name on the main thread, so the reload below can update
	 * views directly. A matching message re-requests the stored seller, and the response goes
	 * through initData again.
	 */
	public void onEventMainThread(EventType event){
		if(event.getMsg().equals(TAG_GUEST_SHOPDETAIL_UPDATE)){
			findGuestShopDetailPresenter.getFindGuestShopDetail(sellerid);
		}
	}
}
