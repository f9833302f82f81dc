/*
 * Contract for a view that reports its scroll changes to a registered callback.
 */
package com.norvarex.consumer.view.activity.job.inter;

public interface ObservableScrollable {
    void setOnScrollChangedCallback(final OnScrollChangedCallback onScrollChangedCallback);
}
