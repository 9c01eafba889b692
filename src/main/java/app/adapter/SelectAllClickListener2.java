/*
 * Tapping a row's number layout selects all text in its quantity field and restarts input so the
 * soft keyboard picks up the new selection.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class SelectAllClickListener2
        implements View.OnClickListener {
    final DocAddAdapter adapter;
    final ProductViewHolder holder;

    SelectAllClickListener2(DocAddAdapter adapter, ProductViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    public void onClick(View view) {
        this.holder.numberInput.selectAll();
        ((InputMethodManager) this.adapter.context.getSystemService(Context.INPUT_METHOD_SERVICE)).restartInput(this.holder.numberInput);
    }
}
