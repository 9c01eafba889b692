/*
 * Receives the result of the business-document permission load started when a mode 19 row is
 * tapped. It then either opens the sales order detail for that row or shows a toast. Row data is
 * read from the adapter at the stored position when the result arrives, not at tap time.
 */
package app.adapter;

import android.content.Intent;

import com.solronex.uplus.Activility.Sales_Order_Detail;

import java.util.HashMap;

import Util.MapCallback;
import Util.ToastUtil;

class ViewPermissionCallback implements MapCallback
{
    final DetailListAdapter owner;

    final int position;

    ViewPermissionCallback(DetailListAdapter dl, int p)
    {
        owner = dl;
        position = p;
    }

    @Override
    public void onResult(HashMap map)
    {
        // Only a true value under the 查看 key opens the screen. The keyword and date come from
        // title columns 0 and 1, and category passes the adapter's displayMode on.
        if (((Boolean)map.get("查看")).booleanValue())
        {
            Intent intent = new Intent(owner.context, Sales_Order_Detail.class);
            intent.putExtra("keyword", (String) ((HashMap)owner.items.get(position)).get(owner.titles[0]));
            intent.putExtra("ordertype", "\u9500\u552E\u8BA2\u5355");
            intent.putExtra("orderdate", (String) ((HashMap)owner.items.get(position)).get(owner.titles[1]));
            intent.putExtra("QueryType", owner.queryType);
            intent.putExtra("category", owner.displayMode);
            intent.putExtra("title", "\u9500\u552E\u8BA2\u5355\u660E\u7EC6");
            owner.context.startActivity(intent);
            return;
        } else
        {
            ToastUtil.show(owner.context, "\u4F60\u6CA1\u6709\u6743\u9650\u6267\u884C\u8BE5\u884C\u4E3A");
            return;
        }
    }
}
