package com.norvarex.consumer.xmk.base.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.norvarex.consumer.xmk.base.imageloder.ImageLoader;
import com.norvarex.consumer.xmk.base.imageloder.ImageLoaderFactory;

import java.util.List;

/**
 * List adapter over one group of items (a Group or any other list). Subclasses write getView and
 * read their rows through getItem; setGroup swaps the data and redraws.
 */
public abstract class BaseGroupAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected ImageLoader mImageLoader;

    /**
     * Null until setGroup is called; the list is held as given, not copied.
     */
    protected List<T> group = null;

    public BaseGroupAdapter(Context context) {
        mContext = context;
        mImageLoader = ImageLoaderFactory.getInstance().getImageLoader();
    }

    /**
     * 0 while no group is set.
     */
    @Override
    public int getCount() {
        return group == null ? 0 : group.size();
    }

    @Override
    public T getItem(int position) {
        return group.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Shows the given items (null shows none) and redraws the list.
     */
    public void setGroup(List<T> group) {
        this.group = group;
        notifyDataSetChanged();
    }
}
