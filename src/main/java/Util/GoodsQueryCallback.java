/*
 * Turns the reply to a goods lookup started by GoodsSearchHelper.query into a call to the helper's
 * onGoodsFound. The first returned row gets the helper's current quantity and a unit copied in. In
 * order mode, rows whose 成本算法 is 手工指定 go to the BatchinfoChoose screen instead; other rows are
 * passed on directly. Errors and empty results both show a toast and report null.
 */
package Util;

import android.app.Activity;
import android.content.Intent;

import com.solronex.uplus.Activility.BaseOrderAdd;
import com.solronex.uplus.Activility.BatchinfoChoose;

import java.util.ArrayList;
import java.util.HashMap;

class GoodsQueryCallback extends ResultCallback {
    final GoodsSearchHelper owner;
    final boolean chooseBatch;
    final int storeId;

    GoodsQueryCallback(GoodsSearchHelper owner, boolean isOrderMode, int storeID) {
        this.owner = owner;
        this.chooseBatch = isOrderMode;
        this.storeId = storeID;
    }

    @Override
    public void onError(String message, Exception exception) {
        ToastUtil.show(owner.context, message);
        owner.onGoodsFound((HashMap) null);
    }

    @Override
    public void onData(ArrayList data, String[] fields, boolean noData) {
        if (!noData) {
            // Only the first row is used; any further matches are ignored.
            HashMap item = (HashMap) data.get(0);
            item.put("数量", owner.quantity);
            item.put("单位", item.get("单位名称"));
            if (chooseBatch && "手工指定".equals(item.get("成本算法"))) {
                Intent intent = new Intent(owner.context, BatchinfoChoose.class);
                intent.putExtra("goodsid", AppUtil.toInt(item.get("商品ID")));
                intent.putExtra("storeid", this.storeId);
                intent.putExtra("item", item);
                // The batch screen is started for result with request code 0, so onGoodsFound is
                // not called on this path; outside BaseOrderAdd the context must be an Activity or
                // the cast throws.
                if (owner.context instanceof BaseOrderAdd) {
                    ((BaseOrderAdd) owner.context).createFragment(1).startActivityForResult(intent, 0);
                } else {
                    ((Activity) owner.context).startActivityForResult(intent, 0);
                }
            } else {
                owner.onGoodsFound(item);
            }
        } else {
            ToastUtil.show(owner.context, "未找到符合的商品");
            owner.onGoodsFound((HashMap) null);
        }
    }
}
