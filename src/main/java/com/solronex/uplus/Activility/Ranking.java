/*
 * Hosts ranking fragments in tabs. createFragment and onPageSelected both index into fragments, so
 * it must hold one Fragment for every tab before paging starts. Selecting a page calls the
 * matching refresh method for the three known fragment types. onCreate locks portrait, starts on
 * tab 0 and loads "model" data with a callback that receives savedInstanceState.
 */
package com.solronex.uplus.Activility;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import androidx.fragment.app.Fragment;

import app.audit.GoodsRankingFragment;
import app.audit.RankFragment;
import app.audit.RankingFragment;

import com.solronex.uplus.R;

import Util.DataLoader;

import java.util.List;

public class Ranking extends BaseTabActivity {
	/**
	 * A raw list whose entries are cast to Fragment; an index outside its size throws.
	 */
	List fragments;

	@Override
	public Fragment createFragment(int index) {
		return (Fragment) fragments.get(index);
	}

	@Override
	public void onPageSelected(int index) {
		super.onPageSelected(index);
		Fragment f = (Fragment) fragments.get(index);
		// The first matching type wins; a fragment of any other type is shown without a refresh
		// call.
		if (f instanceof RankingFragment) {
			((RankingFragment) f).refreshList();
		}else if (f instanceof RankFragment) {
			((RankFragment) f).renderItems();
		}else if (f instanceof GoodsRankingFragment) {
			((GoodsRankingFragment) f).showRows();
		}
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		startTab = 0;
		title = getResources().getString(R.string.ranking);
		DataLoader dataLoader = new DataLoader(this, "model");
		// The saved state is passed to the callback so it is available once loading finishes.
		dataLoader.load(new RankingTabsCallback(this, savedInstanceState));
		actionVisible = false;
	}
}
