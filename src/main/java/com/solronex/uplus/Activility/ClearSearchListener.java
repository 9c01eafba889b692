/*
 * Click handler for the clear button: empties BaseListActivity2's search text and hides the clear
 * button again.
 */
package com.solronex.uplus.Activility;

import android.view.View;

class ClearSearchListener implements View.OnClickListener 
{
	final BaseListActivity2 owner;
	
	ClearSearchListener(BaseListActivity2 owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		owner.searchText.setText("");
		owner.clearButton.setVisibility(View.GONE);

	}

}
