/*
 * Checks the order-query permission after a tap on the order tile. When granted it opens the order
 * popup at the menu view; a missing or false flag shows a not-authorised toast.
 */
package app.audit;

import java.util.HashMap;

class OrderQueryCallback implements Util.MapCallback {
    final MenuItemClickListener owner;

    OrderQueryCallback(MenuItemClickListener listener) {
        owner = listener;
    }

    @Override
    public void onResult(HashMap map) {
        if (map.get("订单查询") != null && (Boolean) map.get("订单查询")) {
            owner.owner.showPopup(owner.view, true);
        } else {
            Util.ToastUtil.show(owner.owner.getActivity(), "你未被授权查看该板块");
        }
    }
}
