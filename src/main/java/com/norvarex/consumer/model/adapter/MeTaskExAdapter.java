/*
 * Adapts a list of MeTaskChildItem to rows of item_task_child. The constructor keeps the list by
 * reference and loads two rotation animations. getView inflates a row only when none is recycled
 * and caches its tvGo in a ViewHolderChild tag. It returns the row without reading the child item,
 * so every row shows the layout as inflated.
 */
package com.norvarex.consumer.model.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norvarex.consumer.R;
import com.norvarex.consumer.model.bean.MeTaskChildItem;

import java.util.List;

public class MeTaskExAdapter extends BaseAdapter {

    private Context mContext;

    /**
     * 子列表
     */
    private List<MeTaskChildItem> mChildList;

    /**
     * Loaded from rotate_show; with fillAfter set, a view keeps the final rotation after the
     * animation ends.
     */
    private Animation showAnim;

    /**
     * Loaded from rotate_dismiss and configured like showAnim.
     */
    private Animation dismissAnim;

    public MeTaskExAdapter(Context context, List<MeTaskChildItem> childList) {
        mContext = context;
        mChildList = childList;
        initAnim();
    }

    /**
     * Called from the constructor, so both animations exist as soon as the adapter does. One
     * LinearInterpolator is shared, giving each rotation a constant speed.
     */
    private void initAnim() {
        showAnim = AnimationUtils.loadAnimation(mContext, R.anim.rotate_show);
        LinearInterpolator lin = new LinearInterpolator();
        showAnim.setInterpolator(lin);
        showAnim.setFillAfter(true);

        dismissAnim = AnimationUtils.loadAnimation(mContext, R.anim.rotate_dismiss);
        dismissAnim.setInterpolator(lin);
        dismissAnim.setFillAfter(true);
    }

    @Override
    public int getCount() {
        return mChildList.size();
    }

    @Override
    public Object getItem(int position) {
        return mChildList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderChild viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_task_child, null);
            viewHolder = new ViewHolderChild();
            viewHolder.tvGo = (TextView) convertView.findViewById(R.id.tv_go);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolderChild) convertView.getTag();
        }
        return convertView;
    }

    private static class ViewHolderChild {
        TextView tvGo;
    }

    /**
     * Holds an arrow image and a progress bar; getView creates only ViewHolderChild.
     */
    private static class ViewHolderGroup {
        ImageView ivArrow;
        ProgressBar pbTask;
    }
}
