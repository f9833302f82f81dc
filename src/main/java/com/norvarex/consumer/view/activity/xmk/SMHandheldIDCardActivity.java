/*
 * Asks for a photo of the user holding an ID card and returns its file path to the caller.
 * initView sizes the preview image from its own width after its first layout. The button opens the
 * PickPhotoHelper popup, and onActivityResult lets the helper handle the result before sending
 * back the helper's temporary image path.
 */
package com.norvarex.consumer.view.activity.xmk;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norvarex.consumer.R;
import com.norvarex.consumer.view.base.BaseActivity;
import com.norvarex.consumer.view.widget.TopNavBar;
import com.norvarex.consumer.xmk.base.utils.PickPhotoHelper;

public class SMHandheldIDCardActivity extends BaseActivity {

    private static final String TAG = SMHandheldIDCardActivity.class.getName();

    private TopNavBar mTopBar;
    private ImageView mHandheldIDCardIV;
    private Button mPhotoGraphBtn;

    private PickPhotoHelper mPickPhotoHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setIsRightS(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sm_handheld_id_card);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        mTopBar = (TopNavBar) findViewById(R.id.top_bar);
        mHandheldIDCardIV = (ImageView) findViewById(R.id.handheld_idcard_iv);
        mPhotoGraphBtn = (Button) findViewById(R.id.photo_graph_btn);

        mHandheldIDCardIV.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Removing the listener first means the height is set once; the setLayoutParams
                // below starts another layout that would otherwise come back here.
                mHandheldIDCardIV.removeOnLayoutChangeListener(this);
                final double rate = 0.8135593220338984;
                int width = right-left;
                // The cast truncates: a width of 1000 pixels gives 1000 * 0.8135593220338984 =
                // 813.56, so the height is 813.
                int height = (int)(width * rate);
                // This cast holds only while the image's parent is a LinearLayout.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mHandheldIDCardIV.getLayoutParams();
                params.height = height;
                mHandheldIDCardIV.setLayoutParams(params);
            }
        });
    }

    private void initData() {
        mTopBar.setTitleText("拍摄照片");

        mPickPhotoHelper = new PickPhotoHelper(this);
    }

    private void initListener() {
        mPhotoGraphBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPickPhotoHelper.showPickPhotoPopWindow();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only when the helper reports that it handled the result is the path returned with
        // RESULT_OK under the key "data" and the screen closed; otherwise the screen stays open.
        if (mPickPhotoHelper.onActivityResult(requestCode, resultCode, data)) {
            Intent backData = new Intent();
            backData.putExtra("data", mPickPhotoHelper.getTmpImagePath());
            setResult(RESULT_OK, backData);
            finish();
        }
    }
}
