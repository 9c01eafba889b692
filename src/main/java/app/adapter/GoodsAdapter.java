/*
 * Supplies rows for a goods list shown in an XListView, holding each good as a HashMap read
 * through a caller-supplied array of column keys. In selectable mode it keeps a full list
 * (allItems) and a shown list (visibleItems) that can drop goods whose columnKeys[1] value is not
 * above zero; otherwise both fields point to one list. Callers set the list view, column keys and
 * selectable mode before adding rows, and loadGoods fetches the permissions that decide whether
 * prices show. The stock filter and thumbnail toggles rebuild or store state, then animate the
 * list or the thumbnail widths and refresh through small listener classes.
 */
package app.adapter;

import MyView.XListView;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solronex.uplus.Activility.BaseApplication;
import com.solronex.uplus.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 货品列表适配器。
 */
public class GoodsAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Also read by the helper listeners; GoodsManageClickListener casts it to GoodsManage, so
     * checkbox clicks only work when the adapter is built with that activity.
     */
    Context context;
    Animation listInAnim;
    /**
     * Every good added; in non-selectable mode setSelectable makes this the same list object as
     * visibleItems.
     */
    private List allItems;
    /**
     * When true, getView leaves the checkbox icon's image and click listener untouched in
     * selectable mode.
     */
    private boolean checkboxHidden = false;
    /** 价格列是否可见（由查看金额及价格相关权限决定） */
    boolean canViewPrice;
    /**
     * Map keys looked up by index; getView maps indexes to fields differently in selectable and
     * non-selectable mode, and index 0 holds the item number used for ordering, ids and image
     * URLs.
     */
    private String[] columnKeys;
    /** 商品是否可勾选 */
    private boolean selectable;
    private boolean picMode;
    /**
     * Smaller screen side in pixels; thumbnails are a quarter of it, so 1080 gives a width of 270.
     */
    private int screenSize;
    /**
     * Set by loadGoods; 5 selects the 最近进价 price column and a stricter permission check, any other
     * value the 最近售价 ones.
     */
    int sortType;
    private boolean showInventory;
    private boolean showAvailable;
    Animation listOutAnim;
    /** 商品列表 */
    private ArrayList visibleItems;
    /**
     * Must be set through setListView before toggling, animating, refreshing or checking items,
     * since those reach the list view directly.
     */
    XListView listView;
    /** 仅显示有货商品 */
    private boolean onlyInStock;
    /** 是否在添加商品时保持商品的编号增长 */
    private boolean keepSorted = false;

    public GoodsAdapter(Context context) {
        this.context = context;
        visibleItems = new ArrayList();
        listInAnim = AnimationUtils.loadAnimation(context, R.anim.fraglayoutin);
        listOutAnim = AnimationUtils.loadAnimation(context, R.anim.fraglayoutout);

        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Using the smaller side keeps the thumbnail width the same in portrait and landscape.
        this.screenSize = Math.min(context.getResources().getDisplayMetrics().widthPixels, context.getResources()
                .getDisplayMetrics().heightPixels);
    }

    /**
     * 按是否仅显示有货商品重建列表
     */
    private void applyPriceFilter(boolean onlyRemainsMoreThanZero) {
        // Keeps only goods whose columnKeys[1] value converts to more than zero; zero or negative
        // values are dropped.
        if (onlyRemainsMoreThanZero) {
            visibleItems.clear();
            for (Object item : allItems) {
                HashMap map = (HashMap) item;
                if (Util.AppUtil.toBigDecimal(map.get(columnKeys[1])).doubleValue() > 0) {
                    visibleItems.add(map);
                }
            }
        } else {
            // Switching off replaces visibleItems with a new copy of allItems, so hidden rows come
            // back in allItems order.
            visibleItems.clear();
            visibleItems = new ArrayList(allItems);
        }

    }

    /**
     * Above API 10 the list squeezes to zero width and springs back (300 ms each way through one
     * reversed repeat) and NotifyAnimatorListener refreshes at the end; older levels play the view
     * animations and ListAnimationListener refreshes in between.
     */
    private void playListAnimation() {
        if (Build.VERSION.SDK_INT > 10) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(listView, "scaleX", 1f, 0f);
            animator.setDuration(300);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.setRepeatCount(1);
            animator.setRepeatMode(ObjectAnimator.REVERSE);
            animator.addListener(new NotifyAnimatorListener(this));
            animator.start();
        } else {
            listView.startAnimation(listOutAnim);
            listOutAnim.setAnimationListener(new ListAnimationListener(this));
        }
    }

    public ArrayList getVisibleItems() {
        return visibleItems;
    }

    /**
     * 读取订货相关权限
     */
    public void loadGoods(int type) {
        // sortType is stored before the load so PermissionCallback can pick its rule from it;
        // until the callback runs, canViewPrice keeps its earlier value, false at first.
        this.sortType = type;
        new Util.DataLoader(context, "ordergoods").load(new PermissionCallback(this));
    }

    public void setListView(XListView listView) {
        this.listView = listView;
    }

    /**
     * Needs setSelectable and setColumnKeys to have run first. Without keepSorted the map is
     * simply appended, and in selectable mode also shown unless the stock filter hides it.
     */
    public void addItem(HashMap map) {
        // The insert index ends just after the last row whose number in column 0 is lower than the
        // new one, or at the start if none is lower. Example: with numbers 3, 5, 7 and a new 6, the
        // index is 2. A row with the same number is never added twice.
        if (keepSorted) {
            boolean has = false;
            int index = 0;
            for (int j = 0; j < allItems.size(); j++) {
                HashMap item = (HashMap) allItems.get(j);
                // The duplicate check compares column 0 as strings while ordering compares it as
                // ints; the loop stops at the first matching number.
                if (((String) item.get(columnKeys[0])).equals(map.get(columnKeys[0]))) {
                    has = true;
                    break;
                }
                if (Util.AppUtil.toInt(item.get(columnKeys[0])) < Util.AppUtil.toInt(map.get(columnKeys[0]))) {
                    index = j + 1;
                }
            }
            if (!has) {
                allItems.add(index, map);
                if (selectable) {
                    // A good hidden by the stock filter stays in allItems but is not shown, and
                    // the method returns without notifying.
                    if (onlyInStock && Util.AppUtil.toBigDecimal(map.get(columnKeys[1])).doubleValue() <= 0)
                        return;
                    // A row is made visible before the first larger-numbered visible row; if
                    // none is larger, it is added at the end of visibleItems.
                    for (int i = 0; i <= getCount(); i++) {
                        // i == getCount() is tested first, so getItemAt is never asked for a
                        // position past the end, where it would return null.
                        if (i == getCount() || Util.AppUtil.toInt(getItemAt(i).get(columnKeys[0])) > Util.AppUtil.toInt(map.get(columnKeys[0]))) {
                            visibleItems.add(i, map);
                            break;
                        }
                    }
                }
                notifyDataSetChanged();
            }
        } else {
            // In non-selectable mode allItems is visibleItems, so this append alone makes the row
            // visible.
            allItems.add(map);
            if (selectable) {
                if (onlyInStock && Util.AppUtil.toBigDecimal(map.get(columnKeys[1])).doubleValue() <= 0)
                    return;
                visibleItems.add(map);
                notifyDataSetChanged();
            } else {
                notifyDataSetChanged();
            }
        }
    }

    public void setCheckboxHidden(boolean checkboxHidden) {
        this.checkboxHidden = checkboxHidden;
    }

    public void setColumnVisibility(boolean thumbnailVisible, boolean showAvailable, boolean showInventory) {
        this.picMode = thumbnailVisible;
        this.showAvailable = showAvailable;
        this.showInventory = showInventory;
    }

    public void setColumnKeys(String[] keys) {
        this.columnKeys = keys;
    }

    /**
     * Returns null for any position at or beyond the shown count; callers here dereference the
     * result directly, so positions must be valid.
     */
    public HashMap getItemAt(int position) {
        return position < visibleItems.size() ? (HashMap) visibleItems.get(position) : null;
    }

    /**
     * Call before addItem: selectable mode starts a fresh empty allItems, while non-selectable
     * mode makes allItems the same object as visibleItems so both change together.
     */
    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
        if (this.selectable) {
            allItems = new ArrayList();
        } else {
            allItems = visibleItems;
        }
    }

    public boolean isKeepSorted() {
        return keepSorted;
    }

    /**
     * 在后台线程处理图片缓存后刷新列表
     */
    public void refreshInBackground() {
        // LoadStockThread clears Glide's disk cache off the UI thread, then a posted runnable
        // clears the memory cache and refreshes so thumbnails reload.
        new LoadStockThread(this).start();
    }

    public void setKeepSorted(boolean sorted) {
        this.keepSorted = sorted;
    }

    /**
     * Flips the shown good's "ischoose" value between the strings true and false and returns the
     * new state; a missing value counts as unchecked.
     */
    public boolean toggleItemChecked(int position) {
        GoodsViewHolder holder;
        // The row view is taken one past the position's offset from the first visible row; if that
        // child is missing or untagged only the data changes, and getView draws the icon on the
        // next bind.
        View itemView = listView.getChildAt((position - listView.getFirstVisiblePosition()) + 1);
        if (itemView == null || itemView.getTag() == null) {
            holder = null;
        } else {
            holder = (GoodsViewHolder) itemView.getTag();
        }
        boolean wasChecked = "true".equals(getItemAt(position).get("ischoose"));
        if (!wasChecked) {
            getItemAt(position).put("ischoose", "true");
            if (holder != null) {
                holder.iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.goods_cb_checked));
            }
        } else {
            getItemAt(position).put("ischoose", "false");
            if (holder != null) {
                holder.iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.goods_cb_default));
            }
        }
        return !wasChecked;
    }

    public void clearItems() {
        visibleItems.clear();
        // allItems is cleared only in selectable mode, because otherwise it is the same list just
        // cleared.
        if (selectable) {
            allItems.clear();
        }
        notifyDataSetChanged();
    }

    public void setOnlyInStock(boolean onlyInStock) {
        // The flag is kept so later addItem calls apply it, then the shown list is rebuilt and
        // animated.
        this.onlyInStock = onlyInStock;
        applyPriceFilter(onlyInStock);
        playListAnimation();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void togglePicMode() {
        this.picMode = !this.picMode;

        // The preference file name joins the account and user names, so each user keeps a separate
        // goodspicmode value.
        SharedPreferences.Editor editor = context.getSharedPreferences(Util.ApiHelper.joinValues(BaseApplication.getAccountName(),
                BaseApplication.getUserName()), Context.MODE_PRIVATE).edit();
        editor.putBoolean("goodspicmode", picMode);
        editor.commit();

        // Above API 10 the visible thumbnails grow from 0 to a quarter of the screen with
        // overshoot, or shrink back, and ThumbWidthUpdater applies each value; older levels redraw
        // the list through playListAnimation.
        if (Build.VERSION.SDK_INT > 10) {
            ValueAnimator animator;
            if (picMode) {
                animator = ValueAnimator.ofInt(0, (int) (screenSize * 0.25));
                animator.setInterpolator(new OvershootInterpolator());
            } else {
                animator = ValueAnimator.ofInt((int) (screenSize * 0.25), 0);
                animator.setInterpolator(new DecelerateInterpolator());
            }
            animator.setDuration(300);

            animator.start();
            animator.addUpdateListener(new ThumbWidthUpdater(this));
        } else {
            playListAnimation();
        }

    }

    @Override
    public int getCount() {
        return visibleItems == null ? 0 : visibleItems.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is column 0 read as an int, so a row keeps its id when the list is filtered.
        return Util.AppUtil.toInt(getItemAt(position).get(columnKeys[0]));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GoodsViewHolder holder;

        // A row view is inflated only when none is recycled; its holder is stored as the tag so
        // recycled views skip the findViewById calls.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.goods_item, parent, false);
            holder = new GoodsViewHolder(this);
            holder.nameView = (TextView) convertView.findViewById(R.id.product_name);
            holder.codeView = (TextView) convertView.findViewById(R.id.no);
            holder.priceView = (TextView) convertView.findViewById(R.id.price);
            holder.stockView = (TextView) convertView.findViewById(R.id.storenum);
            holder.thumbView = (ImageView) convertView.findViewById(R.id.imageView);
            holder.iconView = (ImageView) convertView.findViewById(R.id.vane);
            holder.remainView = (TextView) convertView.findViewById(R.id.remain);
            holder.specView = (TextView) convertView.findViewById(R.id.spec);
            holder.modelView = (TextView) convertView.findViewById(R.id.model);
            holder.barcodeView = (TextView) convertView.findViewById(R.id.qrcode);
            holder.originView = (TextView) convertView.findViewById(R.id.origin);

            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.thumbView.getLayoutParams();
            lp.width = (int) (screenSize * 0.25);
            holder.thumbView.setLayoutParams(lp);

            convertView.setTag(holder);

            // Barcode and origin are made visible only when the view is created in selectable
            // mode.
            if (selectable) {
                holder.barcodeView.setVisibility(View.VISIBLE);
                holder.originView.setVisibility(View.VISIBLE);
            }
        } else {
            holder = (GoodsViewHolder) convertView.getTag();
        }
        if (picMode) {
            // A recycled row may have been hidden by an earlier non-thumbnail bind or narrowed by
            // ThumbWidthUpdater, so visibility and width are restored here.
            if (holder.thumbView.getVisibility() == View.GONE) {
                holder.thumbView.setVisibility(View.VISIBLE);
            }
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.thumbView.getLayoutParams();
            if (lp.width != (int) (screenSize * 0.25)) {
                lp.width = (int) (screenSize * 0.25);
                holder.thumbView.setLayoutParams(lp);
            }

            // The image URL is built from column 0, the same number used as the item id.
            String IMG_URL = Util.ApiHelper.buildImageUrl((String) getItemAt(position).get(columnKeys[0]));
            Glide.with(context).load(IMG_URL).into(holder.thumbView);
        } else {
            holder.thumbView.setVisibility(View.GONE);
        }
        // Selectable rows read name from index 4, code 3, barcode 11, spec 5, model 6, available
        // quantity 1 and stock 2.
        if (selectable) {
            if (!checkboxHidden) {
                if ("true".equals(getItemAt(position).get("ischoose"))) {
                    holder.iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.goods_cb_checked));
                } else {
                    holder.iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.goods_cb_default));
                }
                // A new listener is made on each bind so a click reports the position this view
                // currently shows.
                holder.iconView.setOnClickListener(new GoodsManageClickListener(this, position));
            }

            holder.nameView.setText((CharSequence) getItemAt(position).get(columnKeys[4]));
            holder.codeView.setText(Util.ApiHelper.joinValues("编码:", (String) getItemAt(position).get(columnKeys[3])));
            holder.barcodeView.setText(Util.ApiHelper.joinValues("条码:", (String) getItemAt(position).get(columnKeys[11])));
            holder.originView.setText(Util.ApiHelper.joinValues("产地:", (String) getItemAt(position).get("产地")));
            // sortType 5 pairs the 最近进价 label with column 7, any other value pairs 最近售价 with
            // column 16; without permission the amount is masked.
            String title = sortType == 5 ? "最近进价:" : "最近售价:";
            String priceStr;
            if (canViewPrice) {
                if (sortType == 5) {
                    priceStr = Util.ApiHelper.joinValues(title,
                            Util.AppUtil.formatDecimal(getItemAt(position).get(columnKeys[7]), Util.ApiHelper.priceDecimals));
                } else {
                    priceStr = Util.ApiHelper.joinValues(title,
                            Util.AppUtil.formatDecimal(getItemAt(position).get(columnKeys[16]), Util.ApiHelper.priceDecimals));
                }
            } else {
                priceStr = Util.ApiHelper.joinValues(title, ":***");
            }

            holder.priceView.setText(priceStr);
            holder.specView.setText(Util.ApiHelper.joinValues(columnKeys[5], ":", (String) getItemAt(position).get(columnKeys[5])));
            holder.modelView.setText(Util.ApiHelper.joinValues(columnKeys[6], ":", (String) getItemAt(position).get(columnKeys[6])));
            if (showAvailable) {
                String str = Util.ApiHelper.joinValues("可用数量:\n",
                        Util.AppUtil.formatDecimal(getItemAt(position).get(columnKeys[1]), Util.ApiHelper.quantityDecimals));
                holder.remainView.setText(str);
            } else {
                holder.remainView.setVisibility(View.GONE);
            }
            if (showInventory) {
                String wzNum = Util.ApiHelper.joinValues("库存数量:\n",
                        Util.AppUtil.formatDecimal(getItemAt(position).get(columnKeys[2]), Util.ApiHelper.quantityDecimals));
                holder.stockView.setText(wzNum);
            } else {
                holder.stockView.setVisibility(View.GONE);
            }
        } else {
            // Non-selectable rows read name from index 2, unit 4, price 7, model 5, spec 6, stock
            // 8 and available quantity 9.
            holder.nameView.setText((CharSequence) getItemAt(position).get(columnKeys[2]));
            String codeText = Util.ApiHelper.joinValues("单位:", (String) getItemAt(position).get(columnKeys[4]));
            SpannableStringBuilder ssb = new SpannableStringBuilder(codeText);

            ForegroundColorSpan fcs = new ForegroundColorSpan(0xff1ea1fd);
            // The blue span starts two characters after where "位:" is found, so only the text
            // after the colon is coloured.
            ssb.setSpan(fcs, codeText.indexOf("位:") + 2, codeText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            holder.codeView.setText(ssb);
            String priceLabel;
            if (canViewPrice) {
                priceLabel = Util.ApiHelper.joinValues("最近价格:",
                        Util.AppUtil.formatDecimal(getItemAt(position).get(columnKeys[7]), Util.ApiHelper.priceDecimals));
            } else {
                priceLabel = Util.ApiHelper.joinValues("最近价格:", "***");
            }

            ssb = new SpannableStringBuilder(priceLabel);

            fcs = new ForegroundColorSpan(0xffff5105);
            // The orange span starts just past the first colon, colouring the price or the masked
            // stars.
            ssb.setSpan(fcs, priceLabel.indexOf(":") + 1, priceLabel.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            holder.priceView.setText(ssb);
            holder.modelView.setText(Util.ApiHelper.joinValues(columnKeys[5], ":", (String) getItemAt(position).get(columnKeys[5])));
            holder.specView.setText(Util.ApiHelper.joinValues(columnKeys[6], ":", (String) getItemAt(position).get(columnKeys[6])));
            String wzNum;
            if (showInventory) {
                // An empty stock value is shown as the empty string instead of being passed to
                // formatDecimal.
                if (!"".equals(getItemAt(position).get(columnKeys[8]))) {
                    wzNum = Util.ApiHelper.joinValues("库存数量:\n",
                            Util.AppUtil.formatDecimal(getItemAt(position).get(columnKeys[8]), Util.ApiHelper.quantityDecimals));
                } else {
                    wzNum = Util.ApiHelper.joinValues("库存数量:\n", (String) getItemAt(position).get(columnKeys[8]));
                }
                ssb = new SpannableStringBuilder(wzNum);
                fcs = new ForegroundColorSpan(0xff1ea1fd);
                ssb.setSpan(fcs, wzNum.indexOf(":") + 1, wzNum.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.stockView.setText(ssb);
            } else {
                holder.stockView.setVisibility(View.GONE);
            }

            if (showAvailable) {
                String remainStr = Util.ApiHelper.joinValues("可用数量:\n",
                        Util.AppUtil.formatDecimal(getItemAt(position).get(columnKeys[9]), Util.ApiHelper.quantityDecimals));
                ssb = new SpannableStringBuilder(remainStr);
                fcs = new ForegroundColorSpan(0xff1ea1fd);
                ssb.setSpan(fcs, remainStr.indexOf(":") + 1, remainStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.remainView.setText(ssb);
            } else {
                holder.remainView.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

}
