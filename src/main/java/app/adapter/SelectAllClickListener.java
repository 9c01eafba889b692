/*
 * Makes a tap on a row's quantity area select all text in that row's quantity field. It then
 * restarts the input method connection for that field.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class SelectAllClickListener implements View.OnClickListener {
    final VerificationAdapter adapter;
    final VerificationViewHolder holder;

    SelectAllClickListener(VerificationAdapter adapter, VerificationViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        //全选EditText
        holder.numberEdit.selectAll();
        InputMethodManager imm = (InputMethodManager) adapter.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.restartInput(holder.numberEdit);
    }
}
