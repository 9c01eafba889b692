/*
 * Converts fetched available and on-hand stock into the goods row's own unit and stores both in
 * the row, then redraws the list. Errors and empty results show a toast.
 */
package app.audit;

import Util.ApiHelper;
import Util.AppUtil;
import Util.ResultCallback;
import Util.ToastUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

class StockLoadCallback extends ResultCallback {
    final OrderGoodsFragment owner;
    final HashMap item;

    StockLoadCallback(OrderGoodsFragment host, HashMap goods) {
        owner = host;
        item = goods;
    }

    @Override
    public void onError(String message, Exception error) {
        ToastUtil.show(owner.getActivity(), "更新商品可用数量信息失败！");
    }

    @Override
    public void onData(ArrayList goodsInfo, String[] header, boolean isEmpty) {
        if (!isEmpty) {
            // The row's own conversion rate, which rows may carry under either of two keys.
            String unitCode = item.containsKey("换算率") ? (String) item.get("换算率") : (String) item.get("单位换算率");
            BigDecimal rateCurrent = AppUtil.toBigDecimal(((HashMap) goodsInfo.get(0)).get("单位换算率"));
            BigDecimal rateRequired = AppUtil.toBigDecimal((Object) unitCode);
            // rate = fetched unit rate / row rate, to discountDecimals places; for example, 12 and
            // 6 give 2, so 5 available becomes 10 in the row's unit.
            BigDecimal rate = rateCurrent.divide(rateRequired, ApiHelper.discountDecimals, BigDecimal.ROUND_HALF_UP);
            item.put("可用数量", AppUtil.formatDecimal(AppUtil.toBigDecimal(((HashMap) goodsInfo.get(0)).get("可用数量")).multiply(rate), ApiHelper.quantityDecimals));
            item.put("库存数量", AppUtil.formatDecimal(AppUtil.toBigDecimal(((HashMap) goodsInfo.get(0)).get("库存数量")).multiply(rate), ApiHelper.quantityDecimals));
            // The adapter may not exist yet; the values are still stored, and only the redraw is
            // skipped.
            if (owner.goodsAdapter != null) {
                owner.goodsAdapter.refresh();
            }
        } else {
            ToastUtil.show(owner.getActivity(), "更新商品可用数量信息失败！");
        }
    }
}
