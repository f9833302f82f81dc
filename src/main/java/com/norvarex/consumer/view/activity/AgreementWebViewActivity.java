/*
 * Shows a server web page in a WebView, picking the address, title and share data in onCreate from
 * the "xieyi" extra, and lets the page call the app through a JavaScript object named "Android".
 * The page's toapp calls either open other screens or fill the share fields and show a share
 * board. Its imgupoad calls store a slot number in num and open a photo dialog. The chosen photo
 * returns through onActivityResult and is compressed and uploaded by uploadImg.
 * reproseSgHttpClient then passes the server's data and num to the page's imgback function. For
 * method "7", a share reported with status 200 calls sendPrize, which reloads the page when the
 * server accepts it.
 */
package com.norvarex.consumer.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.UMSsoHandler;
import com.norvarex.consumer.Controller.system.AppManager;
import com.norvarex.consumer.Controller.system.Constant;
import com.norvarex.consumer.R;
import com.norvarex.consumer.model.utils.JsonIParse;
import com.norvarex.consumer.model.utils.PhotosDialogUtils;
import com.norvarex.consumer.model.utils.PictrueCompress;
import com.norvarex.consumer.network.converying.BaseRequest;
import com.norvarex.consumer.network.dataresolve.BaseJsonParseable;
import com.norvarex.consumer.network.dataresolve.CallBack;
import com.norvarex.consumer.network.dataresolve.IParseable;
import com.norvarex.consumer.network.dataresolve.ServerAddress;
import com.norvarex.consumer.view.base.BaseActivity;
import com.norvarex.consumer.view.widget.CustomShareBoard;
import com.norvarex.consumer.view.widget.DialogView;

import java.io.File;

public class AgreementWebViewActivity extends BaseActivity {
	private DialogView dialogView;
	/**
	 * Lets onPageStarted show the wait dialog only once; onCreate sets it to true and the first
	 * page start clears it.
	 */
	private boolean isLoad = true;
	private WebView xy_wv;
	private String url;
	private String method;
	/**
	 * Slot number the page passes to imgupoad; it is echoed back to imgback after the upload so
	 * the page knows which image the returned data belongs to.
	 */
	public int num;

	/**
	 * Local path of the chosen image, set in onActivityResult just before uploadImg reads it.
	 */
	private String photo_path;
	/** 友盟分享 **/

	private UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	/**
	 * Starts empty so the header share button can fall back to url; it is filled by method "3",
	 * method "7" or a page share call.
	 */
	private String share_url = "";
	private String share_content = "";
	private String share_title;
	private String share_img;
	/**
	 * Only set for method "7", where it is sent as order_no both in the page address and in the
	 * prize request.
	 */
	private String order_id;
	private CustomShareBoard shareBoard = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setIsRightS(false);
		setContentView(R.layout.web_view);

		goBack();
		isLoad = true;
		dialogView = new DialogView(this);

