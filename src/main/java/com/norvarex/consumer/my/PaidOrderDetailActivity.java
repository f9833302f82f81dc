/*
 * Shows one paid order's details and turns taps into presenter calls. onCreate binds the views,
 * builds a PaidOrderDetailPresenterImpl around this activity, hands it the intent extras and then
 * wires the click listeners. Because the activity implements PaidOrderDetailView and passes itself
 * to the presenter, update, toBusinessDetailActivity, applyRefund, cancelRefund and toGuagua are
 * the hooks through which the presenter can fill the screen, navigate or open the refund dialogs.
 * The one piece of state held here besides the views is the QR code bitmap, which is rebuilt on
 * each update and released in onDestroy. onResume and onDestroy are forwarded to the presenter.
 */
package com.norvarex.consumer.my;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.norvarex.consumer.Controller.system.XmnConsumerApplication;
import com.norvarex.consumer.R;
import com.norvarex.consumer.model.utils.CircleImageView;
import com.norvarex.consumer.my.presenter.PaidOrderDetailPresenter;
import com.norvarex.consumer.my.presenter.impl.PaidOrderDetailPresenterImpl;
import com.norvarex.consumer.my.view.PaidOrderDetailView;
import com.norvarex.consumer.my.viewmodel.PaidOrderDetailViewModel;
import com.norvarex.consumer.view.activity.AgreementWebViewActivity;
import com.norvarex.consumer.view.activity.BusinessDetailActivity;
import com.norvarex.consumer.view.base.BaseActivity;
import com.norvarex.consumer.view.widget.DialogUtil;
import com.norvarex.consumer.view.widget.TopNavBar;
import com.norvarex.consumer.xmk.base.imageloder.ImageLoaderFactory;
import com.norvarex.consumer.xmk.utils.NumberUtils;
import com.norvarex.consumer.xmk.utils.StringUtils;
import com.norvarex.consumer.zxing.QRFactory;

public class PaidOrderDetailActivity extends BaseActivity implements PaidOrderDetailView {
	private TopNavBar mTopBar;
	private LinearLayout mSellerInfoLayout;
	private CircleImageView mHeadIV;
	private TextView mNameTV;
	private ImageView mQrCodeIV;
	private TextView mConsumeCodeTV;
	private TextView mStatusTV;
	private TextView mIntegeralGiveTV;
	private TextView mHandleBtn;
	private TextView mTotalAmountTV;
	private TextView mRealPayTV;
	private LinearLayout mDiscountAmountLayout;
	private TextView mDiscountAmountTV;
	private LinearLayout mCouponAmountLayout;
	private TextView mCouponAmountTV;
	private TextView mOrderNoTV;
	private TextView mTimeTV;
	private TextView mGuaguaTV;

	/**
	 * Created in initView and used by initData, every click listener and the lifecycle callbacks,
	 * so initView must run before any of them.
	 */
	private PaidOrderDetailPresenter mPaidOrderDetailPresenter;

