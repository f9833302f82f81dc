/*
 * Shows MemberBean rows with a name and a date, and supports lookup by first letter.
 * getSectionForPosition turns a row into the char code of the first character of its getmLetters.
 * getPositionForSection scans a given Group for the first row whose uppercased first letter
 * matches a section. getAlpha reduces a string to one uppercase A–Z letter or "#".
 */
package com.norvarex.consumer.model.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvarex.consumer.R;
import com.norvarex.consumer.model.Group;
import com.norvarex.consumer.model.bean.MemberBean;
import com.norvarex.consumer.model.utils.CharacterParser;
import com.norvarex.consumer.view.base.BaseImgGroupAdapter;

public class MemberListAdapter extends BaseImgGroupAdapter<MemberBean> {
    CharacterParser characterParser;
    private Context context;

    public MemberListAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflate member_list_item only for new rows; recycled rows reuse the cached holder.
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.member_list_item, null);
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.member_id);
            viewHolder.tvDate = (TextView) convertView.findViewById(R.id.member_date);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final MemberBean mb = getItem(position);
        viewHolder.tvName.setText(mb.getMname());
        viewHolder.tvDate.setText(mb.getMdate());
        return convertView;
    }

    static class ViewHolder {
        private TextView tvName;
        private TextView tvDate;

    }

    /**
     * Returns the base class's item unchanged.
     */
    @Override
    public MemberBean getItem(int position) {
        return super.getItem(position);
    }

    /**
     * 根据Listview的当前位置获取分类的首字母的Char ascii值
     */
    public int getSectionForPosition(int position) {
        // Returns the first char of getmLetters as an int, without uppercasing: "Bob" gives 66 and
        // "bob" gives 98. Empty letters throw StringIndexOutOfBoundsException.
        return getItem(position).getmLetters().charAt(0);
    }

    /**
     * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
     */
    public int getPositionForSection(int section, Group<MemberBean> mbs) {
        // Loops up to this adapter's count but reads from mbs, so mbs needs at least getCount()
        // entries. Each first letter is uppercased before the comparison, so section 66 matches
        // "bob" or "Bob" at the first such index. -1 means no row matches.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = mbs.get(i).getmLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }

    /**
     * 提取英文的首字母，非英文字母用#代替。
     *
     * @param str
     * @return
     */
    @SuppressWarnings("unused")
    private String getAlpha(String str) {
        // Takes the first character of the trimmed getSelling result, uppercased; an empty result
        // makes substring throw. The regex then keeps only a single A–Z letter, so "Z" passes and
        // "3" becomes "#".
        String  sortStr = characterParser.getSelling(str).trim().substring(0, 1).toUpperCase();
        // 正则表达式，判断首字母是否是英文字母
        if (sortStr.matches("[A-Z]")) {
            return sortStr;
        } else {
            return "#";
        }
    }

}
