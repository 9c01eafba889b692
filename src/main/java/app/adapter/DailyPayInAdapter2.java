package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.solronex.uplus.Activility.Daily_Pay_In_ItemDetail;

/**
 * Receivables table whose row click opens the matching detail screen.
 */
public class DailyPayInAdapter2 extends ScrollableTableAdapter {
	private Context context6;

	public DailyPayInAdapter2(Context context) {
		super(context);
		context6 = context;
	}

	@Override
	public void setTitles(String[] titles) {
		super.setTitles(titles);
		// Column 0 is hidden both here and in bindRow so headers stay aligned with cells.
		fixedCells[0].setVisibility(View.GONE);
		fixedCells[1].setText(titles[2]);
		fixedCells[2].setText(Util.StringUtil.joinValues(titles[3], "(元)"));
		// Fixed label is used instead of titles[4], although bindRow shows titles[4] in this
		// column.
		fixedCells[3].setText("本期应收(元)");
		fixedCells[4].setText(Util.StringUtil.joinValues(titles[5], "(元)"));
		fixedCells[5].setText(Util.StringUtil.joinValues(titles[6], "(元)"));
		fixedCells[6].setVisibility(View.GONE);
	}
		

	@Override
	public void bindRow(ItemHolder holder, int rowIndex) {
		holder.b.setText((CharSequence) items.get(rowIndex).get(titles[2]));
		holder.c.setText(showAmount ? Util.AppUtil.formatAmount(this.items.get(rowIndex).get(this.titles[3])) : "***");
		holder.d.setText(showAmount ? Util.AppUtil.formatAmount(this.items.get(rowIndex).get(this.titles[4])) : "***");
		holder.e.setText(showAmount ? Util.AppUtil.formatAmount(this.items.get(rowIndex).get(this.titles[5])) : "***");
		holder.f.setText(showAmount ? Util.AppUtil.formatAmount(this.items.get(rowIndex).get(this.titles[6])) : "***");
		

		holder.a.setVisibility(View.GONE);
		holder.g.setVisibility(View.GONE);
		holder.h.setVisibility(View.GONE);
		holder.i.setVisibility(View.GONE);
	}

	@Override
	public void onRowSelected(int rowIndex) {
		super.onRowSelected(rowIndex);
		Intent intent = new Intent(context6, Daily_Pay_In_ItemDetail.class);
		intent.putExtra("type", 13);
		intent.putExtra("title", "应收总账明细");
		// titles[0] is not displayed but is passed as the detail key; its value must be a String.
		intent.putExtra("keyword", (String) items.get(rowIndex).get(titles[0]));
		context6.startActivity(intent);
	}
}