	/**
	 * Holds the last QR bitmap made by update; it is recycled before each new one is generated and
	 * again in onDestroy.
	 */
	private Bitmap mQrCodeBitmap = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setIsRightS(false);
		setContentView(R.layout.activity_paid_order_detail);
		// Order matters: initData and initListener both dereference views and the presenter that
		// initView assigns.
		initView();
		initData();
		initListener();
	}

	private void initView() {
		mTopBar = (TopNavBar) findViewById(R.id.top_bar);
		mSellerInfoLayout = (LinearLayout) findViewById(R.id.seller_info_layout);
		mHeadIV = (CircleImageView) findViewById(R.id.head_iv);
		mNameTV = (TextView) findViewById(R.id.name_tv);
		mQrCodeIV = (ImageView) findViewById(R.id.qr_code_iv);
		mConsumeCodeTV = (TextView) findViewById(R.id.code_tv);
		mStatusTV = (TextView) findViewById(R.id.status_tv);
		mIntegeralGiveTV = (TextView) findViewById(R.id.integeral_give_tv);
		mHandleBtn = (TextView) findViewById(R.id.handle_btn);
		mTotalAmountTV = (TextView) findViewById(R.id.total_amount_tv);
		mRealPayTV = (TextView) findViewById(R.id.real_pay_tv);
		mDiscountAmountLayout = (LinearLayout) findViewById(R.id.discount_amount_layout);
		mDiscountAmountTV = (TextView) findViewById(R.id.discount_amount_tv);
		mCouponAmountLayout = (LinearLayout) findViewById(R.id.coupon_amount_layout);
		mCouponAmountTV = (TextView) findViewById(R.id.coupon_amount_tv);
		mOrderNoTV = (TextView) findViewById(R.id.order_no_tv);
		mTimeTV = (TextView) findViewById(R.id.time_tv);
		mGuaguaTV = (TextView) findViewById(R.id.guagua_tv);

		mPaidOrderDetailPresenter = new PaidOrderDetailPresenterImpl(this);
	}

	private void initData() {
		mTopBar.setTitleText("订单详情");

		Bundle bundle = getIntent().getExtras();
		// When the activity is started with no extras, a bundle holding only a fixed "num" value
		// is passed instead, so the presenter never receives null.
		if (null == bundle) {
			bundle = new Bundle();
			bundle.putString("num", "160702000006");
		}

		mPaidOrderDetailPresenter.initData(bundle);
	}

	private void initListener() {
		mSellerInfoLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mPaidOrderDetailPresenter.sellerInfoClick();
			}
		});

		mHandleBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mPaidOrderDetailPresenter.handleBtnClick();
			}
		});

		mGuaguaTV.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mPaidOrderDetailPresenter.guaguaClick();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		mPaidOrderDetailPresenter.onResume();
	}

	@Override
	protected void onDestroy() {
		// The presenter is torn down first, then the bitmap is freed, and super.onDestroy runs
		// last.
		mPaidOrderDetailPresenter.onDestroy();

		// The isRecycled check stops a second recycle when update already recycled this bitmap and
		// did not replace it.
		if (null != mQrCodeBitmap && !mQrCodeBitmap.isRecycled()) {
			mQrCodeBitmap.recycle();
			mQrCodeBitmap = null;
		}

		super.onDestroy();
	}

	@Override
	public void update(PaidOrderDetailViewModel viewModel) {
		ImageLoaderFactory.getInstance().getImageLoader().loadIntoCircle(this, viewModel.getHeaderUrl(), mHeadIV);
		mNameTV.setText(viewModel.getSellerName());

		// Frees the previous QR bitmap before a new one can take its place, so repeated updates do
		// not build up bitmaps.
		if (null != mQrCodeBitmap && !mQrCodeBitmap.isRecycled()) {
			mQrCodeBitmap.recycle();
		}

		// The QR image is shown only when the view model allows it and the consume code is not
		// blank after trimming; otherwise the image view is removed from the layout.
		if (viewModel.isShowQrCode() && !StringUtils.isTrimEmpty(viewModel.getConsumeCode())) {
			mQrCodeIV.setVisibility(View.VISIBLE);

			try {
				mQrCodeBitmap = QRFactory.createCommQRCode(viewModel.getConsumeCode(), 100);
				mQrCodeIV.setImageBitmap(mQrCodeBitmap);
				mQrCodeIV.setBackgroundColor(Color.TRANSPARENT);
			} catch (WriterException e) {
				e.printStackTrace();
			}
		} else {
			mQrCodeIV.setVisibility(View.GONE);
		}

		// A blank code leaves whatever text the view already had.
		if (!StringUtils.isTrimEmpty(viewModel.getConsumeCode())) {
			mConsumeCodeTV.setText(viewModel.getConsumeCode());
		}

		// Only status values 1 and 2 have a label; any other value hides the status view.
		switch (viewModel.getCodeStatus()) {
		case 1:
			mStatusTV.setVisibility(View.VISIBLE);
			mStatusTV.setText("已验证");
			break;
		case 2:
			mStatusTV.setVisibility(View.VISIBLE);
			mStatusTV.setText("待验证");
			break;
		default:
			mStatusTV.setVisibility(View.GONE);
			break;
		}

		// Zero or negative points hide the line. A positive value is formatted by
		// NumberUtils.parseDouble and placed between the fixed prefix and suffix.
		if (viewModel.getIntegeralGive() > 0) {
			mIntegeralGiveTV.setVisibility(View.VISIBLE);
			mIntegeralGiveTV.setText("已赠" + NumberUtils.parseDouble(viewModel.getIntegeralGive()) + "积分");
		} else {
			mIntegeralGiveTV.setVisibility(View.GONE);
		}

		switch (viewModel.getRefundStatus()) {
		case 1:// 还可以申请退款
			mHandleBtn.setVisibility(View.VISIBLE);
			mHandleBtn.setText("申请退款");
			break;
		case 2:// 退款处理中
			mHandleBtn.setVisibility(View.VISIBLE);
			mHandleBtn.setText("取消退款");
			break;
		// INVISIBLE rather than GONE keeps the button's space in the layout when no refund action
		// applies.
		default:
			mHandleBtn.setVisibility(View.INVISIBLE);
			break;
		}

		mTotalAmountTV.setText("¥" + NumberUtils.parseDouble(viewModel.getTotalAmount()));

		mRealPayTV.setText("¥" + NumberUtils.parseDouble(viewModel.getRealPay()));

		// Discount and coupon rows appear only for positive amounts and are shown as a negative
		// "-¥" figure. A zero amount removes the whole row.
		if (viewModel.getDiscountAmount() > 0) {
			mDiscountAmountLayout.setVisibility(View.VISIBLE);
			mDiscountAmountTV.setText("-¥" + NumberUtils.parseDouble(viewModel.getDiscountAmount()));
		} else {
			mDiscountAmountLayout.setVisibility(View.GONE);
		}

		if (viewModel.getCouponAmount() > 0) {
			mCouponAmountLayout.setVisibility(View.VISIBLE);
			mCouponAmountTV.setText("-¥" + NumberUtils.parseDouble(viewModel.getCouponAmount()));
		} else {
			mCouponAmountLayout.setVisibility(View.GONE);
		}

		mOrderNoTV.setText("订单编号：" + viewModel.getOrderId());

		mTimeTV.setText(viewModel.getOrderTime());

		// The entry behind guaguaClick is visible only when the view model supplies non-blank text
		// for it.
		if (!StringUtils.isTrimEmpty(viewModel.getGuaguaText())) {
			mGuaguaTV.setVisibility(View.VISIBLE);
			mGuaguaTV.setText(viewModel.getGuaguaText());
		} else {
			mGuaguaTV.setVisibility(View.GONE);
		}
	}

	@Override
	public void toBusinessDetailActivity(String sellerId) {
		Intent intent = new Intent(this, BusinessDetailActivity.class);
		intent.putExtra("seller_id", sellerId);
		startActivity(intent);
	}

	@Override
	public void applyRefund() {
		// Confirmation dialog: the confirm listener calls ensureRefund and then closes the dialog,
		// while the other button only closes it.
		final DialogUtil dialogU = new DialogUtil();
		dialogU.showApplyRefund(R.drawable.od_refund, "申请退款", "申请退款的時候商家收到退款处理信息确认退款与申诉", "残忍退款", "放弃申请",
				PaidOrderDetailActivity.this, new OnClickListener() {

					@Override
					public void onClick(View v) {
						mPaidOrderDetailPresenter.ensureRefund();
						dialogU.shutdownDialog();
					}
				}, new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialogU.shutdownDialog();
					}
				}, "3");
	}

	@SuppressWarnings("deprecation")
	@Override
	public void cancelRefund() {
		// Builds a dialog from the refund-reason layout that can be dismissed by touching outside
		// it or by pressing back.
		View view = LayoutInflater.from(this).inflate(R.layout.order_refund_reason, null);
		final Dialog dialog = new Dialog(this, R.style.dialog);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		dialog.setContentView(view);
		dialog.show();
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// The width is 90% of the stored screen width, truncated, e.g. 1080 * 0.9 = 972.0 gives
		// 972 px; it is applied after show().
		lp.width = (int)(XmnConsumerApplication.screen_width * 0.9);
		dialog.getWindow().setAttributes(lp);

		Button od_qx_close = (Button) view.findViewById(R.id.od_qx_close);
		od_qx_close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Hides the soft keyboard for the tapped view's window before closing, so the
				// keyboard does not stay up after the dialog is gone.
				InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				im.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				dialog.dismiss();
			}
		});

		final EditText reasonET = (EditText) view.findViewById(R.id.reimburse_content);
		Button reimburse_confirm = (Button) view.findViewById(R.id.reimburse_confirms);
		reimburse_confirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The reason is trimmed, so input made only of spaces counts as empty. An empty
				// reason shows a toast and keeps the dialog open; otherwise the presenter gets the
				// reason and the dialog closes.
				String cause = reasonET.getText().toString().trim();
				if ("".equals(cause)) {
					showToastMsg("请填写取消退款的原因");
				} else {
					mPaidOrderDetailPresenter.cancelRefund(cause);
					dialog.dismiss();
					hideSoftInput();
				}
			}
		});
	}

	@Override
	public void toGuagua(String shareUrl, String shareTitle, String shareContent, String orderNo, String guaguaUrl) {
		// The same "7" value goes into the bundle as "xieyi" and into ctrler.sp as "od_xieyi", and
		// the game URL is stored in ctrler.sp rather than in the bundle. The share fields and
		// order id travel in the bundle to AgreementWebViewActivity.
		Bundle bundle = new Bundle();
		bundle.putString("xieyi", "7");
		ctrler.sp.setString("od_xieyi", "7");
		ctrler.sp.setString("guaguaUrl", guaguaUrl);
		bundle.putString("share_url", shareUrl);
		bundle.putString("share_title", shareTitle);
		bundle.putString("share_content", shareContent);
		bundle.putString("order_id", orderNo);
		ctrler.jumpToActivity(AgreementWebViewActivity.class, bundle, false);
	}
}
