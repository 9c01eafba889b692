/*
 * Shows a list of goods records and, on request, opens a detail screen for one of them. The
 * enabled flag selects which columns bindView shows and whether openDetail does anything.
 * openDetail copies every column of the chosen row into an Intent's extras under its header name,
 * along with the header array itself, so the detail screen can rebuild the row.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import Util.ApiHelper;

import com.solronex.uplus.Activility.GoodDetail;

import java.util.HashMap;

public class GoodsListAdapter extends BaseRecordAdapter {
    /**
     * Kept so openDetail can build the Intent and start the activity from the same context.
     */
    private Context context;
    boolean enabled = true;

    public GoodsListAdapter(Context context) {
        super(context);
        this.context = context;
    }

    // Passes every column of the row to the detail screen
    public void openDetail(int i) {
        // When enabled is false, tapping a row starts nothing.
        if (enabled) {
            Intent intent = new Intent(context, GoodDetail.class);
            HashMap row = getRow(i);
            Bundle bundle = new Bundle();
            for (int i2 = 0; i2 < headers.length; i2++) {
                // Each value is cast to String, so any non-String column value throws
                // ClassCastException; a missing column is stored as null.
                bundle.putString(headers[i2], (String) row.get(headers[i2]));
            }
            // The header array goes under "type", so a column whose header is "type" would have
            // its string value replaced by the array.
            bundle.putStringArray("type", headers);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

    @Override
    public void bindView(int i, RowViewHolder rowViewHolder) {
        // When enabled, the row shows columns 1, 0 and 5; when disabled, it shows columns 0, 1 and
        // 2. In both cases every other view is hidden.
        if (enabled) {
            rowViewHolder.productName.setText(ApiHelper.joinValues(new String[]{headers[1], ":", (String) ((HashMap) rows.get(i)).get(headers[1])}));
            rowViewHolder.spec.setText(ApiHelper.joinValues(new String[]{headers[0], ":", (String) ((HashMap) rows.get(i)).get(headers[0])}));
            rowViewHolder.orderType.setVisibility(View.GONE);
            rowViewHolder.type.setText(ApiHelper.joinValues(new String[]{headers[5], ":", (String) ((HashMap) rows.get(i)).get(headers[5])}));
            rowViewHolder.number.setVisibility(View.GONE);
            rowViewHolder.price.setVisibility(View.GONE);
            rowViewHolder.totalMoney.setVisibility(View.GONE);
            rowViewHolder.unit.setVisibility(View.GONE);
            return;
        }
        rowViewHolder.productName.setText(ApiHelper.joinValues(new String[]{headers[0], ":", (String) ((HashMap) rows.get(i)).get(headers[0])}));
        rowViewHolder.spec.setText(ApiHelper.joinValues(new String[]{headers[1], ":", (String) ((HashMap) rows.get(i)).get(headers[1])}));
        rowViewHolder.orderType.setVisibility(View.GONE);
        rowViewHolder.type.setText(ApiHelper.joinValues(new String[]{headers[2], ":", (String) ((HashMap) rows.get(i)).get(headers[2])}));
        rowViewHolder.number.setVisibility(View.GONE);
        rowViewHolder.price.setVisibility(View.GONE);
        rowViewHolder.totalMoney.setVisibility(View.GONE);
        rowViewHolder.unit.setVisibility(View.GONE);
    }

    /**
     * Changing the flag does not refresh the list; rows already on screen change only when they
     * are next bound.
     */
    public void setEnabled(boolean z) {
        enabled = z;
    }
}
