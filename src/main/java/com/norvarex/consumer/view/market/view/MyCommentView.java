/*
 * View contract for a comment list: it receives groups of MyCommentViewModel, is told when a
 * delete succeeds, and has hooks to start and stop refresh and to stop load-more, which takes a
 * flag named hasMore.
 */
package com.norvarex.consumer.view.market.view;

import com.norvarex.consumer.view.market.viewmodel.MyCommentViewModel;
import com.norvarex.consumer.xmk.base.adapter.Group;
import com.norvarex.consumer.xmk.base.view.BaseView;

public interface MyCommentView extends BaseView {
    void deleteSuccess();

    void initAdapter();

    void setData(Group<MyCommentViewModel> listViewModelGroup);

    void stopRefresh();

    void startRefresh();

    void stopLoadMore(boolean hasMore);
}
