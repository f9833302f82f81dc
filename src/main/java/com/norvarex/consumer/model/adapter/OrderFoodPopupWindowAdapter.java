/*
 * Lists only the chosen dishes of a takeaway menu in a popup, each with a plus and a minus button.
 * pList holds indexes into mList, so the count, item and id of each row all go through that index.
 * Button taps are passed, together with the source index, to the PopupListender supplied by the
 * caller, which decides what a tap changes.
 */
package com.norvarex.consumer.model.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvarex.consumer.R;
import com.norvarex.consumer.model.bean.MenuItemBean;

import java.util.List;

/**
 * 项目名称：外卖点菜列表popupwindow的自定义适配器
 */
public class OrderFoodPopupWindowAdapter extends BaseAdapter {

	private Context mContext;
	private List<Integer> pList;
	private List<MenuItemBean> mList;
	private LayoutInflater mInflater;
	private PopupListender popListender;

	public OrderFoodPopupWindowAdapter(Context context,
			List<MenuItemBean> mList, List<Integer> pList,
			PopupListender popListender) {
		super();
		this.mContext = context;// 上下文
		this.mList = mList;// 源数据集合
		this.pList = pList;// 被选中项的角标的集合
		this.popListender = popListender;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return pList.size();// 需要显示的列表的大小
	}

	@Override
	public Object getItem(int position) {
		return mList.get(pList.get(position));// 源数据集合中被选中项数据
	}

	/**
	 * The row id is the item's index in mList, not its position in the popup.
	 */
	@Override
	public long getItemId(int position) {
		return pList.get(position);// 被选中项在源数据集合中的角标
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoder viewHoder = null;
		// p is the index in mList; the listeners receive p rather than the row position, so the
		// caller can address mList directly.
		final int p = pList.get(position);
		final MenuItemBean bean = mList.get(p);

		if (convertView == null) {
			viewHoder = new ViewHoder();
			// With a null parent, the layout attributes on the item layout's root view are not
			// applied.
			convertView = mInflater.inflate(R.layout.of_food_popup_list_item,
					null);
			viewHoder.of_jia = (ImageView) convertView
					.findViewById(R.id.of_popup_list_item_jia);
			viewHoder.of_jian = (ImageView) convertView
					.findViewById(R.id.of_popup_list_item_jian);
			viewHoder.of_money = (TextView) convertView
					.findViewById(R.id.of_popup_list_item_money);
			viewHoder.of_name = (TextView) convertView
					.findViewById(R.id.of_popup_list_item_name);
			viewHoder.of_num = (TextView) convertView
					.findViewById(R.id.of_popup_list_item_num);
			convertView.setTag(viewHoder);
		} else {
			viewHoder = (ViewHoder) convertView.getTag();
		}

		// Text and listeners are bound only when the pitch count is above zero.
		if (bean.getPitchNum() > 0) {
			setDataToView(viewHoder, bean, p);
		}

		return convertView;
	}

	private void setDataToView(final ViewHoder vh, final MenuItemBean bean,
			final int position) {
		vh.of_name.setText(bean.getFoodName());
		vh.of_money.setText("￥" + bean.getCpRice());
		vh.of_num.setText(bean.getPitchNum() + "");

		vh.of_jia.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The plus tap also passes the quantity text and the minus button, so the listener
				// can update them in place.
				popListender.popupAdd(v, position, vh.of_num, vh.of_jian);
			}
		});

		vh.of_jian.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popListender.popupjian(v, position, vh.of_num);
			}
		});
	}

	/**
	 * 项目名称：弹出菜单的降价优惠价格的数量增加的监听器接口
	 */
	public interface PopupListender {
		/**
		 * 加号按钮的监听器
		 * 
		 * @param v
		 *            加号按钮
		 * @param position
		 *            选中项在list中的位置
		 * @param numText
		 *            增加的数量
		 * @param jianView
		 *            减号按钮
		 */
		public void popupAdd(View v, int position, TextView numText,
				ImageView jianView);

		/**
		 * 减号按钮的监听器
		 * 
		 * @param v
		 *            减号按钮
		 * @param position
		 *            选中项在list中的位置
		 * @param numText
		 *            减少的数量
		 */
		public void popupjian(View v, int position, TextView numText);
	}

	/**
	 * Row holder kept as the convertView tag; of_num and of_jian are handed to the listener when a
	 * button is tapped.
	 */
	class ViewHoder {
		ImageView of_jia, of_jian;
		TextView of_name, of_num, of_money;
	}

}
