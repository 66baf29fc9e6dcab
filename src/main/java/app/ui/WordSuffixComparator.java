/*
 * Orders strings; when both have several words and share the text before their last word, only the
 * last words are compared. Arguments must be Strings.
 */
package app.ui;

import jaldelix.mobile.ccssoftware.com.jaldelix.MainActivity;

import java.util.Comparator;

public class WordSuffixComparator implements Comparator<Object> {

    public WordSuffixComparator(MainActivity mainActivity){

    }

    @Override
    public int compare(Object o1, Object o2) {
        String value1 = (String) o1;
        String value2 = (String) o2;

        String[] w1 = value1.split(" ");
        if(w1.length > 1){
            String[] w2 = value2.split(" ");
            if(w2.length > 1){
                // For "Voice 12" and "Voice 3" both bases are "Voice ", so "12" and "3" are
                // compared as strings.
                String base1 = value1.substring(0, value1.lastIndexOf(w1[w1.length-1]));
                String base2 = value2.substring(0, value2.lastIndexOf(w2[w2.length-1]));
                if(base1.equals(base2)){
                    value1 = w1[w1.length-1];
                    value2 = w2[w2.length-1];
                }
            }
        }
        return value1.compareTo(value2);
    }
}
