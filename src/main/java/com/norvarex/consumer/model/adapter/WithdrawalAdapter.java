/*
 * Binds each WithdrawalBean to a withdrawal_list_item row that shows the amount with a ￥ prefix,
 * the date and a status label, and reuses rows through a HolderView kept in the view tag. Tapping
 * a row puts the record id and a type of 1 into a Bundle and asks the hosting
 * WithdrawalListActivity's ctrler to open WithdraawalDataActivity, so the adapter works only when
 * its context is that activity.
 */
package com.norvarex.consumer.model.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvarex.consumer.R;
import com.norvarex.consumer.model.bean.WithdrawalBean;
import com.norvarex.consumer.model.utils.StringTool;
import com.norvarex.consumer.view.activity.WithdraawalDataActivity;
import com.norvarex.consumer.view.activity.WithdrawalListActivity;
import com.norvarex.consumer.view.base.BaseImgGroupAdapter;

/**
 * describe：提现列表adapter
 */
public class WithdrawalAdapter extends BaseImgGroupAdapter<WithdrawalBean> {
   /**
    * Used both for inflating rows and for the cast to WithdrawalListActivity in the click handler.
    */
   private Context wContext;
    public WithdrawalAdapter(Context context) {
        super(context);
        this.wContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final WithdrawalBean bean = getItem(position);
        HolderView hold;
        // A null convertView means there is no row to recycle, so the row is inflated and its four
        // child views are cached once; later binds skip findViewById.
        if(convertView == null){
            hold = new HolderView();
            convertView = LayoutInflater.from(wContext).inflate(R.layout.withdrawal_list_item,null);
            hold.wl_itme_amount1 = (TextView) convertView.findViewById(R.id.wl_itme_amount1);
            hold.wl_item_time2 = (TextView) convertView.findViewById(R.id.wl_item_time2);
            hold.wl_item_state = (TextView) convertView.findViewById(R.id.wl_item_state);
            hold.withdrawal_list_item= (LinearLayout) convertView.findViewById(R.id.withdrawal_list_item);
            convertView.setTag(hold);
        }else{
            hold = (HolderView) convertView.getTag();
        }
        hold.wl_itme_amount1.setText("￥"+ StringTool.formatNum(bean.getMoney()));
        hold.wl_item_time2.setText(bean.getDate());
        // The state string must parse as an integer, or Integer.valueOf throws
        // NumberFormatException; for example "2" gives 2 and shows 已到账, while "3" falls to the
        // default and clears the label.
        int status = Integer.valueOf(bean.getState());
        switch (status){
            case 1:
                hold.wl_item_state.setText("处理中");
                break;
            case 2:
                hold.wl_item_state.setText("已到账");
                break;
            default:
                // Clearing the label matters because a recycled row would otherwise keep the
                // previous item's status text.
                hold.wl_item_state.setText("");
                break;
        }
        // A new listener is set on every bind, so the captured bean always belongs to the current
        // position and replaces the one from the row's earlier item.
        hold.withdrawal_list_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle mBundle = new Bundle();
                mBundle.putString("withdrawal_id",bean.getId());
                mBundle.putInt("type",1);
                ((WithdrawalListActivity)wContext).ctrler.jumpToActivity(WithdraawalDataActivity.class,mBundle,true);

            }
        });
        return convertView;
    }
    class HolderView{
        TextView wl_itme_amount1;
        TextView wl_item_time2;
        TextView wl_item_state;
        LinearLayout withdrawal_list_item;
    }
}
