/*
 * Shows records whose values are looked up by header name and lets the caller sort them by one
 * column. setSortIndex selects the column; each toggleSortOrder call flips the direction, sorts
 * rows in place with KeyComparator keyed on that header, then refreshes the list. bindView shows
 * columns 0, 5 and 6 as raw text, and column 1 as an amount that is masked without showAmount.
 */
package app.adapter;

import android.content.Context;
import android.view.View;

import Util.ApiHelper;
import Util.AppUtil;
import Util.KeyComparator;

import java.util.Collections;
import java.util.HashMap;

public class SortableRecordAdapter extends BaseRecordAdapter {
    /**
     * Starts false, so the first toggle sorts ascending.
     */
    private boolean ascending = false;
    /**
     * Indexes headers; it must be within the array when toggleSortOrder runs.
     */
    private int sortIndex = 0;

    public SortableRecordAdapter(Context context) {
        super(context);
    }

    /**
     * Empties the list without calling notifyDataSetChanged; the caller must refresh the list.
     */
    public void clearItems() {
        rows.clear();
    }

    /**
     * Changing the column does not reset the direction, so the next toggle still flips whatever
     * order was last used.
     */
    public void setSortIndex(int i) {
        sortIndex = i;
    }

    @Override
    public void bindView(int i, RowViewHolder rowViewHolder) {
        rowViewHolder.productName.setText((CharSequence) ((HashMap<String, String>) rows.get(i)).get(headers[0]));
        if (showAmount) {
            // With showAmount off, the value is masked as "***" and only the column name shows.
            rowViewHolder.type.setText(ApiHelper.joinValues(new String[]{headers[1], ":", AppUtil.formatAmount(((HashMap<String, Object>) rows.get(i)).get(headers[1]))}));
        } else {
            rowViewHolder.type.setText(ApiHelper.joinValues(new String[]{headers[1], ":***"}));
        }
        rowViewHolder.spec.setText((CharSequence) ((HashMap<String, String>) rows.get(i)).get(headers[5]));
        rowViewHolder.orderType.setText((CharSequence) ((HashMap<String, String>) rows.get(i)).get(headers[6]));
        rowViewHolder.number.setVisibility(View.GONE);
        rowViewHolder.totalMoney.setVisibility(View.GONE);
        rowViewHolder.price.setVisibility(View.GONE);
    }

    // Each call flips between ascending and descending order on the selected column
    public void toggleSortOrder() {
        ascending = !ascending;
        KeyComparator keyComparator = new KeyComparator();
        keyComparator.setKey(headers[sortIndex]);
        if (ascending) {
            Collections.sort(rows, keyComparator);
        } else {
            // Descending order uses the reversed comparator rather than re-sorting ascending and
            // reversing the list.
            Collections.sort(rows, Collections.reverseOrder(keyComparator));
        }
        notifyDataSetChanged();
    }
}
