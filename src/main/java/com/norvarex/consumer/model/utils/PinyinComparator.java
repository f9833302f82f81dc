/*
 * Orders cities by first letter: "@" before everything, "#" after everything, and all other
 * letters by String order.
 */
package com.norvarex.consumer.model.utils;

import com.norvarex.consumer.model.bean.Citys;

import java.util.Comparator;

/**
 * 城市按首字母排序，"@"排最前，"#"排最后
 */
public class PinyinComparator implements Comparator<Citys> {

	public int compare(Citys o1, Citys o2) {
		// Equal letters are tested first, so two "@" entries or two "#" entries compare as 0
		// rather than as -1.
		if (o1.getFirstLetter().equals(o2.getFirstLetter())) {
			return 0;
		} else if (o1.getFirstLetter().equals("@") || o2.getFirstLetter().equals("#")) {
			return -1;
		} else if (o1.getFirstLetter().equals("#") || o2.getFirstLetter().equals("@")) {
			return 1;
		} else {
			return o1.getFirstLetter().compareTo(o2.getFirstLetter());
		}
	}

}
