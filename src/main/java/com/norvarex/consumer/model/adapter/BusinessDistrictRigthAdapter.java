/*
 * Lists OtherInfoBean entries as two-text rows for a popup and can highlight one row. The flag
 * passed to the constructor decides whether the second text shows each entry's total, and
 * setSelectItem decides which position getView paints in the highlight colors.
 */
package com.norvarex.consumer.model.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvarex.consumer.R;
import com.norvarex.consumer.model.bean.OtherInfoBean;

import java.util.List;

public class BusinessDistrictRigthAdapter extends BaseAdapter {
	private Context mContext;
	private List<OtherInfoBean> list;
	/**
	 * Fixed at construction; when true, the second text of every row is left empty.
	 */
	private boolean flag = false;// 是否是一级目录的标识

	public BusinessDistrictRigthAdapter(Context mContext,
			List<OtherInfoBean> list, boolean flag) {
		this.mContext = mContext;
		this.list = list;
		this.flag = flag;
	}

	/**
	 * 当前选项
	 */
	private int selectItem = -1;

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HoldView holdView;
		if (convertView == null) {
			holdView = new HoldView();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.first_popup_item_rigth, null);
			holdView.two_directory_text1 = (TextView) convertView
					.findViewById(R.id.two_directory_text1);
			holdView.two_directory_text2 = (TextView) convertView
					.findViewById(R.id.two_directory_text2);
			holdView.two_view = convertView.findViewById(R.id.two_view);
			convertView.setTag(holdView);
		} else {
			holdView = (HoldView) convertView.getTag();
		}
		setShopText(position, holdView);
		return convertView;
	}

	private void setShopText(int position, HoldView holdView) {
		// getItem returns Object, so this cast requires the list to hold only OtherInfoBean.
		OtherInfoBean odb = (OtherInfoBean) getItem(position);

		if (flag) {
			holdView.two_directory_text1.setText(odb.getTradename());
			holdView.two_directory_text2.setText("");
		} else {
			holdView.two_directory_text1.setText(odb.getTradename());
			holdView.two_directory_text2.setText(odb.getTotal());
		}
		// Both branches set all three colors, because a recycled view could otherwise keep the
		// highlight of a row that was selected earlier.
		if (selectItem == position) {
			holdView.two_directory_text1.setTextColor(mContext.getResources()
					.getColor(R.color.head_text));
			holdView.two_directory_text2.setTextColor(mContext.getResources()
					.getColor(R.color.color_bt_bg));
			holdView.two_view.setBackgroundColor(mContext.getResources()
					.getColor(R.color.head_bg));
		} else {
			holdView.two_directory_text1.setTextColor(mContext.getResources()
					.getColor(R.color.color_9));
			holdView.two_directory_text2.setTextColor(mContext.getResources()
					.getColor(R.color.color_9));
			holdView.two_view.setBackgroundColor(mContext.getResources()
					.getColor(R.color.color_bg));
		}

	}

	/**
	 * Only stores the position; rows repaint with the new highlight the next time getView runs for
	 * them, for example after notifyDataSetChanged.
	 */
	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
	}

	class HoldView {
		TextView two_directory_text1;
		TextView two_directory_text2;
		View two_view;
	}

}
