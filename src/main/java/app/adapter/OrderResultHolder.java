package app.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of one document row of an order search result.
 */
final class OrderResultHolder {
    TextView custNo;
    TextView custComp;
    TextView date;
    TextView custName;
    TextView no;
    TextView money;
    TextView orderType;
    TextView auditStat;
    TextView orderStat;
    ImageView checkIcon;
    final OrderResultAdapter adapter;

    /**
     * The fields are package-private so the adapter can fill them; none is set here.
     */
    OrderResultHolder(OrderResultAdapter adapter) {
        this.adapter = adapter;
    }
}
