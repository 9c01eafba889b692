/*
 * Shows summary rows as a two-column table on ScrollableTableAdapter. Cell 1 holds the titles[0]
 * value and cell 2 holds the titles[2] amount at half of columnWidth. Cell 0 and cells 3 to 8 are
 * hidden.
 */
package app.adapter;

import android.content.Context;
import android.view.View;

import java.util.HashMap;

public class SummaryAdapter extends ScrollableTableAdapter {

	public SummaryAdapter(Context context) {
		super(context);

	}

	@Override
	@SuppressWarnings("unchecked")
	public void bindRow(ItemHolder holder, int position) {
		holder.cellViews[1].setText((CharSequence)((HashMap)items.get(position)).get(titles[0]));	
		holder.cellViews[2].setWidth(columnWidth/2);
		// Amounts show as "***" when showAmount is off.
		holder.cellViews[2].setText(this.showAmount?Util.AppUtil.formatAmount(((HashMap)items.get(position)).get(titles[2])):"***");
		holder.cellViews[3].setVisibility(View.GONE);
		holder.cellViews[4].setVisibility(View.GONE);
		holder.cellViews[5].setVisibility(View.GONE);
		holder.cellViews[0].setVisibility(View.GONE);
		holder.cellViews[6].setVisibility(View.GONE);
		holder.cellViews[7].setVisibility(View.GONE);
		holder.cellViews[8].setVisibility(View.GONE);
	}
	@Override
	public void setTitles(String[] titles)
	{
		super.setTitles(titles);
		
		fixedCells[0].setVisibility(View.GONE);
		
		fixedCells[2].setWidth(columnWidth/2);
	}
}
