/*
 * Binds each CommentBean into a row of the user's own ratings. A row shows the seller name and
 * icon, content, date, address and up to four photo thumbnails. Tapping the seller name or icon
 * opens the business detail screen. Tapping a thumbnail opens the photo viewer with every URL and
 * that slot's index. The delete icon opens a confirmation dialog; on confirm, delRate posts a
 * signed delete request, and a success reply removes the comment from the shared list and
 * refreshes the list. delRate casts the context to MyRatingActivity for its loading dialog and
 * HTTP call.
 */
package com.norvarex.consumer.model.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norvarex.consumer.Controller.Ctrler;
import com.norvarex.consumer.Controller.system.SharePrefHelper;
import com.norvarex.consumer.R;
import com.norvarex.consumer.model.Group;
import com.norvarex.consumer.model.bean.CommentBean;
import com.norvarex.consumer.model.bean.Pics;
import com.norvarex.consumer.model.utils.JsonIParse;
import com.norvarex.consumer.model.utils.MD5;
import com.norvarex.consumer.model.utils.SquareImageView;
import com.norvarex.consumer.network.converying.BaseRequest;
import com.norvarex.consumer.network.dataresolve.BaseJsonParseable;
import com.norvarex.consumer.network.dataresolve.CallBack;
import com.norvarex.consumer.network.dataresolve.IParseable;
import com.norvarex.consumer.network.dataresolve.ServerAddress;
import com.norvarex.consumer.view.activity.BusinessDetailActivity;
import com.norvarex.consumer.view.activity.MyRatingActivity;
import com.norvarex.consumer.view.activity.photoActivity;
import com.norvarex.consumer.view.base.BaseImgGroupAdapter;
import com.norvarex.consumer.view.widget.DialogUtil;
import com.norvarex.consumer.view.widget.RoundAngleImageView;

import java.util.ArrayList;

/**
 * 我的评价列表适配器
 */
public class MyRatingAdapter extends BaseImgGroupAdapter<CommentBean> {

    /**
     * Bundle key under which the seller id is passed to BusinessDetailActivity.
     */
    public static final String SELLER_ID = "seller_id";
    /**
     * The group given to the constructor; delete looks up the cid by position here and removes the
     * row from it on success.
     */
    private Group<CommentBean> list = null;
    /**
     * Shared controller instance used for navigation and for the HTTP call's preferences.
     */
    public Ctrler ctrler;

    public MyRatingAdapter(Context context, Group<CommentBean> list) {
        // Passes a default drawable to the base image adapter along with the context.
        super(context, R.drawable.icon_172);
        this.context = context;
        this.list = list;
        ctrler = Ctrler.getInstance(context);
    }