		// Each branch sets url and the head title. Any value not matched, including a missing
		// extra, falls through to the last branch.
		method = getIntent().getExtras().getString("xieyi");
		if ("1".equals(method)) {
			setHeadTitle("寻蜜鸟协议");
			url = (ServerAddress.getAds("/wap/getwap.html")) + "?&version=1&clienttype=1&wap=xiyishuo&series=" + ctrler.sp.getString("series");
		} else if ("2".equals(method)) {
			setHeadTitle("关于我们");// 关于页面
			url = (ServerAddress.getAds("/wap/getwap.html")) + "?&version=1&clienttype=1&wap=about&series=" + ctrler.sp.getString("series");
		} else if ("5".equals(method)) {
			String title = getIntent().getExtras().getString("title");
			if (title.equals("")) {
				title = "寻蜜鸟";
			}
			setHeadTitle(title);
			url = ServerAddress.getAds("https://pay.service.example/telecom/odergoos.html") + "?code=" + ctrler.sp.getString("code") + "&clienttype=" + 1 + "&version="
					+ AppManager.getVersionCode(this) + "&series=" + ctrler.sp.getString("series");
		} else if ("3".equals(method)) {
			String title = getIntent().getExtras().getString("title");
			if (title.equals("")) {
				title = "寻蜜鸟";
			}
			setHeadTitle(title);
			share_content = getIntent().getStringExtra("share_content");
			share_img = getIntent().getStringExtra("share_pic");
			share_title = getIntent().getStringExtra("title");

			// When the isHead extra is true, the header is hidden.
			if (getIntent().getExtras().getBoolean("isHead")) {

				setHeadVisGone();

			}
			url = getIntent().getExtras().getString("url");
			// 分享页面本身的地址，不带用户的 code 和 imei
			share_url = url;
			// If the address is longer than five characters and has a ? after its first character,
			// the code and IMEI are joined with &; otherwise they are joined with ?. For example,
			// a/b.html?x=1 becomes a/b.html?x=1&code=..., while a/b.html becomes
			// a/b.html?code=....
			if (url.length() > 5 && url.indexOf("?") > 0) {

				url+="&code=" + ctrler.sp.getString("code")+"&imei="+AppManager.getImei(this);
			} else {

				url+= "?code=" + ctrler.sp.getString("code")+"&imei="+AppManager.getImei(this);
			}

		}else if ("6".equals(method)) {
			setHeadTitle("优惠券使用说明");
			url = (ServerAddress.getAds("/wap/couponInstruction.html"));
		
		} else if ("7".equals(method)) {

			share_url = getIntent().getStringExtra("share_url");
			share_title = getIntent().getStringExtra("share_title");
			share_content = getIntent().getStringExtra("share_content");
			order_id = getIntent().getStringExtra("order_id");
			setHeadTitle(share_title);

			ctrler.sp.setString("wb_order_id", order_id);

			// Every parameter here is joined with &, so the stored guaguaUrl has to carry its own
			// query start.
			url = ctrler.sp.getString("guaguaUrl") + "&clienttype=1" + "&version=" + AppManager.getVersionCode(this) + "&series="
					+ ctrler.sp.getString("series") + "&code=" + ctrler.sp.getString("code") + "&order_no=" + order_id;
			Log.e("devlog", "=分享title=" + share_title + "==分享url=" + share_url+",分享内容==" + share_content);
		} else {
			setHeadTitle("寻蜜鸟协议");// 注册页面
			url = (ServerAddress.getAds("/wap/getwap.html")) + "?&version=1&clienttype=1&wap=zhuce&series=" + ctrler.sp.getString("series");
		}

