package app.adapter;

import android.widget.TextView;

/**
 * Views of one customer row: company, contact, phones, address and the call, SMS and share buttons.
 */
final class CustomerHolder {
    TextView companyText;
    TextView nameText;
    TextView telText;
    TextView phoneText;
    TextView smsButton;
    TextView callButton;
    TextView addressText;
    TextView shareButton;
    /**
     * Only the adapter is set on creation; each view field starts null until assigned.
     */
    final CustomerAdapter adapter;

    CustomerHolder(CustomerAdapter adapter) {
        this.adapter = adapter;
    }
}
