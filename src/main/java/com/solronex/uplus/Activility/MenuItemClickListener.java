/*
 * Passes the tapped drawer menu position to BaseListActivity2.selectMenuItem, which closes the
 * drawer and resets the search box.
 */
package com.solronex.uplus.Activility;

import android.view.View;
import android.widget.AdapterView;

class MenuItemClickListener implements AdapterView.OnItemClickListener
{
	final BaseListActivity2 owner;
	
	MenuItemClickListener(BaseListActivity2 owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		owner.selectMenuItem(position);
	}

}
