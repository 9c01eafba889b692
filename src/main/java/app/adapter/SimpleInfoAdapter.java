/*
 * Fills a record row with three header:value lines, from headers[0] to headers[2], in the name,
 * type and number views. The total, price, spec and order type views are hidden.
 */
package app.adapter;

import android.content.Context;
import android.view.View;

public class SimpleInfoAdapter extends BaseRecordAdapter {

	public SimpleInfoAdapter(Context context) {
		super(context);
	}

	@Override
	public void bindView(int position, RowViewHolder holder) {
		holder.productName.setText(Util.ApiHelper.joinValues(this.headers[0], ":", (String) getRow(position).get(this.headers[0])));
		holder.type.setText(Util.ApiHelper.joinValues(this.headers[1], ":", (String) getRow(position).get(this.headers[1])));	
		holder.totalMoney.setVisibility(View.GONE);
		holder.price.setVisibility(View.GONE);	
		holder.spec.setVisibility(View.GONE);
		holder.orderType.setVisibility(View.GONE);
		holder.number.setText(Util.ApiHelper.joinValues(this.headers[2], ":", (String) getRow(position).get(this.headers[2])));
	}

}
