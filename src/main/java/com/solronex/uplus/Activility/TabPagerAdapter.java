package com.solronex.uplus.Activility;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 初始化ViewPager中的Fragment
 */
class TabPagerAdapter extends android.support.v4.b.bb{
	final BaseTabActivity owner;
	
	public TabPagerAdapter(BaseTabActivity a,	FragmentManager fm) {
		super(fm);
		owner = a;
		for(int index = 0 ; index < owner.tabCount; index ++)
		{
			fragments.add(owner.createFragment(index));
		}
		
	}

	//ViewPager要用到的Fragment的集合
    private List fragments = new ArrayList();

	
	@Override
	public Fragment a(int arg0) {
		return (Fragment) fragments.get(arg0);
	}

	//返回Fragment的数量                   
	@Override
	public int b() {
		return owner.tabCount;
	}

}
