/*
 * Abstract presenter over FindTutorViewModel rows. Subclasses supply a refresh that can show a
 * dialog and a next-page fetch, built on BasePagingPresenter.
 */
package com.norvarex.consumer.view.activity.xmk.presenters;

import com.norvarex.consumer.view.activity.xmk.viewmodel.FindTutorViewModel;
import com.norvarex.consumer.xmk.base.presenter.BasePagingPresenter;

public abstract class FindTutorPresenter extends BasePagingPresenter<FindTutorViewModel>{

    /*获取最新导师*/
    public abstract void getNewestTutor(boolean showDialog);

    /*获取导师更多*/
    public abstract void getNextPageTutor();
}
