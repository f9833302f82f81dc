/*
 * Builds and shows the app's custom pop-up dialogs. Each show method inflates a layout, creates a
 * Dialog or AlertDialog, shows it, swaps in the inflated view, then binds texts, visibility and
 * click listeners from its arguments. Every method except the static showDialog stores the new
 * dialog in the shared dialog field. The default listeners, shutdownDialog and dialogIsOpen read
 * that field, so they act on this instance's most recently shown dialog. The verification-code
 * dialog keeps its inputs in fields and passes them to caller callbacks, and the web-view dialog
 * enables sharing once its page reports the share page.
 */
package com.norvarex.consumer.view.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.norvarex.consumer.Controller.system.XmnConsumerApplication;
import com.norvarex.consumer.R;
import com.norvarex.consumer.model.utils.JsonIParse;
import com.norvarex.consumer.view.activity.AgreementWebViewActivity;
import com.norvarex.consumer.view.base.EventType;

import de.greenrobot.event.EventBus;

public class DialogUtil {
	/**
	 * Latest dialog created by an instance method. Each such show method replaces it, and the
	 * default listeners read this field when clicked rather than when bound.
	 */
	private Dialog dialog;
	/**
	 * Set only by the Activity constructor. The share path in showWebViewDialog uses it for the
	 * share board and its decor view, so that dialog's share button needs an instance built with
	 * an Activity.
	 */
	private Activity mContext;
	/**
	 * Assigned by showCheckoutDg and handed to the callbacks on each click, so they refer to the
	 * inputs of the last verification dialog shown.
	 */
	EditText phoneEt,codeEt;
	Button me_tx_codebtn;
	private final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");
	private SHARE_MEDIA mPlatform = SHARE_MEDIA.SINA;
	public DialogUtil() {
		super();
	}
	public DialogUtil(Activity context) {
		super();
		mContext = context;
	}
	/**
	 * Shows a one-button notice without touching instance state. The width is 90% of the app's
	 * stored screen width: for example, 1080 becomes 972 after the int cast.
	 */
	public	static void showDialog(final Context context){
		LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.seller_bg, null);  
		final Dialog dialog = new AlertDialog.Builder(context).create();
		// The window content is set after show() so the custom layout replaces the one AlertDialog
		// installs when it is first shown.
		dialog.show();
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.width = (int) (XmnConsumerApplication.screen_width * 0.9);
		dialog.getWindow().setAttributes(params);  
		dialog.getWindow().setContentView(layout);  
		Button b = (Button) layout.findViewById(R.id.ok);
		b.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancels the local dialog captured by this method, not the shared field.
				dialog.cancel();
			}
		});
	}
	/**
	 * 通用弹窗
	 */
	@SuppressWarnings("deprecation")
	public void showAlert(Context context,String content,String cancelButtonText,String okButtonText,
			OnClickListener clicklistener,boolean isclose,boolean isTouch,OnClickListener canceButText,boolean isClose){
		 // isTouch is passed to setCancelable, isclose hides both text buttons, and isClose hides
		 // the close icon, whose listener always dismisses.
		 RelativeLayout layout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.layout_dialog, null);  
		 dialog = new AlertDialog.Builder(context).create();
		 dialog.setCancelable(isTouch);
		dialog.show();
		dialog.getWindow().setContentView(layout);  
		TextView tvMessage = (TextView) layout.findViewById(R.id.tv_message);
		tvMessage.setText(content);
		Button btnCancel = (Button) layout.findViewById(R.id.dialog_cancel);
		Button btnOK = (Button) layout.findViewById(R.id.dialog_ok);
		// Only visibility changes here. Texts and listeners are still bound below whether or not
		// the buttons are hidden.
		if(isclose){
			btnCancel.setVisibility(View.GONE);
			btnOK.setVisibility(View.GONE);
		}
		btnCancel.setText(cancelButtonText);
		// A null cancel listener is replaced by one that cancels the current dialog. The OK
		// listener gets no replacement and is bound as given.
		if(canceButText==null){
			canceButText = new OnClickListener() {
				public void onClick(View v) {
					dialog.cancel();
				}
			};
		}
		btnCancel.setOnClickListener(canceButText);
		btnOK.setText(okButtonText);
		btnOK.setOnClickListener(clicklistener);
		ImageView btnClose=(ImageView) layout.findViewById(R.id.iv_shutdown);
		if(isClose)btnClose.setVisibility(View.GONE);else
			btnClose.setVisibility(View.VISIBLE);
		btnClose.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
	/**
	 * 选择城市弹窗
	 *
	 */
	public void showSelectCityAlert(Context context,String cancelButtonText,String okButtonText,
			OnClickListener clicklistener,OnClickListener canceButText,OnClickListener close) {
		// okButtonText is placed in the message, the tip and the switch button, and
		// cancelButtonText in the continue button. Back cannot cancel this dialog, so one of its
		// three controls must close it. Null cancel or close listeners are replaced by ones that
		// cancel.
		RelativeLayout layout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.layout_selectcitydg, null);
		dialog = new AlertDialog.Builder(context).create();
		dialog.setCancelable(false);
		dialog.show();
		dialog.getWindow().setContentView(layout);
		TextView tvMessage = (TextView) layout.findViewById(R.id.tv_message);
		tvMessage.setText("定位显示您在" + okButtonText + ",您可以...");
		TextView tvs = (TextView) layout.findViewById(R.id.dg_tips);
		tvs.setText("定位错了，我不在" + okButtonText);
		Button btnCancel = (Button) layout.findViewById(R.id.dialog_cancel);
		Button btnOK = (Button) layout.findViewById(R.id.dialog_ok);
		btnCancel.setText("继续浏览" + cancelButtonText);
		if (canceButText == null) {
			canceButText = new OnClickListener() {
				public void onClick(View v) {
					dialog.cancel();
				}
			};
		}
		btnCancel.setOnClickListener(canceButText);
		btnOK.setText("切换到" + okButtonText);
		btnOK.setOnClickListener(clicklistener);
		ImageView btnClose = (ImageView) layout.findViewById(R.id.iv_shutdown);
		if (close == null) {
			close = new OnClickListener() {
				public void onClick(View v) {
					dialog.cancel();
				}
			};
		}
		btnClose.setOnClickListener(close);
	}

	/**
	 * 申请退款
	 *
	 */

	public void showApplyRefund(int resourse, String title, String content,
			String okbutton, String cancelbutton, Context context,
			OnClickListener okclick, OnClickListener cancelClick,String flag) {
		// Uses the shared dialog layout with a minimum width of 90% of screen width. Cancellable
		// by back and by touching outside, and the flag string picks which text lines show.
		RelativeLayout view = (RelativeLayout) LayoutInflater.from(context)
				.inflate(R.layout.dialog, null);
		view.setMinimumWidth((int) ((XmnConsumerApplication.screen_width) * 0.9));
		dialog = new Dialog(context, R.style.dialog);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		dialog.show();
		dialog.setContentView(view);

		Button dialog_cancel = (Button) view.findViewById(R.id.dialog_cancel);
		Button dialog_confirm = (Button)

		view.findViewById(R.id.dialog_confirm);
		ImageView od_sq_img = (ImageView) view.findViewById(R.id.od_sq_img);
		TextView od_sq_text1 = (TextView) view.findViewById(R.id.od_sq_text1);
		TextView od_sq_text2 = (TextView) view.findViewById(R.id.od_sq_text2);
        od_sq_img.setBackgroundResource(resourse);
		od_sq_text1.setText(title);
		od_sq_text2.setText(content);
		dialog_confirm.setText(okbutton);
        dialog_cancel.setText(cancelbutton);
        
		// Flag "1" shows only the title, "2" only the content, and "3" both. Any other value hides
		// both, including null, since equals is called on the literal.
		if ("1".equals(flag)) {
			
			od_sq_text1.setVisibility(View.VISIBLE);
			od_sq_text2.setVisibility(View.GONE);
		} else if ("2".equals(flag)) {
			od_sq_text1.setVisibility(View.GONE);
			od_sq_text2.setVisibility(View.VISIBLE);

		}
		else if ("3".equals(flag)) {
			od_sq_text1.setVisibility(View.VISIBLE);
			od_sq_text2.setVisibility(View.VISIBLE);

		} 
		else {
			od_sq_text1.setVisibility(View.GONE);
			od_sq_text2.setVisibility(View.GONE);
		}
		// A null listener leaves that button without a handler from this method, unlike
		// showDialog, which substitutes one that cancels.
		if(okclick!=null)
		{
		  dialog_confirm.setOnClickListener(okclick);
		}
		if(cancelClick!=null)
		{
			dialog_cancel.setOnClickListener(cancelClick);
		}
	}

	/**
	 * Delegates with isCancen true, so touching outside cancels.
	 */
	public void showDialog(int resourse, String title, String content,
			String okbutton, String cancelbutton, Context context,
			OnClickListener okclick, OnClickListener cancelClick, boolean isColse) {
		showDialog(resourse,title,content,okbutton,cancelbutton, context,
				okclick,cancelClick,isColse,true);
	}

	public void showDialog(int resourse, String title, String content,
			String okbutton, String cancelbutton, Context context,
			OnClickListener okclick, OnClickListener cancelClick, boolean isColse,boolean isCancen) {
		// Passes an empty third line, which hides od_sq_text3, and isClose false, which keeps the
		// cancel button visible.
		showDialog(resourse,title,content,okbutton,cancelbutton, context,
				okclick,cancelClick,isColse,isCancen,"",false);
	}
	public void showDialog(int resourse, String title, String content,
			String okbutton, String cancelbutton, Context context,
			OnClickListener okclick, OnClickListener cancelClick, boolean isColse,boolean isCancen,String content1,boolean isClose) {
		// All five strings must be non-null, because equals is called on each. An empty string
		// hides the matching view.
		RelativeLayout view = (RelativeLayout) LayoutInflater.from(context)
				.inflate(R.layout.dialog, null);
		view.setMinimumWidth((int) ((XmnConsumerApplication.screen_width) * 0.9));
		dialog = new Dialog(context, R.style.dialog);
		dialog.setCanceledOnTouchOutside(isCancen);
		dialog.setCancelable(true);
		dialog.show();
		dialog.setContentView(view);

		Button dialog_cancel = (Button) view.findViewById(R.id.dialog_cancel);
		Button dialog_confirm = (Button) view.findViewById(R.id.dialog_confirm);
		ImageView od_sq_img = (ImageView) view.findViewById(R.id.od_sq_img);
		TextView od_sq_text1 = (TextView) view.findViewById(R.id.od_sq_text1);
		TextView od_sq_text2 = (TextView) view.findViewById(R.id.od_sq_text2);
		TextView od_sq_text3 = (TextView) view.findViewById(R.id.od_sq_text3);
        od_sq_img.setBackgroundResource(resourse);
		od_sq_text1.setText(title);
		od_sq_text2.setText(content);
		od_sq_text3.setText(content1);
		od_sq_text1.setVisibility(title.equals("")?View.GONE:View.VISIBLE);
		od_sq_text2.setVisibility(content.equals("")?View.GONE:View.VISIBLE);
		od_sq_text3.setVisibility(content1.equals("")?View.GONE:View.VISIBLE);
		dialog_confirm.setVisibility(okbutton.equals("")?View.GONE:View.VISIBLE);
		dialog_cancel.setVisibility(cancelbutton.equals("")?View.GONE:View.VISIBLE);
		dialog_confirm.setText(okbutton);
        dialog_cancel.setText(cancelbutton);
		if (okclick == null) {
			okclick = new OnClickListener() {
				public void onClick(View v) {
					dialog.cancel();
				}
			};
		}
		dialog_confirm.setOnClickListener(okclick);
		// These two lines overwrite the visibility chosen from the button texts, so isColse and
		// isClose decide the final state. For example, okbutton "" with isColse false still shows
		// the confirm button.
		dialog_confirm.setVisibility(isColse?View.GONE:View.VISIBLE);
		dialog_cancel.setVisibility(isClose?View.GONE:View.VISIBLE);
		if (cancelClick == null) {
			cancelClick = new OnClickListener() {
				public void onClick(View v) {
					dialog.cancel();
				}
			};
		}
		dialog_cancel.setOnClickListener(cancelClick);
		// An empty OK text turns the dialog into an exit prompt. Confirm is relabelled and posts
		// an exit event on the default EventBus in place of the caller's listener. Touching
		// outside no longer cancels, and back is swallowed.
		if (TextUtils.isEmpty(okbutton)) {
			dialog.setCanceledOnTouchOutside(false);
			dialog_confirm.setText("退出");
			dialog_confirm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					EventBus.getDefault().post(new EventType("exit_app_tag"));
				}
			});

			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					// Returning true consumes back so the dialog stays open. Other keys return
					// false and get the default handling.
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						return true;
					}
					return false;
				}
			});
		}
	}

	/**
	 * Shows only the image and message; the title and both buttons are hidden. The dialog closes
	 * by touching outside or by back, since it is cancellable.
	 */
	public void showWIFIContent(Context context, String content, int img) {
		RelativeLayout view = (RelativeLayout) LayoutInflater.from(context)
				.inflate(R.layout.dialog, null);
		view.setMinimumWidth((int) ((XmnConsumerApplication.screen_width) * 0.9));
		dialog = new Dialog(context, R.style.dialog);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		dialog.show();
		dialog.setContentView(view);
		Button dialog_cancel = (Button) view.findViewById(R.id.dialog_cancel);
		Button dialog_confirm = (Button) view.findViewById(R.id.dialog_confirm);
		ImageView od_sq_img = (ImageView) view.findViewById(R.id.od_sq_img);
		TextView od_sq_text1 = (TextView) view.findViewById(R.id.od_sq_text1);
		TextView od_sq_text2 = (TextView) view.findViewById(R.id.od_sq_text2);
		od_sq_img.setBackgroundResource(img);
		od_sq_text1.setVisibility(View.GONE);
		dialog_cancel.setVisibility(View.GONE);
		dialog_confirm.setVisibility(View.GONE);
		od_sq_text2.setText(content);
	}

	/**
	 * Narrower than the others at 70% of screen width, with setCancelable false. Hides the button
	 * row and the title, and restyles the content line with imgbackground drawn above the text.
	 */
	public void showRatingDialog(Context context, String Rating, int img,
			int imgbackground) {
		RelativeLayout view = (RelativeLayout) LayoutInflater.from(context)
				.inflate(R.layout.dialog, null);
		view.setMinimumWidth((int) ((XmnConsumerApplication.screen_width) * 0.7));
		dialog = new Dialog(context, R.style.dialog);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(false);
		dialog.show();
		dialog.setContentView(view);
		LinearLayout ll_null = (LinearLayout)view.findViewById(R.id.ll_null);
		ll_null.setVisibility(View.GONE);
		ImageView od_sq_img = (ImageView) view.findViewById(R.id.od_sq_img);
		TextView od_sq_text1 = (TextView) view.findViewById(R.id.od_sq_text1);
		od_sq_text1.setVisibility(View.GONE);
		TextView od_sq_text2 = (TextView) view.findViewById(R.id.od_sq_text2);
		od_sq_text2.setPadding(0, 0, 0, 10);// 边距
		od_sq_text2.setTextSize(15);// 字体大小
		od_sq_text2
				.setTextColor(context.getResources().getColor(R.color.color_6));
		od_sq_img.setBackgroundResource(img);
		od_sq_text2.setText(Rating);
		od_sq_text2.setCompoundDrawablesWithIntrinsicBounds(0, imgbackground,
				0, 0);
		od_sq_text2.setCompoundDrawablePadding(15);
	}

	
	/**
	 * 我的注册分享即返利对话框
	 */
	private String page;
	/**
	 * The page field holds the last page name reported by the web page. The buttons are crossed:
	 * dialog_cancel shows OKButtoncontent and acts as the share button, while dialog_confirm shows
	 * cancleButtoncontent and closes the dialog.
	 */
	public void showWebViewDialog(final Context context, String content,
			int img,String URL,String cancleButtoncontent,String OKButtoncontent) {
		RelativeLayout view = (RelativeLayout) LayoutInflater.from(context)
				.inflate(R.layout.dialog, null);
		view.setMinimumWidth((int) ((XmnConsumerApplication.screen_width) * 0.7));
		
		dialog = new Dialog(context, R.style.dialog);
		dialog.setCancelable(false);
		dialog.show();
		dialog.setContentView(view);
		// Cleared so that a page name from an earlier dialog cannot enable sharing before the new
		// page reports.
		page=null;
		final Button dialog_cancel = (Button) view.findViewById(R.id.dialog_cancel);
		dialog_cancel.setText(OKButtoncontent);
		dialog_cancel.setBackgroundResource(R.drawable.corners_bg_solidblack_strokenull);
		dialog_cancel.setTextColor(context.getResources().getColor(R.color.white));
		// Created on the calling thread, so handleMessage runs on that thread's looper. The bridge
		// method only stores the page and posts here, which keeps the button restyling off the
		// WebView's bridge thread.
		final Handler handler= new Handler(){
			public void handleMessage(Message msg) {
				if("share".equals(page)){
					dialog_cancel.setTextColor(context.getResources().getColor(R.color.thick));
					dialog_cancel.setBackgroundResource(R.drawable.btn_new);
				} 
			};
		};
		Button dialog_confirm = (Button) view.findViewById(R.id.dialog_confirm);
		dialog_confirm.setText(cancleButtoncontent);
		dialog_confirm.setBackgroundResource(R.drawable.corners_bg_white_nullsolid);
		dialog_confirm.setTextColor(context.getResources().getColor(R.color.white));
		dialog_confirm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		LinearLayout od_sq_lin = (LinearLayout)view.findViewById(R.id.od_sq_lin);
		od_sq_lin.setBackgroundResource(R.drawable.corners_guaguaka);
		ImageView od_sq_img = (ImageView) view.findViewById(R.id.od_sq_img);
		od_sq_img.setImageResource(img);
		TextView od_sq_text1 = (TextView) view.findViewById(R.id.od_sq_text1);
		od_sq_text1.setText(content);
		od_sq_text1.setTextColor(context.getResources().getColor(R.color.yellow));
		LinearLayout ll_null1 = (LinearLayout) view.findViewById(R.id.ll_null1);
		ll_null1.setBackgroundResource(R.drawable.corners_guaguaka);
		RelativeLayout rl_guaguaka = (RelativeLayout)view.findViewById(R.id.rl_guaguaka);
		rl_guaguaka.setVisibility(View.VISIBLE);
		WebView wvGuaGuaKa = (WebView)view.findViewById(R.id.wv_guajiang);
		wvGuaGuaKa.loadUrl(URL);
		wvGuaGuaKa.getSettings().setJavaScriptEnabled(true);
		wvGuaGuaKa.setWebViewClient(new WebViewClient());
		// 网页通过 Android.toapp 通知当前页面
		wvGuaGuaKa.addJavascriptInterface(new Object(){
			@JavascriptInterface
			public void toapp(String text){
				Log.e("guagua",text);
				page = JsonIParse.getString(text, "page");
				handler.sendEmptyMessage(0);
			}
			@JavascriptInterface
			public String toString(){
				return "Android";
			}
		}, "Android");
		// Until the page reports share, clicking does nothing. Afterwards the click opens the
		// share board at the bottom of mContext's decor view and cancels the dialog.
		dialog_cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if("share".equals(page)){
					CustomShareBoard shareBoard = new CustomShareBoard(mContext,"1","分享有惊喜，注册分享即送返利！想获得多少，下载注册看看就知道。http://dl.app.example/","注册分享即送返利","http://www.app.example/",null,new SocializeListeners.SnsPostListener(){

						@Override
						public void onStart() {
						}

						@Override
						public void onComplete(SHARE_MEDIA arg0, int arg1, SocializeEntity arg2) {
						}});
					shareBoard.showAtLocation(mContext.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
					dialog.cancel();
				}
			}
		});
		TextView od_sq_text2 = (TextView) view.findViewById(R.id.od_sq_text2);
		od_sq_text2.setVisibility(View.GONE);
	}
	
	/**
	 * Neither back nor touching outside cancels this dialog, so btnClick or shutdownDialog must
	 * close it. A null btnClick leaves the button without a handler here. The four strings fill
	 * the time, card type, name and amount lines.
	 */
	public void showMeTixianDialog(Context context,String time,String cardType,String name,String jine
			,OnClickListener btnClick){
		RelativeLayout view = (RelativeLayout) LayoutInflater.from(context)
				.inflate(R.layout.me_tixian_dialog, null);
		view.setMinimumWidth((int) ((XmnConsumerApplication.screen_width) * 0.9));
		dialog = new Dialog(context, R.style.dialog);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();
		dialog.setContentView(view);

		TextView me_tx_time = (TextView) view.findViewById(R.id.me_tx_time);
		TextView me_tx_text1 = (TextView) view.findViewById(R.id.me_tx_text1);
		TextView me_tx_text2 = (TextView) view.findViewById(R.id.me_tx_text2);
		TextView me_tx_text3 = (TextView) view.findViewById(R.id.me_tx_text3);
		Button me_tx_btn =(Button)view.findViewById(R.id.me_tx_btn);
        if(btnClick!=null){
        	me_tx_btn.setOnClickListener(btnClick);
        }
       
        me_tx_time.setText(time);
        me_tx_text1.setText(cardType);
        me_tx_text2.setText(name);
        me_tx_text3.setText(jine);
	}
	
	/**
	 * 验证码对话框
	 */
	public void showCheckoutDg(final Context context,final getCodeClick codeClick,final getRegClick regClick) {
		// Stores the phone field, code field and code button in instance fields so the callbacks
		// receive them. The agreement text opens AgreementWebViewActivity with extra xieyi set to
		// "4", and the cancel button goes through shutdownDialog.
		RelativeLayout view = (RelativeLayout) LayoutInflater.from(context)
				.inflate(R.layout.checkout_login_dia, null);
		view.setMinimumWidth((int) ((XmnConsumerApplication.screen_width) * 0.9));
		dialog = new Dialog(context, R.style.dialog);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		dialog.show();
		dialog.setContentView(view);
		phoneEt=(EditText)view.findViewById(R.id.check_phone_et);
		codeEt=(EditText)view.findViewById(R.id.check_code_et);
		me_tx_codebtn=(Button)view.findViewById(R.id.check_login_get_code);

		TextView tv=(TextView)view.findViewById(R.id.tv);
		tv.setText(Html.fromHtml("点击确定，表示同意 <u><font color=wheat>蓝鹊协议</font></u>"));
		tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle mBundle =new Bundle();
				mBundle.putString("xieyi", "4");
				Intent intent = new Intent(context,AgreementWebViewActivity.class);
				intent.putExtras(mBundle);
				context.startActivity(intent);
			}
		});

		me_tx_codebtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the button as well as the phone field, so the caller can change the
				// button while reading the number.
				codeClick.getCode(phoneEt,me_tx_codebtn);
			}
		});
		Button me_tx_btn =(Button)view.findViewById(R.id.me_tx_check_btn);
		me_tx_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				regClick.getCode(phoneEt,codeEt);
			}
		});
		Button me_cancel_btn =(Button)view.findViewById(R.id.me_tx_cancel_btn);
		me_cancel_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			shutdownDialog();
			}
		});
	}
	
	/**
	 * Callback for the get-code button. It receives the phone field and that button.
	 */
	public interface getCodeClick{
		public void getCode(EditText phoneEt,Button reg_get_code);
	}
	/**
	 * Callback for the confirm button. It receives the phone and code fields to read.
	 */
	public interface getRegClick{
		public void getCode(EditText phoneEt,EditText codeEt);
	}
	
	/**
	 * Does nothing when no dialog was created or the latest one is already hidden. Only this
	 * instance's latest dialog is dismissed.
	 */
	public void shutdownDialog(){
		if(dialog!=null){
			if(dialog.isShowing()){
				dialog.dismiss();
			}
		}
	}
	
	/**
	 * Returns false before any instance show method has run. Otherwise it reports whether the
	 * latest dialog is showing.
	 */
	public boolean dialogIsOpen(){
		return dialog!=null?dialog.isShowing():false;
	}
	
}
