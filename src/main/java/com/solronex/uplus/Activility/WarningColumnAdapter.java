/*
 * Table adapter for the warning-goods list with columns that can be hidden. Column names come from
 * a string array that is trimmed when mobile is false, and columnVisible holds one flag per name,
 * all false at first. setTitles and bindRow pack the visible columns to the left in the header and
 * in each row, hiding the leftover cells. setVisibleColumns swaps in a new flag array and redraws
 * both.
 */
package com.solronex.uplus.Activility;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;
import android.view.View;

import Util.AppUtil;
import Util.ApiHelper;
import app.adapter.ItemHolder;
import app.adapter.ScrollableTableAdapter;

import com.solronex.uplus.R;

public class WarningColumnAdapter extends ScrollableTableAdapter {
    String[] columnNames;
    boolean[] columnVisible;

    public WarningColumnAdapter(Context context, boolean mobile) {
        super(context);
        this.columnNames = context.getResources().getStringArray(R.array.warningColumn);
        if (!mobile) {
            // Keeps the first six columns and the last one
            String[] columnNames = new String[(this.columnNames.length - 1)];
            System.arraycopy(this.columnNames, 0, columnNames, 0, 6);
            columnNames[6] = this.columnNames[this.columnNames.length - 1];
            this.columnNames = columnNames;
        }
        this.columnVisible = new boolean[this.columnNames.length];
    }

    @Override
    public void bindRow(ItemHolder holder, int i) {
        TextView[] cells = holder.cellViews;
        holder.rowView.setBackgroundColor(Color.WHITE);
        boolean[] visible = this.columnVisible;
        int length = visible.length;
        int i2 = 0;
        int tc = 0;
        for (int i3 = 0; i3 < length; i3++) {
            if (visible[i3]) {
                cells[tc].setVisibility(View.VISIBLE);
                // Columns up to index 4 and the last column are shown as plain text, and the
                // others as decimals with ApiHelper.priceDecimals places. With flags true, false,
                // true, the values under names 0 and 2 land in cells 0 and 1.
                if (i2 <= 4 || i2 == this.columnVisible.length - 1) {
                    cells[tc].setText((CharSequence) getItemMap(i).get(this.columnNames[i2]));
                } else {
                    cells[tc].setText(AppUtil.formatDecimal(getItemMap(i).get(this.columnNames[i2]), ApiHelper.priceDecimals));
                }
                tc++;
            }
            i2++;
        }
        // The remaining cells, from the first unused one on, are hidden.
        int i4 = tc;
        while (i4 < this.fixedCells.length) {
            cells[i4].setVisibility(View.GONE);
            i4++;
        }
    }

    @Override
    public void setTitles(String[] titles) {
        int tc = 0;
        for (int i = 0; i < this.columnVisible.length; i++) {
            if (this.columnVisible[i]) {
                this.fixedCells[tc].setVisibility(View.VISIBLE);
                this.fixedCells[tc].setText(this.columnNames[i]);
                tc++;
            }
        }
        while (tc < this.fixedCells.length) {
            this.fixedCells[tc].setVisibility(View.GONE);
            tc++;
        }
    }

    public void setVisibleColumns(boolean[] visible) {
        this.columnVisible = visible;
        setTitles(this.columnNames);
        notifyDataSetChanged();
    }

    public boolean[] getVisibleColumns() {
        return this.columnVisible;
    }
}
