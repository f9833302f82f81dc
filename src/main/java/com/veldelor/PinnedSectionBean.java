/*
 * Wraps records as list rows and flattens a record list into rows, with a month header row placed
 * before each new run of months.
 */
package com.veldelor;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * 分组列表的一行：type 为 SECTION 时是月份标题（messages 的 time 为 "yyyy-MM"），
 * 为 ITEM 时是一条记录。
 */
public class PinnedSectionBean {

    public static final int ITEM = 0;
    public static final int SECTION = 1;

    public final int type;
    private final Messages messages;

    public PinnedSectionBean(int type, Messages messages) {
        this.type = type;
        this.messages = messages;
    }

    public Messages getMessages() {
        return messages;
    }

    /**
     * 按原顺序排列记录，每当月份（time 的前 7 位）变化时先插入一行月份标题。
     * time 太短、取不出月份的记录接在前一组后面。
     */
    public static ArrayList<PinnedSectionBean> getData(List<Messages> list) {
        ArrayList<PinnedSectionBean> data = new ArrayList<PinnedSectionBean>();
        String lastMonth = null;
        for (Messages message : list) {
            String month;
            try {
                // A parse failure leaves month null, and a null month adds no header, so the
                // record stays in the current group.
                month = TimeManagement.exchangeStringDate(message.getTime());
            } catch (ParseException e) {
                month = null;
            }
            // Only the previous month is compared, so records in months A, A, B, A give header A,
            // two items, header B, one item, header A, one item.
            if (month != null && !month.equals(lastMonth)) {
                // The header record carries only the month as its time, with null content and 0
                // points.
                Messages head = new Messages();
                head.setTime(month);
                data.add(new PinnedSectionBean(SECTION, head));
                lastMonth = month;
            }
            data.add(new PinnedSectionBean(ITEM, message));
        }
        return data;
    }
}
