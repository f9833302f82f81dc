/*
 * Shows drop-down popups anchored under a given view: a two-level picker where tapping a row in
 * the left list fills the right list with that row's children, and a single-list picker. The
 * two-level flow needs initPW to build the window and its listeners first; onclick then supplies
 * the parent list and a map from each parent's tid to its children, and shows the window. Both
 * init methods write the same mPopupWindow field, so whichever ran last owns the window that later
 * show calls use. Selected indices live in fields, so the marked rows survive between showings and
 * reach callers through PopupItemClick and PopupSingleItemClick.
 */
package com.norvarex.consumer.model.utils;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;

import com.norvarex.consumer.R;
import com.norvarex.consumer.model.adapter.BusinessDistrictLeftAdapter;
import com.norvarex.consumer.model.adapter.BusinessDistrictRigthAdapter;
import com.norvarex.consumer.model.adapter.PopupListAdapter;
import com.norvarex.consumer.model.bean.OtherInfoBean;

import java.util.List;
import java.util.Map;

public class PopupWindowUtil {
	
	private ListView left_list;
	
	private ListView right_list;
	
	private BusinessDistrictLeftAdapter leftAdapter;
	
	private BusinessDistrictRigthAdapter rigthAdapter;
	
	/**
	 * Parent rows shown in the left list; each row's tid is the key into map for its child rows.
	 */
	private List<OtherInfoBean> listAdapter;
	private String type;
	
	private Map<String, List<OtherInfoBean>> map;
	
	public static final int INDEX_ZOO = 0;
	public static final int INDEX_ONE = 1;
	
	private PopupWindow mPopupWindow;
	
	private Context context;
	
	public PopupWindowUtil(Context context) {
		this.context = context;
	}
	
