package com.solronex.uplus.Activility;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

class DrawerListener implements DrawerLayout.DrawerListener 
{
	final BaseListActivity2 owner;
	
	DrawerListener(BaseListActivity2 a)
	{
		owner = a;
	}
	
	@Override
	public void onDrawerStateChanged(int state) {

	}

	@Override
	public void a(View arg0) {
		owner.onDrawerOpened();
	}

	@Override
	public void onDrawerSlide(View arg0, float arg1) {

	}

	@Override
	public void b(View arg0) {

	}

}
