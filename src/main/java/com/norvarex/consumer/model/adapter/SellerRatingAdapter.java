/*
 * Shows shop reviews: reviewer name, time, text, avatar, the first seller reply and up to four
 * photo thumbnails. getView resets every optional part to GONE on each bind, and setData then
 * reveals only what the current review has, so recycled rows never show another review's reply or
 * photos. setImage gathers all photo URLs into one list shared by four click listeners, which open
 * photoActivity at the tapped index. The stored "off_image" setting decides whether thumbnails are
 * loaded.
 */
package com.norvarex.consumer.model.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvarex.consumer.Controller.Ctrler;
import com.norvarex.consumer.Controller.system.SharePrefHelper;
import com.norvarex.consumer.R;
import com.norvarex.consumer.model.bean.Pics;
import com.norvarex.consumer.model.bean.SellerRatingBean;
import com.norvarex.consumer.model.utils.CircleImageView;
import com.norvarex.consumer.model.utils.SquareImageView;
import com.norvarex.consumer.view.activity.photoActivity;
import com.norvarex.consumer.view.base.BaseImgGroupAdapter;

import java.util.ArrayList;

/**
 * 店铺评论Adapter
 * 
 * 
 */
public class SellerRatingAdapter extends BaseImgGroupAdapter<SellerRatingBean> {

	private Context context;
	public Ctrler ctrler;
	public SellerRatingAdapter(Context context) {
		super(context, R.drawable.icon_172);
		this.context = context;
		ctrler = Ctrler.getInstance(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.seller_rating_items, parent, false);
			viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_username);
			viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
			viewHolder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
			viewHolder.llPhoto1 = (LinearLayout) convertView.findViewById(R.id.ll_photo1);
			viewHolder.ivPhoto1 = (SquareImageView) convertView.findViewById(R.id.iv_photo1);
			viewHolder.ivPhoto2 = (SquareImageView) convertView.findViewById(R.id.iv_photo2);
			viewHolder.ivPhoto3 = (SquareImageView) convertView.findViewById(R.id.iv_photo3);
			viewHolder.ivPhoto4 = (SquareImageView) convertView.findViewById(R.id.iv_photo4);
			viewHolder.tvPhotoNumber = (TextView) convertView.findViewById(R.id.tv_photo_number);
			viewHolder.llReply = (LinearLayout) convertView.findViewById(R.id.ll_reply);
			viewHolder.tvSellerName = (TextView) convertView.findViewById(R.id.tv_seller_name);
			viewHolder.tvReplyContent = (TextView) convertView.findViewById(R.id.tv_reply_content);

