package app.adapter;

import android.content.Context;
import android.view.View;

/**
 * Shows the first three header fields as "name:value" lines and hides the rest.
 */
public class SimpleInfoAdapter extends BaseRecordAdapter {

	public SimpleInfoAdapter(Context context) {
		super(context);
	}

	@Override
	public void bindView(int position, RowViewHolder holder) {
		// headers needs at least three entries; a missing value is handed to joinValues as null.
		holder.a.setText(Util.StringUtil.joinValues(this.headers[0], ":", (String) rows.get(position).get(this.headers[0])));
		holder.e.setText(Util.StringUtil.joinValues(this.headers[1], ":", (String) rows.get(position).get(this.headers[1])));	
		holder.h.setVisibility(View.GONE);
		holder.g.setVisibility(View.GONE);	
		holder.d.setVisibility(View.GONE);
		holder.c.setVisibility(View.GONE);
		holder.f.setText(Util.StringUtil.joinValues(this.headers[2], ":", (String) rows.get(position).get(this.headers[2])));
	}

}
