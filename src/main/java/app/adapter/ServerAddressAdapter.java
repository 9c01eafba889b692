/*
 * Backs a dropdown of saved server addresses, held in memory as a list of strings. save writes the
 * whole list as a JSON array into the default SharedPreferences under "neturladdlist". getView
 * binds each row's text and attaches two listeners that carry the row position: one selects the
 * address in the Connectset screen, the other deletes it. addAddress refreshes the list without
 * saving, while addUniqueAddress saves without refreshing.
 */
package app.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solronex.uplus.R;

import java.util.ArrayList;

import org.json.JSONArray;

public class ServerAddressAdapter extends BaseAdapter {
    Context context;
    ArrayList<String> addresses;

    public ServerAddressAdapter(Context context) {
        this.context = context;
        addresses = new ArrayList<>();
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the list.
     */
    public String getAddress(int i) {
        return addresses.get(i);
    }

    // Stores the address list as a JSON array in the default preferences
    public void save() {
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
        edit.putString("neturladdlist", new JSONArray(addresses).toString());
        // commit writes synchronously on the calling thread and replaces any previously stored
        // list.
        edit.commit();
    }

    public void addAddress(String str) {
        addresses.add(str);
        notifyDataSetChanged();
    }

    public void addUniqueAddress(String str) {
        // Duplicates are detected with String.equals, so addresses differing only in case or
        // spacing are both kept; save runs even when nothing was added.
        if (!addresses.contains(str)) {
            addresses.add(str);
        }
        save();
    }

    @Override
    public int getCount() {
        return addresses.size();
    }

    @Override
    public Object getItem(int i) {
        return getAddress(i);
    }

    @Override
    public long getItemId(int i) {
        return (long) i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            // A recycled row view is reused; its listeners are replaced below with ones bound to
            // the new position.
            view = View.inflate(context, R.layout.serversadditem, null);
        }
        TextView textView = (TextView) view.findViewById(R.id.address);
        ImageView imageView = (ImageView) view.findViewById(R.id.delbtn);
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.layout);
        textView.setText((CharSequence) addresses.get(i));
        // The click and delete listeners each capture the position at bind time, so they stay
        // correct only until the list changes and the rows are rebound.
        linearLayout.setOnClickListener(new ServerItemClickListener(this, i));
        imageView.setOnClickListener(new ServerItemDeleteListener(this, i));
        return view;
    }
}
