/*
 * Shows each Sellerpic of the adapter's group as one image whose size is worked out from the
 * screen width. The picture's url goes to the base adapter's image loader. Views are reused
 * through a ViewHolder stored in the row tag.
 */
package com.norvarex.consumer.model.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norvarex.consumer.R;
import com.norvarex.consumer.model.utils.ScreenUtils;
import com.norvarex.consumer.view.activity.xmk.viewmodel.FindGuestShopDetailViewModel;
import com.norvarex.consumer.xmk.base.adapter.BaseGroupAdapter;

import java.text.DecimalFormat;

/**
 * Horizontal strip of the shop's pictures, each in the same box as the points items beside it.
 */
public class FindGuestShopImageAdapter extends BaseGroupAdapter<FindGuestShopDetailViewModel.Sellerpic> {

    public FindGuestShopImageAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FindGuestShopDetailViewModel.Sellerpic bean = getItem(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_fdshop_image, null);
            holder.fgshop_image_iv = (ImageView) convertView.findViewById(R.id.fgshop_image_iv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // 29% of the screen width wide and 22% high, rounded to whole pixels.
        ViewGroup.LayoutParams lp = holder.fgshop_image_iv.getLayoutParams();
        // Read on each bind, so the size follows the current screen width.
        int width = ScreenUtils.getScreenWidth(mContext);
        // DecimalFormat "0" rounds half-even. On a 1080-pixel-wide screen, 313.2 becomes 313 and
        // 237.6 becomes 238.
        lp.width = Integer.parseInt(new DecimalFormat("0").format(width * 0.29));
        lp.height = Integer.parseInt(new DecimalFormat("0").format(width * 0.22));
        holder.fgshop_image_iv.setLayoutParams(lp);
        // Runs on every bind, so a recycled view is pointed at this item's url.
        mImageLoader.loadIntoDefaultError(mContext, bean.getUrl(), holder.fgshop_image_iv);
        return convertView;
    }

    private class ViewHolder {
        ImageView fgshop_image_iv;
    }
}
