/*
 * Account screen for a logged-in user: on start it fetches the profile (request code 1) and fills
 * the rows, or sends the user to login and closes. Each row opens an editor for result (7, 8, 9),
 * the crop screen (5) whose image is uploaded (reply 4), or the gender dialog, which posts the
 * change (reply 3). reproseSgHttpClient routes every server reply by the request code given to
 * sendGetHttpC/sendPostHttpC, so those numbers must stay in step on both sides. sexType is shared
 * by the dialog, the request and the reply handler. Logout posts request 2 and clears the stored
 * credentials at once.
 */
package com.norvarex.consumer.view.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvarex.consumer.Controller.system.CropImage;
import com.norvarex.consumer.Controller.system.SharePrefHelper;
import com.norvarex.consumer.Controller.system.XmnConsumerApplication;
import com.norvarex.consumer.R;
import com.norvarex.consumer.model.utils.JsonIParse;
import com.norvarex.consumer.model.utils.MD5;
import com.norvarex.consumer.network.converying.BaseRequest;
import com.norvarex.consumer.network.dataresolve.BaseJsonParseable;
import com.norvarex.consumer.network.dataresolve.IParseable;
import com.norvarex.consumer.network.dataresolve.ServerAddress;
import com.norvarex.consumer.view.base.BaseActivity;
import com.norvarex.consumer.view.widget.DialogUtil;
import com.norvarex.consumer.view.widget.RoundAngleImageView;

import java.io.File;

import org.json.JSONObject;

/**
 * 我的账户
 */
