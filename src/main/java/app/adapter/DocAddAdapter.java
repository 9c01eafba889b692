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

/**
 * Adapter for the line items of a document being entered; each row is a HashMap keyed by column
 * names, and every mutation locks on the Context so edits from focus listeners and inserts stay
 * ordered.
 */
public class DocAddAdapter extends RecyclerView.Adapter {

    final Context context;
    OrderGoodsFragment listener;
    ArrayList items = new ArrayList();
    boolean showAvailable;
    LinearLayoutManager layoutManager;
    private LayoutInflater inflater;
    private boolean manualCostMode;
    private boolean autoMerge;
    private boolean highlightShortage;
    private boolean markDeleted;
    private boolean showPrices;
    private Handler handler;
    int position;

    public DocAddAdapter(Context paramContext) {
        this.context = paramContext;
        this.handler = new Handler();
        this.inflater = ((LayoutInflater) paramContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        // Preferences are stored per account and user, so the concatenated names select the file.
        SharedPreferences localSharedPreferences = paramContext.getSharedPreferences(BaseApplication.getAccountName() + BaseApplication.getUserName(), Context.MODE_PRIVATE);
        this.showAvailable = localSharedPreferences.getBoolean("isshowvail", false);
        loadPreferences();
    }

    public int size() {
        if (this.items == null) {
            return 0;
        }
        return this.items.size();
    }

    public int addItem(HashMap paramHashMap) {
        return insertItem(paramHashMap, size());
    }

    /**
     * Returns the index of the row the item was merged into, or -1 when it was inserted as a new
     * row at paramInt; defaults are filled only for newly inserted rows.
     */
    public int insertItem(HashMap paramHashMap, int paramInt) {
        synchronized (this.context) {
            // A merge already updates the existing row's quantity and amounts, so the incoming map
            // is then discarded.
            int i = findMergeIndex(paramHashMap);
            if (i == -1) {
                if (paramInt == size()) {
                    this.items.add(paramHashMap);
                } else {
                    this.items.add(paramInt, paramHashMap);
                }
                if (paramHashMap.get("数量") == null) {
                    paramHashMap.put("数量", "");
                }
                if (paramHashMap.get("折扣") == null) {
                    paramHashMap.put("折扣", "100");
                }
                // Notes are always reset for a new row, unlike the other fields, which keep any
                // value passed in.
                paramHashMap.put("notes", "");
                // The conversion rate falls back to the unit conversion rate, then to "1".
                if (paramHashMap.get("换算率") == null) {
                    if (paramHashMap.get("单位换算率") == null) {
                        paramHashMap.put("换算率", "1");
                    } else {
                        paramHashMap.put("换算率", paramHashMap.get("单位换算率"));
                    }
                }
                // Anything other than exactly "是" is normalised to "否", so later checks can
                // compare against "是" alone.
                if ((paramHashMap.get("赠品") == null) || (!((String) paramHashMap.get("赠品")).equals("是"))) {
                    paramHashMap.put("赠品", "否");
                }
            }
            refresh();
            return i;
        }
    }

    public void setPosition(int paramInt) {
        this.position = paramInt;
    }

    public void setLayoutManager(LinearLayoutManager paramLayLoutManager) {
        this.layoutManager = paramLayLoutManager;
    }

    public void setListener(OrderGoodsFragment paramGetGoodsFragment) {
        this.listener = paramGetGoodsFragment;
    }

    public void setItems(ArrayList paramArrayList) {
        this.items = paramArrayList;
        // Thread id 1 is treated as the main thread; from any other thread the refresh is posted
        // to the Handler created in the constructor.
        if (Thread.currentThread().getId() > 1L) {
            this.handler.post(new RefreshTask(this));
            return;
        }
        refresh();
    }

    public void setMarkDeleted(boolean paramBoolean) {
        this.markDeleted = paramBoolean;
    }

    /**
     * Returns true only when a move actually happened; focus is cleared first so an edited
     * quantity is committed by its focus listener before the rows change places.
     */
    public boolean swapItems(int paramInt1, int paramInt2) {
        synchronized (this.context) {
            clearFocus();
            if (paramInt1 != paramInt2) {
                Collections.swap(this.items, paramInt1, paramInt2);
                notifyItemMoved(paramInt1, paramInt2);
            }
            return paramInt1 != paramInt2;
        }
    }

    public void loadPreferences() {
        // Unlike the constructor's file name, this one is built with joinValues; automerge
        // defaults to on.
        this.autoMerge = this.context.getSharedPreferences(Util.ApiHelper.joinValues(new String[]{BaseApplication.getAccountName(), BaseApplication.getUserName()}), Context.MODE_PRIVATE).getBoolean("automerge", true);
    }

    public void scrollTo(int paramInt) {
        this.layoutManager.scrollToPosition(paramInt);
        // After the jump, a follow-up task runs on the next animation frame, once the target row
        // has been laid out.
        this.layoutManager.postOnAnimation(new ScrollTask(this, paramInt));
    }

    public void setShowPrices(boolean paramBoolean) {
        this.showPrices = paramBoolean;
    }

    public ArrayList getItems() {
        if (this.items == null) {
            return new ArrayList();
        }
        return this.items;
    }

    public void setHighlightShortage(boolean paramBoolean) {
        this.highlightShortage = paramBoolean;
    }

    /**
     * With markDeleted set and a ListID present, the row is kept but its ListID is made negative
     * (e.g. 12 becomes -12), which hides it and excludes it from merging; otherwise it is removed
     * from the list.
     */
    public boolean removeItem(int paramInt) {
        boolean bool = false;
        synchronized (this.context) {
            HashMap localHashMap = getItem(paramInt);
            if (localHashMap == null) {
                return false;
            }
            int i = size();
            if ((this.markDeleted) && (localHashMap.get("ListID") != null)) {
                localHashMap.put("ListID", Integer.toString(-Math.abs(Util.AppUtil.toInt(localHashMap.get("ListID")))));
            } else {
                this.items.remove(paramInt);
            }
            notifyItemRemoved(paramInt);
            if (this.listener != null) {
                this.listener.refreshTotals();
            }
            // If the size did not change, the row was only marked, so a full refresh rebinds it as
            // hidden.
            if (i == size()) {
                refresh();
            }
            bool = true;
        }
        return bool;
    }

    public HashMap getItem(int paramInt) {
        if ((paramInt < 0) || (paramInt >= size())) {
            return null;
        }
        return (HashMap) this.items.get(paramInt);
    }

    public void clearFocus() {
        int first = this.layoutManager.findFirstVisibleItemPosition();
        // Walks every visible row so a pending quantity edit is committed through its focus
        // listener before a data change.
        for (int i = 0; i <= this.layoutManager.findLastVisibleItemPosition() - first; i++) {
            View localView1 = this.layoutManager.findViewByPosition(first + i);
            if (localView1 != null) {
                View localView2 = localView1.findFocus();
                if (localView2 != null) {
                    localView2.clearFocus();
                }
            }
        }
    }

    public void setManualCostMode(boolean paramBoolean) {
        this.manualCostMode = paramBoolean;
    }

    public void refresh() {
        clearFocus();
        super.notifyDataSetChanged();
    }

    public void setAutoMerge(boolean paramBoolean) {
        this.autoMerge = paramBoolean;
    }

    public int getItemCount() {
        return size();
    }

    public long getItemId(int paramInt) {
        return 0L;
    }

    public void onBindViewHolder(RecyclerView.ViewHolder paramViewHolder, int paramInt) {
        if ((paramViewHolder instanceof ProductViewHolder)) {
            setupRow((ProductViewHolder) paramViewHolder, paramInt);
        }
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup paramViewGroup, int paramInt) {
        View localView = this.inflater.inflate(R.layout.business_docadd_item, paramViewGroup, false);
        return new ProductViewHolder(this,localView);
    }

    private void setupRow(ProductViewHolder paramProductViewHolder, int paramInt) {
        Map localMap = getItem(paramInt);
        if (localMap != null) {
            // When the discounted amount exceeds the number limit, the row's quantity and amounts
            // are zeroed before display.
            if (Util.AppUtil.checkNumberLimit((Comparable) localMap.get("折后金额"), this.context)) {
                localMap.put("数量", "0");
                localMap.put("金额", "0");
                localMap.put("折后金额", "0");
                localMap.put("成本金额", "0");
            }
            // Rows with a negative ListID are marked deleted and stay in the list but are hidden.
            if (Util.AppUtil.toInt(localMap.get("ListID")) < 0) {
                paramProductViewHolder.mainLayout.setVisibility(View.GONE);
            }else {
                paramProductViewHolder.mainLayout.setVisibility(View.VISIBLE);
                paramProductViewHolder.mainLayout.setOnClickListener(new ItemClickListener(this,paramProductViewHolder));
            }
            paramProductViewHolder.numberInput.setOnFocusChangeListener(new FocusChangeListener(this,paramProductViewHolder));
            paramProductViewHolder.numberLayout.setOnClickListener(new SelectAllClickListener2(this,paramProductViewHolder));
            paramProductViewHolder.numberInput.setOnTouchListener(new ItemTouchListener(this,paramProductViewHolder));
            paramProductViewHolder.moreButton.setOnClickListener(new MenuClickListener(this,paramInt, paramProductViewHolder));
            bindRow(paramProductViewHolder, paramInt);
        }
    }

    void bindRow(ProductViewHolder paramProductViewHolder, int paramInt) {
        Map localMap = getItem(paramInt);
        if (localMap != null) {
            // Gifts and special-price items get a red four-character tag right after the name,
            // e.g. "(赠品)" spans name length to name length + 4.
            if("是".equals(localMap.get("赠品")) || String.valueOf(localMap.get("特价")).contains("特价")){
                String str = Util.ApiHelper.joinValues(new String[]{(String) localMap.get("名称"), Util.ApiHelper.joinValues(new String[]{"是".equals(localMap.get("赠品")) ? "(赠品)" : "(特价)","\n商品编码:",(String) localMap.get("商品编码")})});
                SpannableString spannableString = new SpannableString(str);
                ForegroundColorSpan foregroundColorSpan  =   new ForegroundColorSpan(Color.RED);
                spannableString.setSpan(foregroundColorSpan,((String) localMap.get("名称")).length(),((String) localMap.get("名称")).length()+4,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                paramProductViewHolder.nameText.setText(spannableString);
            }else {
                paramProductViewHolder.nameText.setText(Util.ApiHelper.joinValues(new String[]{(String) localMap.get("名称"), "\n商品编码:", (String) localMap.get("商品编码")}));
            }
            if (this.showAvailable) {
                paramProductViewHolder.availableText.setVisibility(View.VISIBLE);
                paramProductViewHolder.availableText.setText(String.format("可用数量:%s", Util.AppUtil.formatDecimal(localMap.get("可用数量"), Util.ApiHelper.quantityDecimals)));
            }
            BigDecimal localBigDecimal = Util.AppUtil.toBigDecimal(localMap.get("数量"));
            // A zero quantity shows as an empty field rather than "0".
            paramProductViewHolder.numberInput.setText(localBigDecimal.doubleValue() == 0.0D ? "" : Util.AppUtil.formatDecimal(localBigDecimal, Util.ApiHelper.quantityDecimals));
            paramProductViewHolder.unitText.setText((CharSequence) localMap.get("单位名称"));
            if (this.showPrices) {
                if (TextUtils.isEmpty((CharSequence) localMap.get("折后金额"))) {
                    paramProductViewHolder.moneyText.setText("折后金额:0.00");
                } else {
                    paramProductViewHolder.moneyText.setText(Util.ApiHelper.joinValues(new String[]{"折后金额:", Util.AppUtil.formatDecimal(Util.AppUtil.toBigDecimal(localMap.get("折后金额")), Util.ApiHelper.amountDecimals)}));
                }
                paramProductViewHolder.priceText.setText(Util.ApiHelper.joinValues(new String[]{"单价:", Util.AppUtil.formatDecimal(localMap.get("单价"), Util.ApiHelper.priceDecimals)}));
            } else {
                paramProductViewHolder.moneyText.setText("折后金额:***");
                paramProductViewHolder.priceText.setText("单价:***");
            }
            // Highlights the row red when available quantity is below the entered quantity; the
            // early return skips the reset to black.
            if ((this.highlightShortage) && (Util.AppUtil.toBigDecimal(localMap.get("可用数量")).compareTo(Util.AppUtil.toBigDecimal(localMap.get("数量"))) < 0)) {
                paramProductViewHolder.nameText.setTextColor(Color.RED);
                paramProductViewHolder.numberInput.setTextColor(Color.RED);
                paramProductViewHolder.moneyText.setTextColor(Color.RED);
                paramProductViewHolder.priceText.setTextColor(Color.RED);
                paramProductViewHolder.numberText.setTextColor(Color.RED);
                return;
            }
            // Colours are reset explicitly because recycled holders may still carry red from
            // another row.
            paramProductViewHolder.numberInput.setTextColor(Color.BLACK);
            paramProductViewHolder.nameText.setTextColor(Color.BLACK);
            paramProductViewHolder.moneyText.setTextColor(Color.BLACK);
            paramProductViewHolder.priceText.setTextColor(Color.BLACK);
            paramProductViewHolder.numberText.setTextColor(Color.BLACK);
        }
    }

    /**
     * Adds the incoming quantity (at least 1 when it is zero) to the existing row, e.g. 2 + 0
     * gives 3, then recomputes both amounts from the new quantity.
     */
    private void mergeQuantity(HashMap paramHashMap1, HashMap paramHashMap2) {
        synchronized (this.context) {
            int i = this.items.indexOf(paramHashMap2);
            BigDecimal localBigDecimal = Util.AppUtil.toBigDecimal(paramHashMap1.get("数量"));
            if (localBigDecimal.doubleValue() == 0.0D) {
                localBigDecimal = BigDecimal.ONE;
            }
            paramHashMap2.put("数量", Util.AppUtil.formatDecimal(Util.AppUtil.toBigDecimal(paramHashMap2.get("数量")).add(localBigDecimal), Util.ApiHelper.quantityDecimals));
            // A quantity over the limit is set to 0, and the amounts are recomputed from that.
            if (Util.AppUtil.checkNumberLimit((Comparable) paramHashMap2.get("数量"), this.context)) {
                paramHashMap2.put("数量", "0");
            }
            paramHashMap2.put("金额", Util.AppUtil.formatDecimal(Util.AppUtil.toBigDecimal(paramHashMap2.get("单价")).multiply(Util.AppUtil.toBigDecimal(paramHashMap2.get("数量"))), Util.ApiHelper.amountDecimals));
            paramHashMap2.put("折后金额", Util.AppUtil.formatDecimal(Util.AppUtil.toBigDecimal(paramHashMap2.get("折后单价")).multiply(Util.AppUtil.toBigDecimal(paramHashMap2.get("数量"))), Util.ApiHelper.amountDecimals));
            notifyItemChanged(i);
        }
    }

    /**
     * Finds a live row (ListID >= 0) with the same goods and unit and merges into it; in
     * manual-cost mode a row with a cost price must also match batch, production date and cost
     * price.
     */
    private int findMergeIndex(HashMap paramHashMap) {
        int i = 0;
        if ((this.manualCostMode) && ("手工指定".equals(paramHashMap.get("成本算法")))) {
            i = 1;
        }
        if (this.autoMerge) {
            for (int j = 0; j < size(); j++) {
                HashMap localHashMap = (HashMap) this.items.get(j);
                if ((Util.AppUtil.toInt(localHashMap.get("ListID")) >= 0) && (((String) localHashMap.get("商品ID")).equals(paramHashMap.get("商品ID"))) && (((String) localHashMap.get("单位ID")).equals(paramHashMap.get("单位ID")))) {
                    if ((i != 0) && (localHashMap.get("成本价") != null) && (Util.AppUtil.toInt(localHashMap.get("ListID")) >= 0)) {
                        if ((((String) localHashMap.get("批号")).equals(paramHashMap.get("批号"))) && (((String) localHashMap.get("出厂日期")).equals(paramHashMap.get("出厂日期"))) && (Util.AppUtil.toBigDecimal(localHashMap.get("成本价")).compareTo(Util.AppUtil.toBigDecimal(paramHashMap.get("成本价"))) == 0)) {
                            mergeQuantity(paramHashMap, localHashMap);
                            return j;
                        }
                    } else if (Util.AppUtil.toInt(localHashMap.get("ListID")) >= 0) {
                        mergeQuantity(paramHashMap, localHashMap);
                        return j;
                    }
                }
            }
        }
        return -1;
    }
}
