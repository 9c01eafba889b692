package com.solronex.uplus.Activility;

import MyView.ListRefreshCallback;

class ListRefreshListener2 implements ListRefreshCallback
{
	final BaseListActivity2 owner;
	
	ListRefreshListener2(BaseListActivity2 a)
	{
		owner = a;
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
