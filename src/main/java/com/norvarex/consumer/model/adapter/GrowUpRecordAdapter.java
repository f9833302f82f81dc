/*
 * Binds TopCommBean comment records to rows showing name, time and content, reusing recycled rows
 * through a ViewHolder kept in the view's tag. Only the name line varies with the record's type.
 */
package com.norvarex.consumer.model.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvarex.consumer.R;
import com.norvarex.consumer.model.bean.TopCommBean;
import com.norvarex.consumer.view.base.BaseImgGroupAdapter;

/**
 * 共能是解析软件用户和官号小鸟来的消息并转换成我想要的样子
 */
public class GrowUpRecordAdapter extends BaseImgGroupAdapter<TopCommBean> {
	private Context context;
	private LayoutInflater inflater;

	public GrowUpRecordAdapter(Context context) {
		super(context);
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Type "0" shows the plain name. Any other non-null type puts a fixed label before the name. A
	 * null type also shows the plain name.
	 */
	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		final ViewHolder holder;
		// Views are looked up only when a row is first inflated; recycled rows take their holder
		// from the tag.
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.grow_up_detail_item, null);
			holder.tv_name = (TextView) view.findViewById(R.id.growup_item_name);
			holder.tv_date = (TextView) view.findViewById(R.id.growup_item_date);
			holder.tv_content = (TextView) view.findViewById(R.id.growup_item_content);
			view.setTag(holder);
		} else
			holder = (ViewHolder) view.getTag();
		TopCommBean commbean = getItem(position);
		String commType = commbean.getType();
		if (commType != null) {
			if (commType.equals("0")) {
				holder.tv_name.setText(commbean.getNname());
			} else {
				SpannableStringBuilder builder = new SpannableStringBuilder("\u5bfb\u89c5\u9e1f \u56de\u590d "+commbean.getNname());
				ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
				// The red span runs from index 0 up to, but not including, 3, so only the first
				// three characters of the fixed label are colored and the name keeps the default
				// color.
				builder.setSpan(redSpan, 0,3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.tv_name.setText(builder);
			}
			
		} else {
			holder.tv_name.setText(commbean.getNname());
		}
		// Date and content are set for every type, so a recycled row never keeps another record's
		// values.
		holder.tv_date.setText(commbean.getTime());
		holder.tv_content.setText(commbean.getContent());
		return view;
	}
	
 class ViewHolder {
	 TextView tv_name,tv_date,tv_content;
	}


}
