/*
 * Forwards only the drawer-opened event to BaseListActivity2.onDrawerOpened; slide, close and
 * state changes are ignored. initMenu installs it, so it exists only in drawer mode.
 */
package com.solronex.uplus.Activility;

import androidx.drawerlayout.widget.DrawerLayout;
import android.view.View;

class DrawerListener implements DrawerLayout.DrawerListener 
{
	final BaseListActivity2 owner;
	
	DrawerListener(BaseListActivity2 owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onDrawerStateChanged(int state) {

	}

	@Override
	public void onDrawerOpened(View arg0) {
		owner.onDrawerOpened();
	}

	@Override
	public void onDrawerSlide(View arg0, float arg1) {

	}

	@Override
	public void onDrawerClosed(View arg0) {

	}

}
