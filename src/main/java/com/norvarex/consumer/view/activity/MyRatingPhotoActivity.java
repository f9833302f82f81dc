/*
 * Lets the user pick a photo album. onCreate sets up the AlbumHelper, loads its bucket list and
 * stores a bitmap in a static field, then shows the buckets in a grid. Tapping a bucket opens
 * PhotoGridActivity for a result, passing that bucket's images and the "list" extra this screen
 * was started with. A RESULT_OK reply is forwarded to this screen's caller and the screen closes,
 * with an extra hand-off when the caller was named "MyCircle".
 */
package com.norvarex.consumer.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.norvarex.consumer.R;
import com.norvarex.consumer.model.adapter.PhotoBucketAdapter;
import com.norvarex.consumer.model.bean.ImageBucket;
import com.norvarex.consumer.model.bean.ImageItem;
import com.norvarex.consumer.model.utils.AlbumHelper;
import com.norvarex.consumer.view.base.BaseActivity;

import java.io.Serializable;
import java.util.List;

public class MyRatingPhotoActivity extends BaseActivity {
	PhotoBucketAdapter adapter;
	GridView gridView;
	AlbumHelper helper;
	List<ImageBucket> datalist;
	public static final String EXTRA_IMAGE_LIST = "imagelist";
	public final static int PHOTO_ACT = 1;
	public static android.app.Activity myRatingPhoto;// 我的评价界面
	private List<ImageItem> list;
	/**
	 * Static, so it is shared by every instance and replaced each time initDate decodes
	 * R.drawable.add_photo.
	 */
	public static Bitmap bimap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_photos);
		helper = AlbumHelper.getHelper();
		helper.init(getApplicationContext());
		// The static field holds the most recently created instance until it is destroyed.
		myRatingPhoto = this;
		// initDate must run before initView because the adapter is built from datalist.
		initDate();
		initView();
	}

	@Override
	protected void onDestroy() {
		// Cleared only while it still points at this instance, so a newer instance registered
		// meanwhile keeps its reference.
		if (myRatingPhoto == this) {
			myRatingPhoto = null;
		}
		super.onDestroy();
	}
	private void initView() {
		goBack();
		setHeadTitle("选择照片");
		gridView = (GridView) findViewById(R.id.photo_select_gridview1);
		adapter = new PhotoBucketAdapter(this, datalist);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The "list" extra is read again on each tap and passed on unchanged to the grid
				// screen.
				list = (List<ImageItem>) getIntent().getSerializableExtra("list");
				Intent intent = new Intent(MyRatingPhotoActivity.this,PhotoGridActivity.class);
				intent.putExtra(EXTRA_IMAGE_LIST, (Serializable) datalist.get(position).imageList);
				intent.putExtra("list", (Serializable) list);
				startActivityForResult(intent, PHOTO_ACT);
			}
		});

	}


	private void initDate() {
		datalist = helper.getImagesBucketList(false);
		bimap = BitmapFactory.decodeResource(getResources(),R.drawable.add_photo);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// On RESULT_OK the picker's data is handed back to this activity's caller and this screen
		// closes; other results keep it open. The post screen opened this one without asking for
		// a result: it opens again with the chosen pictures and its text.
		if (resultCode == Activity.RESULT_OK) {
			if ("MyCircle".equals(getIntent().getStringExtra("activity_name"))) {
				startActivity(new Intent(this, MyCircleFatieActivity.class).putExtra("list", data.getSerializableExtra("list"))
						.putExtra("editText", getIntent().getStringExtra("editText")));
				// Needs MyCircleFatieActivity.myCircle to be set; the earlier post screen is
				// finished after the new one has been started.
				MyCircleFatieActivity.myCircle.finish();
			}
			setResult(RESULT_OK, data);
			finish();
		}
		// The superclass sees every result, including those after which finish has been requested.
		super.onActivityResult(requestCode, resultCode, data);
	}
}
