/*
 * Derives sort keys for contact lists. getSortLetter reduces a name to the upper-case first letter
 * of its CharacterParser pinyin, or "#". getSortLetterBySortKey does the same to an existing key.
 * parseSortKey strips spaces and Chinese runs from a key and builds initials and a full spelling
 * into a PhoneSortToken.
 */
package com.elbevia.teacher.common;

import com.elbevia.t_base.common.CharacterParser;
import com.elbevia.teacher.util.PhoneSortToken;

import java.util.Locale;

/**
 * 
 * <p>
 * Title:排序
 * </p>
 */
public class SortUtils {

	/**
	 * 中文正则
	 */
	public static String chReg = "[\\u4E00-\\u9FA5]+";

	/**
	 * 
	 * <p>
	 * Description: 根据输入的字符串的第一个汉字或字母返回大写的字母,以进行排序分类。
	 * </p>
	 * 
	 * @param name
	 * @return String
	 */
	public static String getSortLetter(String name) {
		String letter = "#";
		if (name == null) {
			return letter;
		}
		CharacterParser characterParser = CharacterParser.getInstance();
		// An empty pinyin, or one whose first character is not A to Z once upper-cased (a digit or
		// symbol), leaves the result at "#".
		String pinyin = characterParser.getSelling(name);
		String sortString = "#";
		if (pinyin.length() > 0) {
			sortString = pinyin.substring(0, 1).toUpperCase(Locale.CHINESE);
		}

		// 正则表达式，判断首字母是否是英文字母
		if (sortString.matches("[A-Z]")) {
			letter = sortString.toUpperCase(Locale.CHINESE);
		}
		return letter;
	}

	/**
	 * 
	 * <p>
	 * Description: 根据sortKey的第一个字母返回大写的字母,以进行排序分类。
	 * </p>
	 * 
	 * @param sortKey
	 * @return String
	 */
	public static String getSortLetterBySortKey(String sortKey) {
		// A null or blank key returns null here, unlike getSortLetter, which returns "#"; " abc"
		// trims to "a" and gives "A".
		if (sortKey == null || "".equals(sortKey.trim())) {
			return null;
		}
		String letter = "#";
		// 正则表达式，判断首字母是否是英文字母
		String sortString = sortKey.trim().substring(0, 1)
				.toUpperCase(Locale.CHINESE);
		if (sortString.matches("[A-Z]")) {
			letter = sortString.toUpperCase(Locale.CHINESE);
		}
		return letter;
	}

	/**
	 * 
	 * <p>
	 * Description: 去掉中文后，由sortKey生成简拼和全拼
	 * </p>
	 * 
	 * @param sortKey
	 *            需要判断的字符串
	 * @return PhoneSortToken
	 */
	public static PhoneSortToken parseSortKey(String sortKey) {
		PhoneSortToken token = new PhoneSortToken();
		if (sortKey != null && sortKey.length() > 0) {
			// Example: "li 李 si" loses its spaces to become "li李si" and splits into ["li","si"],
			// appending "ls" to simpleSpell and "lisi" to wholeSpell.
			String[] enStrs = sortKey.replace(" ", "").split(chReg);
			for (int j = 0, length = enStrs.length; j < length; j++) {
				// 首字母全拼
				if (enStrs[j].length() > 0) {
					token.simpleSpell += enStrs[j].charAt(0);
					token.wholeSpell += enStrs[j];
				}
			}
		}
		return token;
	}
}
