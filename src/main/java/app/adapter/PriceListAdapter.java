package app.adapter;

import android.content.Context;
import android.view.View;

import app.adapter.Util.ApiHelper;
import app.adapter.Util.AppUtil;

import java.util.HashMap;

/**
 * Seven-column table like OrderListAdapter, with the seventh header fixed to a tax-inclusive
 * amount label.
 */
public class PriceListAdapter extends ScrollableTableAdapter {
    public PriceListAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindRow(ItemHolder itemHolder, int i) {
        itemHolder.firstCell.setText((CharSequence) ((HashMap<String, String>) items.get(i)).get(titles[0]));
        itemHolder.secondCell.setText((CharSequence) ((HashMap<String, String>) items.get(i)).get(titles[1]));
        itemHolder.thirdCell.setText((CharSequence) ((HashMap<String, String>) items.get(i)).get(titles[2]));
        itemHolder.fourthCell.setText((CharSequence) ((HashMap<String, String>) items.get(i)).get(titles[3]));
        itemHolder.fifthCell.setText((CharSequence) ((HashMap<String, String>) items.get(i)).get(titles[4]));
        itemHolder.sixthCell.setText(AppUtil.formatDecimal(((HashMap<String, String>) items.get(i)).get(titles[5]), ApiHelper.colSpan));
        if (showAmount) {
            itemHolder.seventhCell.setText(AppUtil.formatAmount(((HashMap<String, String>) items.get(i)).get(titles[6])));
        } else {
            itemHolder.seventhCell.setText("***");
        }
        itemHolder.eighthCell.setVisibility(View.GONE);
        itemHolder.ninthCell.setVisibility(View.GONE);
    }

    @Override
    public void bindSummary(HashMap hashMap, int i) {
        super.bindSummary(hashMap, i);
        if (getCount() > 0) {
            // Summary value for column 3, read by its Integer key, and only when there are rows.
            summaryCells[3].setText((CharSequence) hashMap.get(Integer.valueOf(3)));
        }
    }

    @Override
    public void setTitles(String[] strArr) {
        // The base class must set showAmount and showCost before the check below.
        super.setTitles(strArr);
        // Replaces the header label of the amount column after the base class has set it.
        fixedCells[6].setText("含税金额");
        // In display mode 22, amounts are only shown with the cost permission
        if (displayMode == 22) {
            showAmount = showAmount && showCost;
        }
    }
}
