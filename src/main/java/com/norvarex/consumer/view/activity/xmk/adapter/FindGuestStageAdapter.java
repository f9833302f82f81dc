/*
 * Binds each FindGuestStageViewModel in the list to a row of the item_findguest_stage layout. Each
 * row shows the stage name with a fixed suffix, the latest activity name, the start and end dates
 * and a circular stage picture. getView inflates a row only when no recycled view is passed in and
 * keeps the looked-up child views in a ViewHolder stored as the view's tag. On reuse it reads them
 * back from the tag, so findViewById runs once per row view. Pictures are loaded through the
 * ImageLoader taken from ImageLoaderFactory at construction.
 */
package com.norvarex.consumer.view.activity.xmk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvarex.consumer.R;
import com.norvarex.consumer.model.utils.CircleImageView;
import com.norvarex.consumer.view.activity.xmk.viewmodel.FindGuestStageViewModel;
import com.norvarex.consumer.view.base.BaseImgGroupAdapter;
import com.norvarex.consumer.xmk.base.imageloder.ImageLoader;
import com.norvarex.consumer.xmk.base.imageloder.ImageLoaderFactory;

public class FindGuestStageAdapter extends BaseImgGroupAdapter<FindGuestStageViewModel> {

    private Context mContext;
    private ImageLoader mImageLoader;

    public FindGuestStageAdapter(Context context) {
        super(context);
        this.mContext = context;
        // Fetched once here and shared by every getView call of this adapter instance.
        mImageLoader = ImageLoaderFactory.getInstance().getImageLoader();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_findguest_stage, null);
            holder = new ViewHolder();
            holder.item_fg_stage_iv = (CircleImageView) convertView.findViewById(R.id.item_fg_stage_iv);
            holder.item_fg_stage_name = (TextView) convertView.findViewById(R.id.item_fg_stage_name);
            holder.item_fg_stage_active = (TextView) convertView.findViewById(R.id.item_fg_stage_active);
            holder.item_fg_stage_time = (TextView) convertView.findViewById(R.id.item_fg_stage_time);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries the holder set at inflation, so its tag can be cast
            // directly.
            holder = (ViewHolder) convertView.getTag();
        }
        FindGuestStageViewModel model = getItem(position);
        // All three texts are overwritten on every call, so a recycled row never keeps the
        // previous item's text.
        holder.item_fg_stage_name.setText(model.getStagename() + "驿站");
        holder.item_fg_stage_active.setText("最新活动：" + model.getActivityname());
        holder.item_fg_stage_time.setText("活动时间：" + model.getSdate() + " - " + model.getEdate());
        // The picture is loaded on every bind as well, so the image view is pointed at the current
        // item's picture even when the row view is reused.
        mImageLoader.loadIntoCircle(mContext,model.getStagepic(),holder.item_fg_stage_iv);
        return convertView;
    }

    /**
     * Caches the four child views found at inflation so later binds skip the view lookups.
     */
    class ViewHolder{
        CircleImageView item_fg_stage_iv;
        TextView item_fg_stage_name;
        TextView item_fg_stage_active;
        TextView item_fg_stage_time;
    }
}