		// Methods "6" and "7" get no header share button. For the others, the board shares
		// share_url, or the loaded url while share_url is still empty.
		if (!"7".equals(method) && !"6".equals(method)) {
			setHeadRightButton(R.drawable.bussin_share, new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// The listener is null, so a share started from the header never triggers
					// sendPrize.
					shareBoard = new CustomShareBoard(AgreementWebViewActivity.this, "", share_content, share_title, share_url.equals("") ? url : share_url, share_img,
							null);
					shareBoard.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

				}
			}, 20);
		}

		xy_wv = (WebView) findViewById(R.id.xy_wv);
		xy_wv.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

		init(xy_wv);

		printLogcat("url+重新加载---dd--" + PhotosDialogUtils.isPhoto);
		// If onCreate runs while PhotosDialogUtils.isPhoto is still set by a pending photo pick,
		// neither the page nor the JavaScript bridge is set up.
		if (!PhotosDialogUtils.isPhoto) {
			xy_wv.loadUrl(url);
			initJslistener();
		}

	}

	/**
	 * Turns on JavaScript, DOM storage, zoom, wide viewport and no-cache loading. It loads no page
	 * itself; onCreate loads url afterwards.
	 */
	private void init(final WebView webView) {
		webView.setVisibility(View.VISIBLE);
		// 设置的WebView的属性，启用JavaScript脚本
		webView.setVerticalScrollBarEnabled(true);

		webView.setHorizontalScrollBarEnabled(false);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setJavaScriptEnabled(true);// 设置使用够执行JS脚本
		webView.getSettings().setDomStorageEnabled(true);
		webView.requestFocus();// 当webview调用requestFocus时为webview设置节点
		// 适应屏幕
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);

		// 请求服务器最新的数据,而不是缓存数据
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

		webView.loadUrl("javascript:test()");
		// 设置支持缩放
		WebSettings webSet = webView.getSettings();
		webSet.setSupportZoom(true);
		webSet.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);

		webSet.setBuiltInZoomControls(true);
		webView.getSettings().setBlockNetworkImage(false);

	}

	/**
	 * Registers the bridge object under the name Android, along with the navigation and progress
	 * clients. It uses xy_wv, so it needs the view found in onCreate first.
	 */
	public void initJslistener() {
		xy_wv.addJavascriptInterface(new Object() {
			@JavascriptInterface
			public void toapp(String toapp) {
				printLogcat("*js调用数据==" + toapp);
				String page = JsonIParse.getString(toapp, "page");
				if (page.equals("index")) {

					finish();
				} else if (page.equals("login")) {
					ctrler.sp.setString("code", "");
					ctrler.sp.jumpLogin(AgreementWebViewActivity.this);
				} else if (page.equals("getIncomeList")) {
					ctrler.jumpTo(MyIncomeActivity.class);
				} else if (page.equals("getSeller")) {
					Bundle bundle = new Bundle();
					bundle.putString("seller_id", JsonIParse.getString(toapp, "sid"));
					ctrler.jumpToActivity(BusinessDetailActivity.class, bundle, false);
				} else if (page.equals("getOrderList")) {
					ctrler.jumpTo(MyOrderActivity.class);
				} else if (page.equals("getSellerList")) {

				} else if (page.equals("payment")) {

					Bundle bundle = new Bundle();
					bundle.putString("seller_id", JsonIParse.getString(toapp, "sid"));
					bundle.putString("amount", JsonIParse.getString(toapp, "money"));
					ctrler.jumpToActivity(CheckOutActivity.class, bundle, false);
				} else if (page.equals("share")) {
					printLogcat("-----------------------------");


					// Overwrites any share data set in onCreate, so a later header share also uses
					// the page's values.
					share_url = JsonIParse.getString(toapp, "url");
					share_content = JsonIParse.getString(toapp, "content");
					share_title = JsonIParse.getString(toapp, "title");
					share_img = JsonIParse.getString(toapp, "img");
					printLogcat("***" + JsonIParse.getString(toapp, "url") + " ----" + JsonIParse.getString(toapp, "content"));
					printLogcat("***" + JsonIParse.getString(toapp, "IMG") + " ----" + JsonIParse.getString(toapp, "title"));


					// 桥接方法在后台线程调用，弹窗须在主线程显示
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							initPopupwindow();
							shareBoard.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
						}
					});

				} else if (page.equals("getCouponDetail")) {
					String cdid = JsonIParse.getString(toapp, "cdid");
					Bundle bundle = new Bundle();
					bundle.putString("cdid", cdid);
					bundle.putString("type", "1");
					ctrler.jumpToActivity(CouponDetailActivity.class, bundle, true);
				}

			}

			@JavascriptInterface
			public void imgupoad(int num) {

				printLogcat("8888" + PhotosDialogUtils.isPhoto);
				PhotosDialogUtils.isPhoto = true;
				AgreementWebViewActivity.this.num = num;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						PhotosDialogUtils.showDialog(AgreementWebViewActivity.this);
					}
				});
				printLogcat("8888" + PhotosDialogUtils.isPhoto);

			}

			@JavascriptInterface
			public String toString() {
				return "Android";
			}
		}, "Android");

		xy_wv.setWebViewClient(new WebViewClient() {
			// Loads every link in this same WebView instead of handing it to another app.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true; // 返回值是true的时候控制去WebView打开，为false调用系统浏览器或第三方浏览器
			}

			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);

				if (isLoad) {
					dialogView.showWbWaitProgerssDialog();
					isLoad = false;
				}
			}

			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				printLogcat("***@@*");
				// dialogView is dropped after the first page finishes, so later page loads neither
				// show nor dismiss it.
				if (dialogView != null) {
					dialogView.dimissWaitDialog();
					dialogView = null;
				}

			}

			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				printLogcat("加载异常***");
			}
		});
		// 设置进度改变监听

		xy_wv.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {

				if (newProgress == 100) {
					printLogcat("**加载完毕*");

				}
			}

		});

	}

	/**
	 * Posts the user code and order_no. If the response status is true, the same url is reloaded;
	 * otherwise a failure toast is shown.
	 */
	private void sendPrize() {
		// 分享成功后去调接口去派奖
		BaseRequest request = new BaseRequest(true, this);
		request.put("code", ctrler.sp.getString("code"));
		request.put("order_no", order_id);
		Log.e("devlog", "分享后派奖的orderid==" + order_id);
		ctrler.postTttpClient(ServerAddress.getAds("/activity/sendPrize.html"), request, new CallBack() {

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);

				IParseable data = new BaseJsonParseable();
				data.parse(content);
				BaseJsonParseable datas = (BaseJsonParseable) data;
				if (datas.isStatus) {
					// 派奖成功后重新加载一次webview
					xy_wv.loadUrl(url);
				} else {
					showToastMsg("分享失败");
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request 1 is the return from login. The value of the first code= parameter is replaced
		// with the new code, so "...?code=&imei=1" becomes "...?code=abc&imei=1". Addresses
		// without code= are left unchanged. If the user is not logged in and no photo pick is
		// pending, the screen closes.
		switch (requestCode) {
		case 1:
			if (is_Login()) {
				// 页面地址不变，只换上登录后的 code
				url = url.replaceFirst("([?&]code=)[^&]*", "$1" + ctrler.sp.getString("code"));
				xy_wv.loadUrl(url);
			} else {
				if (!PhotosDialogUtils.isPhoto) {
					finish();
				}
			}
			break;

		default:
			break;
		}

		// Request 3 looks up the file path of the returned image uri. If the cursor is null, the
		// path column is missing or there is no row, nothing is uploaded.
		if (requestCode == 3) {

			if (data != null) {
				Uri uri = data.getData();
				if (uri != null) {
					String[] proj = { MediaStore.Images.Media.DATA };
					Cursor cursor = managedQuery(uri, proj, null, null, null);
					int column_index = cursor == null ? -1 : cursor.getColumnIndex(MediaStore.Images.Media.DATA);
					if (column_index >= 0 && cursor.moveToFirst()) {
						photo_path = cursor.getString(column_index);

						uploadImg();
					}
				}
			}
		} else if (requestCode == 2) {
			// Request 2 uploads from a fixed file path rather than from the intent data, and only
			// when the result is RESULT_OK.
			if (resultCode == Activity.RESULT_OK) {
				photo_path = "mnt/sdcard/temp.jpg";
				uploadImg();
			}
		}
		// Clears the pending-photo flag after any result, then passes the result to the share
		// SDK's SSO handler when one is registered for this request code.
		PhotosDialogUtils.isPhoto = false;
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}

	}

	/***
	 * 上传图片
	 */
	public void uploadImg() {
		try {
			// Compresses photo_path into Constant.FILE_IMGDATA under a name built from the current
			// time in milliseconds, then uploads that file.
			String upfile = System.currentTimeMillis() + ".jpg";
			PictrueCompress.getPictrues(320, 85, photo_path, Constant.FILE_IMGDATA, upfile);
			File file = new File(Constant.FILE_IMGDATA, upfile);
			printLogcat(file.getAbsolutePath() + "== 是否存续== " + file.exists());
			BaseRequest request = new BaseRequest(true, this);
			request.add("cardfront", file);
			setLoadDialog("正在提交...");
			// Request code 6 tags this upload; the response arrives in reproseSgHttpClient, which
			// closes the load dialog opened above.
			sendPostHttpC(ServerAddress.getAds("http://upload.service.example:8900/telecom/imageupload.html"), request, new BaseJsonParseable(), 6);

			printLogcat("gg==" + photo_path);
		} catch (Exception e) {
		}

	}

	@Override
	public void reproseSgHttpClient(IParseable iParse, int requestcode) {
		BaseJsonParseable data = (BaseJsonParseable) iParse;
		printLogcat("&&&&&==" + data.contextInfo);
		if (data.isStatus) {

			printLogcat(num + "^^^^" + data.contextInfo);
			printLogcat(num + "^^^^^^&&&&&7^^" + JsonIParse.getString(data.contextInfo, "data"));

			xy_wv.loadUrl("javascript:imgback('" + num + "','" + JsonIParse.getString(data.contextInfo, "data") + "')");

		} else {
			showToastMsg("处理失败");
		}
		closeLoadDialog();
	}

	/**
	 * Builds a new share board, type "2", from the current share fields. Only a completed share
	 * with status 200 on method "7" triggers sendPrize.
	 */
	public synchronized void initPopupwindow() {
		shareBoard = new CustomShareBoard(this, "2", share_content, share_title, share_url, share_img, new SocializeListeners.SnsPostListener() {

			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity) {
				if (stCode == 200) {
					if ("7".equals(method)) {
						// 分享成功后去调接口去派奖
						sendPrize();

					}

				}
			}
		});
	}
}
