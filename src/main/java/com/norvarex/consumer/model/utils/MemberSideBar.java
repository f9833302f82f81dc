/*
 * Alphabet index bar for member and area lists. It keeps all SideBar behaviour but shows only A to
 * Z and #, without the leading hot-cities entry.
 */
package com.norvarex.consumer.model.utils;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 会员、区域列表右侧的字母索引条：A-Z和#
 */
public class MemberSideBar extends SideBar {

	private static final String[] MEMBER_LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
			"K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	public MemberSideBar(Context context) {
		super(context);
		// Replaces the inherited labels after super returns. SideBar reads letters only when
		// drawing and handling touches, so the swap is in place before first use.
		letters = MEMBER_LETTERS;
	}

	public MemberSideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		letters = MEMBER_LETTERS;
	}

	public MemberSideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		letters = MEMBER_LETTERS;
	}
}
