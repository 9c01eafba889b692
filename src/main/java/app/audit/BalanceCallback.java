/*
 * Fills the order editor's balance fields from the first row of a balance query result; an error
 * or an empty result leaves every field as it was.
 */
package app.audit;

import com.solronex.uplus.Activility.BaseApplication;

import java.util.ArrayList;
import java.util.HashMap;

class BalanceCallback extends Util.ResultCallback {
    final OrderAddFragment editor;

    BalanceCallback(OrderAddFragment fragment) {
        this.editor = fragment;
    }

    @Override
    public void onError(String errMsg, Exception e) {
    }

    @Override
    public void onData(ArrayList data, String[] fieldNames, boolean isEmpty) {
        if (!isEmpty) {
            HashMap m = (HashMap) data.get(0);
            // Shows 此前应收 minus 此前应付, formatted with 8 as the formatDecimal argument, or *** when
            // showMoney is false.
            editor.alreadyPayValue.setText(editor.showMoney ? Util.AppUtil.formatDecimal(Util.AppUtil.toBigDecimal(m.get("此前应收")).subtract(Util.AppUtil.toBigDecimal(m.get("此前应付"))), 8) : "***");
            if (BaseApplication.isBsFlag()) {
                // The returned settlement unit is taken only when its id is positive and no unit
                // is chosen yet, so an existing choice is kept.
                if (Util.AppUtil.toInt(m.get("结算单位ID")) > 0 && editor.settleId <= 0) {
                    editor.settleText.setText((CharSequence) m.get("结算单位名称"));
                    editor.settleId = Util.AppUtil.toInt(m.get("结算单位ID"));
                }
                editor.alreadyPrepayValue.setText(editor.showMoney ? Util.AppUtil.formatDecimal(m.get("结算_此前预收"), 8) : "***");
            } else
                editor.alreadyPrepayValue.setText(editor.showMoney ? Util.AppUtil.formatDecimal(m.get("此前预收"), 8) : "***");
        }
    }
}
