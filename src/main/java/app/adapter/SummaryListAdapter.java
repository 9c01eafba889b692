/*
 * Binds a three-column summary table, each visible column a third of columnWidth wide, showing one
 * text column and two quantities from each row's HashMap. The same per-user preferences as
 * StockListAdapter decide whether each quantity is shown or masked. setTitles sizes the headers to
 * match the row cells.
 */
package app.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.solronex.uplus.Activility.BaseApplication;

import java.util.HashMap;

import Util.ApiHelper;
import Util.AppUtil;

public class SummaryListAdapter extends ScrollableTableAdapter
{
    private boolean showStock;
    private boolean showAvailable;
    private Context context;
    public SummaryListAdapter(Context context1)
    {
        super(context1);
        context = context1;
        SharedPreferences shared = context1.getSharedPreferences(ApiHelper.joinValues(new String[] {
            BaseApplication.getAccountName(), BaseApplication.getUserName()
        }), 0);
        showStock = shared.getBoolean("showstock", true);
        showAvailable = shared.getBoolean("isshowvail", false);
    }

    @Override
    public void bindRow(ItemHolder holder, int position)
    {
        // Column 0 of titles is never shown; row cells 1 to 3 take titles 1 to 3. With a
        // columnWidth of 300, each cell is 100 wide.
        holder.cellViews[0].setVisibility(View.GONE);
        holder.cellViews[1].setText((CharSequence) ((HashMap)items.get(position)).get(titles[1]));
        holder.cellViews[1].setWidth(columnWidth / 3);
        holder.cellViews[2].setWidth(columnWidth / 3);
        // Cell 3 holds the stock quantity, masked when showstock is off. Cell 2 holds the
        // available quantity, masked unless isshowvail is on.
        if (!showStock)
        {
            holder.cellViews[3].setText("***");
        }
        else
        {
            holder.cellViews[3].setText(AppUtil.formatDecimal(((HashMap)items.get(position)).get(titles[3]), ApiHelper.quantityDecimals));
        }
        if(showAvailable) {
            holder.cellViews[2].setText(AppUtil.formatDecimal(((HashMap)items.get(position)).get(titles[2]), ApiHelper.quantityDecimals));
        }
        else
        {
            holder.cellViews[2].setText("***");
        }
        holder.cellViews[3].setWidth(columnWidth / 3);
        holder.cellViews[4].setVisibility(View.GONE);
        holder.cellViews[5].setVisibility(View.GONE);
        holder.cellViews[6].setVisibility(View.GONE);
        holder.cellViews[7].setVisibility(View.GONE);
        holder.cellViews[8].setVisibility(View.GONE);
    }

    @Override
    public void setTitles(String titles[])
    {
        // The base headers are set first, so the hidden cell and widths applied here replace
        // whatever the base set.
        super.setTitles(titles);
        fixedCells[0].setVisibility(View.GONE);
        fixedCells[1].setWidth(columnWidth / 3);
        fixedCells[2].setWidth(columnWidth / 3);
        fixedCells[3].setWidth(columnWidth / 3);
    }
}
