/*
 * Renders a vertical menu of report names and highlights the row at selectedIndex. Each getView
 * recolours its row and, for the first five positions, loads an icon looked up by name from
 * iconKeys, adding "_selected" for the highlighted row. setItems must run before the list asks for
 * its count. setSelectedIndex changes nothing on screen until the caller triggers a redraw.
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

public class ReportMenuAdapter extends BaseAdapter {
	/**
	 * Position i uses the drawable named iconKeys[i]; positions from 5 up get no icon lookup.
	 */
	private static final String[] iconKeys = {"daily_money","daily_in","daily_pay","daily_sales","daily_purchase"};
	private Context context;
	private LayoutInflater inflater;
	private List items;
	private int selectedIndex = 0;
	public ReportMenuAdapter(Context context) {
		super();
		this.context = context;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	public String getItemName(int position)
	{
		return (String)items.get(position);
	}
	
	public void setItems(List items) {
		this.items = items;
	}
	
	public void setSelectedIndex(int position)
	{
		this.selectedIndex = position;
	}
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getItemName(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if(convertView ==null)
			convertView = inflater.inflate(R.layout.report_llist_item, parent, false);
		
		ImageView img = (ImageView)convertView.findViewById(R.id.imageView);
		LinearLayout layout = (LinearLayout)convertView.findViewById(R.id.layout);
		TextView comp = (TextView)convertView.findViewById(R.id.comp);
		if(position==selectedIndex)
		{
			// Both colours carry alpha 0xFF, so they are opaque.
			layout.setBackgroundColor(0xFFEEEEEE);
			comp.setTextColor(Color.BLACK);
			if(position<iconKeys.length)
			{
				// getIdentifier returns 0 when no drawable has that name, so this check leaves the
				// current image in place instead of failing.
				int redId = context.getResources().getIdentifier(iconKeys[position]+"_selected", "drawable", context.getPackageName());
    			
    			if(redId>0)
    				img.setImageResource(redId);
			}
		}
		else
		{
			
			layout.setBackgroundColor(0xFF1EA1FD);
			comp.setTextColor(Color.WHITE);
			if(position<iconKeys.length)
			{
				int redId = context.getResources().getIdentifier(iconKeys[position], "drawable", context.getPackageName());
    			if(redId>0)
    				img.setImageResource(redId);
			}
		}
		comp.setText(((String)items.get(position)));
		return convertView;
	}

}
