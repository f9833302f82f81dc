/*
 * Full-screen preview of one drawable resource, passed under the "img" extra, that closes when
 * tapped.
 */
package com.norvarex.consumer.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.norvarex.consumer.R;
import com.norvarex.consumer.view.base.BaseActivity;

/**
 * 展示图片的Activity
 */
public class DisplayImageActivity extends BaseActivity {

	private ImageView iv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.display_img);
		goBack();
		setHeadTitle("预览");
		init();
	}

	private void init() {
		iv = (ImageView) findViewById(R.id.display_img);
		Bundle bundle = getIntent().getExtras();
		// The value is a drawable resource id given straight to setImageResource.
		int img = bundle.getInt("img");
		int[] imgs = bundle.getIntArray("imgs");
		iv.setImageResource(img);
		// Tapping anywhere on the image finishes the activity and returns to the previous screen.
		iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DisplayImageActivity.this.finish();
			}
		});

	}
}
