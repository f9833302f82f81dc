/*
 * Binds brand items into rows showing an image, a name, a rebate and a fixed "赠送" label, and hides
 * the rebate pair when the rebate parses to zero. Rows are recycled through a Holder stored as the
 * view tag, so each bind sets the text and visibility again. Tapping the image builds a Bundle
 * with the brand name, type "1" and the calling screen name, and passes it to
 * ctrler.jumpToActivity with OtherActivity as the target.
 */
package com.norvarex.consumer.model.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvarex.consumer.Controller.Ctrler;
import com.norvarex.consumer.R;
import com.norvarex.consumer.model.bean.PingPaiBean;
import com.norvarex.consumer.model.utils.Utils;
import com.norvarex.consumer.view.activity.OtherActivity;
import com.norvarex.consumer.view.base.BaseImgGroupAdapter;
import com.norvarex.consumer.view.widget.RoundAngleImageView;

public class PingPaiHorAdapter extends BaseImgGroupAdapter<PingPaiBean>{

	private Context context;
	private Ctrler ctrler;
	public PingPaiHorAdapter(Context context) {
		super(context);
		this.context = context;
		// The Ctrler instance is fetched once here and reused by every row's click listener.
		ctrler=Ctrler.getInstance(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		PingPaiBean bean = getItem(position);
		
		Holder hold = null;
		if (convertView == null) {
			hold = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.pingpaihot_ada, null);
			hold.pic = (RoundAngleImageView) convertView.findViewById(R.id.pp_im);
			hold.brand_name = (TextView) convertView.findViewById(R.id.pp_name);
			hold.rebate = (TextView) convertView.findViewById(R.id.pp_fl);
			hold.fan=(TextView) convertView.findViewById(R.id.fan);
			convertView.setTag(hold);
		} else {
			hold = (Holder) convertView.getTag();
		}
		
		
		displayImage(bean.getPicurl(), hold.pic, context);
		hold.brand_name.setText(bean.getBrand_name());
		// An empty rebate is shown as "0"; any other value is formatted by Utils.getFanLi. Parsing
		// "" throws below, so an empty rebate takes the catch path and stays visible.
		hold.rebate.setText((bean.getRebate().equals("") ? "0" : Utils.getFanLi(bean.getRebate())));
		hold.fan.setText("赠送");
		// If the rebate does not parse as a number, the exception is swallowed and both views are
		// shown, as in a freshly inflated row.
		try{
            // Both branches set visibility explicitly, so a recycled row never keeps an earlier
            // item's hidden state. For example, "0.0" hides both views and "5" shows them.
            if (Double.parseDouble(bean.getRebate()) == 0){
            	hold.rebate.setVisibility(View.INVISIBLE);
            	hold.fan.setVisibility(View.INVISIBLE);
            }else {
            	hold.rebate.setVisibility(View.VISIBLE);
            	hold.fan.setVisibility(View.VISIBLE);
            }
        }catch(Exception e){
            hold.rebate.setVisibility(View.VISIBLE);
            hold.fan.setVisibility(View.VISIBLE);

        }
		hold.pic.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// The item is looked up again by the captured position when the tap happens, not
				// taken from the bean bound earlier.
				bundle.putString(OtherActivity.KEYWORD, getItem(position).getBrand_name());
				bundle.putString("type", "1");
				bundle.putString(OtherActivity.WHITCH_ACTIVITY,"FirstPageFramActivity");
				ctrler.jumpToActivity(OtherActivity.class, bundle, false);
			}
		});
		return convertView;
	}

	class Holder {
		public TextView brand_name, rebate,fan;
		public RoundAngleImageView pic;
	}

}
