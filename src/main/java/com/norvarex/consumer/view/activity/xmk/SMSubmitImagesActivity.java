/*
 * Lets a merchant pick, crop or capture shop and identity pictures and send them to the server
 * through a presenter. Each tile's click stores a slot code in mPhotoType and opens the photo
 * picker or the handheld-ID screen. onActivityResult reads that code back to show the picture and
 * write its path into the view model. Shop and environment pictures are cropped and uploaded at
 * once; the others are shown, compressed by the presenter and uploaded from compressSuccess. The
 * submit button checks the required slots before handing the whole view model to the presenter.
 */
package com.norvarex.consumer.view.activity.xmk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvarex.consumer.R;
import com.norvarex.consumer.view.activity.xmk.customui.AddImageLayout;
import com.norvarex.consumer.view.activity.xmk.presenters.SMSubmitImagesPresenter;
import com.norvarex.consumer.view.activity.xmk.presenters.impl.SMSubmitImagesPresenterImpl;
import com.norvarex.consumer.view.activity.xmk.viewmodel.SMSubmitImagesViewModel;
import com.norvarex.consumer.view.activity.xmk.views.SMSubmitImagesView;
import com.norvarex.consumer.view.base.BaseActivity;
import com.norvarex.consumer.view.widget.TopNavBar;
import com.norvarex.consumer.xmk.base.imageloder.ImageLoader;
import com.norvarex.consumer.xmk.base.imageloder.ImageLoaderFactory;
import com.norvarex.consumer.xmk.base.utils.CropPictureHelper;
import com.norvarex.consumer.xmk.base.utils.PickPhotoHelper;
import com.norvarex.consumer.xmk.utils.LogUtils;
import com.norvarex.consumer.xmk.utils.StringUtils;

import java.io.File;

/**
 * Class description：商家选择本地图片，并上传到服务器
 */
public class SMSubmitImagesActivity extends BaseActivity implements SMSubmitImagesView {
    /**
     * Request code for the handheld-ID screen, matched in onActivityResult after both helpers have
     * declined the result.
     */
    public static final int REQUEST_CODEHANDHELD_ID = 103;
    /**
     * Slot codes 1 to 17 tell which tile a pending picture belongs to. Environment slots 2 to 5
     * each have an ADD code, used when the tile is first created, and a SET code, used when an
     * existing tile is tapped again; both codes map to the same view-model slot.
     */
    private static final int PHOTO_TYPE_SHOP_LOGO = 1;
    private static final int PHOTO_TYPE_FACADE = 2;
    private static final int PHOTO_TYPE_LOBBY = 3;
    private static final int PHOTO_TYPE_ENVIRONMENT_1 = 4;
    private static final int PHOTO_TYPE_ADD_ENVIRONMENT_2 = 5;
    private static final int PHOTO_TYPE_SET_ENVIRONMENT_2 = 6;
    private static final int PHOTO_TYPE_ADD_ENVIRONMENT_3 = 7;
    private static final int PHOTO_TYPE_SET_ENVIRONMENT_3 = 8;
    private static final int PHOTO_TYPE_ADD_ENVIRONMENT_4 = 9;
    private static final int PHOTO_TYPE_SET_ENVIRONMENT_4 = 10;
    private static final int PHOTO_TYPE_ADD_ENVIRONMENT_5 = 11;
    private static final int PHOTO_TYPE_SET_ENVIRONMENT_5 = 12;
    private static final int PHOTO_TYPE_FRONT_VIEW = 13;
    private static final int PHOTO_TYPE_REVERSE_SIDE = 14;
    private static final int PHOTO_TYPE_HANDHELD_ID = 15;
    private static final int PHOTO_TYPE_HYGIENIC_LICENSE = 16;
    private static final int PHOTO_TYPE_BUSINESS_LICENSE = 17;
    private static final String TAG = SMSubmitImagesActivity.class.getName();
    private TopNavBar mTopBar;
    private AddImageLayout mLogoLayout;
    private AddImageLayout mFacadeLayout;
    private AddImageLayout mLobbyLayout;
    private AddImageLayout mEnvironment1Layout;
    private AddImageLayout mEnvironment2Layout = null;
    private AddImageLayout mEnvironment3Layout = null;
    private AddImageLayout mEnvironment4Layout = null;
    private AddImageLayout mEnvironment5Layout = null;
    private LinearLayout mEnvironmentMoreLayout;
    private AddImageLayout mAddMoreLayout;
    private AddImageLayout mFrontViewLayout;
    private AddImageLayout mReverseSideLayout;
    private AddImageLayout mHandheldIdLayout;
    private AddImageLayout mHygienicLicenseLayout;
    private AddImageLayout mBusinessLicenseLayout;
    private Button mUploadLaterBtn;
    private Button mSubmitBtn;
    /**
     * Slot waiting for a picture. It is set by every tile click before the picker opens and read
     * back when the result arrives, so it must survive recreation (see onSaveInstanceState).
     */
    private int mPhotoType;
    protected ImageLoader mImageLoader;

