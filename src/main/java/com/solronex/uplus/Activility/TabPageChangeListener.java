/*
 * Keeps BaseTabActivity's cursor position and tab label colours in step with the pager.
 */
package com.solronex.uplus.Activility;

import android.graphics.Color;
import androidx.viewpager.widget.ViewPager;

class TabPageChangeListener implements ViewPager.OnPageChangeListener {
	
	final BaseTabActivity owner;
	
	TabPageChangeListener(BaseTabActivity owner)
	{
		this.owner = owner;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int position, float negativeOffset, int positionOffsetPixels) {
		// Dividing the drag offset by tabCount turns one page of travel into one tab width when
		// pages are screen-wide. For example, with tabWidth 360 and 3 tabs, page 0 dragged 540px
		// gives leftMargin 180.
		owner.cursorParams.leftMargin = owner.tabWidth * position + positionOffsetPixels/owner.tabCount;
		owner.cursor.setLayoutParams(owner.cursorParams);
	}

	@Override
	public void onPageSelected(int position) {
		// The subclass hook runs first. selectedTab changes last, so it still holds the previous
		// index when that label is turned black.
		owner.onPageSelected(position);
		//记得change the color 
		owner.tabViews[owner.selectedTab].setTextColor(Color.BLACK);  
		owner.tabViews[position].setTextColor(Color.RED);  
		owner.selectedTab = position;
	}
}
