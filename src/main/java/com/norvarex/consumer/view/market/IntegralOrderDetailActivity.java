/*
 * Shows one points-mall order and the actions allowed for its state. The order id arrives as the
 * "bid" intent extra. The presenter is given it through getOrderId, and the pay and logistics
 * screens receive it as an extra. The presenter delivers the details through setData, which
 * chooses the status text and which action panel to show from the order source and the status
 * code. After a cancel or a confirmed receipt, the panels are hidden, the details are reloaded,
 * and an event is posted so order lists can update.
 */
package com.norvarex.consumer.view.market;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvarex.consumer.R;
import com.norvarex.consumer.view.activity.IntegralCheckoutActivity;
import com.norvarex.consumer.view.base.EventType;
import com.norvarex.consumer.view.market.adapter.IntegralProductAdapter;
import com.norvarex.consumer.view.market.presenter.IntegralOrderPresenter;
import com.norvarex.consumer.view.market.presenter.IntegralOrderPresenterImpl;
import com.norvarex.consumer.view.market.view.IntegralOrderView;
import com.norvarex.consumer.view.market.viewmodel.IntegralOrderViewModel;
import com.norvarex.consumer.view.widget.ListViewForScrollView;
import com.norvarex.consumer.view.widget.TopNavBar;
import com.norvarex.consumer.xmk.base.BaseActivity;

import de.greenrobot.event.EventBus;

public class IntegralOrderDetailActivity extends BaseActivity implements IntegralOrderView {
	private TopNavBar mTopNavBar;

	private ListViewForScrollView lvProduct;
	private TextView tvStatus, tvUserName, tvMobile, tvAddress, tvBid, tvMoney, tvIntegral, tvFreight, tvAmount,
			tvSdate, tvZdate;
	private LinearLayout llWaitPay, llWaitSendProduct, llCancelDrawback, llWaitRecevie, llBuyAgain;
	private Button btnCancelOrder, btnPay;
	private Button btnWaitsendDrawback, btnBuyAgain, btnCancelDrawback;
	private Button btnWitreceiveDrawback, btnSeeLogistics, btnConfirmReceive;

	private IntegralProductAdapter mProductAdapter;

	/**
	 * Payment-time row, hidden for some states in setData.
	 */
	private LinearLayout mPayTimeLl;

