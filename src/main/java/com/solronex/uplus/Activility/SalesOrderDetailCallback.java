/*
 * Connects Sales_Order_Detail to MyView's refresh and load-more events; only load-more acts, by
 * calling initScanner.
 */
package com.solronex.uplus.Activility;

class SalesOrderDetailCallback implements MyView.ViewListener {
    final Sales_Order_Detail detail;

    SalesOrderDetailCallback(Sales_Order_Detail sales_Order_Detail) {
        detail = sales_Order_Detail;
    }

    /**
     * Left empty, so pull-to-refresh does nothing.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        detail.initScanner();
    }
}
