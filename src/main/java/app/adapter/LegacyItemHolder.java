/*
 * Holds one list row's child views together with the GoodBatchAdapter given at construction, so
 * code can reach all of a row's views through a single object.
 */
package app.adapter;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 列表项的 ViewHolder。
 */
final class LegacyItemHolder {
    RelativeLayout rootLayout;
    ImageView iconView;
    TextView nameView;
    EditText inputField;
    TextView specView;
    TextView codeView;
    TextView priceView;
    ImageView thumbView;
    TextView stockView;
    final GoodBatchAdapter owner;
    LegacyItemHolder(GoodBatchAdapter owner) { this.owner = owner; }
}
