/*
 * Lists XMKMyPartnerViewModel.Friends rows in item_my_partner with avatar, name, achievement, the
 * mouthflow value and a signed-shop count, and stripes the rows by position. Each row is inflated
 * once and its children are cached in a ViewHolder stored as the tag. Every bind rewrites all
 * fields and the background, so recycled rows carry nothing over.
 */
package com.norvarex.consumer.model.adapter.xmk;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvarex.consumer.R;
import com.norvarex.consumer.model.utils.CircleImageView;
import com.norvarex.consumer.view.activity.xmk.viewmodel.XMKMyPartnerViewModel;
import com.norvarex.consumer.xmk.base.adapter.BaseGroupAdapter;

public class MyPartnerAdapter extends BaseGroupAdapter<XMKMyPartnerViewModel.Friends> {

    private Context mContext;

    public MyPartnerAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A fresh row is inflated and its lookups are done once; a recycled row reuses the holder
        // from its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_my_partner, null);
            holder.tvUserPic = (CircleImageView) convertView.findViewById(R.id.iv_userpic);
            holder.tvUserName = (TextView) convertView.findViewById(R.id.tv_username);
            holder.tvAchieve = (TextView) convertView.findViewById(R.id.tv_achieve);
            holder.tvMouthflow = (TextView) convertView.findViewById(R.id.tv_mouthflow);
            holder.tvSignnums = (TextView) convertView.findViewById(R.id.tv_signnums);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final XMKMyPartnerViewModel.Friends bean = getItem(position);
        // The stripe is recomputed on every bind because a recycled row may come from a position
        // of the other parity; even positions are white and odd ones bg_color.
        if(position%2 == 0){
            convertView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }else{
            convertView.setBackgroundColor(mContext.getResources().getColor(R.color.bg_color));
        }
        // The avatar goes through the inherited mImageLoader with R.drawable.newload passed as the
        // custom default drawable.
        mImageLoader.loadIntoDefaultCustom(mContext, bean.getAvatar(), holder.tvUserPic,R.drawable.newload);

        holder.tvUserName.setText(bean.getName());
        holder.tvAchieve.setText(bean.getAchieve());
        holder.tvMouthflow.setText(bean.getMouthflow());
        // For a signnums of 3 the text reads 已签约3店铺.
        holder.tvSignnums.setText("已签约" + bean.getSignnums() + "店铺");
        return convertView;
    }

    private static class ViewHolder {
        CircleImageView tvUserPic;
        TextView tvUserName;
        TextView tvAchieve;
        TextView tvMouthflow;
        TextView tvSignnums;
    }
}
