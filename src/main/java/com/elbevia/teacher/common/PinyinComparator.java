/*
 * Orders PhoneSortModel entries by their sortLetters key, putting "@" first and "#" last, with
 * String.compareTo between the other keys.
 */
package com.elbevia.teacher.common;

import com.elbevia.teacher.util.Friend.PhoneSortModel;

import java.util.Comparator;

/**
 * 按首字母排序的联系人比较器
 */
public class PinyinComparator implements Comparator<PhoneSortModel> {

    @Override  
    public int compare(PhoneSortModel lhs, PhoneSortModel rhs) {  
        if (lhs.sortLetters.equals(rhs.sortLetters)) {
            return 0;
        }
        // Checked before the "#" branch, so "@" against "#" yields -1 and "@" still sorts first.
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
