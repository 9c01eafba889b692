/*
 * Shows ranking rows split into a this-month section and a today section. onCreateView builds the
 * views and asks for permissions. RankPermissionCallback then sets showAmount and calls
 * renderItems. renderItems either puts the cached row views back, or starts a new list and calls
 * fetchRanking. RankLoadCallback stores the column keys and calls addRankItem once for each
 * returned row. Amount masking is read in addRankItem, so the permission must be set before rows
 * are built.
 */
package app.audit;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solronex.uplus.R;

import Util.ApiHelper;
import Util.AppUtil;
import Util.DataLoader;
import Util.RequestLoader;
import Util.ResultCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class RankFragment extends Fragment {
    private LinearLayout customerLayout;
    /**
     * Column order used below: 0 period, 1 type name, 2 name, 3 amount, 4 quantity.
     */
    String[] keys;
    private LinearLayout monthHead;
    private int rankType = 1;
    private LinearLayout todayHead;
    private LinearLayout todayLayout;
    /**
     * Each entry is a one-entry map from a row's period label to its row view.
     */
    ArrayList items;
    private RequestLoader loader;
    boolean showAmount;

    /**
     * The request carries four values in order: 43, rankType, the current date and the app ID.
     */
    private void fetchRanking() {
        ArrayList conditions = new ArrayList();
        conditions.add(43);
        conditions.add(rankType);
        conditions.add(new Date());
        conditions.add(ApiHelper.getAppId());
        ResultCallback callback = new RankLoadCallback(this);
        loader.loadUrl(ApiHelper.buildDataUrlFromList(conditions), callback);
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rank_goods, container, false);
        todayLayout = (LinearLayout) view.findViewById(R.id.todaylayout);
        customerLayout = (LinearLayout) view.findViewById(R.id.cust);
        monthHead = (LinearLayout) view.findViewById(R.id.monthhead);
        todayHead = (LinearLayout) view.findViewById(R.id.todayhead);
        loader = new RequestLoader(getActivity());
        new DataLoader(getActivity(), "ordergoods").load(new RankPermissionCallback(this));
        return view;
    }

    public void addRankItem(HashMap stat) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // A 1-pixel top margin leaves a thin gap between stacked rows.
        params.topMargin = 1;
        View layout = View.inflate(getActivity(), R.layout.ranking_item, null);
        TextView typeName = (TextView) layout.findViewById(R.id.typename);
        TextView customerName = (TextView) layout.findViewById(R.id.name);
        TextView quantity = (TextView) layout.findViewById(R.id.number);
        TextView amount = (TextView) layout.findViewById(R.id.money);
        ((ImageButton) layout.findViewById(R.id.imageButton)).setOnClickListener(new RankItemClickListener(this, stat));
        typeName.setText((CharSequence) stat.get(keys[1]));
        customerName.setText((CharSequence) stat.get(keys[2]));
        quantity.setText(String.format("数量：%s", AppUtil.formatDecimal(stat.get(keys[4]), ApiHelper.quantityDecimals)));
        amount.setText(String.format("金额：%s", showAmount ? AppUtil.formatAmount(stat.get(keys[3])) : "***"));
        // New-member rows show only a count, so the amount text is cleared.
        if (((String) stat.get(keys[1])).contains("新增会员")) {
            quantity.setText(String.format("数量：%s", AppUtil.formatDecimal(stat.get(keys[4]), ApiHelper.quantityDecimals)));
            amount.setText("");
        }
        // Debt rows hide the quantity line and keep only the amount.
        if (((String) stat.get(keys[1])).contains("欠款")) {
            quantity.setVisibility(View.GONE);
        }
        // Only an exact "本月" period goes to the monthly section; every other period goes to the
        // today section.
        if (((String) stat.get(keys[0])).equals("本月")) {
            customerLayout.addView(layout, params);
        } else {
            todayLayout.addView(layout, params);
        }
        // Remember the row view under its period so it can be re-attached later
        HashMap layouts = new HashMap();
        layouts.put(stat.get(keys[0]), layout);
        // items must already be a list here; renderItems creates it before calling fetchRanking.
        items.add(layouts);
    }

    public void renderItems() {
        // Both sections are emptied and their headers added again first, so that each call redraws
        // the sections from scratch.
        customerLayout.removeAllViews();
        todayLayout.removeAllViews();
        customerLayout.addView(monthHead);
        todayLayout.addView(todayHead);
        if (items != null && !items.isEmpty()) {
            for (HashMap lay : (ArrayList<HashMap>) items) {
                // Only keys "今日" and "本月" are looked up, today first.
                if (lay.get("今日") != null) {
                    todayLayout.addView((View) lay.get("今日"));
                } else if (lay.get("本月") != null) {
                    customerLayout.addView((View) lay.get("本月"));
                }
            }
            return;
        }
        // A new empty list both receives the new rows and passes RankLoadCallback's emptiness
        // check.
        items = new ArrayList();
        fetchRanking();
    }
}
