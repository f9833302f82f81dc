/*
 * Renders MessageBean items, kept by BaseImgGroupAdapter and read through getItem, into
 * message_item rows. Each row shows content, a title chosen from the title code, a date split over
 * two lines and an unread marker. When the constructor flag is true the adapter is in selection
 * mode: each row shows a checkbox whose state, and the row background, follow the bean's flag
 * string.
 */
package com.norvarex.consumer.model.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvarex.consumer.R;
import com.norvarex.consumer.model.bean.MessageBean;
import com.norvarex.consumer.view.base.BaseImgGroupAdapter;

public class MessageAdapter extends BaseImgGroupAdapter<MessageBean> {
    private Context context;
    /**
     * Starts at -1 and changes only through setSelectedPosition.
     */
    private int selectedPosition = -1;// 选中的位置
    /**
     * True turns on selection mode with visible checkboxes.
     */
    private boolean flag;

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }


    public MessageAdapter(Context context, boolean flag) {
        // The superclass holds the item data that getItem reads.
        super(context);
        this.context = context;
        this.flag = flag;
    }

    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(
                    R.layout.message_item, null);
            holder.msgContent = (TextView) view.findViewById(R.id.msg_content);
            holder.msgDate = (TextView) view.findViewById(R.id.message_time);
            holder.cbx = (CheckBox) view.findViewById(R.id.cbx_message);
            holder.msgTitle = (TextView) view.findViewById(R.id.msg_title);
            holder.msgHour = (TextView) view.findViewById(R.id.msg_hour);
            holder.newmsg = (ImageView) view.findViewById(R.id.msg_img);
            holder.rl_msg_content = (RelativeLayout) view.findViewById(R.id.rl_msg_content);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        String isnew = getItem(position).getStatus();
        String date = getItem(position).getSdate();
        String type = getItem(position).getTitle();
        if (!TextUtils.isEmpty(date)) {
            // A 16-character value splits into a 10-character day and a 6-character time, shown on
            // two lines. A date shorter than 10 characters is shown whole as the day.
            String day = date.length() >= 10 ? date.substring(0, 10) : date;
            String hour = date.length() >= 10 ? date.substring(10) : "";
            // The time goes on a second, tab-indented line beneath the day.
            holder.msgDate.setText(day + "\n" + "\t" + hour);
        }

        // Title code "0" shows the system notice heading; any other value shows the private
        // message heading.
        if (type.equals("0"))
            holder.msgTitle.setText("系统特别通知");
        else
            holder.msgTitle.setText("私信");
        String text = getItem(position).getContent();
        getItem(position).getMid();
        // The string "true" marks the message as selected.
        String select = getItem(position).getFlag();
        holder.msgContent.setText(text);

        if (flag) {
            holder.cbx.setVisibility(View.VISIBLE);
            // Checked state is taken from the bean on every bind, so a recycled row does not keep
            // the previous item's check.
            holder.cbx.setChecked(select.equals("true"));
            // A checked row gets the msg_bg background and an unchecked one gets msg_bg2.
            if (holder.cbx.isChecked()) {
                holder.rl_msg_content.setBackground(context.getResources().getDrawable(R.drawable.msg_bg));
            } else {
                holder.rl_msg_content.setBackground(context.getResources().getDrawable(R.drawable.msg_bg2));
            }
        } else {
            holder.cbx.setVisibility(View.GONE);
        }
        // Status "0" marks an unread message, which shows the new-message image.
        if (isnew.equals("0")) {
            holder.newmsg.setVisibility(View.VISIBLE);
        } else {
            holder.newmsg.setVisibility(View.GONE);
        }
        return view;
    }


    /**
     * cbx is public so code holding a row's tag can reach its checkbox.
     */
    public class ViewHolder {
        TextView msgContent;
        TextView msgDate;
        public CheckBox cbx;
        TextView msgTitle;
        TextView msgHour;
        ImageView newmsg;
        RelativeLayout rl_msg_content;
    }


}
