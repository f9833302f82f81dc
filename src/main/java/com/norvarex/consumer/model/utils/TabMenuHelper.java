/*
 * Turns four views of an Activity into a single-selection tab bar driven by each view's selected
 * state. The constructor finds the views, registers itself as their click listener and selects the
 * first. setCurrentShow selects by position without notifying, while onClick selects by view id
 * and always notifies the listener. Both paths update lastCheckedId, so a tap on a tab chosen
 * through setCurrentShow reports isSameView true.
 */
package com.norvarex.consumer.model.utils;

import android.app.Activity;
import android.view.View;

import com.norvarex.consumer.R;

public class TabMenuHelper implements View.OnClickListener {
    private View[] viewsTab;
    private int[] tabIds;
    private int lastCheckedId;
    private OnCheckedChangeListener listener;

    public TabMenuHelper(Activity ctx, OnCheckedChangeListener listener) {
        this.viewsTab = new View[4];
        this.tabIds = new int[4];
        this.listener = listener;

        int i = 0;
        this.tabIds[i] = R.id.radio_maintab_a;
        this.viewsTab[i++] = ctx.findViewById(R.id.radio_maintab_a);
        this.tabIds[i] = R.id.radio_maintab_b;
        this.viewsTab[i++] = ctx.findViewById(R.id.radio_maintab_b);
        this.tabIds[i] = R.id.radio_maintab_c;
        this.viewsTab[i++] = ctx.findViewById(R.id.radio_maintab_c);
        this.tabIds[i] = R.id.radio_maintab_d;
        this.viewsTab[i++] = ctx.findViewById(R.id.radio_maintab_d);

        for (View v : this.viewsTab) {
            v.setOnClickListener(this);
        }
        setCurrentShow(0);
    }

    public void setCurrentShow(int index) {
        // Out-of-range indexes return without changing any state.
        if (index < 0 || index >= this.viewsTab.length) { return; }
        for (int i = 0; i < this.viewsTab.length; i++) {
            this.viewsTab[i].setSelected(false);
        }
        this.lastCheckedId = this.tabIds[index];
        this.viewsTab[index].setSelected(true);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // A repeat tap on the current tab skips the reselection loop but still reaches the
        // listener with true.
        boolean isChecked = this.lastCheckedId == id;
        if (!isChecked) {
            this.lastCheckedId = id;
            for (View tempView : this.viewsTab) {
                if (tempView.getId() == id) {
                    tempView.setSelected(true);
                } else {
                    tempView.setSelected(false);
                }
            }
        }
        if (this.listener != null) {
            this.listener.onCheckedChanged(v, isChecked);
        }
    }

    public static interface OnCheckedChangeListener {
        public void onCheckedChanged(View newCurrentView, boolean isSameView);
    }
}
