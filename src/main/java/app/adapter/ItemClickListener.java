package app.adapter;

import android.view.View;

/**
 * Clicking a row commits any pending quantity edit by clearing focus before asking the fragment to
 * edit that position.
 */
class ItemClickListener
        implements View.OnClickListener {
    final DocAddAdapter adapter;
    final ProductViewHolder holder;

    ItemClickListener(DocAddAdapter paramDocAddAdapter, ProductViewHolder paramProductViewHolder) {
        this.adapter = paramDocAddAdapter;
        this.holder = paramProductViewHolder;
    }

    public void onClick(View paramView) {
        View localView = this.holder.mainLayout.findFocus();
        if (localView != null) {
            localView.clearFocus();
        }
        if (this.adapter.listener != null) {
            this.adapter.listener.editGoods(this.holder.getAdapterPosition());
        }
    }
}
