/*
 * Shows daily receivable rows in a scrollable table with five visible columns, masking amounts as
 * *** when showAmount is off, and opens a detail screen for a tapped row.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.solronex.uplus.Activility.Daily_Pay_In_ItemDetail;

public class DailyPayInAdapter2 extends ScrollableTableAdapter {
	private Context context;

	public DailyPayInAdapter2(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public void setTitles(String[] titles) {
		// super.setTitles runs first so that titles and the fixed cells are set before these
		// labels overwrite them. Column 3 gets a fixed label instead of titles[4], and columns 0
		// and 6 are hidden.
		super.setTitles(titles);
		fixedCells[0].setVisibility(View.GONE);
		fixedCells[1].setText(titles[2]);
		fixedCells[2].setText(Util.ApiHelper.joinValues(titles[3], "(元)"));
		fixedCells[3].setText("本期应收(元)");
		fixedCells[4].setText(Util.ApiHelper.joinValues(titles[5], "(元)"));
		fixedCells[5].setText(Util.ApiHelper.joinValues(titles[6], "(元)"));
		fixedCells[6].setVisibility(View.GONE);
	}
		

	@Override
	public void bindRow(ItemHolder holder, int rowIndex) {
		holder.cellViews[1].setText((CharSequence) getItemMap(rowIndex).get(titles[2]));
		holder.cellViews[2].setText(showAmount ? Util.AppUtil.formatAmount(getItemMap(rowIndex).get(this.titles[3])) : "***");
		holder.cellViews[3].setText(showAmount ? Util.AppUtil.formatAmount(getItemMap(rowIndex).get(this.titles[4])) : "***");
		holder.cellViews[4].setText(showAmount ? Util.AppUtil.formatAmount(getItemMap(rowIndex).get(this.titles[5])) : "***");
		holder.cellViews[5].setText(showAmount ? Util.AppUtil.formatAmount(getItemMap(rowIndex).get(this.titles[6])) : "***");
		

		// Cells 0 and 6 to 8 are hidden to match the header, which leaves cells 1 to 5 showing
		// titles[2] to titles[6].
		holder.cellViews[0].setVisibility(View.GONE);
		holder.cellViews[6].setVisibility(View.GONE);
		holder.cellViews[7].setVisibility(View.GONE);
		holder.cellViews[8].setVisibility(View.GONE);
	}

	@Override
	public void onRowSelected(int rowIndex) {
		super.onRowSelected(rowIndex);
		Intent intent = new Intent(context, Daily_Pay_In_ItemDetail.class);
		intent.putExtra("type", 13);
		intent.putExtra("title", "应收总账明细");
		// The key sent to the detail screen is the row's titles[0] value, even though that column
		// is hidden.
		intent.putExtra("keyword", (String) getItemMap(rowIndex).get(titles[0]));
		context.startActivity(intent);
	}
}
