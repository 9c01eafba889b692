/*
 * Backs a RecyclerView for checking goods against a document's lines, each line a map keyed by
 * Chinese field names. addByBarcode spreads a scanned 数量 over the 验货数量 of matching lines, filling
 * each line up to its 数量. Any leftover goes onto the last match, and unmatched scans are inserted
 * at the top. onBindViewHolder colors each row by comparing 验货数量 with 数量 and attaches listeners,
 * which read items, context and layoutManager directly.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solronex.uplus.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

public class VerificationAdapter extends RecyclerView.Adapter<VerificationViewHolder> {
    Context context;
    /**
     * Null until setItems is called. getItemCount guards against that, but addByBarcode and the
     * listeners assume the list is set.
     */
    ArrayList items;
    /**
     * Must be set before any quantity field gains focus, because the focus listener scrolls
     * through it.
     */
    LinearLayoutManager layoutManager;

    public VerificationAdapter(Context context) {
        this.context = context;
    }

    public void setLayoutManager(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public ArrayList getItems() {
        return items;
    }

    public void setItems(ArrayList items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    /**
     * Each row needs a non-null 条码 string, plus 商品ID and 单位ID strings when the barcodes differ.
     * Example: rows A (数量 5, 验货数量 3) and B (数量 2, 验货数量 0) share a product and a scan brings 数量 4.
     * A takes 2 and reaches 5, the remaining 2 fills B to 2, and the remainder of 0 ends the loop.
     */
    public void addByBarcode(HashMap map) {
        boolean ok = false;
        //逐行先比较条码，条码不同时再比较商品与单位
        HashMap merge = null;
        for (Object row : items) {
            if (((String) ((HashMap) row).get("条码")).equals(map.get("条码"))) {
                map = mergeStock(map, (HashMap) row);
                merge = (HashMap) row;
                ok = true;
                if (Util.AppUtil.toBigDecimal(map.get("数量")).doubleValue() <= 0)
                    break;
            } else if (((String) ((HashMap) row).get("商品ID")).equals(map.get("商品ID"))
                    && ((String) ((HashMap) row).get("单位ID")).equals(map.get("单位ID"))) {
                map = mergeStock(map, (HashMap) row);
                merge = (HashMap) row;
                ok = true;
                if (Util.AppUtil.toBigDecimal(map.get("数量")).doubleValue() <= 0)
                    break;
            }
        }
        //剩余数量计入最后匹配的行
        if (!(Util.AppUtil.toBigDecimal(map.get("数量")).doubleValue() <= 0) && merge != null) {
            merge.put("验货数量", Util.AppUtil.formatDecimal(Util.AppUtil.toBigDecimal(merge.get("验货数量")).add(Util.AppUtil.toBigDecimal(map.get("数量"))), Util.ApiHelper.quantityDecimals));
        }
        // The scanned map itself becomes the new first row. onBindViewHolder greys it as a
        // non-list item if its ListID is not positive.
        if (!ok) {
            Util.ToastUtil.show(context, "单据未包含商品" + (String) map.get("名称"));
            items.add(0, map);
        }
        notifyDataSetChanged();
    }

    //将扫码数量计入该行的验货数量，返回剩余数量
    private HashMap mergeStock(HashMap add, HashMap map) {
        // c is the row's still-unchecked amount. When c is zero or negative, the scan passes
        // through unchanged.
        BigDecimal c = Util.AppUtil.toBigDecimal(map.get("数量")).subtract(Util.AppUtil.toBigDecimal(map.get("验货数量")));
        if (c.doubleValue() > 0) {
            // A scan larger than c fills the row exactly and returns the excess. Otherwise the row
            // absorbs the whole scan and the remainder becomes "0".
            if (Util.AppUtil.toBigDecimal(add.get("数量")).compareTo(c) > 0) {
                map.put("验货数量", map.get("数量"));
                add.put("数量", Util.AppUtil.formatDecimal(Util.AppUtil.toBigDecimal(add.get("数量")).subtract(c), Util.ApiHelper.quantityDecimals));
            } else {
                map.put("验货数量", Util.AppUtil.formatDecimal(Util.AppUtil.toBigDecimal(map.get("验货数量")).add(Util.AppUtil.toBigDecimal(add.get("数量"))), Util.ApiHelper.quantityDecimals));
                add.put("数量", "0");
            }
        }
        return add;
    }

    @Override
    public VerificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_verification_item, parent, false);
        return new VerificationViewHolder(this, view);
    }

    @Override
    public void onBindViewHolder(VerificationViewHolder holder, final int position) {
        HashMap d = (HashMap) items.get(position);
        holder.nameText.setText((CharSequence) d.get("名称"));
        holder.specText.setText(Util.ApiHelper.joinValues(new String[]{"规格:", (String) d.get("规格"), " \t型号", (String) d.get("型号")}));
        holder.stockText.setText(String.format("库存数量:\n%s", ((HashMap) items.get(position)).get("库存数量")));
        holder.quantityText.setText(String.format("数量:%s%s", ((HashMap) items.get(position)).get("数量"), ((HashMap) items.get(position)).get("单位")));
        holder.unitText.setText((CharSequence) ((HashMap) items.get(position)).get("单位"));
        holder.qrCodeText.setText(String.format("条码:%s", ((HashMap) items.get(position)).get("条码")));
        holder.codeText.setText(String.format("商品编码:%s", ((HashMap) items.get(position)).get("商品编码")));
        holder.numberEdit.setText((CharSequence) ((HashMap) items.get(position)).get("验货数量"));

        // Lines without a positive ListID are greyed and labelled as non-list items, whatever
        // their amounts.
        if (Util.AppUtil.toInt(((HashMap) items.get(position)).get("ListID")) <= 0) {
            applyTextColor(holder, Color.LTGRAY);
            holder.nameText.setText(String.format("%s:(非列表商品)", ((HashMap) items.get(position)).get("名称")));
        } else {
            if (!Util.ApiHelper.isEmpty(((HashMap) items.get(position)).get("验货数量"))) {
                if (Util.AppUtil.toBigDecimal(((HashMap) items.get(position)).get("验货数量")).compareTo(Util.AppUtil.toBigDecimal(((HashMap) items.get(position)).get("数量"))) < 0) {
                    applyTextColor(holder, Color.MAGENTA);
                } else if (Util.AppUtil.toBigDecimal(((HashMap) items.get(position)).get("验货数量")).compareTo(Util.AppUtil.toBigDecimal(((HashMap) items.get(position)).get("数量"))) > 0) {
                    applyTextColor(holder, Color.BLUE);
                } else {
                    applyTextColor(holder, Color.BLACK);
                }
            } else {
                applyTextColor(holder, Color.BLACK);
            }
        }

        // Listeners are replaced on every bind, so a recycled holder acts on its current position.
        holder.numberLayout.setOnClickListener(new SelectAllClickListener(this, holder));

        holder.numberEdit.setOnFocusChangeListener(new QuantityFocusListener2(this, position, holder));
    }

    final void applyTextColor(final VerificationViewHolder holder, int color) {
        holder.nameText.setTextColor(color);
        holder.specText.setTextColor(color);
        holder.stockText.setTextColor(color);
        holder.quantityText.setTextColor(color);
        holder.unitText.setTextColor(color);
        holder.numberEdit.setTextColor(color);
        holder.countLabel.setTextColor(color);
        holder.qrCodeText.setTextColor(color);
        holder.codeText.setTextColor(color);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
