/*
 * Paging presenter contract over MyCommentViewModel items: refresh the newest comments, optionally
 * showing a loader, fetch the next page, or delete one comment by id.
 */
package com.norvarex.consumer.view.market.presenter;

import com.norvarex.consumer.view.market.viewmodel.MyCommentViewModel;
import com.norvarex.consumer.xmk.base.presenter.BasePagingPresenter;

public abstract class MyCommentPresenter extends
        BasePagingPresenter<MyCommentViewModel> {

    public abstract void getNewestComment(boolean showLoading);

    public abstract void getNextPageComment();
    
    public abstract void deleteComment(int commetId);

}
