package app.adapter;

import android.content.Intent;

import com.solronex.uplus.Activility.Sales_Order_Detail;

import java.util.HashMap;

/**
 * Receives the permission map loaded for an order's document type. When "查看" is true, it opens
 * Sales_Order_Detail with the row's titles[1] value as "keyword", titles[2] as "ordertype",
 * titles[0] as "orderdate", the adapter's queryType, and a fixed title. Otherwise it shows a toast
 * saying the user lacks permission.
 */
class OrderActionCallback implements Util.MapCallback {
    final SalesOrderAdapter owner; final int position;

    OrderActionCallback(SalesOrderAdapter owner, int position) {

        this.owner = owner;this.position = position;
    }

    @Override
    public void onResult(HashMap data) {

        if ((Boolean) data.get("查看")) {
            Intent intent = new Intent(owner.context, Sales_Order_Detail.class);
            // The row is read when the result arrives, using the position captured when the row
            // was tapped.
            intent.putExtra("keyword", (String) ((HashMap) owner.items.get(position)).get(owner.titles[1]));
            intent.putExtra("ordertype", (String) ((HashMap) owner.items.get(position)).get(owner.titles[2]));
            intent.putExtra("orderdate", (String) ((HashMap) owner.items.get(position)).get(owner.titles[0]));
            intent.putExtra("QueryType", owner.queryType);
            intent.putExtra("title", "销售单据明细");
            owner.context.startActivity(intent);
        } else
            Util.ToastUtil.show(owner.context, "你没有权限执行该行为");
    }
}
