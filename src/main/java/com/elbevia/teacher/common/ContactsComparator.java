/*
 * Orders PhoneSortInitModel entries by sortLetters: equal keys tie, "@" comes before all others,
 * "#" after all others, and the rest compare with String.compareTo.
 */
package com.elbevia.teacher.common;

import com.elbevia.teacher.util.Friend.PhoneSortInitModel;

import java.util.Comparator;

public class ContactsComparator implements Comparator<PhoneSortInitModel> {

    @Override
	public int compare(PhoneSortInitModel m1, PhoneSortInitModel m2) {
        if (m1.sortLetters.equals(m2.sortLetters)) {
            return 0;
        }
        //按照首字母排序  
        if (m1.sortLetters.equals("@")  
                || m2.sortLetters.equals("#")) {  
            return -1;  
        } else if (m1.sortLetters.equals("#")  
                || m2.sortLetters.equals("@")) {  
            return 1;  
        } else {  
            // Reached only when neither key is "@" or "#", so only m2 being "-1" matters: any
            // other key, such as "B", sorts before "-1".
            if (m1.sortLetters.equals("#")  
                    || m2.sortLetters.equals("-1")) {  
                return -1;  
            } else {  
                return m1.sortLetters.compareTo(m2.sortLetters);  
            }  
        }  
    }  
}
