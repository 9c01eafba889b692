/*
 * Supplies BaseTabActivity's pager with fragments built once, in the constructor, by calling
 * createFragment for indices 0 to tabCount-1. getItem returns those stored instances, and getCount
 * reads tabCount from the owner.
 */
package com.solronex.uplus.Activility;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 初始化ViewPager中的Fragment
 */
class TabPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter{
	final BaseTabActivity owner;
	
	public TabPagerAdapter(BaseTabActivity a,	FragmentManager fm) {
		super(fm);
		owner = a;
		// The fragments list already exists here, because field initializers run after super(fm)
		// and before the rest of the constructor.
		for(int index = 0 ; index < owner.tabCount; index ++)
		{
			fragments.add(owner.createFragment(index));
		}
		
	}

	//ViewPager要用到的Fragment的集合
    private List fragments = new ArrayList();

	
	@Override
	public Fragment getItem(int arg0) {
		return (Fragment) fragments.get(arg0);
	}

	//返回Fragment的数量                   
	@Override
	public int getCount() {
		// The count is read from the owner on each call; if tabCount grows past the stored list,
		// getItem throws IndexOutOfBoundsException.
		return owner.tabCount;
	}

}
