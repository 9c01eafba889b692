/*
 * Turns ScrollableTableAdapter into a narrow report table: each row shows only cells 1 to 3, with
 * cells 2 and 3 at a third of columnWidth, and the rest hidden. displayMode 4 treats title 2 as a
 * cost amount, masked as "***" unless both showAmount and showCost are true, and labels its header
 * with "(元)". Any other mode treats title 3 as an amount, masked unless showAmount is true.
 */
package app.adapter;

import android.content.Context;
import android.view.View;

import java.util.HashMap;

public class ReportListAdapter extends ScrollableTableAdapter {
    private Context context;

    @Override
    public void bindRow(ItemHolder holder, int position) {

        holder.cellViews[1].setText((String) ((HashMap) items.get(position)).get(titles[1]));

        // For example, a columnWidth of 300 gives 100 px.
        holder.cellViews[2].setWidth(columnWidth / 3);
        if (displayMode == 4) {
            if (showAmount && showCost)
                holder.cellViews[2].setText(Util.AppUtil.formatAmount(((HashMap) items.get(position)).get(titles[2])));
            else
                holder.cellViews[2].setText("***");

            holder.cellViews[3].setText((String) ((HashMap) items.get(position)).get(titles[3]));
        } else {
            holder.cellViews[2].setText((String) ((HashMap) items.get(position)).get(titles[2]));
            holder.cellViews[3].setText(showAmount ? Util.AppUtil.formatAmount(((HashMap) items.get(position)).get(titles[3])) : "***");
        }

        holder.cellViews[3].setWidth(columnWidth / 3);
        // Hides cells 0 and 4 to 8, so the holder must have at least nine cells.
        holder.cellViews[4].setVisibility(View.GONE);

        holder.cellViews[5].setVisibility(View.GONE);

        holder.cellViews[0].setVisibility(View.GONE);

        holder.cellViews[6].setVisibility(View.GONE);
        holder.cellViews[7].setVisibility(View.GONE);
        holder.cellViews[8].setVisibility(View.GONE);
    }

    @Override
    public void bindScrollHeader(View view) {
        super.bindScrollHeader(view);
        // Summary cells 0 and 1 get the same third of columnWidth as data cells 2 and 3.
        summaryCells[0].setWidth(columnWidth / 3);
        summaryCells[1].setWidth(columnWidth / 3);
    }

    @Override
    public void bindSummary(HashMap data, int position) {
        // The parent fills the summary first; the mask below must come after it or it would be
        // overwritten.
        super.bindSummary(data, position);
        if (displayMode == 4) {
            if (!(showAmount && showCost))
                summaryCells[0].setText("***");
        }
    }

    @Override
    public void setTitles(String[] titleM) {
        super.setTitles(titleM);
        titles = titleM;
        fixedCells[0].setVisibility(View.GONE);
        // displayMode is read at call time, so it must already be set when setTitles runs or the
        // "(元)" label is skipped.
        if (displayMode == 4)
            fixedCells[2].setText(Util.ApiHelper.joinValues(new String[]{titles[2], "(元)"}));
        fixedCells[2].setWidth(columnWidth / 3);
        fixedCells[3].setWidth(columnWidth / 3);
    }

    public ReportListAdapter(Context context) {
        super(context);
        this.context = context;
    }

}
