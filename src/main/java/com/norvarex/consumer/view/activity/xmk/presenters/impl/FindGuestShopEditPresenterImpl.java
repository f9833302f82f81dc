/*
 * Edits a shop profile: it builds a form from the view model and posts it to the seller-modify
 * endpoint, re-encodes picked photos into JPEG copies on external storage, and uploads pending
 * images one by one while reporting percentage progress. Each job runs through AsyncHelper:
 * onBackground does the blocking work off the UI thread, then onNext, onCompleted or onError
 * deliver results, and addSubscription registers the job. The view reference is the one shared
 * state; onDestroy clears it, and most callbacks check it for null so that late results are
 * dropped. submitImages writes uploaded URLs back into the view model's image beans, and
 * submitInfo sends whatever URLs those beans hold, so uploads must finish before submitting for
 * new images to be included.
 */
package com.norvarex.consumer.view.activity.xmk.presenters.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;

import com.bumptech.glide.Glide;
import com.norvarex.consumer.R;
import com.norvarex.consumer.model.Group;
import com.norvarex.consumer.model.bean.ShopPic;
import com.norvarex.consumer.view.activity.xmk.presenters.FindGuestShopEditPresenter;
import com.norvarex.consumer.view.activity.xmk.viewmodel.FindGuestShopEditViewModel;
import com.norvarex.consumer.view.activity.xmk.viewmodel.SMSubmitImagesViewModel;
import com.norvarex.consumer.view.activity.xmk.views.FindGuestShopEditView;
import com.norvarex.consumer.xmk.base.async.AsyncHelper;
import com.norvarex.consumer.xmk.base.async.AsyncInterface;
import com.norvarex.consumer.xmk.base.async.UIHandler;
import com.norvarex.consumer.xmk.base.net.Api;
import com.norvarex.consumer.xmk.base.net.ResponseBean;
import com.norvarex.consumer.xmk.base.net.ResponseParseBean;
import com.norvarex.consumer.xmk.base.net.XmnHttp;
import com.norvarex.consumer.xmk.base.net.listener.ProgressListener;
import com.norvarex.consumer.xmk.common.bean.ImageUploadBean;
import com.norvarex.consumer.xmk.utils.LogUtils;
import com.norvarex.consumer.xmk.utils.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FindGuestShopEditPresenterImpl extends FindGuestShopEditPresenter {
    private static final String TAG = FindGuestShopEditPresenterImpl.class.getName();
    /**
     * Set once by the constructor and cleared in onDestroy; callbacks that run after that see
     * null.
     */
    private FindGuestShopEditView mFindGuestShopEditView;

    public FindGuestShopEditPresenterImpl(FindGuestShopEditView findGuestShopEditView) {
        this.mFindGuestShopEditView = findGuestShopEditView;
    }

    /**
     * Nothing is read from the launch bundle; all data arrives through the view model passed to
     * each call.
     */
    @Override
    public void initData(Bundle intent) {
    }

    @Override
    public void onResume() {


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this, the null checks in the callbacks below stop results from reaching a
        // destroyed view.
        mFindGuestShopEditView = null;
    }

    /**
     * Sends every shop field in one POST. A type of 0 is treated as a save and 1 as a submit; for
     * other values a state-100 reply only dismisses the dialog.
     */
    @Override
    public void submitInfo(final FindGuestShopEditViewModel findGuestShopEditViewModel, final int type) {
        if (mFindGuestShopEditView != null) {
            // The dialog opened here is closed in onCompleted or onError, whichever the job
            // reaches.
            mFindGuestShopEditView.showDataDialog("正在提交资料");
        }
        addSubscription(new AsyncHelper<ResponseBean>().async(new AsyncInterface<ResponseBean>() {
            @Override
            public void onBackground(UIHandler<ResponseBean> uiHandler) {
                // Built on the background thread, so the view model is read at run time, not at
                // call time.
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("sellerid", findGuestShopEditViewModel.getSellerid());
                params.put("sellername", findGuestShopEditViewModel.getSellername());
                params.put("province", findGuestShopEditViewModel.getProvinceBean().getId());
                // A missing city or district is sent as an empty string; the province is read
                // directly, with no such fallback.
                params.put("city", findGuestShopEditViewModel.getCityBean() == null ? "" : findGuestShopEditViewModel.getCityBean().getId());
                params.put("area", findGuestShopEditViewModel.getDistrictBean() == null ? "" : findGuestShopEditViewModel.getDistrictBean().getId());
                params.put("address", findGuestShopEditViewModel.getAddress());
                params.put("category", findGuestShopEditViewModel.getCategory());
                params.put("genre", findGuestShopEditViewModel.getGenre());
                params.put("bewrite", findGuestShopEditViewModel.getBewrite());
                params.put("fullname", findGuestShopEditViewModel.getFullname());
                params.put("phoneid", findGuestShopEditViewModel.getPhoneid());
                params.put("tel", findGuestShopEditViewModel.getTel());
                params.put("agio", findGuestShopEditViewModel.getAgio());
                params.put("consume", findGuestShopEditViewModel.getConsume());
                params.put("svalidity", findGuestShopEditViewModel.getSvalidity());
                params.put("evalidity", findGuestShopEditViewModel.getEvalidity());
                params.put("sdate", findGuestShopEditViewModel.getSdate());
                params.put("latitude", findGuestShopEditViewModel.getLatitude());
                params.put("longitude", findGuestShopEditViewModel.getLongitude());
                // These URLs come from the image beans, which submitImages fills after a
                // successful upload.
                params.put("Licenseurl", findGuestShopEditViewModel.getLicenseurlBean().getUrl());
                params.put("identityzurl", findGuestShopEditViewModel.getIdentityzurlBean().getUrl());
                params.put("identityfurl", findGuestShopEditViewModel.getIdentityfurlBean().getUrl());
                params.put("identitynurl", findGuestShopEditViewModel.getIdentitynurlBean().getUrl());
                params.put("licensefurl", findGuestShopEditViewModel.getLicensefurlBean().getUrl());
                params.put("logo", findGuestShopEditViewModel.getLogoBean().getUrl());
                params.put("cover", findGuestShopEditViewModel.getCoverBean().getUrl());
                params.put("apiversion", 2);
                // Shop pictures go as one JSON array string, e.g. two pictures give
                // [{"id":...,"url":...},{"id":...,"url":...}].
                JSONArray sellerPics = new JSONArray();
                Group<ShopPic> shopPics = findGuestShopEditViewModel.getShopPics();
                for (int i = 0; i < shopPics.size(); i++) {
                    JSONObject picObj = new JSONObject();
                    try {
                        picObj.put("id", shopPics.get(i).id);
                        picObj.put("url", shopPics.get(i).url);
                    } catch (JSONException e) {
                        // A JSONException is only logged; the object is still appended, possibly
                        // without the key that failed.
                        e.printStackTrace();
                    }
                    sellerPics.put(picObj);
                }
                params.put("sellerpic", sellerPics.toString());
                params.put("type", type);
                // Blocking call on the background thread; its reply is passed to onNext, followed
                // by onCompleted.
                ResponseBean responseBean = XmnHttp.getInstance().doPost(Api.getModifySellerInfo(), params);
                uiHandler.onNext(responseBean);
                uiHandler.onCompleted();
            }

            @Override
            public void onNext(ResponseBean responseBean) {
                // State 100 is the success path; 330 shows the server message and then calls
                // jumpToBuySAAS; any other state only shows the server message.
                switch (responseBean.getState()) {
                    case 100:
                        // Type 0 reports success with submitSuccess(false) and never looks at
                        // payment fields.
                        if (type == 0) {
                            if (mFindGuestShopEditView != null) {
                                mFindGuestShopEditView.showToast("保存成功");
                                mFindGuestShopEditView.submitSuccess(false);
                            }
                        } else if (type == 1) {
                            if (mFindGuestShopEditView != null) {
                                mFindGuestShopEditView.showToast("提交成功");
                                JSONObject rspObj = responseBean.getResponse();
                                // optString returns an empty string when the key is absent, so a
                                // reply without ispay goes to submitSuccess(true).
                                String ispay = rspObj.optString("ispay");
                                if (ispay.equals("0")) {
                                    String mOrderId = rspObj.optString("orderid");
                                    String mSellerId = rspObj.optString("sellerid");
                                    // optDouble yields NaN when amount is missing or not numeric.
                                    Double mAmount = rspObj.optDouble("amount");
                                    mFindGuestShopEditView.jumpToPay(mOrderId, mSellerId, mAmount);
                                } else {

                                    mFindGuestShopEditView.submitSuccess(true);
                                }
                            }
                        }
                        break;
                    case 330:
                        mFindGuestShopEditView.showToast(responseBean.getInfo());
                        mFindGuestShopEditView.jumpToBuySAAS();
                        break;
                    default:
                        mFindGuestShopEditView.showToast(responseBean.getInfo());
                        break;
                }

            }

            @Override
            public void onCompleted() {
                // Runs after onNext, so the dialog stays up while the toast and navigation calls
                // are made.
                if (mFindGuestShopEditView != null) {
                    mFindGuestShopEditView.dismissDataDialog();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Errors only close the dialog; no message is shown to the user.
                if (mFindGuestShopEditView != null) {
                    mFindGuestShopEditView.dismissDataDialog();
                }
            }
        }));
    }

    /**
     * Rewrites the image at source as a JPEG in the app's picture folder and passes the resulting
     * path, with the caller's type unchanged, to compressSuccess.
     */
    @Override
    public void compressImage(final Context context, final String source, final int type) {

        addSubscription(new AsyncHelper<String>().async(new AsyncInterface<String>() {
            @Override
            public void onBackground(UIHandler<String> uiHandler) {
                // Default result; it is kept if any step below throws, so the caller always gets a
                // usable path.
                String photoPath = source;
                try {

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // With inJustDecodeBounds set, decodeFile fills only outWidth and outHeight
                    // without allocating pixels; e.g. a 3000x4000 file gives 3000 and 4000.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(source, options);
                    // Glide is asked for the bitmap at the file's own pixel size; get() blocks
                    // until it loads, which is allowed because this runs on the background thread.
                    Bitmap bitmap = Glide.with(context)
                            .load(source)
                            .asBitmap()
                            .into(options.outWidth, options.outHeight)
                            .get();
                    // getPicPath returns null when storage is unavailable; new File(null) then
                    // throws, the catch below takes over, and the source path is returned.
                    String newPhotoPath = getPicPath();
                    /** 通过图片路径创建新的文件对象 */
                    File newPhotoFile = new File(newPhotoPath);
                    /** 创建新的图片文件 */
                    newPhotoFile.createNewFile();
                    /** 文件输出流对象 */
                    FileOutputStream fos = new FileOutputStream(newPhotoFile);
                    // The finally block closes the stream even when compress or flush throws.
                    try {
                        /** 通过压缩的方式将Bitmat转化为文件输出流 */
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        fos.flush();
                    } finally {
                        fos.close();
                    }
                    // The result switches to the new file only after it has been fully written.
                    photoPath = newPhotoPath;
                    if (bitmap != null && !bitmap.isRecycled()) {
                        // Frees the pixel memory now that the bitmap has been written to the file.
                        bitmap.recycle();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Exactly one path is emitted per call, whether or not compression succeeded.
                uiHandler.onNext(photoPath);
                uiHandler.onCompleted();
            }


            @Override
            public void onNext(String path) {
                if (mFindGuestShopEditView != null) {
                    // The type is handed back as given, so the view knows which image slot the
                    // path belongs to.
                    mFindGuestShopEditView.compressSuccess(type, path);
                }
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Failures are only logged; the view receives no callback on this route.
                e.printStackTrace();
            }
        }));

    }

    /*
    * 拍照存储路径
    * */
    private String getPicPath() {
        // Without mounted external storage there is nowhere to write, so null is returned.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
            return null;

        File pictureStoreDir = new File(Environment.getExternalStorageDirectory(),
                "xunminiao" + File.separator + "img");
        // The .nomedia marker is created only when the folder is first made, and a failure to
        // create it is ignored; the marker keeps the media scanner from indexing these files.
        if (!pictureStoreDir.exists()) {
            if (!pictureStoreDir.mkdirs())
                return null;
            try {
                new File(pictureStoreDir, ".nomedia").createNewFile();
            }catch (Exception e){}
        }

        StringBuilder strBldPicPath = new StringBuilder(pictureStoreDir.getPath());
        // The file name is the current time in milliseconds, e.g. 12345 gives img/12345.jpg under
        // the external storage root.
        strBldPicPath.append(File.separator).append(System.currentTimeMillis()).append(".jpg");

        return strBldPicPath.toString();
    }

    /**
     * Uploads every image bean whose id is "-1" and stores each returned URL back into its bean. A
     * progress dialog shows 0 to 100, an error item or an onError ends early, and onCompleted
     * shows the success dialog.
     */
    @Override
    public void submitImages(final FindGuestShopEditViewModel findGuestShopEditViewModel) {

        if (mFindGuestShopEditView != null) {
            mFindGuestShopEditView.showProgressDialog();
        }

        // A new anonymous object is made on each call, so the three counters below start from zero
        // every time.
        addSubscription(new AsyncHelper<ResponseParseBean<SubmitInfoBean>>().asyncNoBuffer(new AsyncInterface<ResponseParseBean<SubmitInfoBean>>() {
            // Percentage already reached by finished files; uploads add their partial share to it.
            private double progress = 0;
            // Share of 100 that each counted file is worth.
            private double perImageProgress = 0;
            // Files counted so far, including beans that already had a URL.
            private int currFileCount = 0;

            @Override
            public void onBackground(UIHandler<ResponseParseBean<SubmitInfoBean>> uiHandler) {
                int fileCount = findGuestShopEditViewModel.getFileCount();
                LogUtils.i(TAG, "fileCount: " + fileCount);
                if (fileCount <= 0) {
                    // No upload is tried; the message goes straight to onError and is shown as a
                    // toast.
                    uiHandler.onError(new SMSubmitImagesPresenterImpl.SubmitImageException("没有上传的文件，请重试"));
                } else {
                    // For example, fileCount 4 gives 25 per image, so progress starts at 0.
                    perImageProgress = 100.0 / fileCount;
                    progress = perImageProgress * currFileCount;
                    try {
                        // Logo, cover, both identity images and both license images are required:
                        // a failed upload raises SubmitImageException and stops the chain.
                        if (findGuestShopEditViewModel.getLogoBean().getId().equals("-1")) {
                            if (!uploadImageAndUpdateUI(uiHandler, findGuestShopEditViewModel.getLogoBean())) {
                                uiHandler.onError(new SMSubmitImagesPresenterImpl.SubmitImageException("文件上传失败，请重试"));
                                return;
                            }
                        }
                        if (findGuestShopEditViewModel.getCoverBean().getId().equals("-1")) {
                            if (!uploadImageAndUpdateUI(uiHandler, findGuestShopEditViewModel.getCoverBean())) {
                                uiHandler.onError(new SMSubmitImagesPresenterImpl.SubmitImageException("文件上传失败，请重试"));
                                return;
                            }
                        }
                        if (findGuestShopEditViewModel.getEnvironment1Bean().getId().equals("-1")) {
                            if (!uploadImageAndUpdateUI(uiHandler, findGuestShopEditViewModel.getEnvironment1Bean())) {
                                uiHandler.onError(new SMSubmitImagesPresenterImpl.SubmitImageException("文件上传失败，请重试"));
                                return;
                            }
                        }
                        if (findGuestShopEditViewModel.getEnvironment2Bean().getId().equals("-1")) {
                            // For environment images 2 to 7 the result is ignored; a failed upload
                            // continues with the next bean but does not advance the file count.
                            uploadImageAndUpdateUI(uiHandler, findGuestShopEditViewModel.getEnvironment2Bean());
                        }
                        if (findGuestShopEditViewModel.getEnvironment3Bean().getId().equals("-1")) {
                            uploadImageAndUpdateUI(uiHandler, findGuestShopEditViewModel.getEnvironment3Bean());
                        }
                        if (findGuestShopEditViewModel.getEnvironment4Bean().getId().equals("-1")) {
                            uploadImageAndUpdateUI(uiHandler, findGuestShopEditViewModel.getEnvironment4Bean());
                        }
                        if (findGuestShopEditViewModel.getEnvironment5Bean().getId().equals("-1")) {
                            uploadImageAndUpdateUI(uiHandler, findGuestShopEditViewModel.getEnvironment5Bean());
                        }
                        if (findGuestShopEditViewModel.getEnvironment6Bean().getId().equals("-1")) {
                            uploadImageAndUpdateUI(uiHandler, findGuestShopEditViewModel.getEnvironment6Bean());
                        }
                        if (findGuestShopEditViewModel.getEnvironment7Bean().getId().equals("-1")) {
                            uploadImageAndUpdateUI(uiHandler, findGuestShopEditViewModel.getEnvironment7Bean());
                        }
                        if (findGuestShopEditViewModel.getIdentityzurlBean().getId().equals("-1")) {
                            if (!uploadImageAndUpdateUI(uiHandler, findGuestShopEditViewModel.getIdentityzurlBean())) {
                                uiHandler.onError(new SMSubmitImagesPresenterImpl.SubmitImageException("文件上传失败，请重试"));
                                return;
                            }
                        }
                        if (findGuestShopEditViewModel.getIdentityfurlBean().getId().equals("-1")) {
                            if (!uploadImageAndUpdateUI(uiHandler, findGuestShopEditViewModel.getIdentityfurlBean())) {
                                uiHandler.onError(new SMSubmitImagesPresenterImpl.SubmitImageException("文件上传失败，请重试"));
                                return;
                            }
                        }
                        if (findGuestShopEditViewModel.getIdentitynurlBean().getId().equals("-1")) {
                            if (!uploadImageAndUpdateUI(uiHandler, findGuestShopEditViewModel.getIdentitynurlBean())) {
                                uiHandler.onError(new SMSubmitImagesPresenterImpl.SubmitImageException("文件上传失败，请重试"));
                                return;
                            }
                        }
                        if (findGuestShopEditViewModel.getLicenseurlBean().getId().equals("-1")) {
                            if (!uploadImageAndUpdateUI(uiHandler, findGuestShopEditViewModel.getLicenseurlBean())) {
                                uiHandler.onError(new SMSubmitImagesPresenterImpl.SubmitImageException("文件上传失败，请重试"));
                                return;
                            }
                        }
                        if (findGuestShopEditViewModel.getLicensefurlBean().getId().equals("-1")) {
                            if (!uploadImageAndUpdateUI(uiHandler, findGuestShopEditViewModel.getLicensefurlBean())) {
                                uiHandler.onError(new SMSubmitImagesPresenterImpl.SubmitImageException("文件上传失败，请重试"));
                                return;
                            }
                        }
                        // Reached only when every required upload has succeeded; this triggers the
                        // success dialog.
                        uiHandler.onCompleted();
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any thrown exception reaches onError as a non-SubmitImageException, so
                        // the generic message is shown.
                        uiHandler.onError(e);
                    }
                }
            }

            // A bean that already has a URL is not uploaded again but still counts as done, so a
            // repeat call after a partial failure re-sends only the beans without a URL.
            private boolean uploadImageAndUpdateUI(UIHandler<ResponseParseBean<SubmitInfoBean>> uiHandler, SMSubmitImagesViewModel.ImageInfoBean imageInfoBean) {
                if (StringUtils.isTrimEmpty(imageInfoBean.getUrl())) {
                    String url = uploadImage(uiHandler, imageInfoBean.getPath());
                    if (StringUtils.isTrimEmpty(url)) {
                        return false;
                    }
                    imageInfoBean.setUrl(url);
                }
                updateUIAfterFile(uiHandler);
                return true;
            }

            /** 更新UI */
            private void updateUIAfterFile(UIHandler<ResponseParseBean<SubmitInfoBean>> uiHandler) {
                // For example, with 25 per image, the third finished file moves progress to 75.
                currFileCount++;
                progress = perImageProgress * currFileCount;
                SubmitInfoBean submitInfoBean = new SubmitInfoBean();
                submitInfoBean.type = SubmitInfoBean.TYPE_PROGRESS;
                submitInfoBean.progress = progress;
                ResponseParseBean<SubmitInfoBean> responseParseBean = new ResponseParseBean<>(null, submitInfoBean);
                uiHandler.onNext(responseParseBean);
            }

            /** 上传图片文件 */
            private String uploadImage(final UIHandler<ResponseParseBean<SubmitInfoBean>> uiHandler, String path) {
                // Stays null when the path is blank, the server state is not 100, or the upload
                // throws; the caller treats null as failure.
                String url = null;
                if (!StringUtils.isTrimEmpty(path)) {
                    try {
                        File file = new File(path);
                        ResponseBean responseBean = XmnHttp.getInstance().uploadImage(Api.getFileUploadUrl(), null, file, new ProgressListener() {
                            @Override
                            public void onProgress(long curProgress, long total, boolean done) {
                                LogUtils.i(TAG, "onProgress, curProgress=" + curProgress + ", total=" + total + ", done=" + done);
                                // Adds this file's partial share: with 25 per image, 50 done and
                                // 512 of 1024 bytes sent, the reported value is 62.5.
                                double addProgress = perImageProgress * curProgress / total;
                                SubmitInfoBean submitInfoBean = new SubmitInfoBean();
                                submitInfoBean.type = SubmitInfoBean.TYPE_PROGRESS;
                                submitInfoBean.progress = progress + addProgress;
                                ResponseParseBean<SubmitInfoBean> responseParseBean = new ResponseParseBean<>(null, submitInfoBean);
                                uiHandler.onNext(responseParseBean);
                            }
                        });

                        // A non-100 state emits an error item that carries the server response,
                        // and url stays null, so a required bean then also raises a
                        // SubmitImageException.
                        if (responseBean.getState() != 100) {
                            SubmitInfoBean submitInfoBean = new SubmitInfoBean();
                            submitInfoBean.type = SubmitInfoBean.TYPE_ERROR;
                            ResponseParseBean<SubmitInfoBean> responseParseBean = new ResponseParseBean<>(responseBean, submitInfoBean);
                            uiHandler.onNext(responseParseBean);
                        } else {
                            // On success, the picture URL is taken from the parsed response body.
                            ImageUploadBean imageUploadBean = ImageUploadBean.parse(responseBean.getResponse());
                            LogUtils.i(TAG, "url: " + imageUploadBean.getPicUrl());
                            url = imageUploadBean.getPicUrl();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                return url;
            }

            @Override
            public void onNext(ResponseParseBean<SubmitInfoBean> responseParseBean) {
                if (responseParseBean.entity.type == SubmitInfoBean.TYPE_PROGRESS) {
                    LogUtils.i(TAG, "onNext, curProgress=" + responseParseBean.entity.progress);
                    // The progress is rounded to the nearest integer, e.g. 62.5 plus 0.5 truncates
                    // to 63.
                    mFindGuestShopEditView.setDialogProgress((int) (responseParseBean.entity.progress + 0.5));
                } else {
                    responseParseBean.responseBean.getState();
                    if (mFindGuestShopEditView != null) {
                        // An error item closes the progress dialog before the common response
                        // message is shown.
                        mFindGuestShopEditView.dismissProgressDialog();
                    }
                    showCommResponseMsg(mFindGuestShopEditView, responseParseBean.responseBean);
                }
            }

            @Override
            public void onCompleted() {
                if (mFindGuestShopEditView != null) {
                    // Both dialog calls are skipped if the view was destroyed before completion.
                    mFindGuestShopEditView.dismissProgressDialog();
                    mFindGuestShopEditView.showSuccessDialog();
                }
                LogUtils.i(TAG, "onCompleted, 上传完毕");
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                if (mFindGuestShopEditView != null) {
                    mFindGuestShopEditView.dismissProgressDialog();
                }

                // SubmitImageException messages are shown as they are; any other error shows the
                // generic unknown_err string resource.
                if (e instanceof SMSubmitImagesPresenterImpl.SubmitImageException) {
                    if (mFindGuestShopEditView != null) {
                        mFindGuestShopEditView.showToast(e.getMessage());
                    }
                } else {
                    if (mFindGuestShopEditView != null) {
                        mFindGuestShopEditView.showToast(R.string.unknown_err);
                    }
                }
            }
        }));

    }

    /**
     * Carries one upload event from the background thread to onNext: TYPE_PROGRESS with progress
     * set, or TYPE_ERROR with the server response in the wrapping ResponseParseBean.
     */
    static class SubmitInfoBean {
        /** 错误 */
        public static final int TYPE_ERROR = 1;
        /** 进度 */
        public static final int TYPE_PROGRESS = 2;

        /**
         * Either TYPE_ERROR or TYPE_PROGRESS; onNext treats every value other than TYPE_PROGRESS
         * as an error.
         */
        int type;
        /**
         * Percentage from 0 to 100; it is read only when type is TYPE_PROGRESS.
         */
        double progress;
    }
}
