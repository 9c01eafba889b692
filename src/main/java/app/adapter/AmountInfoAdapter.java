/*
 * Fills a record row with three header:value lines and an amount line whose value is tinted, and
 * hides the price, total and spec views.
 */
package app.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

public class AmountInfoAdapter extends BaseRecordAdapter {

	public AmountInfoAdapter(Context context) {
		super(context);
	}

	@Override
	public void bindView(int position, RowViewHolder holder) {
		holder.productName.setText(Util.ApiHelper.joinValues(headers[0], ":", (String) getRow(position).get(headers[0])));
		holder.type.setText(Util.ApiHelper.joinValues(headers[1], ":", (String) getRow(position).get(headers[1])));
		holder.orderType.setText(Util.ApiHelper.joinValues(headers[2], ":", (String) getRow(position).get(headers[2])));
		
		// The amount uses quantityDecimals, and the span runs from headers[3].length()+1 to the
		// end. With a 2-character header followed by the one-character '：', the coloring starts at
		// index 3, on the value.
		String amount = Util.ApiHelper.joinValues(headers[3], "：", Util.AppUtil.formatDecimal(getRow(position).get(headers[3]), Util.ApiHelper.quantityDecimals));
		SpannableString str = new SpannableString(amount);
		str.setSpan(new ForegroundColorSpan(0xFFFF5105), headers[3].length() + 1, str.toString().length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		holder.number.setText(str);
		
		holder.price.setVisibility(View.GONE);
		holder.totalMoney.setVisibility(View.GONE);
		holder.spec.setVisibility(View.GONE);
	}
}
