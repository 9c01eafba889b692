/*
 * Flips a row's check box when its money area is clicked and records that row as the single
 * selection, or -1 when the box is unchecked. The refresh then rebinds every row, which unchecks
 * the others.
 */
package app.adapter;

import android.view.View;

class CardToggleListener implements View.OnClickListener {
	final RowViewHolder holder;
	final int position;
	final MemberCardAdapter adapter;
	
	CardToggleListener(MemberCardAdapter adapter, RowViewHolder holder, int position) {
		this.adapter = adapter;
		this.holder = holder;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		holder.checkBox.setChecked(!holder.checkBox.isChecked());
		if (holder.checkBox.isChecked()) {
			adapter.selectedPosition = position;
		} else {
			adapter.selectedPosition = -1;
		}
		adapter.notifyDataSetChanged();
	}
}
