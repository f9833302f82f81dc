/*
 * A popup listing text rows collected by Builder, where each row is either a plain string or a
 * ClickItemEvent carrying an int tag. Builder.build passes the rows to the private constructor,
 * which inflates the view and attaches a ListPopupAdapter. A click reports the row's position for
 * plain strings, or its tag for tagged rows, to the OnListPopupItemClickListener, while the
 * reserved cancel tag closes the popup. The row whose tag equals the builder's select tag is drawn
 * in the select colour.
 */
package com.norvarex.consumer.xmk.base.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norvarex.consumer.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import razerdp.basepopup.BasePopupWindow;

public class RadioPopupWindow extends BasePopupWindow {
    private ListView mListView;
    private View popupView;
    /**
     * Reserved tag for the row added by addCancelItem; clicking that row dismisses the popup
     * instead of being reported.
     */
    private static final int CLICK_TAG_CANCEL = -637826;//取消事件
    private OnListPopupItemClickListener mOnListPopupItemClickListener;

    public RadioPopupWindow(Activity context) {
        super(context);
        // initView dereferences popupView, which is assigned only in getmView, so that method must
        // already have run during super(context).
        initView();
    }

    private RadioPopupWindow(Activity context, Builder builder) {
        this(context);
        // Used by Builder.build; the public constructor alone leaves the list without an adapter.
        setAdapter(context, builder);
    }


    private void initView() {
        mListView = (ListView) popupView.findViewById(R.id.list_view);
        mListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
    }


    @Override
    protected Animation getShowAnimation() {
        return getTranslateAnimation(500, 0, 300);
    }

    @Override
    protected View getClickToDismissView() {
        return popupView.findViewById(R.id.click_to_dismiss);
    }

    @Override
    public View getmView() {
        // Inflated without a parent; every findViewById in this class searches inside this view.
        popupView = LayoutInflater.from(mContext).inflate(R.layout.layout_radio_pop_window, null);
        return popupView;
    }

    @Override
    public View getAnimaView() {
        return popupView.findViewById(R.id.popup_anima);
    }


