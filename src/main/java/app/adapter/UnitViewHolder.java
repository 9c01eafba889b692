/*
 * Holds the six text views of one unit-choice row, so UnitChooseAdapter.getView can fill them
 * without looking them up again.
 */
package app.adapter;

import android.widget.TextView;

final class UnitViewHolder {

    final UnitChooseAdapter adapter;
	public TextView typeText;
    public TextView noText;
    public TextView nameText;
    public TextView conversionText;
    public TextView storeText;
    public TextView availableText;
	
	UnitViewHolder(UnitChooseAdapter adapter){
		this.adapter = adapter;
	}
}