public class MyAccountActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout ia_head_portrait, // 头像
			ia_name, // 昵称
			ia_signature, // 签名
			ia_gender, // 性别
			ia_address, // 户籍
			ia_Interest, // 兴趣
			ia_phone, // 账号/手机号
			ia_password; // 密码

	private Button login_out;

	private TextView account_name, // 昵称-文字
			account_signature, // 签名-文字
			account_sex, // 性别-文字
			account_address, // 户籍-文字
			account_phone, // 账号-文字
			account_Interest1, // 兴趣-文字
			account_Interest2, // 兴趣-文字
			account_Interest3; // 兴趣-文字

	/**
	 * Set before the gender request is sent, so it can run ahead of the server; the failure branch
	 * of reproseSgHttpClient resets it from the text still shown in account_sex.
	 */
	private int sexType = 0; // 0 - 未知 1 - 男 2 - 女
	private String imgPath;

	private RoundAngleImageView hp_photo;
	private Uri photoUri;
	private AlertDialog dialog;
	private AlertDialog genderDailog;
	private ImageView man_choose, // 男人选择图标
			female_choose; // 女人选择图标

	/**
	 * Read once in init, then used by the gender update and the avatar upload; isLoging and logout
	 * read the preference again instead.
	 */
	private String code; // 登录随身码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setIsRightS(false);
		// 调用布局 
		setContentView(R.layout.individual_account_act);
		// 初始化
		init();
		// 返回按钮 事件
		goBack();
		// 设置头部标题
		setHeadTitle("我的账户");
		// 判断是否登录
		isLoging();
	}

	@Override
	public void onClick(View v) {
		// Every click, including clicks from the gender dialog, first checks login; when logged
		// out the user goes to the login screen and this activity closes. ia_address and ia_phone
		// have listeners but no case below, so they only get this check.
		if (!is_Login()) {
			ctrler.jumpTo(UserLoginActivity.class);
			this.finish();
		} else {
			Intent intent = null;
			switch (v.getId()) {
			case R.id.ia_head_portrait: // 头像
				intent = new Intent(MyAccountActivity.this, CropImage.class);
				// A 5:5 ratio with 500x500 output asks CropImage for a square avatar; its result
				// comes back in onActivityResult under request code 5.
				intent.putExtra("aspectX", 5);
				intent.putExtra("aspectY", 5);
				intent.putExtra("outputX", 500);
				intent.putExtra("outputY", 500);
				startActivityForResult(intent, 5);
				break;

			case R.id.ia_name: // 昵称
				intent = new Intent(MyAccountActivity.this,
						MyAccount_update_nameActivity.class);
				intent.putExtra("type", -1);
				intent.putExtra("username", account_name.getText().toString()
						.trim());
				startActivityForResult(intent, 7);
				break;

			case R.id.ia_signature: // 签名
				intent = new Intent(MyAccountActivity.this,
						MyAccount_update_signatureActivity.class);
				intent.putExtra("signature", account_signature.getText()
						.toString().trim());
				startActivityForResult(intent, 8);
				break;

			case R.id.ia_gender: // 性别
				showGenerDialog();
				break;

			case R.id.ia_Interest: // 兴趣
				intent = new Intent(MyAccountActivity.this,
						MyAccount_update_interestActivity.class);
				// Only account_Interest1 holds interest text; setTextToView and the code 9 result
				// write to the same view.
				String str = account_Interest1.getText().toString().trim();
				intent.putExtra("interest", str);
				startActivityForResult(intent, 9);
				break;

			case R.id.ia_password: // 密码
				// Started without a result, so nothing on this screen refreshes when the password
				// screen returns.
				ctrler.jumpTo(OptionsPasswordActivity.class);
				break;

			case R.id.login_out: // 点击退出
				loginOut();
				break;

			case R.id.ia_gender_update_imageview: // 关闭 - 性别选择器对话框
				// These ids live in the gender dialog layout, which showGenerDialog sets up before
				// it registers this listener for them.
				genderDailog.dismiss();
				break;

			case R.id.ia_gender_rl1: // 男
				setManAndFemale(1);
				break;

			case R.id.ia_gender_female: // 女
				setManAndFemale(2);
				break;

			case R.id.ia_photo_update_imageview: // 关闭 - 修改头像对话框
				dialog.dismiss();
				break;

			default:
				break;
			}
		}
	}

	/**
	 * 判断是否登录
	 */
	public void isLoging() {
		if (!is_Login()) {
			ctrler.jumpTo(UserLoginActivity.class);
			this.finish();
		} else {
			// Reads the code from preferences rather than the field; the reply under code 1 is
			// passed to setTextToView.
			BaseRequest request = new BaseRequest(true, this);
			request.put("code", SharePrefHelper.getString("code"));
			sendGetHttpC(ServerAddress.getAds("/user/getUserInfo.html"),
					request, new BaseJsonParseable(), 1);
			// The loading dialog is closed at the end of reproseSgHttpClient, after every reply.
			setLoadDialog();
		}
	}

	/**
	 * Shows hints rather than texts, so any text already set on these views still takes
	 * precedence.
	 */
	private void showNoLogin() {
		// 已经退出登录
		account_name.setHint("暂无登录");
		account_signature.setHint("暂无登录");
		account_sex.setHint("未知");
		account_address.setHint("暂无登录");
		account_phone.setHint("暂无登录");
		hp_photo.setBackgroundResource(R.drawable.me1);
		account_Interest1.setVisibility(View.GONE);
		account_Interest2.setVisibility(View.GONE);
		account_Interest3.setVisibility(View.GONE);
	}

	/**
	 * 设置男女
	 */
	private void setManAndFemale(int i) {
		// Values other than 1 or 2 set sexType to 0 and leave the dialog open, yet the request
		// below is still sent.
		if (1 == i) {
			sexType = 1;
			female_choose.setVisibility(View.GONE);
			man_choose.setVisibility(View.VISIBLE);
			genderDailog.dismiss();
		} else if (2 == i) {
			sexType = 2;
			man_choose.setVisibility(View.GONE);
			female_choose.setVisibility(View.VISIBLE);
			genderDailog.dismiss();
		} else {
			sexType = 0;
		}
		// 重新插入数据
		BaseRequest request = new BaseRequest(true, this);
		request.put("code", code);
		request.put("sex", sexType + "");
		request.put("uuid", MD5.getUUID());
		// csign is computed from the parameters already put, so it has to be added after code, sex
		// and uuid.
		request.put("csign", MD5.Encode(request.set()));
		sendGetHttpC(ServerAddress.getAds("/user/setUserInfo.html"), request,
				new BaseJsonParseable(), 3);
		setLoadDialog();
	}

	/**
	 * 显示 - 性别选项对话框
	 */
	private void showGenerDialog() {
		// A new dialog is built on each open, so man_choose and female_choose always point at the
		// views of the latest dialog.
		genderDailog = new AlertDialog.Builder(this).create();
		View dview = View.inflate(this, R.layout.individual_account_gender_update, null);
		genderDailog.setCanceledOnTouchOutside(true);
		// setContentView comes after show(), because the AlertDialog builds its own content when
		// it is first shown and would replace a view set earlier.
		genderDailog.show();
		genderDailog.setContentView(dview);

		WindowManager.LayoutParams params = genderDailog.getWindow().getAttributes();
		// The width is 90% of the screen, e.g. 1080 px gives (int) 972.0 = 972.
		params.width = (int) (XmnConsumerApplication.screen_width * 0.9);
		genderDailog.getWindow().setAttributes(params);

		ImageView cancel = (ImageView) dview
				.findViewById(R.id.ia_gender_update_imageview); // 关闭按钮
		RelativeLayout gender_man = (RelativeLayout) dview
				.findViewById(R.id.ia_gender_rl1); // 男
		RelativeLayout gender_female = (RelativeLayout) dview
				.findViewById(R.id.ia_gender_female); // 女

		RelativeLayout gender_update_man_rl = (RelativeLayout) dview.findViewById(R.id.gender_update_man_rl);
		RelativeLayout sex_wow = (RelativeLayout) dview.findViewById(R.id.sex_wow);

		ImageView up_man = (ImageView) dview.findViewById(R.id.up_man);
		ImageView up_woman = (ImageView) dview.findViewById(R.id.up_woman);

		man_choose = (ImageView) dview
				.findViewById(R.id.man_choose); // 男人选择图标
		female_choose = (ImageView) dview
				.findViewById(R.id.female_choose); // 女人选择图标

		// The selected side gets bg11 and its second icon (male2 or female2) and the other side
		// gets bg12; with 0, neither side is marked.
		if (sexType == 0) {
			// 默认 哪个都不选择
			man_choose.setVisibility(View.GONE);
			female_choose.setVisibility(View.GONE);

			gender_update_man_rl.setBackgroundResource(R.drawable.bg12);
			sex_wow.setBackgroundResource(R.drawable.bg12);

			up_man.setBackgroundResource(R.drawable.male1);
			up_woman.setBackgroundResource(R.drawable.female1);
		} else if (sexType == 1) {
			man_choose.setVisibility(View.VISIBLE);
			female_choose.setVisibility(View.GONE);

			gender_update_man_rl.setBackgroundResource(R.drawable.bg11);
			sex_wow.setBackgroundResource(R.drawable.bg12);

			up_man.setBackgroundResource(R.drawable.male2);
			up_woman.setBackgroundResource(R.drawable.female1);

		} else if (sexType == 2) {
			man_choose.setVisibility(View.GONE);
			female_choose.setVisibility(View.VISIBLE);

			gender_update_man_rl.setBackgroundResource(R.drawable.bg12);
			sex_wow.setBackgroundResource(R.drawable.bg11);

			up_man.setBackgroundResource(R.drawable.male1);
			up_woman.setBackgroundResource(R.drawable.female2);
		}
		cancel.setOnClickListener(this);
		gender_man.setOnClickListener(this);
		gender_female.setOnClickListener(this);
	}

	/**
	 * 服务器访问成功后得到的数据
	 */
	@Override
	public void reproseSgHttpClient(IParseable data, int requestCode) {
		super.reproseSgHttpClient(data, requestCode);
		try {
			BaseJsonParseable datas = (BaseJsonParseable) data;
			// On success the reply is handled by request code; otherwise the server message is
			// shown as a toast.
			if (datas.isStatus) {
				switch (requestCode) {
				case 1: // 获取个人信息
					JSONObject str = JsonIParse.getJson(datas.contextInfo,
							"data");
					setTextToView(str);
					break;

				case 2: // 退出登录
					// Clears the same stored values that noNetExit already cleared when logout was
					// confirmed.
					SharePrefHelper.setString("code", "");
					SharePrefHelper.setString("uid", "");
					((XmnConsumerApplication) getApplication()).setUserInfo(0,
							"");
					this.finish();
					break;

				case 3: // 设置性别
					// account_sex is updated only after the server accepts the change, so the text
					// shows the last confirmed value.
					if (sexType == 1) {
						account_sex.setText("男");
					} else if (sexType == 2) {
						account_sex.setText("女");
					} else {
						account_sex.setText("未知");
					}
					break;

				case 4: // 上传头像 - 系统相册
					JsonIParse.getString(datas.contextInfo, "data");
					// When off_image is 0 the profile is fetched again so the new avatar URL is
					// loaded; any other value shows the default image.
					switch (SharePrefHelper.getInt("off_image")) {
					case 0:
						isLoging();
						break;
					default:
						hp_photo.setImageResource(R.drawable.me1);
						break;
					}
					break;

				default:
					break;
				}
			} else {
				// sexType was changed before the request, so it is taken back from the displayed
				// text, e.g. "女" gives 2 and any other text besides "男" gives 0.
				if (requestCode == 3) { // 设置性别 - 恢复为当前显示的值
					String shown = account_sex.getText().toString();
					sexType = "男".equals(shown) ? 1 : ("女".equals(shown) ? 2 : 0);
				}
				showToastMsg(JsonIParse.getString(datas.contextInfo, "msg"));
			}
		} catch (Exception e) {
			// Any exception, such as a failed cast or a JSON error, is only logged;
			// closeLoadDialog below still runs.
			e.printStackTrace();
		}
		closeLoadDialog();
	}

	/**
	 * 设置值到控件上
	 * 
	 * @param str
	 */
	@SuppressWarnings("static-access")
	private void setTextToView(JSONObject str) {
		try {
			imgPath = JsonIParse.getString(str, "avatar");
			// The avatar path is kept in imgPath, and me1 is passed as the fallback image.
			ImageViewLoader(imgPath, hp_photo, R.drawable.me1);

			String acc_name = JsonIParse.getString(str, "nname");
			this.account_name.setText("".equals(acc_name) ? "" : acc_name);

			String str1 = JsonIParse.getString(str, "sign");
			// An empty signature clears the text so the hint shows instead.
			if ("".equals(str1)) {
				account_signature.setText("");
				account_signature.setHint("我这个人很懒,什么都没有");
			} else {
				account_signature.setText(str1);
			}

			String phone1 = JsonIParse.getString(str, "phone");
			// Masks the middle digits, e.g. "13812345678" gives "138" + "****" + "5678". A value
			// shorter than 7 characters throws here, and the catch then leaves sex, address and
			// interest unset.
			if (!"".equals(phone1)) {
				String p1 = (String) phone1.subSequence(0, 3);
				String p2 = (String) phone1.subSequence(7, phone1.length());
				account_phone.setText(p1 + "****" + p2);
			} else {
				account_phone.setText("");
			}

			// getInt throws when "sex" is missing, which the catch swallows; values other than 0,
			// 1 or 2 leave both the text and sexType as they were.
			switch (str.getInt("sex")) {
			case 0:
				account_sex.setText("未知");
				sexType = 0;
				break;
			case 1:
				account_sex.setText("男");
				sexType = 1;
				break;
			case 2:
				account_sex.setText("女");
				sexType = 2;
				break;
			}

			String address = JsonIParse.getString(str, "jobaddr");
			account_address.setText("".equals(address) ? "" : address);

			String interest = JsonIParse.getString(str, "interest");
			account_Interest1.setText("".equals(interest) ? "" : interest);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings("unused")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result without an Intent is ignored for every request code; resultCode is never
		// checked, so only requestCode picks the branch.
		if (data == null) {
			return;
		} else if (requestCode == 5) { // 头像
			Boolean have_image0;
			try {
				// The crop screen must return "result" set to true; a false or missing flag leaves
				// the avatar unchanged.
				if (data != null && data.hasExtra("result")) {
					have_image0 = data.getBooleanExtra("result", false);
					if (have_image0) {
						String str = data.getStringExtra("image_path");
						hp_photo.setVisibility(View.VISIBLE);
						// An empty path shows the default image and uploads nothing.
						if ("".equals(str)) {
							hp_photo.setImageResource(R.drawable.me1);
						} else {
							photoUri = Uri.parse(str);
							File picFiles12 = new File(str);
							BaseRequest request = new BaseRequest(true, this);
							// Posts the file as "file1" with the stored code; the reply comes back
							// as request 4.
							request.add("file1", picFiles12);
							request.put("code", code);
							sendPostHttpC(
									ServerAddress.getAds("/user/uploadVatar.html"),
									request, new BaseJsonParseable(), 4);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (requestCode == 7) { // 昵称
			// The new nickname is shown as returned, with no server call from this screen.
			String name = data.getStringExtra("Aname");
			account_name.setText(name);
		} else if (requestCode == 8) { // 签名
			String sign = data.getStringExtra("signature").trim();
			// An empty signature clears the text so the hint shows, as in setTextToView.
			if ("".equals(sign)) {
				account_signature.setText("");
				account_signature.setHint("我这个人很懒,什么都没有");
			} else {
				account_signature.setText(sign);
			}
		} else if (requestCode == 9) { // 兴趣爱好
			String ints = data.getStringExtra("interest");
			account_Interest1.setText("".equals(ints) ? "" : ints);
		}
	}

	/**
	 * 退出登录
	 */
	private void loginOut() {
		// If logged out the rows are reset to their hints; otherwise the user confirms logout in a
		// dialog first.
		if (!is_Login())
			showNoLogin();
		else
			showOutDialog();
	}

	/*** 对话框 - 退出登录 ******************************************************/
	// 退出登录对话框
	private void showOutDialog() {
		final DialogUtil dialogU = new DialogUtil();
		dialogU.showApplyRefund(R.drawable.od_refund, "您确定要退出吗?", "",
				"残忍退出", "放弃退出", this, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Sends the logout request (reply code 2), then noNetExit clears the
						// credentials and closes the screen right away, without waiting for the
						// reply.
						BaseRequest request = new BaseRequest(true,
								MyAccountActivity.this);
						request.put("code",
								SharePrefHelper.getString("code"));
						sendPostHttpC(
								ServerAddress.getAds("/user/logout.html"),
								request, new BaseJsonParseable(), 2);
						noNetExit();
						setLoadDialog();
						dialogU.shutdownDialog();
					}
				}, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialogU.shutdownDialog();
					}
				}, "1");
	}

	/**
	 * Clears the stored code and uid and resets the application's user info to 0 and "" before
	 * finishing.
	 */
	private void noNetExit() {
		SharePrefHelper.setString("code", "");
		SharePrefHelper.setString("uid", "");
		((XmnConsumerApplication) getApplication()).setUserInfo(0, "");
		this.finish();
	}

	// 初始化
	private void init() {
		ia_head_portrait = (RelativeLayout) findViewById(R.id.ia_head_portrait);
		ia_name = (RelativeLayout) findViewById(R.id.ia_name);
		ia_signature = (RelativeLayout) findViewById(R.id.ia_signature);
		ia_gender = (RelativeLayout) findViewById(R.id.ia_gender);
		ia_address = (RelativeLayout) findViewById(R.id.ia_address);
		ia_Interest = (RelativeLayout) findViewById(R.id.ia_Interest);
		ia_phone = (RelativeLayout) findViewById(R.id.ia_phone);
		hp_photo = (RoundAngleImageView) findViewById(R.id.hp_photo);
		ia_password = (RelativeLayout) findViewById(R.id.ia_password);

		account_name = (TextView) findViewById(R.id.account_name);
		account_signature = (TextView) findViewById(R.id.account_signature);
		account_sex = (TextView) findViewById(R.id.account_sex);
		account_address = (TextView) findViewById(R.id.account_address);
		account_Interest1 = (TextView) findViewById(R.id.account_Interest1);
		account_Interest2 = (TextView) findViewById(R.id.account_Interest2);
		account_Interest3 = (TextView) findViewById(R.id.account_Interest3);
		account_phone = (TextView) findViewById(R.id.account_phone);

		login_out = (Button) findViewById(R.id.login_out);

		ia_head_portrait.setOnClickListener(this);
		ia_name.setOnClickListener(this);
		ia_signature.setOnClickListener(this);
		ia_gender.setOnClickListener(this);
		ia_address.setOnClickListener(this);
		ia_Interest.setOnClickListener(this);
		ia_phone.setOnClickListener(this);
		login_out.setOnClickListener(this);
		ia_password.setOnClickListener(this);

		// Captured once here; a later change to the stored code does not reach this field.
		code = SharePrefHelper.getString("code");
	}

}
