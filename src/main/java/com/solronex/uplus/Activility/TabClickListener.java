/*
 * Shared click handler for BaseTabActivity's labels and buttons. tab1 to tab3 switch the pager to
 * pages 0 to 2, actionbtn calls initScanner, button calls onFirstButtonClick and delbtn calls
 * onDeleteClick; other ids are ignored.
 */
package com.solronex.uplus.Activility;

import android.view.View;

import com.solronex.uplus.R;

class TabClickListener implements View.OnClickListener{

	final BaseTabActivity owner;
	
	TabClickListener(BaseTabActivity owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.tab1:
			owner.viewPager.setCurrentItem(0);
			break;
		case R.id.tab2:
			owner.viewPager.setCurrentItem(1);
			break;
		case R.id.tab3:
			owner.viewPager.setCurrentItem(2);
			break;
		case R.id.actionbtn:
			owner.initScanner();
			break;
		case R.id.button:
			owner.onFirstButtonClick();
			break;
		case R.id.delbtn:
			owner.onDeleteClick();
			break;
		}
	}
	
}
