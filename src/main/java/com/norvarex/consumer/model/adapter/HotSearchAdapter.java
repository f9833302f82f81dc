/*
 * Feeds a list of plain strings to an AdapterView, one search_hot_item row per string. The
 * constructor keeps the caller's list by reference, so changes to it appear after
 * notifyDataSetChanged.
 */
package com.norvarex.consumer.model.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvarex.consumer.R;

import java.util.List;

/**
 * 热门搜索和历史数据的适配器
 *
 */
public class HotSearchAdapter extends BaseAdapter{
	private Context context;
	private LayoutInflater layoutInflater;
	public HotSearchAdapter(Context context, List<String> hotData){
		this.context =context;
		hotlist =hotData;
		layoutInflater=LayoutInflater.from(context);
	}

	private List<String> hotlist;
	@Override
	public int getCount() {
		return hotlist.size();
	}

	@Override
	public Object getItem(int position) {
		return hotlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View contextView, ViewGroup parent) {
		ViewHolder viewHolder ;
		if(contextView==null){
			viewHolder =new ViewHolder();
			contextView =layoutInflater.inflate(R.layout.search_hot_item, null);
			viewHolder.hot_tv=(TextView) contextView.findViewById(R.id.tv_hot_search);
			viewHolder.right_line = contextView.findViewById(R.id.right_line);
			viewHolder.top_line = contextView.findViewById(R.id.top_line);
			viewHolder.button_line = contextView.findViewById(R.id.button_line);
			contextView.setTag(viewHolder);
		}else{
			viewHolder =(ViewHolder) contextView.getTag();
		}
		final String  sellername =hotlist.get(position);
		// Hides the right divider on every third item. Positions 2, 5 and 8 give (position+1) % 3
		// == 0, so each group of three ends without a right line. The VISIBLE branch undoes an
		// earlier hide on recycled views.
		if(((position+1)%3==0)){
			viewHolder.right_line.setVisibility(View.GONE);
		}else{
			viewHolder.right_line.setVisibility(View.VISIBLE);
		}
		// Each term is shown with one trailing space appended.
		viewHolder.hot_tv.setText(sellername+" ");
		return contextView;
	}

	class ViewHolder  {
		TextView hot_tv ;
		View right_line,top_line,button_line;
	}
}
