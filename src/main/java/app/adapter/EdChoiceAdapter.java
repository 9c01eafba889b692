/*
 * Shows choice rows (HashMaps) in the edchoice layout, with up to three text fields whose content
 * depends on mode and the keys array. Rows accumulate through addItem and addItems until clear is
 * called. buildArgs turns a chosen row into a Bundle holding each key's value plus the key list
 * under "keyword". setKeys must run before rows are displayed or buildArgs is called.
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

public class EdChoiceAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Starts empty, so getCount is 0 before anything is added.
     */
    private ArrayList items = new ArrayList();
    private String[] keys;
    private int mode;

    public EdChoiceAdapter(Context context) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void clear() {
        this.items.clear();
        notifyDataSetChanged();
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void addItems(ArrayList items) {
        this.items.addAll(items);
        // A single notify covers the whole batch.
        notifyDataSetChanged();
    }

    public void addItem(HashMap item) {
        this.items.add(item);
        notifyDataSetChanged();
    }

    public void setKeys(String[] keys) {
        this.keys = keys;
    }

    public Bundle buildArgs(int position) {
        Bundle args = new Bundle();
        HashMap row = getRow(position);
        // Every key in keys becomes a string extra. The stored value is cast to String, and a key
        // absent from the row is stored as null.
        for (String key : this.keys) {
            args.putString(key, (String) row.get(key));
        }
        // Lets the receiver iterate the key names to read the values back. A key literally named
        // "keyword" would be replaced by this array, since it is written last.
        args.putStringArray("keyword", this.keys);
        return args;
    }

    public HashMap getRow(int position) {
        return (HashMap) this.items.get(position);
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return getRow(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EdChoiceHolder holder;
        View view = convertView;
        if (view == null) {
            view = this.inflater.inflate(R.layout.edchoice, parent, false);
            holder = new EdChoiceHolder(this);
            holder.nameView = (TextView) view.findViewById(R.id.name);
            holder.numberView = (TextView) view.findViewById(R.id.number);
            holder.notesView = (TextView) view.findViewById(R.id.notes);
            // Visibility is set only when the view is inflated, so mode should be set before the
            // first getView.
            if (this.mode == 1) {
                holder.notesView.setVisibility(View.VISIBLE);
            }
            view.setTag(holder);
        } else {
            holder = (EdChoiceHolder) view.getTag();
        }
        if (this.mode == 1) {
            // Mode 1 shows key name, colon and value for keys 1, 2 and 4, so keys needs at least
            // five entries.
            holder.numberView.setText(Util.ApiHelper.joinValues(new String[]{this.keys[1], ":", (String) ((HashMap) this.items.get(position)).get(this.keys[1])}));
            holder.notesView.setText(Util.ApiHelper.joinValues(new String[]{this.keys[2], ":", (String) ((HashMap) this.items.get(position)).get(this.keys[2])}));
            holder.nameView.setText(Util.ApiHelper.joinValues(new String[]{this.keys[4], ":", (String) ((HashMap) this.items.get(position)).get(this.keys[4])}));
        } else if (this.mode == 2) {
            // Mode 2 uses keys 1 and 2 and leaves notes at its layout visibility.
            holder.numberView.setText(Util.ApiHelper.joinValues(new String[]{this.keys[1], ":", (String) ((HashMap) this.items.get(position)).get(this.keys[1])}));
            holder.nameView.setText(Util.ApiHelper.joinValues(new String[]{this.keys[2], ":", (String) ((HashMap) this.items.get(position)).get(this.keys[2])}));
        } else {
            // Any other mode shows keys[0] and keys[1] under the fixed labels "编码:" and "名称:".
            holder.numberView.setText(Util.ApiHelper.joinValues(new String[]{"编码:", (String) ((HashMap) this.items.get(position)).get(this.keys[0])}));
            holder.nameView.setText(Util.ApiHelper.joinValues(new String[]{"名称:", (String) ((HashMap) this.items.get(position)).get(this.keys[1])}));
        }
        return view;
    }
}
