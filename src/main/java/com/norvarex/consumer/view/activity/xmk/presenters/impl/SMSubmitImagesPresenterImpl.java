/*
 * Presenter for a screen that collects shop and identity images, compresses picked photos, uploads
 * them and then posts the resulting image URLs with the seller id. A batch upload in submitImages
 * runs once in the background, walks a fixed chain of image beans, reports progress through onNext
 * and ends in onCompleted or onError. A second path, submitOneImage, feeds a bounded queue that a
 * polling worker thread drains. It stores each returned URL on the bean, so a later batch skips
 * that bean. The volatile flag canSubmitOneImage is shared by both paths: submitOneImage sets it,
 * while submitImages and onDestroy clear it to stop the worker. The view is cleared in onDestroy,
 * so every callback checks it for null.
 */
package com.norvarex.consumer.view.activity.xmk.presenters.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.util.ArrayMap;

import com.bumptech.glide.Glide;
import com.norvarex.consumer.R;
import com.norvarex.consumer.view.activity.xmk.presenters.SMSubmitImagesPresenter;
import com.norvarex.consumer.view.activity.xmk.viewmodel.SMSubmitImagesViewModel;
import com.norvarex.consumer.view.activity.xmk.viewmodel.SMSubmitImagesViewModel.ImageInfoBean;
import com.norvarex.consumer.view.activity.xmk.views.SMSubmitImagesView;
import com.norvarex.consumer.xmk.base.async.AsyncHelper;
import com.norvarex.consumer.xmk.base.async.AsyncInterface;
import com.norvarex.consumer.xmk.base.async.UIHandler;
import com.norvarex.consumer.xmk.base.config.BaseConfig;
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
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;

public class SMSubmitImagesPresenterImpl extends SMSubmitImagesPresenter {
    private static final String TAG = SMSubmitImagesPresenterImpl.class.getName();

    /**
     * Set in the constructor and nulled in onDestroy; background callbacks can arrive after that,
     * which is why each use is guarded by a null check.
     */
    private SMSubmitImagesView mSMSubmitImagesView = null;

    private CacheFile mCacheFile = null;

    /**
     * Starts empty and is replaced in initData by whatever the bundle holds under "sellerid",
     * which is null when the key is absent; it is sent to the server and passed back on back
     * navigation.
     */
    private String mSellerId = "";

    /**
     * Thread-safe hand-off between the caller of submitOneImage, which adds, and the worker
     * thread, which polls; it holds beans whose images have not been uploaded yet.
     */
    private final Queue<ImageInfoBean> mImageInfoQueue;
    private Thread mSubmitOneImageThread = null;
    /**
     * Volatile so that a write from the calling thread is seen by the worker loop on its next
     * check without extra locking.
     */
    private volatile boolean canSubmitOneImage = true;

    public SMSubmitImagesPresenterImpl(SMSubmitImagesView smSubmitImagesView) {
        mSMSubmitImagesView = smSubmitImagesView;
        mCacheFile = new CacheFile();
        // With capacity 20, a call to add while 20 beans are still waiting throws
        // IllegalStateException rather than blocking.
        mImageInfoQueue = new ArrayBlockingQueue<>(20);
    }

    @Override
    public void initData(Bundle bundle) {
        if (bundle != null) {
            mSellerId = bundle.getString("sellerid");
        }
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The worker is not interrupted, so an upload already in progress finishes before its loop
        // sees the cleared flag.
        setCanSubmitOneImage(false);

        mSMSubmitImagesView = null;
    }

