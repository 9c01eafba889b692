/*
 * Wraps an untyped record object and forwards the item-count, scrollable and from/to index setters
 * to one shared ao strategy, which the static block picks once from the running API level. equals
 * and hashCode go by the wrapped record, so two wrappers around the same record are equal.
 */
package android.support.v4.view.a;

import android.os.Build;

public class al {
    /**
     * Shared by every instance; it is set once in the static block and not reassigned.
     */
    private static ao IMPL;

    // Pick the implementation that matches the running API level
    static {
        // The tests run from the highest level down, so the first match wins; for example, API 15
        // fails the 16 test and gets an.
        if (Build.VERSION.SDK_INT >= 16) {
            IMPL = new ap();
        } else if (Build.VERSION.SDK_INT >= 15) {
            IMPL = new an();
        } else if (Build.VERSION.SDK_INT >= 14) {
            IMPL = new am();
        } else {
            // Below API 14, aq ignores every call, so the setters have no effect.
            IMPL = new aq();
        }
    }
    /**
     * May be null; equals treats two null records as equal and hashCode returns 0 for null.
     */
    private final Object record;

    public al(Object accessibilityRecord) {
        this.record = accessibilityRecord;
    }

    public void setItemCount(int itemCount) {
        IMPL.setItemCount(this.record, itemCount);
    }

    public void setScrollable(boolean scrollable) {
        IMPL.setScrollable(this.record, scrollable);
    }

    public void setFromIndex(int fromIndex) {
        IMPL.setFromIndex(this.record, fromIndex);
    }

    public void setToIndex(int toIndex) {
        IMPL.setToIndex(this.record, toIndex);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // This uses getClass rather than instanceof, so a subclass instance never equals a plain
        // al.
        if (getClass() != obj.getClass()) {
            return false;
        }
        al other = (al) obj;
        if (this.record == null) {
            if (other.record != null) {
                return false;
            }
            return true;
        } else if (!this.record.equals(other.record)) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        if (this.record == null) {
            return 0;
        }
        return this.record.hashCode();
    }
}
