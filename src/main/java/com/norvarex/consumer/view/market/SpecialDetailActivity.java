/*
 * Shows one discounted order in detail as the passive view of a presenter. initViews binds the
 * widgets and creates SpecialDetailPresenterImpl with this activity as its SpecialDetailView.
 * initData reads the order id from the intent and hands the bundle to the presenter, and getBid
 * exposes that id. setData receives a SpecialDetailViewModel, then loads the merchant logo and
 * encodes the order code as a QR bitmap as wide as the screen. It also chooses a status label and
 * fills the text fields. The activity owns the QR bitmap and recycles it in onDestroy.
 */
package com.norvarex.consumer.view.market;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.norvarex.consumer.R;
import com.norvarex.consumer.model.utils.ActivityImageLoader;
import com.norvarex.consumer.model.utils.CircleImageView;
import com.norvarex.consumer.view.market.presenter.SpecialDetailPresenter;
import com.norvarex.consumer.view.market.presenter.impl.SpecialDetailPresenterImpl;
import com.norvarex.consumer.view.market.view.SpecialDetailView;
import com.norvarex.consumer.view.market.viewmodel.SpecialDetailViewModel;
import com.norvarex.consumer.view.widget.TopNavBar;
import com.norvarex.consumer.xmk.base.BaseActivity;
import com.norvarex.consumer.zxing.QRFactory;

public class SpecialDetailActivity extends BaseActivity implements
		SpecialDetailView {
	private SpecialDetailPresenter mSpecialDetailPresenter;

	private TopNavBar mTopNavBar;
	private CircleImageView logoIv;
	private TextView sellernameTv;
	private ImageView codeidIv;
	private TextView statusTv;
	private TextView codeidTv;
	private TextView allAmountTv;
	private TextView integralTv;
	private TextView bidTv;
	private TextView sdateTv;
	private LinearLayout toDetailll;
	private TextView amountTv;
	private TextView endTimeTv;
	private String bid;			// 特惠订单  id
	/**
	 * Kept as a field so that onDestroy can recycle it.
	 */
	private Bitmap mQrCodeBitmap = null ; // 二维码图片资源
	@Override
	protected int getLayoutId() {
		return R.layout.activity_special_orderdetail;
	}

	@Override
	protected void initViews() {
		// initData calls this presenter, so it works only if initViews has already run.
		mSpecialDetailPresenter = new SpecialDetailPresenterImpl(this);
		mTopNavBar = (TopNavBar) findViewById(R.id.topNav);
		logoIv = (CircleImageView) findViewById(R.id.logo_iv);
		sellernameTv = (TextView) findViewById(R.id.sellername_tv);
		codeidIv = (ImageView) findViewById(R.id.codeid_iv);
		statusTv = (TextView) findViewById(R.id.status_tv);
		codeidTv = (TextView) findViewById(R.id.codeid_tv);
		allAmountTv = (TextView) findViewById(R.id.all_amount_tv);
		integralTv = (TextView) findViewById(R.id.integral_tv);
		bidTv = (TextView) findViewById(R.id.bid_tv);
		sdateTv = (TextView) findViewById(R.id.sdate_tv);
		toDetailll = (LinearLayout) findViewById(R.id.todetail_ll);
		amountTv =(TextView) findViewById(R.id.amount_tv);
		endTimeTv = (TextView) findViewById(R.id.endtime_tv);

	}

	@Override
	protected void initListeners() {
		toDetailll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
	}

	@Override
	protected void initData(Bundle bundle) {
		// Until this line, or when the extra is absent, getBid returns null.
		bid =getIntent().getStringExtra("bid");
		mTopNavBar.setTitleText("订单详情");
		mSpecialDetailPresenter.initData(bundle);
	}

	@Override
	public String getBid() {
		return bid;// 订单编号
	}
	

	@Override
	public void setData(SpecialDetailViewModel specialDetailViewModel) {
		ActivityImageLoader.setImageView(specialDetailViewModel.getBreviary(), logoIv,R.drawable.me1);
		// 创建二维码
		try {
			// The square's side is the display width in pixels. If encoding throws
			// WriterException, the field keeps its earlier value, which is null on the first call.
			mQrCodeBitmap = QRFactory.createQRCode(specialDetailViewModel.getCodeid(), getWindowManager().getDefaultDisplay().getWidth());
		} catch (WriterException e) {
			e.printStackTrace();
		}
		// After a failed encoding, this sets the previous bitmap, or null.
		codeidIv.setImageBitmap(mQrCodeBitmap);
		sellernameTv.setText(specialDetailViewModel.getSellername());
		// The label comes from status first and then from bstatus. For example, status 0 gives
		// getStatus(0); status 2 with bstatus 1 gives getBstatus(1); status 2 with bstatus 3 falls
		// back to getBstatus(0).
		if(specialDetailViewModel.getStatus()==0){
			statusTv.setText(SpecialDetailViewModel.getStatus(0));
		}else{
			if(specialDetailViewModel.getBstatus()==1){
				statusTv.setText(SpecialDetailViewModel.getBstatus(1));
			}else{
				statusTv.setText(SpecialDetailViewModel.getBstatus(0));
			}
		}
		
		// Appending "" turns the value into text, and a null becomes "null".
		codeidTv.setText(specialDetailViewModel.getCodeid()+"");
		allAmountTv.setText("￥"+specialDetailViewModel.getAll_amount());
		integralTv.setText(specialDetailViewModel.getIntegral()+"积分");
		bidTv.setText(specialDetailViewModel.getBid()+"");
		sdateTv.setText(specialDetailViewModel.getSdateStr()+"");
		amountTv.setText("￥"+specialDetailViewModel.getAmount());
		endTimeTv.setText("有效期至:"+specialDetailViewModel.getEndTimeStr());
		
	}

	@Override
	protected void onDestroy() {
		// The bitmap is recycled only if it was created and is not already recycled. Clearing the
		// field afterwards drops the reference before super.onDestroy runs.
		if(mQrCodeBitmap!=null&&!mQrCodeBitmap.isRecycled()){
			mQrCodeBitmap.recycle();
			mQrCodeBitmap = null	;
		}
		super.onDestroy();
	}

}
