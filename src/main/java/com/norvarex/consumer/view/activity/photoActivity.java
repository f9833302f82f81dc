/*
 * Shows a swipeable, full-screen gallery of image URLs passed in through the intent, starting at a
 * given index. One ImageView is built for each URL, filled through Universal Image Loader or with
 * a placeholder, depending on the "off_image" preference. The views are handed to a pager adapter.
 * When "whitch_activity" is present, a header titled with the position is shown and the counter
 * text is hidden; otherwise the header is hidden. Tapping any image closes the screen.
 */
package com.norvarex.consumer.view.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvarex.consumer.R;
import com.norvarex.consumer.view.base.BaseActivity;

import java.util.ArrayList;

public class photoActivity extends BaseActivity {

	private ViewPager vpGuid;
	private ArrayList<ImageView> imageViews;
	private TextView tvNum;
	private int photoId;
	private ArrayList<String> alUrl;
	private int offImage;
	private String whitch_activity;
	private RelativeLayout photo_header;
	private MyPagerAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setIsRightS(false);
		setContentView(R.layout.photo_viewpage_act);
		// 0 means images are loaded from their URLs; any other value shows only the placeholder
		// drawable.
		offImage = ctrler.sp.getInt("off_image");
		alUrl = this.getIntent().getStringArrayListExtra("alUrl");
		// The start index arrives as a string. Integer.parseInt throws NumberFormatException if
		// the extra is missing or not numeric.
		photoId = Integer.parseInt(this.getIntent().getStringExtra("photoId"));
		whitch_activity = this.getIntent().getStringExtra("whitch_activity");
		tvNum = (TextView) findViewById(R.id.tv_number);
		photo_header = (RelativeLayout) findViewById(R.id.photo_header);
		if (null != whitch_activity  ) {
			tvNum.setVisibility(View.GONE);
			// photoId is zero-based, so index 2 of 5 URLs gives the title "商家相册3/5".
			setHeadTitle("商家相册"+(photoId+1)+"/"+alUrl.size());
			goBack();
		} else {
			photo_header.setVisibility(View.GONE);
		}
		initView();
	}

	private void initView() {
		vpGuid = (ViewPager) findViewById(R.id.vp_guid);
		tvNum.setText((photoId + 1) + "/" + alUrl.size());
		imageViews = new ArrayList<ImageView>();
		// Every image view is created up front, so memory grows with the number of URLs instead of
		// the pages on screen.
		for (int i = 0; i < alUrl.size(); i++) {
			ImageView iv = new ImageView(this);
			if (offImage == 0) {
				DisplayImageOptions options = new DisplayImageOptions.Builder()
						.showImageOnLoading(R.drawable.icon_193) // 设置图片下载期间显示的图片
						.showImageOnFail(R.drawable.icon_193) // 设置图片加载或解码过程中发生错误显示的图片
						.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
						.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
						.bitmapConfig(Bitmap.Config.RGB_565).build();
				ImageLoader.getInstance().displayImage(alUrl.get(i), iv,
						options);
			} else {
				iv.setImageResource(R.drawable.icon_193);
			}

			imageViews.add(iv);
		}

		adapter = new MyPagerAdapter(imageViews);
		vpGuid.setAdapter(adapter);
		// Opens on the requested photo; the counter text was already set for this index.
		vpGuid.setCurrentItem(photoId);
		vpGuid.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// The header is visible only when the caller passed whitch_activity, so only that
				// mode gets the title update.
				if (photo_header.getVisibility() == View.VISIBLE) {
					setHeadTitle("商家相册"+(position+1)+"/"+alUrl.size());
				}
				tvNum.setText((position + 1) + "/" + alUrl.size());
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	/**
	 * Pages are the prebuilt ImageViews themselves. Each view is also its page key, which is why
	 * isViewFromObject compares by identity.
	 */
	class MyPagerAdapter extends PagerAdapter {

		private ArrayList<ImageView> list;

		public MyPagerAdapter(ArrayList<ImageView> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {

			container.addView(list.get(position));
			// Adding a tap listener on every instantiation just replaces the previous one; the
			// view remains the same object.
			list.get(position).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});

			return list.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) 
		{
			// The view is removed from the pager but kept in the list, so it can be added again
			// when the user swipes back.
			container.removeView(list.get(position));
		}

	}
}
