/*
 * Swaps the page indicator image in MainActivity's cursorView each time the banner pager selects a
 * page: position 0 shows page1 and every other position shows page2.
 */
package com.solronex.uplus.Activility;

import android.graphics.BitmapFactory;

import com.solronex.uplus.R;

/**
 * 首页翻页监听器，切换页码指示图
 */
class BannerPageChangeListener implements androidx.viewpager.widget.ViewPager.OnPageChangeListener {
    final MainActivity activity;

    BannerPageChangeListener(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // A fresh bitmap is decoded on each selection, and positions above 1 also get page2.
        activity.cursorView.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(), position == 0 ? R.drawable.page1 : R.drawable.page2));
    }


}
