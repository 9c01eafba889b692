/*
 * Sets GoodsAdapter.canViewPrice from the loaded permission map using the adapter's sortType: type
 * 5 needs the amount, cost and 最近进价 flags all true, any other type needs the amount and 最近售价
 * flags.
 */
package app.adapter;

import java.util.HashMap;

/**
 * 权限读取完成后决定价格是否可见。
 */
class PermissionCallback implements Util.MapCallback {
    final GoodsAdapter adapter;

    PermissionCallback(GoodsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onResult(HashMap result) {
        if (adapter.sortType == 5) {
            adapter.canViewPrice = (Boolean) result.get("查看金额权限") && (Boolean) result.get("查看成本权限")
                    && (Boolean) result.get("商品最近进价");
        } else {
            adapter.canViewPrice = (Boolean) result.get("查看金额权限") && (Boolean) result.get("商品最近售价");
        }
    }
}
