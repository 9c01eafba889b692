/*
 * Passes the clicked row's record to the hosting MemberShipResult screen. The adapter's context
 * must be that activity, or the cast throws ClassCastException.
 */
package app.adapter;

import android.view.View;

import com.solronex.uplus.Activility.MemberShipResult;

class MemberDetailClickListener implements View.OnClickListener {
	final int position;
	final MemberCardAdapter adapter;
	
	MemberDetailClickListener(MemberCardAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		((MemberShipResult) adapter.context).onCardSelected(adapter.getRow(position));
	}
}
