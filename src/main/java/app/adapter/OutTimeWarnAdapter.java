/*
 * Shows out-of-time warning rows using the row views from BaseRecordAdapter, and opens
 * OutTimeWarnDetail for a chosen row. The constructor starts a load keyed "ordergoods" whose
 * PermissionCallback2 writes showAmount, and bindView reads that flag on each bind.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.solronex.uplus.Activility.OutTimeWarnDetail;

import java.util.HashMap;

/**
 * Record list for out-of-time warnings. The amount permission is loaded asynchronously, and until
 * the callback arrives, showAmount keeps its default.
 */
public class OutTimeWarnAdapter extends BaseRecordAdapter{

	
	public OutTimeWarnAdapter(Context context) {
		super(context);
		new Util.DataLoader(context, "ordergoods").load(new PermissionCallback2(
						this));
	}

	/**
	 * 打开详情项
	 */
	public void openDetail(int position){
		
		Intent intent = new Intent(context, OutTimeWarnDetail.class);
		HashMap map = getRow(position);
		Bundle bundle = new Bundle();	
		// Each header column's value is cast to String and stored in the bundle under the header's
		// own name.
		for (int i = 0; i < this.headers.length; i++){
			bundle.putString(this.headers[i], (String) map.get(this.headers[i]));
		}
		bundle.putStringArray("type", headers);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}
	@Override
	public void bindView(int position, RowViewHolder holder) {
		holder.productName.setText((CharSequence)((HashMap)rows.get(position)).get(headers[0]));
		holder.type.setText((CharSequence)((HashMap)rows.get(position)).get(headers[5]));
		holder.orderType.setText((CharSequence)((HashMap)rows.get(position)).get(headers[6]));
		// Column 10 shows as label:value only when showAmount is true; otherwise it shows as
		// label:***.
		if (showAmount)
			holder.number.setText(Util.ApiHelper.joinValues(this.headers[10],
					":", Util.AppUtil.formatAmount(((HashMap)rows.get(position)).get(headers[10]))));
		else
			holder.number.setText(Util.ApiHelper.joinValues(this.headers[10],
					":***"));
		// This list hides price, total and spec on every bind.
		holder.price.setVisibility(View.GONE);
		holder.totalMoney.setVisibility(View.GONE);
		holder.spec.setVisibility(View.GONE);
	}

}
