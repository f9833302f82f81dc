/*
 * Shows one rating that arrives as a serialized SellerRatingBean extra. Name, time and text go
 * into text views, and up to three of its pictures go into the three square image views. The
 * "off_image" preference, read in onCreate, decides in setImage whether pictures are loaded from
 * their URLs or the views are only made visible. Both paths gather every picture URL into one
 * list. Tapping any of the three views opens photoActivity with that full list and the view's own
 * index as a string.
 */
package com.norvarex.consumer.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvarex.consumer.R;
import com.norvarex.consumer.model.bean.Pics;
import com.norvarex.consumer.model.bean.SellerRatingBean;
import com.norvarex.consumer.model.utils.RoundSquareImageView;
import com.norvarex.consumer.view.base.BaseActivity;

import java.util.ArrayList;

/**
 * @function:商家评价详情->用户信息
 */
public class MyRatingItemActivity extends BaseActivity {

	private TextView tvName,tvTime,tvContent,tvPhotoNumber;
	private RoundSquareImageView ivPhoto1, ivPhoto2, ivPhoto3;
	/**
	 * Read from the intent extra "sellerRatingBean"; initData and setImage use it without a null
	 * check, so the extra must be present.
	 */
	private SellerRatingBean sellerRatingBean;
	private ArrayList<Pics> alPicUrl;
	private RelativeLayout icHead;
	/**
	 * Zero makes setImage load each shown picture from its URL; any other value only makes the
	 * views visible.
	 */
	private int offImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.seller_rating_items);
		setHeadTitle("我的评价");
		goBack();
		sellerRatingBean = (SellerRatingBean) getIntent().getSerializableExtra("sellerRatingBean");
		offImage = ctrler.sp.getInt("off_image");
		initView();
		initData();
	}

	private void initView() {
		tvName = (TextView) findViewById(R.id.tv_username);
		tvTime = (TextView) findViewById(R.id.tv_time);
		tvContent = (TextView) findViewById(R.id.tv_content);
		ivPhoto1 = (RoundSquareImageView) findViewById(R.id.iv_photo1);
		ivPhoto2 = (RoundSquareImageView) findViewById(R.id.iv_photo2);
		ivPhoto3 = (RoundSquareImageView) findViewById(R.id.iv_photo3);
		icHead = (RelativeLayout) findViewById(R.id.ic_head);
		icHead.setVisibility(View.VISIBLE);
		tvPhotoNumber = (TextView) findViewById(R.id.tv_photo_number);
	}
	
	private void initData() {
		tvTime.setText(sellerRatingBean.getsData());
		tvContent.setText(sellerRatingBean.getContent());
		tvName.setText(sellerRatingBean.getnName());
		// Each copied entry uses the picture's picurl for both of its URL slots.
		alPicUrl = new ArrayList<Pics>();
		int count = sellerRatingBean.getPics().size();
		for (int i = 0; i < count; i++) {
			Pics pics = new Pics(null,sellerRatingBean.getPics().get(i).getPicurl(),sellerRatingBean.getPics().get(i).getPicurl());
			alPicUrl.add(pics);
		}
		RoundSquareImageView photoAll[] = { ivPhoto1, ivPhoto2, ivPhoto3 };
		setImage(alPicUrl, photoAll);
	}
	private void setImage(final ArrayList<Pics> alPicUrl,RoundSquareImageView[] photoAll) {
		ArrayList<Pics> pics = sellerRatingBean.getPics();
		final ArrayList<String> alUrl = new ArrayList<String>();
		// Sized to the picture count, so index i in both loops below always stays in range.
		String[] imageUrl = new String[pics.size()];
		// The count label appears only for three or more pictures; with five, the label shows 5
		// while three views are filled.
		if (pics.size() >= 3) {
			tvPhotoNumber.setVisibility(View.VISIBLE);
			tvPhotoNumber.setText("共" + pics.size() + "张");
		}
		// Any picture hides the second and third views first, and the loops then show only views
		// that have a picture: two pictures leave the third view invisible. With none, no
		// visibility changes.
		if (pics.size() > 0) {
			photoAll[1].setVisibility(View.INVISIBLE);
			photoAll[2].setVisibility(View.INVISIBLE);
		}
		if (offImage == 0) {
			int count = pics.size();
			for (int i = 0; i < count; i++) {
				imageUrl[i] = pics.get(i).getPicurl();
				// Only the first three pictures get a view; later ones are still added to alUrl so
				// the viewer can reach them.
				if (i < 3) {
					ImageViewLoader(imageUrl[i], photoAll[i], R.drawable.icon_172);
					photoAll[i].setScaleType(ImageView.ScaleType.CENTER_CROP);
					photoAll[i].setVisibility(View.VISIBLE);
				}
				alUrl.add(imageUrl[i]);
			}
		} else {
			int count = pics.size();
			for (int i = 0; i < count; i++) {
				imageUrl[i] = pics.get(i).getPicurl();
				if (i < 3) {
					photoAll[i].setVisibility(View.VISIBLE);
				}
				alUrl.add(imageUrl[i]);
			}
		}
		ivPhoto1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The index goes as a string, "0" here and "1" and "2" in the next listeners;
				// alUrl holds every picture, even past the third.
				Intent intent = new Intent(MyRatingItemActivity.this,photoActivity.class);
				intent.putStringArrayListExtra("alUrl", alUrl);
				intent.putExtra("photoId", "0");
				startActivity(intent);
			}
		});
		ivPhoto2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyRatingItemActivity.this,photoActivity.class);
				intent.putStringArrayListExtra("alUrl", alUrl);
				intent.putExtra("photoId", "1");
				startActivity(intent);
			}
		});
		ivPhoto3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyRatingItemActivity.this,photoActivity.class);
				intent.putStringArrayListExtra("alUrl", alUrl);
				intent.putExtra("photoId", "2");
				startActivity(intent);
			}
		});
	}
}
