/*
 * Lays out item detail rows in a scrollable table whose columns depend on displayMode. displayMode
 * must be set before setTitles and bindRow, since both branch on it. Modes 12 and 8, and mode 9,
 * pick their own title indices and join two columns into one spec/model cell. Other modes use the
 * parent's header layout, and modes 16, 13, 6 and 7 bind four text columns and three amounts.
 * Amounts show as *** when showAmount is off, and the summary row gets an extra cell on one
 * screen.
 */
package app.adapter;

import android.content.Context;
import android.view.View;

import com.solronex.uplus.Activility.List_Item_Detail;

import java.util.HashMap;

public class ItemDetailAdapter extends ScrollableTableAdapter {

	private Context context;

	public ItemDetailAdapter(Context context) {
		super(context);
		this.context = context;
		
	}

	@Override
	public void setTitles(String[] titles) {
		// Modes 12, 8 and 9 store titles without calling super.setTitles and label the cells
		// directly. So titles needs at least 16 entries for modes 12 and 8 (index 15), and 13
		// entries for mode 9 (index 12).
		this.titles = titles;
		if (this.displayMode == 12 || this.displayMode == 8) {
			fixedCells[0].setText(this.titles[0]);
			fixedCells[1].setText(this.titles[1]);
			fixedCells[2].setText(this.titles[7]);
			fixedCells[3].setText("规格/型号");
			fixedCells[4].setText(this.titles[9]);
			
			fixedCells[5].setText(this.titles[8]);
			fixedCells[6].setText(this.titles[10]);
			fixedCells[7].setText(this.titles[15]);
			fixedCells[8].setVisibility(View.GONE);
		} else if (this.displayMode == 9) {
			fixedCells[0].setText(this.titles[1]);
			fixedCells[1].setText(this.titles[2]);
			fixedCells[2].setText(this.titles[3]);
			fixedCells[3].setText("规格/型号");
			fixedCells[4].setText(this.titles[6]);
			
			fixedCells[5].setText(this.titles[7]);
			fixedCells[6].setText(this.titles[11]);
			fixedCells[7].setText(this.titles[12]);
			fixedCells[8].setVisibility(View.GONE);
			// This overwrites the shared showAmount field, so in mode 9 bindRow shows amounts only
			// when showAmount and showCost were both true.
			this.showAmount = this.showAmount && this.showCost;
			
		} 
		else {
			// Other modes keep the parent's header labels; mode 7 only relabels cell 3.
			super.setTitles(titles);
			if (this.displayMode == 7) {
				fixedCells[3].setText("供应商名称");
			}
		}
	}

	
	
