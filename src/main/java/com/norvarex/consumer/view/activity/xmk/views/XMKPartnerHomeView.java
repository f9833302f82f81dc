/*
 * Supplies the id to load and receives the parsed XMKPartnerHomeViewModel. It adds success and
 * failure callbacks for a wechatno request, one carrying the value and the other a message.
 */
package com.norvarex.consumer.view.activity.xmk.views;

import com.norvarex.consumer.view.activity.xmk.viewmodel.XMKPartnerHomeViewModel;
import com.norvarex.consumer.xmk.base.view.BaseView;

public interface XMKPartnerHomeView extends BaseView {

    String getId();

    void setData(XMKPartnerHomeViewModel result);

    void askWechatnoSuccess(String wechatno);

    void askWechatnoFail(String msg);

    boolean isFromFindTutor();//是否从找导师页面进入
}
