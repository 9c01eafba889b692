/*
 * Static helpers that cast the untyped record to AccessibilityRecord and call its setter of the
 * same name. A record of any other type throws ClassCastException, so callers must pass a real
 * AccessibilityRecord.
 */
package android.support.v4.view.a;

import android.view.accessibility.AccessibilityRecord;

class ar {
    public static void setFromIndex(Object record, int fromIndex) {
        ((AccessibilityRecord) record).setFromIndex(fromIndex);
    }

    public static void setScrollable(Object record, boolean scrollable) {
        ((AccessibilityRecord) record).setScrollable(scrollable);
    }

    public static void setItemCount(Object record, int itemCount) {
        ((AccessibilityRecord) record).setItemCount(itemCount);
    }

    public static void setToIndex(Object record, int toIndex) {
        ((AccessibilityRecord) record).setToIndex(toIndex);
    }
}
