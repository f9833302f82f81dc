/*
 * Builds its whole screen in code, with no layout file: a title, a text box and a confirm button
 * that trims the text and hands it to handleDecode. handleDecode tests the text in a fixed order,
 * so a link that carries a seller id opens the seller page even when it is also an http link.
 * Empty text only shows a toast and leaves the screen open. Any other text is returned to the
 * caller and the screen closes, whichever branch handled it.
 */
package com.norvarex.consumer.zxing;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norvarex.consumer.communal.BrowserActivity;
import com.norvarex.consumer.view.activity.BusinessDetailActivity;

/**
 * 扫一扫。这里没有相机，二维码内容由输入框给出，确定后按扫码结果处理：
 * 带sellerid参数的链接打开该商户详情，其他http(s)链接用浏览器页打开，其余内容提示出来。
 * 结果同时以"result"放进setResult(RESULT_OK)返回
 */
public class ActivityCapture extends Activity {

	private EditText codeEt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 16dp in pixels, e.g. 32 at density 2.0; the cast drops any fraction.
		int pad = (int) (16 * getResources().getDisplayMetrics().density);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(pad, pad, pad, pad);

		TextView titleTv = new TextView(this);
		titleTv.setText("扫一扫");
		layout.addView(titleTv);

		codeEt = new EditText(this);
		codeEt.setHint("二维码内容");
		layout.addView(codeEt);

		Button okBt = new Button(this);
		okBt.setText("确定");
		okBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimming makes text of only spaces count as empty, so it is rejected.
				handleDecode(codeEt.getText().toString().trim());
			}
		});
		layout.addView(okBt);
		setContentView(layout);
	}

	/**
	 * 处理扫码结果
	 */
	private void handleDecode(String result) {
		if (TextUtils.isEmpty(result)) {
			Toast.makeText(this, "扫描失败", Toast.LENGTH_SHORT).show();
			return;
		}
		Uri uri = Uri.parse(result);
		// getQueryParameter throws on an opaque uri such as "mailto:x", so non-hierarchical text
		// skips the seller lookup.
		String sellerId = uri.isHierarchical() ? uri.getQueryParameter("sellerid") : null;
		if (!TextUtils.isEmpty(sellerId)) {
			Intent intent = new Intent(this, BusinessDetailActivity.class);
			intent.putExtra(BusinessDetailActivity.SELLER_ID, sellerId);
			startActivity(intent);
		} else if (result.startsWith("http://") || result.startsWith("https://")) {
			Intent intent = new Intent(this, BrowserActivity.class);
			intent.putExtra("url", result);
			startActivity(intent);
		} else {
			Toast.makeText(this, result, Toast.LENGTH_LONG).show();
		}
		// Set before finish so the caller's onActivityResult receives the text.
		setResult(RESULT_OK, new Intent().putExtra("result", result));
		finish();
	}
}
