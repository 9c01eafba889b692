/*
 * Fills a nine-cell price table row from columns 0 to 6 of an item map keyed by titles, and hides
 * cells 7 and 8. Column 5 uses the quantity precision and column 6 is a formatted amount, masked
 * without showAmount. setTitles relabels header cell 6 and, in display mode 22, narrows showAmount
 * with the cost permission, so it must run before rows are bound for the mask to apply.
 */
package app.adapter;

import android.content.Context;
import android.view.View;

import Util.ApiHelper;
import Util.AppUtil;

import java.util.HashMap;

public class PriceListAdapter extends ScrollableTableAdapter {
    public PriceListAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindRow(ItemHolder itemHolder, int i) {
        itemHolder.cellViews[0].setText((CharSequence) ((HashMap<String, String>) items.get(i)).get(titles[0]));
        itemHolder.cellViews[1].setText((CharSequence) ((HashMap<String, String>) items.get(i)).get(titles[1]));
        itemHolder.cellViews[2].setText((CharSequence) ((HashMap<String, String>) items.get(i)).get(titles[2]));
        itemHolder.cellViews[3].setText((CharSequence) ((HashMap<String, String>) items.get(i)).get(titles[3]));
        itemHolder.cellViews[4].setText((CharSequence) ((HashMap<String, String>) items.get(i)).get(titles[4]));
        itemHolder.cellViews[5].setText(AppUtil.formatDecimal(((HashMap<String, String>) items.get(i)).get(titles[5]), ApiHelper.quantityDecimals));
        if (showAmount) {
            // Column 6 is formatted as an amount, unlike column 5, which uses
            // ApiHelper.quantityDecimals.
            itemHolder.cellViews[6].setText(AppUtil.formatAmount(((HashMap<String, String>) items.get(i)).get(titles[6])));
        } else {
            itemHolder.cellViews[6].setText("***");
        }
        itemHolder.cellViews[7].setVisibility(View.GONE);
        itemHolder.cellViews[8].setVisibility(View.GONE);
    }

    @Override
    public void bindSummary(HashMap hashMap, int i) {
        // After the parent's summary, cell 3 is replaced by the Integer key 3 entry, only when
        // there are rows.
        super.bindSummary(hashMap, i);
        if (getCount() > 0) {
            summaryCells[3].setText((CharSequence) hashMap.get(Integer.valueOf(3)));
        }
    }

    @Override
    public void setTitles(String[] strArr) {
        super.setTitles(strArr);
        fixedCells[6].setText("含税金额");
        // In display mode 22, amounts are only shown with the cost permission
        if (displayMode == 22) {
            // This runs after super.setTitles, so it applies on top of whatever the parent set;
            // for example, showAmount true with showCost false leaves showAmount false from then
            // on.
            showAmount = showAmount && showCost;
        }
    }
}
