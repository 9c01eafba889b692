/*
 * HTTP task callbacks that write the fragment's goodsPoint. A value is stored and the member card
 * info is shown again, an error resets it to 0, and a message result is only toasted.
 */
package app.audit;

import android.content.Context;

import Util.HttpTask;
import Util.ToastUtil;

class DiscountInputWatcher extends HttpTask {
    final OrderGoodsFragment owner;

    DiscountInputWatcher(OrderGoodsFragment host, Context context) {
        super(context);
        owner = host;
    }

    @Override
    public void onPoints(double value) {
        owner.goodsPoint = value;
        owner.showMemberCardInfo();
    }

    @Override
    public void onResult(String msg) {
        ToastUtil.show(owner.getActivity(), msg);
    }

    @Override
    public void onError(String msg) {
        owner.goodsPoint = 0;
    }
}
