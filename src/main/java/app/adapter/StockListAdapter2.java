/*
 * Shows a two-column stock table inside the nine-cell scrolling layout. Column 0 goes into cell 1
 * and column 1 into cell 3 as an amount; cells 2 and 4 are blank and the rest are hidden.
 * setTitles mirrors this in the header and, when the context is a Stock_List, narrows showAmount
 * with the cost permission before any row is bound.
 */
package app.adapter;

import android.content.Context;
import android.view.View;

import Util.AppUtil;

import com.solronex.uplus.Activility.Stock_List;

import java.util.HashMap;

public class StockListAdapter2 extends ScrollableTableAdapter {
    private Context context;

    public StockListAdapter2(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void bindRow(ItemHolder itemHolder,int i) {
        itemHolder.cellViews[0].setVisibility(View.GONE);
        itemHolder.cellViews[1].setText((CharSequence) ((HashMap)items.get(i)).get(titles[0]));
        itemHolder.cellViews[2].setText("");
        // The amount in cell 3 is masked as "***" when showAmount is off.
        itemHolder.cellViews[3].setText(showAmount ? AppUtil.formatAmount(((HashMap)items.get(i)).get(titles[1])) : "***");
        itemHolder.cellViews[4].setText("");
        itemHolder.cellViews[5].setVisibility(View.GONE);
        itemHolder.cellViews[6].setVisibility(View.GONE);
        itemHolder.cellViews[7].setVisibility(View.GONE);
        itemHolder.cellViews[8].setVisibility(View.GONE);
    }

    @Override
    public void setTitles(String[] strArr) {
        super.setTitles(strArr);
        // On the stock list, amounts are only shown with the cost permission
        if (context instanceof Stock_List) {
            // The check runs after super.setTitles, so on the stock list showAmount ends up true
            // only when both flags are true.
            showAmount = showAmount && showCost;
        }
        titles = strArr;
        // Only cells 0 to 3 are touched: 1 and 3 get the two titles and 0 and 2 are cleared, while
        // cells from 4 onward keep whatever the parent set.
        for (int i = 0; i < fixedCells.length; i++) {
            if (i < 4) {
                fixedCells[i].setVisibility(View.VISIBLE);
                if (i == 1) {
                    fixedCells[i].setText(strArr[0]);
                } else if (i == 3) {
                    fixedCells[i].setText(strArr[1]);
                } else {
                    fixedCells[i].setText("");
                }
            }
        }
        // Cell 0 is hidden after the loop, which made it visible, so it ends up hidden like cell 0
        // in each row.
        fixedCells[0].setVisibility(View.GONE);
    }
}
