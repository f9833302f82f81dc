/*
 * Lets the user edit a personal signature of up to 30 characters and save it to the server.
 * onCreate fills the field from the "signature" extra. A TextWatcher keeps a remaining-characters
 * prompt in step with the text. settingSignature checks the length and posts a signed request with
 * request code 1. reproseSgHttpClient then returns the field's text with result code 8, or shows
 * the server message and lets the user try again.
 */
package com.norvarex.consumer.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.norvarex.consumer.R;
import com.norvarex.consumer.model.utils.JsonIParse;
import com.norvarex.consumer.model.utils.MD5;
import com.norvarex.consumer.model.utils.SoftInputUtils;
import com.norvarex.consumer.network.converying.BaseRequest;
import com.norvarex.consumer.network.dataresolve.BaseJsonParseable;
import com.norvarex.consumer.network.dataresolve.IParseable;
import com.norvarex.consumer.network.dataresolve.ServerAddress;
import com.norvarex.consumer.view.base.BaseActivity;

public class MyAccount_update_signatureActivity extends BaseActivity implements View.OnClickListener {
    private Button ia_signatue_btn;// 保存按钮
    private EditText ia_signatue_ed;// 修改个性签名
    private TextView ia_signatue_prompt;// 提示信息
    private String signature;
    /**
     * Used only for the remaining-count prompt; the save check in settingSignature uses the
     * literal 30, so both must be changed together.
     */
    private int maxLength = 30;// 可输入的最大文字长度

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.individual_account_signature_update);
        // Expects a non-null extra, since any value other than "" takes the else branch below,
        // which calls length() on it.
        signature = getIntent().getStringExtra("signature");
        goBack();
        setHeadTitle("个性签名");
        ia_signatue_ed = (EditText) findViewById(R.id.ia_signatue_ed);
        ia_signatue_prompt = (TextView) findViewById(R.id.ia_signatue_prompt);
        ia_signatue_btn = (Button) findViewById(R.id.ia_signatue_btn);
        if ("".equals(signature)) {// 判断用户是否存在签名
            ia_signatue_ed.setHint("请输入个性签名");
        } else {
            ia_signatue_ed.setText(signature);
            int i = signature.length();
            // The first prompt uses the untrimmed length, e.g. "hello" (5) shows 25 left; the
            // watcher is added only after setText, so it does not fire for this initial text.
            ia_signatue_prompt.setText("还可以输入" + (maxLength - i) + "个字");
            ia_signatue_ed.setSelection(i);
        }

        ia_signatue_ed.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Later prompts count the trimmed text, so surrounding spaces are not counted, and
                // past 30 the count goes negative, e.g. 32 characters shows -2.
                int i = ia_signatue_ed.getText().toString().trim().length();
                ia_signatue_prompt.setText("还可以输入" + (maxLength - i) + "个字");
            }
        });

        ia_signatue_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ia_signatue_btn:// 保存设置
                settingSignature();
                break;
        }

    }

    /**
     * 保存签名
     */
    private void settingSignature() {
        ia_signatue_btn.setClickable(false);// 防止多次点击
        String str = ia_signatue_ed.getText().toString().trim();
        // Only the upper bound is checked; an empty signature after trimming is sent as well.
        if (str.length() > 30) {
            ia_signatue_btn.setClickable(true);
            showToastMsg("你输入的内容超过范围");
        } else {
            BaseRequest request = new BaseRequest(true, this);
            // 设置请求参数
            request.put("code", ctrler.sp.getString("code"));
            request.put("sign", str);
            request.put("uuid", MD5.getUUID());
            // csign is put after code, sign and uuid, so request.set() is taken with those three
            // already present.
            request.put("csign", MD5.Encode(request.set()));
            // 发送请求
            sendPostHttpC(ServerAddress.getAds("/user/setUserInfo.html"), request, new BaseJsonParseable(), 1);
            SoftInputUtils.closeSoftInput(this);
            setLoadDialog();// 加载对话框
        }
    }

    @Override
    public void reproseSgHttpClient(IParseable data, int requestCode) {
        super.reproseSgHttpClient(data, requestCode);
        BaseJsonParseable datas = (BaseJsonParseable) data;
        if (datas.isStatus) {
            switch (requestCode) {
                case 1:
                    ia_signatue_btn.setClickable(true);
                    Intent intent = new Intent();
                    // The returned value is read from the field when the reply arrives, not taken
                    // from the string that was sent.
                    intent.putExtra("signature", ia_signatue_ed.getText().toString().trim());
                    setResult(8, intent);
                    finish();
                    break;
            }
        } else {
            // On failure the button is enabled again and the server's "msg" is shown, leaving the
            // screen open for a retry.
            ia_signatue_btn.setClickable(true);
            showToastMsg(JsonIParse.getString(datas.contextInfo, "msg"));
        }
        // Runs on both paths and closes the dialog opened in settingSignature.
        closeLoadDialog();
    }
}
