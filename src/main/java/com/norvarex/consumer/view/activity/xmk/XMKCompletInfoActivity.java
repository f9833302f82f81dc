/*
 * Lets the user fill in an avatar, name, email and WeChat ID, then hands submission to the
 * presenter. Tapping the avatar opens PickPhotoView. Camera (1) and gallery (2) results are sent
 * to cropping, and the crop result (3) is previewed and uploaded. The upload response, which comes
 * back under request code 1, fills imgUrl. Field rows open XMKUpdateInfoActivity with a tag, and
 * the result code chooses which TextView receives the returned text. The submit button passes only
 * after vefiry, and the getters give the presenter the current texts and imgUrl.
 */
package com.norvarex.consumer.view.activity.xmk;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvarex.consumer.Controller.system.SharePrefHelper;
import com.norvarex.consumer.R;
import com.norvarex.consumer.model.utils.CircleImageView;
import com.norvarex.consumer.model.utils.JsonIParse;
import com.norvarex.consumer.network.converying.BaseRequest;
import com.norvarex.consumer.network.dataresolve.BaseJsonParseable;
import com.norvarex.consumer.network.dataresolve.IParseable;
import com.norvarex.consumer.network.dataresolve.ServerAddress;
import com.norvarex.consumer.view.activity.xmk.presenters.XMKCompletInfoPresenter;
import com.norvarex.consumer.view.activity.xmk.presenters.impl.XMKCompletInfoPresenterImpl;
import com.norvarex.consumer.view.activity.xmk.views.XMKCompletInfoView;
import com.norvarex.consumer.view.base.BaseActivity;
import com.norvarex.consumer.view.widget.PickPhotoView;
import com.norvarex.consumer.view.widget.TopNavBar;
import com.norvarex.consumer.xmk.utils.NumberUtils;

import java.io.File;
import java.io.FileNotFoundException;

public class XMKCompletInfoActivity extends BaseActivity implements XMKCompletInfoView {
    private TopNavBar mTopNavBar;
    private TextView tvUserName;
    private TextView tvUserEmail;
    private TextView tvWechatNum;
    private Button btnGoXmkpay;
    private CircleImageView ivHead;
    private Button btnCompletInfo;

    private PickPhotoView mPickPhotoView;

    private LinearLayout llUpdateName;
    private LinearLayout llUpdateEmail;
    private LinearLayout llUpdateWX;
    private LinearLayout llUpdateAge;

    private TextView tvClickUpload;