	private IntegralOrderPresenter mIntegralOrderPresenter;
	/**
	 * Order id read from the intent; returned by getOrderId and forwarded to the checkout and
	 * logistics screens.
	 */
	private String bid;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_integral_order_detail;
	}

	@Override
	protected void initViews() {
		// The presenter is created before the view lookups because initData and every click
		// handler call into it.
		mIntegralOrderPresenter = new IntegralOrderPresenterImpl(this);
		mTopNavBar = (TopNavBar) findViewById(R.id.topNav);
		mTopNavBar.setTitleText("订单详情");

		lvProduct = (ListViewForScrollView) findViewById(R.id.lv_product);
		tvStatus = (TextView) findViewById(R.id.tv_status);
		tvUserName = (TextView) findViewById(R.id.tv_username);
		tvMobile = (TextView) findViewById(R.id.tv_mobile);
		tvAddress = (TextView) findViewById(R.id.tv_address);
		tvBid = (TextView) findViewById(R.id.tv_bid);
		tvMoney = (TextView) findViewById(R.id.tv_money);
		tvIntegral = (TextView) findViewById(R.id.tv_integral);
		tvFreight = (TextView) findViewById(R.id.tv_freight);
		tvAmount = (TextView) findViewById(R.id.tv_amount);
		tvSdate = (TextView) findViewById(R.id.tv_sdate);
		tvZdate = (TextView) findViewById(R.id.tv_zdate);

		llWaitPay = (LinearLayout) findViewById(R.id.ll_wait_pay);
		btnCancelOrder = (Button) findViewById(R.id.btn_cancel_order);
		btnPay = (Button) findViewById(R.id.btn_pay);
		// 待发货
		llWaitSendProduct = (LinearLayout) findViewById(R.id.ll_waitsend);
		btnWaitsendDrawback = (Button) findViewById(R.id.btn_waitsend_drawback);
		// 再次购买
		llBuyAgain = (LinearLayout) findViewById(R.id.ll_buy_again);
		btnBuyAgain = (Button) findViewById(R.id.btn_buy_again);
		// 取消退货
		llCancelDrawback = (LinearLayout) findViewById(R.id.ll_cancel_drawback);
		btnCancelDrawback = (Button) findViewById(R.id.btn_cancel_drawback);
		// 待收货
		llWaitRecevie = (LinearLayout) findViewById(R.id.ll_wait_recevie);
		btnWitreceiveDrawback = (Button) findViewById(R.id.btn_waitreceive_drawback);
		btnSeeLogistics = (Button) findViewById(R.id.btn_see_logistics);
		btnConfirmReceive = (Button) findViewById(R.id.btn_confirm_receive);

		mPayTimeLl = (LinearLayout) findViewById(R.id.paytime_ll);
	}

	@Override
	protected void initData(Bundle bundle) {
		// The bid is read before presenter.initData runs, so getOrderId already returns it during
		// that call.
		bid = getIntent().getStringExtra("bid");
		mIntegralOrderPresenter.initData(bundle);
	}

	@Override
	protected void initListeners() {
		/**
		 * 确认收货
		 */
		btnConfirmReceive.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mIntegralOrderPresenter.pickUpConfirm("");

			}
		});
		/**
		 * 取消订单
		 */
		btnCancelOrder.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mIntegralOrderPresenter.CancelOrder("");
			}
		});
		/**
		 * 付款
		 */
		btnPay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checkout is opened for this existing order: its bid goes under
				// "fresh_order_bid", and is_from_order is true.
				Intent intent = new Intent(IntegralOrderDetailActivity.this, IntegralCheckoutActivity.class);
				intent.putExtra("fresh_order_bid", bid);
				intent.putExtra("is_from_order", true);
				startActivity(intent);
			}
		});
		/**
		 * 查看物流
		 */
		btnSeeLogistics.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(IntegralOrderDetailActivity.this, SeeLogisticsActivity.class);
				intent.putExtra("bid", bid);
				startActivity(intent);
			}
		});

	}

	@Override
	public void setData(IntegralOrderViewModel integralOrderViewModel) {
		// A new adapter is made on each call, so a reload after a cancel replaces the product list
		// instead of adding to it.
		mProductAdapter = new IntegralProductAdapter(this);
		lvProduct.setAdapter(mProductAdapter);
		mProductAdapter.setGroup(integralOrderViewModel.getProductList());
		tvUserName.setText(integralOrderViewModel.getUsername());
		tvAddress.setText(integralOrderViewModel.getAddress());
		tvBid.setText(integralOrderViewModel.getBid() + "");
		tvMoney.setText("￥" + integralOrderViewModel.getMoney());
		tvIntegral.setText(integralOrderViewModel.getIntegral() + "");
		tvFreight.setText("￥" + integralOrderViewModel.getFreight());
		tvAmount.setText("￥" + integralOrderViewModel.getRealpayment());
		tvSdate.setText(integralOrderViewModel.getSdate());
		tvZdate.setText(integralOrderViewModel.getZdate());
		tvMobile.setText(integralOrderViewModel.getMobile());
		// Source 0 uses the main-order status text. Status 0 shows the pay/cancel panel and hides
		// pay time. Statuses 1 and 3 show no panel. Status 2 shows buy-again and hides pay time.
		// Any other status shows buy-again and keeps pay time.
		if (0 == integralOrderViewModel.getOrdersource()) {
			tvStatus.setText(IntegralOrderViewModel.IntegralOrderStatus.mainOrderState(integralOrderViewModel.getStauts()));
			switch (integralOrderViewModel.getStauts()) {
			case 0:

				llWaitPay.setVisibility(View.VISIBLE);
				mPayTimeLl.setVisibility(View.GONE);
				break;
			case 1:
			case 3:
				break;
			case 2:
				llBuyAgain.setVisibility(View.VISIBLE);
				mPayTimeLl.setVisibility(View.GONE);
				break;
			default:
				llBuyAgain.setVisibility(View.VISIBLE);

			}

		} else if (1 == integralOrderViewModel.getOrdersource()) {
			tvStatus.setText(IntegralOrderViewModel.IntegralOrderStatus.childOrderState(integralOrderViewModel.getStauts()));
			switch (integralOrderViewModel.getStauts()) {
			case 0:

				llWaitSendProduct.setVisibility(View.VISIBLE);
				break;
			case 1:
				llWaitRecevie.setVisibility(View.VISIBLE);
				break;
			case 2:
				llBuyAgain.setVisibility(View.VISIBLE);
				mPayTimeLl.setVisibility(View.GONE);
				break;
			case 3:
				llCancelDrawback.setVisibility(View.VISIBLE);
				break;
			case 4:
				llWaitSendProduct.setVisibility(View.VISIBLE);
				break;
			case 5:
				llBuyAgain.setVisibility(View.VISIBLE);
				break;
			case 6:
				llBuyAgain.setVisibility(View.VISIBLE);
				break;
			}
		}

	}

	@Override
	public void cancelOrderSuccess() {
		// setData only ever makes panels visible, so all five are hidden first; otherwise the old
		// state's buttons would remain after the reload.
		llWaitPay.setVisibility(View.GONE);
		llWaitSendProduct.setVisibility(View.GONE);
		llCancelDrawback.setVisibility(View.GONE);
		llWaitRecevie.setVisibility(View.GONE);
		llBuyAgain.setVisibility(View.GONE);
		mIntegralOrderPresenter.loadOrderDetail();
		// 通知订单列表更新
		EventBus.getDefault().post(new EventType("update_order_status"));
	}

	@Override
	public String getOrderId() {
		return bid;
	}

	@Override
	public void pickUpConfirmSuccess() {
		llWaitPay.setVisibility(View.GONE);
		llWaitSendProduct.setVisibility(View.GONE);
		llCancelDrawback.setVisibility(View.GONE);
		llWaitRecevie.setVisibility(View.GONE);
		llBuyAgain.setVisibility(View.GONE);
		// Same reset as after a cancel: hide all panels, reload, then notify the order lists.
		mIntegralOrderPresenter.loadOrderDetail();
		EventBus.getDefault().post(new EventType("update_order_status"));
	}
}
