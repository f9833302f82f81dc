/*
 * Backs a grid of chosen images followed by one extra cell that shows the upload button. getCount
 * reports one cell more than the image list holds. getView fills the image cells through the
 * inherited displayImage and turns the final cell into the button, which is hidden when it would
 * sit at position 8.
 */
package com.norvarex.consumer.view.activity.xmk.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norvarex.consumer.R;
import com.norvarex.consumer.model.bean.ImagesBean;
import com.norvarex.consumer.view.base.BaseImgGroupAdapter;

public class UpoaloadImageAdapter extends BaseImgGroupAdapter<ImagesBean>{
	
	private Context context;
	
	public UpoaloadImageAdapter(Context context) {
		super(context);
		this.context = context;
	}
	
	@Override
    public int getCount() {
        // With 3 images this gives 4 cells: positions 0 to 2 show images and 3 shows the button. A
        // null list yields no cells at all.
        return group == null ? 0 : group.size() + 1;
    }
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null){
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_upload_image, parent, false);
			viewHolder.upload_image = (ImageView) convertView.findViewById(R.id.upload_image);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Reset first because a recycled view may have been the hidden button cell.
		viewHolder.upload_image.setVisibility(View.VISIBLE);
		// The index one past the last image is the button slot. For example, with 8 images that is
		// position 8, which the next check hides.
		if (position == group.size()) {
			viewHolder.upload_image.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.shops_edit_upload));
			if (position == 8) {// 已有8张时隐藏添加按钮
				viewHolder.upload_image.setVisibility(View.GONE);
			}
		} else {
			// Only indexes below group.size() reach here, so getItem is always asked for an
			// existing image.
			ImagesBean item = getItem(position);
			displayImage(item.imageUrl, viewHolder.upload_image, context);
		}
		return convertView;
	}

	public class ViewHolder{
		private ImageView upload_image;
	}

}
