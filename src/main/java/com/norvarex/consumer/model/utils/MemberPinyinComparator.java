/*
 * Sorts members by their letter key: equal keys tie, "@" comes before every other key and "#"
 * comes after every other key. All remaining keys are compared with String.compareTo, so "A" comes
 * before "B".
 */
package com.norvarex.consumer.model.utils;

import com.norvarex.consumer.model.bean.MemberBean;

import java.util.Comparator;

public class MemberPinyinComparator implements Comparator<MemberBean> {
	
	public MemberPinyinComparator() {
		
	}
	

	@Override
	public int compare(MemberBean o1, MemberBean o2) {
		// 这里主要是用来对ListView里面的数据根据ABCDEFG...来排序
        if (o1.getmLetters().equals(o2.getmLetters())) {
            return 0;
        } else if (o1.getmLetters().equals("@") || o2.getmLetters().equals("#")) {
            return -1;
        } else if (o1.getmLetters().equals("#") || o2.getmLetters().equals("@")) {
            return 1;
        } else {
            return o1.getmLetters().compareTo(o2.getmLetters());
        }
	}

}
