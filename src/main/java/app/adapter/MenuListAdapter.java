/*
 * Shows a growing list of HashMap records as one-line menu entries, picking which key to display
 * by mode. setKeys must be called before rows are drawn or getKeyInt is used.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solronex.uplus.R;

import java.util.ArrayList;
import java.util.HashMap;

public class MenuListAdapter extends BaseAdapter {

	private ArrayList items;
	private Context context;
	private String[] keys;
	private LayoutInflater inflater;
	private int mode;
	
	/**
	 * Returns the adapter's own list, so changes made through it skip notifyDataSetChanged.
	 */
	public ArrayList getItems() {
		return items;
	}
	
	public void setMode(int mode) {
		this.mode = mode;
	}
	
	public MenuListAdapter(Context context) {
		this.context = context;
		this.items = new ArrayList();
		this.inflater = 
				(LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * Unlike addItem, this appends duplicates as well.
	 */
	public void addItems(ArrayList items) {
		this.items.addAll(items);
		this.notifyDataSetChanged();
	}
	
	public void addItem(HashMap item) {
		// contains uses HashMap.equals, so a map with the same entries as one already listed is
		// skipped and no refresh happens.
		if (!this.items.contains(item)) {
			this.items.add(item);
			this.notifyDataSetChanged();
		}
	}
	
	public void setKeys(String[] keys) {
		this.keys = keys;
	}
	
	public HashMap getRecord(int position) {
		return (HashMap) this.items.get(position);
	}

	public int getKeyInt(int index) {
		return Util.AppUtil.toInt(((HashMap) items.get(index)).get(keys[0]));
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.getRecord(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.menu_item, 
					parent, false);
		}		
		TextView t = (TextView) convertView.findViewById(R.id.comp);
		
		// Mode 60 shows keys[4], so keys needs five entries in that mode. Mode 64 shows keys[2],
		// and any other mode shows keys[1].
		if (mode == 60) {
			t.setText((CharSequence) ((HashMap) items.get(position)).get(keys[4]));
		} else if (mode == 64) {
			t.setText((CharSequence) ((HashMap) items.get(position)).get(keys[2]));
		} else {
			t.setText((CharSequence) ((HashMap) items.get(position)).get(keys[1]));
		}
		return convertView;
	}
}
