/*
 * Fills one goods row with fetched price data, then recomputes its discounted price, its amount
 * and the order totals. Errors and empty results only show a toast.
 */
package app.audit;

import Util.ApiHelper;
import Util.AppUtil;
import Util.ResultCallback;
import Util.ToastUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

class PriceLoadCallback extends ResultCallback {
    final OrderGoodsFragment owner;
    final HashMap item;

    PriceLoadCallback(OrderGoodsFragment host, HashMap goods) {
        owner = host;
        item = goods;
    }

    @Override
    public void onError(String message, Exception error) {
        if (error != null) {
            error.printStackTrace();
        }
        ToastUtil.show(owner.getActivity(), "获取商品价格信息失败！");
    }

    @Override
    public void onData(ArrayList goodsInfo, String[] header, boolean isEmpty) {
        if (!isEmpty) {
            // Only the first result row is used, and its fields overwrite keys of the same name in
            // the goods row.
            HashMap info = (HashMap) goodsInfo.get(0);
            for (String key : (Set<String>) info.keySet()) {
                item.put(key, info.get(key));
            }
            item.put("单价", AppUtil.formatDecimal(item.get("单价"), ApiHelper.priceDecimals));
            // Discounted price = discount percent × price / 100, rounded half up to priceDecimals
            // places; for example, 85 and 20.00 give 17.00.
            item.put("折后单价", AppUtil.formatDecimal(AppUtil.toBigDecimal(item.get("折扣")).multiply(AppUtil.toBigDecimal(item.get("单价"))).
                    divide(BigDecimal.valueOf(100.0), ApiHelper.priceDecimals, BigDecimal.ROUND_HALF_UP), ApiHelper.priceDecimals));
            owner.calcItemAmount(item);
            // The row data is updated even if the fragment has detached; only the UI refresh needs
            // the activity.
            if (owner.getActivity() != null) {
                owner.refreshTotals();
                owner.goodsAdapter.refresh();
            }
        } else {
            ToastUtil.show(owner.getActivity(), "获取商品价格信息失败！");
        }
    }
}
