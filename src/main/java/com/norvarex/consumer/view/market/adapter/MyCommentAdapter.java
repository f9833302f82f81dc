/*
 * Lists the user's reviews, each showing seller name, round avatar, four star ratings and a delete
 * button that passes the review's cid to MyCommentPresenter. Rows are reused through a tag-stored
 * ViewHolder.
 */
package com.norvarex.consumer.view.market.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvarex.consumer.R;
import com.norvarex.consumer.model.utils.CircleImageView;
import com.norvarex.consumer.view.market.presenter.MyCommentPresenter;
import com.norvarex.consumer.view.market.viewmodel.MyCommentViewModel;
import com.norvarex.consumer.view.widget.CommontRatingRar;
import com.norvarex.consumer.xmk.base.adapter.BaseGroupAdapter;

public class MyCommentAdapter extends BaseGroupAdapter<MyCommentViewModel>{
	
	/**
	 * Receiver of delete taps; only the two-argument constructor sets it.
	 */
	private MyCommentPresenter mMyCommentPresenter;

	public MyCommentAdapter(Context context) {
		super(context);
	}

	public MyCommentAdapter(Context context, MyCommentPresenter presenter) {
		super(context);
		mMyCommentPresenter = presenter;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder hoder =null;
		if (null==convertView){
			convertView = View.inflate(mContext, R.layout.item_my_commont, null);
			hoder = new ViewHolder();
			hoder.sell_name=(TextView) convertView.findViewById(R.id.sell_name);
			hoder.iv_head=(CircleImageView) convertView.findViewById(R.id.iv_head);
			hoder.commontRatingRar=(CommontRatingRar) convertView.findViewById(R.id.rb_comment);
			hoder.delete_but=(TextView) convertView.findViewById(R.id.delete_but);
			convertView.setTag(hoder);
		}else {
			hoder=(ViewHolder) convertView.getTag();
		}

 		final MyCommentViewModel viewModel=getItem(position);
		// The four score fields arrive as strings and are parsed to floats; a non-numeric value
		// makes parseFloat throw NumberFormatException while the row is bound.
		hoder.commontRatingRar.setRatingBar(Float.parseFloat(viewModel.getKbranch()), 
												Float.parseFloat(viewModel.getFbranch()), 
												Float.parseFloat(viewModel.getJbranch()), 
												Float.parseFloat(viewModel.getHbranch()));
		hoder.sell_name.setText(viewModel.getSellername());
		mImageLoader.loadIntoCircle(mContext,viewModel.getPicurl(), hoder.iv_head);
		hoder.commontRatingRar.setIndicator();
		// The tag and listener are set again on every bind because recycled rows move to other
		// positions.
		hoder.delete_but.setTag(position);
		hoder.delete_but.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				// The listener captures this row's view model, so the delete uses the cid of the
				// item shown at bind time.
				mMyCommentPresenter.deleteComment(viewModel.getCid());
			}
		});
		return convertView;
	}

	class ViewHolder {
		 TextView sell_name;
		 CircleImageView iv_head;
		 CommontRatingRar commontRatingRar;
		 TextView delete_but;
	}
}
