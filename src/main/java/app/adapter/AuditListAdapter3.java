/*
 * Feeds a ListView with sorted labels. Each row shows its label, a value looked up by the label's
 * text, and an optional raw image chosen by row position. Callers set the keys and the items, then
 * fill in values either directly through putValue or through addRow, which uses the first two keys
 * to read a label and its value from a record.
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

import com.solronex.uplus.R;

import java.util.Arrays;
import java.util.HashMap;

public class AuditListAdapter3 extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private Object[] items;
    /**
     * Maps a label to the string shown beside it. getView reads it with items[i].toString(), so
     * stored keys must equal that text exactly.
     */
    private HashMap values;
    private String[] keys;

    public AuditListAdapter3(Context context) {
        this.context = context;
        values = new HashMap();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public String getText(int position) {
        return items[position].toString();
    }

    public void putValue(String key, String value) {
        values.put(key, value);
    }

    /**
     * setKeys must have been called first with at least two entries. A later row with the same
     * label replaces the earlier value.
     */
    public void addRow(HashMap data) {
        // If any value in the record equals this warning text, the entry under keys[0] is
        // overwritten before it becomes the lookup key.
        if (data.containsValue("负库存预警")) {
            data.put(keys[0], "负库存报警");
        }
        values.put(data.get(keys[0]), data.get(keys[1]));
        this.notifyDataSetChanged();
    }

    /**
     * Sorts the caller's own array in place by natural order, so its elements must be mutually
     * Comparable.
     */
    public void setItems(Object[] items) {
        this.items = items;
        Arrays.sort(this.items);
    }

    public void setKeys(String[] keys) {
        this.keys = keys;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int i) {
        return getText(i);

    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.audit_list_item, null);
        }
        TextView nameText = (TextView) convertView.findViewById(R.id.item_name);
        ImageView purchaseIcon = (ImageView) convertView.findViewById(R.id.purchase_type);
        // getIdentifier returns 0 when no raw resource has the built name, and then the icon step
        // is skipped.
        int rid = context.getResources().getIdentifier(Util.ApiHelper.joinValues("warn", i), "raw", context.getPackageName());

        if (rid > 0) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) purchaseIcon.getLayoutParams();
            // Makes the icon a square 26 percent of the screen width. On a 1080-pixel screen, 1080
            // * 0.26 = 280.8, which truncates to 280.
            layoutParams.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.26);
            layoutParams.height = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.26);
            purchaseIcon.setLayoutParams(layoutParams);
            purchaseIcon.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), rid));
        }

        TextView dataText = (TextView) convertView.findViewById(R.id.number);
        dataText.setVisibility(View.VISIBLE);
        nameText.setText(items[i].toString());
        dataText.setText((CharSequence) values.get(items[i].toString()));
        return convertView;
    }
}
