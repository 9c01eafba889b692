/*
 * Caches the child views of one verification row. They are looked up once when RecyclerView
 * creates the holder, so binding code and the row listeners can reach them as fields.
 */
package app.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solronex.uplus.R;

public final class VerificationViewHolder extends RecyclerView.ViewHolder {
    /**
     * These fields are package-private, so VerificationAdapter and its listeners set their text
     * and colors directly.
     */
    TextView nameText, stockText, specText, codeText, quantityText, unitText, countLabel, qrCodeText;
    EditText numberEdit;
    LinearLayout mainLayout, numberLayout;
    final VerificationAdapter adapter;

    /**
     * The view must come from a layout that contains every id looked up below. Otherwise
     * findViewById returns null for the missing field.
     */
    public VerificationViewHolder(VerificationAdapter adapter, View convertView) {
        super(convertView);
        this.adapter = adapter;
        nameText = (TextView) convertView.findViewById(R.id.pro_name);
        numberEdit = (EditText) convertView.findViewById(R.id.number_value);
        stockText = (TextView) convertView.findViewById(R.id.stocknum);
        quantityText = (TextView) convertView.findViewById(R.id.number);
        codeText = (TextView) convertView.findViewById(R.id.code);
        qrCodeText = (TextView) convertView.findViewById(R.id.qrcode);
        specText = (TextView) convertView.findViewById(R.id.spec);
        unitText = (TextView) convertView.findViewById(R.id.unit);
        mainLayout = (LinearLayout) convertView.findViewById(R.id.mainlayout);
        numberLayout = (LinearLayout) convertView.findViewById(R.id.numberlayout);
        countLabel = (TextView) convertView.findViewById(R.id.numbertext);
    }
}
