package com.solronex.uplus.Activility;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.audit.MenuFragment;

/**
 * Pager adapter that builds one menu fragment per slot in the activity's panel array and stores
 * each built fragment back into that array.
 */
class MainPagerAdapter extends FragmentPagerAdapter {
    final MainActivity activity;

    public MainPagerAdapter(MainActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // A null panel array yields zero pages, so the pager shows nothing rather than failing.
        return activity.panels == null ? 0 : activity.panels.length;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle args = new Bundle();
        // each page holds up to six menu entries
        for (int i = 0; i < 6; i++) {
            // Page n takes items 6n to 6n+5; with 14 items, page 2 gets only keys "0" and "1", so
            // the last page may hold fewer than six entries.
            if (6 * position + i < activity.items.size()) {
                args.putString(Integer.toString(i), (String) activity.items.get(6 * position + i));
            }
        }
        args.putInt("position", position);
        activity.panels[position] = new MenuFragment();
        activity.panels[position].setPermissions(activity.permissions);
        activity.panels[position].setArguments(args);
        return activity.panels[position];
    }

    @Override
    public void notifyDataSetChanged() {
        // Every page is rebuilt on a data change, so the panel array always holds fragments built
        // from the current item list; the pager then builds its shown pages again, and those are
        // what the array keeps.
        for (int i = 0; i < getCount(); ++i) {
            getItem(i);
        }
        super.notifyDataSetChanged();
    }
}
