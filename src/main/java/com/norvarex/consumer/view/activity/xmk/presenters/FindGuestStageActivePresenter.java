/*
 * Abstract presenter whose list fetch takes paging explicitly.
 */
package com.norvarex.consumer.view.activity.xmk.presenters;

import com.norvarex.consumer.xmk.base.presenter.BasePresenter;

public abstract class FindGuestStageActivePresenter extends BasePresenter{
    public FindGuestStageActivePresenter() {
    }

    /**
     * The caller supplies the page number, a type and an activeId string.
     */
    public abstract void getFindGuestStageActiveList(int page ,int type , String activeId);
}
