/*
 * Sorts FriendSortModel entries by sortLetters: identical keys tie, "@" goes first, "#" goes last,
 * and other keys use String.compareTo, so "A" precedes "B", which precedes "#".
 */
package com.elbevia.teacher.common;

import com.elbevia.teacher.util.Friend.FriendSortModel;

import java.util.Comparator;

/**
 * 
 * <p>
 * Title: 按字母排序的好友比较器
 * </p>
 */
public class FriendComparator implements Comparator<FriendSortModel> {

    @Override  
    public int compare(FriendSortModel lhs, FriendSortModel rhs) {  
          
        if (lhs.sortLetters.equals(rhs.sortLetters)) {
            return 0;
        } else if (lhs.sortLetters.equals("@")  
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
