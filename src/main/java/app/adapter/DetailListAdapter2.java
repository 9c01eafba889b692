/*
 * Fills a nine-cell scrolling table row for a detail list from an item map keyed by the titles
 * array. Cells 0, 7 and 8 are hidden in both the header (setTitles) and every row (bindRow), so
 * the six visible columns line up. setTitles must run before rows are bound, because it stores the
 * titles that bindRow uses as map keys.
 */
package app.adapter;

import android.content.Context;
import android.view.View;

import Util.ApiHelper;
import Util.AppUtil;

import java.util.HashMap;

public class DetailListAdapter2 extends ScrollableTableAdapter {
    public DetailListAdapter2(Context context) {
        super(context);
    }

    @Override
    public void bindRow(ItemHolder itemHolder, int i) {
        itemHolder.cellViews[0].setVisibility(View.GONE);
        itemHolder.cellViews[1].setText((CharSequence) ((HashMap<String, String>) items.get(i)).get(titles[7]));
        // Cell 2 joins columns 12 and 11 with a slash, matching the combined label that setTitles
        // writes into header cell 2.
        itemHolder.cellViews[2].setText(ApiHelper.joinValues(new String[]{((HashMap<String, String>) items.get(i)).get(titles[12]), "/", ((HashMap<String, String>) items.get(i)).get(titles[11])}));
        itemHolder.cellViews[3].setText((CharSequence) ((HashMap<String, String>) items.get(i)).get(titles[9]));
        itemHolder.cellViews[4].setText(AppUtil.formatDecimal(((HashMap<String, String>) items.get(i)).get(titles[8]), ApiHelper.quantityDecimals));
        // Uses ApiHelper.priceDecimals here, while the quantity cell above uses quantityDecimals.
        itemHolder.cellViews[5].setText(showAmount ? AppUtil.formatDecimal(((HashMap<String, String>) items.get(i)).get(titles[10]), ApiHelper.priceDecimals) : "***");
        // Cell 6 shows column 15 as a formatted amount under the header label set in setTitles,
        // masked as "***" without showAmount.
        itemHolder.cellViews[6].setText(showAmount ? AppUtil.formatAmount(((HashMap<String, String>) items.get(i)).get(titles[15])) : "***");
        itemHolder.cellViews[7].setVisibility(View.GONE);
        itemHolder.cellViews[8].setVisibility(View.GONE);
    }

    @Override
    public void bindSummary(HashMap hashMap, int i) {
        // The parent fills the summary first; then, only when there are rows, cell 2 is replaced
        // with the value stored under the Integer key 2, not a string key.
        super.bindSummary(hashMap, i);
        if (getCount() > 0) {
            summaryCells[2].setText((CharSequence) hashMap.get(Integer.valueOf(2)));
        }
    }

    @Override
    public void setTitles(String[] strArr) {
        // The parent runs first so the labels and hidden cells set below replace whatever it put
        // in fixedCells.
        super.setTitles(strArr);
        // bindRow reads titles directly, so this array must keep the same column order as the item
        // maps.
        this.titles = strArr;
        fixedCells[0].setVisibility(View.GONE);
        fixedCells[1].setText(strArr[7]);
        fixedCells[2].setText("规格/型号");
        fixedCells[3].setText(strArr[9]);
        fixedCells[4].setText(strArr[8]);
        fixedCells[5].setText(strArr[10]);
        fixedCells[6].setText("折后金额");
        fixedCells[7].setVisibility(View.GONE);
        fixedCells[8].setVisibility(View.GONE);
    }
}
