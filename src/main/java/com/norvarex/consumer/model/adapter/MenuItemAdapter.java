/*
 * Binds a list of MenuItemBean entries to rows of a sectioned ListView. Each row shows a food
 * name, a buyer count, a price, a picture and a picked-quantity count. A category label appears
 * only on the first row of each menu section, found by matching getMenuSection values through
 * getSectionForPosition and getPositionForSection. Clicks on a row's add and reduce buttons go to
 * the FoodInterFa callback with the row position and the views it needs, so quantity changes are
 * handled there and show again on the next bind. mContext must be a BaseActivity, because pictures
 * load through it.
 */
package com.norvarex.consumer.model.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.norvarex.consumer.R;
import com.norvarex.consumer.model.bean.MenuItemBean;
import com.norvarex.consumer.model.utils.SquareImageView;
import com.norvarex.consumer.model.utils.Utils;
import com.norvarex.consumer.view.base.BaseActivity;

import java.util.List;

//排序listview适配器
public class MenuItemAdapter extends BaseAdapter implements SectionIndexer {  
	/**
	 * Must be non-null, since getCount calls size on it; updateListView swaps in a new reference
	 * instead of copying.
	 */
	private List<MenuItemBean> list = null;
	private Context mContext;
	/**
	 * Receives every add and reduce click; it must be set before the user taps a row.
	 */
	public FoodInterFa food;
	public MenuItemAdapter(Context mContext, List<MenuItemBean> list,FoodInterFa food) {
		this.mContext = mContext;
		this.list = list;
		this.food=food;
	}

	/**
	 * 当ListView数据发生变化时,调用此方法来更新ListView
	 * @param list
	 */
	public void updateListView(List<MenuItemBean> list) {
		// Keeps the caller's list itself, so later edits to that list show after the next
		// notifyDataSetChanged.
		this.list = list;
		notifyDataSetChanged();
	}
	
	public int getCount() {
		return this.list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		// The id is just the index, so it does not follow an item when the list is replaced or
		// reordered.
		return position;
	}
	public View getView(final int position, View view, ViewGroup arg2) {
		ViewHolder viewHolder;
		// A recycled row already carries its holder in its tag, so views are looked up only when a
		// row is first inflated.
		if (view == null) { 
			viewHolder = new ViewHolder();
 			view = LayoutInflater.from(mContext).inflate(
 					R.layout.activity_menu_item, null);
			viewHolder.tvTag = (TextView) view.findViewById(R.id.catalog);
			viewHolder.tvTitle = (TextView) view.findViewById(R.id.title);
			viewHolder.ivFood=(SquareImageView)view.findViewById(R.id.iv_food);
			viewHolder.tvNumber = (TextView) view.findViewById(R.id.tv_number);
			viewHolder.tvMoney = (TextView) view.findViewById(R.id.tv_money);
			viewHolder.tvMoney.setIncludeFontPadding(false);
			viewHolder.ivAddFood=(ImageView)view.findViewById(R.id.iv_add_food);
			viewHolder.tvFoodNumber=(TextView)view.findViewById(R.id.tv_food_number);
			viewHolder.ivReduceFood=(ImageView)view.findViewById(R.id.iv_reduce_food);
			view.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder)view.getTag();
		}
		initData(position,viewHolder);
		// A final copy is needed for the anonymous listeners; both listeners are set again on
		// every bind, so a recycled row reports its current position rather than the one it was
		// inflated for.
		final ViewHolder holder=viewHolder;
		viewHolder.ivAddFood.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Passes the reduce button and count text so the callback can show them after the
				// first add, when they are still hidden.
				food.addfood(arg0, position,holder.ivReduceFood,holder.tvFoodNumber);
			}
		});
		viewHolder.ivReduceFood.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				food.jianfood(v, position,holder.tvFoodNumber);
			}
		});
 		return view;
	}

	private void initData(int position, ViewHolder viewHolder) {
		MenuItemBean mContent=list.get(position);
		int section = getSectionForPosition(position);
		// The label shows only on the first index with this section; for example, sections [3, 3,
		// 5] give labels at positions 0 and 2 only.
		if(position == getPositionForSection(section)){
			viewHolder.tvTag.setVisibility(View.VISIBLE);
			viewHolder.tvTag.setText(mContent.getClassName());
		}else{
			viewHolder.tvTag.setVisibility(View.GONE);
		}
		viewHolder.tvTitle.setText(this.list.get(position).getFoodName());
		// The reduce button and the count are hidden while the picked quantity is zero or below.
		viewHolder.ivReduceFood.setVisibility(mContent.getPitchNum()>0?View.VISIBLE:View.GONE);
		viewHolder.tvFoodNumber.setVisibility(mContent.getPitchNum()>0?View.VISIBLE:View.GONE);
		viewHolder.tvFoodNumber.setText(mContent.getPitchNum()+"");
		viewHolder.tvNumber.setText("有"+mContent.getNumber()+"人买过");
		String content = this.list.get(position).getNumber();

		viewHolder.tvNumber.setText(content);
		// An empty price string shows "0"; any other value is formatted by Utils.getPriceData.
		viewHolder.tvMoney.setText(mContent.getCpRice().equals("")?"0":Utils.getPriceData(mContent.getCpRice()));
		// The cast below throws ClassCastException unless mContext is a BaseActivity; icon_172 is
		// passed to the loader with the picture URL.
		String picUrl = this.list.get(position).getBigPic();
		((BaseActivity)mContext).ImageViewLoader(picUrl,viewHolder.ivFood, R.drawable.icon_172);
	}
	
	/**
	 * 根据ListView的当前位置获取所属分类
	 */
	public int getSectionForPosition(int position) {
		// The section comes straight from the bean and is not computed from the name or position.
		return list.get(position).getMenuSection();
	}
	
	/**
	 * 根据分类获取其第一次出现的位置，没有则返回-1
	 */
	public int getPositionForSection(int section) {
		// Linear scan from the top, called once per bind, so binding one row costs time in
		// proportion to the list length.
		for (int i = 0; i <getCount(); i++) {
			int sortSection = list.get(i).getMenuSection();
			if (sortSection == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public Object[] getSections() {
		// Returning null means the list offers no section labels for fast scrolling.
		return null;
	}
	/**
	 * Caches a row's child views; it is stored in the row's tag when the row is inflated.
	 */
	class ViewHolder {
		TextView tvTag;
		TextView tvTitle;
		SquareImageView ivFood;
		TextView tvNumber;
		TextView tvMoney;
		ImageView  ivAddFood;
		TextView   tvFoodNumber;
		ImageView ivReduceFood;
	}
	/**
	 * addfood also gets the reduce button and count text so both can be revealed; jianfood gets
	 * only the count text.
	 */
	public interface FoodInterFa{
		void addfood(View v,int position, View ivReduceFood,TextView tvFoodNumber);
		void jianfood(View v,int position,TextView tvFoodNumber);
	}
}
