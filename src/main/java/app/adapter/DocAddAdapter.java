/*
 * Holds the product rows of a document being edited and shows them in a RecyclerView, one HashMap
 * per row, keyed by Chinese field names. Rows enter through addItem or insertItem, which first try
 * to merge the new product into a matching row and otherwise insert it with default fields.
 * removeItem either drops a row or, in mark-deleted mode, hides it by negating its ListID. Insert,
 * merge, swap and remove lock on the context object. Bindings attach the listener classes of this
 * package, which read the adapter's fields directly. setLayoutManager must be called before
 * insertItem, setItems, swapItems or refresh, since these reach clearFocus.
 */
package app.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.audit.OrderGoodsFragment;
import com.solronex.uplus.Activility.BaseApplication;
import com.solronex.uplus.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class DocAddAdapter extends RecyclerView.Adapter {

    /**
     * Also serves as the lock for list edits, here and in FocusChangeListener, and supplies system
     * services and preferences.
     */
    final Context context;
    /**
     * May be null; the callers in these files check it before asking for a totals refresh, a row
     * edit or a swipe toggle.
     */
    OrderGoodsFragment listener;
    /**
     * Row maps in display order. setItems may replace the list, even with null, which size and
     * getItems treat as empty.
     */
    ArrayList items = new ArrayList();
    /**
     * Read once in the constructor; when true, bindRow shows the available-quantity line.
     */
    boolean showAvailable;
    LinearLayoutManager layoutManager;
    private LayoutInflater inflater;
    private boolean manualCostMode;
    /**
     * Loaded by loadPreferences, default true; when false nothing merges and every add inserts a
     * new row.
     */
    private boolean autoMerge;
    private boolean highlightShortage;
    private boolean markDeleted;
    private boolean showPrices;
    /**
     * Bound to the looper of the thread that builds the adapter; setItems uses it to refresh when
     * called from other threads.
     */
    private Handler handler;
    int position;

    public DocAddAdapter(Context context) {
        this.context = context;
        this.handler = new Handler();
        this.inflater = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        // The preferences file is named by the account name followed by the user name.
        SharedPreferences prefs = context.getSharedPreferences(BaseApplication.getAccountName() + BaseApplication.getUserName(), Context.MODE_PRIVATE);
        this.showAvailable = prefs.getBoolean("isshowvail", false);
        loadPreferences();
    }

    /**
     * Treats a null list as empty, so callers need no null check.
     */
    public int size() {
        if (this.items == null) {
            return 0;
        }
        return this.items.size();
    }

    /**
     * Appends at the end unless the item merges into an existing row; returns the same value as
     * insertItem.
     */
    public int addItem(HashMap item) {
        return insertItem(item, size());
    }

    /**
     * Returns the index of the row the item was merged into, or -1 when it was inserted as a new
     * row at position; defaults are filled only for newly inserted rows.
     */
    public int insertItem(HashMap item, int position) {
        synchronized (this.context) {
            // Merging is a side effect of this lookup, so a non-negative index means the matching
            // row's quantity and amounts already include the new item.
            int i = findMergeIndex(item);
            if (i == -1) {
                // A position equal to size appends; any other value must lie in 0..size, or add
                // throws.
                if (position == size()) {
                    this.items.add(item);
                } else {
                    this.items.add(position, item);
                }
                if (item.get("数量") == null) {
                    item.put("数量", "");
                }
                if (item.get("折扣") == null) {
                    item.put("折扣", "100");
                }
                // Notes are cleared for every new row, even when the caller supplied some.
                item.put("notes", "");
                // The conversion rate falls back to 单位换算率, then to "1"; for example, an item with
                // 单位换算率 "12" and no 换算率 gets 换算率 "12".
                if (item.get("换算率") == null) {
                    if (item.get("单位换算率") == null) {
                        item.put("换算率", "1");
                    } else {
                        item.put("换算率", item.get("单位换算率"));
                    }
                }
                // Any value other than exactly "是", null included, becomes "否".
                if ((item.get("赠品") == null) || (!((String) item.get("赠品")).equals("是"))) {
                    item.put("赠品", "否");
                }
            }
            // The refresh runs for merged items as well as inserted ones.
            refresh();
            return i;
        }
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setLayoutManager(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public void setListener(OrderGoodsFragment listener) {
        this.listener = listener;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show up here.
     */
    public void setItems(ArrayList items) {
        this.items = items;
        // Calls from threads with an id above 1 post the refresh through the handler instead of
        // running it directly, since refresh touches views.
        if (Thread.currentThread().getId() > 1L) {
            this.handler.post(new RefreshTask(this));
            return;
        }
        refresh();
    }

    public void setMarkDeleted(boolean markDeleted) {
        this.markDeleted = markDeleted;
    }

    /**
     * Returns whether anything moved; equal positions are a no-op.
     */
    public boolean swapItems(int fromPosition, int toPosition) {
        synchronized (this.context) {
            // Clearing focus first makes a focused quantity field commit its text through
            // FocusChangeListener while row positions still match.
            clearFocus();
            if (fromPosition != toPosition) {
                Collections.swap(this.items, fromPosition, toPosition);
                notifyItemMoved(fromPosition, toPosition);
            }
            return fromPosition != toPosition;
        }
    }

    /**
     * Builds the preferences name with joinValues from the account and user names and reads
     * automerge, default true; setAutoMerge overrides it until the next call.
     */
    public void loadPreferences() {
        this.autoMerge = this.context.getSharedPreferences(Util.ApiHelper.joinValues(new String[]{BaseApplication.getAccountName(), BaseApplication.getUserName()}), Context.MODE_PRIVATE).getBoolean("automerge", true);
    }

    /**
     * Jumps to the row, then on the next animation frame runs ScrollTask, which leads to the row's
     * quantity text being selected and the row shaking.
     */
    public void scrollTo(int position) {
        this.layoutManager.scrollToPosition(position);
        this.layoutManager.postOnAnimation(new ScrollTask(this, position));
    }

    public void setShowPrices(boolean showPrices) {
        this.showPrices = showPrices;
    }

    /**
     * For a null list this returns a fresh empty list that is not stored, so adding to it adds no
     * rows.
     */
    public ArrayList getItems() {
        if (this.items == null) {
            return new ArrayList();
        }
        return this.items;
    }

    public void setHighlightShortage(boolean highlightShortage) {
        this.highlightShortage = highlightShortage;
    }

    /**
     * Returns false for out-of-range positions and true otherwise.
     */
    public boolean removeItem(int position) {
        boolean bool = false;
        synchronized (this.context) {
            HashMap item = getItem(position);
            if (item == null) {
                return false;
            }
            int i = size();
            // In mark-deleted mode a row with a ListID stays in the list with its ListID negated,
            // e.g. "37" becomes "-37" and "-37" stays "-37". setupRow then hides the row and
            // findMergeIndex skips it.
            if ((this.markDeleted) && (item.get("ListID") != null)) {
                item.put("ListID", Integer.toString(-Math.abs(Util.AppUtil.toInt(item.get("ListID")))));
            } else {
                this.items.remove(position);
            }
            // Sent even for a soft delete, where the list length does not change.
            notifyItemRemoved(position);
            if (this.listener != null) {
                this.listener.refreshTotals();
            }
            // An unchanged size means the row was only marked, so a full refresh makes the view
            // match the list again.
            if (i == size()) {
                refresh();
            }
            bool = true;
        }
        return bool;
    }

    /**
     * Returns null instead of throwing for out-of-range positions, including -1 from a holder that
     * has no adapter position.
     */
    public HashMap getItem(int position) {
        if ((position < 0) || (position >= size())) {
            return null;
        }
        return (HashMap) this.items.get(position);
    }

    /**
     * Checks only visible rows; clearing focus in a quantity field fires FocusChangeListener,
     * which commits the typed value.
     */
    public void clearFocus() {
        int first = this.layoutManager.findFirstVisibleItemPosition();
        for (int i = 0; i <= this.layoutManager.findLastVisibleItemPosition() - first; i++) {
            View row = this.layoutManager.findViewByPosition(first + i);
            if (row != null) {
                View focused = row.findFocus();
                if (focused != null) {
                    focused.clearFocus();
                }
            }
        }
    }

    public void setManualCostMode(boolean manualCostMode) {
        this.manualCostMode = manualCostMode;
    }

    /**
     * Focus is cleared first so a pending quantity edit is written into its row before all rows
     * are rebound.
     */
    public void refresh() {
        clearFocus();
        super.notifyDataSetChanged();
    }

    public void setAutoMerge(boolean autoMerge) {
        this.autoMerge = autoMerge;
    }

    public int getItemCount() {
        return size();
    }

    public long getItemId(int position) {
        return 0L;
    }

    /**
     * Only ProductViewHolder instances are bound; onCreateViewHolder creates no other kind.
     */
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if ((holder instanceof ProductViewHolder)) {
            setupRow((ProductViewHolder) holder, position);
        }
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = this.inflater.inflate(R.layout.business_docadd_item, parent, false);
        return new ProductViewHolder(this,view);
    }

    private void setupRow(ProductViewHolder holder, int position) {
        Map item = getItem(position);
        if (item != null) {
            // When checkNumberLimit flags the discounted amount, the row's quantity and all three
            // amounts are reset to "0" before display.
            if (Util.AppUtil.checkNumberLimit((Comparable) item.get("折后金额"), this.context)) {
                item.put("数量", "0");
                item.put("金额", "0");
                item.put("折后金额", "0");
                item.put("成本金额", "0");
            }
            // A row with a negative ListID is soft-deleted and collapsed out of view.
            if (Util.AppUtil.toInt(item.get("ListID")) < 0) {
                holder.mainLayout.setVisibility(View.GONE);
            }else {
                holder.mainLayout.setVisibility(View.VISIBLE);
                holder.mainLayout.setOnClickListener(new ItemClickListener(this,holder));
            }
            // Listeners are created on every bind because each holds the holder. ItemClickListener
            // and FocusChangeListener read the holder's current adapter position when they fire.
            holder.numberInput.setOnFocusChangeListener(new FocusChangeListener(this,holder));
            holder.numberLayout.setOnClickListener(new SelectAllClickListener2(this,holder));
            holder.numberInput.setOnTouchListener(new ItemTouchListener(this,holder));
            holder.moreButton.setOnClickListener(new MenuClickListener(this,position, holder));
            bindRow(holder, position);
        }
    }

    /**
     * Fills a holder's texts and colours from its row map; FocusChangeListener also calls this
     * after a quantity edit.
     */
    void bindRow(ProductViewHolder holder, int position) {
        Map item = getItem(position);
        if (item != null) {
            // String.valueOf turns a missing 特价 into "null", so only a value containing "特价" marks
            // a special-price row.
            if("是".equals(item.get("赠品")) || String.valueOf(item.get("特价")).contains("特价")){
                String str = Util.ApiHelper.joinValues(new String[]{(String) item.get("名称"), Util.ApiHelper.joinValues(new String[]{"是".equals(item.get("赠品")) ? "(赠品)" : "(特价)","\n商品编码:",(String) item.get("商品编码")})});
                SpannableString spannableString = new SpannableString(str);
                ForegroundColorSpan foregroundColorSpan  =   new ForegroundColorSpan(Color.RED);
                // The red span starts right after the name and covers four characters, exactly the
                // "(赠品)" or "(特价)" tag; for example, the name "ABC" gives a span from 3 to 7.
                spannableString.setSpan(foregroundColorSpan,((String) item.get("名称")).length(),((String) item.get("名称")).length()+4,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.nameText.setText(spannableString);
            }else {
                holder.nameText.setText(Util.ApiHelper.joinValues(new String[]{(String) item.get("名称"), "\n商品编码:", (String) item.get("商品编码")}));
            }
            if (this.showAvailable) {
                holder.availableText.setVisibility(View.VISIBLE);
                holder.availableText.setText(String.format("可用数量:%s", Util.AppUtil.formatDecimal(item.get("可用数量"), Util.ApiHelper.quantityDecimals)));
            }
            BigDecimal quantity = Util.AppUtil.toBigDecimal(item.get("数量"));
            // A zero quantity shows as an empty field rather than "0".
            holder.numberInput.setText(quantity.doubleValue() == 0.0D ? "" : Util.AppUtil.formatDecimal(quantity, Util.ApiHelper.quantityDecimals));
            holder.unitText.setText((CharSequence) item.get("单位名称"));
            if (this.showPrices) {
                if (TextUtils.isEmpty((CharSequence) item.get("折后金额"))) {
                    holder.moneyText.setText("折后金额:0.00");
                } else {
                    holder.moneyText.setText(Util.ApiHelper.joinValues(new String[]{"折后金额:", Util.AppUtil.formatDecimal(Util.AppUtil.toBigDecimal(item.get("折后金额")), Util.ApiHelper.amountDecimals)}));
                }
                holder.priceText.setText(Util.ApiHelper.joinValues(new String[]{"单价:", Util.AppUtil.formatDecimal(item.get("单价"), Util.ApiHelper.priceDecimals)}));
            } else {
                holder.moneyText.setText("折后金额:***");
                holder.priceText.setText("单价:***");
            }
            // Rows whose available quantity is below the ordered quantity turn red; the early
            // return skips the black reset below.
            if ((this.highlightShortage) && (Util.AppUtil.toBigDecimal(item.get("可用数量")).compareTo(Util.AppUtil.toBigDecimal(item.get("数量"))) < 0)) {
                holder.nameText.setTextColor(Color.RED);
                holder.numberInput.setTextColor(Color.RED);
                holder.moneyText.setTextColor(Color.RED);
                holder.priceText.setTextColor(Color.RED);
                holder.numberText.setTextColor(Color.RED);
                return;
            }
            // Colours are reset on every other bind because holders are recycled and may still be
            // red from an earlier row.
            holder.numberInput.setTextColor(Color.BLACK);
            holder.nameText.setTextColor(Color.BLACK);
            holder.moneyText.setTextColor(Color.BLACK);
            holder.priceText.setTextColor(Color.BLACK);
            holder.numberText.setTextColor(Color.BLACK);
        }
    }

    /**
     * Adds the incoming quantity to an existing row and recomputes both amounts. For example, row
     * 数量 "2" plus an incoming "0" gives 3, and with 单价 "5", 金额 becomes 15 at amountDecimals.
     */
    private void mergeQuantity(HashMap item, HashMap row) {
        synchronized (this.context) {
            int i = this.items.indexOf(row);
            BigDecimal quantity = Util.AppUtil.toBigDecimal(item.get("数量"));
            // A zero incoming quantity counts as one, so adding the same product again always
            // raises the count.
            if (quantity.doubleValue() == 0.0D) {
                quantity = BigDecimal.ONE;
            }
            row.put("数量", Util.AppUtil.formatDecimal(Util.AppUtil.toBigDecimal(row.get("数量")).add(quantity), Util.ApiHelper.quantityDecimals));
            // If checkNumberLimit flags the new total, the quantity resets to "0" and the amounts
            // below come out as zero.
            if (Util.AppUtil.checkNumberLimit((Comparable) row.get("数量"), this.context)) {
                row.put("数量", "0");
            }
            row.put("金额", Util.AppUtil.formatDecimal(Util.AppUtil.toBigDecimal(row.get("单价")).multiply(Util.AppUtil.toBigDecimal(row.get("数量"))), Util.ApiHelper.amountDecimals));
            row.put("折后金额", Util.AppUtil.formatDecimal(Util.AppUtil.toBigDecimal(row.get("折后单价")).multiply(Util.AppUtil.toBigDecimal(row.get("数量"))), Util.ApiHelper.amountDecimals));
            notifyItemChanged(i);
        }
    }

    /**
     * Returns the index of the first row the item merged into, or -1; when autoMerge is off it
     * returns -1 without scanning.
     */
    private int findMergeIndex(HashMap item) {
        int i = 0;
        // With manual cost mode on and an item whose 成本算法 is "手工指定", a row that carries a 成本价 must
        // also match 批号, 出厂日期 and 成本价.
        if ((this.manualCostMode) && ("手工指定".equals(item.get("成本算法")))) {
            i = 1;
        }
        if (this.autoMerge) {
            for (int j = 0; j < size(); j++) {
                HashMap row = (HashMap) this.items.get(j);
                // A candidate row must not be soft-deleted and must share 商品ID and 单位ID with the
                // item.
                if ((Util.AppUtil.toInt(row.get("ListID")) >= 0) && (((String) row.get("商品ID")).equals(item.get("商品ID"))) && (((String) row.get("单位ID")).equals(item.get("单位ID")))) {
                    if ((i != 0) && (row.get("成本价") != null) && (Util.AppUtil.toInt(row.get("ListID")) >= 0)) {
                        // Cost prices compare numerically, so "5" and "5.00" match; a mismatch
                        // moves on to the next row rather than falling back to a plain merge.
                        if ((((String) row.get("批号")).equals(item.get("批号"))) && (((String) row.get("出厂日期")).equals(item.get("出厂日期"))) && (Util.AppUtil.toBigDecimal(row.get("成本价")).compareTo(Util.AppUtil.toBigDecimal(item.get("成本价"))) == 0)) {
                            mergeQuantity(item, row);
                            return j;
                        }
                    } else if (Util.AppUtil.toInt(row.get("ListID")) >= 0) {
                        mergeQuantity(item, row);
                        return j;
                    }
                }
            }
        }
        return -1;
    }
}
