/*
 * Backs a list of business documents, where each row is a HashMap keyed by column name. Rows are
 * stored in rows and drawn into the business_item layout. Callers must set columnKeys before rows
 * are shown or sorted, because getView and toggleSort read column names from it by fixed index.
 * addRow rejects duplicates, and each change to rows calls notifyDataSetChanged. type picks one of
 * six row layouts in getView, and showAmount decides whether amounts are formatted or masked as
 * ***.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solronex.uplus.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

public class BusinessListAdapter extends BaseAdapter {
    /**
     * Column names, indexed by position. getView reads indexes 5, 6, 7, 15 and 16 when type is 61
     * or 14, so the array then needs at least 17 entries. Every other branch reads up to index 12,
     * so it needs at least 13 entries.
     */
    protected String[] columnKeys;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Direction of the last toggleSort. It starts false, so the first call sorts ascending.
     */
    private boolean isAsend = false;
    /**
     * Index into columnKeys of the column that toggleSort orders by; it is used without a range
     * check.
     */
    private int mSort = 0;
    /**
     * When true, addRow deduplicates by the "单据ID" value instead of by whole-map equality.
     */
    private boolean mValidate = false;
    protected ArrayList rows;
    protected boolean showAmount;
    /**
     * Selects the getView layout. 0, and any value not matched there, falls to the default branch.
     */
    private int type = 0;

    public BusinessListAdapter(Context context) {
        this.context = context;
        // Starts empty, so getCount returns 0 before any addRow.
        this.rows = new ArrayList();
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setSortIndex(int index) {
        this.mSort = index;
    }

    /**
     * A row is added at most once, and notifyDataSetChanged runs only when a row was actually
     * added. Example: with unique-by-ID on, adding {"单据ID":"A1", ...} twice keeps one row, even if
     * the other fields differ.
     */
    public void addRow(HashMap row) {
        boolean exists;
        // With unique-by-ID on, skip rows whose document ID is already listed
        if (this.mValidate) {
            // Linear scan, so each add costs O(n). Every stored row must hold a String under
            // "单据ID", since the cast and equals run on the stored value. An incoming row with a
            // null ID never matches.
            Iterator it = this.rows.iterator();
            while (true) {
                if (it.hasNext()) {
                    if (((String) ((HashMap) it.next()).get("单据ID")).equals(row.get("单据ID"))) {
                        exists = true;
                        break;
                    }
                } else {
                    exists = false;
                    break;
                }
            }
            if (!exists) {
                this.rows.add(row);
                notifyDataSetChanged();
                return;
            }
            return;
        }
        // contains uses HashMap.equals, so a distinct map with the same entries as an existing row
        // is rejected.
        if (!this.rows.contains(row)) {
            this.rows.add(row);
            notifyDataSetChanged();
        }
    }

    public void setUniqueById(boolean valid) {
        this.mValidate = valid;
    }

    public void setColumnKeys(String[] keys) {
        this.columnKeys = keys;
    }

    public boolean isUniqueById() {
        return this.mValidate;
    }

    public void clear() {
        this.rows.clear();
        notifyDataSetChanged();
    }

    public void setType(int mode) {
        this.type = mode;
    }

    public void setShowAmount(boolean enabled) {
        this.showAmount = enabled;
    }

    /**
     * Throws IndexOutOfBoundsException for an index outside 0..size-1.
     */
    public HashMap getRow(int index) {
        return (HashMap) this.rows.get(index);
    }

    // Sorts by the selected column, alternating between ascending and descending
    public void toggleSort() {
        // Flipping before sorting makes repeated calls alternate: ascending, then descending, and
        // so on. Changing mSort does not reset the direction.
        this.isAsend = !this.isAsend;
        Util.KeyComparator comparator = new Util.KeyComparator();
        // The key is read at call time, so setColumnKeys and setSortIndex must run before this.
        comparator.setKey(this.columnKeys[this.mSort]);
        if (this.isAsend) {
            Collections.sort(this.rows, comparator);
        } else {
            // reverseOrder wraps the same comparator to give descending order.
            Collections.sort(this.rows, Collections.reverseOrder(comparator));
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.rows == null ? 0 : this.rows.size();
    }

    @Override
    public Object getItem(int i) {
        return getRow(i);
    }

    @Override
    public long getItemId(int i) {
        // Positions double as IDs, so an ID refers to a different row after a sort or clear.
        return (long) i;
    }

    @Override
    public View getView(int position, View view, ViewGroup container) {
        IconRowHolder holder;
        // Inflates the row and caches its six child views in a holder tagged on the view, so
        // recycled views skip findViewById.
        if (view == null) {
            view = this.inflater.inflate(R.layout.business_item, container, false);
            holder = new IconRowHolder(this);
            holder.iconView = (ImageView) view.findViewById(R.id.purchase_type);
            holder.firstTextView = (TextView) view.findViewById(R.id.date);
            holder.secondTextView = (TextView) view.findViewById(R.id.purch_name);
            holder.thirdTextView = (TextView) view.findViewById(R.id.money);
            holder.fourthTextView = (TextView) view.findViewById(R.id.out_money);
            holder.fifthTextView = (TextView) view.findViewById(R.id.no);
            view.setTag(holder);
        } else {
            holder = (IconRowHolder) view.getTag();
        }
        // The same holder fields show different columns depending on type. When showAmount is
        // false, amounts stay in place with *** as their value.
        if (this.type == 61 || this.type == 14) {
            holder.secondTextView.setText((CharSequence) ((HashMap) this.rows.get(position)).get(this.columnKeys[7]));
            holder.firstTextView.setText((CharSequence) ((HashMap) this.rows.get(position)).get(this.columnKeys[5]));
            holder.fifthTextView.setText((CharSequence) ((HashMap) this.rows.get(position)).get(this.columnKeys[6]));
            if (this.showAmount) {
                // Each label is the column name itself: the name, a colon, then the formatted
                // value of that column.
                holder.fourthTextView.setText(Util.ApiHelper.joinValues(new String[]{this.columnKeys[15], ":", Util.AppUtil.formatAmount(((HashMap) this.rows.get(position)).get(this.columnKeys[15]))}));
                holder.thirdTextView.setText(Util.ApiHelper.joinValues(new String[]{this.columnKeys[16], ":", Util.AppUtil.formatAmount(((HashMap) this.rows.get(position)).get(this.columnKeys[16]))}));
            } else {
                holder.fourthTextView.setText(Util.ApiHelper.joinValues(new String[]{this.columnKeys[15], ":***"}));
                holder.thirdTextView.setText(Util.ApiHelper.joinValues(new String[]{this.columnKeys[16], ":***"}));
            }
        } else if (this.type == 7 || this.type == 8) {
            // Shows the warehouse values from keys 11 and 10 under fixed labels, puts the amount
            // from key 12 in the fourth field, and hides the icon.
            holder.secondTextView.setText(Util.ApiHelper.joinValues(new String[]{"出库仓库:", (String) ((HashMap) this.rows.get(position)).get(this.columnKeys[11])}));
            holder.thirdTextView.setText(Util.ApiHelper.joinValues(new String[]{"入库仓库:", (String) ((HashMap) this.rows.get(position)).get(this.columnKeys[10])}));
            holder.firstTextView.setText((CharSequence) ((HashMap) this.rows.get(position)).get(this.columnKeys[5]));
            holder.fifthTextView.setText((CharSequence) ((HashMap) this.rows.get(position)).get(this.columnKeys[6]));
            if (this.showAmount) {
                holder.fourthTextView.setText(Util.ApiHelper.joinValues(new String[]{"调拨金额:", Util.AppUtil.formatAmount(((HashMap) this.rows.get(position)).get(this.columnKeys[12]))}));
            } else {
                holder.fourthTextView.setText("调拨金额:***");
            }
            holder.iconView.setVisibility(View.GONE);
        } else if (this.type == 102) {
            // Shows the amount in the fourth field and a labelled date from key 5 in the second
            // field. It hides the first field, the fifth field and the icon.
            if (this.showAmount) {
                holder.fourthTextView.setText(Util.ApiHelper.joinValues(new String[]{"费用金额:", Util.AppUtil.formatAmount(((HashMap) this.rows.get(position)).get(this.columnKeys[12]))}));
            } else {
                holder.fourthTextView.setText("费用金额:***");
            }
            holder.secondTextView.setText(Util.ApiHelper.joinValues(new String[]{"单据日期:", (String) ((HashMap) this.rows.get(position)).get(this.columnKeys[5])}));
            holder.thirdTextView.setText((CharSequence) ((HashMap) this.rows.get(position)).get(this.columnKeys[6]));
            holder.firstTextView.setVisibility(View.GONE);
            holder.fifthTextView.setVisibility(View.GONE);
            holder.iconView.setVisibility(View.GONE);
        } else if (this.type == 103) {
            // Like 102, but the second field shows key 7, the date moves to the third field, and
            // only the first field is hidden.
            holder.secondTextView.setText((CharSequence) ((HashMap) this.rows.get(position)).get(this.columnKeys[7]));
            if (this.showAmount) {
                holder.fourthTextView.setText(Util.ApiHelper.joinValues(new String[]{"费用金额:", Util.AppUtil.formatAmount(((HashMap) this.rows.get(position)).get(this.columnKeys[12]))}));
            } else {
                holder.fourthTextView.setText("费用金额:***");
            }
            holder.thirdTextView.setText(Util.ApiHelper.joinValues(new String[]{"单据日期:", (String) ((HashMap) this.rows.get(position)).get(this.columnKeys[5])}));
            holder.fifthTextView.setText((CharSequence) ((HashMap) this.rows.get(position)).get(this.columnKeys[6]));
            holder.firstTextView.setVisibility(View.GONE);
        } else if (this.type == 105) {
            // The amount goes in the second field, the date in the third and key 6 in the fourth.
            // The first and fifth fields are hidden.
            if (this.showAmount) {
                holder.secondTextView.setText(Util.ApiHelper.joinValues(new String[]{"转款金额:", Util.AppUtil.formatAmount(((HashMap) this.rows.get(position)).get(this.columnKeys[12]))}));
            } else {
                holder.secondTextView.setText("转款金额:***");
            }
            holder.thirdTextView.setText(Util.ApiHelper.joinValues(new String[]{"单据日期:", (String) ((HashMap) this.rows.get(position)).get(this.columnKeys[5])}));
            holder.fourthTextView.setText((CharSequence) ((HashMap) this.rows.get(position)).get(this.columnKeys[6]));
            holder.firstTextView.setVisibility(View.GONE);
            holder.fifthTextView.setVisibility(View.GONE);
        } else {
            // Default layout: key 7, key 5 and key 6 as plain text, plus the amount from key 12
            // labelled 金额; the third field is hidden.
            holder.secondTextView.setText((CharSequence) ((HashMap) this.rows.get(position)).get(this.columnKeys[7]));
            holder.firstTextView.setText((CharSequence) ((HashMap) this.rows.get(position)).get(this.columnKeys[5]));
            holder.fifthTextView.setText((CharSequence) ((HashMap) this.rows.get(position)).get(this.columnKeys[6]));
            if (this.showAmount) {
                holder.fourthTextView.setText(Util.ApiHelper.joinValues(new String[]{"金额:", Util.AppUtil.formatAmount(((HashMap) this.rows.get(position)).get(this.columnKeys[12]))}));
            } else {
                holder.fourthTextView.setText("金额:***");
            }
            holder.thirdTextView.setVisibility(View.GONE);
        }
        return view;
    }
}
