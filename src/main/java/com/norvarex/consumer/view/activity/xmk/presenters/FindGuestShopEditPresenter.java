/*
 * Abstract presenter for an edit screen with three calls. One compresses an image given a context,
 * file name and list position. Another uploads images from the view model. The third submits the
 * form together with an int id.
 */
package com.norvarex.consumer.view.activity.xmk.presenters;

import android.content.Context;

import com.norvarex.consumer.view.activity.xmk.viewmodel.FindGuestShopEditViewModel;
import com.norvarex.consumer.xmk.base.presenter.BasePresenter;

/**
 * Takes no constructor arguments, so each call must carry its own inputs.
 */
public abstract class FindGuestShopEditPresenter extends BasePresenter{
    public FindGuestShopEditPresenter() {
    }
    //压缩图片
    public abstract void compressImage(Context context, String fileName, int position);
    //提交图片
    public abstract void submitImages(FindGuestShopEditViewModel viewModel);
    //提交信息
    public abstract void submitInfo(FindGuestShopEditViewModel viewModel,int id);
}
