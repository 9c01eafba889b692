/*
 * Shows the keys of an insertion-ordered map as list rows; each key's value names a raw resource
 * used as that row's icon. setData replaces the map and snapshots its keys into an array, so
 * positions follow insertion order, and getView and getKey both index that array. Each bind
 * attaches a fresh AuditItemClickListener to the row layout, which reports the position and key to
 * the listener given to setListener.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solronex.uplus.R;

import java.util.LinkedHashMap;

public class AuditListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private LinkedHashMap map;
    /**
     * Snapshot taken in setData and null before it. The constructor's empty map gives a count of
     * 0, so no row is bound until setData runs.
     */
    private Object[] keys;
    /**
     * Package-private so AuditItemClickListener can read it; it may be null, and that listener
     * checks for this.
     */
    AuditItemListener listener;

    public AuditListAdapter(Context context) {
        this.context = context;
        map = new LinkedHashMap();
        inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
    }

    public String getKey(int position) {
        return keys[position].toString();
    }

    public void setListener(AuditItemListener listener) {
        this.listener = listener;
    }

    public void setData(LinkedHashMap map) {
        this.map = map;
        this.keys = this.map.keySet().toArray();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return map.size();
    }

    @Override
    public Object getItem(int position) {
        return getKey(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = inflater.inflate(R.layout.audit_list_item, parent, false);
        TextView name = (TextView) convertView.findViewById(R.id.item_name);
        TextView number = (TextView) convertView.findViewById(R.id.number);

        ImageView type = (ImageView) convertView.findViewById(R.id.purchase_type);
        // The map value is looked up as a resource name of type "raw"; getIdentifier returns 0
        // when nothing matches, so the icon block is skipped.
        int imgResource = context.getResources().getIdentifier(((String) map.get(keys[position].toString())), "raw", context.getPackageName());
        if (imgResource > 0) {
            RelativeLayout.LayoutParams curParams = (RelativeLayout.LayoutParams) type.getLayoutParams();
            // The icon side is 0.8 × 0.2 = 16% of screen width; for example, 1080 px wide gives
            // 172.8, truncated to 172 px.
            curParams.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f * 0.2f);
            curParams.height = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f * 0.2f);
            type.setLayoutParams(curParams);
            type.setBackgroundDrawable(context.getResources().getDrawable(imgResource));
        }
        number.setVisibility(View.GONE);
        name.setText(keys[position].toString());
        name.setTextColor(Color.BLACK);

        LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.layout);
        // A new listener is created on each bind so a recycled view reports its current position,
        // not the one it first held.
        layout.setOnClickListener(new AuditItemClickListener(this, position));
        return convertView;
    }




}
