/*
 * Shows purchase detail rows as a four-column table on ScrollableTableAdapter. Title slots 1 to 4
 * are shown, each a quarter of columnWidth wide, while cell 0 and cells 5 to 8 are hidden in both
 * rows and headers. Tapping a row opens the item detail screen with the goods id held under
 * titles[0]. setTitles must run after setShowAmount and setShowCost, because it folds showCost
 * into showAmount once.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import java.util.HashMap;

public class PurchaseDetailAdapter extends ScrollableTableAdapter 
{
	private Context context;
	/**
	 * Sent as the QueryType extra; it stays 0 until setQueryType is called.
	 */
	private int queryType;

	public PurchaseDetailAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void bindRow(ItemHolder holder, int position) {
		holder.cellViews[0].setVisibility(View.GONE);	
		holder.cellViews[1].setText((CharSequence)((HashMap)items.get(position)).get(titles[1]));
		holder.cellViews[2].setText((CharSequence)((HashMap)items.get(position)).get(titles[2]));
		holder.cellViews[2].setWidth(columnWidth/4);
		// Quantity is formatted to quantityDecimals places. The amount in cell 4 becomes "***"
		// when showAmount is off.
		holder.cellViews[3].setText(Util.AppUtil.formatDecimal(((HashMap)items.get(position)).get(titles[3]),Util.ApiHelper.quantityDecimals));
		holder.cellViews[3].setWidth(columnWidth/4);
		holder.cellViews[4].setText(this.showAmount?Util.AppUtil.formatAmount(((HashMap)items.get(position)).get(titles[4])):"***");
		holder.cellViews[4].setWidth(columnWidth/4);
		holder.cellViews[5].setVisibility(View.GONE);
		holder.cellViews[6].setVisibility(View.GONE);
		holder.cellViews[7].setVisibility(View.GONE);
		holder.cellViews[8].setVisibility(View.GONE);
		
	}

	@Override
	public void bindSummary(HashMap summary,int totalCount)
	{
		super.bindSummary(summary, totalCount);

		// Summary cells with an index below totalCount take the quarter width and the rest are
		// hidden; e.g. totalCount 3 keeps cells 0 to 2.
		for(int i=0;i<summaryCells.length;i++)
		{
			if(i<totalCount)
				this.summaryCells[i].setWidth(columnWidth/4);
			else
				this.summaryCells[i].setVisibility(View.GONE);
		}
		if(this.getCount()>0)
		    this.summaryCells[1].setText((CharSequence)summary.get(1));
	}
	@Override
	public void setTitles(String[] titles)
	{
		this.titles = titles;
		this.fixedCells[0].setVisibility(View.GONE);
		for(int i=1;i<this.fixedCells.length;i++)
		{
			if(i<=4)
			{
		    	this.fixedCells[i].setText(titles[i]);
		    	this.fixedCells[i].setWidth(columnWidth/4);
			}
			else
			{
				this.fixedCells[i].setVisibility(View.GONE);
			}
			
		}
		this.showAmount = this.showAmount&&this.showCost?true:false;
	}
	@SuppressWarnings("unchecked")
	@Override
	public void onRowSelected(int position)
	{
		super.onRowSelected(position);
		
		Intent i = new Intent(context,com.solronex.uplus.Activility.List_Item_Detail.class);
		i.putExtra("type", displayMode);
		i.putExtra("QueryType", queryType);
		i.putExtra("title", "商品采购明细");
		// An empty id sends no goodsid extra.
		if(!"".equals(((HashMap)items.get(position)).get(titles[0]))){
		    i.putExtra("goodsid",Util.AppUtil.toInt(((HashMap)items.get(position)).get(titles[0])));
		}
        context.startActivity(i);
	}
	public void setQueryType(int type)
	{
		queryType = type;
	}
}
