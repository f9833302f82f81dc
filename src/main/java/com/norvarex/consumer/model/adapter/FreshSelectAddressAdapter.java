/*
 * Lists the user's saved addresses inside FreshSelectAddressActivity: name, phone, full address, a
 * marker for the default address, and a check mark on the address passed in as currently selected.
 * Row taps are handled by one listener class that switches on the view id. Set-default and delete
 * send GET requests through the activity's sendGetHttpC with request codes 2 and 3, so the
 * activity can tell their responses apart. Edit opens FreshNewAddressActivity1 with the address,
 * and a tap on the row returns that address to the caller as result code 2 and closes the screen.
 */
package com.norvarex.consumer.model.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvarex.consumer.R;
import com.norvarex.consumer.model.bean.SelectAddressBean;
import com.norvarex.consumer.network.converying.BaseRequest;
import com.norvarex.consumer.network.dataresolve.BaseJsonParseable;
import com.norvarex.consumer.network.dataresolve.ServerAddress;
import com.norvarex.consumer.view.activity.FreshNewAddressActivity1;
import com.norvarex.consumer.view.activity.FreshSelectAddressActivity;
import com.norvarex.consumer.view.base.BaseImgGroupAdapter;

public class FreshSelectAddressAdapter extends BaseImgGroupAdapter<SelectAddressBean> {

	private FreshSelectAddressActivity mContext;
	/**
	 * The address currently chosen, given by the caller; when it is null, no row changes its check
	 * mark.
	 */
	private SelectAddressBean mSelectAddressBean;

	public FreshSelectAddressAdapter(FreshSelectAddressActivity context,
			SelectAddressBean selectAddressBean) {
		super(context);
		mContext = context;
		mSelectAddressBean = selectAddressBean;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final SelectAddressBean selectAddressBean = getItem(position);
		// Replaced in both branches below, by a new holder or by the tag of the recycled view.
		ViewHolder viewHolder = new ViewHolder();
		if (convertView == null) {
		convertView = LayoutInflater.from(mContext).inflate(
				R.layout.item_select_address, null);
		viewHolder = new ViewHolder();
		viewHolder.tvUserName = (TextView) convertView.findViewById(R.id.tv_username);
		viewHolder.tvPhoneId = (TextView) convertView.findViewById(R.id.tv_phoneId);
		viewHolder.tvAddress = (TextView) convertView.findViewById(R.id.tv_address);
		viewHolder.btnDefault = (Button) convertView.findViewById(R.id.btn_default);
		viewHolder.tvAddressDelete = (TextView) convertView.findViewById(R.id.tv_address_delete);
		viewHolder.tvAddressEdit = (TextView) convertView.findViewById(R.id.tv_address_edit);
		viewHolder.llSelectAddress = (LinearLayout) convertView.findViewById(R.id.ll_select_address);
		viewHolder.ckbSelect = (CheckBox) convertView.findViewById(R.id.ckb_select);
		convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		viewHolder.tvUserName.setText(selectAddressBean.getUsername());
		viewHolder.tvPhoneId.setText(selectAddressBean.getPhoneId());
		// The four parts are joined with no separator in the order province, city, area, address.
		viewHolder.tvAddress.setText(selectAddressBean.getProvince()+selectAddressBean.getCity()+selectAddressBean.getAreaname()+selectAddressBean.getAddress());
		// Only the string 0 marks an address as not default; any other value, including null,
		// marks the button as selected.
		if ("0".equals(selectAddressBean.getIsDefault())) {
			viewHolder.btnDefault.setSelected(false);
		}else {
			viewHolder.btnDefault.setSelected(true);
		}
		// Each of the four views gets its own listener bound to this row's address, and the
		// listener tells them apart by view id.
		viewHolder.btnDefault.setOnClickListener(new ClickListener(selectAddressBean));//设为默认地址
		viewHolder.tvAddressDelete.setOnClickListener(new ClickListener(selectAddressBean));//删除地址
		viewHolder.tvAddressEdit.setOnClickListener(new ClickListener(selectAddressBean));//编辑地址
		viewHolder.llSelectAddress.setOnClickListener(new ClickListener(selectAddressBean));//选择地址
		if (mSelectAddressBean != null) {
			// The selected address is matched by id, not by object identity, so a new copy of the
			// same address still gets the check mark.
			if (mSelectAddressBean.getId().equals(selectAddressBean.getId())) {//如果是选择的地址
				viewHolder.ckbSelect.setVisibility(View.VISIBLE);
			}else {
				viewHolder.ckbSelect.setVisibility(View.INVISIBLE);
			}
			
		}
		
		return convertView;
	}
	
	private static class ViewHolder{
		TextView tvUserName;
		TextView tvPhoneId;
		TextView tvAddress;
		Button btnDefault;
		TextView tvAddressDelete;
		TextView tvAddressEdit;
		LinearLayout llSelectAddress;
		CheckBox ckbSelect;
	}
	
	private class ClickListener implements View.OnClickListener{
		
		/**
		 * Holds the address of the row the listener belongs to; it has the same name as the outer
		 * field, which is the selected address.
		 */
		private SelectAddressBean mSelectAddressBean;

		public ClickListener(SelectAddressBean selectAddressBean) {
			mSelectAddressBean = selectAddressBean;
		}

		@Override
		public void onClick(View v) {
				Intent intent = null;
				BaseRequest request = null;
				switch (v.getId()) {
				case R.id.btn_default://设为默认地址
					request = new BaseRequest(true, mContext);
					// The request carries the stored code value and this row's address id.
					request.put("code", ctrler.sp.getString("code"));
					request.put("id", mSelectAddressBean.getId());
					// Request code 2 lets the activity recognise the set-default response.
					mContext.sendGetHttpC(ServerAddress.getAds("/user/defaultAddress.html"), request,
							new BaseJsonParseable(), 2);
					break;
				case R.id.tv_address_delete://删除地址
					request = new BaseRequest(true, mContext);
					request.put("code", ctrler.sp.getString("code"));
					request.put("id", mSelectAddressBean.getId());
					// Request code 3 lets the activity recognise the delete response.
					mContext.sendGetHttpC(ServerAddress.getAds("/user/delAddress.html"), request,
							new BaseJsonParseable(), 3);
					break;
				case R.id.tv_address_edit://编辑地址
					intent = new Intent(mContext,FreshNewAddressActivity1.class);
					intent.putExtra("address", mSelectAddressBean);
					// The key is_eidt_address is spelled as it stands here, and the edit screen
					// must read it under the same key.
					intent.putExtra("is_eidt_address", true);
					mContext.startActivity(intent);
					break;
				case R.id.ll_select_address://选择地址
					intent = new Intent();
					intent.putExtra("tag_select_address", mSelectAddressBean);
					// Hands the chosen address back under tag_select_address with result code 2,
					// then finish returns to the screen that started this one.
					mContext.setResult(2,intent);
					mContext.finish();
					break;

				default:
					break;
				}
			
		}
		
	}

}
