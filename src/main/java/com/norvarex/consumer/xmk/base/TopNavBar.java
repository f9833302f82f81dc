/*
 * Custom title bar meant to be placed in a layout. Its constructor inflates a child layout into
 * itself, looks up the back icon, title, right image and right text, and wires the back icon to
 * finish the hosting activity. Callers then set the title, show the right-hand text or image with
 * a click listener, toggle their visibility, or replace the back action.
 */
package com.norvarex.consumer.xmk.base;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvarex.consumer.R;

/**
 * 自定义标题栏组件
 * <p/>
 * 在activity对应的layout文件中放置即可
 */
public class TopNavBar extends RelativeLayout {
    private ImageView ivTopBack;// 返回图标
    private TextView tvTopbarTitle;// 标题
    private ImageView ivTopRight;// 右边的图片按钮
    private TextView mTopRightTV;// 右边的textView标题
    /**
     * Looked up from the inflated child layout and handed out by getTopBarView.
     */
    private View rootView;

    /**
     * This two-argument constructor is the one used when the view is inflated from XML.
     */
    public TopNavBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this view as the root attaches the child layout's views to this
        // RelativeLayout, which is why the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.layout_top_nav_child, this);
        rootView = findViewById(R.id.topbar_title_layout);
        ivTopBack = (ImageView) findViewById(R.id.iv_top_back);
        tvTopbarTitle = (TextView) findViewById(R.id.tv_topbar_title);
        ivTopRight = (ImageView) findViewById(R.id.iv_top_right);
        mTopRightTV = (TextView) findViewById(R.id.tv_top_right);

        // Default back action. It casts the context to Activity, so the bar must be inflated with
        // an activity context; setBackClickListener replaces this action.
        ivTopBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Activity) getContext()).finish();
            }
        });

    }

    /**
     * 设置TitleText
     *
     * @param text
     */
    public void setTitleText(String text) {
        tvTopbarTitle.setText(text);
    }

    public void setTitle(int resid) {
        // Resolves the string resource first; getString throws if the id does not exist.
        tvTopbarTitle.setText(getContext().getString(resid));
    }

    /**
     * 设置标题栏右边的TextView单击事件，且设置可见
     *
     * @param l
     * @param textres
     */
    public void setRightTextListener(OnClickListener l, int textres) {
        // A null listener leaves the text view untouched, neither shown nor hidden.
        if (l != null) {
            mTopRightTV.setVisibility(View.VISIBLE);
            mTopRightTV.setOnClickListener(l);
            mTopRightTV.setText(textres);
        }
    }

    /**
     * 设置标题栏右边的TextView是否可见，在设置文字之前要先用setRightTextListener方法
     *
     * @param visible
     */
    public void setRightTextVisible(boolean visible) {
        // GONE takes the text view out of the layout entirely rather than just hiding it.
        mTopRightTV.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置标题栏右边的图片按钮单击事件
     *
     * @param l
     * @param resource
     */
    public void setRightImgListener(OnClickListener l, int resource) {
        // Same pattern as the text: a null listener changes nothing.
        if (l != null) {
            ivTopRight.setVisibility(View.VISIBLE);
            ivTopRight.setOnClickListener(l);
            ivTopRight.setImageResource(resource);
        }
    }

    /**
     * 设置标题栏右边的图片按钮是否可见，在设置图片之前要先用setRightImgListener方法
     *
     * @param visible
     */
    public void setRightImgVisible(boolean visible) {
        ivTopRight.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置标题栏左边的图标是否可见
     *
     * @param visible true可见，false保持间距不可见
     */
    public void setBackVisible(boolean visible) {
        // Uses INVISIBLE, not GONE, so the icon still takes up its width in the layout.
        ivTopBack.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 获取标题栏view
     */
    public View getTopBarView() {
        return rootView;
    }

    /**
     * 设置标题栏左边的图标点击事件
     * @param l
     */
    public void setBackClickListener(OnClickListener l){
        ivTopBack.setOnClickListener(l);
    }
}
