/*
 * Lets the user share an invitation: a WebView shows the invite page, and a send button opens a
 * share board at the bottom of the window. The presenter is created in initView and asked for
 * share data in initData, and its setData callback stores the share title, texts, image and link
 * in fields. If the button is pressed before that data arrives, or a value is blank, built-in
 * defaults are used. Each default is written back into its field, so later presses reuse it. The
 * presenter also follows onResume and onDestroy.
 */
package com.norvarex.consumer.view.activity.xmk;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norvarex.consumer.R;
import com.norvarex.consumer.view.activity.xmk.presenters.FindGuestInvitationPresenter;
import com.norvarex.consumer.view.activity.xmk.presenters.impl.FindGuestInvitationPresenterImpl;
import com.norvarex.consumer.view.activity.xmk.views.FindGuestInvitationView;
import com.norvarex.consumer.view.base.BaseActivity;
import com.norvarex.consumer.view.webkit.XmnChromeClient;
import com.norvarex.consumer.view.webkit.XmnWebViewClient;
import com.norvarex.consumer.view.webkit.XmnWebViewClientAbs;
import com.norvarex.consumer.view.widget.CustomShareBoard;
import com.norvarex.consumer.xmk.base.net.Api;
import com.norvarex.consumer.xmk.base.net.ResponseBean;
import com.norvarex.consumer.xmk.utils.StringUtils;

import org.json.JSONObject;

/**
 * 邀请好友加入寻蜜客
 */
public class FindGuestInvitationActivity extends BaseActivity implements View.OnClickListener, FindGuestInvitationView {
    private TextView fg_invite_commmit;
    private FindGuestInvitationPresenter findGuestInvitationPresenter;
    private ProgressBar mProgressBar;
    private FrameLayout mWebViewContainer;
    private WebView mWebView;
    private String conent;
    private String title;
    private String url;
    private String conent2;
    private String shareimg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setIsRightS(false);
        setContentView(R.layout.findguest_activity_invite);
        setHeadTitle("邀请好友加入");
        setHeadBackg(R.color.white);
        goBack();
        initView();
        initData();
        initListener();
    }

    private void initView() {
        fg_invite_commmit = (TextView) findViewById(R.id.fg_invite_commmit);
        fg_invite_commmit.setText("发送好友");
        // The presenter is created here so that initData, which onCreate calls after initView, has
        // a presenter to call.
        findGuestInvitationPresenter = new FindGuestInvitationPresenterImpl(this);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        mWebViewContainer = (FrameLayout) findViewById(R.id.fg_invite_webview_container);
        // add WebView
        mWebView = new WebView(getApplicationContext());
        mWebView.setId(mWebView.hashCode());
        FrameLayout.LayoutParams webViewParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        mWebView.setLayoutParams(webViewParams);
        mWebViewContainer.addView(mWebView);
        mWebView.getSettings().setJavaScriptEnabled(false);
        mWebView.setWebChromeClient(new XmnChromeClient(mProgressBar));
        // Webview交互参数
        XmnWebViewClientAbs.CancelClickListener clientAbs = new XmnWebViewClientAbs.CancelClickListener() {
            @Override
            public void onClick() {
                // 返回上一页
                FindGuestInvitationActivity.this.finish();
            }
        };
        mWebView.setWebViewClient(new XmnWebViewClient(FindGuestInvitationActivity.this, clientAbs));
    }

    private void initListener() {
        // onCreate calls initListener last, so the page starts loading after the presenter has
        // been asked for share data.
        mWebView.loadUrl(Api.getInvitefriend());
        fg_invite_commmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fg_invite_commmit:
                // A field that setData left blank, or that was never set, gets a default here and
                // keeps it for later presses.
                if (StringUtils.isTrimEmpty(title)) {
                    title = "我用寻蜜鸟，光省钱还不够，寻蜜客教你赚大钱！";
                }
                if (StringUtils.isTrimEmpty(url)) {
                    // The fallback link adds the stored uid as a query parameter; for example, uid
                    // 42 gives the intro address followed by ?uid=42.
                    url = Api.getXmkintro() + "?uid=" + ctrler.sp.getString("uid");
                }
                if (StringUtils.isTrimEmpty(conent)) {
                    // This runs after the url fallback above, so the default text always begins
                    // with whichever link is in use.
                    conent = url + "加入寻蜜客，可以获取商家流水分账，从此轻松赚钱。";
                }
                if (StringUtils.isTrimEmpty(conent2)) {
                    conent2 = "加入寻蜜客，可以获取商家流水分账，从此轻松赚钱。";
                }
                if (StringUtils.isTrimEmpty(shareimg)) {
                    // A null or whitespace-only image value becomes the empty string before it
                    // reaches the share board.
                    shareimg = "";
                }
                // conent and conent2 go to the board as two separate texts; only the default for
                // conent carries the link.
                CustomShareBoard shareBoard = new CustomShareBoard(this, conent, title, url, true, conent2, shareimg);
                shareBoard.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                break;
        }
    }

    private void initData() {
        findGuestInvitationPresenter.initData(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        findGuestInvitationPresenter.onResume();
    }

    @Override
    protected void onDestroy() {
        // The WebView is detached and destroyed first; the presenter is released only after
        // super.onDestroy().
        if (mWebViewContainer != null) {
            mWebViewContainer.removeAllViews();
            if (mWebView != null) {
                mWebView.destroy();
            }
        }
        super.onDestroy();
        findGuestInvitationPresenter.onDestroy();
    }

    /**
     * responseBean 数据填充
     *
     * @param responseBean
     */
    @Override
    public void setData(ResponseBean responseBean) {
        // optString returns an empty string for a missing key, so absent values end up blank and
        // are replaced by the defaults in onClick.
        JSONObject jsonObject = responseBean.getResponse();
        title = jsonObject.optString("sharetitle");
        conent = jsonObject.optString("sharetext");
        shareimg = jsonObject.optString("shareimg");
        url = jsonObject.optString("shareurl");
        conent2 = jsonObject.optString("sharetext2");
    }
}
