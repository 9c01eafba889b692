/*
 * Pins down AppUtil's text conversions: integer ids from padded decimal text, money strings shown
 * with at least two decimals and cut to a scale, and BigDecimal and boolean parsing, each
 * including what comes back for null, empty or unreadable input.
 */
package Util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class AppUtilTest {
    @Test
    public void paddedIdsBecomeInts() {
        assertEquals(12, AppUtil.trimTrailingZeros("12.0000"));
        // Non-string values are read too. Null or unreadable input gives 0 rather than throwing.
        assertEquals(-3, AppUtil.trimTrailingZeros(-3.0));
        assertEquals(0, AppUtil.trimTrailingZeros(null));
        assertEquals(0, AppUtil.trimTrailingZeros("abc"));
        // toInt only reads plain integers
        assertEquals(0, AppUtil.toInt("12.0000"));
        assertEquals(12, AppUtil.toInt("12"));
    }

    @Test
    public void decimalsArePaddedToTwoAndCutToTheScale() {
        assertEquals("3.00", AppUtil.formatDecimal("3", 4));
        assertEquals("3.50", AppUtil.formatDecimal("3.5", 4));
        // Trailing zeros are cut down to two places but never below: 1.20000 at scale 6 shows
        // 1.20.
        assertEquals("1.20", AppUtil.formatDecimal("1.20000", 6));
        assertEquals("3.14", AppUtil.formatDecimal("3.14159", 2));
        // Half rounds up: 2.125 at scale 2 gives 2.13.
        assertEquals("2.13", AppUtil.formatDecimal("2.125", 2));
        assertEquals("1000.00", AppUtil.formatDecimal("1E3", 2));
        // Empty text counts as zero, while non-numeric text yields an empty string.
        assertEquals("0.00", AppUtil.formatDecimal("", 2));
        assertEquals("", AppUtil.formatDecimal("abc", 2));
    }

    @Test
    public void numbersAndFlagsAreReadFromText() {
        assertEquals(0, AppUtil.toBigDecimal("-1.5e2").compareTo(new java.math.BigDecimal(-150)));
        // A thousands comma makes the text unreadable, which yields zero.
        assertEquals(0, AppUtil.toBigDecimal("1,000").signum());
        assertTrue(AppUtil.toBoolean("1"));
        assertTrue(AppUtil.toBoolean("TRUE"));
        // Only 1 or true in any case count as true.
        assertFalse(AppUtil.toBoolean("是"));
    }
}
