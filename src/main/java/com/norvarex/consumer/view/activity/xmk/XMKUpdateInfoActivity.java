/*
 * Edits one profile field chosen by the launching intent and returns the entered value to the
 * caller. The TAG_UPDATE_INFO extra selects which of the five field rows becomes visible. On save,
 * the same tag selects the field to read, and the value goes back under TAG_SAVE_INFO, with the
 * tag itself as the result code. The screen always finishes after a save unless the name check
 * fails.
 */
package com.norvarex.consumer.view.activity.xmk;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.norvarex.consumer.R;
import com.norvarex.consumer.view.base.BaseActivity;
import com.norvarex.consumer.view.widget.TopNavBar;

/**
 * 更新资料
 *
 */
public class XMKUpdateInfoActivity extends BaseActivity {
	/**
	 * These codes are both the expected values of the TAG_UPDATE_INFO extra and the result codes
	 * passed to setResult, e.g. an email edit returns result code 2.
	 */
	public static final int TAG_NAME = 1;
	public static final int TAG_EMAIL = 2;
	public static final int TAG_WX = 3;
	public static final int TAG_AGE = 4;
	public static final int TAG_CARD = 5;

	/** 更新过来，按不同更新传递的参数名字 */
	public static final String TAG_UPDATE_INFO = "tag_update_info";
	/** 保存到更新框，按不同保存，传递不同参数名字 */
	public static final String TAG_SAVE_INFO = "tag_save_info";

	public static final int SAVE_RESULTSODE = 100;

	/** 传过来的EditText状态标识 **/
	public int currentStatus = -1;

	private LinearLayout llName;
	private LinearLayout llEmail;
	private LinearLayout llWX;
	private LinearLayout llAge;
	private LinearLayout llcard;

	private EditText etName;
	private EditText etEmail;
	private EditText etWX;
	private EditText etCard;

	private TopNavBar mTopNavBar;

	private Button btnSave;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setIsRightS(false);
		this.setContentView(R.layout.activity_xmk_update_info);
		initView();
		initListener();
		initData();
	}

	private void initView() {
		mTopNavBar = (TopNavBar) findViewById(R.id.topNav);
		mTopNavBar.setTitleText("完善资料");
		llName = (LinearLayout) findViewById(R.id.ll_name);
		llEmail = (LinearLayout) findViewById(R.id.ll_email);
		llWX = (LinearLayout) findViewById(R.id.ll_wx);
		llAge = (LinearLayout) findViewById(R.id.ll_age);
		llcard = (LinearLayout) findViewById(R.id.ll_card);
		etName = (EditText) findViewById(R.id.et_name);
		etEmail = (EditText) findViewById(R.id.et_email);
		etWX = (EditText) findViewById(R.id.et_wx);
		etCard = (EditText) findViewById(R.id.et_card);
		btnSave = (Button) findViewById(R.id.btn_update_info);

		// Only the matching row is made visible; the rest keep the visibility set in the layout.
		currentStatus = getIntent().getIntExtra(TAG_UPDATE_INFO, -1);
		switch (currentStatus) {
		case TAG_NAME:
			llName.setVisibility(View.VISIBLE);
			break;

		case TAG_EMAIL:
			llEmail.setVisibility(View.VISIBLE);
			break;

		case TAG_WX:
			llWX.setVisibility(View.VISIBLE);
			break;

		case TAG_AGE:
			llAge.setVisibility(View.VISIBLE);
			break;

		case TAG_CARD:
			llcard.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
	}

	private void initListener() {
		btnSave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 将更新的数据保存，用传递过去的“tag”来判断回传
				Intent intent = new Intent();
				// The result code is the field tag, so the caller tells fields apart by resultCode
				// rather than by the request code.
				switch (currentStatus) {
				case TAG_NAME:
					String name = etName.getText().toString().trim();
					// The limit counts the trimmed text, and the trimmed text is returned. For
					// example, "  abc  " passes as 3 characters and is sent as "abc".
					if (name.length() > 10) {
						showToast("名字不能超过10个字");
						// Returning here keeps the screen open and sets no result, so the user can
						// shorten the name.
						return;
					}
					intent.putExtra(TAG_SAVE_INFO, name);
					setResult(TAG_NAME, intent);
					break;

				case TAG_EMAIL:
					intent.putExtra(TAG_SAVE_INFO, etEmail.getText().toString());
					setResult(TAG_EMAIL, intent);
					break;

				case TAG_WX:
					intent.putExtra(TAG_SAVE_INFO, etWX.getText().toString());
					setResult(TAG_WX, intent);
					break;

				case TAG_AGE:
					// The age case returns a fixed literal instead of input, since this screen
					// binds no age EditText.
					intent.putExtra(TAG_SAVE_INFO, "abab");
					setResult(TAG_AGE, intent);
					break;

				case TAG_CARD:
					intent.putExtra(TAG_SAVE_INFO, etCard.getText().toString());
					setResult(TAG_CARD, intent);
					break;

				default:
					break;
				}
				// This is reached for every tag except a rejected name, including the default
				// case, which finishes with no result set.
				finish();
			}
		});
	}

	private void initData() {

	}
}
