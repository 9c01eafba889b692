package app.audit;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the line's remark in goodsData under "notes" as it is typed.
 */
class QuantityWatcher implements TextWatcher {
    final GoodsDetailFragment owner;

    QuantityWatcher(GoodsDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after every edit, so goodsData always holds the whole current text, an empty string
        // once the field is cleared.
        owner.goodsData.put("notes", s.toString());
    }
}
