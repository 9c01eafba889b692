/*
 * Refreshes the price of whichever goods page the user selects through the adapter's refreshPage,
 * and ignores scrolling and scroll-state changes.
 */
package com.solronex.uplus.Activility;

/**
 * 页面切换监听器
 */
class GoodsPageChangeListener implements androidx.viewpager.widget.ViewPager.OnPageChangeListener {
    final Goods_Edit_Detail detail;

    GoodsPageChangeListener(Goods_Edit_Detail detail) {
        super();
        this.detail = detail;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Out-of-range positions are dropped inside refreshPage.
        detail.pagerAdapter.refreshPage(position);
    }

}
