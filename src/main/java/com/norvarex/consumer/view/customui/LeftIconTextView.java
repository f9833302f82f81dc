/*
 * TextView that reads an optional icon from its LeftIconTextView attributes and shows it on its
 * left. The icon is scaled to a square of iconSize and separated from the text by iconPadding.
 * Both default to the shared comm_tv_left_icon_size and comm_tv_icon_padding dimens. Without an
 * icon, the size and padding attributes are not read.
 */
package com.norvarex.consumer.view.customui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.norvarex.consumer.R;

public class LeftIconTextView extends TextView {
    public LeftIconTextView(Context context) {
        super(context);
    }

    public LeftIconTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LeftIconTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LeftIconTextView, defStyle, 0);
        Drawable leftIcon = typedArray.getDrawable(R.styleable.LeftIconTextView_icon);
        if (leftIcon != null) {
            // The same size is used for width and height, so an iconSize of 20 px draws a 20×20
            // icon whatever the drawable's own proportions. Bounds must be set before
            // setCompoundDrawables, which uses them as given.
            int leftIconSize = typedArray.getDimensionPixelSize(R.styleable.LeftIconTextView_iconSize,
                    context.getResources().getDimensionPixelSize(R.dimen.comm_tv_left_icon_size));
            leftIcon.setBounds(0, 0, leftIconSize, leftIconSize);
            int leftIconPadding = typedArray.getDimensionPixelSize(R.styleable.LeftIconTextView_iconPadding,
                    context.getResources().getDimensionPixelSize(R.dimen.comm_tv_icon_padding));
            setCompoundDrawablePadding(leftIconPadding);
            setCompoundDrawables(leftIcon, null, null, null);
        }
        // Returns the TypedArray once the icon attributes have been read.
        typedArray.recycle();
    }

}
