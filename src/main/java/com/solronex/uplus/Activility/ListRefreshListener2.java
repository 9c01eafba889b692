/*
 * Connects the XListView pull gestures to BaseListActivity2: pull-down refresh calls
 * updateRefreshTime and pull-up load-more calls initScanner.
 */
package com.solronex.uplus.Activility;

import MyView.ViewListener;

class ListRefreshListener2 implements ViewListener
{
	final BaseListActivity2 owner;
	
	ListRefreshListener2(BaseListActivity2 owner)
	{
		this.owner = owner;
	}

	@Override
	public void onRefresh() {
		owner.updateRefreshTime();
	}

	@Override
	public void onLoadMore() {
		owner.initScanner();
	}

}
