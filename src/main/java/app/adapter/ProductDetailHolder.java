/*
 * Bundles the text views of one goods line and its batch table with the ProductDetailAdapter that
 * created the holder, so the views can be kept together with their row.
 */
package app.adapter;

import android.widget.TableLayout;
import android.widget.TextView;

/**
 * Views of one goods line of a document, with its batch table.
 */
final class ProductDetailHolder {
    TextView productName;
    TextView no;
    TextView unit;
    TextView spec;
    TextView model;
    TextView number;
    TextView price;
    TextView disprice;
    TextView totalMoney;
    TextView gifts;
    TextView available;
    TextView storeNumb;
    TextView goodsType;
    TextView inspectionNum;
    TableLayout batchInfo;
    final ProductDetailAdapter adapter;

    ProductDetailHolder(ProductDetailAdapter adapter) {
        this.adapter = adapter;
    }
}
