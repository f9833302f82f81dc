/*
 * Detects and removes emoji by walking the string one code point at a time and testing each
 * against the fixed Unicode ranges in isEmoji. containsEmoji stops at the first match; filterEmoji
 * copies every code point that does not match.
 */
package com.norvarex.consumer.model.utils;

/**
 * 表情字符检测与过滤
 */
public class EmojiFilter {

	private static boolean isEmoji(int cp) {
		return (cp >= 0x1F000 && cp <= 0x1FAFF) || (cp >= 0x2600 && cp <= 0x27BF)
				|| (cp >= 0x2300 && cp <= 0x23FF) || (cp >= 0x2B00 && cp <= 0x2BFF)
				|| (cp >= 0xFE00 && cp <= 0xFE0F) || cp == 0x200D
				|| (cp >= 0xE0000 && cp <= 0xE007F);
	}

	/**
	 * 是否含有表情字符
	 */
	public static boolean containsEmoji(String source) {
		if (source == null) {
			return false;
		}
		for (int i = 0; i < source.length(); ) {
			int cp = source.codePointAt(i);
			if (isEmoji(cp)) {
				return true;
			}
			// Stepping by charCount keeps surrogate pairs together, so an emoji above U+FFFF is
			// tested as one code point rather than as two halves.
			i += Character.charCount(cp);
		}
		return false;
	}

	/**
	 * 去掉表情字符，其余原样保留
	 */
	public static String filterEmoji(String source) {
		if (source == null) {
			return null;
		}
		StringBuilder buf = new StringBuilder(source.length());
		for (int i = 0; i < source.length(); ) {
			int cp = source.codePointAt(i);
			if (!isEmoji(cp)) {
				buf.appendCodePoint(cp);
			}
			i += Character.charCount(cp);
		}
		return buf.toString();
	}
}
