/*
 * Lets the user rate a seller for one order with a comment, a per-capita amount and up to five
 * photos, then submits it all to the server. The selected photos live in list2, and initData
 * redraws the five photo and delete slots from it after every change, whether from the album
 * screen, the camera or a delete tap. On send, each photo not yet under imagePath is shrunk by
 * initFile, then each is posted separately with action codes 2 to 6. reproseSgHttpClient collects
 * each returned picurl into alPicUrl and calls contentData. contentData sends the rating (action
 * 1) only once alPicUrl holds as many URLs as list2 holds photos; a success reply shows a dialog
 * and, after two seconds, wRunnable opens MyRatingActivity and finishes.
 */
package com.norvarex.consumer.view.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvarex.consumer.Controller.system.SharePrefHelper;
import com.norvarex.consumer.R;
import com.norvarex.consumer.model.bean.ImageItem;
import com.norvarex.consumer.model.utils.BimpPhoto;
import com.norvarex.consumer.model.utils.BitmapCache;
import com.norvarex.consumer.model.utils.JsonIParse;
import com.norvarex.consumer.model.utils.MD5;
import com.norvarex.consumer.network.converying.BaseRequest;
import com.norvarex.consumer.network.dataresolve.BaseJsonParseable;
import com.norvarex.consumer.network.dataresolve.IParseable;
import com.norvarex.consumer.network.dataresolve.ServerAddress;
import com.norvarex.consumer.view.base.BaseActivity;
import com.norvarex.consumer.view.widget.DialogUtil;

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

public class MyRatingWriteActivity extends BaseActivity implements View.OnClickListener{
	final String TAG = getClass().getSimpleName();
	
	/**
	 * Handed to the album screen as its starting selection; the album case in onClick sets it to
	 * the same object as list2.
	 */
	private List<ImageItem> list;
	/**
	 * Current photo selection; index i of this list is drawn in slot i of photo and delete.
	 */
	private List<ImageItem> list2;
	private Button btSend;
	private EditText etComment,etAverage;
	/**
	 * Maximum length of etComment, enforced in initEdit.
	 */
	private int mNum = 200;
	/**
	 * Maximum length of etAverage, enforced in initAverage.
	 */
	private int averageLeng = 8;
	private ImageView ivPhoto1,ivPhoto2,ivPhoto3,ivPhoto4,ivPhoto5;
	private ImageView ivDelete1,ivDelete2,ivDelete3,ivDelete4,ivDelete5;
	private ImageView ivWeixin,ivXinlang,ivRenren;
	
	private AlertDialog dialog;
	private RelativeLayout camera;
	private RelativeLayout album;
	/**
	 * Request codes for startActivityForResult; onActivityResult switches on the literals 0 and 1,
	 * which match these two.
	 */
	private final int PIC_FROM_IMAGE = 0;
	private final int PIC_FROM_CAMERA = 1;
	public static final int PIC_LIST = 2;
	/**
	 * Folder the camera app writes full-size shots into.
	 */
	private String photoPath = Environment.getExternalStorageDirectory().getPath()+"/demo/";
	/**
	 * Folder for shrunk copies; a thumbnailPath starting with this prefix marks a photo as ready
	 * to upload.
	 */
	private String imagePath = Environment.getExternalStorageDirectory().getPath()+"/demo/image/";
	/**
	 * File name shared by doHandlerPhoto and the camera case of onActivityResult; initFile also
	 * overwrites it.
	 */
	private String name;
	/**
	 * photo and delete hold the same views as ivPhoto1..5 and ivDelete1..5, so initData can work
	 * by index while onClick works by id.
	 */
	private ImageView[] photo = new ImageView[5];
	private ImageView[] delete = new ImageView[5];
	/**
	 * Picture URLs returned by the upload replies, in the order the replies arrive rather than
	 * slot order.
	 */
	private ArrayList<String> alPicUrl;
	private String sId,sellerName,orderId;

	/**
	 * Assigned this instance in onCreate.
	 */
	public static Activity myRating;
	
