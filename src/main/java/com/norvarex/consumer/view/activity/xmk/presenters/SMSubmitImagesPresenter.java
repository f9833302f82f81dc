/*
 * Abstract presenter for an image-submission screen. Images are compressed by file name and list
 * position. They can be submitted as a whole view model, or one at a time by position and
 * ImageInfoBean. The view model can be saved locally, and back-button clicks are routed through
 * the presenter.
 */
package com.norvarex.consumer.view.activity.xmk.presenters;

import android.content.Context;

import com.norvarex.consumer.view.activity.xmk.viewmodel.SMSubmitImagesViewModel;
import com.norvarex.consumer.xmk.base.presenter.BasePresenter;

public abstract class SMSubmitImagesPresenter extends BasePresenter{

    //压缩图片
    public abstract void compressImage(Context context, String fileName, int position);

    //提交图片
    public abstract void submitImages(SMSubmitImagesViewModel viewModel);

    //保存数据到本地
    public abstract void saveData(SMSubmitImagesViewModel viewModel);

    //返回按键点击
    public abstract void backBtnClick();

    //提交单项数据
    public abstract void submitOneImage(int position ,SMSubmitImagesViewModel.ImageInfoBean infoBean);
}
