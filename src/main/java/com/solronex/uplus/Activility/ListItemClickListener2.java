/*
 * Routes XListView taps: a footer tap calls initScanner, a header tap calls updateRefreshTime, and
 * any other row calls onListItemClick with its position minus one, so the first data row at
 * position 1 is passed as 0.
 */
package com.solronex.uplus.Activility;

import MyView.FooterView;
import MyView.HeaderView;

import android.view.View;
import android.widget.AdapterView;

class ListItemClickListener2 implements AdapterView.OnItemClickListener {
	
	final BaseListActivity2 owner;
	
	ListItemClickListener2(BaseListActivity2 owner)
	{
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if(view instanceof FooterView)
		{
			owner.initScanner();
		}else if(view instanceof HeaderView)
		{
			owner.updateRefreshTime();
		}else{
			// data position need to minus 1 as header view
			owner.onListItemClick(position - 1); 
		}
	}
}