	private BitmapCache cache;
	Handler mHandler = new Handler();
	private DialogUtil dialogUtil;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setIsRightS(false);
		// The launching intent must carry extras; bd_name becomes the header title.
		Bundle b = getIntent().getExtras();
		sId = b.getString("seller_id");
		sellerName = b.getString("bd_name");
		orderId = b.getString("orderId");
		setContentView(R.layout.myrating_write_act);
		setHeadTitle(sellerName);
		goBack();
		dialogUtil = new DialogUtil();
		list = new ArrayList<ImageItem>();
		list2 = new ArrayList<ImageItem>();
		alPicUrl = new ArrayList<String>();
		
		// Creates photoPath before any camera shot is written there; the result is ignored.
		isFolderExists(photoPath);
		myRating = this;
		// initView must run first, because initData, initEdit and initAverage use the views and
		// arrays it fills.
		initView();
		initData();
		initEdit();
		initAverage();

	}
	
	/**
	 * Shows each filled slot with its image and delete button, shows the add_photo icon in the
	 * first free slot, and hides the slots after it. Example: with two photos, slots 0 and 1 show
	 * images, slot 2 shows the add icon, and slots 3 and 4 are hidden. With five photos there is
	 * no add slot.
	 */
	private void initData() {
		if(list2!=null){
			for(int i = 0;i<list2.size();i++) {
				ImageView imageView = photo[i];
				imageView.setVisibility(View.VISIBLE);
				delete[i].setVisibility(View.VISIBLE);
				delete[i].setOnClickListener(this);
				cache = new BitmapCache();
				String thumbnailPath = list2.get(i).thumbnailPath;
				String imagePath = list2.get(i).imagePath;
				// The tag lets callback ignore a bitmap that arrives after this view has been
				// given a different image.
				imageView.setTag(imagePath);
				cache.displayBmp(imageView,thumbnailPath,imagePath,callback);
			}
			if(list2.size()<5){
				photo[list2.size()].setVisibility(View.VISIBLE);
				delete[list2.size()].setVisibility(View.GONE);
				photo[list2.size()].setImageResource(R.drawable.add_photo);
				for(int i=list2.size()+1;i<5;i++){
					delete[i].setVisibility(View.GONE);
					photo[i].setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Caps etComment at mNum characters by deleting the character just before the cursor whenever
	 * the text grows past the limit.
	 */
	private void initEdit() {
		etComment.addTextChangedListener(new TextWatcher() {
			private int mSelectionStart;  
		    private int mSelectionEnd;  
			private CharSequence mTemp;
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				mTemp = s;
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				int number = mNum - s.length();
				// ...记录光标的位置  
		           mSelectionStart = etComment.getSelectionStart();  
		           mSelectionEnd = etComment.getSelectionEnd();  
		           // Past mNum (200) characters, the character just before the cursor is removed.
		           // setText moves the cursor, so it is put back where that character was.
		           if (mTemp.length() > mNum) {  
		               int tempSelection = mSelectionStart - 1;  
		               s.delete(mSelectionStart - 1, mSelectionEnd);  
		               etComment.setText(s);  
		               etComment.setSelection(tempSelection);  
		           }  
			}
		});
	}
	
	/**
	 * Same cap for etAverage at averageLeng (8) characters, but here mTemp is captured in
	 * onTextChanged. Example: typing a ninth digit at the end deletes it and puts the cursor back
	 * at 8.
	 */
	private void initAverage() {
		etAverage.addTextChangedListener(new TextWatcher() {
			
			private int mSelectionStart;  
		    private int mSelectionEnd;  
			private CharSequence mTemp;
			
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				mTemp=s;
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// ...记录光标的位置  
		           mSelectionStart = etAverage.getSelectionStart();  
		           mSelectionEnd = etAverage.getSelectionEnd();  
		           if (mTemp.length() > averageLeng) {  
		               int tempSelection = mSelectionStart - 1;  
		               // With a selection (start different from end), the span from one before
		               // start up to end is removed.
		               s.delete(mSelectionStart - 1, mSelectionEnd);  
		               etAverage.setText(s);  
		               etAverage.setSelection(tempSelection);  
		           }  
			}
		});
	}

	private void initView() {
		btSend = (Button) findViewById(R.id.btn_send);
		etComment = (EditText) findViewById(R.id.et_comment);
		etAverage = (EditText) findViewById(R.id.et_average);


		ivPhoto1 =(ImageView) findViewById(R.id.iv_photo1);
		ivPhoto2 = (ImageView)findViewById(R.id.iv_photo2);
		ivPhoto3 = (ImageView)findViewById(R.id.iv_photo3);
		ivPhoto4 = (ImageView)findViewById(R.id.iv_photo4);
		ivPhoto5 = (ImageView)findViewById(R.id.iv_photo5);
		
		
		ivPhoto1.setScaleType(ImageView.ScaleType.CENTER_CROP);
		ivPhoto2.setScaleType(ImageView.ScaleType.CENTER_CROP);
		ivPhoto3.setScaleType(ImageView.ScaleType.CENTER_CROP);
		ivPhoto4.setScaleType(ImageView.ScaleType.CENTER_CROP);
		ivPhoto5.setScaleType(ImageView.ScaleType.CENTER_CROP);
				
		ivPhoto1.setOnClickListener(this);
		ivPhoto2.setOnClickListener(this);
		ivPhoto3.setOnClickListener(this);
		ivPhoto4.setOnClickListener(this);
		ivPhoto5.setOnClickListener(this);
		
		photo[0]=(ImageView) findViewById(R.id.iv_photo1);
		photo[1]=(ImageView) findViewById(R.id.iv_photo2);
		photo[2]=(ImageView) findViewById(R.id.iv_photo3);
		photo[3]=(ImageView) findViewById(R.id.iv_photo4);
		photo[4]=(ImageView) findViewById(R.id.iv_photo5);
		
		ivDelete1 = (ImageView) findViewById(R.id.iv_delete1);
		ivDelete2 = (ImageView) findViewById(R.id.iv_delete2);
		ivDelete3 = (ImageView) findViewById(R.id.iv_delete3);
		ivDelete4 = (ImageView) findViewById(R.id.iv_delete4);
		ivDelete5 = (ImageView) findViewById(R.id.iv_delete5);

		ivDelete1.setOnClickListener(this);
		ivDelete2.setOnClickListener(this);
		ivDelete3.setOnClickListener(this);
		ivDelete4.setOnClickListener(this);
		ivDelete5.setOnClickListener(this);
		
		delete[0]=(ImageView) findViewById(R.id.iv_delete1);
		delete[1]=(ImageView) findViewById(R.id.iv_delete2);
		delete[2]=(ImageView) findViewById(R.id.iv_delete3);
		delete[3]=(ImageView) findViewById(R.id.iv_delete4);
		delete[4]=(ImageView) findViewById(R.id.iv_delete5);
		
		ivWeixin = (ImageView) findViewById(R.id.iv_weixin);
		ivXinlang = (ImageView) findViewById(R.id.iv_xinlang);
		ivRenren = (ImageView) findViewById(R.id.iv_renren);
		
		ivWeixin.setOnClickListener(this);
		ivXinlang.setOnClickListener(this);
		ivRenren.setOnClickListener(this);

		btSend.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		// The dialog's cancel view only closes the dialog.
		case R.id.ia_photo_update_imageview:
			dialog.dismiss();
			break;
		case R.id.ia_photo_camera:
			doHandlerPhoto(PIC_FROM_CAMERA);
			dialog.dismiss();
			break;
		case R.id.ia_photo_album:
			if (list2 != null) {
				list = list2;
			}
			dialog.dismiss();

			// The current selection goes out as "list"; the album screen's reply comes back with
			// request code PIC_FROM_IMAGE.
			Intent intent = new Intent(this, MyRatingPhotoActivity.class);
			intent.putExtra("list", (Serializable)list);
			startActivityForResult(intent, PIC_FROM_IMAGE);
			break;

		// A slot opens the picker only when it is the first empty one, that is when its index
		// equals list2.size(); taps on filled slots do nothing.
		case R.id.iv_photo1:
			if(list2.size()==0)
				showDialoog(ivPhoto1);
			break;
		case R.id.iv_delete1:
			// Removing shifts later photos down one index; initData then redraws, so they move one
			// slot left. Example: deleting slot 2 of [a,b,c] leaves [a,c], and slot 2 shows the
			// add icon.
			list2.remove(0);
			delete[0].setVisibility(View.GONE);
			initData();
			break;
		case R.id.iv_photo2:
			if(list2.size()==1)
				showDialoog(ivPhoto2);
			break;
		case R.id.iv_delete2:
			list2.remove(1);
			delete[1].setVisibility(View.GONE);
			initData();
			break;
		case R.id.iv_photo3:
			if(list2.size()==2)
				showDialoog(ivPhoto3);
			break;
		case R.id.iv_delete3:
			list2.remove(2);
			delete[2].setVisibility(View.GONE);
			initData();
			break;
		case R.id.iv_photo4:
			if(list2.size()==3)
				showDialoog(ivPhoto4);
			break;
		case R.id.iv_delete4:
			list2.remove(3);
			delete[3].setVisibility(View.GONE);
			initData();
			break;
		case R.id.iv_photo5:
			if(list2.size()==4)
				showDialoog(ivPhoto5);
			break;
		case R.id.iv_delete5:
			list2.remove(4);
			delete[4].setVisibility(View.GONE);
			initData();
			break;
		case R.id.btn_send:
			// A comment that is empty or only whitespace is rejected with a toast and nothing is
			// sent.
			if(etComment.getText().toString().length()==0||"".equals(etComment.getText().toString().trim())) {
				showToastMsg("内容不能为空");			
			}else {
				closeEdit();
				setLoadDialog();
				// Cleared so URLs from an earlier, interrupted send are not counted again.
				alPicUrl.clear();
				if(list2.size()>0){
					// Stays disabled while uploads are in flight; setFail, a failed reply, or a
					// photo that cannot be shrunk turns it back on.
					btSend.setClickable(false);
					boolean isBitmap=false;
					// Index i uploads with action code i+2, so replies 2 to 6 are routed to the
					// picurl branches of reproseSgHttpClient.
					int[] addUpdateCode=new int[]{2, 3, 4, 5, 6};
					int size = list2.size();
					for (int i = 0; i < size; i++) {
						// 尚未压缩到imagePath下的照片先压缩
						if (list2.get(i).thumbnailPath == null || !list2.get(i).thumbnailPath.startsWith(imagePath)) {
							isBitmap=initFile(i);
						}
						// If shrinking failed, the loop stops; uploads already sent still reply,
						// but alPicUrl then stays shorter than list2, so contentData does not send
						// the rating.
						if (list2.get(i).thumbnailPath != null && list2.get(i).thumbnailPath.startsWith(imagePath)) {
							File pictureFile = new File(list2.get(i).thumbnailPath);
							SharePrefHelper sp = ctrler.sp;
							String code = SharePrefHelper.getString("code");
							BaseRequest request = new BaseRequest(true, this);
							try {
								// If the file cannot be attached, the exception is only printed
								// and the request is still sent.
								request.add("file1", pictureFile);
							} catch (FileNotFoundException e) {
								e.printStackTrace();
							}
							request.put("code", code);
							sendPostHttpC(ServerAddress.getAds("/seller/imageupload.html"), request, new BaseJsonParseable(), addUpdateCode[i]);
						} else {
							closeLoadDialog();
							btSend.setClickable(true);
							break;
						}
					}
				} else {
					// With no photos, contentData sees 0 == 0 and submits at once.
					contentData();
				}
			}
			break;
		default:
			break;
		}

	}
	
	
	/**
	 * Builds the picker dialog and keeps it in the dialog field so onClick can dismiss it. Its
	 * camera and album tiles reach onClick through the ia_photo_camera and ia_photo_album ids.
	 */
	private void showDialoog(ImageView iv) {
		final ImageView imageView = iv;
		dialog = new AlertDialog.Builder(this).create();
		View dview = View.inflate(this,
				R.layout.individual_account_photo_update, null);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		dialog.setContentView(dview);
		ImageView cancel = (ImageView) dview.findViewById(R.id.ia_photo_update_imageview);
		camera = (RelativeLayout) dview.findViewById(R.id.ia_photo_camera);
		album = (RelativeLayout) dview.findViewById(R.id.ia_photo_album);
		TextView tvHead = (TextView) dview.findViewById(R.id.od_sq_text1);
		TextView tvCamera = (TextView) dview.findViewById(R.id.tv_camera);
		TextView tvAlbum = (TextView) dview.findViewById(R.id.tv_album);
		
		ImageView ivCamera = (ImageView) dview.findViewById(R.id.ia_photo_update_camera);
		ImageView ivAlbum = (ImageView) dview.findViewById(R.id.ia_photo_update_album);
		
		camera.setBackgroundResource(R.drawable.rating_camera);
		album.setBackgroundResource(R.drawable.rating_album);
		
		ImageView ivCancle = (ImageView) dview.findViewById(R.id.ia_photo_update_imageview);

		ivCancle.setVisibility(View.INVISIBLE);

		tvHead.setText("上传照片");
		tvHead.setTextColor(getResources().getColor(R.color.color_3));
		tvCamera.setVisibility(View.INVISIBLE);
		tvAlbum.setVisibility(View.INVISIBLE);
		
		ivCamera.setVisibility(View.INVISIBLE);
		ivAlbum.setVisibility(View.INVISIBLE);


		cancel.setOnClickListener(this);
		camera.setOnClickListener(this);
		camera.setTag(imageView);
		album.setOnClickListener(this);
		album.setTag(imageView);
	}
	
	/**
	 * Returns true if the folder already exists or mkdirs creates it, and false only if creation
	 * fails.
	 */
	boolean isFolderExists(String strFolder) {
		File file = new File(strFolder);

		if (!file.exists()) {
			if (file.mkdirs()) {
				return true;
			} else {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Puts a timestamped name in name and asks the camera app to write the full-size shot to
	 * photoPath/name, using request code 1 whatever type is passed.
	 */
	private void doHandlerPhoto(int type) {
		try {
			DateFormat df = new DateFormat();
			name = df.format("yyyyMMdd_hhmmss",Calendar.getInstance(Locale.CHINA)) + ".jpg";
			// 启动拍照,并保存到photoPath下
			Intent mIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			mIntent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(photoPath, name)));
			startActivityForResult(mIntent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results leave list2 and the slots as they were.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 0:// 相册返回
				Bundle b = data.getExtras();
				List<ImageItem> listTemp = (List<ImageItem>) b.getSerializable("list");

				// The album screen's list replaces the whole selection.
				list2 = listTemp;
				initData();

				break;
			case 1:// 拍照返回
				FileOutputStream fos = null;
				try {
					// Reads back the shot that doHandlerPhoto named, shrinks it with BimpPhoto,
					// and saves a JPEG at quality 100 under imagePath with a new timestamp name.
					// The shrunk copy's path and the original path go into the new ImageItem.
					String thumbnailPath = photoPath + name;
					
					DateFormat df = new DateFormat();
					String thumbnailName = df.format("yyyyMMdd_hhmmss",Calendar.getInstance(Locale.CHINA))+ ".jpg";
					
					Bitmap bmp = BimpPhoto.getSmallBitmap(thumbnailPath);
					// If decoding fails, nothing is added, but the slots are still redrawn below.
					if (bmp != null) {
						
						File localFile=new File(imagePath);
						localFile.mkdirs();
						String smallImagePath = imagePath + thumbnailName;
						fos = new FileOutputStream(smallImagePath);
						bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
						
						list2.add(new ImageItem(null, smallImagePath,thumbnailPath, true));
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} finally {
					if (fos != null) {
						try {
							fos.flush();
							fos.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				initData();
				break;
			}
		}
	}
	
	@Override
	public void reproseSgHttpClient(IParseable mParseable, int action) {
		super.reproseSgHttpClient(mParseable, action);
		BaseJsonParseable datas = (BaseJsonParseable) mParseable;
		if(datas.isStatus){
			switch (action) {
			case 1:
				JSONObject json = JsonIParse.getJson(datas.contextInfo, "data");
				try {
					// A missing tid only prints the exception; the success dialog is still shown.
					json.getString("tid");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Kept disabled after success so the same rating cannot be submitted again.
				btSend.setClickable(false);//防止用户多点
				closeLoadDialog();
				if(!isFinishing()){
					dialogUtil.showRatingDialog(MyRatingWriteActivity.this, "评价成功", R.drawable.rating_image_ok, R.drawable.rating_ok);
					// wRunnable runs after 2000 ms to leave the screen.
					mHandler.postDelayed(wRunnable, 2000);
				}
				break;
			case 2:
				// Each upload reply adds its URL and calls contentData; only the reply that makes
				// the counts equal sends the rating.
				JSONObject picUrlObject1 = JsonIParse.getJson(datas.contextInfo, "data");
				try {
					alPicUrl.add(picUrlObject1.getString("picurl"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				contentData();
				break;
			case 3:
				JSONObject picUrlObject2 = JsonIParse.getJson(datas.contextInfo, "data");
				try {
					alPicUrl.add(picUrlObject2.getString("picurl"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				contentData();
				break;
			case 4:
				JSONObject picUrlObject3 = JsonIParse.getJson(datas.contextInfo, "data");
				try {
					alPicUrl.add(picUrlObject3.getString("picurl"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				contentData();
				break;
			case 5:
				JSONObject picUrlObject4 = JsonIParse.getJson(datas.contextInfo, "data");
				try {
					alPicUrl.add(picUrlObject4.getString("picurl"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				contentData();
				break;
			case 6:
				JSONObject picUrlObject5 = JsonIParse.getJson(datas.contextInfo, "data");
				try {
					alPicUrl.add(picUrlObject5.getString("picurl"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				contentData();
				break;
			default:
				break;
			}
		} else {
			closeLoadDialog();
			btSend.setClickable(true);
		}
	}
	@Override
	protected void setFail(String mErrorCode) {
		super.setFail(mErrorCode);
		closeLoadDialog();
		btSend.setClickable(true);
	}
	
	private void contentData() {
		// Acts only when every photo has its URL; earlier calls during the upload return without
		// sending.
		if (list2.size()==alPicUrl.size()) {
			SharePrefHelper sp = ctrler.sp;
			String code = SharePrefHelper.getString("code");
			String comment = etComment.getText().toString().trim();
			String average = etAverage.getText().toString().trim();

			BaseRequest request = new BaseRequest(true, this);
			request.put("code", code);
			request.put("sid", sId);
			request.put("orderid", orderId);
			request.put("content", comment);
			request.put("percapita", average);
			StringBuffer picurl = new StringBuffer();
			// Builds the image value as JSON array text by hand. Example: URLs u1 and u2 give
			// [{"picurl":"u1"},{"picurl":"u2"}]; no URLs give the literal string null.
			if(alPicUrl.size()==0) {
				request.put("image", "null");
			}else if(alPicUrl.size()==1) {
				request.put("image","[{\"picurl\":\""+alPicUrl.get(0)+"\"}]");
			}else if(alPicUrl.size()==2) {
				request.put("image", picurl.append("[{\"picurl\":").append("\""+alPicUrl.get(0)+"\"").append("}").append(",")
						.append("{\"picurl\":").append("\""+alPicUrl.get(1)+"\"").append("}]").toString() );
			}else if(alPicUrl.size()==3) {
				request.put("image", picurl.append("[{\"picurl\":").append("\""+alPicUrl.get(0)+"\"").append("}").append(",")
						.append("{\"picurl\":").append("\""+alPicUrl.get(1)+"\"").append("},").append("{\"picurl\":").append("\""+alPicUrl.get(2)+"\"").append("}]").toString() );
			}else if(alPicUrl.size()==4) {
				request.put("image", picurl.append("[{\"picurl\":").append("\""+alPicUrl.get(0)+"\"").append("}").append(",")
						.append("{\"picurl\":").append("\""+alPicUrl.get(1)+"\"").append("},").append("{\"picurl\":").append("\""+alPicUrl.get(2)+"\"").append("},")
						.append("{\"picurl\":").append("\""+alPicUrl.get(3)+"\"").append("}]").toString() );
			}else if(alPicUrl.size()==5){
				request.put("image", picurl.append("[{\"picurl\":").append("\""+alPicUrl.get(0)+"\"").append("}").append(",")
						.append("{\"picurl\":").append("\""+alPicUrl.get(1)+"\"").append("},").append("{\"picurl\":").append("\""+alPicUrl.get(2)+"\"").append("},")
						.append("{\"picurl\":").append("\""+alPicUrl.get(3)+"\"").append("},").append("{\"picurl\":").append("\""+alPicUrl.get(4)+"\"").append("}]").toString() );
			}
			request.put("uuid", MD5.getUUID());
			// sign is computed from request.set() after every other parameter, including uuid, has
			// been put, so any new parameter must be added before this line.
			request.put("sign", MD5.Encode(request.set()));
			// Sent as GET with action 1, which routes the reply to the success branch.
			sendGetHttpC(ServerAddress.getAds("/seller/commentSeller.html"), request, new BaseJsonParseable(), 1);
			
		
		}
	}

	/**
	 * Shrinks the photo at position from its imagePath and writes it as a JPEG under imagePath,
	 * named with a timestamp followed by the position, so photos shrunk in the same second get
	 * different names. Returns true when decoding succeeded.
	 */
	private boolean initFile(int position){
		boolean isBitmap=false;
		FileOutputStream fos = null;
		Bitmap bmp = null;
		try {
			DateFormat df = new DateFormat();
			name = df.format("yyyyMMdd_hhmmss",Calendar.getInstance(Locale.CHINA))+ String.valueOf(position)+ ".jpg";

			//将从sd取出的照片压缩
			bmp = BimpPhoto.getSmallBitmap(list2.get(position).imagePath);
			if (bmp != null) {
				isBitmap=true;
				// 将压缩后的照片放入imagePath路径下命名后做为上传的照片
				File localFile=new File(imagePath);
				localFile.mkdirs();
				
				String thumbnailPath = imagePath + name;
				fos = new FileOutputStream(thumbnailPath);
				bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				
				list2.remove(position);
				// Removing and then adding at the same index keeps the photo order; the new item
				// carries only the shrunk path.
				list2.add(position,new ImageItem(null, thumbnailPath, null, true));
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}finally {
			if (fos != null) {
				try {
					fos.flush();
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		if (bmp != null) {
			// Recycled only after the stream is closed, since compress has already written the
			// data.
			bmp.recycle();
		}
		return isBitmap;
	}
	
	BitmapCache.ImageCallback callback=new BitmapCache.ImageCallback() {
		@Override
		public void imageLoad(ImageView imageView, Bitmap bitmap,
				Object... params) {
			// params[0] holds the image path; it is compared with the tag set in initData.
			if(imageView != null && bitmap != null){
				String url=(String)params[0];
				// 只在imageView仍对应该图片时才显示
				if (url != null&&url.equals((String)imageView.getTag())) {
					imageView.setImageBitmap(bitmap);
				}
			}
		}
	};
	
	Runnable wRunnable = new Runnable(){
		@Override
		public void run() {
			// Closes the success dialog if it is still open, then moves to MyRatingActivity and
			// closes this screen.
			if (dialogUtil.dialogIsOpen()) {
				dialogUtil.shutdownDialog();
			}
			ctrler.jumpTo(MyRatingActivity.class);
			finish();
		}
	};
	
	protected void closeEdit() {
		// peekDecorView returns null when the window has no decor yet, in which case there is no
		// keyboard to hide.
		View v = getWindow().peekDecorView();
		if (v != null) {
			InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	}

}
