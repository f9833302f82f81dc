/*
 * Lists payment options, each row showing a name and a logo from a FreshPayTypeBean. Every call
 * inflates the layout resource given at construction afresh and never reuses convertView, which is
 * why the ViewHolder lint warning is suppressed.
 */
package com.norvarex.consumer.model.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvarex.consumer.R;
import com.norvarex.consumer.model.bean.FreshPayTypeBean;

public class FreshPayAdapter extends ArrayAdapter<FreshPayTypeBean> {

	private int mResourceId;
	private Context mContext;

	public FreshPayAdapter(Context context, int resource) {
		super(context, resource);
		mResourceId = resource;
		mContext = context;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater layoutInflater = LayoutInflater.from(mContext);
		// Inflated with a null root, so layout params from the resource's root element are not
		// applied.
		View inflate = layoutInflater.inflate(mResourceId, null);
		
		TextView tvPayName = (TextView) inflate.findViewById(R.id.tv_pay_name);
		ImageView ivLogo = (ImageView) inflate.findViewById(R.id.iv_pay_logo);
		
		FreshPayTypeBean payBean = getItem(position);
		tvPayName.setText(payBean.getName());
		// The logo resource is set as the background, not as the image source.
		ivLogo.setBackgroundResource(payBean.getImgId());
		
		return inflate;
	}

}
