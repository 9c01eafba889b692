/*
 * Renders a menu of text items in the daily_item layout, with one position drawn as selected. The
 * selected row gets a light background, black text and the "_selected" variant of its icon. Icons
 * come from dailyIconNames by position and are looked up by name as drawables on each bind.
 * setItems must be called before the list asks for getCount. Neither setter notifies, so the
 * caller must refresh the list after setSelectedPosition for the change to appear.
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
import android.widget.TextView;

import com.solronex.uplus.R;

import java.util.List;

public class DailyItemAdapter extends BaseAdapter {
    /**
     * Icon base names by position. The array has eight entries, so only the first eight rows get
     * an icon set here.
     */
    private static final String[] dailyIconNames = {"daily_money", "daily_in", "daily_pay", "daily_sales", "daily_purchase", "daily_cost", "daily_income", "daily_vanes"};
    private Context context;
    private List items;
    private LayoutInflater layoutInflater;
    /**
     * Defaults to 0, so the first row starts highlighted.
     */
    private int selectedPosition = 0;

    public DailyItemAdapter(Context context) {
        this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
    }

    public String getItemText(int position) {
        return (String) this.items.get(position);
    }

    public void setItems(List list) {
        this.items = list;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemText(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = this.layoutInflater.inflate(R.layout.daily_item, parent, false);
        }
        ImageView image = (ImageView) view.findViewById(R.id.imageView);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.layout);
        TextView textView = (TextView) view.findViewById(R.id.comp);
        if (position == this.selectedPosition) {
            // -1118482 is 0xFFEEEEEE (light gray); the unselected branch uses 0xFF1E9EFD with white
            // text.
            layout.setBackgroundColor(-1118482);
            textView.setTextColor(Color.BLACK);
            if (position < dailyIconNames.length) {
                // Example: position 2 looks up "daily_pay_selected". getIdentifier returns 0 when
                // no drawable has that name, and the resId > 0 check then leaves the image
                // unchanged.
                int resId = this.context.getResources().getIdentifier(dailyIconNames[position] + "_selected", "drawable", this.context.getPackageName());
                if (resId > 0) {
                    image.setImageResource(resId);
                }
            }
        } else {
            layout.setBackgroundColor(-14769667);
            textView.setTextColor(Color.WHITE);
            if (position < dailyIconNames.length) {
                int resId2 = this.context.getResources().getIdentifier(dailyIconNames[position], "drawable", this.context.getPackageName());
                if (resId2 > 0) {
                    image.setImageResource(resId2);
                }
            }
        }
        // Items are cast to CharSequence here but to String in getItemText, so the list should
        // hold Strings.
        textView.setText((CharSequence) this.items.get(position));
        return view;
    }
}
