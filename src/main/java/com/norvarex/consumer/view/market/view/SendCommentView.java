/*
 * View contract for submitting a comment: it exposes a CommontRatingRar widget and four string
 * getters for seller, id, shop name and picture, and is told when submission succeeds.
 */
package com.norvarex.consumer.view.market.view;

import com.norvarex.consumer.view.widget.CommontRatingRar;
import com.norvarex.consumer.xmk.base.view.BaseView;

public interface SendCommentView extends BaseView {
    void submitSuccess();

    CommontRatingRar getRatingRar();

    String getsellerId();

    String getbId();

    String getshopName();

    String getshopPic();
}
