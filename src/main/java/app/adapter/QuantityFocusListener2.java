/*
 * Watches focus on one row's quantity field in the verification list. When focus is lost, it
 * stores the entered amount as the row's 验货数量, recolors the row against its 数量 and notifies the
 * hosting verification activity. When focus is gained, it scrolls so the next row comes into view.
 * It reads and writes the adapter's items list directly, so the position fixed at bind time must
 * still point at the same row.
 */
package app.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.EditText;

import com.solronex.uplus.Activility.Activity_Verification;

import java.util.HashMap;

class QuantityFocusListener2 implements View.OnFocusChangeListener {
    final VerificationAdapter adapter;
    final VerificationViewHolder holder;
    final int position;

    QuantityFocusListener2(VerificationAdapter adapter, int position, VerificationViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {//失去焦点
            // Only rows with a positive ListID are handled. The position is checked against the
            // current item count, because the list may have changed since binding.
            if (position < adapter.getItemCount() && Util.AppUtil.toInt(((HashMap) adapter.items.get(position)).get("ListID")) > 0) {
                if (!Util.AppUtil.checkNumberLimit(((EditText) v).getText().toString(), adapter.context)) {//如果有效数据
                    ((HashMap) adapter.items.get(position)).put("验货数量", Util.AppUtil.formatDecimal(Util.AppUtil.toBigDecimal(((EditText) v).getText().toString()), Util.ApiHelper.quantityDecimals));
                    boolean isEmpty = Util.ApiHelper.isEmpty(((EditText) v).getText().toString());
                    if (!isEmpty) {//数量不为空做处理：将验货数量与数量做对比
                        // Uses the same color rule as VerificationAdapter.onBindViewHolder, so a
                        // row keeps its color when it is rebound.
                        if (Util.AppUtil.toBigDecimal(((HashMap) adapter.items.get(position)).get("验货数量")).compareTo(Util.AppUtil.toBigDecimal(((HashMap) adapter.items.get(position)).get("数量"))) < 0)//如果验货数量小于数量
                            adapter.applyTextColor(holder, Color.MAGENTA);
                        else {
                            if (Util.AppUtil.toBigDecimal(((HashMap) adapter.items.get(position)).get("验货数量")).compareTo(Util.AppUtil.toBigDecimal(((HashMap) adapter.items.get(position)).get("数量"))) > 0)//如果验货数量大于数量
                                adapter.applyTextColor(holder, Color.BLUE);
                            else//如果验货数量等于数量
                                adapter.applyTextColor(holder, Color.BLACK);
                        }
                    } else
                        adapter.applyTextColor(holder, Color.BLACK);
                } else {
                    ((EditText) v).setText("");
                }

                if (adapter.context instanceof Activity_Verification) {
                    ((Activity_Verification) adapter.context).onQuantityChanged();
                }
            }
        } else {//如果有焦点
            // Acts only when this row is at or past the last visible row. It scrolls one row
            // further, clamped to the last index: position 9 in a 10-row list scrolls to 9.
            if (position < adapter.items.size() && position >= adapter.layoutManager.findLastVisibleItemPosition()) {
                if (position + 1 < adapter.layoutManager.getItemCount()) {
                    adapter.layoutManager.scrollToPosition(position + 1);
                } else {
                    adapter.layoutManager.scrollToPosition(adapter.layoutManager.getItemCount() - 1);
                }
            }
        }
    }
}
