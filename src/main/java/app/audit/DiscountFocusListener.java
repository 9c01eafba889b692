/*
 * Checks the whole-order discount each time its field loses focus, then saves the value and
 * updates the totals.
 */
package app.audit;

import android.view.View;

import Util.AppUtil;
import Util.ToastUtil;

import java.math.BigDecimal;

class DiscountFocusListener implements View.OnFocusChangeListener {
    final OrderGoodsFragment owner;

    DiscountFocusListener(OrderGoodsFragment host) {
        owner = host;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            BigDecimal bd = AppUtil.toBigDecimal((Object) owner.preferentialEdit.getText().toString());
            // A value above preferentialNum, for example 500 against a cap of 300, is rejected
            // with a toast and reset to a formatted zero.
            if (bd.doubleValue() > owner.preferentialNum) {
                ToastUtil.show(owner.getActivity(), "超过允许最大优惠金额");
                owner.preferentialEdit.setText(AppUtil.formatAmount(0));
            }
            // The final text, whether entered or reset, is stored under "preferential" in the
            // host's form bundle before the totals are refreshed.
            owner.orderHost.collectFormToBundle().putString("preferential", owner.preferentialEdit.getText().toString());
            owner.refreshTotals();
        }
    }
}
