/*
 * Every method ignores its arguments and does nothing. al falls back to this class below API 14.
 */
package android.support.v4.view.a;

class aq implements ao {
    aq() {
    }

    @Override
    public void setFromIndex(Object record, int fromIndex) {
    }

    @Override
    public void setScrollable(Object record, boolean scrollable) {
    }

    @Override
    public void setItemCount(Object record, int itemCount) {
    }

    @Override
    public void setToIndex(Object record, int toIndex) {
    }
}
