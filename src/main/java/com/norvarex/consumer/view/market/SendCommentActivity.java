/*
 * Lets the user rate a seller for an order. The seller id, order bid, seller picture and seller
 * name come from intent extras and are shown on screen. On submit, the presenter reads those
 * values through the getters and reads the rating through getRatingRar. On success the screen
 * shows a toast, sets RESULT_OK and closes.
 */
package com.norvarex.consumer.view.market;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvarex.consumer.R;
import com.norvarex.consumer.view.market.presenter.SendCommentPresenter;
import com.norvarex.consumer.view.market.presenter.impl.SendCommentPresenterImpl;
import com.norvarex.consumer.view.market.view.SendCommentView;
import com.norvarex.consumer.view.widget.CommontRatingRar;
import com.norvarex.consumer.xmk.base.BaseActivity;
import com.norvarex.consumer.xmk.base.imageloder.ImageLoaderFactory;
import com.norvarex.consumer.xmk.utils.StringUtils;

public class SendCommentActivity extends BaseActivity implements SendCommentView {
	private Button submitBtn;
	private CommontRatingRar mCommontRatingRar;
	private SendCommentPresenter mSendCommentPresenter;
	private String bid;
	private String sellid;
	private String shopPic;
	private String shopName;
	private ImageView iv_head;
	private TextView shop_name;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_send_comment;
	}

	@Override
	protected void initViews() {
		submitBtn = (Button) findViewById(R.id.submit_btn);
		mCommontRatingRar = (CommontRatingRar) findViewById(R.id.rb_comment);
		mSendCommentPresenter = new SendCommentPresenterImpl(this);
		iv_head = (ImageView)findViewById(R.id.iv_head);
		shop_name = (TextView) findViewById(R.id.shop_name);
	}

	@Override
	protected void initData(Bundle bundle) {
		mTopNavBar.setTitleText("发表评价");
		// A step size of 1 limits the rating to whole steps, such as 3 but not 3.5.
		mCommontRatingRar.setStepSize(1);
		// Missing extras leave these fields null; the getters return them unchanged.
		sellid = getIntent().getStringExtra("sellerid");
		bid = getIntent().getStringExtra("bid");
		shopPic = getIntent().getStringExtra("sellerpic");
		shopName = getIntent().getStringExtra("sellername");
		
		// The seller picture is loaded, cropped to a circle, only when the URL is not blank;
		// otherwise iv_head keeps its layout image.
		if (!StringUtils.isTrimEmpty(shopPic)) {
			ImageLoaderFactory.getInstance().getImageLoader().loadIntoCircle(this, shopPic, iv_head);
		}
		shop_name.setText(shopName);
	}

	@Override
	protected void initListeners() {
		submitBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Submitting goes through the presenter, which pulls the bid, seller id and rating
				// from this view.
				mSendCommentPresenter.getNewestComment();
			}
		});

	}

	@Override
	public CommontRatingRar getRatingRar() {
		return mCommontRatingRar;
	}

	@Override
	public void submitSuccess() {
		showToast("评价成功");
		// RESULT_OK tells a caller that started this screen for a result that the comment was
		// posted.
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public String getbId() {
		return this.bid;
	}

	@Override
	public String getsellerId() {
		return this.sellid;
	}

	@Override
	public String getshopPic() {
		return this.shopPic;
	}

	@Override
	public String getshopName() {
		return this.shopName;
	}

}
