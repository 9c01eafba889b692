/*
 * Feeds the goods detail ViewPager from the fragments list of Goods_Edit_Detail. Each page is the
 * fragment at that index and is titled with its goods name, and refreshPage asks a page's fragment
 * to request its price again.
 */
package com.solronex.uplus.Activility;

import app.audit.GoodsDetailFragment;

/**
 * ViewPager的适配器，用于填充内容
 */
public class GoodsDetailPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {
    final Goods_Edit_Detail detail;


    public GoodsDetailPagerAdapter(Goods_Edit_Detail detail, androidx.fragment.app.FragmentManager fm) {
        super(fm);
        this.detail = detail;
    }


    @Override
    public androidx.fragment.app.Fragment getItem(int arg2) {
        return (androidx.fragment.app.Fragment) this.detail.fragments.get(arg2);
    }


    @Override
    public int getCount() {
        // The page count comes from detail.count, not from the list size, so count must not exceed
        // fragments.size() or getItem fails.
        return this.detail.count;
    }


    @Override
    public CharSequence getPageTitle(int arg2) {
        return ((GoodsDetailFragment) this.detail.fragments.get(arg2)).getGoodsName();
    }

    public void refreshPage(int position) {
        // Positions past the end of the list are ignored instead of throwing.
        if (position < detail.fragments.size()) {
            ((GoodsDetailFragment) detail.fragments.get(position)).requestPrice();
        }
    }
}
