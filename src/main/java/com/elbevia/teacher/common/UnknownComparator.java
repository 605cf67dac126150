/*
 * Compares UnknownSortModel entries by sortLetters: equal keys tie, "@" first, "#" last, other
 * keys in String.compareTo order.
 */
package com.elbevia.teacher.common;

import com.elbevia.teacher.util.Friend.UnknownSortModel;

import java.util.Comparator;

public class UnknownComparator implements Comparator<UnknownSortModel> {

	@Override
	public int compare(UnknownSortModel lhs, UnknownSortModel rhs) {
		if (lhs.sortLetters.equals(rhs.sortLetters)) {
			return 0;
		}
		if (lhs.sortLetters.equals("@")
				|| rhs.sortLetters.equals("#")) {
			return -1;
		} else if (lhs.sortLetters.equals("#")
				|| rhs.sortLetters.equals("@")) {
			return 1;
		} else {
			return lhs.sortLetters.compareTo(rhs.sortLetters);
		}
	}

}
