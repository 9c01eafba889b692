/*
 * Backs a list view with rows held as HashMaps of strings, keyed by a caller-supplied key array.
 * setKeys must be called before any row is shown or bundled, because getView and getBundle both
 * index that array. addItems appends rows and triggers a redraw. getView fills four text fields
 * with "key:value" from keys[0] to keys[3], formatting the last one as an amount. getBundle copies
 * one row's value for every key, plus the key array itself under "keyword", so a receiving screen
 * can read the fields back in the same order.
 */
package app.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solronex.uplus.R;

import java.util.ArrayList;
import java.util.HashMap;

public class AccountAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Raw list whose elements are each cast to HashMap by getRow and getView.
     */
    protected ArrayList rows;
    /**
     * Must hold at least four entries, because getView reads keys[0] through keys[3].
     */
    protected String[] keys;
    private Context context;

    public AccountAdapter(Context context) {
        this.context = context;
        rows = new ArrayList();
        inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
    }

    public Bundle getBundle(int position) {
        Bundle bundle = new Bundle();
        HashMap item = getRow(position);
        for (int i = 0; i < keys.length; i++) {
            bundle.putString(keys[i], (String) item.get(keys[i]));
        }
        bundle.putStringArray("keyword", keys);
        return bundle;
    }

    public void addItems(ArrayList items) {
        rows.addAll(items);
        notifyDataSetChanged();
    }

    public void setKeys(String[] keys) {
        this.keys = keys;
    }

    public HashMap getRow(int position) {
        return (HashMap) rows.get(position);
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return getRow(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so item ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as is; the four fields are looked up again on every call.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.accountitem, parent, false);

        TextView id = (TextView) convertView.findViewById(R.id.accountid);
        TextView accountNo = (TextView) convertView.findViewById(R.id.accountno);
        TextView accountName = (TextView) convertView.findViewById(R.id.accountname);
        TextView accountMoney = (TextView) convertView.findViewById(R.id.accountmoney);

        id.setText(Util.ApiHelper.joinValues(new String[]{keys[0], ":", (String) ((HashMap) rows.get(position)).get(keys[0])}));
        accountNo.setText(Util.ApiHelper.joinValues(new String[]{keys[1], ":", (String) ((HashMap) rows.get(position)).get(keys[1])}));
        accountName.setText(Util.ApiHelper.joinValues(new String[]{keys[2], ":", (String) ((HashMap) rows.get(position)).get(keys[2])}));
        // The raw map value goes to formatAmount rather than being cast to String like the other
        // three fields.
        accountMoney.setText(Util.ApiHelper.joinValues(new String[]{keys[3], ":", (Util.AppUtil.formatAmount(((HashMap) rows.get(position)).get(keys[3])))}));
        return convertView;
    }
}
