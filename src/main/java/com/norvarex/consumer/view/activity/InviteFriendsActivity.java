/*
 * Lets the user invite a friend by phone number, either typed in or picked from the device
 * contacts. Tapping the add icon opens the contact picker, and onActivityResult looks up the
 * chosen contact's numbers and fills the input field. Tapping invite requires a non-empty number
 * that passes VerifyTool.isMobileNO, then posts it with the stored user code. reproseSgHttpClient
 * shows an alert chosen by the flag the server returns.
 */
package com.norvarex.consumer.view.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import org.json.JSONObject;

import com.norvarex.consumer.R;
import com.norvarex.consumer.model.utils.JsonIParse;
import com.norvarex.consumer.model.utils.VerifyTool;
import com.norvarex.consumer.network.converying.BaseRequest;
import com.norvarex.consumer.network.dataresolve.BaseJsonParseable;
import com.norvarex.consumer.network.dataresolve.IParseable;
import com.norvarex.consumer.network.dataresolve.ServerAddress;
import com.norvarex.consumer.view.base.BaseActivity;

public class InviteFriendsActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView iv_add;
	private String userName;
	private String userNumber;
	private EditText tv_friendNum;
	private Button invite_friends;
	private EditText edit_shareword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invite_friends);
		goBack();
		setHeadTitle("邀请好友");
		init();
	}
	

	/**
	 * Binds the add icon, the number field and the invite button; this activity handles both
	 * clicks.
	 */
	private void init() {
		iv_add= (ImageView) findViewById(R.id.iv_add);
		tv_friendNum= (EditText) findViewById(R.id.tv_friendNum);
		invite_friends= (Button) findViewById(R.id.invite_friends);
		iv_add.setOnClickListener(this);
		invite_friends.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_add:
			// Request code 0 is never checked in onActivityResult, which acts on any RESULT_OK.
			startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 0);    
			break;
		
		case R.id.invite_friends:
			
			// The empty check runs first, so the format check below never receives an empty
			// string.
			if(TextUtils.isEmpty(tv_friendNum.getText())){
				Toast.makeText(this, "电话号码不能为空!", 5).show();
				return;
			}
			if (!VerifyTool.isMobileNO(tv_friendNum.getText().toString())) {
				showToastMsg(getString(R.string.please_number));
				return;
			}else{
	       sendInvite(tv_friendNum.getText().toString());	
			}
			break;
		}	
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a confirmed pick is handled; a cancelled picker returns a different result code and
		// leaves the field unchanged.
		if (resultCode == RESULT_OK) {			
			ContentResolver reContentResolverol = getContentResolver();
			Uri contactData = data.getData();
			@SuppressWarnings("deprecation")
			Cursor cursor = managedQuery(contactData, null, null, null, null);
			cursor.moveToFirst();
			this.userName = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));     
			String contactId = cursor.getString(cursor
					.getColumnIndex(ContactsContract.Contacts._ID));    
			Cursor phone = reContentResolverol.query(
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID
							+ "=?", new String[] { contactId }, null);
			// Each phone row overwrites the field, so a contact with two numbers ends up showing
			// the second one. A contact with no number leaves the field as it was.
			while (phone.moveToNext()) {
				userNumber = phone.getString(phone
						.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
				tv_friendNum.setText(userNumber);
			}
			phone.close();
		}
	}
	
	//邀请
	private void sendInvite(String telnum) {
		BaseRequest request = new BaseRequest(true, this);

		request.put("code", ctrler.sp.getString("code"));
		request.put("tel",telnum);
		sendPostHttpC(ServerAddress.getAds("/honey/invitationMember.html"), request, new BaseJsonParseable(), 0);
	}
	
	@Override
	public void reproseSgHttpClient(IParseable data, int requestCode) {
		super.reproseSgHttpClient(data, requestCode);
		BaseJsonParseable datas = (BaseJsonParseable)data;
		// Reads data.flag as an integer. Flag 1 reports the invite as sent, 2 reports the number
		// as unregistered, and 3 reports the user as already bound to a merchant. Any other value
		// shows nothing.
		JSONObject json = JsonIParse.getJson(datas.contextInfo,"data");
		String flag = JsonIParse.getString(json, "flag");
		int f = Integer.parseInt(flag);
		switch (f) {
		case 1:
			showAlert("邀请发送成功", "", "", null, true);
			break;
		case 2:
			showAlert("此号码未注册", "", "", null, true);
			break;
		case 3:
			showAlert("此用户已经绑定商家", "", "", null, true);
			break;
		}
	}
}
