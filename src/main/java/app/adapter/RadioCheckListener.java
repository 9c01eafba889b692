/*
 * Records the tapped button's row as the card adapter's selection when it is checked, otherwise
 * -1, then refreshes the list. The clicked view must be a RadioButton.
 */
package app.adapter;

import android.view.View;
import android.widget.RadioButton;

class RadioCheckListener implements View.OnClickListener {
	final int position;
	final MemberCardAdapter adapter;
	
	RadioCheckListener(MemberCardAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		if (((RadioButton) v).isChecked()) {
			adapter.selectedPosition = position;
		} else {
			adapter.selectedPosition = -1;
		}
		adapter.notifyDataSetChanged();
	}
}
