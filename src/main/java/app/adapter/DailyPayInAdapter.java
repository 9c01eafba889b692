/*
 * Configures the inherited scrollable table as a four-column summary: titles[0] plus three value
 * columns, each a quarter of columnWidth. setTitles relabels the fixed header cells according to
 * displayMode (6, 7 or 30). bindRow fills each row using titles entries as map keys. onRowSelected
 * opens Daily_Pay_In_ItemDetail for the tapped row unless setClickable(false) was called. Values
 * appear raw, formatted or masked depending on detailed and showAmount.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.solronex.uplus.Activility.Daily_Pay_In_ItemDetail;
import com.solronex.uplus.Activility.TrafficStatistics;

import java.util.HashMap;

public class DailyPayInAdapter extends ScrollableTableAdapter {
    private Context context;
    /**
     * When true, bindRow shows the raw strings for columns 1 to 3 and ignores showAmount. When
     * false, it shows formatted amounts, or *** if showAmount is off.
     */
    private boolean detailed;
    private boolean isClick = true;

    public DailyPayInAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void bindRow(ItemHolder holder, int position) {
        // titles doubles as the list of map keys; titles[0] feeds the name cell.
        holder.cellViews[1].setText((CharSequence) ((HashMap) this.items.get(position)).get(this.titles[0]));
        if (this.detailed) {
            holder.cellViews[2].setText((CharSequence) ((HashMap) this.items.get(position)).get(this.titles[1]));
            holder.cellViews[3].setText((CharSequence) ((HashMap) this.items.get(position)).get(this.titles[2]));
            holder.cellViews[4].setText((CharSequence) ((HashMap) this.items.get(position)).get(this.titles[3]));
        } else {
            holder.cellViews[2].setText(this.showAmount ? Util.AppUtil.formatAmount(((HashMap) this.items.get(position)).get(this.titles[1])) : "***");
            holder.cellViews[3].setText(this.showAmount ? Util.AppUtil.formatAmount(((HashMap) this.items.get(position)).get(this.titles[2])) : "***");
            holder.cellViews[4].setText(this.showAmount ? Util.AppUtil.formatAmount(((HashMap) this.items.get(position)).get(this.titles[3])) : "***");
        }
        // Quarter widths: with columnWidth 800, each value cell is 200 pixels, matching the header
        // widths set in setTitles.
        holder.cellViews[2].setWidth(this.columnWidth / 4);
        holder.cellViews[3].setWidth(this.columnWidth / 4);
        holder.cellViews[4].setWidth(this.columnWidth / 4);
        // Hides cells 0 and 5 to 8, so each row shows exactly the name and three values.
        holder.cellViews[5].setVisibility(View.GONE);
        holder.cellViews[0].setVisibility(View.GONE);
        holder.cellViews[6].setVisibility(View.GONE);
        holder.cellViews[7].setVisibility(View.GONE);
        holder.cellViews[8].setVisibility(View.GONE);
    }

    @Override
    public void bindScrollHeader(View header) {
        super.bindScrollHeader(header);
        // Keeps the four summary cells at the same quarter width as the rows.
        this.summaryCells[0].setWidth(this.columnWidth / 4);
        this.summaryCells[1].setWidth(this.columnWidth / 4);
        this.summaryCells[2].setWidth(this.columnWidth / 4);
        this.summaryCells[3].setWidth(this.columnWidth / 4);
    }

    public void setDetailed(boolean detailed) {
        this.detailed = detailed;
    }

    @Override
    public void setTitles(String[] titles) {
        super.setTitles(titles);
        // A TrafficStatistics context forces amounts visible. This runs after super.setTitles, so
        // later bindings on that screen show amounts.
        if (this.context instanceof TrafficStatistics) {
            this.showAmount = true;
        }
        this.titles = titles;
        this.fixedCells[0].setVisibility(View.GONE);
        this.fixedCells[1].setText(titles[0]);
        this.fixedCells[2].setWidth(this.columnWidth / 4);
        this.fixedCells[4].setText(titles[3]);
        if (this.displayMode == 6) {
            // Mode 6 builds each header as "当日" plus the first two characters of titles[1] or
            // titles[2]; for example, a title "ABCD" gives "当日AB". Each of those titles needs at
            // least two characters, or substring throws.
            this.fixedCells[2].setText(Util.ApiHelper.joinValues(new String[]{"当日", titles[1].substring(0, 2)}));
            this.fixedCells[3].setText(Util.ApiHelper.joinValues(new String[]{"当日", titles[2].substring(0, 2)}));
        } else if (this.displayMode == 7) {
            // Mode 7 uses fixed labels and overwrites the titles[3] text set just above.
            this.fixedCells[2].setText("当日应付");
            this.fixedCells[3].setText("当日已付");
            this.fixedCells[4].setText("应付余额");
        }
        this.fixedCells[3].setWidth(this.columnWidth / 4);
        // Shown again, in case the cell was hidden earlier.
        this.fixedCells[4].setVisibility(View.VISIBLE);
        this.fixedCells[4].setWidth(this.columnWidth / 4);
        // Mode 30 puts the raw title text back into all four cells, replacing the earlier
        // assignments.
        if (this.displayMode == 30) {
            this.fixedCells[1].setText(titles[0]);
            this.fixedCells[2].setText(titles[1]);
            this.fixedCells[3].setText(titles[2]);
            this.fixedCells[4].setText(titles[3]);
        }
    }

    public void setClickable(boolean isClick) {
        this.isClick = isClick;
    }

    @Override
    public void onRowSelected(int index) {
        super.onRowSelected(index);
        // isClick gates only the navigation; super.onRowSelected still runs.
        if (this.isClick) {
            Intent intent = new Intent(this.context, Daily_Pay_In_ItemDetail.class);
            intent.putExtra("type", this.displayMode);
            if (this.displayMode == 7) {
                intent.putExtra("title", "供应商应付明细");
            } else {
                intent.putExtra("title", "客户应收明细");
            }
            // titles[4] names the key whose value is sent as keyword, so titles needs at least
            // five entries before rows are tapped.
            intent.putExtra("keyword", (String) ((HashMap) this.items.get(index)).get(this.titles[4]));
            this.context.startActivity(intent);
        }
    }
}
