package com.norvarex.consumer.view.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norvarex.consumer.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * Share board that slides up from the bottom of a screen (callers show it with showAtLocation).
 * "Sina" posts through the Umeng share service and reports to the caller's SnsPostListener;
 * "SMS" opens the messaging app with the share text. The title, when given, heads the board.
 * A tap on either target or outside the board closes it.
 */
public class CustomShareBoard extends PopupWindow implements View.OnClickListener {

    private final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
    private final Activity mActivity;
    private final SocializeListeners.SnsPostListener mListener;
    /** Text of the SMS: the share content, with the link when it must travel in the text. */
    private final String mSmsText;

    /**
     * @param type     where the share starts from ("1" register, "2" prize page, else plain)
     * @param image    URL of the share picture, or null
     * @param listener told about the Sina post, or null
     */
    public CustomShareBoard(Activity activity, String type, String content, String title, String url,
            String image, SocializeListeners.SnsPostListener listener) {
        this(activity, type, content, title, url, image, listener, false);
    }

    /**
     * @param linkInText whether the link is appended to the SMS text
     */
    public CustomShareBoard(Activity activity, String type, String content, String title, String url,
            String image, SocializeListeners.SnsPostListener listener, boolean linkInText) {
        this(activity, title, linkInText && !TextUtils.isEmpty(url) ? content + " " + url : content,
                listener);
    }

    /**
     * @param contentWithLink the share text that already holds the link
     * @param linkInText      whether the SMS takes contentWithLink (else content)
     * @param content         the share text without the link
     */
    public CustomShareBoard(Activity activity, String contentWithLink, String title, String url,
            boolean linkInText, String content, String image) {
        this(activity, title, linkInText ? contentWithLink : content, null);
    }

    private CustomShareBoard(Activity activity, String title, String smsText,
            SocializeListeners.SnsPostListener listener) {
        super(LayoutInflater.from(activity).inflate(R.layout.share, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mActivity = activity;
        mSmsText = smsText == null ? "" : smsText;
        mListener = listener;
        View root = getContentView();
        if (!TextUtils.isEmpty(title)) {
            ((TextView) root.findViewById(R.id.share_text)).setText(title);
        }
        root.findViewById(R.id.sh_sina_re).setOnClickListener(this);
        root.findViewById(R.id.sh_sms_re).setOnClickListener(this);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sh_sina_re:
                mController.postShare(mActivity, SHARE_MEDIA.SINA, mListener);
                break;
            case R.id.sh_sms_re:
                Intent sms = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
                sms.putExtra("sms_body", mSmsText);
                if (sms.resolveActivity(mActivity.getPackageManager()) != null) {
                    mActivity.startActivity(sms);
                }
                break;
        }
        dismiss();
    }
}
