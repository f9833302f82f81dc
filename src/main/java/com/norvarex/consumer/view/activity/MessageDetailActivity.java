/*
 * Shows the text of one notice taken from the starting intent and lets the user ask for its
 * deletion from the header, answering through setResult.
 */
package com.norvarex.consumer.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.norvarex.consumer.R;
import com.norvarex.consumer.view.base.BaseActivity;
import com.norvarex.consumer.view.widget.DialogUtil;

public class MessageDetailActivity extends BaseActivity {

	TextView tv_detail;
	String text;
	String readid;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_details);
		goBack();
		setHeadTitle("系统消息");
		init();
	}
	
	private void init() {
		tv_detail=(TextView) findViewById(R.id.tv_message_detail);
		// Either extra may be absent; a null or empty text leaves the TextView with the text from
		// the layout.
		text=getIntent().getStringExtra("text");
		readid=getIntent().getStringExtra("readid");
		if(!TextUtils.isEmpty(text)){
			tv_detail.setText(text);
		}
	
		// The header button only opens a confirmation dialog; cancel closes the dialog and the
		// activity stays open.
		setHeadRightButton(R.drawable.delete_sure, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 删除按钮
				final DialogUtil dialogU=new DialogUtil();
				dialogU.showApplyRefund(R.drawable.od_refund, "确定删除", "", "取消", "确定", 
						MessageDetailActivity.this, new View.OnClickListener() {	
							@Override
							public void onClick(View v) {
								dialogU.shutdownDialog();
							}
				},new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Nothing is deleted here. The record id is returned under "delid", and
						// MessageActivity removes it with operate "1"; the caller's extras come back
						// too, for MessageListActivity reads its "list" and "position".
						dialogU.shutdownDialog();
							Intent intent = new Intent(getIntent());
							intent.putExtra("delid", readid);
							setResult(RESULT_OK,intent);
							finish();
					}
				},"1");
			}
		});
	}

	
}
