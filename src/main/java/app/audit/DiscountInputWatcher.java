package app.audit;

import android.content.Context;

import Util.HttpTask;
import Util.ToastUtil;

/**
 * Callback for the discount input: accepted values update the point, rejected input resets it to
 * 0.
 */
class DiscountInputWatcher extends HttpTask {
    final OrderGoodsFragment owner;

    DiscountInputWatcher(OrderGoodsFragment host, Context context) {
        super(context);
        owner = host;
    }

    @Override
    public void onValueChanged(double value) {
        owner.goodsPoint = value;
        owner.showMemberCardInfo();
    }

    @Override
    public void onValidInput(String msg) {
        ToastUtil.show(owner.s(), msg);
    }

    @Override
    public void onInvalidInput(String msg) {
        owner.goodsPoint = 0;
    }
}
