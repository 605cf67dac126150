// Stand-in for the chat SDK's Chinese-to-pinyin helper: each Chinese character is converted by pinyin4j.
package com.easemob.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.ArrayList;

public class HanziToPinyin {

	/** source: the text as given; target: its pinyin in capitals (other text: unchanged). */
	public static class Token {
		public String source;
		public String target;

		public Token(String source, String target) {
			this.source = source;
			this.target = target;
		}
	}

	private static HanziToPinyin instance;
	private final HanyuPinyinOutputFormat format;

	private HanziToPinyin() {
		format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	public static synchronized HanziToPinyin getInstance() {
		if (instance == null) {
			instance = new HanziToPinyin();
		}
		return instance;
	}

	/**
	 * One token per Chinese character; other characters stay together until a space or a
	 * Chinese character. For example "张a b" gives ZHANG, a, b.
	 */
	public ArrayList<Token> get(String input) {
		ArrayList<Token> tokens = new ArrayList<Token>();
		StringBuilder other = new StringBuilder();
		for (int i = 0; i < input.length(); i++) {
			char c = input.charAt(i);
			String pinyin = toPinyin(c);
			if (pinyin != null || Character.isWhitespace(c)) {
				addOther(tokens, other);
			}
			if (pinyin != null) {
				tokens.add(new Token(String.valueOf(c), pinyin));
			} else if (!Character.isWhitespace(c)) {
				other.append(c);
			}
		}
		addOther(tokens, other);
		return tokens;
	}

	private void addOther(ArrayList<Token> tokens, StringBuilder other) {
		if (other.length() > 0) {
			tokens.add(new Token(other.toString(), other.toString()));
			other.setLength(0);
		}
	}

	/** The first reading of a Chinese character, or null for any other character. */
	private String toPinyin(char c) {
		try {
			String[] readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
			if (readings == null || readings.length == 0) {
				return null;
			}
			return readings[0];
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			return null;
		}
	}
}
