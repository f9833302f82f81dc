/*
 * Builds and immediately shows PopupWindows from a layout resource in three placements: below an
 * anchor view, across the bottom of the window, or filling the window. Each show method inflates
 * the layout and wraps it in a focusable PopupWindow that also handles touches outside it. It then
 * displays the window and returns a PopView pairing the inflated content with the window, so the
 * caller can look up child views and later pass the window to closePop.
 */
package com.norvarex.consumer.view.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

public class PopupWindowUtils {
	/**
	 * Return holder: view is the inflated root to search for child views, and popupwindow is the
	 * shown window that is needed to dismiss it.
	 */
	public static class PopView {
		public View view;
		public PopupWindow popupwindow;
	}

	/**
	 * Sizes the window to its content and drops it below view. The empty BitmapDrawable gives the
	 * window a background, which older platform releases need before outside touches and the back
	 * key dismiss a PopupWindow.
	 */
	public static PopView showPopupWindow(Context context, int XMLResources,
			View view) {
		View contentView = View.inflate(context, XMLResources, null);
		PopupWindow popupwindow = new PopupWindow(contentView,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		popupwindow.setBackgroundDrawable(new BitmapDrawable());// 设置背景
		popupwindow.setOutsideTouchable(true);// 设置PopupWindow外部区域是否可触摸
		popupwindow.setFocusable(true); // 设置PopupWindow可获得焦点
		popupwindow.showAsDropDown(view);// 设置PopupWindow显示在指定控件的下面

		PopView popViewHolder = new PopView();
		popViewHolder.view = contentView;
		popViewHolder.popupwindow = popupwindow;

		return popViewHolder;

	}
	
	/**
	 * Works like the three-argument form, but the background is the drawable resource bid, and the
	 * wrap-content size is set with setters after construction.
	 */
	public static PopView showPopupWindow(Context context, int XMLResources,
			View view,int bid) {
		View contentView = View.inflate(context, XMLResources, null);
		PopupWindow popupwindow = new PopupWindow(contentView);
		
		Drawable db = context.getResources().getDrawable(bid);
		popupwindow.setBackgroundDrawable(db);// 设置背景
		popupwindow.setWidth(LayoutParams.WRAP_CONTENT);
		popupwindow.setHeight(LayoutParams.WRAP_CONTENT);
		popupwindow.setOutsideTouchable(true);// 设置PopupWindow外部区域是否可触摸
		popupwindow.setFocusable(true); // 设置PopupWindow可获得焦点
		popupwindow.showAsDropDown(view);// 设置PopupWindow显示在指定控件的下面

		PopView popViewHolder = new PopView();
		popViewHolder.view = contentView;
		popViewHolder.popupwindow = popupwindow;

		return popViewHolder;

	}
	
	/**
	 * width and height go straight to the PopupWindow, so they can be pixel sizes or the
	 * LayoutParams WRAP_CONTENT and MATCH_PARENT constants.
	 */
	public static PopView showPopupWindow(Context context, int XMLResources,
			View view ,int width , int height) {
		View contentView = View.inflate(context, XMLResources, null);
		PopupWindow popupwindow = new PopupWindow(contentView,
				width, height);
		popupwindow.setBackgroundDrawable(new BitmapDrawable());// 设置背景
		popupwindow.setOutsideTouchable(true);// 设置PopupWindow外部区域是否可触摸
		popupwindow.setFocusable(true); // 设置PopupWindow可获得焦点
		popupwindow.showAsDropDown(view);// 设置PopupWindow显示在指定控件的下面

		PopView popViewHolder = new PopView();
		popViewHolder.view = contentView;
		popViewHolder.popupwindow = popupwindow;

		return popViewHolder;

	}
  
	/**
	 * Full-width sheet pinned to the bottom centre of view's window; view supplies only the
	 * window, not a position. The background is black with alpha 0x66, so the content behind shows
	 * through.
	 */
	public static PopView showPopupWindowButtom(Context context,
			int XMLResources, View view) {
		View contentView = View.inflate(context, XMLResources, null);
		PopupWindow popupwindow = new PopupWindow(contentView,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		ColorDrawable dw = new ColorDrawable(0x66000000);
		// 设置弹出窗体的背景
		popupwindow.setBackgroundDrawable(dw);
		popupwindow.setOutsideTouchable(true);// 设置PopupWindow外部区域是否可触摸
		popupwindow.setFocusable(true); // 设置PopupWindow可获得焦点
		popupwindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		// An animation style set after the window is shown takes effect only once update() is
		// called, which is why update follows.
		popupwindow.setAnimationStyle(android.R.style.Animation_Dialog);
		popupwindow.update();

		PopView popViewHolder = new PopView();
		popViewHolder.view = contentView;
		popViewHolder.popupwindow = popupwindow;

		return popViewHolder;

	}

	/**
	 * Fills the whole window with a fully transparent background, so the inflated layout alone
	 * decides where its visible content sits.
	 */
	public static PopView showPopupWindowCenter(Context context,
			int XMLResources, View view) {
		View contentView = View.inflate(context, XMLResources, null);
		PopupWindow popupwindow = new PopupWindow(contentView,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		ColorDrawable dw = new ColorDrawable(0x00000000);
		// 设置弹出窗体的背景
		popupwindow.setBackgroundDrawable(dw);
		popupwindow.setOutsideTouchable(true);// 设置PopupWindow外部区域是否可触摸
		popupwindow.setFocusable(true); // 设置PopupWindow可获得焦点
		popupwindow.showAtLocation(view, Gravity.CENTER, 0, 0);

		PopView popViewHolder = new PopView();
		popViewHolder.view = contentView;
		popViewHolder.popupwindow = popupwindow;

		return popViewHolder;

	}

	/**
	 * 关闭PopupWindow
	 */
	public static void closePop(PopupWindow popupwindow) {
		// Does nothing for a null window or one that is not showing, so repeated calls do no harm.
		if (popupwindow != null && popupwindow.isShowing()) {
			popupwindow.dismiss();
		}
	}

}
