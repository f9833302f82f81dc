/*
 * Builds a settings-style row in code from five children: a label, a spacer, a description that
 * fills the leftover width, a red dot that starts hidden, and an arrow. The attribute-set
 * constructor creates the children in that order and styles the label and description from the
 * ItemLayout attributes. The public setters later change texts, sizes and colors, or toggle the
 * dot and arrow. setLayoutEnable dims both texts and turns off clicks.
 */
package com.norvarex.consumer.view.customui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvarex.consumer.R;
import com.norvarex.consumer.xmk.base.ui.CircleTextView;

public class ItemLayout extends LinearLayout {

    /**
     * The default 24 is in pixels. The attribute constructor replaces it with
     * comm_horizontal_padding before getArrowView reads it as the arrow's left margin.
     */
    private int horizontalMargin = 24;
    private TextView mTextTV, mDescriTV;
    private View mBlankView;
    private View mArrowView;
    private CircleTextView mCircleTextView;

    /**
     * Builds no child views, so the setters and getters need an instance made with an
     * AttributeSet.
     */
    public ItemLayout(Context context) {
        super(context);
    }

    public ItemLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Must run before getArrowView below, which copies horizontalMargin into the arrow's
        // params.
        horizontalMargin = context.getResources().getDimensionPixelSize(R.dimen.comm_horizontal_padding);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ItemLayout, defStyle, 0);
        setOrientation(HORIZONTAL);
        mTextTV = getTextView(context);
        addView(mTextTV);

        mBlankView = getBlankView(context);
        addView(mBlankView);
        mDescriTV = getTextView(context);
        // Replaces the params from getTextView with width 0 and weight 1. Against the spacer's
        // weight 0.1, the description gets 1/1.1, about 91%, of the leftover width.
        LayoutParams descriTVParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        descriTVParams.gravity = Gravity.CENTER_VERTICAL;
        mDescriTV.setLayoutParams(descriTVParams);
        addView(mDescriTV);
        mCircleTextView = getCircleTextView(context);
        // The dot starts hidden, and showRedPoint switches it on or off.
        mCircleTextView.setVisibility(View.GONE);
        addView(mCircleTextView);
        mArrowView = getArrowView(context);
        addView(mArrowView);

        CharSequence text = typedArray.getText(R.styleable.ItemLayout_text);
        ColorStateList textColor = typedArray.getColorStateList(R.styleable.ItemLayout_textColor);
        if (textColor == null) {
            textColor = context.getResources().getColorStateList(R.color.normal_text);
        }
        // Read as a plain integer and applied in sp, default 14. An attribute value of 16 gives
        // 16sp. The description size instead arrives as a dimension and is applied in pixels.
        int textSize = typedArray.getInt(R.styleable.ItemLayout_textSize, 14);
        int textEms = typedArray.getInteger(R.styleable.ItemLayout_ems, 0);
        mTextTV.setText(text);
        mTextTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        mTextTV.setTextColor(textColor);
        if (textEms > 0) {
            mTextTV.setEms(textEms);
        }
        Drawable leftDrawable = typedArray.getDrawable(R.styleable.ItemLayout_drawableLeft);
        // Bounds are set before setCompoundDrawables because that call draws the icon at its
        // existing bounds.
        if (leftDrawable != null) {
            int leftIconSize = context.getResources().getDimensionPixelSize(R.dimen.comm_tv_left_icon_size);
            leftDrawable.setBounds(0, 0, leftIconSize, leftIconSize);
            mTextTV.setCompoundDrawablePadding(context.getResources().getDimensionPixelSize(R.dimen.comm_tv_icon_padding));
            mTextTV.setCompoundDrawables(leftDrawable, null, null, null);
        }
        // The default 1 keeps the spacer. A value of 0 or less removes it, giving its share to the
        // description.
        int blankViewVisiable = typedArray.getInt(R.styleable.ItemLayout_layoutVisibleBlankView, 1);
        mBlankView.setVisibility(blankViewVisiable > 0 ? VISIBLE : GONE);
        CharSequence descri = typedArray.getText(R.styleable.ItemLayout_textDescri);
        ColorStateList descriColor = typedArray.getColorStateList(R.styleable.ItemLayout_textColorDescri);
        if (descriColor == null) {
            descriColor = context.getResources().getColorStateList(R.color.normal_descri);
        }
        float descriSize = typedArray.getDimension(R.styleable.ItemLayout_textSizeDescri,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, context.getResources().getDisplayMetrics()));
        int descriGravity = typedArray.getInt(R.styleable.ItemLayout_gravityDescri, Gravity.END);
        mDescriTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, descriSize);
        mDescriTV.setTextColor(descriColor);
        // The constructor hides the description when it is null or empty. setDescri hides it only
        // for null, so an empty string there shows an empty view.
        if (TextUtils.isEmpty(descri)) {
            mDescriTV.setVisibility(View.GONE);
        } else {
            mDescriTV.setVisibility(View.VISIBLE);
            mDescriTV.setText(descri);
        }
        mDescriTV.setGravity(descriGravity);
        typedArray.recycle();
    }

    public ItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The arrow is a plain View with the right_allow drawable as background. Its size comes from
     * the comm_arrow dimens, and it sits horizontalMargin away from the item before it.
     */
    private View getArrowView(Context context) {
        View arrowView = new View(context);
        arrowView.setId(arrowView.hashCode());

        int width = context.getResources().getDimensionPixelSize(R.dimen.comm_arrow_width);
        int height = context.getResources().getDimensionPixelSize(R.dimen.comm_arrow_height);
        LayoutParams arrowViewParams = new LayoutParams(width, height);
        arrowViewParams.gravity = Gravity.CENTER_VERTICAL;
        arrowViewParams.leftMargin = horizontalMargin;
        arrowView.setLayoutParams(arrowViewParams);
        arrowView.setBackgroundResource(R.drawable.right_allow);
        return arrowView;
    }

    private TextView getTextView(Context context) {
        TextView textView = new TextView(context);
        textView.setId(textView.hashCode());
        LayoutParams textViewParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textViewParams.gravity = Gravity.CENTER_VERTICAL;
        textView.setLayoutParams(textViewParams);
        return textView;
    }

    /**
     * A square of comm_circle_size, filled with the red_circle color.
     */
    private CircleTextView getCircleTextView(Context context) {
        CircleTextView circleTextView = new CircleTextView(context);
        circleTextView.setId(circleTextView.hashCode());
        int circleSize = context.getResources().getDimensionPixelSize(R.dimen.comm_circle_size);
        LayoutParams circleTextViewParams = new LayoutParams(circleSize, circleSize);
        circleTextViewParams.gravity = Gravity.CENTER_VERTICAL;
        circleTextView.setLayoutParams(circleTextViewParams);
        circleTextView.setBackgroundColor(context.getResources().getColor(R.color.red_circle));
        return circleTextView;
    }

    /**
     * Zero width with weight 0.1 and no background, so it only reserves space.
     */
    private View getBlankView(Context context) {
        View blankView = new View(context);
        blankView.setId(blankView.hashCode());
        LayoutParams blankViewParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.1f);
        blankView.setLayoutParams(blankViewParams);
        return blankView;
    }

    public TextView getTextTV() {
        return mTextTV;
    }

    public TextView getDescriTV() {
        return mDescriTV;
    }

    public void setText(CharSequence text) {
        mTextTV.setText(text);
    }

    /**
     * Applied in sp, so setTextSize(16) gives 16sp. setDescriSize below also uses sp, unlike the
     * constructor's pixel sizing of the description.
     */
    public void setTextSize(float textSize) {
        mTextTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    }

    /**
     * Takes a color resource id, not an ARGB value, and resolves it through the context's
     * resources.
     */
    public void setTextColor(int textColorResId) {
        mTextTV.setTextColor(getContext().getResources().getColor(textColorResId));
    }

    public CharSequence getText() {
        return mTextTV.getText();
    }

    public void setDescri(CharSequence descri) {
        if(descri == null){
            mDescriTV.setVisibility(View.GONE);
        } else {
            mDescriTV.setVisibility(View.VISIBLE);
            mDescriTV.setText(descri);
        }
    }

    public void setDescriSize(float size) {
        mDescriTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void setDescriColor(int id) {
        mDescriTV.setTextColor(getContext().getResources().getColor(id));
    }

    public CharSequence getDescriText() {
        return mDescriTV.getText();
    }

    public void showRedPoint(boolean show) {
        if(show){
            mCircleTextView.setVisibility(View.VISIBLE);
        } else {
            mCircleTextView.setVisibility(View.GONE);
        }
    }

    public void showArrowView(boolean show) {
        if(show){
            mArrowView.setVisibility(View.VISIBLE);
        } else {
            mArrowView.setVisibility(View.GONE);
        }
    }

    /**
     * Enabling sets both texts to normal_text, so the description loses its normal_descri default.
     * Disabling sets both to normal_descri. setClickable follows the flag, while the dot and arrow
     * are left unchanged.
     */
    public void setLayoutEnable(boolean enable) {
        if (enable) {
            mTextTV.setTextColor(getContext().getResources().getColorStateList(R.color.normal_text));
            mDescriTV.setTextColor(getContext().getResources().getColorStateList(R.color.normal_text));
        } else {
            mTextTV.setTextColor(getContext().getResources().getColorStateList(R.color.normal_descri));
            mDescriTV.setTextColor(getContext().getResources().getColorStateList(R.color.normal_descri));
        }
        setClickable(enable);
    }
}
