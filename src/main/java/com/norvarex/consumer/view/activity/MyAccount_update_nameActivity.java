/*
 * Lets the user edit their nickname (type -1) or shows a withdrawal prompt (type 0), depending on
 * the "type" and "username" extras. onCreate reads the extras, looks up the views in init and
 * fills the field in setPromptInfo. In nickname mode, the save button runs settingUserName, which
 * checks the trimmed input and sends a signed request with request code 1. reproseSgHttpClient
 * handles that reply: it stores the nickname and returns it to the caller. The button stays
 * unclickable and the loading dialog stays open from sending until the reply arrives.
 */
package com.norvarex.consumer.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.norvarex.consumer.R;
import com.norvarex.consumer.model.utils.EmojiFilter;
import com.norvarex.consumer.model.utils.JsonIParse;
import com.norvarex.consumer.model.utils.MD5;
import com.norvarex.consumer.model.utils.SoftInputUtils;
import com.norvarex.consumer.network.converying.BaseRequest;
import com.norvarex.consumer.network.dataresolve.BaseJsonParseable;
import com.norvarex.consumer.network.dataresolve.IParseable;
import com.norvarex.consumer.network.dataresolve.ServerAddress;
import com.norvarex.consumer.view.base.BaseActivity;

public class MyAccount_update_nameActivity extends BaseActivity implements View.OnClickListener {
    private int type;
    private String username;
    private Button ia_name_btn;
    private EditText ia_name_et;
    private String nameStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.individual_account_name_update);
        Intent intent = getIntent();
        // A missing "type" extra defaults to 0, which selects the withdrawal prompt rather than
        // nickname editing.
        type = intent.getIntExtra("type", 0);
        // The caller must supply a non-null "username" extra, because trim is called on it
        // directly; leading and trailing spaces are dropped before it is shown.
        username = intent.getStringExtra("username").trim();
        goBack();
        // init must run before setPromptInfo and the listener setup, since both use the views it
        // looks up.
        init();
        setPromptInfo();
        ia_name_btn.setOnClickListener(this);
    }

    private void setPromptInfo() {
        switch (type) {
            case -1:// 如果type为-1表示修改用户昵称
                setHeadTitle("修改昵称");
                if (!"".equals(username)) {// 判断用户是否设置昵称
                    ia_name_et.setText(username);
                    ia_name_et.setSelection(username.length());
                } else {
                    ia_name_et.setHint("请输入昵称");
                }
                break;
            case 0:// 如果type为0表示用户提现
                setHeadTitle("提现");
                // An existing account name is not put into the field here; only the hint is set
                // when there is none.
                if ("".equals(username)) {
                    ia_name_et.setHint("请输入支付宝帐号");
                }
                break;

            default:
                break;
        }
    }

    private void init() {
        ia_name_btn = (Button) findViewById(R.id.ia_name_btn);
        ia_name_et = (EditText) findViewById(R.id.ia_name_et);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ia_name_btn:// 为保存按钮设置点击事件
                // Clicks in withdrawal mode (type 0) do nothing in this class.
                if (type == -1) {// 如果为修改昵称时
                    settingUserName();
                    // The keyboard is closed after every attempt, whether validation failed or a
                    // request went out.
                    SoftInputUtils.closeSoftInput(this);
                }
                break;
        }
    }

    private void settingUserName() {
        // Every validation branch below turns clicking back on. After a request is sent, it is
        // restored by the response callback.
        ia_name_btn.setClickable(false);// 防止多次点击按钮
        // Kept in a field so the response callback saves and returns exactly the text that was
        // validated and sent, even if the field changes in the meantime.
        nameStr = ia_name_et.getText().toString().trim();
        if (!is_Login()) {
            showToastMsg("登录超期");
            ia_name_btn.setClickable(true);
            // An expired login sends the user to the login screen and closes this one without
            // sending anything.
            ctrler.jumpTo(UserLoginActivity.class);// 跳转到登录页面
            finish();
        } else if ("".equals(nameStr)) {
            showToastMsg("请输入要修改的内容");
            ia_name_btn.setClickable(true);
        } else if (nameStr.length() > 10) {
            ia_name_btn.setClickable(true);
            showToastMsg("字符长度不能超过10个");
        } else if (EmojiFilter.containsEmoji(nameStr)) {
            ia_name_btn.setClickable(true);
            showToastMsg("不能输入表情符号");
        } else {
            BaseRequest request = new BaseRequest(true, this);
            // 设置请求参数
            request.put("code", ctrler.sp.getString("code"));
            request.put("nname", nameStr);
            request.put("uuid", MD5.getUUID());
            // csign is put last, so the value from request.set() is taken with code, nname and
            // uuid already in the request.
            request.put("csign", MD5.Encode(request.set()));
            // 发出请求
            sendGetHttpC(ServerAddress.getAds("/user/setUserInfo.html"), request, new BaseJsonParseable(), 1);
            setLoadDialog();// 加载对话框
        }
    }

    @Override
    public void reproseSgHttpClient(IParseable data, int requestCode) {
        super.reproseSgHttpClient(data, requestCode);
        BaseJsonParseable datas = (BaseJsonParseable) data;
        if (datas.isStatus) {
            switch (requestCode) {
                case 1:// 修改昵称回调
                    // The nickname is saved under "nickname" in shared preferences and then
                    // returned to the caller with result code 7 and extra "Aname".
                    ctrler.sp.setString("nickname", nameStr);// 存储昵称到本地
                    ia_name_btn.setClickable(true);
                    Intent intent = new Intent();
                    intent.putExtra("Aname", nameStr);
                    setResult(7, intent);
                    finish();
                    break;
            }
        } else {
            ia_name_btn.setClickable(true);
            // On failure the button is enabled again and the server's "msg" text is shown, and the
            // screen stays open for another try.
            showToastMsg(JsonIParse.getString(datas.contextInfo, "msg"));
        }
        // Runs for both outcomes and closes the dialog opened in settingUserName.
        closeLoadDialog();
    }
}
