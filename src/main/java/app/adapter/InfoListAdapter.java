package app.adapter;

import android.content.Context;
import android.view.View;

import app.adapter.Util.ApiHelper;
import app.adapter.Util.AppUtil;

import com.solronex.uplus.Activility.BaseApplication;

import java.util.HashMap;

/**
 * Binds seven columns, headers[0] to headers[6], and adds headers[7] as a subtitle when the flag
 * is set.
 */
public class InfoListAdapter extends BaseRecordAdapter {
    private int columnIndex = 0;

    public InfoListAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindView(int i, RowViewHolder rowViewHolder) {
        // Quantity-style column formatted with ApiHelper.colSpan.
        rowViewHolder.valueText.setText(ApiHelper.joinValues(new String[]{headers[5], ":", AppUtil.formatDecimal(((HashMap) rows.get(i)).get(headers[5]), ApiHelper.colSpan)}));
        // The subtitle is never hidden when the flag is off, so it depends on the layout's default
        // visibility.
        if (BaseApplication.isBsFlag()) {
            rowViewHolder.subtitleText.setText(ApiHelper.joinValues(new String[]{headers[7], ":", (String) ((HashMap) rows.get(i)).get(headers[7])}));
            rowViewHolder.subtitleText.setVisibility(View.VISIBLE);
        }
        rowViewHolder.titleText.setText(ApiHelper.joinValues(new String[]{headers[1], ":", (String) ((HashMap) rows.get(i)).get(headers[1])}));
        rowViewHolder.summaryText.setText(ApiHelper.joinValues(new String[]{headers[2], ":", (String) ((HashMap) rows.get(i)).get(headers[2])}));
        rowViewHolder.remarkText.setText(ApiHelper.joinValues(new String[]{headers[3], ":", (String) ((HashMap) rows.get(i)).get(headers[3])}));
        rowViewHolder.detailText.setText(ApiHelper.joinValues(new String[]{headers[0], ":", (String) ((HashMap) rows.get(i)).get(headers[0])}));
        rowViewHolder.priceText.setText(ApiHelper.joinValues(new String[]{headers[4], ":", (String) ((HashMap) rows.get(i)).get(headers[4])}));
        // headers[6] is formatted as an amount and, unlike in other adapters, is never masked.
        rowViewHolder.amountText.setText(ApiHelper.joinValues(new String[]{headers[6], ":", AppUtil.formatAmount(((HashMap) rows.get(i)).get(headers[6]))}));
    }
}