    //头像地址
    private String imgUrl = "";
    /**
     * Created in initView before any listener can fire, and released in onDestroy.
     */
    private XMKCompletInfoPresenter mCompletInfoPresenter;
    /**
     * Request code for the field editor. It is kept apart from 1, 2 and 3, which onActivityResult
     * treats as the photo-picking steps.
     */
    private final static int UPDATE_USER_INFO = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setIsRightS(false);
        setContentView(R.layout.activity_xmk_completf_info);
        initView();
        initListener();
    }

    private void initView() {
        mCompletInfoPresenter = new XMKCompletInfoPresenterImpl(this);
        mPickPhotoView = new PickPhotoView(this);
        ivHead = (CircleImageView) findViewById(R.id.iv_head);
        mTopNavBar = (TopNavBar) findViewById(R.id.topNav);
        mTopNavBar.setTitleText("完善资料");
        llUpdateName = (LinearLayout) findViewById(R.id.ll_update_name);
        llUpdateEmail = (LinearLayout) findViewById(R.id.ll_update_email);
        llUpdateWX = (LinearLayout) findViewById(R.id.ll_update_wx);
        llUpdateAge = (LinearLayout) findViewById(R.id.ll_update_age);
        tvUserName = (TextView) findViewById(R.id.tv_userrname);
        tvUserEmail = (TextView) findViewById(R.id.tv_useremail);
        tvWechatNum = (TextView) findViewById(R.id.tv_wechatnum);
        tvClickUpload = (TextView) findViewById(R.id.tv_click_upload);
        btnCompletInfo = (Button) findViewById(R.id.btn_complet_info);
    }

    private void initListener() {
        btnCompletInfo.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               // Submission reaches the presenter only when every check passes; otherwise vefiry
               // has already shown a toast.
               if(vefiry()){
                   mCompletInfoPresenter.subsimtInfo();
               }
           }
       });
        ivHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPickPhotoView.show();
            }
        });
        llUpdateName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(XMKCompletInfoActivity.this,XMKUpdateInfoActivity.class);
                // The tag tells the editor which field to change: 1 is name, 2 email, 3 WeChat and
                // 4 age. The editor's result code is matched against the same numbers in
                // onActivityResult.
                intent.putExtra("tag_update_info",1);
                startActivityForResult(intent,UPDATE_USER_INFO);
            }
        });
        llUpdateEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(XMKCompletInfoActivity.this,XMKUpdateInfoActivity.class);
                intent.putExtra("tag_update_info",2);
                startActivityForResult(intent,UPDATE_USER_INFO);
            }
        });
        llUpdateWX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(XMKCompletInfoActivity.this,XMKUpdateInfoActivity.class);
                intent.putExtra("tag_update_info",3);
                startActivityForResult(intent,UPDATE_USER_INFO);
            }
        });
        llUpdateAge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(XMKCompletInfoActivity.this,XMKUpdateInfoActivity.class);
                intent.putExtra("tag_update_info",4);
                startActivityForResult(intent,UPDATE_USER_INFO);
            }
        });
    }

    /**
     * Runs the checks in order and stops at the first failure, showing one toast and returning
     * false. The avatar check passes only once an upload response has set imgUrl, so a cropped
     * image alone is not enough. Email must be non-blank and also pass NumberUtils.isEmailNum.
     */
    private boolean vefiry(){
        boolean valid = false;

        if(TextUtils.isEmpty(imgUrl)){
            showToast("请选择头像");
        }else if(getUserName()!=null&&getUserName().trim().isEmpty()){
            showToast("请输入姓名！");
        }else if(getEmail()!=null&&getEmail().trim().isEmpty()){
            showToast("请输入邮箱！");
        }else if(!NumberUtils.isEmailNum(getEmail())){
            showToast("邮箱格式不正确!");
        }else if(getWX()!= null&&getWX().trim().isEmpty()){
            showToast("请输入微信！");
        }else {
            valid = true;
        }
        return valid;
    }

    @Override
    public void reproseSgHttpClient(IParseable data, int requestCode) {
        super.reproseSgHttpClient(data, requestCode);
        BaseJsonParseable datas = (BaseJsonParseable)data;
        // Only successful responses are handled; a failed upload leaves imgUrl as it was, so
        // vefiry still blocks submission.
        if(datas.isStatus){

            switch (requestCode){
                // Request code 1 is the one uploadHead passes with the avatar post.
                case 1:
                    System.out.println(datas.contextInfo);
                    // The server's "data" field becomes the avatar address that getAvatar returns.
                    // Hiding the hint leaves its space in the layout because INVISIBLE is used
                    // instead of GONE.
                    imgUrl = JsonIParse.getString(datas.contextInfo,"data");
                    tvClickUpload.setVisibility(View.INVISIBLE);
                    break;

            }
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //拍照
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // The camera writes to a fixed temp path, so the file is read from there and not from
            // the result intent. Cropping starts only when a picture was taken.
            File temp = new File(PickPhotoView.photoPath + PickPhotoView.tempimage);
            mPickPhotoView.startPhotoZoom(Uri.fromFile(temp));
        }

        //选择图片
        if (requestCode == 2) {
            if (data != null) {
                // The gallery's chosen image Uri is cropped only when the result carries an
                // intent.
                mPickPhotoView.startPhotoZoom(data.getData());
            }
        }

        //裁切后
        if (requestCode == 3 && resultCode == RESULT_OK) {
            // The cropped bitmap is shown at once, before the server confirms the upload. The file
            // path comes from PickPhotoView's static imageurl, and + "" turns it into a String.
            ivHead.setImageBitmap(mPickPhotoView.getLoacalBitmap());
            uploadHead(PickPhotoView.imageurl + "");
        }
        if(requestCode == UPDATE_USER_INFO){

            // The editor's result code says which field it saved, and the new text is read from
            // the "tag_save_info" extra. Codes other than 1 to 3 change no view.
            switch (resultCode) {
                case 1:
                    tvUserName.setText(data.getStringExtra("tag_save_info"));
                    break;
                case 2:
                    tvUserEmail.setText(data.getStringExtra("tag_save_info"));
                    break;
                case 3:
                    tvWechatNum.setText(data.getStringExtra("tag_save_info"));
                    break;
            }
        }
    }

    /**
     * Posts the image as "file1" together with the "code" value from shared preferences, and sends
     * request code 1 so reproseSgHttpClient can pick the response out. A FileNotFoundException is
     * only printed, so imgUrl stays unchanged.
     */
    private void uploadHead(String imgPath) {
        try {
            File picFiles = new File(imgPath);


            BaseRequest request = new BaseRequest(true,this);
            request.add("file1", picFiles);
            request.put("code", ctrler.sp.getString("code"));

            sendPostHttpC(ServerAddress.getAds("/user/uploadVatar.html"), request,
                    new BaseJsonParseable(), 1);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        mCompletInfoPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back closes the photo picker first and consumes the key; only when the picker is
            // closed does Back reach the default handling.
            if(mPickPhotoView.isShowing()){
                mPickPhotoView.dismiss();
                return true;
            }else {
                return super.onKeyDown(keyCode, event);
            }
        }else {
            return super.onKeyDown(keyCode, event);
        }

    }
    @Override
    public String getUserName() {
        return tvUserName.getText().toString();
    }

    @Override
    public String getEmail() {
        return tvUserEmail.getText().toString();
    }

    @Override
    public String getWX() {
        return tvWechatNum.getText().toString();
    }



    @Override
    public String getAvatar() {
        return imgUrl;
    }


    @Override
    public void toXMKFindGuestActivity() {
        Intent intent = new Intent(this,FindGuestActivity.class);
        startActivity(intent);
        // Finishing removes this form from the back stack, so Back from the next screen does not
        // return to it.
        finish();
    }

}
