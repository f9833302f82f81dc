/*
 * Binds each shopping cart entry to a row showing its image, name, quantity and cash-plus-points
 * price, and turns row actions into cart updates. A quantity change, from the number widget or
 * from the dialog opened by tapping its number view, stores the new count and row index in static
 * fields of FreshShopCarActivity and sends an update request through the host activity. Ticking a
 * row sets the bean's selection flag and passes the bean to the FreshMoneyInter callback, while
 * selectAll sets the flag on every entry and redraws. Tapping the image opens FreshDetailActvity
 * with the item's codeId.
 */
package com.norvarex.consumer.model.adapter;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.norvarex.consumer.R;
import com.norvarex.consumer.model.bean.ShopCarBean;
import com.norvarex.consumer.network.converying.BaseRequest;
import com.norvarex.consumer.network.dataresolve.BaseJsonParseable;
import com.norvarex.consumer.network.dataresolve.FreshMoneyInter;
import com.norvarex.consumer.network.dataresolve.ServerAddress;
import com.norvarex.consumer.view.activity.FreshDetailActvity;
import com.norvarex.consumer.view.activity.FreshShopCarActivity;
import com.norvarex.consumer.view.base.BaseActivity;
import com.norvarex.consumer.view.base.BaseImgGroupAdapter;
import com.norvarex.consumer.view.widget.CustomDialog;
import com.norvarex.consumer.view.widget.CustomThreeFourthsImage;
import com.norvarex.consumer.view.widget.NumberTextView;

import java.text.NumberFormat;

/**
 * 
 * @Description:购物车适配器
 * @className：FreshShopCarAdapter
 */
public class FreshShopCarAdapter extends BaseImgGroupAdapter<ShopCarBean> {
	/**
	 * Receives every bean whose checkbox changes, so the host can react to the selection.
	 */
	private FreshMoneyInter mMoneyInter;
	private BaseActivity mContext;
	private int size = 0;
	private NumberFormat numberFormat = NumberFormat.getNumberInstance();
	public FreshShopCarAdapter(BaseActivity context, FreshMoneyInter moneyInter) {
		super(context);
		this.mContext = context;
		mMoneyInter = moneyInter;
	}

	/**
	 * Only the beans change here; notifyDataSetChanged makes visible rows rebind, and each
	 * rebind's setChecked brings its checkbox in line with the new flag.
	 */
	public void selectAll(boolean flag) {
		for (ShopCarBean entity : group) {
			entity.setSelect(flag);
		}
		notifyDataSetChanged();
	}


	/**
	 * Every listener is replaced on each bind, so a recycled row acts on the bean and position it
	 * now shows, not on the one it showed before.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ShopCarBean bean = getItem(position);
		final ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.fresh_shop_car_item, null);
			holder.cbx_check = (CheckBox) convertView
					.findViewById(R.id.cbx_check);
			holder.tvGoodsName = (TextView) convertView.findViewById(R.id.tv_goodsName);
			holder.ivBreviary = (CustomThreeFourthsImage) convertView.findViewById(R.id.iv_breviary);
			holder.tvBalance = (TextView) convertView.findViewById(R.id.tv_balance);
			holder.etNum = (NumberTextView) convertView.findViewById(R.id.et_num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		displayImage(bean.getBreviary(), holder.ivBreviary, mContext);
		holder.tvGoodsName.setText(bean.getGoodsName()+"");
		holder.etNum.setNumber(bean.getNum()+"");
		// For example, cash 12.5 and integral 300 display as "￥12.5+300积分".
		holder.tvBalance.setText("￥"+bean.getCash()+"+"+bean.getIntegral()+"积分");
		holder.etNum.setOnNumberChangeListener(new NumberTextView.OnNumberChangeListener() {

			@Override
			public void onValueChange(int number) {
				// Both values are written before the request is sent; the bean's own num is not
				// changed here.
				FreshShopCarActivity.number = number;
				FreshShopCarActivity.position = position;
				upCartInfo(bean, number+"");
			}
		});
		
		holder.cbx_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				 bean.setSelect(isChecked);
				 mMoneyInter.moneyChanged(bean);
				
			}
		});
		// The listener is installed first, so if a recycled checkbox shows a different state, this
		// call fires it, which sets the same flag again and calls moneyChanged for this bean.
		holder.cbx_check.setChecked(bean.isSelect());
		
		holder.ivBreviary.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(mContext, FreshDetailActvity.class);
				Bundle bundle=new Bundle();
				bundle.putString("codeId", bean.getCodeId());
				intent.putExtras(bundle);
				mContext.startActivity(intent);
			}
		});
		holder.etNum.getNumView().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showAlertDialog(bean, position);
				
			}
		});
		return convertView;
	}
	
	
	/**
	 * Sends the stored user "code", the cart entry id, the goods codeId and the new count as GET
	 * parameters through the host activity, with request tag 2 and a BaseJsonParseable for the
	 * response.
	 */
	private void upCartInfo(ShopCarBean bean,String count){
		BaseRequest mRequest = new BaseRequest(true,mContext);
		mRequest.put("code", ctrler.sp.getString("code"));
		mRequest.put("id", bean.getId());
		mRequest.put("codeId", bean.getCodeId());
		mRequest.put("num",count);
		mContext.sendGetHttpC(ServerAddress.getAds("/fresh/upCart.html"), mRequest,new BaseJsonParseable(), 2);
	}

	/**
	 * The dialog is created with the bean's current quantity; its confirm listener follows the
	 * same path as the number widget, and the OK and Cancel buttons only dismiss it.
	 */
	public void showAlertDialog(final ShopCarBean bean,final int position) {

		CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
		builder.setMessage("");
		builder.setTitle("");

		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// setPositiveButton 设置积极的态度的按钮
				dialog.dismiss();
			}
		});
		
		builder.setConfirmListenr(new  CustomDialog.Builder.AlertClickListener() {

			@Override
			public void OnAlertConfirmlListener(int number) {
				FreshShopCarActivity.number = number;
				FreshShopCarActivity.position = position;
				upCartInfo(bean, number+"");
			}
		});

		builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// setNegativeButton 设置消极态度的按钮
						dialog.dismiss();
					}
				});
		builder.create(bean.getNum()).show();
	}
	
	/**
	 * Stored as the row's tag, so recycled rows skip the findViewById lookups.
	 */
	private static class ViewHolder {
		CheckBox cbx_check;
		TextView tvGoodsName;
		CustomThreeFourthsImage ivBreviary;
		TextView tvBalance;
		NumberTextView etNum;
	}
}
