/*
 * Builds a horizontal form row in code from four children: a label, a narrow spacer, a single-line
 * EditText that takes the leftover width, and a trailing text. The attribute-set constructor
 * creates the children in that order. It then styles each from the EditTextLayout XML attributes,
 * falling back to the shared color and dimen resources. Callers work on the field through setText,
 * getText, text watchers and selection. setLayoutEnable hides the field and dims both labels.
 */
package com.norvarex.consumer.view.customui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvarex.consumer.R;

public class EditTextLayout extends LinearLayout {

    private TextView mTextTV, mRightTextTV;
    private View mBlankView;
    private EditText mEditText;
    /**
     * Kept for the color lookups in setLayoutEnable.
     */
    private Context context;

    /**
     * Builds no child views. Only the constructors that take an AttributeSet create the row, and
     * every other method relies on those children.
     */
    public EditTextLayout(Context context) {
        super(context);
        this.context = context;
    }

    public EditTextLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditTextLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // Every custom attribute must be read before the recycle at the end of this constructor.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.EditTextLayout, defStyle, 0);
        setOrientation(HORIZONTAL);
        // Stops LinearLayout from shifting children to line up their text baselines, so each child
        // is placed by its own gravity.
        setBaselineAligned(false);
        mTextTV = getTextView(context);
        addView(mTextTV);
        mBlankView = new View(context);
        mBlankView.setId(mBlankView.hashCode());
        // Zero width with weight 0.05 against the EditText's weight 1 splits the leftover width.
        // The spacer gets 0.05/1.05, about 5%, and the field gets the rest.
        LayoutParams tranparentViewParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.05f);
        mBlankView.setLayoutParams(tranparentViewParams);
        mBlankView.setBackgroundColor(0);
        addView(mBlankView);
        mEditText = getEditText(context);
        addView(mEditText);
        mRightTextTV = getTextView(context);
        // getTextView already installed LinearLayout params, so this cast holds. The right text
        // keeps them and adds a small left margin.
        LayoutParams rightTextLayoutParams = (LayoutParams) mRightTextTV.getLayoutParams();
        rightTextLayoutParams.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.comm_tiny_padding);
        rightTextLayoutParams.gravity = Gravity.END;
        mRightTextTV.setLayoutParams(rightTextLayoutParams);
        addView(mRightTextTV);

        CharSequence text = typedArray.getText(R.styleable.EditTextLayout_textTextView);
        ColorStateList textColor = typedArray.getColorStateList(R.styleable.EditTextLayout_textColorTextView);
        if (textColor == null) {
            textColor = context.getResources().getColorStateList(R.color.normal_text);
        }
        // The default is 14sp converted to pixels, which is why the size is applied with
        // COMPLEX_UNIT_PX. With a scaled density of 2, the default becomes 28 px.
        float textSize = typedArray.getDimension(R.styleable.EditTextLayout_textSizeTextView,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, context.getResources().getDisplayMetrics()));
        int textEms = typedArray.getInteger(R.styleable.EditTextLayout_emsTextView, 0);
        // The label text is set only when the attribute is non-empty.
        if (!TextUtils.isEmpty(text)) {
            mTextTV.setText(text);
        }
        mTextTV.setTextColor(textColor);
        mTextTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        // The default 0 leaves the label to wrap its content. A positive value fixes its width in
        // ems.
        if (textEms > 0) {
            mTextTV.setEms(textEms);
        }
        //显示图标
        Drawable leftDrawable = typedArray.getDrawable(R.styleable.EditTextLayout_drawableLeft);
        if (leftDrawable != null) {
            int leftIconSize = context.getResources().getDimensionPixelSize(R.dimen.comm_tv_left_icon_size);
            // setCompoundDrawables uses the drawable's own bounds, so they must be set first, here
            // to a square of comm_tv_left_icon_size.
            leftDrawable.setBounds(0, 0, leftIconSize, leftIconSize);
            mTextTV.setCompoundDrawablePadding(context.getResources().getDimensionPixelSize(R.dimen.comm_tv_icon_padding));
            mTextTV.setCompoundDrawables(leftDrawable, null, null, null);
        }
        // The default 1 keeps the spacer. A value of 0 or less removes it with GONE, so the
        // EditText takes the whole leftover width.
        int blankViewVisiable = typedArray.getInt(R.styleable.EditTextLayout_layoutVisibleBlankView, 1);
        mBlankView.setVisibility(blankViewVisiable > 0 ? VISIBLE : GONE);
        CharSequence editText = typedArray.getText(R.styleable.EditTextLayout_textEditText);
        ColorStateList editTextColor = typedArray.getColorStateList(R.styleable.EditTextLayout_textColorEditText);
        if (editTextColor == null) {
            editTextColor = context.getResources().getColorStateList(R.color.normal_text);
        }
        float editTextSize = typedArray.getDimension(R.styleable.EditTextLayout_textSizeEditText,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, context.getResources().getDisplayMetrics()));
        // The default 1 equals InputType.TYPE_CLASS_TEXT. The gravity default END right-aligns the
        // entered text.
        int editTextInputType = typedArray.getInt(R.styleable.EditTextLayout_inputTypeEditText, 1);
        int editTextGravity = typedArray.getInt(R.styleable.EditTextLayout_gravityEditText, Gravity.END);

        mEditText.setText(editText);
        mEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, editTextSize);
        mEditText.setTextColor(editTextColor);
        mEditText.setGravity(editTextGravity);
        mEditText.setInputType(editTextInputType);

        CharSequence hintText = typedArray.getText(R.styleable.EditTextLayout_hintEditText);
        ColorStateList hintTextColor = typedArray.getColorStateList(R.styleable.EditTextLayout_hintColorEditText);
        if (hintTextColor == null) {
            // The hint falls back to normal_descri, the same dim color that setLayoutEnable uses
            // for disabled labels.
            hintTextColor = context.getResources().getColorStateList(R.color.normal_descri);
        }
        mEditText.setHint(hintText);
        mEditText.setHintTextColor(hintTextColor);

        //右边文字
        CharSequence rightText = typedArray.getText(R.styleable.EditTextLayout_textRightTextView);
        ColorStateList rightTextColor = typedArray.getColorStateList(R.styleable.EditTextLayout_textColorRightTextView);
        if (rightTextColor == null) {
            rightTextColor = context.getResources().getColorStateList(R.color.normal_text);
        }
        float rightTextSize = typedArray.getDimension(R.styleable.EditTextLayout_textSizeRightTextView,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, context.getResources().getDisplayMetrics()));
        // An empty right text hides the view with GONE, so it takes no width.
        if (!TextUtils.isEmpty(rightText)) {
            mRightTextTV.setVisibility(VISIBLE);
            mRightTextTV.setText(rightText);
        } else {
            mRightTextTV.setVisibility(GONE);
        }
        mRightTextTV.setTextColor(rightTextColor);
        mRightTextTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightTextSize);
        // Returns the TypedArray to the framework once all attributes have been read.
        typedArray.recycle();

    }

    public void setText(CharSequence s) {
        mEditText.setText(s);
    }

    public String getText() {
        // Returns the field's current content as a String.
        return mEditText.getText().toString();
    }

    /**
     * Width 0 with weight 1 lets the field take the space left by the fixed-width children. The
     * transparent background and zero padding drop the default EditText underline and insets so
     * the field blends into the row.
     */
    private EditText getEditText(Context context) {
        EditText editText = new EditText(context);
        editText.setId(editText.hashCode());
        LayoutParams editTextParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        editTextParams.gravity = Gravity.CENTER_VERTICAL;
        editText.setLayoutParams(editTextParams);
        editText.setBackgroundColor(0);
        editText.setPadding(0, 0, 0, 0);
        editText.setSingleLine();
        return editText;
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
     * Disabling hides the EditText with GONE rather than only blocking input. Both modes set the
     * label colors, so any text colors given in XML are replaced.
     */
    public void setLayoutEnable(boolean enable) {
        if(enable){
            mEditText.setVisibility(View.VISIBLE);
            mTextTV.setTextColor(context.getResources().getColorStateList(R.color.normal_text));
            mRightTextTV.setTextColor(context.getResources().getColorStateList(R.color.normal_text));

        }else{
            mEditText.setVisibility(View.GONE);
            mTextTV.setTextColor(context.getResources().getColorStateList(R.color.normal_descri));
            mRightTextTV.setTextColor(context.getResources().getColorStateList(R.color.normal_descri));
        }
    }
    /**
     * Unlike setLayoutEnable, this keeps the field visible and only blocks editing.
     */
    public void setEditTextEnable(boolean enable){
        mEditText.setEnabled(enable);
    }

    /**
     * The position must lie between 0 and the current text length. Otherwise EditText throws
     * IndexOutOfBoundsException.
     */
    public void setEditTextSelection(int length){
        mEditText.setSelection(length);
    }

    /**
     * Watchers attach to the inner EditText. Pass the same instance to removeTextChangedListener
     * to detach it.
     */
    public void addTextChangedListener(TextWatcher textWatcher){
        mEditText.addTextChangedListener(textWatcher);
    }


    public void removeTextChangedListener(TextWatcher textWatcher){
        mEditText.removeTextChangedListener(textWatcher);
    }


    public EditText getEditText(){
        return mEditText;
    }

}