    private PickPhotoHelper mPickPhotoHelper;

    /**
     * Holds the local path and upload bean of every slot; setLocalPath writes it and submitImages
     * reads it.
     */
    private SMSubmitImagesViewModel mSMSubmitImagesViewModel = new SMSubmitImagesViewModel();
    private SMSubmitImagesPresenter mSMSubmitImagesPresenter;
    private ProgressDialog mProgressDialog;
    private SuccessDialog mSuccessDialog;
    /**
     * File URI of a picked shop or environment picture. It is handed to the crop helper and read
     * again when the crop result returns, so the cropped picture is expected at this same path.
     */
    private Uri mImageUri = null;
    private CropPictureHelper mCropPictureHelper;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the base class sees the value during its own setup.
        setIsRightS(false);
        super.onCreate(savedInstanceState);
        // Restores the pending slot and crop target when the activity is rebuilt while the picker,
        // camera or crop screen was in front. Without this, the returning picture would land in
        // slot 0 and be dropped by showImage's default case.
        if (savedInstanceState != null) {
            mPhotoType = savedInstanceState.getInt("photo_type");
            mImageUri = savedInstanceState.getParcelable("image_uri");
        }
        setContentView(R.layout.activity_sm_submit_images);
        // Order matters: initView creates the presenter and finds the views that initData and
        // initListener use.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        mTopBar = (TopNavBar) findViewById(R.id.top_bar);
        mLogoLayout = (AddImageLayout) findViewById(R.id.logo_layout);
        mFacadeLayout = (AddImageLayout) findViewById(R.id.facade_layout);
        mLobbyLayout = (AddImageLayout) findViewById(R.id.lobby_layout);
        mEnvironment1Layout = (AddImageLayout) findViewById(R.id.environment_1_layout);//环境图1
        mEnvironmentMoreLayout = (LinearLayout) findViewById(R.id.environment_more_layout);//环境图更多
        mAddMoreLayout = (AddImageLayout) findViewById(R.id.add_more_layout); //添加更多环境图
        mFrontViewLayout = (AddImageLayout) findViewById(R.id.front_view_layout);
        mReverseSideLayout = (AddImageLayout) findViewById(R.id.reverse_side_layout);
        mHandheldIdLayout = (AddImageLayout) findViewById(R.id.handheld_id_layout);
        mHygienicLicenseLayout = (AddImageLayout) findViewById(R.id.hygienic_license_layout);
        mBusinessLicenseLayout = (AddImageLayout) findViewById(R.id.business_license_layout);
        mUploadLaterBtn = (Button) findViewById(R.id.upload_later_btn);
        mSubmitBtn = (Button) findViewById(R.id.submit_btn);
        // The presenter receives this activity as its SMSubmitImagesView and reports back through
        // compressSuccess, the dialog methods and toShopListActivity.
        mSMSubmitImagesPresenter = new SMSubmitImagesPresenterImpl(SMSubmitImagesActivity.this);
    }


    private void initData() {
        mTopBar.setTitleText("相关图片上传");
        mImageLoader = ImageLoaderFactory.getInstance().getImageLoader();
        mPickPhotoHelper = new PickPhotoHelper(SMSubmitImagesActivity.this);
        mCropPictureHelper = new CropPictureHelper();
        Bundle bundle = getIntent().getExtras();
        // The presenter reads the extras passed to this screen; if no extras were supplied the
        // bundle may be null.
        mSMSubmitImagesPresenter.initData(bundle);
    }

    private void initListener() {
        mTopBar.setBackImgListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSMSubmitImagesPresenter.backBtnClick();

            }
        });
        //点击添加更多环境图
        mAddMoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // refreshEnvironmentMoreLayout keeps the add button after the extra environment
                // tiles, so the child count is the number of extra tiles plus one. Example: with
                // only environment 2 present the children are [env2, add], the count is 2 and the
                // next picture goes to ADD_ENVIRONMENT_3. For any other count mPhotoType keeps its
                // previous value.
                switch (mEnvironmentMoreLayout.getChildCount()) {
                    case 1:
                        mPhotoType = PHOTO_TYPE_ADD_ENVIRONMENT_2;
                        break;
                    case 2:
                        mPhotoType = PHOTO_TYPE_ADD_ENVIRONMENT_3;
                        break;
                    case 3:
                        mPhotoType = PHOTO_TYPE_ADD_ENVIRONMENT_4;
                        break;
                    case 4:
                        mPhotoType = PHOTO_TYPE_ADD_ENVIRONMENT_5;
                        break;
                }
                mPickPhotoHelper.showPickPhotoPopWindow();


            }
        });
        //点击店铺logo
        mLogoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPhotoType = PHOTO_TYPE_SHOP_LOGO;
                mPickPhotoHelper.showPickPhotoPopWindow();
            }
        });

        //点击门脸图
        mFacadeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPhotoType = PHOTO_TYPE_FACADE;
                mPickPhotoHelper.showPickPhotoPopWindow();

            }
        });

        //点击大堂图
        mLobbyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPhotoType = PHOTO_TYPE_LOBBY;
                mPickPhotoHelper.showPickPhotoPopWindow();

            }
        });


        //点击环境图1
        mEnvironment1Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPhotoType = PHOTO_TYPE_ENVIRONMENT_1;
                mPickPhotoHelper.showPickPhotoPopWindow();

            }
        });


        mFrontViewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPhotoType = PHOTO_TYPE_FRONT_VIEW;
                mPickPhotoHelper.showPickPhotoPopWindow();

            }
        });

        mReverseSideLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPhotoType = PHOTO_TYPE_REVERSE_SIDE;
                mPickPhotoHelper.showPickPhotoPopWindow();

            }
        });

        mHandheldIdLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This slot skips the picker and uses a dedicated capture screen; its result is
                // handled in the REQUEST_CODEHANDHELD_ID case.
                mPhotoType = PHOTO_TYPE_HANDHELD_ID;
                //直接调用手持身份证
                Intent intent = new Intent(SMSubmitImagesActivity.this, SMHandheldIDCardActivity.class);
                startActivityForResult(intent, REQUEST_CODEHANDHELD_ID);

            }
        });
        mHygienicLicenseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPhotoType = PHOTO_TYPE_HYGIENIC_LICENSE;
                mPickPhotoHelper.showPickPhotoPopWindow();
            }
        });

        mBusinessLicenseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPhotoType = PHOTO_TYPE_BUSINESS_LICENSE;
                mPickPhotoHelper.showPickPhotoPopWindow();
            }
        });
        mUploadLaterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves without submitting and closes this screen, so back does not return here.
                Intent intent = new Intent(SMSubmitImagesActivity.this, FindGuestActivity.class);
                startActivity(intent);
                finish();
            }
        });
        mSubmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitImages();


            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The presenter is told about resume and destroy, so it can tie its own work to this
        // screen's lifecycle.
        mSMSubmitImagesPresenter.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same keys onCreate reads, so a picker or crop result returning to a new
        // instance still knows its slot and file.
        outState.putInt("photo_type", mPhotoType);
        outState.putParcelable("image_uri", mImageUri);
    }

    @Override
    protected void onDestroy() {
        // The presenter is told before the activity tears itself down.
        mSMSubmitImagesPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The pick helper is asked first; when it claims the result, the picked file path is read
        // from getTmpImagePath.
        if (mPickPhotoHelper.onActivityResult(requestCode, resultCode, data)) {
            String path = mPickPhotoHelper.getTmpImagePath();
            // Slots 1 to 12 (logo, facade, lobby and environment pictures) are sent to the crop
            // helper with 4, 3 and 640. Their display and upload happen later, when the crop
            // result comes back in the else branch.
            if (isShopEnvImages(mPhotoType)) {//如果是店铺相关环境图，则进行裁剪
                mImageUri = Uri.fromFile(new File(path));
                mCropPictureHelper.cropPicture(SMSubmitImagesActivity.this, mImageUri, 4, 3, 640);
            } else {
                //先显示原图并记录路径
                showImage(path);
                // The path is stored with isCompress false, so nothing is uploaded yet. The
                // presenter compresses in the background and calls compressSuccess, which stores
                // the new path with true and triggers the single-image upload.
                setLocalPath(mPhotoType, path, false);
                //后台处理自动压缩
                mSMSubmitImagesPresenter.compressImage(SMSubmitImagesActivity.this, path, mPhotoType);
            }

        } else {
            // A crop result reuses mImageUri's path as the final picture. It is stored with
            // isCompress true, so it uploads at once without the compression step.
            if (mCropPictureHelper.onActivityResult(requestCode, resultCode, data)) {
                // mImageUri may be null after an unexpected recreation, or its path may be blank;
                // in either case the crop result is ignored.
                if (mImageUri != null && !StringUtils.isTrimEmpty(mImageUri.getPath())) {
                    String path = mImageUri.getPath();
                    showImage(path);
                    setLocalPath(mPhotoType, path, true);
                }

            }
            // Results that neither helper claimed are matched here by request code; only the
            // handheld-ID screen is handled.
            switch (requestCode) {
                case REQUEST_CODEHANDHELD_ID:
                    if (resultCode == Activity.RESULT_OK) {
                        if (data != null) {
                            // The capture screen returns the picture's file path in the "data"
                            // extra. That path then follows the same show, store and compress path
                            // as non-cropped picks.
                            String path = data.getStringExtra("data");
                            showImage(path);
                            setLocalPath(mPhotoType, path, false);
                            //后台处理自动压缩
                            mSMSubmitImagesPresenter.compressImage(SMSubmitImagesActivity.this, path, mPhotoType);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 发起图片提交申请
     */
    private void submitImages() {
        // Required slots are checked in a fixed order, and only the first missing one is reported.
        // Environment pictures 2 to 5 are optional and are not checked.
        if (mSMSubmitImagesViewModel == null) {
            super.showToast(R.string.data_error);
        } else if (StringUtils.isTrimEmpty(mSMSubmitImagesViewModel.getShopLogoBean().getPath())) {
            super.showToast("请添加店铺logo");
        } else if (StringUtils.isTrimEmpty(mSMSubmitImagesViewModel.getFacadeBean().getPath())) {
            super.showToast("请添加门面图");
        } else if (StringUtils.isTrimEmpty(mSMSubmitImagesViewModel.getLobbyBean().getPath())) {//大厅
            super.showToast("请添加大堂图");
        } else if (StringUtils.isTrimEmpty(mSMSubmitImagesViewModel.getEnvironment1Bean().getPath())) {
            super.showToast("请添加环境图1");
        } else if (StringUtils.isTrimEmpty(mSMSubmitImagesViewModel.getFrontViewBean().getPath())) {
            super.showToast("请添加身份证正面图");
        } else if (StringUtils.isTrimEmpty(mSMSubmitImagesViewModel.getReverseSideBean().getPath())) {
            super.showToast("请添加身份证反面图");
        } else if (StringUtils.isTrimEmpty(mSMSubmitImagesViewModel.getHandheldIdBean().getPath())) {
            super.showToast("请添加手持身份证半身照");
        } else if (StringUtils.isTrimEmpty(mSMSubmitImagesViewModel.getHygienicLicenseBean().getPath())) {
            super.showToast("请添卫生许可证图");
        } else if (StringUtils.isTrimEmpty(mSMSubmitImagesViewModel.getBusinessLicenseBean().getPath())) {
            super.showToast("请添加营业执照图");
        } else {
            // All required paths are present, so the whole view model goes to the presenter for
            // the final submission.
            mSMSubmitImagesPresenter.submitImages(mSMSubmitImagesViewModel);
        }

    }

    /**
     * True for codes 1 to 12, the slots that are cropped rather than compressed. The ID, license
     * and handheld slots (13 to 17) fall to default and return false.
     */
    private boolean isShopEnvImages(int type) {
        boolean isShopEnvImages = false;
        switch (type) {
            case PHOTO_TYPE_SHOP_LOGO:
            case PHOTO_TYPE_FACADE:
            case PHOTO_TYPE_LOBBY:
            case PHOTO_TYPE_ENVIRONMENT_1:
            case PHOTO_TYPE_ADD_ENVIRONMENT_2:
            case PHOTO_TYPE_SET_ENVIRONMENT_2:
            case PHOTO_TYPE_ADD_ENVIRONMENT_3:
            case PHOTO_TYPE_SET_ENVIRONMENT_3:
            case PHOTO_TYPE_ADD_ENVIRONMENT_4:
            case PHOTO_TYPE_SET_ENVIRONMENT_4:
            case PHOTO_TYPE_ADD_ENVIRONMENT_5:
            case PHOTO_TYPE_SET_ENVIRONMENT_5:
                isShopEnvImages = true;
                break;
            default:
                break;
        }
        return isShopEnvImages;
    }

    /**
     * Chooses the target ImageView from the field mPhotoType, not from an argument, so it must run
     * before mPhotoType changes. An unknown code returns without loading anything.
     */
    private void showImage(String path) {
        ImageView imageView = null;
        switch (mPhotoType) {
            case PHOTO_TYPE_SHOP_LOGO:
                imageView = mLogoLayout.getImageView();
                break;
            case PHOTO_TYPE_FACADE:
                imageView = mFacadeLayout.getImageView();
                break;
            case PHOTO_TYPE_LOBBY:
                imageView = mLobbyLayout.getImageView();
                break;
            case PHOTO_TYPE_ENVIRONMENT_1:
                imageView = mEnvironment1Layout.getImageView();
                break;
            case PHOTO_TYPE_ADD_ENVIRONMENT_2:
            case PHOTO_TYPE_SET_ENVIRONMENT_2:
                // An environment tile 2 to 5 is created only when its first picture arrives. After
                // it is created, the container is rebuilt so the tile appears before the add
                // button, and later taps on the tile switch to the SET code so a new pick replaces
                // this slot.
                if (mEnvironment2Layout == null) {
                    //初始化环境图2的布局
                    mEnvironment2Layout = getEnvironmentImageLayout();
                    mEnvironment2Layout.setDescri("环境图2");
                    refreshEnvironmentMoreLayout();  //刷新环境图布局
                    mEnvironment2Layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //可以更新图片
                            mPhotoType = PHOTO_TYPE_SET_ENVIRONMENT_2;
                            mPickPhotoHelper.showPickPhotoPopWindow();
                        }
                    });
                }
                imageView = mEnvironment2Layout.getImageView();
                break;
            case PHOTO_TYPE_ADD_ENVIRONMENT_3:
            case PHOTO_TYPE_SET_ENVIRONMENT_3:
                if (mEnvironment3Layout == null) {
                    mEnvironment3Layout = getEnvironmentImageLayout();
                    mEnvironment3Layout.setDescri("环境图3");
                    refreshEnvironmentMoreLayout();  //刷新环境图布局
                    mEnvironment3Layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mPhotoType = PHOTO_TYPE_SET_ENVIRONMENT_3;
                            mPickPhotoHelper.showPickPhotoPopWindow();
                        }
                    });
                }
                imageView = mEnvironment3Layout.getImageView();
                break;
            case PHOTO_TYPE_ADD_ENVIRONMENT_4:
            case PHOTO_TYPE_SET_ENVIRONMENT_4:
                if (mEnvironment4Layout == null) {
                    mEnvironment4Layout = getEnvironmentImageLayout();
                    mEnvironment4Layout.setDescri("环境图4");
                    refreshEnvironmentMoreLayout();  //刷新环境图布局
                    mEnvironment4Layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mPhotoType = PHOTO_TYPE_SET_ENVIRONMENT_4;
                            mPickPhotoHelper.showPickPhotoPopWindow();
                        }
                    });
                }
                imageView = mEnvironment4Layout.getImageView();
                break;
            case PHOTO_TYPE_ADD_ENVIRONMENT_5:
            case PHOTO_TYPE_SET_ENVIRONMENT_5:
                if (mEnvironment5Layout == null) {
                    mEnvironment5Layout = getEnvironmentImageLayout();
                    mEnvironment5Layout.setDescri("环境图5");
                    refreshEnvironmentMoreLayout();  //刷新环境图布局
                    mEnvironment5Layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mPhotoType = PHOTO_TYPE_SET_ENVIRONMENT_5;
                            mPickPhotoHelper.showPickPhotoPopWindow();
                        }
                    });
                }
                imageView = mEnvironment5Layout.getImageView();
                break;
            case PHOTO_TYPE_FRONT_VIEW:
                imageView = mFrontViewLayout.getImageView();
                break;
            case PHOTO_TYPE_REVERSE_SIDE:
                imageView = mReverseSideLayout.getImageView();
                break;
            case PHOTO_TYPE_HANDHELD_ID:
                imageView = mHandheldIdLayout.getImageView();
                break;
            case PHOTO_TYPE_HYGIENIC_LICENSE:
                imageView = mHygienicLicenseLayout.getImageView();
                break;
            case PHOTO_TYPE_BUSINESS_LICENSE:
                imageView = mBusinessLicenseLayout.getImageView();
                break;
            default:
                return;
        }
        //直接显示本地图片
        mImageLoader.loadInto(SMSubmitImagesActivity.this, path, imageView);
    }

    /**
     * 更新viewmodel中对应类型图片的本地路径
     * 压缩完毕时提交该图片
     *
     * @param type       图片类型
     * @param path       图片路径
     * @param isCompress 是否已压缩
     */
    public void setLocalPath(int type, String path, boolean isCompress) {
        LogUtils.i(TAG, "type: " + type + ", 压缩后图片的路径：" + path);
        SMSubmitImagesViewModel.ImageInfoBean bean = null;
        switch (type) {
            case PHOTO_TYPE_SHOP_LOGO:
                mSMSubmitImagesViewModel.setShopLogoPath(path);
                bean = mSMSubmitImagesViewModel.getShopLogoBean();
                break;
            case PHOTO_TYPE_FACADE:
                mSMSubmitImagesViewModel.setFacadePath(path);
                bean = mSMSubmitImagesViewModel.getFacadeBean();
                break;
            case PHOTO_TYPE_LOBBY:
                mSMSubmitImagesViewModel.setLobbyPath(path);
                bean = mSMSubmitImagesViewModel.getLobbyBean();
                break;
            case PHOTO_TYPE_ENVIRONMENT_1:
                mSMSubmitImagesViewModel.setEnvironment1Path(path);
                bean = mSMSubmitImagesViewModel.getEnvironment1Bean();
                break;
            case PHOTO_TYPE_ADD_ENVIRONMENT_2:
            case PHOTO_TYPE_SET_ENVIRONMENT_2:
                mSMSubmitImagesViewModel.setEnvironment2Path(path);
                bean = mSMSubmitImagesViewModel.getEnvironment2Bean();
                break;
            case PHOTO_TYPE_ADD_ENVIRONMENT_3:
            case PHOTO_TYPE_SET_ENVIRONMENT_3:
                mSMSubmitImagesViewModel.setEnvironment3Path(path);
                bean = mSMSubmitImagesViewModel.getEnvironment3Bean();
                break;
            case PHOTO_TYPE_ADD_ENVIRONMENT_4:
            case PHOTO_TYPE_SET_ENVIRONMENT_4:
                mSMSubmitImagesViewModel.setEnvironment4Path(path);
                bean = mSMSubmitImagesViewModel.getEnvironment4Bean();
                break;
            case PHOTO_TYPE_ADD_ENVIRONMENT_5:
            case PHOTO_TYPE_SET_ENVIRONMENT_5:
                mSMSubmitImagesViewModel.setEnvironment5Path(path);
                bean = mSMSubmitImagesViewModel.getEnvironment5Bean();
                break;
            case PHOTO_TYPE_FRONT_VIEW:
                mSMSubmitImagesViewModel.setFrontViewPath(path);
                bean = mSMSubmitImagesViewModel.getFrontViewBean();
                break;
            case PHOTO_TYPE_REVERSE_SIDE:
                mSMSubmitImagesViewModel.setReverseSidePath(path);
                bean = mSMSubmitImagesViewModel.getReverseSideBean();
                break;
            case PHOTO_TYPE_HANDHELD_ID:
                mSMSubmitImagesViewModel.setHandheldIdPath(path);
                bean = mSMSubmitImagesViewModel.getHandheldIdBean();
                break;
            case PHOTO_TYPE_HYGIENIC_LICENSE:
                mSMSubmitImagesViewModel.setHygienicLicensePath(path);
                bean = mSMSubmitImagesViewModel.getHygienicLicenseBean();
                break;
            case PHOTO_TYPE_BUSINESS_LICENSE:
                mSMSubmitImagesViewModel.setBusinessLicensePath(path);
                bean = mSMSubmitImagesViewModel.getBusinessLicenseBean();
                break;
            default:
                break;
        }
        // Uncompressed paths are stored only for display and validation; uploading waits for the
        // compressed or cropped version.
        if (isCompress && bean != null)
            mSMSubmitImagesPresenter.submitOneImage(type, bean);


    }

    @Override
    public void compressSuccess(int type, String imagePath) {
        setLocalPath(type, imagePath, true);

    }

    /**
     * 获取环境图布局
     */
    private AddImageLayout getEnvironmentImageLayout() {
        // Builds an empty tile in code for the extra environment row. It uses the tile's hash code
        // as an id so the view has one, width 0 with weight 1 so tiles share the row equally, and
        // the same icon and image size from resources for every tile.
        AddImageLayout addImageLayout = new AddImageLayout(SMSubmitImagesActivity.this);
        addImageLayout.setId(addImageLayout.hashCode());
        LinearLayout.LayoutParams addImageLayoutParams = new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        addImageLayout.setLayoutParams(addImageLayoutParams);
        addImageLayout.setIconDrawable(getResources().getDrawable(R.drawable.add_img_img));
        int width = getResources().getDimensionPixelSize(R.dimen.sm_addimage_image_width);
        int height = getResources().getDimensionPixelSize(R.dimen.sm_addimage_image_height);
        addImageLayout.setImageSize(width, height);
        return addImageLayout;
    }

    private void refreshEnvironmentMoreLayout() {
        // Rebuilds the row from scratch in the order 2, 3, 4, 5, then the add button. Example:
        // with tiles 2 and 3 present the children are [env2, env3, add]. Once tile 5 exists the
        // button is left out, so at most four extra environment pictures can be added.
        boolean isNeedAddEnvironmentBtn = true;
        mEnvironmentMoreLayout.removeAllViews();
        if (mEnvironment2Layout != null)
            mEnvironmentMoreLayout.addView(mEnvironment2Layout);
        if (mEnvironment3Layout != null)
            mEnvironmentMoreLayout.addView(mEnvironment3Layout);
        if (mEnvironment4Layout != null)
            mEnvironmentMoreLayout.addView(mEnvironment4Layout);
        if (mEnvironment5Layout != null) {
            mEnvironmentMoreLayout.addView(mEnvironment5Layout);
            isNeedAddEnvironmentBtn = false;
        }
        if (isNeedAddEnvironmentBtn)
            mEnvironmentMoreLayout.addView(mAddMoreLayout);
    }

    @Override
    public void showProgressDialog() {
        // The dialog is created once and reused, and touches outside it do not close it.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(SMSubmitImagesActivity.this);
            mProgressDialog.setCanceledOnTouchOutside(false);

        }
        // show comes before setContentView, and the layout is set on every show. setProgress looks
        // up progress_tv in the window, which exists only after this layout is set.
        mProgressDialog.show();
        mProgressDialog.setContentView(R.layout.dialog_sm_progress);
        // Starts each upload display at 0%.
        mProgressDialog.setProgress(0);
    }

    @Override
    public void dismissProgressDialog() {
        // Only dismisses a dialog that exists and is showing, so extra calls do nothing.
        if (mProgressDialog != null && mProgressDialog.isShowing())
            mProgressDialog.dismiss();

    }

    @Override
    public void setDialogProgress(int progress) {
        // Updates before the dialog has ever been shown are ignored. Example: progress 45 shows
        // "已经上传45%...".
        if (mProgressDialog != null)
            mProgressDialog.setProgress(progress);
    }

    @Override
    public void showSuccessDialog() {
        // Created once and reused; touches outside do not close it, so the merchant leaves only
        // through the OK button.
        if (mSuccessDialog == null) {
            mSuccessDialog = new SuccessDialog(SMSubmitImagesActivity.this);
            mSuccessDialog.setCanceledOnTouchOutside(false);
        }
        mSuccessDialog.show();
        // The custom layout is set after show, so the OK button lookup in setOkClickListener can
        // find ok_btn in the window.
        mSuccessDialog.setContentView(R.layout.dialog_sm_upload_success);
        mSuccessDialog.setOkClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mSuccessDialog != null && mSuccessDialog.isShowing()) {
                    mSuccessDialog.dismiss();
                }
                // OK opens the shop screen with type 1 and closes this one.
                Intent intent = new Intent(SMSubmitImagesActivity.this, FindGuestShopActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                finish();

            }
        });

    }

    @Override
    public void toShopListActivity(String sellerId) {
        Intent intent = new Intent(SMSubmitImagesActivity.this, FindGuestShopActivity.class);
        intent.putExtra("type", 5);
        intent.putExtra("sellerid", sellerId);
        startActivity(intent);
        finish();
    }

    /**
     * The dialog's text is filled from the dialog_sm_progress layout set in showProgressDialog;
     * setProgress works only after that layout is in place.
     */
    class ProgressDialog extends AlertDialog {

        public ProgressDialog(Context context) {
            super(context);
        }

        public void setProgress(int progress) {
            // The view is looked up again on each call and not cached, so it always matches the
            // content set by the latest show.
            TextView progressTV = (TextView) getWindow().findViewById(R.id.progress_tv);
            progressTV.setText("已经上传" + progress + "%...");
        }
    }

    /**
     * A dialog whose OK button is wired after dialog_sm_upload_success has been set as its
     * content.
     */
    class SuccessDialog extends AlertDialog {

        public SuccessDialog(Context context) {
            super(context);
        }

        public void setOkClickListener(View.OnClickListener onClickListener) {
            // The button is found in the window content, so this must be called after
            // setContentView, as showSuccessDialog does.
            Button okBtn = (Button) getWindow().findViewById(R.id.ok_btn);
            okBtn.setOnClickListener(onClickListener);
        }
    }
}
