/*
 * An Android screen for writing a post of up to 140 characters with up to five photos. Photos come
 * from the camera, saved as JPEG files under /sdcard/myImage, or from MyRatingPhotoActivity, which
 * receives the current selection and typed text as extras; this screen reads back the "list" and
 * "editText" extras. On submit, each selected image is uploaded under its own request code from 2
 * to 6. Each upload response appends a URL to alPicUrl and calls contentData. contentData sends
 * the post only once the URL count equals the number of selected images in list2. A successful
 * post response opens MyPostsActivity and finishes this screen.
 */
package com.norvarex.consumer.view.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norvarex.consumer.Controller.system.SharePrefHelper;
import com.norvarex.consumer.R;
import com.norvarex.consumer.model.bean.ImageItem;
import com.norvarex.consumer.model.utils.BitmapCache;
import com.norvarex.consumer.model.utils.BitmapCache.ImageCallback;
import com.norvarex.consumer.model.utils.JsonIParse;
import com.norvarex.consumer.model.utils.RoundSquareImageView;
import com.norvarex.consumer.network.converying.BaseRequest;
import com.norvarex.consumer.network.dataresolve.BaseJsonParseable;
import com.norvarex.consumer.network.dataresolve.IParseable;
import com.norvarex.consumer.network.dataresolve.ServerAddress;
import com.norvarex.consumer.view.base.BaseActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCircleFatieActivity extends BaseActivity implements OnClickListener {

	/**
	 * Sent as the "activity_name" extra when the album picker is opened.
	 */
	final String ACT_NAME = "MyCircle";

	private EditText etFtComment;
	private TextView tvFtWords;
	private TextView tvShops, tvDistance;
	private ImageView ivDistance;
	private ImageView ivGo;
	private RoundSquareImageView ivPhoto1, ivPhoto2, ivPhoto3, ivPhoto4, ivPhoto5;
	private ImageView ivDelete1, ivDelete2, ivDelete3, ivDelete4, ivDelete5;
	/**
	 * photo and delete are filled by initView in slot order; initData indexes them by position in
	 * list2, so slot n shows list2 entry n.
	 */
	private RoundSquareImageView photo[] = new RoundSquareImageView[5];
	private ImageView delete[] = new ImageView[5];
	private TextView tvCounts;
	private String picUrl;

	private Uri photoUri;
	private File mPhotoFile;
	private String mPhotoPath;
	final String TAG = getClass().getSimpleName();
	private BitmapCache cache;
	private AlertDialog dialog;
	private RelativeLayout camera, album;
	/**
	 * Request code for the camera intent, matched in onActivityResult.
	 */
	private final int PIC_FROM_CAMERA = 1;
	/**
	 * Public and static; onCreate sets it to the current instance.
	 */
	public static Activity myCircle;
	/**
	 * Server URLs returned by the image uploads, cleared before each submit; contentData compares
	 * its size with list2 to know when every upload has answered.
	 */
	private ArrayList<String> alPicUrl;
	private String editText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycircle_fatie_act);
		list = new ArrayList<ImageItem>();
		list2 = new ArrayList<ImageItem>();
		alPicUrl = new ArrayList<String>();
		myCircle = this;
		setHeadTitle("发帖");
		goBack();
		setHeadRightButton(R.drawable.photo_ok, new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The text must be non-empty after trimming; whitespace-only input gets the
				// empty-content toast.
				if (etFtComment.getText().toString().length() != 0 && !"".equals(etFtComment.getText().toString().trim())) {
					if (list2.size() > 0) {
						// Upload i uses request code 2 + i, so the first image answers as 2 and
						// the fifth as 6, matching the cases in reproseSgHttpClient.
						int[] request_code = { 2, 3, 4, 5, 6 };
						BaseRequest request;
						alPicUrl.clear();
						// Uploads go out back to back; URLs land in alPicUrl in the order their
						// responses arrive.
						for (int i = 0; i < list2.size(); i++) {
							try {
								File file = new File(list2.get(i).imagePath);
								String code = ctrler.sp.getString("code");
								request = new BaseRequest(true, MyCircleFatieActivity.this);
								request.add("file1", file);
								request.put("code", code);
								sendPostHttpC(ServerAddress.getAds("/seller/imageupload.html"),request,new BaseJsonParseable(),request_code[i]);
							} catch (IOException e) {
								e.printStackTrace();
								toastMessage("图片读取失败");
								return;
							}
						}
					} else {
						// With no images, contentData sees 0 == 0 and posts at once with the image
						// field set to "null".
						contentData();
					}

				} else {
					toastMessage("内容不能为空");
				}
			}
		});
		// initView must run first because initData and initEdit use the views it looks up.
		initView();
		initData();
		initEdit();

	}

	private void initData() {
		if (this.getIntent().getSerializableExtra("list") != null) {
			// A "list" extra replaces the current selection wholesale.
			list2 = (List<ImageItem>) this.getIntent().getSerializableExtra("list");
		}
		if (etFtComment.getText().toString().trim() != null) {
			// Restores text that was passed out as "editText" when the album picker was opened.
			if (this.getIntent().getStringExtra("editText") != null) {
				editText = this.getIntent().getStringExtra("editText");
				etFtComment.setText(editText);
			}
		}

		// i is declared outside the loop so that afterwards it equals the number of shown images;
		// it drives both the count label and where slot resetting begins.
		int i = 0;
		if (list2 != null && list2.size() > 0) { // 如果有选择的图片则显示出来
			for (i = 0; i < list2.size(); i++) {
				RoundSquareImageView ivPhoto = photo[i];
				delete[i].setVisibility(View.VISIBLE);
				delete[i].setOnClickListener(this);
				cache = new BitmapCache();
				String thumbPath = list2.get(i).thumbnailPath;
				String sourcePath = list2.get(i).imagePath;
				// The tag records which source path this view expects, so the callback can reject
				// a bitmap that arrives after the slot has changed.
				ivPhoto.setTag(sourcePath);
				cache.displayBmp(ivPhoto, thumbPath, sourcePath, callback);
			}
			tvCounts.setText(i + "/" + 5);
		} else {
			tvCounts.setText(i + "/" + 5);
		}
		// Clears the slots past the last image; for example, with 2 images, slots 2 to 4 get the
		// add icon, a null tag and a hidden delete button.
		for (int j = i; j < photo.length; j++) {
			photo[j].setTag(null);
			photo[j].setImageResource(R.drawable.add_photo);
			delete[j].setVisibility(View.GONE);
		}
	}

	private void initView() {

		etFtComment = (EditText) this.findViewById(R.id.et_fatie_comment);
		if (getIntent().getExtras() != null) {
			Bundle data = getIntent().getExtras();
			// An optional "text" extra prefills the editor.
			if (data.getString("text") != null) {
				String text = data.getString("text");
				if (text != null && !text.equals("")) {
					etFtComment.setText(text);
				}
			}
		}
		tvFtWords = (TextView) this.findViewById(R.id.tv_words_number);
		tvFtWords.setText("还可以输入" + mNums + "字");

		ivPhoto1 = (RoundSquareImageView) this.findViewById(R.id.iv_photo1);
		ivPhoto2 = (RoundSquareImageView) this.findViewById(R.id.iv_photo2);
		ivPhoto3 = (RoundSquareImageView) this.findViewById(R.id.iv_photo3);
		ivPhoto4 = (RoundSquareImageView) this.findViewById(R.id.iv_photo4);
		ivPhoto5 = (RoundSquareImageView) this.findViewById(R.id.iv_photo5);

		ivPhoto1.setScaleType(ScaleType.CENTER_CROP);
		ivPhoto2.setScaleType(ScaleType.CENTER_CROP);
		ivPhoto3.setScaleType(ScaleType.CENTER_CROP);
		ivPhoto4.setScaleType(ScaleType.CENTER_CROP);
		ivPhoto5.setScaleType(ScaleType.CENTER_CROP);
		ivPhoto1.setOnClickListener(this);
		ivPhoto2.setOnClickListener(this);
		ivPhoto3.setOnClickListener(this);
		ivPhoto4.setOnClickListener(this);
		ivPhoto5.setOnClickListener(this);
		photo[0] = ivPhoto1;
		photo[1] = ivPhoto2;
		photo[2] = ivPhoto3;
		photo[3] = ivPhoto4;
		photo[4] = ivPhoto5;

		ivDelete1 = (ImageView) this.findViewById(R.id.iv_delete1);
		ivDelete2 = (ImageView) this.findViewById(R.id.iv_delete2);
		ivDelete3 = (ImageView) this.findViewById(R.id.iv_delete3);
		ivDelete4 = (ImageView) this.findViewById(R.id.iv_delete4);
		ivDelete5 = (ImageView) this.findViewById(R.id.iv_delete5);
		delete[0] = ivDelete1;
		delete[1] = ivDelete2;
		delete[2] = ivDelete3;
		delete[3] = ivDelete4;
		delete[4] = ivDelete5;
		tvCounts = (TextView) this.findViewById(R.id.tv_photo_counts);
	}

	private List<ImageItem> list;
	private List<ImageItem> list2;

	/**
	 * Maximum character count, used for the remaining-characters label and the limit enforced in
	 * afterTextChanged.
	 */
	private int mNums = 140;

	private void initEdit() {
		etFtComment.addTextChangedListener(new TextWatcher() {
			private CharSequence mTemp;
			private int mSelectionStart;
			private int mSelectionEnd;

			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				mTemp = s;
			}

			public void afterTextChanged(Editable s) {
				// The remaining count is 140 minus the current length, e.g. 12 typed characters
				// give 128.
				int number = mNums - s.length();
				tvFtWords.setText("还可以输入" + number + "字");
				mSelectionStart = etFtComment.getSelectionStart();
				mSelectionEnd = etFtComment.getSelectionEnd();
				Log.i("dsa", mSelectionStart + " " + mSelectionEnd);
				// When the text is over the limit, the code deletes from one before the selection
				// start through the selection end. With a collapsed cursor at 141 this is
				// delete(140, 141), which drops the character just typed. The text is then set
				// again, with the cursor clamped to the new length.
				if (mTemp.length() > mNums) {
					s.delete(mSelectionStart - 1, mSelectionEnd);
					int tempSelection = mSelectionEnd;
					etFtComment.setText(s);
					etFtComment.setSelection(Math.min(tempSelection, etFtComment.length()));
				}
			}

		});

	}

	/**
	 * Handles the dialog buttons, the slot taps and the delete buttons; every path ends by
	 * refreshing the count label from list2.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ia_photo_update_imageview:
			dialog.dismiss();
			break;
		case R.id.ia_photo_camera:
			// Launches the camera, then closes the chooser dialog.
			doHandlerPhoto(1);
			dialog.dismiss();
			break;
		case R.id.ia_photo_album:
			//获取选择图片列表，传递过去
			if (list2 == null || list2.size() == 0) {

			} else {
				// When nothing is selected, the empty list created in onCreate is sent instead.
				list = list2;
			}
			Intent intent = new Intent(this, MyRatingPhotoActivity.class);
			intent.putExtra("list", (Serializable) list);
			intent.putExtra("activity_name", ACT_NAME);
			intent.putExtra("editText", etFtComment.getText().toString().trim());
			startActivity(intent);
			break;
		// 图片1
		case R.id.iv_photo1:
			// Any slot opens the chooser only while fewer than five images are selected.
			if (list2.size() < 5) {
				showDialoog(ivPhoto1);
			} else {
				showToastMsg("已经选择了五张照片，请删除不需要的照片后继续添加");
			}
			break;
		case R.id.iv_delete1:
			ivPhoto1.setImageResource(R.drawable.add_photo);
			// Slot 1 always holds list index 0.
			list2.remove(0);
			ivDelete1.setVisibility(View.GONE);
			break;
		// 图片2
		case R.id.iv_photo2:
			if (list2.size() < 5) {
				showDialoog(ivPhoto2);
			} else {
				showToastMsg("已经选择了五张照片，请删除不需要的照片后继续添加");
			}
			break;
		case R.id.iv_delete2:
			ivPhoto2.setImageResource(R.drawable.add_photo);
			// Slot 2's list index depends on whether slot 1 was already cleared; with slot 1
			// empty, slot 2's image has shifted to index 0.
			if (ivDelete1.getVisibility() == View.GONE) {
				list2.remove(0);
			} else {
				list2.remove(1);
			}
			ivDelete2.setVisibility(View.GONE);
			break;
		// 图片3
		case R.id.iv_photo3:
			if (list2.size() < 5) {
				showDialoog(ivPhoto3);
			} else {
				showToastMsg("已经选择了五张照片，请删除不需要的照片后继续添加");
			}
			break;
		case R.id.iv_delete3:
			ivPhoto3.setImageResource(R.drawable.add_photo);
			// Slot 3's index equals how many of slots 1 and 2 still show a delete button: both
			// hidden gives 0, one hidden gives 1, neither gives 2.
			if (ivDelete1.getVisibility() == View.GONE && ivDelete2.getVisibility() == View.GONE) {
				list2.remove(0);
			} else if ((ivDelete1.getVisibility() == View.GONE && ivDelete2.getVisibility() != View.GONE) || (ivDelete1.getVisibility() != View.GONE && ivDelete2.getVisibility() == View.GONE)) {
				list2.remove(1);
			} else {
				list2.remove(2);
			}
			ivDelete3.setVisibility(View.GONE);
			break;
		// 图片4
		case R.id.iv_photo4:
			if (list2.size() < 5) {
				showDialoog(ivPhoto4);
			} else {
				showToastMsg("已经选择了五张照片，请删除不需要的照片后继续添加");
			}
			break;
		case R.id.iv_delete4:
			ivPhoto4.setImageResource(R.drawable.add_photo);
			// Slot 4 is counted from the end: if slot 5 is empty it is the last entry, otherwise
			// the second to last, e.g. size 5 with slot 5 present removes index 3.
			if (ivDelete5.getVisibility() == View.GONE) {
				list2.remove(list2.size() - 1);
			} else {
				list2.remove(list2.size() - 2);
			}
			ivDelete4.setVisibility(View.GONE);
			break;
		// 图片5
		case R.id.iv_photo5:
			if (list2.size() < 5) {
				showDialoog(ivPhoto5);
			} else {
				showToastMsg("已经选择了五张照片，请删除不需要的照片后继续添加");
			}
			break;
		case R.id.iv_delete5:
			ivPhoto5.setImageResource(R.drawable.add_photo);
			// Slot 5 is always the last entry.
			list2.remove(list2.size() - 1);
			ivDelete5.setVisibility(View.GONE);
			break;
		default:
			break;
		}
		tvCounts.setText(list2.size() + "/" + 5);
	}

	/**
	 * Receives bitmaps from BitmapCache.displayBmp; null results and bitmaps whose params[0] path
	 * no longer equals the view's tag are dropped and logged.
	 */
	ImageCallback callback = new ImageCallback() {
		@Override
		public void imageLoad(ImageView imageView, Bitmap bmp, Object... params) {

			if (imageView == null || bmp == null) {
				Log.e(TAG, "callback, bmp null");
				return;
			}

			String path = (String) params[0];
			if (path == null || !path.equals((String) imageView.getTag())) {
				Log.e(TAG, "callback, bmp not match");
				return;
			}
			imageView.setImageBitmap(bmp);
		}
	};

	/**
	 * A new dialog is built on each tap and kept in the dialog field so onClick can dismiss it;
	 * its cancel, camera and album views are routed to this activity's onClick.
	 */
	private void showDialoog(RoundSquareImageView ivPhoto) {
		final RoundSquareImageView ivPhotoTemp = ivPhoto;
		dialog = new AlertDialog.Builder(this).create();
		View dview = View.inflate(this, R.layout.mycircle_photo, null);

		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		// The custom layout is set after show().
		dialog.setContentView(dview);
		// 对话框中的控件
		ImageView cancel = (ImageView) dview.findViewById(R.id.ia_photo_update_imageview);
		camera = (RelativeLayout) dview.findViewById(R.id.ia_photo_camera);
		album = (RelativeLayout) dview.findViewById(R.id.ia_photo_album);

		cancel.setOnClickListener(this);
		camera.setOnClickListener(this);
		camera.setTag(ivPhotoTemp);
		album.setOnClickListener(this);
		album.setTag(ivPhotoTemp);
	}

	// 拍照
	private void doHandlerPhoto(int type) {
		try {
			// Launch camera to take photo
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			startActivityForResult(intent, PIC_FROM_CAMERA);

		} catch (Exception e) {
			e.printStackTrace();
			Log.i("HandlerPicError", "处理图片出现错误");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled or failed results are ignored.
		if (resultCode == RESULT_OK) { //是否选择，没选择就不会继续

			switch (requestCode) {
			case PIC_FROM_CAMERA:
				String status = Environment.getExternalStorageState();
				// Without mounted external storage the photo is discarded.
				if (status.equals(Environment.MEDIA_MOUNTED)) {// 判断是否有SD卡
				} else {
					Log.i("TestFile", "SD card is not avaiable/writeable right now.");
					return;
				}
				DateFormat df = new DateFormat();
				// The name comes from the pattern yyyyMMdd_hhmmss plus ".jpg"; hh is a 12-hour
				// field. The toast shows this name to the user.
				String name = df.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
				Toast.makeText(this, name, Toast.LENGTH_LONG).show();
				// The "data" extra is the camera's bitmap; it is written as JPEG at quality 100.
				Bitmap bitmap = (Bitmap) data.getExtras().get("data"); //获取相机返回的数据，并转换为Bitmap图片格式，这是缩略图
				FileOutputStream b = null;
				File file = new File("/sdcard/myImage/");
				file.mkdirs();// 创建文件夹
				String fileName = "/sdcard/myImage/" + name;

				try {
					b = new FileOutputStream(fileName);
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, b);// 把数据写入文件
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					toastMessage("图片保存失败");
					return;
				} finally {
					try {
						if (b != null) {
							b.flush();
							b.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				// The saved file joins the selection, then initData redraws every slot and the
				// count.
				list2.add(new ImageItem(null, null, fileName, true));
				initData();

				break;
			default:
				break;
			}
		}
	}

	/**
	 * 发帖
	 */

	@Override
	public void reproseSgHttpClient(IParseable data, int requestCode) {
		super.reproseSgHttpClient(data, requestCode);
		BaseJsonParseable datas = (BaseJsonParseable) data;
		// Responses without a success status are ignored.
		if (datas.isStatus) {
			switch (requestCode) {
			// Request code 1 is the post itself: success toasts, opens MyPostsActivity and
			// finishes this screen.
			case 1:
				JSONObject json = JsonIParse.getJson(datas.contextInfo, "data");
				try {
					String tid = json.getString("tid");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				toastMessage("发表成功");
				Intent intent = new Intent(this, MyPostsActivity.class);
				startActivity(intent);
				finish();
				break;
			// Codes 2 to 6 are image uploads; each stores the returned picurl and asks contentData
			// whether all uploads are done.
			case 2:
				JSONObject picUrlObject = JsonIParse.getJson(datas.contextInfo, "data");
				try {
					alPicUrl.add(picUrlObject.getString("picurl"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				contentData();
				break;
			case 3:
				JSONObject picUrlObject1 = JsonIParse.getJson(datas.contextInfo, "data");
				try {
					alPicUrl.add(picUrlObject1.getString("picurl"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				contentData();
				break;
			case 4:
				JSONObject picUrlObject2 = JsonIParse.getJson(datas.contextInfo, "data");
				try {
					alPicUrl.add(picUrlObject2.getString("picurl"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				contentData();
				break;
			case 5:
				JSONObject picUrlObject3 = JsonIParse.getJson(datas.contextInfo, "data");
				try {
					alPicUrl.add(picUrlObject3.getString("picurl"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				contentData();
				break;
			case 6:
				JSONObject picUrlObject4 = JsonIParse.getJson(datas.contextInfo, "data");
				try {
					alPicUrl.add(picUrlObject4.getString("picurl"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				contentData();
				break;

			default:
				break;
			}
		}
	}


	/**
	 * Runs after each upload response and does nothing until every selected image has a URL. The
	 * image field is a JSON array string with one picurl object per URL, in alPicUrl order. For
	 * example, URLs a and b give [{"picurl":"a"},{"picurl":"b"}]. The post goes out with request
	 * code 1.
	 */
	private void contentData() {
		if (list2.size() == alPicUrl.size()) {
			String code = ctrler.sp.getString("code");
			String content = etFtComment.getText().toString().trim();
			BaseRequest request = new BaseRequest(true, this);
			request.put("code", code);
			request.put("content", content);
			StringBuffer buffer = new StringBuffer();
			if (alPicUrl.size() == 0) {
				request.put("image", "null");
			} else if (alPicUrl.size() == 1) {
				request.put("image", "[{\"picurl\":\"" + alPicUrl.get(0) + "\"}]");
			} else if (alPicUrl.size() == 2) {
				request.put("image", buffer.append("[{\"picurl\":").append("\"").append(alPicUrl.get(0)).append("\"}").append(",").append("{\"picurl\":").append("\"").append(alPicUrl.get(1)).append("\"}]").toString());
			} else if (alPicUrl.size() == 3) {
				request.put("image", buffer.append("[{\"picurl\":").append("\"").append(alPicUrl.get(0)).append("\"}").append(",").append("{\"picurl\":").append("\"").append(alPicUrl.get(1)).append("\"},").append("{\"picurl\":").append("\"").append(alPicUrl.get(2)).append("\"}]").toString());
			} else if (alPicUrl.size() == 4) {
				request.put("image", buffer.append("[{\"picurl\":").append("\"").append(alPicUrl.get(0)).append("\"}").append(",").append("{\"picurl\":").append("\"").append(alPicUrl.get(1)).append("\"},").append("{\"picurl\":").append("\"").append(alPicUrl.get(2)).append("\"},").append("{\"picurl\":").append("\"").append(alPicUrl.get(3)).append("\"}]").toString());
			} else if (alPicUrl.size() == 5) {
				request.put("image", buffer.append("[{\"picurl\":").append("\"").append(alPicUrl.get(0)).append("\"}").append(",").append("{\"picurl\":").append("\"").append(alPicUrl.get(1)).append("\"},").append("{\"picurl\":").append("\"").append(alPicUrl.get(2)).append("\"},").append("{\"picurl\":").append("\"").append(alPicUrl.get(3)).append("\"},").append("{\"picurl\":").append("\"").append(alPicUrl.get(4)).append("\"}]").toString());
			}
			sendPostHttpC(ServerAddress.getAds("/seller/postings.html"), request, new BaseJsonParseable(), 1);
		}
	}

	/**
	 * Short toast used for validation and result messages.
	 */
	private void toastMessage(String messAge) {
		Toast.makeText(this, messAge, Toast.LENGTH_SHORT).show();
	}

}
