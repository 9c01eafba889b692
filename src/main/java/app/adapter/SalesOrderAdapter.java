/*
 * Fills ScrollableTableAdapter rows for sales orders: cells 0 and 1 take titles 0 and 1, cells 2
 * to 5 take titles 2 to 5, and cells 6 to 8 are hidden. Outside mode 18, all four of titles 2 to 5
 * are amounts, each masked as "***" unless showAmount is true. In mode 18, tapping a row loads
 * permissions for its document type through DataLoader, and OrderActionCallback opens the detail
 * screen if viewing is allowed. setQueryType supplies the query type passed to that screen.
 */
package app.adapter;

import android.content.Context;
import android.view.View;

import java.util.HashMap;

public class SalesOrderAdapter extends ScrollableTableAdapter {

    /**
     * Needed both for DataLoader and for the intent OrderActionCallback builds.
     */
    Context context;
    /**
     * Stays 0 until setQueryType is called.
     */
    int queryType;

    @Override
    public void bindRow(ItemHolder holder, int position) {

        holder.cellViews[0].setText((String) ((HashMap) items.get(position)).get(titles[0]));
        holder.cellViews[1].setText((String) ((HashMap) items.get(position)).get(titles[1]));

        // Incremented after each read, so cells 2 to 5 take titles 2 to 5 in order.
        int col = 2;
        // Mode 18 reads titles 0 to 5. Title 4 is a quantity formatted with quantityDecimals decimals, and
        // only title 5 is hidden as "***" when amounts are not shown.
        if (displayMode == 18) {
            holder.cellViews[2].setText((String) ((HashMap) items.get(position)).get(titles[col++]));
            holder.cellViews[3].setText((String) ((HashMap) items.get(position)).get(titles[col++]));
            holder.cellViews[4].setText(Util.AppUtil.formatDecimal(((HashMap) items.get(position)).get(titles[col++]), Util.ApiHelper.quantityDecimals));
            holder.cellViews[5].setText(showAmount ? Util.AppUtil.formatAmount(((HashMap) items.get(position)).get(titles[col++])) : "***");
        } else {
            holder.cellViews[2].setText(showAmount ? Util.AppUtil.formatAmount(((HashMap) items.get(position)).get(titles[col++])) : "***");
            holder.cellViews[3].setText(showAmount ? Util.AppUtil.formatAmount(((HashMap) items.get(position)).get(titles[col++])) : "***");
            holder.cellViews[4].setText(showAmount ? Util.AppUtil.formatAmount(((HashMap) items.get(position)).get(titles[col++])) : "***");
            holder.cellViews[5].setText(showAmount ? Util.AppUtil.formatAmount(((HashMap) items.get(position)).get(titles[col++])) : "***");
        }

        holder.cellViews[6].setVisibility(View.GONE);
        holder.cellViews[7].setVisibility(View.GONE);
        holder.cellViews[8].setVisibility(View.GONE);
    }

    @Override
    public void bindSummary(HashMap data, int position) {
        // The parent runs first so the mode 18 value below replaces whatever it put in summary
        // cell 2.
        super.bindSummary(data, position);
        if (displayMode == 18 && getCount() > 0) {
            // The int 2 is autoboxed, so the data map is read under the Integer key 2 and the
            // value cast to CharSequence.
            summaryCells[2].setText((CharSequence) data.get(2));
        }
    }

    @Override
    public void onRowSelected(final int position) {
        // Parent handling runs before the mode check, so it happens for every display mode.
        super.onRowSelected(position);
        if (displayMode == 18) {
            // opens the order detail only if the document type grants the view permission
            Util.DataLoader dataLoader = new Util.DataLoader(context, "buss_doc");
            // The row's titles[2] value is looked up in the order-type code map to get the integer
            // code DataLoader filters by.
            dataLoader.setOrderType(((Integer) Util.ApiHelper.getOrderTypeCodes().get(((HashMap) items.get(position)).get(titles[2]))).intValue());
            dataLoader.load(new OrderActionCallback(this, position));
        }
    }

    public SalesOrderAdapter(Context context) {
        super(context);
        this.context = context;
    }

    public void setQueryType(int queryType) {
        this.queryType = queryType;
    }

}
