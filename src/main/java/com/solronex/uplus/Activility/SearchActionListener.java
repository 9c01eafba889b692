/*
 * Sends the keyboard's Go action on the search field down the same path as the search button, by
 * calling owner.onClick with searchButton. It always returns false, so the event is not marked
 * handled.
 */
package com.solronex.uplus.Activility;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchActionListener implements TextView.OnEditorActionListener
{
	final BaseListActivity2 owner;
	
	SearchActionListener(BaseListActivity2 owner)
	{
		this.owner = owner;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if(actionId==EditorInfo.IME_ACTION_GO)
		{
			//help for quickly returning value
			owner.onClick(owner.searchButton);
		}
		return false;
	}

}