	/**
	 * Must run before onclick, which reads left_list, right_list and mPopupWindow as set here; it
	 * replaces any window built by initLeastDistancePopupWindow.
	 */
	public void initPW(final PopupItemClick pupupOnClick) {
		
		View view = LayoutInflater.from(context).inflate(R.layout.first_popup_window, null);
		
		left_list = (ListView) view.findViewById(R.id.fp_catalogue1);
		right_list = (ListView) view.findViewById(R.id.fp_catalogue2);
		
		left_list.setDividerHeight(0);
		right_list.setDividerHeight(0);
		
		mPopupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		// A background is set so that, together with the outside-touch setting, touches outside
		// the focusable window dismiss it.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setAnimationStyle(R.style.AnimationProgramContentpop);
		
		left_list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The callback receives the second-level index left from before this tap, because
				// secondSelectItem is reset only further down.
				pupupOnClick.ItemClick(INDEX_ZOO, listAdapter.get(position), null, secondSelectItem, position);
				firstSelectItem = position;
				
				type = listAdapter.get(position).getTradename();
				leftAdapter.setSelectItem(position);
				leftAdapter.notifyDataSetChanged();
				right_list.setVisibility(View.VISIBLE);
				// A newly picked parent starts with its first child marked; loadSecondStage reads
				// this value when building the right adapter.
				secondSelectItem = 0;
				// For position 0 both indices end at 0; in either branch the right list is rebuilt
				// for the tapped parent.
				if(position == 0){
					firstSelectItem = 0;
					secondSelectItem = 0;
					loadSecondStage(position, flag);
				}else{
					loadSecondStage(position, flag);
				}
				
			}
		});
		
		right_list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The child is taken as map[tid of the selected parent][position]; a tid missing
				// from map makes get return null and this call throw.
				pupupOnClick.ItemClick(INDEX_ONE, map.get(listAdapter.get(firstSelectItem).getTid()).get(position), 
						listAdapter.get(firstSelectItem), position, firstSelectItem);
				
				secondSelectItem = position;
				
				subType = map.get(listAdapter.get(firstSelectItem).getTid()).get(position).getTradename();
				rigthAdapter.setSelectItem(position);
				rigthAdapter.notifyDataSetChanged();
				// Picking a child closes the popup, while picking a parent keeps it open so a
				// child can be chosen.
				mPopupWindow.dismiss();
				
			}
		});
		
		// Tapping this view closes the window without reporting any selection.
		View v = view.findViewById(R.id.view2s);
		v.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});
		
	}
	
	private boolean flag = false;
	
	public void onclick(View v, List<OtherInfoBean> listAdapter, 
			Map<String, List<OtherInfoBean>> map, boolean flag) {
		this.listAdapter = listAdapter;
		this.map = map;
		this.flag = flag;
		
		// The right list is rebuilt only when a child was picked before or the first parent is
		// selected; e.g. first=2, second=0 leaves the right list with its previous adapter.
		if(secondSelectItem > 0){
			right_list.setVisibility(View.VISIBLE);
			loadSecondStage(firstSelectItem, flag);
		}else if(firstSelectItem == 0){
			loadSecondStage(firstSelectItem, flag);
		}
		
		// The left adapter is rebuilt on every show so it reflects the passed list and the
		// remembered firstSelectItem.
		leftAdapter = new BusinessDistrictLeftAdapter(context, listAdapter, flag);
		leftAdapter.setSelectItem(firstSelectItem);
		left_list.setAdapter(leftAdapter);
		
		mPopupWindow.showAsDropDown(v, 0, 0);
	}
	
	/**
	 * Both branches build a new right adapter over the children of listAdapter[position] taken
	 * from map and mark secondSelectItem, so earlier right-list state is not kept.
	 */
	private void loadSecondStage(int position, boolean flag) {
		if(rigthAdapter == null) {
			Log.e("log", String.valueOf(position));
			rigthAdapter = new BusinessDistrictRigthAdapter(context, map.get(listAdapter.get(position).getTid()), flag);
			Log.e("log", String.valueOf(position) + "  " + listAdapter.get(position).getTid());
			rigthAdapter.setSelectItem(secondSelectItem);
			right_list.setAdapter(rigthAdapter);
		} else {
			rigthAdapter = new BusinessDistrictRigthAdapter(context, map.get(listAdapter.get(position).getTid()), flag);
			Log.e("log", String.valueOf(position) + "  " + listAdapter.get(position).getTid());
			rigthAdapter.setSelectItem(secondSelectItem);
			rigthAdapter.notifyDataSetChanged();
			right_list.setAdapter(rigthAdapter);
		}
	}
	
	
	/**
	 * 排序
	 */
	public void initLeastDistancePopupWindow(final PopupSingleItemClick pSingleI) {
		// Builds the single-list popup into the shared mPopupWindow, replacing the window from
		// initPW; setListPopup must be called after this.
		View viewpaixu = LayoutInflater.from(context).inflate(
				R.layout.popwindow_least_distance_layout, null);
		
		popup_list = (ListView) viewpaixu.findViewById(R.id.popwindowpaixulistview);
		
		
		mPopupWindow = new PopupWindow(viewpaixu, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		
		popup_list.setDividerHeight(0);
		
		popup_list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				// The index is kept so setListPopup can mark the same row next time; the item
				// reaches the callback in its string form.
				popup_list_selectItem = position;
				pSingleI.singleItemClick(popupListAdapter.getItem(position)+""
							, position);
				popupListAdapter.setSelectItem(position);
				popupListAdapter.notifyDataSetInvalidated();
				mPopupWindow.dismiss();
			}
		});
		mPopupWindow.setContentView(viewpaixu);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());

		// 动画效果
		mPopupWindow.setAnimationStyle(R.style.AnimationProgramContentpop);

		View view3 = viewpaixu.findViewById(R.id.view2);
		view3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();

			}
		});
	}
	
	private ListView popup_list;
	
	private PopupListAdapter popupListAdapter;
	
	/**
	 * Shows the window, then attaches a new adapter over data; popup_list_selectItem starts at 0
	 * and is only ever set to a click position, so the remembered row is always marked.
	 */
	public void setListPopup(View v, List<String> data){
		 mPopupWindow.showAsDropDown(v, 0, 0);
			mPopupWindow.setOnDismissListener(new OnDismissListener() {

				@Override
				public void onDismiss() {

				}
			});
			popupListAdapter = new PopupListAdapter(context);
			popupListAdapter.setList(data);
			if(popup_list_selectItem!=-1){
				popupListAdapter.setSelectItem(popup_list_selectItem);
			}
			popup_list.setAdapter(popupListAdapter);
	}
	
	
	
	/**
	 * These indices persist across showings of the two-level popup; setItem lets a caller preset
	 * them before onclick.
	 */
	private int firstSelectItem = 0;
	private int secondSelectItem = 0;
	private String subType = "";
	private int popup_list_selectItem = 0;
	
	public interface PopupSingleItemClick{
		void singleItemClick(String item,final  int position);
	}
	
	public interface PopupItemClick{
		void ItemClick(int item, OtherInfoBean son, OtherInfoBean parent,final  int position, int ParentPos);
	}
	
	public void setItem(int first, int second){
		firstSelectItem = first;
		secondSelectItem = second;
	}
	
}
