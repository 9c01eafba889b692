/*
 * Refreshes the goods page saved as nowposition in the detail screen's args, falling back to page
 * 0 when no position was saved.
 */
package com.solronex.uplus.Activility;

/**
 * 刷新保存位置上的页面
 */
class PositionRestorer implements Runnable {
    final Goods_Edit_Detail detail;

    PositionRestorer(Goods_Edit_Detail detail) {
        super();
        this.detail = detail;
    }

    public void run() {
        this.detail.pagerAdapter.refreshPage(this.detail.args.getInt("nowposition", 0));
    }
}
