/*
 * Shows MessageBean items from a list the caller supplies in message_list_item rows, each with
 * content, date and a new marker. The constructor flag picks the mode. In normal mode each row's
 * send button uses Ctrler to open MyCircleFatieActivity, passing the message content under the key
 * "text". In selection mode that button is hidden and a checkbox shows whether the bean's flag
 * equals "true".
 */
package com.norvarex.consumer.model.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.norvarex.consumer.Controller.Ctrler;
import com.norvarex.consumer.R;
import com.norvarex.consumer.model.bean.MessageBean;
import com.norvarex.consumer.view.activity.MyCircleFatieActivity;

import java.util.List;

public class MessageListAdapter extends BaseAdapter{
	private Context context;
	private List<MessageBean> list;
	/**
	 * True hides the send buttons and shows selection checkboxes instead.
	 */
	private boolean flag;
	public class ViewHolder {
		TextView msg_date;
		TextView msg_text;
		TextView msg_new;
		TextView msg_sel;
		public CheckBox cbx_select;
	}

	public MessageListAdapter(Context context, boolean flag, List<MessageBean> list){
		this.context = context;
		this.flag = flag;
		this.list = list;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		if(convertView==null){
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.message_list_item, null);
			viewHolder.msg_text = (TextView) convertView.findViewById(R.id.msg_text);
			viewHolder.msg_date = (TextView) convertView.findViewById(R.id.msg_time);
			viewHolder.msg_new = (TextView) convertView.findViewById(R.id.msg_new_msg);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		final String text1 = this.list.get(position).getContent();
		// The send button and checkbox are looked up on every bind, unlike the views cached when
		// the row is first inflated.
		viewHolder.msg_sel = (TextView) convertView.findViewById(R.id.btnSend);
		// Set again on every bind, with this row's content captured in text1, so a recycled row
		// sends its current message.
		viewHolder.msg_sel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View aty) {
				Ctrler ctrler = Ctrler.getInstance(context);
				Bundle bundle = new Bundle();
				// MyCircleFatieActivity receives the message text in the bundle under the key
				// "text".
				bundle.putString("text", text1);
				ctrler.jumpToActivity(MyCircleFatieActivity.class, bundle, false);
			}
		});
		viewHolder.cbx_select = (CheckBox) convertView.findViewById(R.id.cbx_select);
        String isnew = list.get(position).getStatus();
        String date = list.get(position).getSdate();
        String text = list.get(position).getContent();
        list.get(position).getMid();
        String flag1 = list.get(position).getFlag();

        if (flag) {
        	viewHolder.msg_sel.setVisibility(View.GONE);
        	viewHolder.cbx_select.setVisibility(View.VISIBLE);
        	// Checked state comes from the bean's flag string on every bind, so recycled rows show
        	// the right state.
        	viewHolder.cbx_select.setChecked(flag1.equals("true"));
        } else {
        	viewHolder.msg_sel.setVisibility(View.VISIBLE);
        	viewHolder.cbx_select.setVisibility(View.GONE);
        }
        
    	viewHolder.msg_text.setText(text);
    	viewHolder.msg_date.setText(date);
        
        // Status "0" means unread and shows the new-message marker.
        if (isnew.equals("0")) {
        	viewHolder.msg_new.setVisibility(View.VISIBLE);
        } else {
        	viewHolder.msg_new.setVisibility(View.GONE);
        }
		return convertView;
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the index, so it does not stay with an item if the list changes.
		return position;
	}

}
