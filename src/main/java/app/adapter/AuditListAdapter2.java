/*
 * Shows a list of names, each with a square icon looked up by its position and an optional number
 * label looked up by the name. setItems must run before the list is drawn, because getCount reads
 * the items array. putLabel fills the name-to-label map and refreshes the list. Row views are
 * inflated once and then reused through an AuditViewHolder stored as the view's tag.
 */
package app.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solronex.uplus.Activility.BaseApplication;
import com.solronex.uplus.R;

import java.util.HashMap;

public class AuditListAdapter2 extends BaseAdapter {

	private String[] items;
	private Context context;
	private boolean showNumber = true;
	/**
	 * Maps an item name to the text shown in its number view; a name with no entry gives null
	 * text.
	 */
	private HashMap labels;
	private LayoutInflater inflater;
	
	public String itemAt(int position) {
		return items[position];
	}
	
	public AuditListAdapter2(Context context) {
		this.context = context;
		this.labels = new HashMap();
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public void putLabel(String name, String label) {
		labels.put(name, label);
		this.notifyDataSetChanged();
	}
	
	public void setShowNumber(boolean showNumber) {
		this.showNumber = showNumber;
	}
	
	public void setItems(String[] items) {
		// When isBsFlag() is false the last two names are dropped, so 6 names become 4. That
		// branch needs at least two entries, or the new array size is negative and throws.
		if (!BaseApplication.isBsFlag()) {
			this.items = new String[items.length - 2];
			System.arraycopy(items, 0, this.items, 0, items.length - 2);
		} else {
			this.items = items; 
		}
	}

	@Override
	public int getCount() {
		return this.items.length;
	}

	@Override
	public Object getItem(int position) {
		return itemAt(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AuditViewHolder h;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.audit_list_item, parent, false);
			h = new AuditViewHolder(this);
			h.numberView = (TextView) convertView.findViewById(R.id.number); 
			h.nameView = (TextView) convertView.findViewById(R.id.item_name);
			h.iconView = (ImageView) convertView.findViewById(R.id.purchase_type);
			RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) h.iconView.getLayoutParams();
			// The icon is made square at 26% of the screen width, truncated to int, so a
			// 1080-pixel-wide screen gives 280 pixels.
			p.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.26);
			p.height = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.26);
			h.iconView.setLayoutParams(p);
			convertView.setTag(h);
		} else {
			h = (AuditViewHolder) convertView.getTag();
		}
		
		// Icons are raw resources named from "audit" and the 1-based position. getIdentifier
		// returns 0 when no such resource exists, and then no bitmap is set.
		int iconId = context.getResources().getIdentifier(Util.ApiHelper.joinValues("audit", position + 1), "raw", context.getPackageName());
		if (iconId > 0) {
			h.iconView.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), iconId));
		}
		
		if (showNumber) {
			h.numberView.setVisibility(View.VISIBLE);
			h.numberView.setText((CharSequence) labels.get(this.items[position]));
		}
		h.nameView.setText(this.items[position].toString());
		return convertView;
	}

}
