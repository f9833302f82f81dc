package com.norvarex.consumer.view.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.Checkable;

import com.norvarex.consumer.Controller.system.XmnConsumerApplication;
import com.norvarex.consumer.R;
import com.norvarex.consumer.model.utils.DensityUtils;
import com.norvarex.consumer.view.base.EventType;

import de.greenrobot.event.EventBus;

/**
 * Tag button of the flow layouts. A checkable one toggles its checked state on each tap (the
 * background and text colour follow state_checked); a tag button posts its text as an EventType
 * so the screen can open the matching tag picker; any other one only shows its text.
 */
public class CheckableButton extends Button implements Checkable {

    private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};

    private boolean mChecked;

    private CheckableButton(Context context) {
        super(context);
    }

    /**
     * @param text        the label
     * @param checkable   whether a tap toggles the checked state
     * @param isTagButton whether a tap posts new EventType(text) on the default EventBus
     */
    public static CheckableButton createFlowButton(final String text, final boolean checkable,
            final boolean isTagButton) {
        Context context = XmnConsumerApplication.getApplication();
        CheckableButton button = new CheckableButton(context);
        int padding = DensityUtils.dip2px(context, 10);
        button.setPadding(padding, 0, padding, 0);
        button.setMinHeight(0);
        button.setMinimumHeight(0);
        button.setMinWidth(0);
        button.setMinimumWidth(0);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(13);
        button.setSingleLine(true);
        button.setText(text);
        button.setBackgroundResource(R.drawable.checkable_background);
        button.setTextColor(context.getResources().getColorStateList(R.color.checkable_text_color));
        if (isTagButton) {
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new EventType(text));
                }
            });
        } else if (checkable) {
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((CheckableButton) v).toggle();
                }
            });
        } else {
            button.setClickable(false);
        }
        return button;
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void setChecked(boolean checked) {
        if (mChecked != checked) {
            mChecked = checked;
            refreshDrawableState();
        }
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        int[] state = super.onCreateDrawableState(extraSpace + 1);
        if (mChecked) {
            mergeDrawableStates(state, CHECKED_STATE_SET);
        }
        return state;
    }
}