	@Override
	public void bindRow(ItemHolder holder, int rowIndex) {
		if (this.displayMode == 12 || this.displayMode == 8) {
			holder.cellViews[0].setText((CharSequence) getItemMap(rowIndex).get(this.titles[0]));
			holder.cellViews[1].setText((CharSequence) getItemMap(rowIndex).get(this.titles[1]));
			holder.cellViews[2].setText((CharSequence) getItemMap(rowIndex).get(this.titles[7]));
			// Cell 3 joins titles[11] and titles[12] with "/", which is why its header is the
			// fixed '规格/型号' label.
			holder.cellViews[3].setText(Util.ApiHelper.joinValues((String) getItemMap(rowIndex).get(this.titles[11]), "/",
					(String) getItemMap(rowIndex).get(this.titles[12])));
			holder.cellViews[4].setText((CharSequence) getItemMap(rowIndex).get(this.titles[9]));
			
			
			// Quantity uses quantityDecimals and unit price uses priceDecimals. The total uses
			// formatAmount and, like the price, is masked when showAmount is false.
			holder.cellViews[5].setText(Util.AppUtil.formatDecimal(getItemMap(rowIndex).get(this.titles[8]), Util.ApiHelper.quantityDecimals));
			holder.cellViews[6].setText(this.showAmount ? Util.AppUtil.formatDecimal(getItemMap(rowIndex).get(this.titles[10]), Util.ApiHelper.priceDecimals)
					: "***");
			holder.cellViews[7].setText(this.showAmount ? Util.AppUtil.formatAmount(getItemMap(rowIndex).get(this.titles[15])) : "***");
			
			holder.cellViews[8].setVisibility(View.GONE);
			
		} else if (this.displayMode == 9) {
			holder.cellViews[0].setText((CharSequence) getItemMap(rowIndex).get(this.titles[1]));
			holder.cellViews[1].setText((CharSequence) getItemMap(rowIndex).get(this.titles[2]));
			holder.cellViews[2].setText((CharSequence) getItemMap(rowIndex).get(this.titles[3]));
			holder.cellViews[3].setText(Util.ApiHelper.joinValues((String) getItemMap(rowIndex).get(this.titles[4]), "/",
					(String) getItemMap(rowIndex).get(this.titles[5])));
			holder.cellViews[4].setText((CharSequence) getItemMap(rowIndex).get(this.titles[6]));
			holder.cellViews[5].setText(Util.AppUtil.formatDecimal(getItemMap(rowIndex).get(this.titles[7]), Util.ApiHelper.quantityDecimals));
			holder.cellViews[6].setText(this.showAmount ? Util.AppUtil.formatAmount(getItemMap(rowIndex).get(this.titles[11])) : "***");
			holder.cellViews[7].setText(this.showAmount ? Util.AppUtil.formatAmount(getItemMap(rowIndex).get(this.titles[12])) : "***");
			
			holder.cellViews[8].setVisibility(View.GONE);
			
		}
		else if (this.displayMode == 16 || this.displayMode == 13) {
			// Modes 16/13 and 6/7 bind the same way. Any mode not handled here leaves the holder's
			// cells unchanged.
			holder.cellViews[0].setText((CharSequence) getItemMap(rowIndex).get(this.titles[0]));
			holder.cellViews[1].setText((CharSequence) getItemMap(rowIndex).get(this.titles[1]));
			holder.cellViews[2].setText((CharSequence) getItemMap(rowIndex).get(this.titles[2]));
			holder.cellViews[3].setText((CharSequence) getItemMap(rowIndex).get(this.titles[3]));
			
			holder.cellViews[4].setText(this.showAmount ? Util.AppUtil.formatAmount(getItemMap(rowIndex).get(this.titles[4])) : "***");
			holder.cellViews[5].setText(this.showAmount ? Util.AppUtil.formatAmount(getItemMap(rowIndex).get(this.titles[5])) : "***");
			holder.cellViews[6].setText(this.showAmount ? Util.AppUtil.formatAmount(getItemMap(rowIndex).get(this.titles[6])) : "***");
			holder.cellViews[7].setVisibility(View.GONE);
			holder.cellViews[8].setVisibility(View.GONE);
		} else if (this.displayMode == 6 || this.displayMode == 7) {
			holder.cellViews[0].setText((CharSequence) getItemMap(rowIndex).get(this.titles[0]));
			holder.cellViews[1].setText((CharSequence) getItemMap(rowIndex).get(this.titles[1]));
			holder.cellViews[2].setText((CharSequence) getItemMap(rowIndex).get(this.titles[2]));
			holder.cellViews[3].setText((CharSequence) getItemMap(rowIndex).get(this.titles[3]));
			
			holder.cellViews[4].setText(this.showAmount ? Util.AppUtil.formatAmount(getItemMap(rowIndex).get(this.titles[4])) : "***");
			holder.cellViews[5].setText(this.showAmount ? Util.AppUtil.formatAmount(getItemMap(rowIndex).get(this.titles[5])) : "***");
			holder.cellViews[6].setText(this.showAmount ? Util.AppUtil.formatAmount(getItemMap(rowIndex).get(this.titles[6])) : "***");
			holder.cellViews[7].setVisibility(View.GONE);
			holder.cellViews[8].setVisibility(View.GONE);
		}
	}

	@Override
	public void bindSummary(HashMap summary, int cols) {
		super.bindSummary(summary, cols);
		// Summary cell 3 gets text only on the List_Item_Detail screen and only when rows exist.
		// get(3) looks up the boxed Integer 3, so a map keyed by the string "3" would give null.
		if (context instanceof List_Item_Detail) {
			if (this.getCount() > 0) {
				this.summaryCells[3].setText((CharSequence) summary.get(3));
			}
		}
		
	}

}
