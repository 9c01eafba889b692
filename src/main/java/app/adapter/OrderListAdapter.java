/*
 * Fills a nine-cell scrolling table row from columns 0 to 6 of an item map keyed by titles, and
 * hides cells 7 and 8. Column 6 is masked unless showAmount is set. After the parent builds the
 * summary row, bindSummary replaces summary cell 3.
 */
package app.adapter;

import android.content.Context;
import android.view.View;

import Util.ApiHelper;
import Util.AppUtil;

import java.util.HashMap;

public class OrderListAdapter extends ScrollableTableAdapter {
    private Context context;
    private int mode;

    public OrderListAdapter(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Stores the mode in this class's own field and does not call the parent's setDisplayMode.
     */
    @Override
    public void setDisplayMode(int i) {
        mode = i;
    }

    @Override
    public void bindRow(ItemHolder itemHolder, int i) {
        itemHolder.cellViews[0].setText((CharSequence) ((HashMap<String, String>) items.get(i)).get(titles[0]));
        itemHolder.cellViews[1].setText((CharSequence) ((HashMap<String, String>) items.get(i)).get(titles[1]));
        itemHolder.cellViews[2].setText((CharSequence) ((HashMap<String, String>) items.get(i)).get(titles[2]));
        itemHolder.cellViews[3].setText((CharSequence) ((HashMap<String, String>) items.get(i)).get(titles[3]));
        itemHolder.cellViews[4].setText((CharSequence) ((HashMap<String, String>) items.get(i)).get(titles[4]));
        // The sixth column is formatted with ApiHelper.quantityDecimals, and the seventh as well when
        // shown.
        itemHolder.cellViews[5].setText(AppUtil.formatDecimal(((HashMap<String, String>) items.get(i)).get(titles[5]), ApiHelper.quantityDecimals));
        // With showAmount off, cell 6 shows "***" instead of the value.
        itemHolder.cellViews[6].setText(showAmount ? AppUtil.formatDecimal(((HashMap<String, String>) items.get(i)).get(titles[6]), ApiHelper.quantityDecimals) : "***");
        itemHolder.cellViews[7].setVisibility(View.GONE);
        itemHolder.cellViews[8].setVisibility(View.GONE);
    }

    @Override
    public void bindSummary(HashMap hashMap, int i) {
        // The parent fills the summary first; cell 3 is then replaced by the Integer key 3 entry,
        // only when the list has rows.
        super.bindSummary(hashMap, i);
        if (getCount() > 0) {
            summaryCells[3].setText((CharSequence) hashMap.get(Integer.valueOf(3)));
        }
    }
}