    @Override
    public void compressImage(final Context context, final String source, final int type) {
        // The background step sends exactly one path: the new JPEG copy on success, or the
        // untouched source path if any Exception occurs along the way, so the view gets a usable
        // path either way.
        AsyncHelper<String> helper = new AsyncHelper<>();
        addSubscription(helper.async(new AsyncInterface<String>() {
            @Override
            public void onBackground(UIHandler<String> uiHandler) {
                Bitmap bitmap = null;
                String photoPath = source;
                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // With inJustDecodeBounds only outWidth and outHeight are filled and no pixels
                    // are allocated, giving the original size for Glide to load at.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(source, options);
                    // 缩放图片的尺寸
                    bitmap = Glide.with(context).load(source).asBitmap().into(options.outWidth, options.outHeight).get();

                    // 对图片进行压缩
                    String newPhotoPath = getPicPath();
                    // If getPicPath returned null, this constructor throws NullPointerException,
                    // which the catch below turns into returning the source path.
                    File photoFile = new File(newPhotoPath);
                    photoFile.createNewFile();
                    FileOutputStream fos = new FileOutputStream(photoFile);
                    try {
                        // Re-encodes at the maximum JPEG quality, so the copy is always JPEG
                        // whatever the source format was.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100 , fos);
                        fos.flush();
                    } finally {
                        fos.close();
                    }
                    // Only reached after the stream was written and closed, so a half-written file
                    // is never reported.
                    photoPath = newPhotoPath;

                    if (bitmap != null && !bitmap.isRecycled()) { // 释放空间
                        bitmap.recycle();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Called outside the try, so the view hears back even when compression failed.
                uiHandler.onNext(photoPath);
                uiHandler.onCompleted();
            }

            @Override
            public void onNext(String path) {
                if (mSMSubmitImagesView != null) {
                    // The type passed in is echoed back so the view can tell which image slot the
                    // path belongs to.
                    mSMSubmitImagesView.compressSuccess(type, path);
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }
        }));
    }

    @Override
    public void saveData(SMSubmitImagesViewModel viewModel) {
        mCacheFile.save(viewModel);
    }

    /**
     * Returns null when external storage is not mounted or the folder cannot be created; otherwise
     * returns a path such as <external>/demoapp/img/<millis>.jpg.
     */
    private String getPicPath() {
        String path = null;
        if (Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState())) {//判断是否挂在SD卡
            File path0 = new File(Environment.getExternalStorageDirectory()
                    + File.separator + "demoapp" + File.separator + "img");
            if (!path0.exists()) {
                if (!path0.mkdirs()) {
                    return path;
                }
                try {
                    // The .nomedia marker is only written when the folder is first created; by
                    // Android convention it keeps media scanners out of the folder.
                    File noMedia = new File(path0, ".nomedia");
                    noMedia.createNewFile();
                } catch (Exception ignored) {
                }
            }
            StringBuilder sb = new StringBuilder(path0.getPath());
            sb.append(File.separator)
                    .append(System.currentTimeMillis())
                    .append(".jpg");
            path = sb.toString();

        }
        return path;
    }

    @Override
    public void submitImages(final SMSubmitImagesViewModel viewModel) {
        if (mSMSubmitImagesView != null) {
            // The dialog is shown before the background job starts; onNext, onCompleted and
            // onError each dismiss it.
            mSMSubmitImagesView.showProgressDialog();
        }
        AsyncHelper helper = new AsyncHelper<>();
        addSubscription(helper.asyncNoBuffer(new AsyncInterface<ResponseParseBean<SubmitInfoBean>>() {
            // Per-submit state of this anonymous job: progress is the share in percent finished
            // before the current file, perImageProgress is one file's share, and currFileCount
            // counts beans that ended with a URL.
            private double progress = 0;
            private double perImageProgress = 0;
            private int currFileCount = 0;
            @Override
            public void onBackground(UIHandler<ResponseParseBean<SubmitInfoBean>> uiHandler) {
                int fileCount = viewModel.getFileCount();
                LogUtils.i(TAG, "fileCount: " + fileCount);
                if (fileCount <= 0) {
                    uiHandler.onError(new SubmitImageException("没有上传的文件，请重试"));
                } else {
                    // For example, with a file count of 8 each finished file adds 12.5, so after
                    // three files progress is 37.5.
                    perImageProgress = 100d / fileCount;
                    // currFileCount is still 0 on this fresh object, so progress starts at 0.
                    progress = perImageProgress * currFileCount;//返回进度
                    try {
                        // Clearing this flag makes the single-image thread leave its loop after
                        // its current pass. A later call to submitOneImage sets the flag back to
                        // true and starts a new thread once the old one has ended.
                        setCanSubmitOneImage(false);
                        // The required images upload strictly in this order, and each one starts
                        // only after the previous one succeeded or already had a URL. A false
                        // result ends the chain without onCompleted. The user hears about it
                        // through the TYPE_ERROR onNext sent by uploadImage when the server
                        // answered, or through onError when the upload failed.
                        if (uploadImageAndUpdateUI(uiHandler, viewModel.getShopLogoBean())) {
                            if (uploadImageAndUpdateUI(uiHandler, viewModel.getFacadeBean())) {
                                if (uploadImageAndUpdateUI(uiHandler, viewModel.getLobbyBean())) {
                                    if (uploadImageAndUpdateUI(uiHandler, viewModel.getEnvironment1Bean())) {
                                        // The results of the four environment images are ignored,
                                        // so one without a path or URL returns false, adds no
                                        // progress and still lets the chain go on.
                                        uploadImageAndUpdateUI(uiHandler, viewModel.getEnvironment2Bean());
                                        uploadImageAndUpdateUI(uiHandler, viewModel.getEnvironment3Bean());
                                        uploadImageAndUpdateUI(uiHandler, viewModel.getEnvironment4Bean());
                                        uploadImageAndUpdateUI(uiHandler, viewModel.getEnvironment5Bean());

                                        if (uploadImageAndUpdateUI(uiHandler, viewModel.getFrontViewBean())) {
                                            if (uploadImageAndUpdateUI(uiHandler, viewModel.getReverseSideBean())) {
                                                if (uploadImageAndUpdateUI(uiHandler, viewModel.getHandheldIdBean())) {
                                                    if (uploadImageAndUpdateUI(uiHandler, viewModel.getHygienicLicenseBean())) {
                                                        if (uploadImageAndUpdateUI(uiHandler, viewModel.getBusinessLicenseBean())) {
                                                            // Only reached once every required bean holds a URL,
                                                            // which submitUrlsToServer reads back from the same
                                                            // beans.
                                                            submitUrlsToServer(uiHandler, viewModel);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        uiHandler.onError(new SubmitImageException("文件上传失败，请重试"));
                    }
                }
            }

            @Override
            public void onNext(ResponseParseBean<SubmitInfoBean> responseParseBean) {
                // Progress messages update the dialog; any other type is treated as a server
                // error.
                if (responseParseBean.entity.type == SubmitInfoBean.TYPE_PROGRESS) {
                    LogUtils.i(TAG, "onNext, curProgress=" + responseParseBean.entity.progress);
                    if (mSMSubmitImagesView != null) {
                        // Adding 0.5 before the int cast rounds to the nearest percent, for
                        // example 37.5 becomes 38 and 37.4 becomes 37.
                        mSMSubmitImagesView.setDialogProgress((int)(responseParseBean.entity.progress + 0.5));
                    }
                } else {
                    // Error messages carry the server ResponseBean; the dialog is closed and the
                    // server's message is shown through the base presenter.
                    ResponseBean responseBean = responseParseBean.responseBean;
                    responseBean.getState();
                    if (mSMSubmitImagesView != null) {
                        mSMSubmitImagesView.dismissProgressDialog();
                    }
                    showCommResponseMsg(mSMSubmitImagesView, responseBean);
                }
            }

            @Override
            public void onCompleted() {
                // The only place the success dialog appears; it is reached only when
                // submitUrlsToServer gets state 100.
                if (mSMSubmitImagesView != null) {
                    mSMSubmitImagesView.dismissProgressDialog();
                    mSMSubmitImagesView.showSuccessDialog();
                }
                LogUtils.i(TAG, "onCompleted, 上传完毕");
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                if (mSMSubmitImagesView != null) {
                    mSMSubmitImagesView.dismissProgressDialog();
                }
                // A SubmitImageException carries a message meant for the user and is shown as is;
                // any other Throwable shows the generic unknown-error string.
                if (e instanceof SubmitImageException) { // 自定义提示错误
                    if (mSMSubmitImagesView != null) {
                        mSMSubmitImagesView.showToast(e.getMessage());
                    }
                } else if (mSMSubmitImagesView != null) {
                    mSMSubmitImagesView.showToast(R.string.unknown_err);
                }
            }

            /**
             * 把图片地址提交到服务器
             * @param uiHandler
             * @param viewModel
             */
            private void submitUrlsToServer(UIHandler<ResponseParseBean<SubmitInfoBean>> uiHandler, SMSubmitImagesViewModel viewModel) {
                // Keys are the server's field names; each value is the URL that the upload chain
                // stored on the matching bean.
                Map<String, Object> params = new ArrayMap<>();
                params.put("sellerid", mSellerId);
                params.put("identitynurl", viewModel.getHandheldIdBean().getUrl());
                params.put("identityzurl", viewModel.getFrontViewBean().getUrl());
                params.put("identityfurl", viewModel.getReverseSideBean().getUrl());
                params.put("licenseurl", viewModel.getBusinessLicenseBean().getUrl());
                params.put("licensefurl", viewModel.getHygienicLicenseBean().getUrl());
                params.put("logo", viewModel.getShopLogoBean().getUrl());
                params.put("coverpic", viewModel.getFacadeBean().getUrl());
                params.put("envirpic", viewModel.getEnvironmentImages());

                ResponseBean responseBean = XmnHttp.getInstance().doPost(Api.getAddShopPicUrl(), params);
                // State 100 is the success code here, the same one checked after each image
                // upload.
                if (responseBean.getState() == 100) {
                    uiHandler.onCompleted();
                } else {
                    SubmitInfoBean submitInfoBean = new SubmitInfoBean();
                    submitInfoBean.type = SubmitInfoBean.TYPE_ERROR;
                    ResponseParseBean<SubmitInfoBean> responseParseBean = new ResponseParseBean<>(responseBean, submitInfoBean);
                    uiHandler.onNext(responseParseBean);
                }
            }

            /**
             * 上传图片，并更改对应的界面
             * @param uiHandler
             * @param imageInfoBean
             * @return
             */
            private boolean uploadImageAndUpdateUI(UIHandler<ResponseParseBean<SubmitInfoBean>> uiHandler, ImageInfoBean imageInfoBean) {
                // A bean that already has a URL, set by the single-image worker or by an earlier
                // failed batch, is not uploaded again; only its progress step is counted.
                if (StringUtils.isTrimEmpty(imageInfoBean.getUrl())) { // 网络图片地址为空
                    String url = uploadImage(uiHandler, imageInfoBean.getPath());
                    if (StringUtils.isTrimEmpty(url)) {
                        return false;
                    }
                    imageInfoBean.setUrl(url);

                }
                // Called both for fresh uploads and for beans that already had a URL, so every
                // bean in the chain counts once.
                updateUIAfterFile(uiHandler);
                return true;
            }

            /**
             * 上传图片后，需要更新界面的进度
             * @param uiHandler
             */
            private void updateUIAfterFile(UIHandler<ResponseParseBean<SubmitInfoBean>> uiHandler) {
                currFileCount++;
                // Progress is recomputed from the count instead of being added up, so the values
                // stay exact multiples: 12.5 per image gives 25.0 after two files.
                progress = perImageProgress * currFileCount;//返回进度
                SubmitInfoBean submitInfoBean = new SubmitInfoBean();
                submitInfoBean.type = SubmitInfoBean.TYPE_PROGRESS;
                submitInfoBean.progress = progress;
                ResponseParseBean<SubmitInfoBean> responseParseBean = new ResponseParseBean<>(null, submitInfoBean);
                uiHandler.onNext(responseParseBean);
            }

            /**
             * 上传指定路径下的图片，返回图片的网络地址
             * @param uiHandler
             * @param path
             * @return
             */
            private String uploadImage(UIHandler<ResponseParseBean<SubmitInfoBean>> uiHandler, final String path) {
                String url = null;
                if (!StringUtils.isTrimEmpty(path)) {
                    try {
                        File file = new File(path);

                        ResponseBean responseBean = XmnHttp.getInstance().uploadImage(Api.getFileUploadUrl(),
                                null, file,
                                new ProgressListener() {
                                    @Override
                                    public void onProgress(long curProgress, long total, boolean done) {
                                        LogUtils.i(TAG, "onProgress, curProgress=" + curProgress
                                                + ", total=" + total
                                                + ", done=" + done);
                                        // Scales the current file's sent bytes to its share, for
                                        // example 512 of 1024 bytes with a 12.5 share adds 6.25,
                                        // so 25 becomes 31.25.
                                        double addProgress = perImageProgress * curProgress / total;//当前图片已上传部分的progress
                                        SubmitInfoBean submitInfoBean = new SubmitInfoBean();
                                        submitInfoBean.type = SubmitInfoBean.TYPE_PROGRESS;
                                        submitInfoBean.progress = progress + addProgress;
                                        ResponseParseBean<SubmitInfoBean> responseParseBean = new ResponseParseBean<>(null, submitInfoBean);
                                        uiHandler.onNext(responseParseBean);
                                    }
                                });
                        // A non-100 state sends an error message and leaves url null, so the
                        // caller returns false and the chain stops.
                        if (responseBean.getState() != 100) {
                            SubmitInfoBean submitInfoBean = new SubmitInfoBean();
                            submitInfoBean.type = SubmitInfoBean.TYPE_ERROR;
                            ResponseParseBean<SubmitInfoBean> responseParseBean = new ResponseParseBean<>(responseBean, submitInfoBean);
                            uiHandler.onNext(responseParseBean);
                        } else {
                            ImageUploadBean imageUploadBean = ImageUploadBean.parse(responseBean.getResponse());
                            LogUtils.i(TAG, "url: " + imageUploadBean.getPicUrl());
                            url = imageUploadBean.getPicUrl();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // On an exception url stays null as well; onError reports the failure and
                        // the caller returns false.
                        uiHandler.onError(new SubmitImageException("文件上传失败，请重试"));
                    }
                }
                return url;
            }
        }));
    }

    /**
     * Marks errors whose message is shown straight to the user, as opposed to unexpected
     * exceptions that get the generic text.
     */
    public static class SubmitImageException extends Exception {

        private static final long serialVersionUID = -3750137470235290325L;

        SubmitImageException(String detailMessage) {
            super(detailMessage);
        }
    }

    /**
     * Entity inside each ResponseParseBean sent to onNext: type selects the branch, and progress
     * (0 to 100) is read only for TYPE_PROGRESS. Error entities are paired with the server's
     * ResponseBean, and progress entities are paired with null.
     */
    static class SubmitInfoBean {
        public static final int TYPE_ERROR = 1;
        public static final int TYPE_PROGRESS = 2;

        int type;
        double progress;
    }

    /**
     * 缓存文件
     */
    class CacheFile extends BaseConfig {

        public CacheFile() {
            // The name passed to BaseConfig identifies this presenter's cache.
            super("sm_submit_images");
        }

        @Override
        protected void loadLocalData() {
        }


        public void save(SMSubmitImagesViewModel smSubmitImagesViewModel) {
        }
    }

    @Override
    public void submitOneImage(int type, SMSubmitImagesViewModel.ImageInfoBean imageInfoBean) {
        // The thread is started lazily, and again after it has ended. A null bean only makes sure
        // the thread is running.
        setCanSubmitOneImage(true);
        // The flag is set before this check, so a worker that is still alive keeps looping and
        // takes the new bean; a second thread is started only when none is running.
        if (mSubmitOneImageThread == null || !mSubmitOneImageThread.isAlive()) {
            mSubmitOneImageThread = new Thread() {
                @Override
                public void run() {
                    LogUtils.i(TAG, "启动上传单张图片线程");
                    // The thread polls every 200 ms instead of blocking on the queue. This lets it
                    // notice the flag change. It runs until the flag is false.
                    while (isCanSubmitOneImage()) {
                        // poll returns null at once when the queue is empty, so the loop never
                        // blocks.
                        ImageInfoBean imageInfoBean = mImageInfoQueue.poll();
                        if (imageInfoBean != null) {
                            // The result is ignored: a failed upload leaves the URL empty, and the
                            // batch submit uploads that bean later.
                            uploadImageAndUpdateUI(imageInfoBean);
                        }
                        try {
                            LogUtils.i(TAG, "sleep 0.2s");
                            // Each pass sleeps once, even after an upload, so queued beans are
                            // handled one per pass.
                            Thread.sleep(200);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            };
            mSubmitOneImageThread.start();
        }
        if (imageInfoBean != null) {
            // Added after the thread check, so a queued bean always has a running worker; add
            // throws if 20 beans are already waiting.
            mImageInfoQueue.add(imageInfoBean);
            LogUtils.i(TAG, "成功添加到队列");
        }
    }

    /**
     * 上传图片，并记录图片的网络地址
     * @param imageInfoBean
     * @return
     */
    private boolean uploadImageAndUpdateUI(ImageInfoBean imageInfoBean) {
        // Silent counterpart of the batch helper: it sends no progress and shows no message, and
        // any failure simply returns false.
        if (StringUtils.isTrimEmpty(imageInfoBean.getUrl())) { // 网络图片地址为空
            String url = uploadImage(imageInfoBean.getPath());
            if (StringUtils.isTrimEmpty(url)) {
                return false;
            }
            imageInfoBean.setUrl(url);
        }
        return true;
    }

    /**
     * 上传指定路径下的图片，返回图片的网络地址
     * @param path
     * @return
     */
    private String uploadImage(final String path) {
        String url = null;
        if (!StringUtils.isTrimEmpty(path)) {
            try {
                File file = new File(path);

                // A null listener means no progress reports for single uploads.
                ResponseBean responseBean = XmnHttp.getInstance().uploadImage(Api.getFileUploadUrl(), null, file,
                        null);
                // Any state other than 100, or an exception, leaves url null, which the caller
                // reads as failure.
                if (responseBean.getState() == 100) {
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
    public void backBtnClick() {
        if (mSMSubmitImagesView != null) {
            // Navigation back hands the seller id, possibly empty or null, to the shop list
            // screen.
            mSMSubmitImagesView.toShopListActivity(mSellerId);
        }
    }

    /**
     * Read by the worker loop on every pass.
     */
    public boolean isCanSubmitOneImage() {
        return canSubmitOneImage;
    }

    /**
     * Written by submitOneImage (true), and by submitImages and onDestroy (false).
     */
    public void setCanSubmitOneImage(boolean canSubmitOneImage) {
        this.canSubmitOneImage = canSubmitOneImage;
    }
}
