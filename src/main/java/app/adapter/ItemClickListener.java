/*
 * A tap on a row clears any focus inside it, so a pending quantity edit commits, then asks the
 * listener to edit the row at its current position.
 */
package app.adapter;

import android.view.View;

class ItemClickListener
        implements View.OnClickListener {
    final DocAddAdapter adapter;
    final ProductViewHolder holder;

    ItemClickListener(DocAddAdapter adapter, ProductViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    public void onClick(View view) {
        View focused = this.holder.mainLayout.findFocus();
        if (focused != null) {
            focused.clearFocus();
        }
        if (this.adapter.listener != null) {
            this.adapter.listener.editGoods(this.holder.getAdapterPosition());
        }
    }
}
