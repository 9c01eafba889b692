/*
 * When the search field gains focus, it shows the clear and search buttons, selects all current
 * text so typing replaces it, and restarts input on the field. Losing focus does nothing;
 * selectMenuItem hides the clear button instead.
 */
package com.solronex.uplus.Activility;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class SearchFocusListener implements View.OnFocusChangeListener 
{
	final BaseListActivity2 owner;
	
	SearchFocusListener(BaseListActivity2 owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if(hasFocus)
		{
			owner.clearButton.setVisibility(View.VISIBLE);
			owner.searchButton.setVisibility(View.VISIBLE);
			owner.searchText.selectAll();
			InputMethodManager imm =(InputMethodManager)owner.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.restartInput(owner.searchText);
		}
	}

}
