/*
 * Shows goods ranking items split into a today list and a this-month list. onCreateView finds the
 * headers and containers and starts the permission load. GoodsAmountPermissionCallback then stores
 * canViewAmount and calls showRows. showRows either requests fresh data through reloadRows when
 * the cache is empty, or re-adds the cached item views. GoodsLoadCallback calls addRow for each
 * row, which builds the item view, attaches it if the view exists and caches it under its period.
 * canRefresh is cleared while a request is outstanding and restored by the callback.
 */
package app.audit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solronex.uplus.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import Util.ApiHelper;
import Util.AppUtil;
import Util.DataLoader;
import Util.RequestLoader;

public class GoodsRankingFragment extends androidx.fragment.app.Fragment {
    private LinearLayout todayContainer;
    private LinearLayout monthContainer;
    /**
     * Column names from the response; addRow reads 0 as name, 2 as quantity, 3 as amount, 4 as
     * period and 5 as type name.
     */
    String[] columnNames;
    private LinearLayout todayHeader;
    private LinearLayout monthHeader;
    /**
     * Each entry is a one-key map from period text to the item view built for it; it stays null
     * until the first showRows.
     */
    ArrayList cachedRows;
    private RequestLoader dataLoader;
    boolean canViewAmount;
    /**
     * True between onCreateView and onDestroyView; rows built while it is false are cached but not
     * attached.
     */
    private boolean visible = false;
    /**
     * False while a goods request is outstanding, so repeated reloads do not overlap.
     */
    volatile boolean canRefresh = true;

    /**
     * Requires columnNames and cachedRows to be set, which GoodsLoadCallback and showRows ensure
     * before calling it.
     */
    void addRow(HashMap map) {
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.WRAP_CONTENT);

        // A 1 px gap separates consecutive items.
        params.topMargin = 1;
        View vi = View.inflate(getActivity(), R.layout.ranking_item, null);
        TextView t = (TextView) vi.findViewById(R.id.typename);
        TextView tv1 = (TextView) vi.findViewById(R.id.name);
        TextView tv2 = (TextView) vi.findViewById(R.id.number);
        TextView tv3 = (TextView) vi.findViewById(R.id.money);
        ImageButton image = (ImageButton) vi.findViewById(R.id.imageButton);
        image.setOnClickListener(new GoodsRankingClickListener(this, map));
        tv1.setText((CharSequence) map.get(columnNames[0]));
        t.setText((CharSequence) map.get(columnNames[5]));

        // Types containing "回款" hide the quantity line; all others show the quantity, formatted
        // with the app's quantity decimals.
        if (((String) map.get(columnNames[5])).contains("回款")) {
            tv2.setVisibility(View.GONE);
        } else {
            String value = AppUtil.formatDecimal(map.get(columnNames[2]), ApiHelper.quantityDecimals);
            String tips = "数量：%s";
            tv2.setText(String.format(tips, value));
        }
        String tips = "金额：%s";
        // Amounts are masked as "***" without permission; the permission callback sets the flag
        // before showRows starts the load, so rows see the final value.
        String text2 = String.format(tips, canViewAmount ? AppUtil.formatAmount(map.get(columnNames[3])) : "***");
        tv3.setText(text2);

        if (visible) {
            // Only the exact period "今日" goes to the today list; any other period goes to the
            // month list.
            if (((String) map.get(columnNames[4])).equals("今日"))
                todayContainer.addView(vi, params);
            else monthContainer.addView(vi, params);
        }
        HashMap item = new HashMap();
        // showRows only looks up the keys "今日" and "本月", so a cached row with any other period is
        // not re-added later.
        item.put(map.get(columnNames[4]), vi);
        cachedRows.add(item);
    }

    private void reloadRows() {
        // Does nothing while a request is outstanding.
        if (canRefresh) {
            canRefresh = false;
            // Each header is re-added right after clearing so it stays first, and the cache is
            // emptied so GoodsLoadCallback accepts the new response.
            todayContainer.removeAllViews();
            todayContainer.addView(todayHeader);
            monthContainer.removeAllViews();
            monthContainer.addView(monthHeader);
            cachedRows.clear();
            ArrayList<Object> urlParts = new ArrayList<>();
            // URL parts in order: query 44, 1, today's date, app id.
            urlParts.add(44);
            urlParts.add(1);
            urlParts.add(new Date());
            urlParts.add(ApiHelper.getAppId());
            GoodsLoadCallback goodsLoadCallback = new GoodsLoadCallback(this);
            dataLoader.loadUrl(ApiHelper.buildDataUrlFromList(urlParts), goodsLoadCallback);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.rank_goods, container, false);
        visible = true;//更新是否可见的标记
        todayHeader = (LinearLayout) v.findViewById(R.id.todayhead);
        monthHeader = (LinearLayout) v.findViewById(R.id.monthhead);
        todayContainer = (LinearLayout) v.findViewById(R.id.todaylayout);
        monthContainer = (LinearLayout) v.findViewById(R.id.cust);
        dataLoader = new RequestLoader(getActivity());
        // Rows are not requested here; the load only starts after the permission result arrives
        // and calls showRows.
        new DataLoader(getActivity(), "ordergoods")
                .load(new GoodsAmountPermissionCallback(this));
        return v;
    }

    @Override
    public void onDestroyView() {
        // Removing the cached item views from the old containers lets showRows add the same views
        // to the new containers after re-creation, since a view can have only one parent.
        todayContainer.removeAllViews();
        monthContainer.removeAllViews();
        visible = false;
        super.onDestroyView();
    }

    /**
     * With cached rows it rebuilds both lists from the existing views without a request; otherwise
     * it creates the cache and loads.
     */
    public void showRows() {
        if (cachedRows == null || cachedRows.isEmpty()) {
            cachedRows = new ArrayList();
            reloadRows();
        } else {
            todayContainer.removeAllViews();
            todayContainer.addView(todayHeader);
            monthContainer.removeAllViews();
            monthContainer.addView(monthHeader);
            Iterator rowIterator = cachedRows.iterator();
            while (rowIterator.hasNext()) {
                HashMap row = (HashMap) rowIterator.next();
                if (row.get("今日") != null) {
                    todayContainer.addView(
                            (View) row.get("今日"),
                            new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT));
                } else if (row.get("本月") != null) {
                    monthContainer.addView(
                            (View) row.get("本月"),
                            new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            }
        }
    }


}
