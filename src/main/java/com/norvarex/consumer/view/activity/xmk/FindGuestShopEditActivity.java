/*
 * Lets a user edit an existing shop's profile and photos, then save it or send it for audit
 * through a presenter. onCreate builds the views, fills them from a FindGuestShopDetailViewModel
 * passed in the intent, and wires handlers. Sub-screens and the pick/crop helpers report back
 * through onActivityResult, which writes into the shared FindGuestShopEditViewModel. Fourteen
 * image slots on a four-page pager each map to a PHOTO_TYPE constant, and mPhotoType remembers
 * which slot a pending pick belongs to. Save and commit run verifyData, then either upload new
 * images first or submit directly; the presenter answers through the FindGuestShopEditView
 * callbacks.
 */
package com.norvarex.consumer.view.activity.xmk;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import com.norvarex.consumer.R;
import com.norvarex.consumer.communal.AddressActivity;
import com.norvarex.consumer.communal.bean.AddressInfoBean;
import com.norvarex.consumer.model.Group;
import com.norvarex.consumer.model.adapter.ShopEditViewPagerAdapter;
import com.norvarex.consumer.model.bean.ShopPic;
import com.norvarex.consumer.view.activity.FirstMoreOptionsActivity;
import com.norvarex.consumer.view.activity.xmk.customui.AddImageLayout;
import com.norvarex.consumer.view.activity.xmk.presenters.FindGuestShopEditPresenter;
import com.norvarex.consumer.view.activity.xmk.presenters.impl.FindGuestShopEditPresenterImpl;
import com.norvarex.consumer.view.activity.xmk.viewmodel.FindGuestShopDetailViewModel;
import com.norvarex.consumer.view.activity.xmk.viewmodel.FindGuestShopEditViewModel;
import com.norvarex.consumer.view.activity.xmk.viewmodel.SMSubmitImagesViewModel;
import com.norvarex.consumer.view.activity.xmk.views.FindGuestShopEditView;
import com.norvarex.consumer.view.base.BaseActivity;
import com.norvarex.consumer.view.customui.EditTextLayout;
import com.norvarex.consumer.view.customui.ItemLayout;
import com.norvarex.consumer.view.widget.NoScrollViewPager;
import com.norvarex.consumer.xmk.base.imageloder.ImageLoader;
import com.norvarex.consumer.xmk.base.imageloder.ImageLoaderFactory;
import com.norvarex.consumer.xmk.base.utils.CropPictureHelper;
import com.norvarex.consumer.xmk.base.utils.DateUtils;
import com.norvarex.consumer.xmk.base.utils.PickPhotoHelper;
import com.norvarex.consumer.xmk.utils.DateTimeUtils;
import com.norvarex.consumer.xmk.utils.NumberUtils;
import com.norvarex.consumer.xmk.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Acts as the click listener for the form rows and the save and commit buttons, and as the view
 * the presenter drives through FindGuestShopEditView for progress, compression results and
 * navigation.
 */
public class FindGuestShopEditActivity extends BaseActivity implements OnClickListener,FindGuestShopEditView {
    
    /**
     * Slot keys shared by mPhotoType, showImage, compressSuccess, isShopEnvImages and the
     * presenter's compressImage call. Each slot needs its own value, because those switches pick
     * the target image view and view-model path from it.
     */
    private static final int PHOTO_TYPE_SHOP_LOGO = 1;
    private static final int PHOTO_TYPE_FACADE = 2;
    private static final int PHOTO_TYPE_ENVIRONMENT_1 = 4;
    private static final int PHOTO_TYPE_ENVIRONMENT_2 = 5;
    private static final int PHOTO_TYPE_ENVIRONMENT_3 = 6;
    private static final int PHOTO_TYPE_ENVIRONMENT_4 = 7;
    private static final int PHOTO_TYPE_ENVIRONMENT_5 = 8;
    private static final int PHOTO_TYPE_ENVIRONMENT_6 = 9;
    private static final int PHOTO_TYPE_ENVIRONMENT_7 = 10;
    private static final int PHOTO_TYPE_FRONT_VIEW = 13;
    private static final int PHOTO_TYPE_REVERSE_SIDE = 14;
    private static final int PHOTO_TYPE_HANDHELD_ID = 15;
    private static final int PHOTO_TYPE_HYGIENIC_LICENSE = 16;
    private static final int PHOTO_TYPE_BUSINESS_LICENSE = 17;

    /**
     * Loads both remote URLs and local file paths into the slot image views, and also restores the
     * add-image placeholder after a delete.
     */
    protected ImageLoader mImageLoader;

    /**
     * The image-group tab that is currently highlighted. selectItem clears the old one before it
     * marks a new one, so at most one tab shows as selected.
     */
    private TextView mSelectedImgsTV = null;
    private EditTextLayout fg_shopedit_name_layout,fg_shopedit_consume_layout,fg_shopedit_people_layout,
            fg_shopedit_mphone_layout,fg_shopedit_sphone_layout;
    private EditTextLayout  address_detail_layout;
    private ItemLayout fg_shopedit_map_layout,fg_shopedit_type_layout,fg_shopedit_date_layout,
            fg_shopedit_discount_layout,fg_shopedit_time_layout;
    private ItemLayout fg_shopedit_area_layout;
    private TextView  mCoverImgsTV,mInstoreImgsTV,mIDCardImgsTV,fg_shopedit_commmit, mHygieneLicenceImgsTV;
    private TextView fg_shopedit_save;
    private RelativeLayout fg_shopedit_re;
    private NoScrollViewPager images_view_pager;

    /**
     * Holds the detail address. initData sets it from the detail model, and the map result may set
     * it from the returned address or town plus street. verifyData then overwrites it from the
     * detail input field before it is stored in the model.
     */
    private String address;
    /**
     * Request codes for the category, discount and map sub-screens. onActivityResult consults the
     * pick and crop helpers first, so these codes must not collide with whatever codes those
     * helpers use.
     */
    private final int MORETYPE_CODE=105;
    private final int DISCOUNT_SETTING_CODE=106;
    private final int AMAP_CODE=104;
    /**
     * Seller id taken from the incoming detail model. submit copies it into the edit model on each
     * call, so the id sent with the submission is always the one the screen was opened with.
     */
    private String sellerid;
    private ArrayList<View> listViews = null;
    private LinearLayout shopedit_viewpager_item_lv1,shopedit_viewpager_item_lv2;
    private AddImageLayout shopedit_vp_item_logo,shopedit_vp_item_facade,shopedit_vp_environment_1,
            shopedit_vp_environment_2,shopedit_vp_environment_3,shopedit_vp_environment_4,shopedit_vp_environment_5,shopedit_vp_environment_6,shopedit_vp_environment_7,
            shopedit_vp_item_id_front,shopedit_vp_item_id_reverse_side,shopedit_vp_item_idcard,shopedit_vp_item_hygienic_license,shopedit_vp_item_business_license;
    private ShopEditViewPagerAdapter adapter;
    /**
     * Request code for the handheld ID photo screen. Its result carries the photo file path in the
     * "data" extra.
     */
    public static final int REQUEST_CODEHANDHELD_ID = 103;
    private static final int REQUEST_CODE_AREA = 1000;  //地址选择
    /**
     * Remembers whether the last button was save or commit. It is read again later, when the
     * upload success dialog's OK button calls submit, so it must be set before submitImages
     * starts.
     */
    private int submitType = 0;
    public static final int SUBMIT_TYPE_SAVE = 0;
    public static final int SUBMIT_TYPE_AUDIT = 1;
    /**
     * The single model that collects every edited field and image slot. It is created eagerly, so
     * initData, the result handlers and verifyData can write into it in any order.
     */
    private FindGuestShopEditViewModel findGuestShopEditViewModel=new FindGuestShopEditViewModel();
    /**
     * Read-only source data for prefilling. It is not changed after initData.
     */
    private FindGuestShopDetailViewModel findGuestShopDetailViewModel;
    /**
     * Becomes true once any new photo has been picked or returned, and survives recreation through
     * the saved state. When it is true, save and commit upload the images before the info is
     * submitted; when it is false, they submit the info directly.
     */
    private Boolean isUpLoadImage=false;
    /**
     * Defaults to 4 and is replaced by the status in initData. Status 4 or 0 shows the save button
     * and turns on the stricter per-image checks on commit.
     */
    private int shopStatus = 4;

    private CropPictureHelper mCropPictureHelper;
    /**
     * File URI of the photo being cropped. It is kept in the saved state because the crop result
     * may return to a recreated activity, which still needs the path.
     */
    private Uri mImageUri = null;

    private PickPhotoHelper mPickPhotoHelper;
    /**
     * Slot the pending photo belongs to. It is set by the slot click handlers before the picker
     * opens and read when the result arrives. After a recreation it is restored from the saved
     * state; without that it would stay 0, which matches no case in showImage or compressSuccess,
     * and the photo would be dropped.
     */
    private int mPhotoType;

    private ProgressDialog mProgressDialog;
    private SuccessDialog mSuccessDialog;