    private Context context;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflating with the parent and false applies the parent's layout params without
            // attaching the row.
            convertView = LayoutInflater.from(context).inflate(R.layout.myrating_date_items, parent, false);
            viewHolder.tvSellerName = (TextView) convertView.findViewById(R.id.tv_sellername);// 商家名称
             viewHolder.ivDelete = (ImageView) convertView.findViewById(R.id.iv_delete);// 删除按钮（标记）
            viewHolder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);// 内容

            viewHolder.llPhoto1 = (LinearLayout) convertView.findViewById(R.id.ll_photo1);
            viewHolder.ivPhoto1 = (SquareImageView) convertView.findViewById(R.id.iv_photo1);
            viewHolder.ivPhoto2 = (SquareImageView) convertView.findViewById(R.id.iv_photo2);
            viewHolder.ivPhoto3 = (SquareImageView) convertView.findViewById(R.id.iv_photo3);
            viewHolder.ivPhoto4 = (SquareImageView) convertView.findViewById(R.id.iv_photo4);
            viewHolder.tvAddress = (TextView) convertView.findViewById(R.id.tv_position);//定位
            viewHolder.tvDate = (TextView) convertView.findViewById(R.id.tv_date);//日期
            viewHolder.tvPhotoNumber = (TextView) convertView.findViewById(R.id.tv_photo_number);//图片数量
            viewHolder.ivSeller = (RoundAngleImageView) convertView.findViewById(R.id.iv_seller);//头像
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // All photo views are reset to GONE on each bind because a recycled row may still show the
        // previous row's photos; setImage shows the ones needed.
        viewHolder.llPhoto1.setVisibility(View.GONE);
        viewHolder.ivPhoto1.setVisibility(View.GONE);
        viewHolder.ivPhoto2.setVisibility(View.GONE);
        viewHolder.ivPhoto3.setVisibility(View.GONE);
        viewHolder.ivPhoto4.setVisibility(View.GONE);
        viewHolder.tvPhotoNumber.setVisibility(View.GONE);

        setData(position, viewHolder);
        return convertView;
    }

    private void setData(final int position, ViewHolder viewHolder) {
        // Final so the click listeners below capture this row's bean.
        final CommentBean commentBean = getItem(position);
        viewHolder.tvSellerName.setText(commentBean.getSellername());
        viewHolder.tvContent.setText(commentBean.getContent());
        viewHolder.tvDate.setText(commentBean.getSdate());
        viewHolder.tvAddress.setText(commentBean.getAddress());
        ArrayList<Pics> pics = commentBean.getPics();
        setImage(pics, viewHolder);
        String sellerIconUrl = commentBean.getSellerPicUrl();
        displayImage(sellerIconUrl, viewHolder.ivSeller, context);
        // The name and the icon both open the business detail screen with the same seller id.
        viewHolder.tvSellerName.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bd = new Bundle();
                bd.putString(SELLER_ID, commentBean.getSellerid());
                ctrler.jumpToActivity(BusinessDetailActivity.class, bd, false);
            }
        });
        viewHolder.ivSeller.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bd = new Bundle();
                bd.putString(SELLER_ID, commentBean.getSellerid());
                ctrler.jumpToActivity(BusinessDetailActivity.class, bd, false);
            }
        });
        //删除按钮
        viewHolder.ivDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one captured when this row was bound.
                Log.d("cui","Myratingposition"+position);
                try {
                    delMsg(position);
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    protected void delMsg(final int position) {
        // A new helper per click; both button listeners close over it so they can shut this
        // dialog.
        final DialogUtil dialogU = new DialogUtil();

        // The left "取消" listener only closes the dialog; the right "确定" listener starts the delete
        // and then closes it.
        dialogU.showApplyRefund(R.drawable.od_refund, "确定删除", "", "取消", "确定",
                context, new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialogU.shutdownDialog();

                    }
                }, new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The cid comes from the adapter's list at the captured position, and
                        // delRate uses that same position to remove the row.
                        delRate(list.get(position).getCid() ,position);
                        dialogU.shutdownDialog();
                    }
                }, "1");

    }

    private void setImage(ArrayList<Pics> pics, ViewHolder viewHolder) {
        // 设置图片
        ArrayList<String> alUrl  = new ArrayList<String>();
        final SharePrefHelper sp = ctrler.sp;
        // An "off_image" value of 0 loads thumbnails; any other value only makes the slots visible
        // without loading images.
        int offImage = SharePrefHelper.getInt("off_image");

        // The array is sized to fit every index in the loop, e.g. 7 pictures give 7 slots and 2
        // pictures give 5.
        String imageUrl[] = new String[Math.max(5, pics.size())];
        SquareImageView viewHolder_Photo[] = {viewHolder.ivPhoto1,viewHolder.ivPhoto2,viewHolder.ivPhoto3,viewHolder.ivPhoto4};
        // Four or more pictures show a total count label, e.g. 6 pictures show "共6张".
        if(pics.size() >=4){
            viewHolder.tvPhotoNumber.setVisibility(View.VISIBLE);
            viewHolder.tvPhotoNumber.setText("共"+pics.size()+"张");
        }
        // Slots 2–4 become INVISIBLE rather than GONE so they keep their width; the loop then
        // shows the first min(size, 4), e.g. 2 pictures leave slots 3 and 4 as blank space.
        if(pics.size() >0){
            viewHolder.llPhoto1.setVisibility(View.VISIBLE);
            viewHolder_Photo[1].setVisibility(View.INVISIBLE);
            viewHolder_Photo[2].setVisibility(View.INVISIBLE);
            viewHolder_Photo[3].setVisibility(View.INVISIBLE);
        }
        if(offImage==0){
            // Only indexes 0–3 get a thumbnail, but every URL goes into alUrl for the viewer.
            for (int i = 0 ,count=pics.size(); i < count; i++) {
                imageUrl[i] = pics.get(i).getPicurl();
                if(i<4){
                    displayImage(imageUrl[i], viewHolder_Photo[i], context);
                    viewHolder_Photo[i].setVisibility(View.VISIBLE);
                }
                alUrl.add(imageUrl[i]);
            }
        }else{
            for (int i = 0,count=pics.size() ; i < count ; i++) {
                imageUrl[i] = pics.get(i).getPicurl();//拿到图片地址
                if(i<4){
                    viewHolder_Photo[i].setVisibility(View.VISIBLE);

                }
                alUrl.add(imageUrl[i]);
            }

        }
        // Each thumbnail passes the full URL list plus its slot index as a string, "0" to "3".
        viewHolder.ivPhoto1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,photoActivity.class);
                intent.putStringArrayListExtra("alUrl", alUrl);
                intent.putExtra("photoId", "0");
                context.startActivity(intent);
            }
        });
        viewHolder.ivPhoto2.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,photoActivity.class);
                intent.putStringArrayListExtra("alUrl", alUrl);
                intent.putExtra("photoId", "1");
                context.startActivity(intent);
            }
        });
        viewHolder.ivPhoto3.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,photoActivity.class);
                intent.putStringArrayListExtra("alUrl", alUrl);
                intent.putExtra("photoId", "2");
                context.startActivity(intent);
            }
        });
        viewHolder.ivPhoto4.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,photoActivity.class);
                intent.putStringArrayListExtra("alUrl", alUrl);
                intent.putExtra("photoId", "3");
                context.startActivity(intent);
            }
        });
    }


    /**
     * 删除我自己的评论
     */
    private void delRate(String cid, final int position ) {
        ((MyRatingActivity) context).setLoadDialog();
        // The request carries the stored login code, the comment id and a fresh uuid.
        BaseRequest param = new BaseRequest(true,context);
        SharePrefHelper sp = ctrler.getInstance(context).sp;
        String code = SharePrefHelper.getString("code");
        param.put("code", code);
        param.put("cid", cid);
        String uuid = MD5.getUUID();
        param.put("uuid", uuid);
        // The signature is computed over the parameters added so far, so it covers code, cid and
        // uuid but not the sign field itself.
        String sign = MD5.Encode(param.set());
        param.put("sign", sign);

        ((MyRatingActivity) context).ctrler.postTttpClient(ServerAddress.getAds("/seller/delMyComment.html"), param, new CallBack() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                ((MyRatingActivity) context).closeLoadDialog();
                final IParseable dataa  = new BaseJsonParseable();
                dataa.parse(content);
                // Only a true status removes the row; a false status closes the dialog and leaves
                // the list unchanged with no message.
                if(((BaseJsonParseable)dataa).isStatus){
                    String data = ((BaseJsonParseable)dataa).contextInfo;
                    JsonIParse.getString(JsonIParse.getJson(data,"data"),"cid");
                    // Removing by position and then calling notifyDataSetChanged redraws the rows
                    // that remain.
                    list.remove(position);
                    notifyDataSetChanged();


                }

            }

            @Override
            public void onFail(String error) {
                super.onFail(error);
                ((MyRatingActivity) context).closeLoadDialog();
                Log.e("log::::::::::>", error);
                Toast.makeText(context, "删除失败", 5).show();
            }
        });

    }
    /**
     * Caches one row's child views; tvName and tvShops are not looked up in getView.
     */
    public class ViewHolder {
        private TextView tvSellerName;// 商家名称
        private ImageView ivDelete;//删除按钮
        private TextView tvName;

        private TextView tvContent;// 内容
        private LinearLayout llPhoto1;
        private SquareImageView ivPhoto1;
        private SquareImageView ivPhoto2;
        private SquareImageView ivPhoto3;
        private SquareImageView ivPhoto4;
        private TextView tvAddress;//地址
        private TextView tvDate;//日期
        private TextView tvPhotoNumber;//图片数量
        private RoundAngleImageView ivSeller;//商家头像
        private TextView tvShops;
    }

}
