/*
 * Lets the user pick photos from a grid and returns them to the caller. The intent supplies the
 * already chosen list and the candidate images. PhotoGridAdapter shares both lists and the
 * handler: it sends message 0 to show the five-photo limit toast and reports the selection count
 * through a callback that updates the title. The confirm button appends each selected candidate to
 * the chosen list and returns that list as the RESULT_OK extra "list".
 */
package com.norvarex.consumer.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.norvarex.consumer.R;
import com.norvarex.consumer.model.adapter.PhotoGridAdapter;
import com.norvarex.consumer.model.bean.ImageItem;
import com.norvarex.consumer.model.utils.AlbumHelper;
import com.norvarex.consumer.view.base.BaseActivity;

import java.io.Serializable;
import java.util.List;

public class PhotoGridActivity extends BaseActivity {

	private GridView gridView;
	private PhotoGridAdapter adapter;

	private AlbumHelper helper;
	private List<ImageItem> list;
	/**
	 * Static reference to the live instance, set in onCreate and cleared in onDestroy only if it
	 * still points to this instance, so a newer instance's reference is not wiped.
	 */
	public static Activity photoGrid;
	public static final String EXTRA_IMAGE_LIST = "imagelist";
	private List<ImageItem> dataList;

	/**
	 * Message 0 is sent by the adapter when the selection limit is reached.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Toast.makeText(PhotoGridActivity.this, "最多选择5张照片", 400).show();
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_photo_grid);
		photoGrid = this;
		list = (List<ImageItem>) getIntent().getSerializableExtra("list");
		helper = AlbumHelper.getHelper();
		helper.init(getApplicationContext());
		dataList = (List<ImageItem>) getIntent().getSerializableExtra(
				EXTRA_IMAGE_LIST);
		initView();
	}

	private void initView() {
		goBack();
		setHeadTitle("选择照片");

		// 右键监听
		setHeadRightButton(R.drawable.my_acc_determine, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Selected candidates are appended after the photos already passed in, so earlier
				// choices stay at the front.
				for (int i = 0; i < dataList.size(); i++) {
					if (dataList.get(i).isSelected == true) {
						list.add(dataList.get(i));
					}
				}
				if (list.size() > 0 && list != null) {
					Intent intent = new Intent();
					intent.putExtra("list", (Serializable) list);
					setResult(Activity.RESULT_OK, intent);
					finish();
				} else {
					showToastMsg("请选择照片");
				}
			}
		});
		gridView = (GridView) findViewById(R.id.photo_select_gridview2);

		gridView.setSelector(new ColorDrawable(0));
		adapter = new PhotoGridAdapter(PhotoGridActivity.this, dataList,
				mHandler, list);
		gridView.setAdapter(adapter);
		adapter.setTextCallback(new PhotoGridAdapter.TextCallback() {
			public void onListen(int count) {
				// The title shows the count reported by the adapter out of 5; for example, 3
				// selected gives 3/5.
				setHeadTitle("已选中" + count + "/5");
			}
		});

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The click changes no selection here; it only redraws the grid.
				adapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	protected void onDestroy() {
		if (photoGrid == this) {
			photoGrid = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back requests finish() and still passes the key event on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

}
