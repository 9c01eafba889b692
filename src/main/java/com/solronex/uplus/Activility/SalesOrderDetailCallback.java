package com.solronex.uplus.Activility;

class SalesOrderDetailCallback implements MyView.ViewListener {
    final Sales_Order_Detail detail;

    SalesOrderDetailCallback(Sales_Order_Detail sales_Order_Detail) {
        detail = sales_Order_Detail;
    }

    /**
     * Left empty, so action clicks do nothing.
     */
    @Override
    public void onActionViewClick() {

    }

    @Override
    public void initScanner() {
        detail.initScanner();
    }
}
