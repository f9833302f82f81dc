/*
 * Renders each BankAddressBean as one text row and styles the row by its mode: mode 1 gives large
 * dark text, mode 2 medium grey text, and any other value small text. Rows reuse recycled views
 * through a holder stored in the view's tag.
 */
package com.norvarex.consumer.model.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvarex.consumer.R;
import com.norvarex.consumer.model.bean.BankAddressBean;
import com.norvarex.consumer.view.base.BaseImgGroupAdapter;

public class BankAddressAdapter extends BaseImgGroupAdapter<BankAddressBean> {
	
	private Context mContext;
	
	public BankAddressAdapter(Context context) {
		super(context);
		this.mContext = context;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HoldView holdView;
		BankAddressBean bean=getItem(position);
		if (convertView == null) {
			holdView = new HoldView();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.ba_item, null	);
			holdView.content=(TextView) convertView.findViewById(R.id.ba_content);
			convertView.setTag(holdView);
		} else {
			// A recycled view already carries the holder set when it was first inflated, so the
			// lookup by id is not repeated.
			holdView = (HoldView) convertView.getTag();
		}
		holdView.content.setText(bean.getBankStr());
		int mode=bean.getMode();
		// Every branch sets both color and size, so a recycled row never keeps the styling of the
		// bean it showed before; the sizes are in sp.
		if(mode==1){
			holdView.content.setTextColor(mContext.getResources().getColor(R.color.color_3));
			holdView.content.setTextSize(17);
		}else if(mode==2){
			holdView.content.setTextColor(mContext.getResources().getColor(R.color.color_9));
			holdView.content.setTextSize(13);
			}else{
			holdView.content.setTextColor(mContext.getResources().getColor(R.color.first_003));
			holdView.content.setTextSize(12);	
		}
		return convertView;
	}
	
	class HoldView {
		TextView content;
	}

}
