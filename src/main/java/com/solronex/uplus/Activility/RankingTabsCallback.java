/*
 * Builds the Ranking screen's tabs from the permission map, then calls onPostCreate with the saved
 * bundle. The flags phsp, phkh and phyw each add their fragment and the matching title from
 * R.array.ranking_tabs. They are checked in that fixed order, so fragments and titles stay aligned
 * by index.
 */
package com.solronex.uplus.Activility;

import android.os.Bundle;

import com.solronex.uplus.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.audit.GoodsRankingFragment;
import app.audit.RankFragment;
import app.audit.RankingFragment;

class RankingTabsCallback implements Util.MapCallback {
    final Ranking ranking;
    final Bundle bundle;

    RankingTabsCallback(Ranking ranking, Bundle bundle) {
        this.ranking = ranking;
        this.bundle = bundle;
    }

    @Override
    public void onResult(HashMap permissions) {
        ranking.fragments = new ArrayList<>();

        String[] strTabs = ranking.getResources()
                .getStringArray(R.array.ranking_tabs);

        List<String> strFragments = new ArrayList<>();

        if ((Boolean) permissions.get("phsp")) {
            RankingFragment fragment1 = new RankingFragment();
            ranking.fragments.add(fragment1);
            strFragments.add(strTabs[0]);
        }
        if ((Boolean) permissions.get("phkh")) {
            RankFragment fragment2 = new RankFragment();
            ranking.fragments.add(fragment2);
            strFragments.add(strTabs[1]);
        }
        if ((Boolean) permissions.get("phyw")) {
            GoodsRankingFragment fragment3 = new GoodsRankingFragment();
            ranking.fragments.add(fragment3);
            strFragments.add(strTabs[2]);
        }

        // There is one title per granted fragment. With only phkh and phyw granted, index 0 holds
        // strTabs[1] and index 1 holds strTabs[2]. With none granted, both are empty.
        ranking.tabTitles = new String[ranking.fragments.size()];
        for (int i = 0; i < ranking.fragments.size(); i++) {
            ranking.tabTitles[i] = strFragments.get(i);
        }
        // Runs after fragments and tabTitles are filled, so onPostCreate sees the final tab set.
        ranking.onPostCreate(bundle);
    }
}
