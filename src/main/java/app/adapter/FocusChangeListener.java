/*
 * Commits a row's typed quantity when its field loses focus: it recalculates the row's amounts,
 * rebinds the row and refreshes totals. When a row near the bottom of the visible list gains
 * focus, it scrolls so the row below comes into view.
 */
package app.adapter;

import android.view.View;
import android.widget.EditText;

import java.math.BigDecimal;
import java.util.Map;

class FocusChangeListener
        implements View.OnFocusChangeListener {
    final DocAddAdapter adapter;
    final ProductViewHolder holder;

    FocusChangeListener(DocAddAdapter adapter, ProductViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // The holder's current position is used because rows may have moved since binding; -1
        // yields no row, so nothing is committed.
        int i = this.holder.getAdapterPosition();
        if (!hasFocus) {
            Map item = this.adapter.getItem(i);
            if (item != null) {
                synchronized (this.adapter.context) {
                    BigDecimal oldQuantity = Util.AppUtil.toBigDecimal(item.get("数量"));
                    // The typed text is reformatted to quantityDecimals before it is stored.
                    item.put("数量", Util.AppUtil.formatDecimal(((EditText) view).getText().toString(), Util.ApiHelper.quantityDecimals));
                    BigDecimal quantity = Util.AppUtil.toBigDecimal(item.get("数量"));
                    // For example, text "3" with 折后单价 "2.50" gives 折后金额 7.50.
                    String str = Util.AppUtil.formatAmount(quantity.multiply(Util.AppUtil.toBigDecimal(item.get("折后单价"))));
                    // If checkNumberLimit flags either the quantity or its discounted amount, the
                    // quantity and all amounts become zero.
                    if ((Util.AppUtil.checkNumberLimit((Comparable) item.get("数量"), this.adapter.context)) || (Util.AppUtil.checkNumberLimit(str, this.adapter.context))) {
                        item.put("数量", "0");
                        str = "0";
                        quantity = BigDecimal.ZERO;
                    }
                    item.put("金额", Util.AppUtil.formatDecimal(Util.AppUtil.toBigDecimal(item.get("单价")).multiply(quantity), Util.ApiHelper.amountDecimals));
                    item.put("折后金额", Util.AppUtil.formatDecimal(str, Util.ApiHelper.amountDecimals));
                    item.put("成本金额", Util.AppUtil.formatDecimal(Util.AppUtil.toBigDecimal(item.get("成本单价")).multiply(quantity), 26));
                    this.adapter.bindRow(this.holder, i);
                    // Totals are refreshed only when the committed quantity differs numerically
                    // from the previous one.
                    if ((this.adapter.listener != null) && (oldQuantity.compareTo(Util.AppUtil.toBigDecimal(item.get("数量"))) != 0)) {
                        this.adapter.listener.refreshTotals();
                    }
                }
            }
        } else if ((i < this.adapter.items.size())&&(i >= adapter.layoutManager.findLastVisibleItemPosition())) {
            if(i + 1 < adapter.layoutManager.getItemCount()){
                this.adapter.layoutManager.scrollToPosition(i + 1);
            }else {
                this.adapter.layoutManager.scrollToPosition(adapter.layoutManager.getItemCount() - 1);
            }
        }
    }
}
