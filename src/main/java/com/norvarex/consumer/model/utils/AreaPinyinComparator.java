/*
 * Orders area entries by first letter alone, putting "@" ahead of everything and "#" after
 * everything, with other letters in plain String order.
 */
package com.norvarex.consumer.model.utils;

import com.norvarex.consumer.model.bean.AreaSelectionBean;

import java.util.Comparator;

public class AreaPinyinComparator implements Comparator<AreaSelectionBean> {

	public int compare(AreaSelectionBean o1, AreaSelectionBean o2) {
		    
		    // Entries that share a letter compare as 0, so a stable sort such as Collections.sort
		    // keeps their existing order within each letter group.
		    if (o1.getFirstLetter().equals(o2.getFirstLetter())) {
		    	return 0;
		    	}
		    if (o1.getFirstLetter().equals("@")|| o2.getFirstLetter().equals("#")) {
		    	return -1;
		    	} else if (o1.getFirstLetter().equals("#")|| o2.getFirstLetter().equals("@")) {
		    return 1;
		    	} else {
		    	return o1.getFirstLetter().compareTo(o2.getFirstLetter());
		    	}
	}

}
