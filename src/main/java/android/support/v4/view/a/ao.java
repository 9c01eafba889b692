/*
 * The strategy al calls; each method takes the wrapped record as an untyped first argument.
 */
package android.support.v4.view.a;

interface ao {
    void setFromIndex(Object obj, int i);

    void setItemCount(Object obj, int i);

    void setScrollable(Object obj, boolean scrollable);

    void setToIndex(Object obj, int i);
}
