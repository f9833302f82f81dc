/*
 * Fills rows of the item_find_tutor layout from FindTutorViewModel entries, showing rank number,
 * avatar, name, income, sold count and partner count. A recommend marker appears for the top three
 * ranks, and row backgrounds alternate between two colours. Row views are reused through a
 * ViewHolder kept in the view tag. Avatars load through the inherited mImageLoader and mContext
 * fields.
 */
package com.norvarex.consumer.view.activity.xmk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvarex.consumer.R;
import com.norvarex.consumer.view.activity.xmk.viewmodel.FindTutorViewModel;
import com.norvarex.consumer.xmk.base.adapter.BaseGroupAdapter;

public class FindTutorAdapter extends BaseGroupAdapter<FindTutorViewModel>{

    public FindTutorAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_find_tutor,null);
            holder = new ViewHolder();
            holder.rownum = (TextView)convertView.findViewById(R.id.rownum);
            holder.avatar = (ImageView)convertView.findViewById(R.id.avatar);
            holder.name = (TextView)convertView.findViewById(R.id.name);
            holder.income = (TextView)convertView.findViewById(R.id.income);
            holder.soldnums = (TextView)convertView.findViewById(R.id.soldnums);
            holder.partnernum = (TextView)convertView.findViewById(R.id.partnernum);
            holder.recommend = (TextView)convertView.findViewById(R.id.recommend);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        FindTutorViewModel model = getItem(position);
        // When getItem returns null the view is returned without rebinding, so a recycled row
        // keeps whatever the last bound item showed.
        if (model != null) {
            // Concatenating with an empty string turns whatever number the getter returns into a
            // CharSequence before it reaches setText.
            holder.income.setText(model.getIncome()+"");
            mImageLoader.loadIntoDefaultError(mContext,model.getAvatar(),holder.avatar);
            holder.name.setText(model.getName());
            holder.partnernum.setText(model.getPartnernum()+"");
            holder.rownum.setText(model.getRownum()+"");
            holder.soldnums.setText(model.getSoldnums()+"");
            // Even positions get white and odd ones bg_color, for example 0 white, 1 bg_color, 2
            // white. Both branches set a colour, so a recycled row never keeps the wrong stripe.
            if(position%2==0){ 
                convertView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            }else{
                convertView.setBackgroundColor(mContext.getResources().getColor(R.color.bg_color));
            }
            // Only rownum 1, 2 or 3 shows the recommend view. Any other value, including 0, hides
            // it with GONE so it takes no space. Both branches are needed because rows are
            // recycled.
            if(model.getRownum()==1||model.getRownum()==2||model.getRownum()==3){
                holder.recommend.setVisibility(View.VISIBLE);
            } else {
                holder.recommend.setVisibility(View.GONE);
            }
            
            
        }
        return convertView;
    }

    /**
     * Holds the seven child views found once at inflation so getView skips findViewById when a row
     * is reused.
     */
    class ViewHolder{
        TextView rownum;
        ImageView avatar;
        TextView name;
        TextView income;
        TextView soldnums;
        TextView partnernum;
        TextView recommend;
    }
}
