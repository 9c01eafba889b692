package Util;

import java.text.Collator;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;

/**
 * Orders list rows by the value of one column: numbers by value, other text (names, yyyy-MM-dd
 * dates) in Chinese collation order. A missing value sorts first.
 */
public class KeyComparator implements Comparator<HashMap> {
    private final Collator collator = Collator.getInstance(Locale.CHINA);
    private String key;

    public void setKey(String key) {
        this.key = key;
    }

    @Override
    public int compare(HashMap left, HashMap right) {
        Object a = left.get(key);
        Object b = right.get(key);
        if (a == null || b == null) {
            // Nulls sort first. A null against a value gives -1, and two nulls are equal.
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        // Values are compared as numbers only when both match, so "10" against "9" compares by
        // value and "10" against "abc" compares as text.
        if (AppUtil.numberPattern.matcher(a.toString()).matches() && AppUtil.numberPattern.matcher(b.toString()).matches()) {
            return AppUtil.toBigDecimal(a.toString()).compareTo(AppUtil.toBigDecimal(b.toString()));
        }
        return collator.compare(a.toString(), b.toString());
    }
}