			viewHolder.ivUser = (CircleImageView) convertView.findViewById(R.id.iv_user);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Because of this reset before setData, setData and setImage only ever need to switch
		// views on. Without it, a reused row would keep photos or a reply from an earlier item.
		viewHolder.llPhoto1.setVisibility(View.GONE);
		viewHolder.ivPhoto1.setVisibility(View.GONE);
		viewHolder.ivPhoto2.setVisibility(View.GONE);
		viewHolder.ivPhoto3.setVisibility(View.GONE);
		viewHolder.ivPhoto4.setVisibility(View.GONE);
		viewHolder.llReply.setVisibility(View.GONE);
		viewHolder.tvPhotoNumber.setVisibility(View.GONE);
		setData(position, viewHolder);
		return convertView;
	}

	private void setData(int position, ViewHolder viewHolder) {
		SellerRatingBean sellerRatingBean = getItem(position);
		// 设置用户名
		viewHolder.tvName.setText(sellerRatingBean.getnName());
		// 设置评论时间
		viewHolder.tvTime.setText(sellerRatingBean.getsData());
		// 设置评论内容
		viewHolder.tvContent.setText(sellerRatingBean.getContent());
		// 判断商家是否有回复
		if (sellerRatingBean.getReplys() != null && sellerRatingBean.getReplys().size() > 0) {
			// 有回复，设置商家名称
			viewHolder.llReply.setVisibility(View.VISIBLE);
			// Only the first reply is shown, even when the list holds several.
			viewHolder.tvSellerName.setText("店家回复:");
			viewHolder.tvReplyContent.setText(sellerRatingBean.getReplys().get(0).getContent());
		}

		String avatarUrl = sellerRatingBean.getAvatar();
		// A null or empty avatar URL falls back to the bundled user icon. Both branches set an
		// image, so a reused row never keeps an old avatar.
		if (!"".equals(avatarUrl) && avatarUrl != null) {
			displayImage(avatarUrl, viewHolder.ivUser, context);
		} else {
			viewHolder.ivUser.setImageResource(R.drawable.user_icon);
		}
		setImage(sellerRatingBean, viewHolder);
	}

	// 加载图片
	private void setImage(SellerRatingBean sellerRatingBean, ViewHolder viewHolder) {
		// Declared final so the four listeners can share it. It ends up holding every photo URL in
		// order, including any past the fourth.
		final ArrayList<String> alUrl = new ArrayList<String>();
		SharePrefHelper sp = ctrler.sp;
		// Zero means images are loaded; any other value shows the slots without loading anything
		// into them.
		int offImage = SharePrefHelper.getInt("off_image");
		SquareImageView[] viewHolder_Photo = { viewHolder.ivPhoto1, viewHolder.ivPhoto2, viewHolder.ivPhoto3,
				viewHolder.ivPhoto4 };
		ArrayList<Pics> pics = sellerRatingBean.getPics();
		String imageUrl[] = new String[pics.size()];
		// Four or more photos also show a count. For example, six photos give "共6张" while only
		// four thumbnails appear.
		if (pics.size() >= 4) {
			viewHolder.tvPhotoNumber.setVisibility(View.VISIBLE);
			viewHolder.tvPhotoNumber.setText("共" + pics.size() + "张");
		}

		// Slots 2 to 4 become INVISIBLE rather than GONE, so they keep their width in the row; the
		// loop then shows one slot per photo. For example, two photos leave slots 1 and 2 visible
		// and slots 3 and 4 as empty space.
		if (pics.size() > 0) {
			viewHolder.llPhoto1.setVisibility(View.VISIBLE);
			viewHolder_Photo[1].setVisibility(View.INVISIBLE);
			viewHolder_Photo[2].setVisibility(View.INVISIBLE);
			viewHolder_Photo[3].setVisibility(View.INVISIBLE);
		}

		if (offImage == 0) {
			int count = pics.size();
			// 有图片加载
			for (int i = 0; i < count; i++) {
				imageUrl[i] = pics.get(i).getPicurl();
				// The guard keeps the index within the four slots while the loop still collects
				// every URL.
				if (i < 4) {
					displayImage(imageUrl[i], viewHolder_Photo[i], context);
					viewHolder_Photo[i].setVisibility(View.VISIBLE);
				}
				alUrl.add(imageUrl[i]);
			}
		} else {
			int count = pics.size();
			for (int i = 0; i < count; i++) {
				imageUrl[i] = pics.get(i).getPicurl();
				if (i < 4) {
					viewHolder_Photo[i].setVisibility(View.VISIBLE);
				}
				alUrl.add(imageUrl[i]);
			}
		}
		// Each listener passes the full URL list and its slot index as a string from "0" to "3",
		// so photoActivity can open at the tapped photo. All four listeners are set again on every
		// bind, replacing those from the previous item.
		viewHolder.ivPhoto1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, photoActivity.class);
				intent.putStringArrayListExtra("alUrl", alUrl);
				intent.putExtra("photoId", "0");
				context.startActivity(intent);
			}
		});
		viewHolder.ivPhoto2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, photoActivity.class);
				intent.putStringArrayListExtra("alUrl", alUrl);
				intent.putExtra("photoId", "1");
				context.startActivity(intent);
			}
		});
		viewHolder.ivPhoto3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, photoActivity.class);
				intent.putStringArrayListExtra("alUrl", alUrl);
				intent.putExtra("photoId", "2");
				context.startActivity(intent);
			}
		});
		viewHolder.ivPhoto4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, photoActivity.class);
				intent.putStringArrayListExtra("alUrl", alUrl);
				intent.putExtra("photoId", "3");
				context.startActivity(intent);
			}
		});
	}

	class ViewHolder {
		private TextView tvName, tvTime, tvContent, tvPhotoNumber;
		private LinearLayout llPhoto1, llReply;
		private CircleImageView ivUser;
		private SquareImageView ivPhoto1, ivPhoto2, ivPhoto3, ivPhoto4;
		private TextView tvSellerName, tvReplyContent;
	}

}
