package app.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of one goods row: name, code, price, stock, specification, model, barcode, origin and the picture.
 */
final class GoodsViewHolder {
    TextView nameView;
    TextView codeView;
    TextView priceView;
    TextView stockView;
    TextView remainView;
    TextView specView;
    TextView modelView;
    TextView barcodeView;
    TextView originView;
    ImageView thumbView;
    ImageView iconView;
    /**
     * Set once at creation; the view fields stay null until they are assigned.
     */
    final GoodsAdapter adapter;

    GoodsViewHolder(GoodsAdapter adapter) {
        this.adapter = adapter;
    }
}