    /**
     * Reused list of environment photos. setShopPicList clears and rebuilds it before each submit.
     */
    private Group<ShopPic> shopPics = new Group<ShopPic>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // State is restored before the views are built, so a photo result that arrives after
        // recreation finds the right slot type and crop URI.
        if (savedInstanceState != null) {
            mPhotoType = savedInstanceState.getInt("photo_type");
            mImageUri = savedInstanceState.getParcelable("image_uri");
            isUpLoadImage = savedInstanceState.getBoolean("upload_image");
        }
        setContentView(R.layout.findguest_activity_shopedit);
        setIsRightS(false);
        setHeadBackg(R.color.white, R.id.title);
        setHeadTitle("编辑商户信息");
        goBack();
        // The order matters: initView creates the widgets and the presenter, initData fills those
        // widgets, and initListener uses widgets that initView looks up last, such as the area
        // row.
        initView();
        initData();
        initListener();
    }

    /***
     * 初始化控件
     */
    private void initView(){
        fg_shopedit_name_layout=(EditTextLayout) findViewById(R.id.fg_shopedit_name_layout);
        fg_shopedit_map_layout=(ItemLayout) findViewById(R.id.fg_shopedit_map_layout);
        fg_shopedit_type_layout=(ItemLayout) findViewById(R.id.fg_shopedit_type_layout);
        address_detail_layout=(EditTextLayout) findViewById(R.id.address_detail_layout);
        fg_shopedit_consume_layout=(EditTextLayout) findViewById(R.id.fg_shopedit_consume_layout);
        fg_shopedit_people_layout=(EditTextLayout) findViewById(R.id.fg_shopedit_people_layout);
        fg_shopedit_mphone_layout=(EditTextLayout) findViewById(R.id.fg_shopedit_mphone_layout);
        fg_shopedit_sphone_layout=(EditTextLayout) findViewById(R.id.fg_shopedit_sphone_layout);
        mCoverImgsTV = (TextView) findViewById(R.id.cover_imgs_tv);             //店铺封面图
        mInstoreImgsTV = (TextView) findViewById(R.id.instore_imgs_tv);         //店铺环境
        mIDCardImgsTV = (TextView) findViewById(R.id.id_card_imgs_tv);          //店主身份证
        mHygieneLicenceImgsTV = (TextView) findViewById(R.id.hygiene_licence_imgs_tv);  //卫生许可证
        fg_shopedit_date_layout=(ItemLayout) findViewById(R.id.fg_shopedit_date_layout);
        fg_shopedit_discount_layout=(ItemLayout) findViewById(R.id.fg_shopedit_discount_layout);
        fg_shopedit_time_layout=(ItemLayout) findViewById(R.id.fg_shopedit_time_layout);
        images_view_pager=(NoScrollViewPager) findViewById(R.id.images_view_pager);
        fg_shopedit_save=(TextView) findViewById(R.id.fg_shopedit_save);
        fg_shopedit_commmit=(TextView) findViewById(R.id.fg_shopedit_commmit);
        fg_shopedit_re=(RelativeLayout) findViewById(R.id.fg_shopedit_re);

        // The pick helper is given this activity, since the picker result comes back through this
        // activity's onActivityResult.
        mPickPhotoHelper = new PickPhotoHelper(FindGuestShopEditActivity.this);
        mImageLoader = ImageLoaderFactory.getInstance().getImageLoader();
        mCropPictureHelper = new CropPictureHelper();
        //初始化Pagerlistview
        initPagerItem();
        // The presenter is created here, so onResume and onDestroy can forward to it. It is
        // created before any click can trigger a submit.
        findGuestShopEditPresenter=new FindGuestShopEditPresenterImpl(this);
        fg_shopedit_area_layout=(ItemLayout) findViewById(R.id.fg_shopedit_area_layout);
    }
    private FindGuestShopEditPresenter findGuestShopEditPresenter;

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards the lifecycle to the presenter after the base class has resumed.
        findGuestShopEditPresenter.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the three values the photo flow needs after recreation: the slot type, the crop
        // URI and the upload flag.
        super.onSaveInstanceState(outState);
        outState.putInt("photo_type", mPhotoType);
        outState.putParcelable("image_uri", mImageUri);
        outState.putBoolean("upload_image", isUpLoadImage);
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the base class tears down the activity.
        findGuestShopEditPresenter.onDestroy();
        super.onDestroy();
    }


    /**
     * Builds the four pager pages in tab order: logo, facade and environment, ID documents, and
     * licences. The tabs in initListener jump to pages 0 to 3 by this order.
     */
    private void initPagerItem() {
        listViews = new ArrayList<View>();
        // The pages are inflated with no parent, and the adapter receives them as a ready list.
        View view1 = LayoutInflater.from(getApplicationContext()).inflate(R.layout.shopedit_viewpager_item_one, null);
        View view2 = LayoutInflater.from(getApplicationContext()).inflate(R.layout.shopedit_viewpager_item_two, null);
        View view3 = LayoutInflater.from(getApplicationContext()).inflate(R.layout.shopedit_viewpager_item_three, null);
        View view4 = LayoutInflater.from(getApplicationContext()).inflate(R.layout.shopedit_viewpager_item_four, null);
        listViews.add(view1);
        listViews.add(view2);
        listViews.add(view3);
        listViews.add(view4);
        adapter= new ShopEditViewPagerAdapter(listViews);
        images_view_pager.setAdapter(adapter);
        // Each slot widget is looked up in the page view that contains it rather than in the
        // activity, because the pages are not part of the activity's content view.
        shopedit_vp_item_logo=(AddImageLayout) view1.findViewById(R.id.shopedit_vp_item_logo);
        shopedit_viewpager_item_lv1=(LinearLayout) view2.findViewById(R.id.shopedit_viewpager_item_lv1);
        shopedit_viewpager_item_lv2=(LinearLayout) view2.findViewById(R.id.shopedit_viewpager_item_lv2);
        shopedit_vp_item_facade=(AddImageLayout) view2.findViewById(R.id.shopedit_vp_item_facade);
        shopedit_vp_environment_1=(AddImageLayout) view2.findViewById(R.id.shopedit_vp_environment_1);
        shopedit_vp_environment_2=(AddImageLayout) view2.findViewById(R.id.shopedit_vp_environment_2);
        shopedit_vp_environment_3=(AddImageLayout) view2.findViewById(R.id.shopedit_vp_environment_3);
        shopedit_vp_environment_4=(AddImageLayout) view2.findViewById(R.id.shopedit_vp_environment_4);
        shopedit_vp_environment_5=(AddImageLayout) view2.findViewById(R.id.shopedit_vp_environment_5);
        shopedit_vp_environment_6=(AddImageLayout) view2.findViewById(R.id.shopedit_vp_environment_6);
        shopedit_vp_environment_7=(AddImageLayout) view2.findViewById(R.id.shopedit_vp_environment_7);
        shopedit_vp_item_id_front=(AddImageLayout) view3.findViewById(R.id.shopedit_vp_item_id_front);
        shopedit_vp_item_id_reverse_side=(AddImageLayout) view3.findViewById(R.id.shopedit_vp_item_id_reverse_side);
        shopedit_vp_item_idcard=(AddImageLayout) view3.findViewById(R.id.shopedit_vp_item_idcard);
        shopedit_vp_item_hygienic_license=(AddImageLayout) view4.findViewById(R.id.shopedit_vp_item_hygienic_license);
        shopedit_vp_item_business_license=(AddImageLayout) view4.findViewById(R.id.shopedit_vp_item_business_license);
        // Listeners can only be attached after every slot field above has been assigned.
        setListener();
    }

    /**
     * 添加各个选项的点击事件
     */
    private void setListener() {
        //店铺logo
        shopedit_vp_item_logo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each slot handler follows the same rule: a tap opens the photo picker only while
                // the slot is empty, meaning its id is "-1". A filled slot must first be cleared
                // by a long press and delete before it can take a new photo.
                if (isHasOld(findGuestShopEditViewModel.getLogoBean()) == false) {
                    mPhotoType = PHOTO_TYPE_SHOP_LOGO;
                    mPickPhotoHelper.showPickPhotoPopWindow();
                }
            }
        });
        //环境照
        shopedit_vp_environment_1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isHasOld(findGuestShopEditViewModel.getEnvironment1Bean()) == false) {
                    mPhotoType = PHOTO_TYPE_ENVIRONMENT_1;
                    mPickPhotoHelper.showPickPhotoPopWindow();
                }
            }
        });
        //门面图
        shopedit_vp_item_facade.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isHasOld(findGuestShopEditViewModel.getCoverBean()) == false){
                    mPhotoType = PHOTO_TYPE_FACADE;
                    mPickPhotoHelper.showPickPhotoPopWindow();
                }
            }
        });
        //环境图2
        shopedit_vp_environment_2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isHasOld(findGuestShopEditViewModel.getEnvironment2Bean()) == false) {
                    mPhotoType = PHOTO_TYPE_ENVIRONMENT_2;
                    mPickPhotoHelper.showPickPhotoPopWindow();
                }
            }
        });
        //环境图3
        shopedit_vp_environment_3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isHasOld(findGuestShopEditViewModel.getEnvironment3Bean()) == false) {
                    mPhotoType = PHOTO_TYPE_ENVIRONMENT_3;
                    mPickPhotoHelper.showPickPhotoPopWindow();
                }
            }
        });
        //环境图4
        shopedit_vp_environment_4.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isHasOld(findGuestShopEditViewModel.getEnvironment4Bean()) == false) {
                    mPhotoType = PHOTO_TYPE_ENVIRONMENT_4;
                    mPickPhotoHelper.showPickPhotoPopWindow();
                }
            }
        });
        //环境图5
        shopedit_vp_environment_5.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isHasOld(findGuestShopEditViewModel.getEnvironment5Bean()) == false) {
                    mPhotoType = PHOTO_TYPE_ENVIRONMENT_5;
                    mPickPhotoHelper.showPickPhotoPopWindow();
                }
            }
        });
        //环境图6
        shopedit_vp_environment_6.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isHasOld(findGuestShopEditViewModel.getEnvironment6Bean()) == false) {
                    mPhotoType = PHOTO_TYPE_ENVIRONMENT_6;
                    mPickPhotoHelper.showPickPhotoPopWindow();
                }
            }
        });
        //环境图7
        shopedit_vp_environment_7.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isHasOld(findGuestShopEditViewModel.getEnvironment7Bean()) == false) {
                    mPhotoType = PHOTO_TYPE_ENVIRONMENT_7;
                    mPickPhotoHelper.showPickPhotoPopWindow();
                }
            }
        });
        //身份证正面
        shopedit_vp_item_id_front.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isHasOld(findGuestShopEditViewModel.getIdentityzurlBean()) == false) {
                    mPhotoType = PHOTO_TYPE_FRONT_VIEW;
                    mPickPhotoHelper.showPickPhotoPopWindow();
                }
            }
        });
        //身份证反面
        shopedit_vp_item_id_reverse_side.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isHasOld(findGuestShopEditViewModel.getIdentityfurlBean()) == false) {
                    mPhotoType = PHOTO_TYPE_REVERSE_SIDE;
                    mPickPhotoHelper.showPickPhotoPopWindow();
                }
            }
        });
        //手持身份证
        shopedit_vp_item_idcard.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isHasOld(findGuestShopEditViewModel.getIdentitynurlBean()) == false) {
                    // The handheld ID slot does not use the generic picker. It opens its own
                    // capture screen, and the result comes back under REQUEST_CODEHANDHELD_ID with
                    // mPhotoType already set for that slot.
                    mPhotoType = PHOTO_TYPE_HANDHELD_ID;
                    //启动手持身份证界面
                    Intent intent = new Intent(FindGuestShopEditActivity.this, SMHandheldIDCardActivity.class);
                    startActivityForResult(intent, REQUEST_CODEHANDHELD_ID);
                }
            }
        });
        //卫生许可证
        shopedit_vp_item_hygienic_license.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isHasOld(findGuestShopEditViewModel.getLicenseurlBean()) == false) {
                    mPhotoType = PHOTO_TYPE_HYGIENIC_LICENSE;
                    mPickPhotoHelper.showPickPhotoPopWindow();
                }
            }
        });
        //营业执照
        shopedit_vp_item_business_license.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isHasOld(findGuestShopEditViewModel.getLicensefurlBean()) == false) {
                    mPhotoType = PHOTO_TYPE_BUSINESS_LICENSE;
                    mPickPhotoHelper.showPickPhotoPopWindow();
                }
            }
        });
        //长按
        shopedit_vp_item_logo.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Each long-press handler offers deletion only when the slot holds an image. It
                // returns true in every case, so the long press is consumed and no plain click
                // follows.
                if (isHasOld(findGuestShopEditViewModel.getLogoBean())){
                    showDg(findGuestShopEditViewModel.getLogoBean(), shopedit_vp_item_logo.getImageView());
                }
                return true;
            }
        });

        shopedit_vp_item_facade.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (isHasOld(findGuestShopEditViewModel.getCoverBean())){
                    showDg(findGuestShopEditViewModel.getCoverBean(), shopedit_vp_item_facade.getImageView());
                }
                return true;
            }
        });

        shopedit_vp_environment_1.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (isHasOld(findGuestShopEditViewModel.getEnvironment1Bean())){
                    showDg(findGuestShopEditViewModel.getEnvironment1Bean(), shopedit_vp_environment_1.getImageView());
                }
                return true;
            }
        });

        shopedit_vp_environment_2.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (isHasOld(findGuestShopEditViewModel.getEnvironment2Bean())){
                    showDg(findGuestShopEditViewModel.getEnvironment2Bean(), shopedit_vp_environment_2.getImageView());
                }
                return true;
            }
        });

        shopedit_vp_environment_3.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (isHasOld(findGuestShopEditViewModel.getEnvironment3Bean())){
                    showDg(findGuestShopEditViewModel.getEnvironment3Bean(), shopedit_vp_environment_3.getImageView());
                }
                return true;
            }
        });

        shopedit_vp_environment_4.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (isHasOld(findGuestShopEditViewModel.getEnvironment4Bean())){
                    showDg(findGuestShopEditViewModel.getEnvironment4Bean(), shopedit_vp_environment_4.getImageView());
                }
                return true;
            }
        });

        shopedit_vp_environment_5.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (isHasOld(findGuestShopEditViewModel.getEnvironment5Bean())){
                    showDg(findGuestShopEditViewModel.getEnvironment5Bean(), shopedit_vp_environment_5.getImageView());
                }
                return true;
            }
        });

        shopedit_vp_environment_6.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (isHasOld(findGuestShopEditViewModel.getEnvironment6Bean())){
                    showDg(findGuestShopEditViewModel.getEnvironment6Bean(), shopedit_vp_environment_6.getImageView());
                }
                return true;
            }
        });

        shopedit_vp_environment_7.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (isHasOld(findGuestShopEditViewModel.getEnvironment7Bean())){
                    showDg(findGuestShopEditViewModel.getEnvironment7Bean(), shopedit_vp_environment_7.getImageView());
                }
                return true;
            }
        });

        shopedit_vp_item_id_front.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (isHasOld(findGuestShopEditViewModel.getIdentityzurlBean())){
                    showDg(findGuestShopEditViewModel.getIdentityzurlBean(), shopedit_vp_item_id_front.getImageView());
                }
                return true;
            }
        });

        shopedit_vp_item_id_reverse_side.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (isHasOld(findGuestShopEditViewModel.getIdentityfurlBean())){
                    showDg(findGuestShopEditViewModel.getIdentityfurlBean(), shopedit_vp_item_id_reverse_side.getImageView());
                }
                return true;
            }
        });

        shopedit_vp_item_idcard.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (isHasOld(findGuestShopEditViewModel.getIdentitynurlBean())){
                    showDg(findGuestShopEditViewModel.getIdentitynurlBean(), shopedit_vp_item_idcard.getImageView());
                }
                return true;
            }
        });

        shopedit_vp_item_hygienic_license.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (isHasOld(findGuestShopEditViewModel.getLicenseurlBean())){
                    showDg(findGuestShopEditViewModel.getLicenseurlBean(), shopedit_vp_item_hygienic_license.getImageView());
                }
                return true;
            }
        });

        shopedit_vp_item_business_license.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (isHasOld(findGuestShopEditViewModel.getLicensefurlBean())){
                    showDg(findGuestShopEditViewModel.getLicensefurlBean(), shopedit_vp_item_business_license.getImageView());
                }
                return true;
            }
        });
    }

    /**
     * 长按显示删除
     * @param imageInfoBean
     * @param imageView
     */
    private void showDg(final SMSubmitImagesViewModel.ImageInfoBean imageInfoBean, final ImageView imageView) {
        // Asks for confirmation, then clears a slot. The confirm button restores the add
        // placeholder image, sets the bean id to "-1" and the url to empty, so isHasOld reports
        // the slot as empty and a tap opens the picker again.
        showAlertNew(R.drawable.rating_image_ok, "是否删除此图片", "", "取消", "确定", null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mImageLoader.loadInto(FindGuestShopEditActivity.this, R.drawable.add_img_add_label, imageView);
                imageInfoBean.setId("-1");
                imageInfoBean.setUrl("");
                shutdownDialog();
            }
        });
    }

    /**
     * Connects the form rows, the save and commit buttons and the area row to onClick. The four
     * image-group tabs have their own handlers, which switch pager pages.
     */
    private void initListener(){
        fg_shopedit_map_layout.setOnClickListener(this);
        fg_shopedit_type_layout.setOnClickListener(this);
        fg_shopedit_discount_layout.setOnClickListener(this);
        fg_shopedit_date_layout.setOnClickListener(this);
        fg_shopedit_time_layout.setOnClickListener(this);
        // The cover tab is highlighted at start, to match the pager's first page.
        selectItem(mCoverImgsTV);
        mCoverImgsTV.setOnClickListener(new OnClickListener() {  //店铺封面图
            @Override
            public void onClick(View v) {
                selectItem(mCoverImgsTV);
                // Tab-to-page indices follow the order of listViews in initPagerItem: 0 cover, 1
                // environment, 2 ID, 3 hygiene licence.
                images_view_pager.setCurrentItem(0);
            }
        });

        mInstoreImgsTV.setOnClickListener(new OnClickListener() {  //店铺环境
            @Override
            public void onClick(View v) {
                selectItem(mInstoreImgsTV);
                images_view_pager.setCurrentItem(1);
            }
        });

        mIDCardImgsTV.setOnClickListener(new OnClickListener() {    //店主证件
            @Override
            public void onClick(View v) {
                selectItem(mIDCardImgsTV);
                images_view_pager.setCurrentItem(2);
            }
        });

        mHygieneLicenceImgsTV.setOnClickListener(new OnClickListener() {    //卫生许可证
            @Override
            public void onClick(View v) {
                selectItem(mHygieneLicenceImgsTV);
                images_view_pager.setCurrentItem(3);
            }
        });


        fg_shopedit_save.setOnClickListener(this);
        fg_shopedit_commmit.setOnClickListener(this);
        fg_shopedit_area_layout.setOnClickListener(this);
    }


    /**
     * Moves the selected state from the previous tab to the given one. Selecting the same tab
     * again just keeps it selected.
     */
    private void selectItem(TextView itemTV) {
        if (mSelectedImgsTV != null && mSelectedImgsTV != itemTV ) {
            mSelectedImgsTV.setSelected(false);
        }
        itemTV.setSelected(true);
        mSelectedImgsTV = itemTV;
    }

    @Override
    public void onClick(View v) {
        // Handles the map point row, address picker, category, signing dates, discount, business
        // hours, save and commit. The area row opens the map and the map row opens the address
        // picker.
        switch (v.getId()){
            case R.id.fg_shopedit_area_layout:   //地图选点功能
                Intent intent3= new Intent();
                // Double.MAX_VALUE in the model marks a point that has not been chosen. The
                // current coordinates are passed to the map screen only when both are real values;
                // otherwise it opens without a preset position.
                if(Double.parseDouble(findGuestShopEditViewModel.getLatitude().trim())!=Double.MAX_VALUE&&Double.parseDouble(findGuestShopEditViewModel.getLongitude().trim())!=Double.MAX_VALUE){
                    intent3.putExtra("latitude", Double.parseDouble(findGuestShopEditViewModel.getLatitude().trim()));
                    intent3.putExtra("longitude",  Double.parseDouble(findGuestShopEditViewModel.getLongitude().trim()));
                }
                intent3.setClass(FindGuestShopEditActivity.this, AmapActivity.class);
                startActivityForResult(intent3,AMAP_CODE);
                break;
            case R.id.fg_shopedit_map_layout:  //地址选择
                // The address picker returns province, city and district beans and an address
                // string, handled under REQUEST_CODE_AREA.
                Intent intent = new Intent(FindGuestShopEditActivity.this, AddressActivity.class);
                startActivityForResult(intent, REQUEST_CODE_AREA);
                break;
            case R.id.fg_shopedit_type_layout:  //类型的选择
                Intent intent1 = new Intent();
                intent1.setClass(FindGuestShopEditActivity.this, FirstMoreOptionsActivity.class);
                // The shared category screen is told it was opened from this flow. Its result
                // comes back with result code 101 under MORETYPE_CODE.
                intent1.putExtra("isFindGuest",true);
                startActivityForResult(intent1,MORETYPE_CODE);
                break;
            case R.id.fg_shopedit_date_layout://设置签约有效期
                settingDate();
                break;
            case R.id.fg_shopedit_discount_layout://折扣
                Intent intent2= new Intent();
                intent2.setClass(FindGuestShopEditActivity.this, DiscountSettingActivity.class);
                // The discount screen always starts from a fixed 8.5, not from the model's current
                // agio.
                double d = 8.5;
                intent2.putExtra("data", d);
                startActivityForResult(intent2,DISCOUNT_SETTING_CODE);
                break;
            case R.id.fg_shopedit_time_layout://设置时间
                settingTime();
                break;
            case R.id.fg_shopedit_save://保存：提交类型为0
                // Save runs the same field validation as commit but skips the per-image checks
                // below. Its route still goes through submitImages when new photos exist, and
                // submitImages demands all required images.
                submitType = SUBMIT_TYPE_SAVE;
                if (verifyData()){
                    if (isUpLoadImage) {
                        submitImages();
                    }else{
                        submit(submitType);
                    }
                }
                break;
            case R.id.fg_shopedit_commmit://提交：提交类型为1
                // Commit sets the audit type first, because the success dialog after an image
                // upload reads submitType to call submit.
                submitType = SUBMIT_TYPE_AUDIT;
                if (verifyData()){
                        // The image requirements apply only while the status is 4 or 0. For any
                        // other status, commit goes straight on to the upload-or-submit choice.
                        if (shopStatus == 4 || shopStatus == 0 ){
                            // A slot passes when it already holds an image (id not "-1") or has a
                            // local path from a new pick. For example, a deleted logo with no new
                            // photo has id "-1" and an empty path, so commit stops here with a
                            // toast. The checks run in a fixed order and only the first missing
                            // image is reported.
                            if (!isHasOld(findGuestShopEditViewModel.getLogoBean())
                                    && StringUtils.isTrimEmpty(findGuestShopEditViewModel.getLogoBean().getPath())){
                                showToast("请添加店铺logo");
                                return;
                            }
                            if (!isHasOld(findGuestShopEditViewModel.getCoverBean())
                                    && StringUtils.isTrimEmpty(findGuestShopEditViewModel.getCoverBean().getPath())){
                                showToast("请添加门面图");
                                return;
                            }
                            if (!isHasOld(findGuestShopEditViewModel.getEnvironment1Bean())
                                    && StringUtils.isTrimEmpty(findGuestShopEditViewModel.getEnvironment1Bean().getPath())){
                                showToast("请添加环境图1");
                                return;
                            }
                            if (!isHasOld(findGuestShopEditViewModel.getIdentityzurlBean())
                                    && StringUtils.isTrimEmpty(findGuestShopEditViewModel.getIdentityzurlBean().getPath())){
                                showToast("请添加身份证正面图");
                                return;
                            }
                            if (!isHasOld(findGuestShopEditViewModel.getIdentityfurlBean())
                                    && StringUtils.isTrimEmpty(findGuestShopEditViewModel.getIdentityfurlBean().getPath())){
                                showToast("请添加身份证反面图");
                                return;
                            }
                            if (!isHasOld(findGuestShopEditViewModel.getIdentitynurlBean())
                                    && StringUtils.isTrimEmpty(findGuestShopEditViewModel.getIdentitynurlBean().getPath())){
                                showToast("请添加手持身份证半身照");
                                return;
                            }
                            if (!isHasOld(findGuestShopEditViewModel.getLicenseurlBean())
                                    && StringUtils.isTrimEmpty(findGuestShopEditViewModel.getLicenseurlBean().getPath())){
                                showToast("请添卫生许可证图");
                                return;
                            }
                            if (!isHasOld(findGuestShopEditViewModel.getLicensefurlBean())
                                    && StringUtils.isTrimEmpty(findGuestShopEditViewModel.getLicensefurlBean().getPath())){
                                showToast("请添加营业执照图");
                                return;
                            }
                        }
                    // With new photos the images are uploaded first, and the info is submitted
                    // only after the success dialog's OK. Without new photos the info is submitted
                    // at once.
                    if (isUpLoadImage) {
                        submitImages();
                    }else{
                        submit(submitType);
                    }
                }
                break;
        }
    }

    /**
     * 提交图片
     */
    private void submitImages() {
        // Repeats the eight required-image checks in the same order as commit, whatever the
        // status, then hands the whole model to the presenter for upload. The environment slots 2
        // to 7 are optional here and in commit.
        if (findGuestShopEditViewModel == null)
            showToast(R.string.data_error);
        else if (!isHasOld(findGuestShopEditViewModel.getLogoBean())
                && StringUtils.isTrimEmpty(findGuestShopEditViewModel.getLogoBean().getPath()))
            showToast("请添加店铺logo");
        else if (!isHasOld(findGuestShopEditViewModel.getCoverBean())
                && StringUtils.isTrimEmpty(findGuestShopEditViewModel.getCoverBean().getPath()))
            showToast("请添加门面图");
        else if (!isHasOld(findGuestShopEditViewModel.getEnvironment1Bean())
                && StringUtils.isTrimEmpty(findGuestShopEditViewModel.getEnvironment1Bean().getPath()))
            showToast("请添加环境图1");
        else if (!isHasOld(findGuestShopEditViewModel.getIdentityzurlBean())
                && StringUtils.isTrimEmpty(findGuestShopEditViewModel.getIdentityzurlBean().getPath()))
            showToast("请添加身份证正面图");
        else if (!isHasOld(findGuestShopEditViewModel.getIdentityfurlBean())
                && StringUtils.isTrimEmpty(findGuestShopEditViewModel.getIdentityfurlBean().getPath()))
            showToast("请添加身份证反面图");
        else if (!isHasOld(findGuestShopEditViewModel.getIdentitynurlBean())
                && StringUtils.isTrimEmpty(findGuestShopEditViewModel.getIdentitynurlBean().getPath()))
            showToast("请添加手持身份证半身照");
        else if (!isHasOld(findGuestShopEditViewModel.getLicenseurlBean())
                && StringUtils.isTrimEmpty(findGuestShopEditViewModel.getLicenseurlBean().getPath()))
            showToast("请添卫生许可证图");
        else if (!isHasOld(findGuestShopEditViewModel.getLicensefurlBean())
                && StringUtils.isTrimEmpty(findGuestShopEditViewModel.getLicensefurlBean().getPath()))
            showToast("请添加营业执照图");
        else {
            // The presenter uploads the images and reports back through showProgressDialog,
            // setDialogProgress, dismissProgressDialog and showSuccessDialog. The info itself is
            // submitted only from the success dialog's OK button.
            findGuestShopEditPresenter.submitImages(findGuestShopEditViewModel);
        }
    }

    /**
     * 提交信息
     * @param type
     */
    private void submit(int type) {
        // The environment list is rebuilt and the seller id copied on every call, so the model
        // holds the current slots whether submit is called directly or from the success dialog.
        setShopPicList();
        findGuestShopEditViewModel.setSellerid(sellerid);
        findGuestShopEditPresenter.submitInfo(findGuestShopEditViewModel, type);
    }

    /**
     * With isEnvironment true this works like the one-argument form (any id but "-1" counts as
     * present). With false, only the id "-2", which initData gives to prefilled single images,
     * counts as present.
     */
    private boolean isHasOld(SMSubmitImagesViewModel.ImageInfoBean imageInfoBean,Boolean isEnvironment){
        boolean isHas = false;
        if (isEnvironment) {
            if (!imageInfoBean.getId().equals("-1")){
                isHas = true;
            }
        }else{
            if (imageInfoBean.getId().equals("-2")){
                isHas = true;
            }
        }
        return isHas;
    }
    /**
     * A slot counts as holding an image whenever its id is anything but "-1". That covers "-2" for
     * prefilled single images and server ids for prefilled environment photos. The bean must not
     * be null and must have a non-null id.
     */
    private boolean isHasOld(SMSubmitImagesViewModel.ImageInfoBean imageInfoBean){
        boolean isHas = false;
            if (!imageInfoBean.getId().equals("-1")){
                isHas = true;
            }
        return isHas;
    }

    /**
     * 校验输入数据
     * @return
     */
    private boolean verifyData(){
        // Checks the fields in screen order and stops at the first failure with a toast and false.
        // Valid text values are copied into the model as the check goes, so a failed check can
        // still leave earlier fields updated.
        boolean isOK = false;
        //店铺名称判断
        String shopName=fg_shopedit_name_layout.getText().trim();
        if(StringUtils.isTrimEmpty(shopName)){
            showToast("店铺名称不能为空");
            return isOK;
        }else{
            findGuestShopEditViewModel.setSellername(shopName);
        }
        //地址判断
        if(findGuestShopEditViewModel.getProvinceBean()==null){
            showToast("没有地图选点");
            return isOK;
        }else{
            address=address_detail_layout.getText().toString();
            if(StringUtils.isTrimEmpty(address)){
                showToast("详细地址不能为空");
                return isOK;
            }else{
                findGuestShopEditViewModel.setAddress(address);
            }
        }
        // After a new address is picked, both coordinates are stored as
        // String.valueOf(Double.MAX_VALUE). Parsing that string gives back exactly
        // Double.MAX_VALUE, so the check stays failed until the map screen supplies a real point.
        // Each coordinate string must parse as a number.
        if(Double.parseDouble(findGuestShopEditViewModel.getLatitude().trim())==Double.MAX_VALUE||Double.parseDouble(findGuestShopEditViewModel.getLongitude().trim())==Double.MAX_VALUE){
            showToast("请选点");
            return isOK;
        }
        //人均消费判断
        String consume=fg_shopedit_consume_layout.getText().trim();
        if(StringUtils.isTrimEmpty(consume)){
            showToast("人均消费不能为空");
            return isOK;
        }else{
            findGuestShopEditViewModel.setConsume(consume);
        }
        //分类判断
        if(findGuestShopEditViewModel.getCategory()<=0||findGuestShopEditViewModel.getGenre()<=0|| StringUtils.isTrimEmpty(findGuestShopEditViewModel.getBewrite())){
            showToast("请选择类别");
            return isOK;
        }
        //负责人判断
        String  fuZe=fg_shopedit_people_layout.getText().trim();
        if(StringUtils.isTrimEmpty(fuZe)){
            showToast("负责人不能为空");
            return isOK;
        }else{
            findGuestShopEditViewModel.setFullname(fuZe);
        }
        //负责人电话判断
        String  fuZemPhone=fg_shopedit_mphone_layout.getText().trim();
        if(StringUtils.isTrimEmpty(fuZemPhone)){
            showToast("负责人电话不能为空");
            return isOK;
        }else{
            findGuestShopEditViewModel.setPhoneid(fuZemPhone);
        }
        String  br=fg_shopedit_sphone_layout.getText().trim();
        if(StringUtils.isTrimEmpty(br)){
            showToast("本店电话不能为空");
            return isOK;
        }else{
            findGuestShopEditViewModel.setTel(br);
        }
        //判断时间
        if(StringUtils.isTrimEmpty(findGuestShopEditViewModel.getSvalidity())|| StringUtils.isTrimEmpty(findGuestShopEditViewModel.getEvalidity())){
            showToast("请选择签约有效期");
            return isOK;
        }
        //折扣判断
        if(Double.parseDouble(findGuestShopEditViewModel.getAgio().trim())<=0){
            showToast("请设置折扣");
            return isOK;
        }
        //营业时间的判断
        if(StringUtils.isTrimEmpty(findGuestShopEditViewModel.getSdate())){
            showToast("请设置营业时间");
            return isOK;
        }
       isOK = true;
        return isOK;
    }
    /**
     * 设置日期
     */
    @SuppressLint("ResourceAsColor")
    private void settingDate(){
        // Opens one date picker for the start of the signing period. The end date is not picked
        // but derived from the start, and both are stored in the model as strings.
        DateTimeUtils.showDatePicker(getFragmentManager(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear,  int dayOfMonth) {
                // The end of the signing period comes from DateUtils.addMonth(year, monthOfYear,
                // 18) and keeps the picked day of month, limited to the last day of the end month.
                // The label shows the start in dotted form and the end in the same plain form that
                // is stored in the model.
                int[] endDate = DateUtils.addMonth(year, monthOfYear, 18);
                // The day is clamped so that it exists in the end month. For example, a start day
                // of 31 whose end month is February of a leap year gives 29.
                int endDay = Math.min(dayOfMonth, daysInMonth(endDate[0], endDate[1]));
                findGuestShopEditViewModel.setSvalidity(StringUtils.convertTimeToDate(year, monthOfYear, dayOfMonth));
                findGuestShopEditViewModel.setEvalidity(StringUtils.convertTimeToDate(endDate[0], endDate[1], endDay));
                String mDateTime = StringUtils.convertTimeToDateDot(year, monthOfYear, dayOfMonth) + "-" +
                        StringUtils.convertTimeToDate(endDate[0], endDate[1], endDay);
                fg_shopedit_date_layout.setDescri(mDateTime);
                fg_shopedit_date_layout.setDescriColor(R.color.normal_dark_descri);
            }
        });
    }

    /**
     * Returns the number of days in a month, with monthOfYear counted from 0 as Calendar expects;
     * for example, 1 in a leap year gives 29. clear() comes first so that leftover time fields do
     * not affect the computed date.
     */
    private int daysInMonth(int year, int monthOfYear) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, monthOfYear, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     *  设置时间
     */
    @SuppressLint("ResourceAsColor")
    private void settingTime(){
        // Shows two time pickers in turn. The second opens only after the first is confirmed, and
        // the start time is kept in a final local so the inner listener can use it.
        DateTimeUtils.showTimePicker(getFragmentManager(), "开始营业时间", new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
                final String startTime = StringUtils.convertTimeToHM(hourOfDay, minute);

                DateTimeUtils.showTimePicker(getFragmentManager(), "停止营业时间", new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
                        final String endTime = StringUtils.convertTimeToHM(hourOfDay, minute);
                        // The two times are joined with a hyphen and saved as sdate, which
                        // verifyData only checks for being non-blank. Cancelling the second picker
                        // leaves the earlier value as it was.
                        String text = startTime + "-" + endTime;
                        findGuestShopEditViewModel.setSdate(text);
                        fg_shopedit_time_layout.setDescri(text);
                        fg_shopedit_time_layout.setDescriColor(R.color.normal_dark_descri);
                    }
                });
            }
        });
    }

    /**
     * Names kept from the detail model, used only to build the region label in initData.
     */
    private   String province ;
    private   String city;
    private   String district;
    /**
     * 初始化数据
     */
    @SuppressLint("ResourceAsColor") private void initData(){
        // Expects the intent extras to hold a FindGuestShopDetailViewModel under
        // "findGuestShopDetailViewModel". When that value is null, nothing is prefilled and the
        // model keeps its initial state.
        findGuestShopDetailViewModel= (FindGuestShopDetailViewModel) getIntent().getExtras().getSerializable("findGuestShopDetailViewModel");
        if(findGuestShopDetailViewModel!=null){
            sellerid=findGuestShopDetailViewModel.getSellerid();
            fg_shopedit_name_layout.setText(findGuestShopDetailViewModel.getSellername());
            //城市的初始化
            province=findGuestShopDetailViewModel.getProvince();
            city=findGuestShopDetailViewModel.getCity();
            district=findGuestShopDetailViewModel.getArea();
            AddressInfoBean cityInfo=new AddressInfoBean();
            // The city, province and area numbers must be numeric strings, since they are trimmed
            // and parsed into the address bean ids.
            cityInfo.setId(Integer.parseInt(findGuestShopDetailViewModel.getCitynum().trim()));
            cityInfo.setName(findGuestShopDetailViewModel.getCity());
            findGuestShopEditViewModel.setCityBean(cityInfo);
            AddressInfoBean provinceInfo=new AddressInfoBean();
            provinceInfo.setId(Integer.parseInt(findGuestShopDetailViewModel.getProvincenum().trim()));
            provinceInfo.setName(findGuestShopDetailViewModel.getProvince());
            findGuestShopEditViewModel.setProvinceBean(provinceInfo);
            AddressInfoBean districtInfo=new AddressInfoBean();
            districtInfo.setId(Integer.parseInt(findGuestShopDetailViewModel.getAreanum().trim()));
            districtInfo.setName(findGuestShopDetailViewModel.getArea());
            findGuestShopEditViewModel.setDistrictBean(districtInfo);
            // Avoids repeating a city name that is already part of the province name. With
            // province "Alpha" and city "Alpha", the label is "Alpha" plus the district instead of
            // "AlphaAlpha" plus the district.
            if(province.contains(city)){
                fg_shopedit_map_layout.setDescri(province + district);
            }else{
                fg_shopedit_map_layout.setDescri(province + city + district);
            }
            address=findGuestShopDetailViewModel.getAddress();
            fg_shopedit_map_layout.setDescriColor(R.color.normal_dark_descri);
            address_detail_layout.setText( address);
            fg_shopedit_consume_layout.setText(findGuestShopDetailViewModel.getConsume());
            fg_shopedit_people_layout.setText(findGuestShopDetailViewModel.getFullname());
            fg_shopedit_mphone_layout.setText(findGuestShopDetailViewModel.getPhoneid());
            fg_shopedit_sphone_layout.setText(findGuestShopDetailViewModel.getTel());
            findGuestShopEditViewModel.setAgio(findGuestShopDetailViewModel.getAgio());
            // The stored agio is a fraction and is shown times ten, so "0.85" gives 8.5 before
            // NumberUtils formats it and "折" is appended.
            fg_shopedit_discount_layout.setDescri(NumberUtils.parseDouble(Double.parseDouble(findGuestShopDetailViewModel.getAgio().trim())*10)+"折");
            fg_shopedit_time_layout.setDescri(findGuestShopDetailViewModel.getSdate());
            findGuestShopEditViewModel.setSdate(findGuestShopDetailViewModel.getSdate());
            fg_shopedit_date_layout.setDescri(findGuestShopDetailViewModel.getSvalidity()+"-"+findGuestShopDetailViewModel.getEvalidity());
            findGuestShopEditViewModel.setSvalidity(findGuestShopDetailViewModel.getSvalidity());
            findGuestShopEditViewModel.setEvalidity(findGuestShopDetailViewModel.getEvalidity());
            fg_shopedit_type_layout.setDescri(findGuestShopDetailViewModel.getBewrite());
            findGuestShopEditViewModel.setBewrite(findGuestShopDetailViewModel.getBewrite());
            findGuestShopEditViewModel.setCategory(Integer.parseInt(findGuestShopDetailViewModel.getCategory().trim()));
            findGuestShopEditViewModel.setGenre(Integer.parseInt(findGuestShopDetailViewModel.getGenre().trim()));
            // Blank coordinates are replaced with fixed fallback values, so the map guard and
            // verifyData see real numbers rather than the MAX_VALUE marker.
            if(!StringUtils.isTrimEmpty(findGuestShopDetailViewModel.getLatitude())){
                findGuestShopEditViewModel.setLatitude(findGuestShopDetailViewModel.getLatitude());
            }else{
                findGuestShopEditViewModel.setLatitude("23.128145");
            }
            if(!StringUtils.isTrimEmpty(findGuestShopDetailViewModel.getLongitude())) {
                findGuestShopEditViewModel.setLongitude(findGuestShopDetailViewModel.getLongitude());
            }else{
                findGuestShopEditViewModel.setLongitude("113.338888");
            }
            // Only status 4 or 0 shows the save button. The same statuses turn on the image checks
            // in commit.
            shopStatus = findGuestShopDetailViewModel.getStatus();
            if (shopStatus == 4 || shopStatus == 0) {
                fg_shopedit_save.setVisibility(View.VISIBLE);
            }else{
                fg_shopedit_save.setVisibility(View.GONE);
            }

            //列表控件图片初始化
            if (!StringUtils.isTrimEmpty(findGuestShopDetailViewModel.getLogo())){
                // Prefilled single-image slots get the id "-2". isHasOld then treats them as
                // existing images, so a tap will not replace them until they are deleted.
                setImageV(findGuestShopDetailViewModel.getLogo(), findGuestShopEditViewModel.getLogoBean(), shopedit_vp_item_logo.getImageView(), "-2");
            }
            if (!StringUtils.isTrimEmpty(findGuestShopDetailViewModel.getCover())){
                setImageV(findGuestShopDetailViewModel.getCover(), findGuestShopEditViewModel.getCoverBean(), shopedit_vp_item_facade.getImageView(), "-2");
            }
            if (!StringUtils.isTrimEmpty(findGuestShopDetailViewModel.getIdentityzurl())){
                setImageV(findGuestShopDetailViewModel.getIdentityzurl(), findGuestShopEditViewModel.getIdentityzurlBean(), shopedit_vp_item_id_front.getImageView(), "-2");
            }
            if (!StringUtils.isTrimEmpty(findGuestShopDetailViewModel.getIdentityfurl())){
                setImageV(findGuestShopDetailViewModel.getIdentityfurl(), findGuestShopEditViewModel.getIdentityfurlBean(), shopedit_vp_item_id_reverse_side.getImageView(), "-2");
            }
            if (!StringUtils.isTrimEmpty(findGuestShopDetailViewModel.getIdentitynurl())){
                setImageV(findGuestShopDetailViewModel.getIdentitynurl(), findGuestShopEditViewModel.getIdentitynurlBean(), shopedit_vp_item_idcard.getImageView(), "-2");
            }
            if (!StringUtils.isTrimEmpty(findGuestShopDetailViewModel.getLicenseurl())){
                setImageV(findGuestShopDetailViewModel.getLicenseurl(), findGuestShopEditViewModel.getLicenseurlBean(), shopedit_vp_item_hygienic_license.getImageView(), "-2");
            }
            if (!StringUtils.isTrimEmpty(findGuestShopDetailViewModel.getLicensefurl())){
                setImageV(findGuestShopDetailViewModel.getLicensefurl(), findGuestShopEditViewModel.getLicensefurlBean(), shopedit_vp_item_business_license.getImageView(), "-2");
            }
            // Server environment photos are put into slots 1 to 7 in list order and keep their
            // server ids. Each case also reveals the next slot, or the second row for index 2,
            // just as showImage does. Entries beyond index 6 match no case and are skipped.
            com.norvarex.consumer.xmk.base.adapter.Group<FindGuestShopDetailViewModel.Sellerpic> sellerpics = findGuestShopDetailViewModel.getSellerpics();
            if (sellerpics.size() >0){
                for (int i = 0; i < sellerpics.size(); i++) {
                    FindGuestShopDetailViewModel.Sellerpic sellerpic = sellerpics.get(i);
                    switch (i){
                        case 0:
                            shopedit_vp_environment_2.setVisibility(View.VISIBLE);
                            setImageV(sellerpic.getUrl(), findGuestShopEditViewModel.getEnvironment1Bean(), shopedit_vp_environment_1.getImageView(), sellerpic.getId());
                            break;
                        case 1:
                            shopedit_vp_environment_3.setVisibility(View.VISIBLE);
                            setImageV(sellerpic.getUrl(), findGuestShopEditViewModel.getEnvironment2Bean(), shopedit_vp_environment_2.getImageView(), sellerpic.getId());
                            break;
                        case 2:
                            shopedit_viewpager_item_lv2.setVisibility(View.VISIBLE);
                            setImageV(sellerpic.getUrl(), findGuestShopEditViewModel.getEnvironment3Bean(), shopedit_vp_environment_3.getImageView(), sellerpic.getId());
                            break;
                        case 3:
                            shopedit_vp_environment_5.setVisibility(View.VISIBLE);
                            setImageV(sellerpic.getUrl(), findGuestShopEditViewModel.getEnvironment4Bean(), shopedit_vp_environment_4.getImageView(), sellerpic.getId());
                            break;
                        case 4:
                            shopedit_vp_environment_6.setVisibility(View.VISIBLE);
                            setImageV(sellerpic.getUrl(), findGuestShopEditViewModel.getEnvironment5Bean(), shopedit_vp_environment_5.getImageView(), sellerpic.getId());
                            break;
                        case 5:
                            shopedit_vp_environment_7.setVisibility(View.VISIBLE);
                            setImageV(sellerpic.getUrl(), findGuestShopEditViewModel.getEnvironment6Bean(), shopedit_vp_environment_6.getImageView(), sellerpic.getId());
                            break;
                        case 6:
                            setImageV(sellerpic.getUrl(), findGuestShopEditViewModel.getEnvironment7Bean(), shopedit_vp_environment_7.getImageView(), sellerpic.getId());
                            break;
                    }
                }
            }
        }
    }
    /**
     * 加载图片
     * @param url
     * @param imageInfoBean
     * @param imageView
     * @param id
     */
    private void setImageV(String url, SMSubmitImagesViewModel.ImageInfoBean imageInfoBean, ImageView imageView,String id) {
        // A null url leaves the slot untouched. An empty id keeps the bean's current id while the
        // url is still set.
        if (url != null){
            mImageLoader.loadInto(FindGuestShopEditActivity.this, url, imageView);
            imageInfoBean.setUrl(url);
            if (!TextUtils.isEmpty(id)) {
                imageInfoBean.setId(id);
            }
        }
    }

    /**
     * 页面回调相关
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @SuppressLint("ResourceAsColor")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The pick helper gets the first chance at every result. When it handles one, the method
        // returns, so the switch below never sees a picker result.
        if(mPickPhotoHelper.onActivityResult(requestCode, resultCode, data)){
            String path = mPickPhotoHelper.getTmpImagePath();
            isUpLoadImage = true;
            // Logo, facade and environment photos are cropped to a 4:3 ratio with 640 passed as
            // the size. The crop result arrives later and is handled by the crop helper branch.
            if(isShopEnvImages(mPhotoType)){
                mImageUri = Uri.fromFile(new File(path));
                mCropPictureHelper.cropPicture(this, mImageUri, 4, 3, 640);
            }
            else {
                // Document photos skip cropping. They are shown and recorded with the raw path at
                // once, so validation sees the slot as filled before compressImage finishes.
                showImage(path);
                compressSuccess(mPhotoType, mPickPhotoHelper.getTmpImagePath());
                findGuestShopEditPresenter.compressImage(this, mPickPhotoHelper.getTmpImagePath(), mPhotoType);
            }
            return;
        }
        // A crop result shows and records the file at mImageUri, which was kept across recreation
        // in the saved state.
        if(mCropPictureHelper.onActivityResult(requestCode, resultCode, data)){
            if(mImageUri != null && !StringUtils.isTrimEmpty(mImageUri.getPath())){
                String path = mImageUri.getPath();
                showImage(path);
                compressSuccess(mPhotoType, path);
            }
        }
        // Results with no data Intent, such as a cancelled sub-screen, are ignored by the whole
        // switch below.
        if (data != null){
        switch (requestCode) {
            // The handheld ID screen returns a file path, which goes through the same show, record
            // and compress steps as a document photo.
            case REQUEST_CODEHANDHELD_ID:
                if (resultCode == RESULT_OK && data != null){
                    isUpLoadImage = true;
                    String path = data.getStringExtra("data");
                    showImage(path);
                    compressSuccess(mPhotoType, path);
                    findGuestShopEditPresenter.compressImage(this, path, mPhotoType);
                }
                break;
            // The map result stores the coordinates and marks the area row as picked. address
            // falls back to town plus street when the returned address is blank, and to an empty
            // string when all three are blank.
            case AMAP_CODE:
                if (resultCode == RESULT_OK){
                    String town = data.getStringExtra("town");
                    String streetName = data.getStringExtra("neighborhood");
                    if (StringUtils.isTrimEmpty(town)) {
                        town = "";
                    }
                    if (StringUtils.isTrimEmpty(streetName)) {
                        streetName = "";
                    }
                    address = data.getStringExtra("address");
                    if (StringUtils.isTrimEmpty(address)) {
                        address = town + streetName;
                    }
                    fg_shopedit_area_layout.setDescri("已选点");
                    fg_shopedit_area_layout.setDescriColor(R.color.normal_descri);
                    // If an extra is missing, the same fallback coordinates as in initData are
                    // used, so the stored point is never left as the MAX_VALUE marker after a
                    // successful map result.
                    Double longitude =data.getDoubleExtra("longitude", 113.338888);
                    Double latitude = data.getDoubleExtra("latitude", 23.128145);
                    findGuestShopEditViewModel.setLatitude(String.valueOf(latitude));
                    findGuestShopEditViewModel.setLongitude(String.valueOf(longitude));
                }
                break;
            case MORETYPE_CODE:   //类型回调
                // The category screen answers with result code 101 rather than RESULT_OK. pid
                // becomes the category and tid the genre, and both must be integer strings.
                if(resultCode==101){
                    String type = data.getStringExtra("type");//分类
                    String tid = data.getStringExtra("tid");//二级id
                    String pid= data.getStringExtra("pid");//一级id
                    //给类别进行赋值
                    findGuestShopEditViewModel.setCategory(Integer.valueOf(pid));
                    findGuestShopEditViewModel.setGenre(Integer.valueOf(tid));
                    findGuestShopEditViewModel.setBewrite(type);
                    fg_shopedit_type_layout.setDescri(type);
                    fg_shopedit_type_layout.setDescriColor(R.color.normal_dark_descri);
                }
                break;
            case DISCOUNT_SETTING_CODE:
                if(resultCode==RESULT_OK){
                    // The discount comes back on the displayed scale and is stored divided by ten;
                    // for example, 8.5 gives agio "0.85" and the label 8.5折.
                    double data1 = data.getDoubleExtra("data", -1);
                    findGuestShopEditViewModel.setAgio(String.valueOf(data1/10));
                    fg_shopedit_discount_layout.setDescri(NumberUtils.parseDouble(data1) + "折");
                    fg_shopedit_discount_layout.setDescriColor(R.color.normal_dark_descri);
                }
                break;
            case REQUEST_CODE_AREA://地址栏回调
                // A new region invalidates the old location. The detail address is cleared and
                // both coordinates are reset to the MAX_VALUE marker, so verifyData asks for a new
                // map point before saving.
                if(resultCode==RESULT_OK&&data!=null){
                    String address = data.getStringExtra("address");
                    AddressInfoBean province = (AddressInfoBean) data.getSerializableExtra("province");
                    AddressInfoBean city = (AddressInfoBean)data.getSerializableExtra("city");
                    AddressInfoBean district = (AddressInfoBean) data.getSerializableExtra("district");

                    findGuestShopEditViewModel.setArea(address);
                    findGuestShopEditViewModel.setProvinceBean(province);
                    findGuestShopEditViewModel.setCityBean(city);
                    findGuestShopEditViewModel.setDistrictBean(district);
                    address_detail_layout.setText("");     //上次选择的店铺地址要清空
                    findGuestShopEditViewModel.setLatitude(String.valueOf(Double.MAX_VALUE));
                    findGuestShopEditViewModel.setLongitude(String.valueOf(Double.MAX_VALUE));
                    fg_shopedit_area_layout.setDescri("请选点");
                    fg_shopedit_area_layout.setDescriColor(R.color.normal_descri);
                    fg_shopedit_map_layout.setDescri(address);
                    fg_shopedit_map_layout.setDescriColor(R.color.normal_text);
                }
                break;
        }}
    }

    /**
     * Shows a picked photo in the image view of the slot given by mPhotoType. Each environment
     * slot also reveals the next slot, or the second row after slot 3, so the photos fill in
     * order.
     */
    private void showImage(String path){
        ImageView imageView;
        switch (mPhotoType) {
            case PHOTO_TYPE_SHOP_LOGO:  //店铺logo
                imageView = shopedit_vp_item_logo.getImageView();
                break;
            case PHOTO_TYPE_ENVIRONMENT_1:  //环境照1
                imageView = shopedit_vp_environment_1.getImageView();
                shopedit_vp_environment_2.setVisibility(View.VISIBLE);
                break;
            case PHOTO_TYPE_FACADE:    //门面图
                imageView = shopedit_vp_item_facade.getImageView();
                break;
            case PHOTO_TYPE_ENVIRONMENT_2:   //环境照2
                imageView = shopedit_vp_environment_2.getImageView();
                shopedit_vp_environment_3.setVisibility(View.VISIBLE);
                break;
            case PHOTO_TYPE_ENVIRONMENT_3:   //环境照3
                imageView = shopedit_vp_environment_3.getImageView();
                shopedit_viewpager_item_lv2.setVisibility(View.VISIBLE);
                break;
            case PHOTO_TYPE_ENVIRONMENT_4:   //环境照4
                imageView = shopedit_vp_environment_4.getImageView();
                shopedit_vp_environment_5.setVisibility(View.VISIBLE);
            break;
            case PHOTO_TYPE_ENVIRONMENT_5:   //环境照5
                imageView = shopedit_vp_environment_5.getImageView();
                shopedit_vp_environment_6.setVisibility(View.VISIBLE);
            break;
            case PHOTO_TYPE_ENVIRONMENT_6:   //环境照6
                imageView = shopedit_vp_environment_6.getImageView();
                shopedit_vp_environment_7.setVisibility(View.VISIBLE);
            break;
            case PHOTO_TYPE_ENVIRONMENT_7:   //环境照7
                imageView = shopedit_vp_environment_7.getImageView();
                break;
            case PHOTO_TYPE_FRONT_VIEW:   //身份证正面
                imageView = shopedit_vp_item_id_front.getImageView();
                break;
            case PHOTO_TYPE_REVERSE_SIDE:  //身份证反面
                imageView = shopedit_vp_item_id_reverse_side.getImageView();
                break;
            case PHOTO_TYPE_HANDHELD_ID:    //手持身份证
                imageView = shopedit_vp_item_idcard.getImageView();
                break;
            case PHOTO_TYPE_HYGIENIC_LICENSE:    //卫生许可证
                imageView = shopedit_vp_item_hygienic_license.getImageView();
                break;
            case PHOTO_TYPE_BUSINESS_LICENSE:  //营业执照
                imageView = shopedit_vp_item_business_license.getImageView();
                break;
            // An unknown slot type, such as 0 after state was lost, shows nothing.
            default:
                return;
        }
        mImageLoader.loadInto(this, path, imageView);
    }

    @Override
    public void submitSuccess(Boolean isDataReady) {
        // Opens the shop screen with type 1 when the presenter reports the data ready, and with
        // the current status otherwise, then closes this editor.
        Intent intent = new Intent(this, FindGuestShopActivity.class);
        if (isDataReady) {
            intent.putExtra("type", 1);
        }else{
            intent.putExtra("type",shopStatus);
        }
        startActivity(intent);
        finish();
    }

    @Override
    public void compressSuccess(int type, String outputPath) {
        switch (type) {
            case PHOTO_TYPE_SHOP_LOGO:  //店铺logo
                findGuestShopEditViewModel.setLogoPath(outputPath);
                break;
            case PHOTO_TYPE_ENVIRONMENT_1:  //环境照1
                findGuestShopEditViewModel.setEnvironment1Path(outputPath);
                break;
            case PHOTO_TYPE_FACADE:    //门面图
                findGuestShopEditViewModel.setCoverPath(outputPath);
                break;
            case PHOTO_TYPE_ENVIRONMENT_2:   //环境照2
                findGuestShopEditViewModel.setEnvironment2Path(outputPath);
                break;
            case PHOTO_TYPE_ENVIRONMENT_3:   //环境照3
                findGuestShopEditViewModel.setEnvironment3Path(outputPath);
                break;
            case PHOTO_TYPE_ENVIRONMENT_4:   //环境照4
                findGuestShopEditViewModel.setEnvironment4Path(outputPath);
                break;
            case PHOTO_TYPE_ENVIRONMENT_5:   //环境照5
                findGuestShopEditViewModel.setEnvironment5Path(outputPath);
                break;
            case PHOTO_TYPE_ENVIRONMENT_6:   //环境照6
                findGuestShopEditViewModel.setEnvironment6Path(outputPath);
                break;
            case PHOTO_TYPE_ENVIRONMENT_7:   //环境照7
                findGuestShopEditViewModel.setEnvironment7Path(outputPath);
                break;
            case PHOTO_TYPE_FRONT_VIEW:   //身份证正面
                findGuestShopEditViewModel.setIdentityzurlPath(outputPath);
            break;
            case PHOTO_TYPE_REVERSE_SIDE:  //身份证反面
                findGuestShopEditViewModel.setIdentityfurlPath(outputPath);
                break;
            case PHOTO_TYPE_HANDHELD_ID:    //手持身份证
                findGuestShopEditViewModel.setIdentitynurlPath(outputPath);
            break;
            case PHOTO_TYPE_HYGIENIC_LICENSE:    //卫生许可证
                findGuestShopEditViewModel.setLicenseurlPath(outputPath);
                break;
            case PHOTO_TYPE_BUSINESS_LICENSE:  //营业执照
                findGuestShopEditViewModel.setLicensefurlPath(outputPath);
            default:
                break;
        }
    }

    /**
     * Selects the slots whose photos are cropped before use: the logo, the facade and the seven
     * environment photos. The ID and licence photos return false.
     */
    private boolean isShopEnvImages(int photoType) {
        switch (photoType) {
            case PHOTO_TYPE_SHOP_LOGO:  //店铺logo
            case PHOTO_TYPE_ENVIRONMENT_1:  //环境照1
            case PHOTO_TYPE_FACADE:    //门面图
            case PHOTO_TYPE_ENVIRONMENT_2:   //环境照2
            case PHOTO_TYPE_ENVIRONMENT_3:   //环境照3
            case PHOTO_TYPE_ENVIRONMENT_4:   //环境照4
            case PHOTO_TYPE_ENVIRONMENT_5:   //环境照5
            case PHOTO_TYPE_ENVIRONMENT_6:   //环境照6
            case PHOTO_TYPE_ENVIRONMENT_7:   //环境照7
                return true;
        }
        return false;
    }

    @Override
    public void showProgressDialog() {
        // The dialog is created once and reused. After show, it is given the custom progress
        // layout, and setProgress(0) must follow setContentView because it looks up progress_tv in
        // that layout.
        if(mProgressDialog==null){
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        mProgressDialog.show();
        mProgressDialog.setContentView(R.layout.dialog_sm_progress);
        mProgressDialog.setProgress(0);
    }

    @Override
    public void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()){
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void setDialogProgress(int progress) {
        // Progress updates are dropped when no dialog has been created yet.
        if(mProgressDialog!=null){
            mProgressDialog.setProgress(progress);
        }
    }

    @Override
    public void showSuccessDialog() {
        // Like the progress dialog, this dialog is created once. Its OK button lives in the custom
        // layout, so the listener is attached after setContentView on every show.
        if(mSuccessDialog==null){
            mSuccessDialog = new SuccessDialog(this);
            mSuccessDialog.setCanceledOnTouchOutside(false);
        }
        mSuccessDialog.show();
        mSuccessDialog.setContentView(R.layout.dialog_sm_upload_success);
        mSuccessDialog.setOkClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSuccessDialog != null && mSuccessDialog.isShowing()){
                    mSuccessDialog.dismiss();
                }
                // The info is submitted only after the user confirms the upload, with whichever
                // type save or commit set before the upload began.
                submit(submitType);
            }
        });
    }
    /**
     * An AlertDialog whose text shows the upload percentage. For example, a progress of 42 shows
     * 已经上传42%... in progress_tv.
     */
    class ProgressDialog extends AlertDialog{
        public ProgressDialog(Context context) {
            super(context);
        }
        public void setProgress(int progress) {
            TextView progressTV = (TextView) getWindow().findViewById(R.id.progress_tv);
            progressTV.setText("已经上传"+progress+"%...");
        }
    }

    /**
     * An AlertDialog with a custom OK button. The button exists only after the upload-success
     * layout has been set as the content.
     */
    class SuccessDialog extends AlertDialog{
        public SuccessDialog(Context context) {
            super(context);
        }
        public void setOkClickListener(View.OnClickListener listener){
            Button btn = (Button) getWindow().findViewById(R.id.ok_btn);
            btn.setOnClickListener(listener);
        }
    }

    /**
     * Turns the seven environment slots into ShopPic entries in slot order and stores the list in
     * the model. For example, slot 1 with server id "37", slot 2 with only a new local path and an
     * empty slot 3 give two entries: the first with id 37, the second with the path and no id.
     */
    private void setShopPicList(){
        if (shopPics.size()>0){
            shopPics.clear();
        }
        for (int i = 0; i < 7; i++) {
            ShopPic shopPic = new ShopPic();
            switch (i){
                case 0:
                    shopPic.url = findGuestShopEditViewModel.getEnvironment1Bean().getUrl();
                    shopPic.path = findGuestShopEditViewModel.getEnvironment1Bean().getPath();
                    // Only slots that count as existing take a parsed id, so their ids must be
                    // numeric strings; a slot holding only a new path keeps the ShopPic default
                    // id.
                    if (isHasOld(findGuestShopEditViewModel.getEnvironment1Bean())){
                        shopPic.id = Integer.parseInt(findGuestShopEditViewModel.getEnvironment1Bean().getId().trim());
                    }
                    sureAdd(shopPic);
                    break;
                case 1:
                    shopPic.url = findGuestShopEditViewModel.getEnvironment2Bean().getUrl();
                    shopPic.path = findGuestShopEditViewModel.getEnvironment2Bean().getPath();
                    if (isHasOld(findGuestShopEditViewModel.getEnvironment2Bean())){
                        shopPic.id = Integer.parseInt(findGuestShopEditViewModel.getEnvironment2Bean().getId().trim());
                    }
                    sureAdd(shopPic);
                    break;
                case 2:
                    shopPic.url = findGuestShopEditViewModel.getEnvironment3Bean().getUrl();
                    shopPic.path = findGuestShopEditViewModel.getEnvironment3Bean().getPath();
                    if (isHasOld(findGuestShopEditViewModel.getEnvironment3Bean())){
                        shopPic.id = Integer.parseInt(findGuestShopEditViewModel.getEnvironment3Bean().getId().trim());
                    }
                    sureAdd(shopPic);
                    break;
                case 3:
                    shopPic.url = findGuestShopEditViewModel.getEnvironment4Bean().getUrl();
                    shopPic.path = findGuestShopEditViewModel.getEnvironment4Bean().getPath();
                    if (isHasOld(findGuestShopEditViewModel.getEnvironment4Bean())){
                        shopPic.id = Integer.parseInt(findGuestShopEditViewModel.getEnvironment4Bean().getId().trim());
                    }
                    sureAdd(shopPic);
                    break;
                case 4:
                    shopPic.url = findGuestShopEditViewModel.getEnvironment5Bean().getUrl();
                    shopPic.path = findGuestShopEditViewModel.getEnvironment5Bean().getPath();
                    if (isHasOld(findGuestShopEditViewModel.getEnvironment5Bean())){
                        shopPic.id = Integer.parseInt(findGuestShopEditViewModel.getEnvironment5Bean().getId().trim());
                    }
                    sureAdd(shopPic);
                    break;
                case 5:
                    shopPic.url = findGuestShopEditViewModel.getEnvironment6Bean().getUrl();
                    shopPic.path = findGuestShopEditViewModel.getEnvironment6Bean().getPath();
                    if (isHasOld(findGuestShopEditViewModel.getEnvironment6Bean())){
                        shopPic.id = Integer.parseInt(findGuestShopEditViewModel.getEnvironment6Bean().getId().trim());
                    }
                    sureAdd(shopPic);
                    break;
                case 6:
                    shopPic.url = findGuestShopEditViewModel.getEnvironment7Bean().getUrl();
                    shopPic.path = findGuestShopEditViewModel.getEnvironment7Bean().getPath();
                    if (isHasOld(findGuestShopEditViewModel.getEnvironment7Bean())){
                        shopPic.id = Integer.parseInt(findGuestShopEditViewModel.getEnvironment7Bean().getId().trim());
                    }
                    sureAdd(shopPic);
                    break;
            }
        }
        findGuestShopEditViewModel.setShopPics(shopPics);
    }

    /**
     * Adds the entry unless both its url and its path are blank, which drops empty slots from the
     * submission.
     */
    private void sureAdd(ShopPic shopPic){
        if (StringUtils.isTrimEmpty(shopPic.url) && StringUtils.isTrimEmpty(shopPic.path)){
        }else{
            shopPics.add(shopPic);
    }}

    @Override
    public void jumpToPay(String mOrderId,String mSellerId,Double mAmount){
        // Opens the payment screen with type 2 and the order, seller and amount from the
        // presenter, then closes this editor.
        Intent intent = new Intent(this, SMWeixinPayActivity.class);
        intent.putExtra("type", 2);
        intent.putExtra("orderid", mOrderId);
        intent.putExtra("sellerid", mSellerId);
        intent.putExtra("amount", mAmount);
        startActivity(intent);
        finish();
    }
    
    @Override
    public void showDataDialog(String message) {
        // Data-loading dialogs are handled by the base activity's load dialog rather than the
        // upload dialogs above.
        setLoadDialog(message);
    }
    
    @Override
    public void dismissDataDialog() {
        closeLoadDialog();
    }

    @Override
    public void jumpToBuySAAS() {
        // Opens the purchase screen with both shop flags set to true. Unlike the other navigation
        // callbacks, this one leaves the editor open.
        Intent intent = new Intent(this, XMKBuySaasActivity.class);
        intent.putExtra("is_shop",true);
        intent.putExtra("is_buysaas_again",true);
        startActivity(intent);
    }
}
