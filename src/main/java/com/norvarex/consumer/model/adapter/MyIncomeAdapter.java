/*
 * Shows income and expense records as rows with seller name, date and a signed amount whose sign
 * and colour follow the record's type. Type "1" shows "+ ￥" in `tixian_sr`, type "2" shows "- ￥"
 * in `text_color1`, and any other type, null included, shows an unsigned "￥" in `text_color1`. The
 * amount string is turned into a double with `Double.valueOf` and then formatted by
 * `StringTool.formatStr`. A non-numeric amount throws `NumberFormatException`.
 */
package com.norvarex.consumer.model.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvarex.consumer.R;
import com.norvarex.consumer.model.bean.MyIncomeBean;
import com.norvarex.consumer.model.utils.StringTool;
import com.norvarex.consumer.view.base.BaseImgGroupAdapter;

public class MyIncomeAdapter extends BaseImgGroupAdapter<MyIncomeBean> {
    private Context mContext;

    public MyIncomeAdapter(Context context) {
        super(context);
        mContext=context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyIncomeBean bean=getItem(position);
        HolderView hold=null;
        // A new row is inflated and its holder stored as the tag; a recycled row reuses the
        // holder.
        if (convertView==null){
            hold=new HolderView();
            convertView= LayoutInflater.from(mContext).inflate(R.layout.income_list_itme,null);
            hold.income_item_name=(TextView)convertView.findViewById(R.id.income_item_name);
            hold.income_item_amount=(TextView)convertView.findViewById(R.id.income_item_amount);
            hold.income_time=(TextView)convertView.findViewById(R.id.income_time);
            hold.income_item_state=(TextView)convertView.findViewById(R.id.income_item_state);
            convertView.setTag(hold);
        }else{
            hold=(HolderView)convertView.getTag();
        }

        hold.income_item_name.setText(bean.getSellername());
        hold.income_time.setText(bean.getDate());
        String type1=bean.getType();
        // `"1".equals(...)` keeps a null type from throwing; null falls through to the unsigned
        // branch.
        if ("1".equals(type1)){
            hold.income_item_amount.setText("+ ￥"+ StringTool.formatStr(Double.valueOf(bean.getMoney())));
            // Every branch sets both colours because a recycled row keeps the colour of the record
            // it showed before.
            hold.income_item_amount.setTextColor(mContext.getResources().getColor(R.color.tixian_sr));
            hold.income_item_state.setTextColor(mContext.getResources().getColor(R.color.tixian_sr));
        }else if ("2".equals(type1)){
            hold.income_item_amount.setText("- ￥"+StringTool.formatStr(Double.valueOf(bean.getMoney())));
            hold.income_item_amount.setTextColor(mContext.getResources().getColor(R.color.text_color1));
            hold.income_item_state.setTextColor(mContext.getResources().getColor(R.color.text_color1));
        }else{
            hold.income_item_amount.setText("￥"+StringTool.formatStr(Double.valueOf(bean.getMoney())));
            hold.income_item_amount.setTextColor(mContext.getResources().getColor(R.color.text_color1));
            hold.income_item_state.setTextColor(mContext.getResources().getColor(R.color.text_color1));
        }
        return convertView;
    }
    /**
     * Cached views of one row, filled once when the row is inflated.
     */
    class HolderView{
        TextView income_item_name;
        TextView income_item_amount;
        TextView income_time;
        TextView income_item_state;
    }
}
