/*
 * Starts a goods lookup through RequestLoader and leaves the reply to a GoodsQueryCallback, which
 * calls the subclass's onGoodsFound with the first match or null.
 */
package Util;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Looks up goods and hands the first match to onGoodsFound
 */
public abstract class GoodsSearchHelper {

    private RequestLoader requester;
    Context context;
    /**
     * Read by the callback only when the reply is handled, not when query is called.
     */
    String quantity = "1";

    public GoodsSearchHelper(Context context) {
        this.context = context;
        requester = new RequestLoader(context);
    }

    public abstract void onGoodsFound(HashMap item);

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    /**
     * Search
     *
     * @param params
     * @param isOrderMode
     */
    public void query(ArrayList params, boolean isOrderMode) {
        // params must hold an Integer at index 3; it is passed on as the store ID for the batch
        // screen.
        int storeID = (Integer) params.get(3);
        GoodsQueryCallback callback = new GoodsQueryCallback(this, isOrderMode, storeID);
        requester.loadData(params, callback);
    }
}
