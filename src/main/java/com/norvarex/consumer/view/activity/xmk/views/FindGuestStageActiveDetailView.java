/*
 * Declares callbacks to show a FindGuestStageActiveDetailViewModel, open a data dialog titled by a
 * string, close it again, and report a successful submit.
 */
package com.norvarex.consumer.view.activity.xmk.views;

import com.norvarex.consumer.view.activity.xmk.viewmodel.FindGuestStageActiveDetailViewModel;
import com.norvarex.consumer.xmk.base.view.BaseView;

public interface FindGuestStageActiveDetailView extends BaseView {
    void setData(FindGuestStageActiveDetailViewModel pageModel);

    void showDataDialog(String activity_title);

    void closeDataDialog();

    void submitSuccess();
}
