/*
 * Fills in the hooks of BaseTaldaLixTextView for AdvertisementObject rows: the row height, the
 * title text and the info text.
 */
package com.taldalix.view;

import android.content.Context;
import android.util.AttributeSet;

import com.taldalix.entity.AdvertisementObject;
import com.taldalix.view.base.BaseTaldaLixTextView;

/**
 * 首页向上滚动的广告条：每行显示一条 AdvertisementObject 的标题和内容，行高 30dp。
 */
public class MainScrollUpAdvertisementView extends BaseTaldaLixTextView<AdvertisementObject> {

    public MainScrollUpAdvertisementView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getAdertisementHeight() {
        // The bare 30 is the row height the class comment gives in dp.
        return 30;
    }

    @Override
    public String getTextTitle(AdvertisementObject data) {
        // Read straight from the field; a null value is passed on as is.
        return data.title;
    }

    @Override
    public String getTextInfo(AdvertisementObject data) {
        return data.info;
    }
}
