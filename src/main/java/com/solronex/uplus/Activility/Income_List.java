package com.solronex.uplus.Activility;

import android.os.Bundle;
import android.view.View;

import app.adapter.ReportListAdapter;

import com.solronex.uplus.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Daily income report with three columns and a running total shown in the footer.
 */
public class Income_List extends BaseReportActivity {

    private int pageSize = 20, page = 1;
    private int sortIndex = 0;

    private ReportListAdapter adapter;
    private String[] columnKeys;

    private BigDecimal total = BigDecimal.ZERO;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        canSelect = true;
        canLoad = true;
        title = "收入日报统计";
        showFilter = false;
        headView = View.inflate(this, R.layout.basic_item, null);
        adapter = new ReportListAdapter(this);
        adapter.setScreenWidth(getWindowManager().getDefaultDisplay().getWidth());
        footView = View.inflate(this, R.layout.basic_item, null);
        adapter.setColumnCount(3);
        adapter.setFooterView(footView);
        adapter.setHeaderView(headView);
        helpText = getString(R.string.income_daily);
        requestData();
    }

    @Override
    protected void setupListView() {
        listView.addFooterView(footView);
        adapter.setListView(listView);
        listView.setAdapter(adapter);
    }

    private void requestData() {
        ArrayList values = new ArrayList();
        values.add(39);
        values.add(pageSize);
        values.add(page);
        values.add(sortIndex);
        values.add(new Date());
        values.add(selectedIndex);
        values.add(Util.ApiHelper.getAppId());
        dataLoader.load(Util.ApiHelper.buildDataUrlFromList(values));
    }

    @Override
    protected void onLoadMore() {
        super.onLoadMore();
        requestData();
    }

    @Override
    public void onDataLoaded(ArrayList arrayList2, String[] columnKeys) {
        super.onDataLoaded(arrayList2, columnKeys);
        if (!Util.ApiHelper.isEmpty2(arrayList2)) {
            page++;
            for (Object object : arrayList2) {
                HashMap map = (HashMap) object;
                // The fourth column holds the amount that is added to the total; the total grows
                // across pages until a refresh.
                total = total.add(Util.AppUtil.toBigDecimal(map.get(columnKeys[3])));
                adapter.addItem(map);
            }
        }
        HashMap map = new HashMap();
        map.put(1, Util.AppUtil.formatAmount(total));
        adapter.setSummary(map, 2);
    }

    @Override
    public void onColumnsLoaded(String[] columnKeys) {
        super.onColumnsLoaded(columnKeys);
        this.columnKeys = columnKeys;
        adapter.setColumnKeys(columnKeys);
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        // The total must be reset along with the page, or a refresh would count rows twice.
        total = BigDecimal.ZERO;
        page = 1;
        adapter.clear();
        requestData();
    }
}
