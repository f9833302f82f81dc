/*
 * Renders a ranking list of XMKHotPersonViewModel.Ranks rows with avatar, name, achievement,
 * partner count with a 人 suffix, signed-shop count and rank number. The caller passes the current
 * user's rank through setRankno, and getView compares each row's rank with it. The matching row is
 * drawn highlighted, with a yellow background, white text and icons and the arrow hidden. Every
 * other row uses gray and partner-yellow text on a background that alternates between white and
 * bg_color by position. Views are inflated once per row and cached in a ViewHolder tag.
 */
package com.norvarex.consumer.model.adapter.xmk;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvarex.consumer.R;
import com.norvarex.consumer.model.utils.CircleImageView;
import com.norvarex.consumer.view.activity.xmk.viewmodel.XMKHotPersonViewModel;
import com.norvarex.consumer.xmk.base.adapter.BaseGroupAdapter;

public class HopPersonAdapter extends BaseGroupAdapter<XMKHotPersonViewModel.Ranks> {

    private Context mContext;
    /**
     * Rank of the current user; it stays null until setRankno is called, and while it is null no
     * row takes the highlighted style.
     */
    private String mRankNo;

    public HopPersonAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    /**
     * Call this before the list is drawn; rows already on screen keep the style chosen with the
     * old value until they are bound again.
     */
    public void setRankno(String rankno) {
        this.mRankNo = rankno;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_hot_person, null);
            holder.ivUserPic = (CircleImageView) convertView.findViewById(R.id.iv_userpic);
            holder.tvUserName = (TextView) convertView.findViewById(R.id.tv_username);
            holder.tvAchievement = (TextView) convertView.findViewById(R.id.tv_achievement);
            holder.tvPartnernums = (TextView) convertView.findViewById(R.id.tv_partnernums);
            holder.tvSignnums = (TextView) convertView.findViewById(R.id.tv_signnums);
            holder.tvRanking = (TextView) convertView.findViewById(R.id.tv_ranking);
            holder.llRoot = (LinearLayout) convertView.findViewById(R.id.ll_root);
            holder.tvPartnernumsTitle = (TextView) convertView.findViewById(R.id.tv_partnernums_title);
            holder.tvPchievementTitle = (TextView) convertView.findViewById(R.id.tv_achievement_title);
            holder.ivArrow = (ImageView) convertView.findViewById(R.id.iv_arrow);
            holder.ivHotperson = (ImageView) convertView.findViewById(R.id.iv_hotperson);
            holder.ivName = (ImageView) convertView.findViewById(R.id.iv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final XMKHotPersonViewModel.Ranks bean = getItem(position);
        // Appending "" turns the avatar value into a String before loading, with
        // R.drawable.newload passed as the custom default drawable.
        mImageLoader.loadIntoDefaultCustom(mContext, bean.getUserpic()+"", holder.ivUserPic,R.drawable.newload);
        holder.tvUserName.setText(bean.getUsername());
        holder.tvAchievement.setText(bean.getAchievement());
        // For example, a partner count of 12 shows as 12人, and a sold count of 5 shows as 已签约5店铺.
        holder.tvPartnernums.setText(bean.getPartnernums()+"人");
        holder.tvSignnums.setText("已签约" + bean.getSoldnums() + "店铺");
        holder.tvRanking.setText(bean.getRankno());
        // A row counts as the user's own only when the two rank strings are equal; getRankno must
        // not return null, or the equals call throws NullPointerException.
        if(bean.getRankno().equals(mRankNo)){//如果是自己
            // Both branches set the root color, all six text colors, both icons and the arrow
            // visibility, so a recycled row that switches style keeps none of these from its last
            // use.
            holder.llRoot.setBackgroundColor(mContext.getResources().getColor(R.color.yellow_xmk));
            holder.tvRanking.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.tvUserName.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.tvAchievement.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.tvPartnernums.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.tvPartnernumsTitle.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.tvPchievementTitle.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.ivHotperson.setBackgroundResource(R.drawable.hot_pop_parner_white);
            holder.ivName.setBackgroundResource(R.drawable.hot_pop_name_white);
            holder.ivArrow.setVisibility(View.INVISIBLE);
        }else{
            holder.llRoot.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            holder.tvRanking.setTextColor(mContext.getResources().getColor(R.color.color_6));
            holder.tvUserName.setTextColor(mContext.getResources().getColor(R.color.color_6));
            holder.tvAchievement.setTextColor(mContext.getResources().getColor(R.color.color_6));
            holder.tvPartnernums.setTextColor(mContext.getResources().getColor(R.color.yellow_xmk_partner_font));
            holder.tvPartnernumsTitle.setTextColor(mContext.getResources().getColor(R.color.yellow_xmk_partner_font));
            holder.tvPchievementTitle.setTextColor(mContext.getResources().getColor(R.color.color_6));
            holder.ivHotperson.setBackgroundResource(R.drawable.hot_pop_parner_yellow);
            holder.ivName.setBackgroundResource(R.drawable.hot_pop_name_gray);
            holder.ivArrow.setVisibility(View.VISIBLE);
            // Rows are striped by index on the row's root view: positions 0, 2 and 4 get white,
            // and 1, 3 and 5 get bg_color.
            if(position%2 == 0){
                convertView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            }else{
                convertView.setBackgroundColor(mContext.getResources().getColor(R.color.bg_color));
            }
        }
        return convertView;
    }

    private static class ViewHolder {
        CircleImageView ivUserPic;
        ImageView ivHotperson;
        ImageView ivName;
        TextView tvUserName;
        TextView tvAchievement;
        TextView tvPartnernums;
        TextView tvSignnums;
        TextView tvRanking;
        LinearLayout llRoot;
        TextView tvPartnernumsTitle;
        TextView tvPchievementTitle;
        ImageView ivArrow;
    }
}
