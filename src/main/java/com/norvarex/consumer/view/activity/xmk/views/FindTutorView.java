/*
 * Declares a paged list fed with one FindTutorListViewModel, with refresh and load-more controls,
 * and exposes latitude and longitude as strings for the caller to read.
 */
package com.norvarex.consumer.view.activity.xmk.views;

import com.norvarex.consumer.view.activity.xmk.viewmodel.FindTutorListViewModel;
import com.norvarex.consumer.xmk.base.view.BaseView;

public interface FindTutorView extends BaseView {

    void initAdapter();

    void setData(FindTutorListViewModel lists);

    void startRefresh();

    void stopRefresh();

    void stopLoadMore(boolean hasMore);

    String getLatitude();

    String getLongitude();
}
