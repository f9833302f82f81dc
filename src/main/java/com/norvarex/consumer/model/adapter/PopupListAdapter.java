/*
 * Lists plain strings in a popup and highlights one chosen row. The caller supplies the data with
 * setList and the highlighted index with setSelectItem. getView recycles rows through a ViewHolder
 * tag, and setShopIndustry applies the text and either the selected or the normal colours.
 */
package com.norvarex.consumer.model.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvarex.consumer.R;

import java.util.List;

public class PopupListAdapter extends BaseAdapter {

	/**
	 * -1 matches no position, so no row is highlighted until setSelectItem is called.
	 */
	private int selectItem = -1;
	private List<String> list;
	private LayoutInflater inflater;
	private Context context;

	public PopupListAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);

	}

	/**
	 * Must be called before the adapter is used, since getCount and getItem read the list
	 * directly.
	 */
	public void setList(List<String> list) {
		this.list = list;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.shop_item_industry, null);
			holder.shopIndustryName = (TextView) convertView.findViewById(R.id.shop_tv_industry);
			holder.v=convertView.findViewById(R.id.popup_list_view);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		setShopIndustry(position, holder);

		return convertView;
	}

	private static class ViewHolder {
		private TextView shopIndustryName;
		private RelativeLayout containter;
		private View v;
	}

	private void setShopIndustry(int position, ViewHolder holder) {
		Log.e("order_state", "setShopIndustry");
		String shopIndustry = (String) getItem(position);
		// 设置商家类型
		if (shopIndustry != null) {
			holder.shopIndustryName.setText(shopIndustry);
			// Text colour and background are both set in each branch, so a recycled row drops an
			// earlier highlight.
			if (selectItem == position) {
				holder.shopIndustryName.setTextColor(context.getResources().getColor(R.color.color_3));
				holder.v.setBackgroundColor(context.getResources().getColor(R.color.head_bg));
			} else {
				holder.shopIndustryName.setTextColor(context.getResources().getColor(R.color.color_9));
				holder.v.setBackgroundColor(context.getResources().getColor(R.color.color_bg));
			}

		}
	}

	/**
	 * The change shows only when rows are rebound through getView, for example after
	 * notifyDataSetChanged.
	 */
	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
	}

}
