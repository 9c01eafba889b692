/*
 * Lists unit choices, each row a map of strings whose meaning is set by the keys array. getView
 * prints keys 2 to 5 as "key:value" pairs, and keys 6 and 7 as stock and available quantities.
 * Either quantity can be masked with "***" according to per-user preferences that are read once in
 * the constructor. toBundle copies a chosen row into a Bundle.
 */
package app.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solronex.uplus.Activility.BaseApplication;
import com.solronex.uplus.R;

import java.util.ArrayList;
import java.util.HashMap;

public class UnitChooseAdapter extends BaseAdapter {
	public Context context;
	private LayoutInflater inflater;
	private ArrayList items;
    private String[] keys;
	private boolean showStock;
	private boolean showAvailable;
	
	public UnitChooseAdapter(Context context) {
		this.context = context;
		this.items = new ArrayList();
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Preferences come from a file named by the account name plus the user name. By default
		// stock is shown and available quantity is hidden.
		SharedPreferences sp = context.getSharedPreferences(BaseApplication.getAccountName() + BaseApplication.getUserName(), Context.MODE_PRIVATE);
        showStock=sp.getBoolean("showstock", true);
        showAvailable=sp.getBoolean("isshowvail", false);
	}
	
	public HashMap getRow(int position){
		return (HashMap) items.get(position);
	}
	
	/**
	 * Appends to the current rows instead of replacing them.
	 */
	public void addItems(ArrayList records) {
		items.addAll(records);
		this.notifyDataSetChanged();
	}
	
    public void setKeys(String[] keys) {
        this.keys = keys;
    }
    
	/**
	 * Copies every key, not only the ones shown. Each value must be a String or null, or the cast
	 * throws.
	 */
	public Bundle toBundle(int position) {
		Bundle bundle = new Bundle();
		HashMap row = getRow(position);
		for (String key : keys) {
			bundle.putString(key, (String) row.get(key));
		}
		return bundle;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getRow(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UnitViewHolder holder;
		// Child views are looked up only when a row is first inflated. Recycled views reuse the
		// holder stored in their tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.unitchoose, parent, false);
			holder = new UnitViewHolder(this);
            holder.typeText = (TextView) convertView.findViewById(R.id.unittype);
            holder.nameText = (TextView) convertView.findViewById(R.id.unitname);
            holder.noText = (TextView) convertView.findViewById(R.id.unitno);
            holder.conversionText = (TextView) convertView.findViewById(R.id.conversion);
            holder.storeText = (TextView) convertView.findViewById(R.id.storenumber);
            holder.availableText= (TextView) convertView.findViewById(R.id.available);
			convertView.setTag(holder);
		} else {
			holder = (UnitViewHolder) convertView.getTag();
		}
		// keys must hold at least eight entries. Indexes 0 and 1 are not displayed.
		holder.typeText.setText(Util.ApiHelper.joinValues(new String[]{keys[2], ":", (String) ((HashMap)items.get(position)).get(keys[2])}));
        holder.noText.setText(Util.ApiHelper.joinValues(new String[]{keys[3],":",(String) ((HashMap)items.get(position)).get(keys[3])}));
        holder.nameText.setText(Util.ApiHelper.joinValues(new String[]{keys[4],":",(String) ((HashMap)items.get(position)).get(keys[4])}));
        holder.conversionText.setText(Util.ApiHelper.joinValues(new String[]{keys[5], ":", (String) ((HashMap)items.get(position)).get(keys[5])}));
        // When hidden, the key name is followed by ":***" in place of a value. When shown, the
        // label is fixed text and the value is formatted to the configured quantity decimals.
        holder.storeText.setText(showStock?Util.ApiHelper.joinValues(new String[]{"库存数量:",Util.AppUtil.formatDecimal(((HashMap)items.get(position)).get(keys[6]),Util.ApiHelper.quantityDecimals)}):Util.ApiHelper.joinValues(new String[]{keys[6],":***"}));
        holder.availableText.setText(showAvailable?Util.ApiHelper.joinValues(new String[]{"可用数量:",Util.AppUtil.formatDecimal(((HashMap)items.get(position)).get(keys[7]),Util.ApiHelper.quantityDecimals)}):Util.ApiHelper.joinValues(new String[]{keys[7],":***"}));
		return convertView;
	}

}
