/*
 * Binds detail rows of a scrollable table in one of four layouts, chosen by the inherited
 * displayMode (16, 17, 19 or 20), and opens a follow-up screen when a row is tapped. setTitles
 * stores the column keys that bindRow and onRowSelected later use to pull values out of each row's
 * HashMap, so it must run before rows are bound. displayMode must already be set when setTitles
 * runs, because the header layout branches on it. In mode 19 a tap goes through an asynchronous
 * permission load handled by ViewPermissionCallback.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.solronex.uplus.Activility.Daily_Pay_In_ItemDetail;
import com.solronex.uplus.Activility.Sales_Order_Detail;

import java.util.HashMap;

import Util.ApiHelper;
import Util.AppUtil;
import Util.DataLoader;

public class DetailListAdapter extends ScrollableTableAdapter
{
    /**
     * Forwarded unchanged as the QueryType extra of the screens this adapter opens, including the
     * one opened by ViewPermissionCallback; it stays 0 until setQueryType is called.
     */
    int queryType;
    /**
     * Package-private so ViewPermissionCallback can start its activity with it after the
     * permission result arrives.
     */
    Context context;
    public DetailListAdapter(Context context)
    {
        super(context);

        this.context=context;
    }

    /**
     * Fills cells 1 to 5 from the row's map, using titles as keys, and hides cell 0 and the unused
     * tail cells. The casts require text values for plain columns, while amount and quantity
     * columns go through AppUtil formatting. Any mode other than 16, 17, 19 or 20 leaves the
     * holder untouched here.
     */
    @Override
    public void bindRow(ItemHolder holder, int position)
    {
        if (displayMode == 17)
        {
            holder.cellViews[0].setVisibility(View.GONE);
            holder.cellViews[1].setText((CharSequence) ((HashMap)items.get(position)).get(titles[0]));
            holder.cellViews[2].setText((CharSequence) ((HashMap)items.get(position)).get(titles[1]));
            holder.cellViews[3].setText((CharSequence) ((HashMap)items.get(position)).get(titles[2]));
            holder.cellViews[4].setText((CharSequence) ((HashMap)items.get(position)).get(titles[3]));
            holder.cellViews[5].setText((CharSequence) ((HashMap)items.get(position)).get(titles[4]));
            holder.cellViews[6].setVisibility(View.GONE);
            holder.cellViews[7].setVisibility(View.GONE);
            holder.cellViews[8].setVisibility(View.GONE);
        }
        else if(displayMode== 20)
        {
            // Mode 20 shows titles columns in the order 3, 1, 0, 4, 2, matching the header order
            // setTitles uses for this mode, so a change to one must be mirrored in the other.
            holder.cellViews[0].setVisibility(View.GONE);
            holder.cellViews[1].setText((CharSequence) ((HashMap<String, Object>) items.get(position)).get(titles[3]));
            holder.cellViews[2].setText((CharSequence) ((HashMap<String, Object>) items.get(position)).get(titles[1]));
            holder.cellViews[3].setText((CharSequence) ((HashMap<String, Object>) items.get(position)).get(titles[0]));
            holder.cellViews[4].setText((CharSequence) ((HashMap<String, Object>) items.get(position)).get(titles[4]));
            // The amount is replaced by a fixed mask when showAmount is false, so the figure never
            // reaches the view.
            holder.cellViews[5].setText(
                    (showAmount ? AppUtil.formatAmount(((HashMap<String, Object>) items.get(position)).get(titles[2])) : "***")
            );
            holder.cellViews[6].setVisibility(View.GONE);
            holder.cellViews[7].setVisibility(View.GONE);
            holder.cellViews[8].setVisibility(View.GONE);
        }
        else if(displayMode== 19)
        {
            holder.cellViews[0].setVisibility(View.GONE);
            holder.cellViews[1].setText((CharSequence) ((HashMap<String, Object>) items.get(position)).get(titles[0]));
            holder.cellViews[2].setText((CharSequence) ((HashMap<String, Object>) items.get(position)).get(titles[1]));
            holder.cellViews[3].setText((CharSequence) ((HashMap<String, Object>) items.get(position)).get(titles[2]));
            // Column 3 is a quantity rounded to the app-wide ApiHelper.quantityDecimals rather
            // than a formatted amount.
            holder.cellViews[4].setText(AppUtil.formatDecimal(((HashMap<String, Object>) items.get(position)).get(titles[3]), ApiHelper.quantityDecimals));
            holder.cellViews[5].setText(
                    (showAmount ? AppUtil.formatAmount(((HashMap<String, Object>) items.get(position)).get(titles[4])) : "***")
            );
            holder.cellViews[6].setVisibility(View.GONE);
            holder.cellViews[7].setVisibility(View.GONE);
            holder.cellViews[8].setVisibility(View.GONE);
        }
        else if(displayMode== 16){
            holder.cellViews[0].setVisibility(View.GONE);
            holder.cellViews[1].setText((CharSequence) ((HashMap<String, Object>) items.get(position)).get(titles[0]));
            // Two amount columns share the row at a third of columnWidth each, using integer
            // division: 300 gives 100, and 301 also gives 100. The header widths in setTitles and
            // the summary widths in bindSummary use the same value, so the columns line up.
            holder.cellViews[2].setWidth(columnWidth/3);
            holder.cellViews[2].setText((showAmount?AppUtil.formatAmount(((HashMap<String, Object>) items.get(position)).get(titles[1])):"***"));
            holder.cellViews[3].setWidth(columnWidth/3);
            holder.cellViews[3].setText((showAmount?AppUtil.formatAmount(((HashMap<String, Object>) items.get(position)).get(titles[2])):"***"));
            holder.cellViews[4].setVisibility(View.GONE);
            holder.cellViews[5].setVisibility(View.GONE);
            holder.cellViews[6].setVisibility(View.GONE);
            holder.cellViews[7].setVisibility(View.GONE);
            holder.cellViews[8].setVisibility(View.GONE);
        }

    }
    /**
     * Lets the base class fill the summary row first, then adjusts it, so the widths and text set
     * here take precedence over the base values.
     */
    @Override
    public void bindSummary(HashMap summary, int position)
    {
        super.bindSummary(summary, position);
        if(displayMode== 16){
            summaryCells[0].setWidth(columnWidth/3);
            summaryCells[1].setWidth(columnWidth/3);
        }
        else if(displayMode== 19){
            // Summary cell 2 is filled from the integer key 2 only when there are rows, so an
            // empty list keeps the base text.
            if(getCount()>0){
                summaryCells[2].setText((CharSequence)summary.get(2));
            }
        }

    }
    /**
     * Does not call the base implementation; it stores titles itself and sets every header cell,
     * so the header layout must agree with bindRow for each mode.
     */
    @Override
    public void setTitles(String[] titles)
    {
        fixedCells[0].setVisibility(View.GONE);
        this.titles = titles;
        if(displayMode== 20)
        {
            fixedCells[1].setText(titles[3]);
            fixedCells[2].setText(titles[1]);
            fixedCells[3].setText(titles[0]);
            fixedCells[4].setText(titles[4]);
            fixedCells[5].setText(titles[2]);
            for (int i = 6; i < fixedCells.length; i++) {
                fixedCells[i].setVisibility(View.GONE);
            }
        }
        else{
            // Header cell i shows titles[i - 1]. With five titles, cells 1 to 5 are shown and
            // every later cell is hidden. VISIBLE is set explicitly so that a cell hidden by an
            // earlier, shorter title set reappears.
            for (int i = 1; i < fixedCells.length; i++) {
                if (i <= titles.length) {
                    fixedCells[i].setText(titles[i - 1]);
                    fixedCells[i].setVisibility(View.VISIBLE);
                } else {
                    fixedCells[i].setVisibility(View.GONE);
                }
            }
            if (displayMode == 16) {
                fixedCells[2].setWidth(columnWidth / 3);
                fixedCells[3].setWidth(columnWidth / 3);
                // In mode 16 the third header gets a fixed label instead of titles[2], and cell 4
                // is hidden to match the two-amount layout of bindRow.
                fixedCells[3].setText("应付金额");
                fixedCells[4].setVisibility(View.GONE);
            }
        }

    }
    /**
     * Runs the base selection first, then opens a screen according to the mode. Mode 16 opens the
     * item detail for the key in column 3, and mode 19 defers to the permission check. Modes 17
     * and 20 open nothing. Any other mode opens the order detail, using columns 3, 1 and 0 as
     * keyword, order type and date.
     */
    @Override
    public void onRowSelected(int position)
    {
        super.onRowSelected(position);

        if (displayMode == 16) {
            Intent intent = new Intent(context, Daily_Pay_In_ItemDetail.class);
            intent.putExtra("keyword", (String) ((HashMap<String, Object>)items.get(position)).get(titles[3]));
            intent.putExtra("title", "客户应收明细");
            intent.putExtra("QueryType", queryType);
            intent.putExtra("type", 16);
            context.startActivity(intent);
        }else if(displayMode== 19){
            // opening the order requires the "view" permission on business documents
            DataLoader loader = new DataLoader(context, "buss_doc");
            loader.setOrderType(6);
            // The tapped position is captured because the permission result arrives later through
            // the callback, which then reads the row itself.
            ViewPermissionCallback permissionCallback = new ViewPermissionCallback(this, position);
            loader.load(permissionCallback);
        }
        else if(displayMode != 17 && displayMode != 20) {
            Intent intent = new Intent(context, Sales_Order_Detail.class);
            intent.putExtra("keyword", (String) ((HashMap<String, Object>) items.get(position)).get(titles[3]));
            intent.putExtra("ordertype", (String) ((HashMap<String, Object>) items.get(position)).get(titles[1]));
            intent.putExtra("orderdate", (String) ((HashMap<String, Object>) items.get(position)).get(titles[0]));
            intent.putExtra("QueryType", queryType);
            intent.putExtra("title", "客户应收明细");
            context.startActivity(intent);
        }
    }
    /**
     * Must be called before a row is tapped for the intended value to reach the opened screen.
     */
    public void setQueryType(int queryType)
    {
        this.queryType=queryType;
    }

}
