/*
 * Renders a list of orders: each row shows the order number, a price line, a status title and
 * action buttons that depend on the order's type and status, and it holds a nested product list.
 * billtype picks one of three branches (0 special order, 1 integral main order, 2 integral child
 * order), and status then decides which buttons appear. Clicks open a detail screen chosen by
 * billtype, open checkout for paying, or call the shared IntegralOrderPresenter to cancel an order
 * or confirm pickup. Rows are recycled, so each bind resets the visibilities it changes before
 * setting them again.
 */
package com.norvarex.consumer.model.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvarex.consumer.R;
import com.norvarex.consumer.model.bean.FreshOrderBean;
import com.norvarex.consumer.view.activity.IntegralCheckoutActivity;
import com.norvarex.consumer.view.base.BaseImgGroupAdapter;
import com.norvarex.consumer.view.market.IntegralOrderDetailActivity;
import com.norvarex.consumer.view.market.SeeLogisticsActivity;
import com.norvarex.consumer.view.market.SpecialDetailActivity;
import com.norvarex.consumer.view.market.presenter.IntegralOrderPresenter;
import com.norvarex.consumer.view.widget.ListViewForScrollView;

/**
 * 生鲜订单
 */
public class FreshOrderAdapter extends BaseImgGroupAdapter<FreshOrderBean> {
	/**特产订单*/
	private static final int SPECAIL_ORDER = 0;
	/**积分商品主单的状态*/
	private static final int INTEGRAL_ORDER_MAIN = 1;
	/**积分商品分单的状态*/	
	private static final int INTEGRAL_ORDER_CHILD = 2;
	
	/**
	 * Used to inflate rows and to start every activity these rows open.
	 */
	private android.content.Context mContext;
	
	/**
	 * Receives the cancel and pickup-confirm actions from every row; it is given at construction
	 * and never replaced.
	 */
	private IntegralOrderPresenter mIntegralOrderPresenter;
	
