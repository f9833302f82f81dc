/*
 * Inherits all WeChat callback handling from Umeng's WXCallbackActivity unchanged.
 */
package com.norvarex.consumer.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}
