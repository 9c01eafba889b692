/*
 * Holds the number, name and icon views of one audit row, so getView can skip repeated lookups.
 */
package app.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class AuditViewHolder {
	final AuditListAdapter2 adapter;
	TextView numberView;
	TextView nameView;
	ImageView iconView;
	
	AuditViewHolder(AuditListAdapter2 adapter) {
		this.adapter = adapter;
	}
}
