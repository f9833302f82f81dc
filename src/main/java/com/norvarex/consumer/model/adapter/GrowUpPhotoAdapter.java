/*
 * Fills a photo grid with one image cell per Pics item, cropped to fill the cell. The image at
 * each URL is loaded only while the "off_image" preference is 0. When the flag is true, tapping a
 * cell starts photoActivity with the full URL list and the tapped position, so that activity can
 * open at the tapped picture.
 */
package com.norvarex.consumer.model.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.norvarex.consumer.Controller.Ctrler;
import com.norvarex.consumer.R;
import com.norvarex.consumer.model.bean.Pics;
import com.norvarex.consumer.view.activity.photoActivity;
import com.norvarex.consumer.view.base.BaseImgGroupAdapter;

import java.util.ArrayList;

public class GrowUpPhotoAdapter extends BaseImgGroupAdapter<Pics> {

	/**
	 * Can hold more URLs than the grid shows; it is passed whole to the viewer.
	 */
	private ArrayList<String> alUrl;
	private Context context;
	public Ctrler ctrler;
	private boolean flag = false;

	public GrowUpPhotoAdapter(Context context, ArrayList<String> alUrl,
			boolean flag) {
		super(context, R.drawable.icon_172);
		this.context = context;
		this.alUrl = alUrl;
		this.flag = flag;
		ctrler = Ctrler.getInstance(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 获看一个ViewHolder缓存类
		ViewHolder viewHolder = null;

		// Cells are inflated only when no recycled view is given; otherwise the cached holder from
		// the tag is reused.
		if (convertView == null) {
			// 初始化convertView
			viewHolder = new ViewHolder();

			// 初始化
			convertView = LayoutInflater.from(context).inflate(
					R.layout.grow_up_griditem, parent, false);
			viewHolder.ivPhoto = (ImageView) convertView
					.findViewById(R.id.iv_photo);// 对应图片
			// 传递这个数据缓存类
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		setImage(viewHolder, position);

		return convertView;
	}

	private void setImage(ViewHolder viewHolder, final int position) {
		String uri = getItem(position).getPicurl();
		//判断开关参数，是否关闭了图片加载
		int loadImage = ctrler.sp.getInt("off_image");
		// Any value other than 0 skips loading, leaving whatever the ImageView already shows.
		if(loadImage==0){
			displayImage(uri, viewHolder.ivPhoto,context);
		}
		viewHolder.ivPhoto.setScaleType(ScaleType.CENTER_CROP);
		// Flag为true时点击图片打开大图浏览
		if (flag) {
			viewHolder.ivPhoto.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, photoActivity.class);
					// 添加一个List
					intent.putStringArrayListExtra("alUrl", alUrl);
					// The position is sent as a String under "photoId". It indexes alUrl because
					// the grid's items are the first entries of that list, in the same order.
					intent.putExtra("photoId", String.valueOf(position));
					context.startActivity(intent);

				}
			});
		}
	}

	class ViewHolder {
		private ImageView ivPhoto;
	}
}
