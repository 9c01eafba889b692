/*
 * Sorts lists of one-key maps with KeyComparator to show how it orders them: number text by
 * numeric value, Chinese names in pinyin order, a null value first, and dates correctly when the
 * comparator is reversed.
 */
package Util;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.junit.Test;

public class KeyComparatorTest {
    /**
     * Each value becomes a row map under key k, the key the comparator is set to.
     */
    private static ArrayList rows(String... values) {
        ArrayList list = new ArrayList();
        for (String v : values) {
            HashMap row = new HashMap();
            row.put("k", v);
            list.add(row);
        }
        return list;
    }

    /**
     * Joins the k values in list order, separated by spaces, so a whole order is asserted as one
     * string. A null value prints as null.
     */
    private static String order(ArrayList rows) {
        StringBuilder b = new StringBuilder();
        for (Object r : rows) {
            b.append(((HashMap) r).get("k")).append(' ');
        }
        return b.toString().trim();
    }

    @Test
    public void sortsNumbersByValueNamesInPinyinOrderAndMissingFirst() {
        KeyComparator c = new KeyComparator();
        c.setKey("k");
        ArrayList numbers = rows("10", "9.5", "-2");
        Collections.sort(numbers, c);
        // By value, 9.5 sorts before 10, which text order would reverse.
        assertEquals("-2 9.5 10", order(numbers));
        ArrayList names = rows("张三", "王五", null, "李四");
        Collections.sort(names, c);
        assertEquals("null 李四 王五 张三", order(names));
        ArrayList dates = rows("2014-11-21", "2014-02-03");
        // Reversed, date text sorts latest first.
        Collections.sort(dates, Collections.reverseOrder(c));
        assertEquals("2014-11-21 2014-02-03", order(dates));
    }
}
