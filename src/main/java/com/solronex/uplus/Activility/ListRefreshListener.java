/*
 * Connects the XListView pull events to BaseListActivity: a refresh does nothing, and a load-more
 * pull calls the initScanner hook.
 */
package com.solronex.uplus.Activility;

import MyView.ViewListener;

class ListRefreshListener implements ViewListener {
    final BaseListActivity activity;

    ListRefreshListener(BaseListActivity baseListActivity) {
        this.activity = baseListActivity;
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        this.activity.initScanner();
    }
}
