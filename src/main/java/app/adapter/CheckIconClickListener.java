/*
 * Click handler tied to one row of an OrderResultAdapter; a click passes that row's position to
 * the host activity's showDetail.
 */
package app.adapter;

import android.view.View;

import com.solronex.uplus.Activility.Business_Doc_Result;

class CheckIconClickListener implements View.OnClickListener{
	final OrderResultAdapter adapter;
	final int position;

	CheckIconClickListener(OrderResultAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// The click does nothing unless the adapter's context is a Business_Doc_Result activity.
		if(adapter.context instanceof Business_Doc_Result){
			(	(Business_Doc_Result) adapter.context).showDetail(position);
		}
	}
}
