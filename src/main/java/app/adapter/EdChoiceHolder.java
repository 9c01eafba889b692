/*
 * Caches one edchoice row's three TextViews so EdChoiceAdapter.getView can rebind recycled rows
 * without lookups.
 */
package app.adapter;

import android.widget.TextView;

final class EdChoiceHolder {
    public TextView nameView;
    public TextView numberView;
    public TextView notesView;
    final EdChoiceAdapter adapter;

    EdChoiceHolder(EdChoiceAdapter edChoiceAdapter) {
        this.adapter = edChoiceAdapter;
    }
}
