/*
 * Opens Orders_Results with the search form's criteria when the permission map allows order query.
 * Otherwise it shows a toast and starts nothing.
 */
package com.solronex.uplus.Activility;

import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;

class OrderQueryCallback3 implements Util.MapCallback {
    final Orders_Search search;

    OrderQueryCallback3(Orders_Search orders_Search) {
        search = orders_Search;
    }

    @Override
    public void onResult(HashMap permissions) {
        if ((Boolean) permissions.get("订单查询")) {
            Intent intent = new Intent(search, Orders_Results.class);
            Bundle bundle = new Bundle();//该类用作携带数据
            // Dates are sent as the displayed text, which OrderDatePickerListener writes in
            // dateFormat form.
            bundle.putString("startdate", search.startTimeText.getText().toString());
            bundle.putString("enddate", search.endTimeText.getText().toString());
            bundle.putInt("BillType", search.orderKind);
            bundle.putString("BillSN", search.orderNoEdit.getText().toString());
            bundle.putInt("EmpID", search.staffId);
            bundle.putInt("UnitID", search.orgId);
            bundle.putInt("StorID", search.stockId);
            // statType holds the spinner position that SpinnerSelectionListener stores.
            bundle.putInt("isAidit", search.statType);
            if (BaseApplication.isBsFlag()) {
                // BillState is sent only under the BS flag. defaultIndex is the status spinner
                // position minus one, so the first item sends -1.
                bundle.putInt("BillState", search.defaultIndex);
            }
            bundle.putString("title", "订单查询");
            bundle.putString("remark", search.keywordEdit.getText().toString());
            intent.putExtras(bundle);
            search.startActivity(intent);
        } else {
            Util.ToastUtil.show(search, "您尚未被授权执行该功能！");
        }
    }
}
