/*
 * Base screen for tabs. It runs a ViewPager of fragments, up to three tab labels (ids tab1 to
 * tab3) and a cursor view that slides under the selected tab. Subclasses set tabTitles, and
 * optionally startTab, actionText and the visibility flags, before onPostCreate; if tabTitles is
 * null, no tabs, buttons or pager adapter are set up. TabPagerAdapter gets each page from
 * createFragment. TabClickListener maps taps to pages and button hooks, and TabPageChangeListener
 * moves the cursor and recolours labels through the shared selectedTab, tabWidth and cursorParams
 * fields.
 */
package com.solronex.uplus.Activility;

import MyView.MyViewPager;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solronex.uplus.R;

public abstract class BaseTabActivity extends BaseActivity 
{
	View cursor;
	protected MyViewPager viewPager;
	/**
	 * selectedTab indexes tabViews for recolouring; tabWidth is set by registerScanReceiver.
	 */
	int selectedTab = 0, tabWidth = 0;
	LinearLayout.LayoutParams cursorParams ;
	protected TabPagerAdapter pagerAdapter;
	protected String[] tabTitles;
	TextView[] tabViews;
	/**
	 * onPostCreate replaces tabCount with tabTitles.length; startTab is the page shown first.
	 */
	protected int tabCount = 2, startTab = 1;
	protected String actionText = "";
	protected boolean extraButtonsVisible = false, actionVisible = true;
	
	public void onFirstButtonClick(){
		
	}
	
	public void onDeleteClick(){
		
	}
	
	public void initScanner(){
		
	}
	
	public void onPageSelected(int index){
		
	}
	
	public abstract Fragment createFragment(int index);
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Recomputes the cursor width for the new screen width, then jumps back to the first page.
		registerScanReceiver();
		viewPager.setCurrentItem(0);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.business_detail);
		cursor = findViewById(R.id.cursor);
		viewPager = (MyViewPager) findViewById(R.id.viewpage);
		
		showRightButton = false;
		titleClickable = false;
	}
	
	// 光标宽度 = 屏幕宽度 / 标签数
	private void registerScanReceiver() {
		tabWidth = getResources().getDisplayMetrics().widthPixels/tabCount;
		
		cursorParams = (LinearLayout.LayoutParams) cursor.getLayoutParams();
		cursorParams.width = tabWidth;
		cursor.setLayoutParams(cursorParams);
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		
		if(tabTitles!=null)
		{
			tabCount = tabTitles.length;
			// The array always has three slots. Each label id is looked up by the name "tab1" to
			// "tab3"; labels beyond tabCount are hidden, and a slot stays null if its id is not
			// found.
			tabViews =new TextView[3];
			registerScanReceiver();
			for(int index = 0; index<3; index++)
			{
				int id = getResources().getIdentifier("tab"+ (index + 1), "id", getPackageName());
				if(id>0)
				{
					tabViews[index] = (TextView) findViewById(id);
					if(index>=tabCount)
						tabViews[index].setVisibility(View.GONE);
					else{
						tabViews[index].setText(tabTitles[index]);
						tabViews[index].setOnClickListener(tabClickListener);
					}
				}
			}
			// The first label starts red to match selectedTab 0. TabPageChangeListener moves the
			// colour when the pager switches pages.
			tabViews[0].setTextColor(Color.RED);
			Button actionButton = (Button) findViewById(R.id.actionbtn);
			actionButton.setOnClickListener(tabClickListener);
			actionButton.setText(actionText);
			actionButton.setVisibility(actionVisible?View.VISIBLE:View.GONE);
			if(extraButtonsVisible)
			{
				Button button = (Button) findViewById(R.id.button);
				button.setVisibility(View.VISIBLE);
				button.setOnClickListener(tabClickListener);
				Button delbutton = (Button) findViewById(R.id.delbtn);
				delbutton.setVisibility(View.VISIBLE);
				delbutton.setOnClickListener(tabClickListener);
				
			}

			// The listener is attached before the adapter and setCurrentItem, so the move to
			// startTab reaches it.
			viewPager.setOnPageChangeListener(pageChangeListener);
			pagerAdapter = new TabPagerAdapter(this, getSupportFragmentManager());
			viewPager.setAdapter(pagerAdapter);
			viewPager.setCurrentItem(startTab);
		}
	}
	
	/**
	 * Field initializers run before onCreate, so both listeners already exist when onPostCreate
	 * attaches them.
	 */
	private View.OnClickListener tabClickListener = new TabClickListener(this);
	
	private ViewPager.OnPageChangeListener pageChangeListener = new TabPageChangeListener(this);

}
