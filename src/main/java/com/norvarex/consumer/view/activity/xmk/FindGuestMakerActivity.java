/*
 * Collects a mobile number and hands it to the presenter once NumberUtils.isMobileNum accepts it;
 * otherwise a toast asks for a correct number. The presenter is created in initView and follows
 * onResume and onDestroy. It closes the screen through finishFindGuestMaker.
 */
package com.norvarex.consumer.view.activity.xmk;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norvarex.consumer.R;
import com.norvarex.consumer.view.activity.xmk.presenters.FindGuestMakerPresenter;
import com.norvarex.consumer.view.activity.xmk.presenters.impl.FindGuestMakerPresenterImpl;
import com.norvarex.consumer.view.activity.xmk.views.FindGuestMakerView;
import com.norvarex.consumer.view.base.BaseActivity;
import com.norvarex.consumer.xmk.utils.NumberUtils;

/**
 * 添加创客
 */
public class FindGuestMakerActivity extends BaseActivity implements View.OnClickListener, FindGuestMakerView {
    private TextView fg_maker_commmit;
    private TextView fg_maker_title;
    private TextView fg_maker_content;
    private EditText fg_maker_ed;
    private FindGuestMakerPresenter findGuestMakerPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setIsRightS(false);
        setContentView(R.layout.findguest_activity_maker);
        setHeadTitle("添加创客");
        goBack();
        setHeadBackg(R.color.white, R.id.title);
        initView();
        initListener();
    }

    private void initView() {
        fg_maker_commmit = (TextView) findViewById(R.id.fg_maker_commmit);
        fg_maker_title = (TextView) findViewById(R.id.fg_maker_title);
        fg_maker_content = (TextView) findViewById(R.id.fg_maker_content);
        fg_maker_ed = (EditText) findViewById(R.id.fg_maker_ed);
        fg_maker_title.setText("创客");
        fg_maker_content.setText(getResources().getString(R.string.findguest_invite_company));
        // The presenter is created here, so it exists before onResume, and before any click on the
        // submit button can reach submitPhone.
        findGuestMakerPresenter = new FindGuestMakerPresenterImpl(this);
    }

    private void initListener() {
        // Only the submit button is given this activity as its click listener here.
        fg_maker_commmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fg_maker_ed:
                fg_maker_ed.setFocusable(true);
                break;
            case R.id.fg_maker_commmit:
                // Spaces around the input are trimmed first, so a number typed with a trailing
                // space is checked and submitted without it.
                String phone = fg_maker_ed.getText().toString().trim();
                if (NumberUtils.isMobileNum(phone)) {
                    // Submitting does not close the screen by itself; the activity stays open
                    // until finishFindGuestMaker is called.
                    findGuestMakerPresenter.submitPhone(phone);
                } else {
                    showToast("请输入正确手机号");
                }
                break;
        }
    }

    private void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        findGuestMakerPresenter.onResume();
    }

    @Override
    protected void onDestroy() {
        // In this activity the presenter is released before super.onDestroy().
        findGuestMakerPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void finishFindGuestMaker() {
        finish();
    }
}
