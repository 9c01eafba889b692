package com.solronex.uplus.Activility;

import android.os.Bundle;
import android.support.v4.b.ag;
import android.support.v4.b.aq;
import android.support.v4.b.bb;

import app.audit.MenuFragment;

/**
 * Pager adapter that builds one menu fragment per slot in the activity's panel array and stores
 * each built fragment back into that array.
 */
class MainPagerAdapter extends bb {
    final MainActivity activity;

    public MainPagerAdapter(MainActivity activity, aq fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public int b() {
        // A null panel array yields zero pages, so the pager shows nothing rather than failing.
        return activity.panels == null ? 0 : activity.panels.length;
    }

    @Override
    public ag a(int position) {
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
        activity.panels[position].f(args);
        return activity.panels[position];
    }

    @Override
    public void c() {
        super.c();
        // Every page is rebuilt on a data change, so the panel array always holds fragments built
        // from the current item list.
        for (int i = 0; i < b(); ++i) {
            a(i);
        }
    }
}
