package app.adapter;

import android.content.Context;
import android.view.View;

import java.util.HashMap;

/**
 * Two-column summary: name from titles[0] in cell1 and amount from titles[2] in cell2 at half
 * width; all other cells hidden.
 */
public class SummaryAdapter extends ScrollableTableAdapter {

	public SummaryAdapter(Context context) {
		super(context);

	}

	@Override
	@SuppressWarnings("unchecked")
	public void bindRow(ItemHolder holder, int position) {
		holder.cell1.setText((CharSequence)((HashMap)items.get(position)).get(titles[0]));	
		holder.cell2.setWidth(columnWidth/2);
		// Amount shown only when showAmount is set, otherwise "***".
		holder.cell2.setText(this.showAmount?Util.AppUtil.formatAmount(((HashMap)items.get(position)).get(titles[2])):"***");
		holder.cell3.setVisibility(View.GONE);
		holder.cell4.setVisibility(View.GONE);
		holder.cell5.setVisibility(View.GONE);
		holder.cell0.setVisibility(View.GONE);
		holder.cell6.setVisibility(View.GONE);
		holder.cell7.setVisibility(View.GONE);
		holder.cell8.setVisibility(View.GONE);
	}
	@Override
	public void setTitles(String[] titles)
	{
		super.setTitles(titles);
		
		fixedCells[0].setVisibility(View.GONE);
		
		// Header cell 2 is matched to the row cell width so columns line up.
		fixedCells[2].setWidth(columnWidth/2);
	}
}
