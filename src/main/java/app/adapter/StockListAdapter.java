/*
 * Backs a plain list of stock records, each a HashMap, and renders six text fields per row.
 * Callers supply the column keys through setColumns before the list is drawn and add records one
 * at a time, optionally rejecting duplicates. getView reuses rows through a StockRowHolder stored
 * as the view tag. Two per-user preferences decide whether the available and stock quantities are
 * shown or masked.
 */
package app.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solronex.uplus.Activility.BaseApplication;
import com.solronex.uplus.R;

import java.util.ArrayList;
import java.util.HashMap;

import Util.ApiHelper;
import Util.AppUtil;

public class StockListAdapter extends BaseAdapter
{
    private Context context;
    private LayoutInflater inflater;
    /**
     * Raw list of HashMap records in insertion order, indexed directly by list position.
     */
    private ArrayList items;
    /**
     * When true, addItem drops a record whose 商品ID value matches one already held.
     */
    private boolean dedupe;
    private String columns[];
    private boolean showStock;
    private boolean showAvailable;
    public StockListAdapter(Context context1)
    {
        context = context1;
        inflater = (LayoutInflater)context1.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        items = new ArrayList();
        // Preferences are read once, from a file named by joining the account and user names, so a
        // later change shows only in a newly built adapter. Stock defaults to shown and the
        // available quantity defaults to masked.
        SharedPreferences shared = context1.getSharedPreferences(ApiHelper.joinValues(new String[] {
            BaseApplication.getAccountName(), BaseApplication.getUserName()
        }), 0);
        showStock = shared.getBoolean("showstock", true);
        showAvailable = shared.getBoolean("isshowvail", false);
    }

    /**
     * Returns null for a position at or past the end instead of throwing, and getItem relies on
     * this.
     */
    public HashMap getRecord(int position)
    {
        return position >= items.size() ? null : (HashMap)items.get(position);
    }

    public void clear()
    {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * With dedupe on, the scan is linear over all held records. notifyDataSetChanged fires only
     * when the record is actually added, so a rejected duplicate causes no redraw.
     */
    public void addItem(HashMap item)
    {
        boolean found = false;
        if (dedupe)
        {
            for (int i = 0; i < items.size(); i++)
            {
                if (((String)((HashMap)items.get(i)).get("商品ID")).equals(item.get("商品ID")))
                {
                    found = true;
                    break;
                }
            }

        }
        if (!found)
        {
            items.add(item);
            notifyDataSetChanged();
        }
    }

    public void setDedupe(boolean value)
    {
        dedupe = value;
    }

    /**
     * The array is kept as given and must hold at least nine keys, since getView reads indexes 1
     * to 8; index 0 is never read here.
     */
    public void setColumns(String cols[])
    {
        columns = cols;
    }

    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public Object getItem(int position)
    {
        return getRecord(position);
    }

    @Override
    public long getItemId(int position)
    {
        return (long)position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent)
    {
        StockRowHolder holder = null;
        // A null view means no recycled row is available, so the layout is inflated and its views
        // are cached once; otherwise the cached holder is reused.
        if (view == null)
        {
            holder = new StockRowHolder(this);
            view = inflater.inflate(R.layout.nowstocklistitem, parent, false);
            holder.goodsName = (TextView)view.findViewById(R.id.goodsname);
            holder.goodsNo = (TextView)view.findViewById(R.id.goodsno);
            holder.model = (TextView)view.findViewById(R.id.model);
            holder.spec = (TextView)view.findViewById(R.id.spec);
            holder.available = (TextView)view.findViewById(R.id.available);
            holder.stockNum = (TextView)view.findViewById(R.id.stocknum);
            view.setTag(holder);
        } else
        {
            holder = (StockRowHolder)view.getTag();
        }
        holder.goodsName.setText((CharSequence) ((HashMap)items.get(position)).get(columns[2]));
        // The model, spec and number lines each pass the column title, a colon and the row value
        // to joinValues, so the title doubles as the on-screen label.
        holder.model.setText(ApiHelper.joinValues(new String[] {
            columns[3], ":", (String) ((HashMap)items.get(position)).get(columns[3])
        }));
        holder.spec.setText(ApiHelper.joinValues(new String[] {
            columns[4], ":", (String) ((HashMap)items.get(position)).get(columns[4])
        }));
        holder.goodsNo.setText(ApiHelper.joinValues(new String[] {
            columns[1], ":", (String) ((HashMap)items.get(position)).get(columns[1])
        }));
        if (!showAvailable)
        {
            holder.available.setText(ApiHelper.joinValues(new String[] {
                columns[5], ":***"
            }));
        }
        else
        {
            // Quantities are rounded to ApiHelper.quantityDecimals and followed by a unit, taken
            // from column 7 for available and column 8 for stock.
            holder.available.setText(ApiHelper.joinValues(new String[] {
                columns[5], ":\n", AppUtil.formatDecimal(((HashMap)items.get(position)).get(columns[5]), ApiHelper.quantityDecimals), (String) ((HashMap)items.get(position)).get(columns[7])
            }));
        }
        if (showStock)
        {
            holder.stockNum.setText(ApiHelper.joinValues(new String[] {
                columns[6], ":\n", AppUtil.formatDecimal(((HashMap)items.get(position)).get(columns[6]), ApiHelper.quantityDecimals), (String) ((HashMap)items.get(position)).get(columns[8])
            }));
        }
        else
        {
            holder.stockNum.setText(ApiHelper.joinValues(new String[] {
                columns[6], ":***"
            }));
        }
        return view;
    }


}