	public FreshOrderAdapter(Context context,IntegralOrderPresenter integralOrderPresenter) {
		super(context);
		mContext = context;
		mIntegralOrderPresenter = integralOrderPresenter;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Declared final so the anonymous listeners below act on this position's order and not on
		// whichever order the recycled view showed before.
		final FreshOrderBean freshOrderBean = getItem(position);
		ViewHolder viewHolder;
		// A null convertView means a new row: inflate it and cache its child views in a tag;
		// otherwise reuse the cached holder.
		if(convertView == null){
			viewHolder = new ViewHolder();
			// Passing parent with false gives the row the parent's layout params without attaching
			// it, since the ListView attaches it itself.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_fresh_order, parent, false);
			viewHolder.lvProduct = (ListViewForScrollView) convertView.findViewById(R.id.lv_product);
			viewHolder.tvStatus = (TextView) convertView.findViewById(R.id.tv_status);
			viewHolder.orderlist_ordernv_tv_item = (TextView) convertView
					.findViewById(R.id.orderlist_ordernv_tv_item);
			viewHolder.orderlist_gotopay_tv_item = (TextView) convertView
					.findViewById(R.id.orderlist_gotopay_tv_item);
			viewHolder.tvCancelOrder = (TextView) convertView
					.findViewById(R.id.tv_cancel_order);
			viewHolder.tvMoney = (TextView) convertView.findViewById(R.id.sale_price_tv);
			viewHolder.salePriceTagTv = (TextView) convertView.findViewById(R.id.sale_price_tag_tv);
			viewHolder.tvFreightAndIntegral = (TextView) convertView.findViewById(R.id.freight_tv);
			viewHolder.confirmReceiveTv = (TextView) convertView.findViewById(R.id.confirm_receive_tv);
			viewHolder.seeLogisticsTv = (TextView) convertView.findViewById(R.id.see_logistics_tv);
			viewHolder.waitReceivell = (LinearLayout) convertView.findViewById(R.id.wait_receive_ll);
			convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			//显示订单信息
			showOrderInfo(viewHolder,freshOrderBean);
			//显示商品信息
			showProductInfo(viewHolder,freshOrderBean);
			
			// A new listener is set on every bind, which replaces the one left on a recycled view
			// by its previous order.
			viewHolder.orderlist_gotopay_tv_item.setOnClickListener(new BtnClickListener(freshOrderBean));
			
			// Both integral types open the same detail screen; any other billtype leaves the tap
			// with no effect.
			viewHolder.lvProduct.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					if(freshOrderBean.billtype == SPECAIL_ORDER){//普通特产商品
						Intent intent = new Intent(mContext,SpecialDetailActivity.class);
						intent.putExtra("bid", freshOrderBean.bid);
						mContext.startActivity(intent);
					}else if(freshOrderBean.billtype == INTEGRAL_ORDER_MAIN || freshOrderBean.billtype == INTEGRAL_ORDER_CHILD){
						Intent intent = new Intent(mContext,IntegralOrderDetailActivity.class);
						intent.putExtra("bid", freshOrderBean.bid);
						mContext.startActivity(intent);
					}
				}
			});
			
			// The listener is set on every row, but the button is only visible where
			// specialOrderStatus or integralMainOrderStatus shows it, at status 0.
			viewHolder.tvCancelOrder.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mIntegralOrderPresenter.CancelOrder(freshOrderBean.bid);
				}
			});
			
		return convertView;
	}

	/**
	 * For billtype 1 with status 0 the freight line stays hidden and the cancel and pay buttons
	 * show; for billtype 2 with status 1 money, tag and freight show and the logistics panel
	 * opens.
	 */
	private void showOrderInfo(ViewHolder viewHolder,FreshOrderBean freshOrderBean) {
		viewHolder.orderlist_ordernv_tv_item.setText(freshOrderBean.bid + "");
		if(freshOrderBean.billtype == INTEGRAL_ORDER_MAIN && freshOrderBean.status == 0){
			viewHolder.tvFreightAndIntegral.setVisibility(View.GONE);
		}else if(freshOrderBean.billtype == INTEGRAL_ORDER_MAIN || freshOrderBean.billtype == INTEGRAL_ORDER_CHILD){
			viewHolder.tvMoney.setVisibility(View.VISIBLE);
			viewHolder.salePriceTagTv.setVisibility(View.VISIBLE);
			viewHolder.tvFreightAndIntegral.setVisibility(View.VISIBLE);
		}
		// For example, payment 10.00 and integralStr 200 give the text 10.00+200积分.
		viewHolder.tvMoney.setText(freshOrderBean.payment
				+ "+" + freshOrderBean.integralStr + "积分");
		viewHolder.tvStatus.setText(freshOrderBean.StatusTitle);
		// Hidden first so a recycled view that showed a child order at status 1 does not keep the
		// panel; integralChildeOrderStatus shows it again only for status 1.
		viewHolder.waitReceivell.setVisibility(View.GONE);
		if(freshOrderBean.billtype == SPECAIL_ORDER){
			specialOrderStatus(viewHolder,freshOrderBean);
			viewHolder.tvFreightAndIntegral.setVisibility(View.GONE);
		}else if(freshOrderBean.billtype == INTEGRAL_ORDER_MAIN){
			// For example, freight 8 gives (含运费￥8).
			viewHolder.tvFreightAndIntegral.setText("(含运费￥"+freshOrderBean.freight+")");
			viewHolder.tvFreightAndIntegral.setVisibility(freshOrderBean.status == 0 ? View.GONE : View.VISIBLE);
			integralMainOrderStatus(viewHolder,freshOrderBean);
		}else if(freshOrderBean.billtype == INTEGRAL_ORDER_CHILD){
			viewHolder.tvFreightAndIntegral.setText("(含运费￥"+freshOrderBean.freight+")");
			viewHolder.tvFreightAndIntegral.setVisibility(View.VISIBLE);
			integralChildeOrderStatus(viewHolder,freshOrderBean);
		}
	}

	/**积分商品主单状态：status为0时显示取消订单和去支付按钮*/
	private void integralMainOrderStatus(ViewHolder viewHolder, FreshOrderBean freshOrderBean) {
		// Both buttons are hidden first, so only status 0 shows them and a recycled row never
		// keeps them.
		viewHolder.tvCancelOrder.setVisibility(View.GONE);
		viewHolder.orderlist_gotopay_tv_item.setVisibility(View.GONE);
		switch (freshOrderBean.status) {
		case 0:
			viewHolder.tvCancelOrder.setVisibility(View.VISIBLE);
			viewHolder.orderlist_gotopay_tv_item.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}
	/**积分商品分单状态：status为1时显示查看物流和确认收货*/
	private void integralChildeOrderStatus(ViewHolder viewHolder, final FreshOrderBean freshOrderBean) {
		viewHolder.tvCancelOrder.setVisibility(View.GONE);
		viewHolder.orderlist_gotopay_tv_item.setVisibility(View.GONE);
		switch (freshOrderBean.status) {
		case 1:
			viewHolder.waitReceivell.setVisibility(View.VISIBLE);
			// These listeners are only set at status 1; at any other status the panel that holds
			// these buttons stays hidden.
			viewHolder.seeLogisticsTv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,SeeLogisticsActivity.class);
					// bid is sent as a String here, while the order list and checkout intents send
					// it unconverted, so each receiving screen must read it with the matching
					// type.
					intent.putExtra("bid", freshOrderBean.bid+"");
					mContext.startActivity(intent);
				}
			});
			viewHolder.confirmReceiveTv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The presenter also gets bid as a String, unlike CancelOrder, which gets it
					// unconverted.
					mIntegralOrderPresenter.pickUpConfirm(freshOrderBean.bid+"");
				}
			});
			break;
		default:
			break;
		}
	}
	/**
	 * 特产订单状态：status为0时显示取消订单和去支付按钮
	 */
	private void specialOrderStatus(ViewHolder viewHolder, FreshOrderBean freshOrderBean) {
		// Same rule as the integral main order: both buttons are hidden first, and only status 0
		// shows them.
		viewHolder.tvCancelOrder.setVisibility(View.GONE);
		viewHolder.orderlist_gotopay_tv_item.setVisibility(View.GONE);
		switch (freshOrderBean.status) {
		case 0:
			viewHolder.tvCancelOrder.setVisibility(View.VISIBLE);
			viewHolder.orderlist_gotopay_tv_item.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
		
	}

	
	private void showProductInfo(ViewHolder viewHolder,
			FreshOrderBean freshOrderBean) {
		// A new product adapter is made on every bind, so a recycled row never shows the previous
		// order's products.
		FreshProductAdapter pAdapter = new FreshProductAdapter(mContext);
		viewHolder.lvProduct.setAdapter(pAdapter);
		// The list is handed over after the adapter is attached to the nested
		// ListViewForScrollView.
		pAdapter.setGroup(freshOrderBean.productList);
	}

	/**
	 * Caches the row's child views in the row's tag so findViewById runs only once per inflated
	 * row.
	 */
	private class ViewHolder{
		private ListViewForScrollView lvProduct;
		private TextView tvStatus;
		private TextView tvMoney;
		private TextView orderlist_ordernv_tv_item;
		private TextView orderlist_gotopay_tv_item;
		private TextView tvCancelOrder;
		private TextView salePriceTagTv;
		private TextView tvFreightAndIntegral;
		private TextView confirmReceiveTv;
		private TextView seeLogisticsTv;
		private LinearLayout waitReceivell;
	}
	
	/**
	 * Holds the order of one row; the switch on the view id means only the pay button acts, and
	 * any other view it is set on does nothing.
	 */
	private class BtnClickListener implements android.view.View.OnClickListener{
		private FreshOrderBean mFreshOrderBean;
		
		public BtnClickListener(FreshOrderBean freshOrderBean) {
			mFreshOrderBean = freshOrderBean;
		}
		
		@Override
		public void onClick(View v) {
			Intent intent;
			switch (v.getId()) {
			case R.id.orderlist_gotopay_tv_item://去支付
				intent = new Intent(mContext,IntegralCheckoutActivity.class);
				// The checkout screen gets the order's bid under fresh_order_bid and a true
				// is_from_order flag.
				intent.putExtra("fresh_order_bid", mFreshOrderBean.bid);
				intent.putExtra("is_from_order", true);
				mContext.startActivity(intent);
				break;

			default:
				break;
			}
		}
	}

}
