/*
 * Stores the spinner position chosen in Bussiness_Doc_Search in its selectedTypePos field; when
 * nothing is selected, the previous value stays.
 */
package com.solronex.uplus.Activility;

import android.view.View;
import android.widget.AdapterView;

class SpinnerSelectListener implements AdapterView.OnItemSelectedListener 
{
	
	final Bussiness_Doc_Search owner;
	
	SpinnerSelectListener(Bussiness_Doc_Search owner)
	{
		this.owner = owner;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos,
			long id) {
		owner.selectedTypePos = pos;
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}

}
