/*
 * Configures the inherited scrollable table as a four-column sales list. The columns are
 * titles[0], titles[1], a quantity from titles[5] and an amount from titles[2], and the last three
 * are each a quarter of columnWidth. setTitles relabels the header to match, and bindSummary
 * narrows the summary cells. onRowSelected opens List_Item_Detail with the type, a title, the
 * query settings and the row's titles[6] value as keyword.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.solronex.uplus.Activility.BaseApplication;
import com.solronex.uplus.Activility.List_Item_Detail;

import java.util.HashMap;

public class SalesDetailAdapter extends ScrollableTableAdapter {
    private Context context;
    private int getType;
    private int queryType;
    private int type = 0;

    public SalesDetailAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void setDisplayMode(int mode) {
        // Only records the mode for the detail intent; the superclass setter is not called.
        this.type = mode;
    }

    /**
     * Columns 2 to 4 are each set to columnWidth / 4; with columnWidth 800 each is 200 pixels.
     */
    @Override
    public void bindRow(ItemHolder holder, int position) {
        holder.cellViews[0].setVisibility(View.GONE);
        holder.cellViews[1].setText((CharSequence) ((HashMap) this.items.get(position)).get(this.titles[0]));
        holder.cellViews[2].setText((CharSequence) ((HashMap) this.items.get(position)).get(this.titles[1]));
        holder.cellViews[2].setWidth(this.columnWidth / 4);
        // Quantity is formatted with the shared quantity decimals.
        holder.cellViews[3].setText(Util.AppUtil.formatDecimal(((HashMap) this.items.get(position)).get(this.titles[5]), Util.ApiHelper.quantityDecimals));
        holder.cellViews[3].setWidth(this.columnWidth / 4);
        // The amount is formatted when showAmount is true and masked as *** otherwise.
        holder.cellViews[4].setText(this.showAmount ? Util.AppUtil.formatAmount(((HashMap) this.items.get(position)).get(this.titles[2])) : "***");
        holder.cellViews[4].setWidth(this.columnWidth / 4);
        holder.cellViews[5].setVisibility(View.GONE);
        holder.cellViews[6].setVisibility(View.GONE);
        holder.cellViews[7].setVisibility(View.GONE);
        holder.cellViews[8].setVisibility(View.GONE);
    }

    @Override
    public void bindSummary(HashMap row, int count) {
        super.bindSummary(row, count);
        this.summaryCells[0].setWidth(this.columnWidth / 4);
        this.summaryCells[1].setWidth(this.columnWidth / 4);
        this.summaryCells[2].setWidth(this.columnWidth / 4);
        // Only when there are rows does summary cell 1 take the row entry stored under Integer key
        // 1. get(1) autoboxes, so the map must use Integer keys for this to find a value.
        if (getCount() > 0) {
            this.summaryCells[1].setText((CharSequence) row.get(1));
        }
    }

    @Override
    public void setTitles(String[] titles) {
        super.setTitles(titles);
        this.fixedCells[0].setVisibility(View.GONE);
        this.fixedCells[1].setText(titles[0]);
        this.fixedCells[2].setText(titles[1]);
        this.fixedCells[2].setWidth(this.columnWidth / 4);
        this.fixedCells[3].setText(titles[5]);
        this.fixedCells[3].setWidth(this.columnWidth / 4);
        this.fixedCells[4].setText(titles[2]);
        this.fixedCells[4].setWidth(this.columnWidth / 4);
        this.fixedCells[5].setVisibility(View.GONE);
        this.fixedCells[6].setVisibility(View.GONE);
    }

    @Override
    public void onRowSelected(int index) {
        super.onRowSelected(index);
        Intent intent = new Intent(this.context, List_Item_Detail.class);
        intent.putExtra("type", this.type);
        if (BaseApplication.isBsFlag()) {
            // The title is the part of titles[1] (or titles[0] when the flag is off) before "编号",
            // followed by "销售明细"; for example, "XY编号" gives "XY销售明细". The chosen title must
            // contain "编号", otherwise indexOf returns -1 and substring throws.
            intent.putExtra("title", Util.ApiHelper.joinValues(new String[]{this.titles[1].substring(0, this.titles[1].indexOf("编号")), "销售明细"}));
        } else {
            intent.putExtra("title", Util.ApiHelper.joinValues(new String[]{this.titles[0].substring(0, this.titles[0].indexOf("编号")), "销售明细"}));
        }
        // getType and queryType are sent as their defaults of 0 unless set beforehand.
        intent.putExtra("Gettype", this.getType);
        intent.putExtra("QueryType", this.queryType);
        intent.putExtra("keyword", (String) ((HashMap) this.items.get(index)).get(this.titles[6]));
        this.context.startActivity(intent);
    }

    public void setQueryType(int queryType) {
        this.queryType = queryType;
    }

    public void setGetType(int getType) {
        this.getType = getType;
    }
}
