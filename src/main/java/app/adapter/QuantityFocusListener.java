/*
 * Normalises a goods batch's typed quantity when its field loses focus. The text is formatted to
 * the shared quantity decimals, stored as "数量" in the row, and written back to the field so the
 * display matches the stored value.
 */
package app.adapter;

import android.view.View;
import android.widget.EditText;

class QuantityFocusListener implements View.OnFocusChangeListener {
    final GoodBatchAdapter adapter;
    final int position;

    QuantityFocusListener(GoodBatchAdapter goodBatchAdapter, int i) {
        this.adapter = goodBatchAdapter;
        this.position = i;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The bound check skips rows removed, for example by clear, between binding and focus
        // loss.
        if (!hasFocus && this.position < this.adapter.getCount()) {
            this.adapter.getRow(this.position).put("数量", Util.AppUtil.formatDecimal(((EditText) v).getText().toString(), Util.ApiHelper.quantityDecimals));
            ((EditText) v).setText((CharSequence) this.adapter.getRow(this.position).get("数量"));
        }
    }
}
