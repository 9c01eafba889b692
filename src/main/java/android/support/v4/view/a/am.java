/*
 * Forwards each ao call to the matching static method of ar, which acts on the platform
 * AccessibilityRecord. al uses it from API 14, and an inherits it for API 15.
 */
package android.support.v4.view.a;

class am extends aq {
    am() {
    }

    @Override
    public void setFromIndex(Object record, int fromIndex) {
        ar.setFromIndex(record, fromIndex);
    }

    @Override
    public void setScrollable(Object record, boolean scrollable) {
        ar.setScrollable(record, scrollable);
    }

    @Override
    public void setItemCount(Object record, int itemCount) {
        ar.setItemCount(record, itemCount);
    }

    @Override
    public void setToIndex(Object record, int toIndex) {
        ar.setToIndex(record, toIndex);
    }
}
