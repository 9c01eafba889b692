/*
 * Bundles the text fields of one BaseRecordAdapter row, its selection radio button and the layouts
 * that group them with the adapter that created the holder, so they can be kept with the row.
 */
package app.adapter;

import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

/**
 * Views of one BaseRecordAdapter row (layout product_detail).
 */
final class RowViewHolder {
    TextView productName;
    TextView unit;
    TextView orderType;
    TextView spec;
    TextView type;
    TextView number;
    TextView price;
    TextView totalMoney;
    RadioButton checkBox;
    LinearLayout background;
    LinearLayout goodsInfo;
    LinearLayout unitInfo;
    LinearLayout moneyLayout;
    final BaseRecordAdapter adapter;

    RowViewHolder(BaseRecordAdapter adapter) {
        this.adapter = adapter;
    }
}
