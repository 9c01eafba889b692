/*
 * Binds a record row as "header:value" lines taken from columns 0 through 6, plus column 7 when
 * BaseApplication.isBsFlag() is true. Column 5 is formatted with the quantity precision and column
 * 6 as an amount; the other columns are shown as stored strings.
 */
package app.adapter;

import android.content.Context;
import android.view.View;

import Util.ApiHelper;
import Util.AppUtil;

import com.solronex.uplus.Activility.BaseApplication;

import java.util.HashMap;

public class InfoListAdapter extends BaseRecordAdapter {
    private int columnIndex = 0;

    public InfoListAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindView(int i, RowViewHolder rowViewHolder) {
        // Quantity-style column formatted with ApiHelper.quantityDecimals.
        rowViewHolder.type.setText(ApiHelper.joinValues(new String[]{headers[5], ":", AppUtil.formatDecimal(((HashMap) rows.get(i)).get(headers[5]), ApiHelper.quantityDecimals)}));
        // The unit line is filled and made visible only under the flag; with the flag off, this
        // method leaves unit untouched.
        if (BaseApplication.isBsFlag()) {
            rowViewHolder.unit.setText(ApiHelper.joinValues(new String[]{headers[7], ":", (String) ((HashMap) rows.get(i)).get(headers[7])}));
            rowViewHolder.unit.setVisibility(View.VISIBLE);
        }
        rowViewHolder.productName.setText(ApiHelper.joinValues(new String[]{headers[1], ":", (String) ((HashMap) rows.get(i)).get(headers[1])}));
        rowViewHolder.orderType.setText(ApiHelper.joinValues(new String[]{headers[2], ":", (String) ((HashMap) rows.get(i)).get(headers[2])}));
        rowViewHolder.totalMoney.setText(ApiHelper.joinValues(new String[]{headers[3], ":", (String) ((HashMap) rows.get(i)).get(headers[3])}));
        rowViewHolder.spec.setText(ApiHelper.joinValues(new String[]{headers[0], ":", (String) ((HashMap) rows.get(i)).get(headers[0])}));
        rowViewHolder.number.setText(ApiHelper.joinValues(new String[]{headers[4], ":", (String) ((HashMap) rows.get(i)).get(headers[4])}));
        // Column 6 goes through AppUtil.formatAmount and is shown whatever showAmount holds.
        rowViewHolder.price.setText(ApiHelper.joinValues(new String[]{headers[6], ":", AppUtil.formatAmount(((HashMap) rows.get(i)).get(headers[6]))}));
    }
}