    private void setAdapter(Activity context, final Builder builder) {

        // With no rows, neither the adapter nor the click listener is attached, so the list stays
        // empty.
        if (builder.getItemEventList() == null || builder.getItemEventList().size() == 0) return;

        final ListPopupAdapter adapter = new ListPopupAdapter(context, builder.getItemEventList(), builder.getSelectTag(), builder.getSelectColor());
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener check wraps everything, so without a listener even the cancel row
                // does not dismiss the popup.
                if (mOnListPopupItemClickListener != null) {
                    Object clickObj = adapter.getItemList().get(position);
                    // Plain strings report their position and tagged rows report their tag; for
                    // example, rows added as addItem("A") then addItem(7, "B") report 0 and 7.
                    if (clickObj instanceof String) {
                        mOnListPopupItemClickListener.onItemClick(position);
                    }
                    if (clickObj instanceof ClickItemEvent) {
                        int what = ((ClickItemEvent) clickObj).clickTag;
                        if (what == CLICK_TAG_CANCEL) {
                            dismiss();
                        } else {
                            mOnListPopupItemClickListener.onItemClick(what);
                        }
                    }
                }

            }
        });
    }

    public static class Builder {
        /**
         * Rows in insertion order, mixing String and ClickItemEvent; the adapter receives this
         * same list.
         */
        private List<Object> mItemEventList = new ArrayList<>();
        /**
         * Created on the first tagged item; with a duplicate tag the map keeps the last text while
         * both rows stay in the list.
         */
        private Map<Integer, String> itemMap = null;
        private Activity mContext;
        /**
         * -1 highlights nothing unless a tagged row also uses -1 as its tag.
         */
        private int mSelectTag = -1;
        private int mSelectColor = Color.BLUE;

        public Builder(Activity context) {
            mContext = context;

        }

        public Builder setSelectTag(int selectTag, int selectColor) {
            mSelectTag = selectTag;
            mSelectColor = selectColor;
            return this;
        }



        public Builder addItem(String itemTx) {
            mItemEventList.add(itemTx);
            return this;
        }

        public Builder addItem(int clickTag, String itemTx) {
            mItemEventList.add(new ClickItemEvent(clickTag, itemTx));
            if (itemMap == null) {
                itemMap = new HashMap<>();
            }
            itemMap.put(clickTag, itemTx);
            return this;
        }

        public int getSelectTag() {
            return mSelectTag;
        }

        public int getSelectColor() {
            return mSelectColor;
        }


        public List<Object> getItemEventList() {
            return mItemEventList;
        }

        public String getItemText(int clickTag) {
            // Null when no tagged row was added or the tag is unknown; plain string rows are never
            // looked up here.
            return itemMap!=null?itemMap.get(clickTag):null;
        }

        public void addCancelItem() {
            // Appends the cancel row at the current end of the list, so it appears last only if it
            // is added after the other rows.
            addItem(CLICK_TAG_CANCEL, "取消");
        }

        public RadioPopupWindow

        build() {
            // Each call creates a new popup that shares this builder's item list.
            return new RadioPopupWindow(mContext, this);

        }

    }

    /**
     * A row with a tag; the tag, not the position, is reported on click and compared with the
     * select tag.
     */
    static public class ClickItemEvent {
        private int clickTag;
        private String itemTx;

        public ClickItemEvent(int clickTag, String itemTx) {
            this.clickTag = clickTag;
            this.itemTx = itemTx;
        }

        public int getClickTag() {
            return clickTag;
        }

        public void setClickTag(int clickTag) {
            this.clickTag = clickTag;
        }

        public String getItemTx() {
            return itemTx;
        }

        public void setItemTx(String itemTx) {
            this.itemTx = itemTx;
        }
    }

    class ListPopupAdapter extends BaseAdapter {
        private int mSelectTag;
        private int mSelectColor = Color.BLUE;
        /**
         * Colour for unselected rows until an inflated row supplies its own text colours.
         */
        private ColorStateList mNormalColor = ColorStateList.valueOf(Color.BLACK);
        private Context mContext;
        private List<Object> mItemList;
        private LayoutInflater mInflater;


        class ViewHolder {
            public TextView mTextView;
        }

        public ListPopupAdapter(Context context, @NonNull List<Object> itemList, int selectTag, int selectColor) {
            this.mContext = context;
            this.mItemList = itemList;
            this.mSelectTag = selectTag;
            this.mSelectColor = selectColor;
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return mItemList.size();
        }

        @Override
        public String getItem(int position) {
            // Row text: the string itself, the tag row's text, or an empty string for any other
            // object.
            return mItemList.get(position) instanceof String ? (String) mItemList.get(position) : mItemList.get(position) instanceof ClickItemEvent ?
                    (((ClickItemEvent)mItemList.get(position)).getItemTx()):"";
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            // Recycled rows keep their ViewHolder in the view tag, and the colour is set again on
            // every call so a row reused from the selected position does not keep the select
            // colour.
            if (convertView == null) {
                vh = new ViewHolder();
                // The item layout's root must be a TextView, since it is cast directly.
                convertView = mInflater.inflate(R.layout.item_radio_popup_window, parent, false);
                vh.mTextView = (TextView) convertView;
                ColorStateList colorStateList = vh.mTextView.getTextColors();
                if (colorStateList != null) {
                    mNormalColor = colorStateList;
                }
                mNormalColor = vh.mTextView.getTextColors();
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            Object clickObj = getItemList().get(position);
            // Only tagged items can take the selection colour, and the selection is matched by tag,
            // never by position.
            if (clickObj instanceof ClickItemEvent) {
                int what = ((ClickItemEvent) clickObj).clickTag;
                if (what == mSelectTag) {
                    vh.mTextView.setTextColor(mSelectColor);
                } else {
                    vh.mTextView.setTextColor(mNormalColor);
                }
            } else {
                vh.mTextView.setTextColor(mNormalColor);
            }
            vh.mTextView.setText(getItem(position));
            return convertView;
        }

        public List<Object> getItemList() {
            return mItemList;
        }
    }

    public OnListPopupItemClickListener getOnListPopupItemClickListener() {
        return mOnListPopupItemClickListener;
    }

    /**
     * May be set before or after build; clicks read this field at the moment they happen.
     */
    public void setOnListPopupItemClickListener(OnListPopupItemClickListener onListPopupItemClickListener) {
        mOnListPopupItemClickListener = onListPopupItemClickListener;
    }

    public interface OnListPopupItemClickListener {
        void onItemClick(int what);
    }
}
