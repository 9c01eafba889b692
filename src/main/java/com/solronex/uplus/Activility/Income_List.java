/*
 * Shows a paged daily income report. requestData sends code 39 with page size, page, sort index,
 * today's date and the selector index. onData appends rows, adds the fourth column to a running
 * total and shows it as the summary. registerScanReceiver clears everything and starts again from
 * page 1.
 */
package com.solronex.uplus.Activility;

import android.os.Bundle;
import android.view.View;

import app.adapter.ReportListAdapter;

import com.solronex.uplus.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class Income_List extends BaseListActivity {

    private int pageSize = 20, page = 1;
    private int sortIndex = 0;

    private ReportListAdapter adapter;
    private String[] columnKeys;

    /**
     * Running sum over all loaded pages; it must be reset whenever the list is cleared.
     */
    private BigDecimal total = BigDecimal.ZERO;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selectorEnabled = true;
        loadMoreEnabled = true;
        title = "收入日报统计";
        showFilter = false;
        headView = View.inflate(this, R.layout.basic_item, null);
        adapter = new ReportListAdapter(this);
        adapter.setColumnWidth(getWindowManager().getDefaultDisplay().getWidth());
        footView = View.inflate(this, R.layout.basic_item, null);
        adapter.setLayoutWeight(3);
        adapter.bindScrollHeader(footView);
        adapter.bindHeaderView(headView);
        helpText = getString(R.string.income_daily);
        requestData();
    }

    @Override
    protected void loadData() {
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
        // The date is taken when each request is built, not when the screen opened.
        values.add(new Date());
        values.add(selectedIndex);
        values.add(Util.ApiHelper.getAppId());
        requestHelper.startLoad(Util.ApiHelper.buildDataUrlFromList(values));
    }

    @Override
    protected void initScanner() {
        super.initScanner();
        requestData();
    }

    @Override
    public void onData(ArrayList arrayList2, String[] columnKeys) {
        super.onData(arrayList2, columnKeys);
        if (!Util.ApiHelper.isEmpty(arrayList2)) {
            // Only a non-empty page moves page forward, so an empty reply asks for the same page
            // next time.
            page++;
            for (Object object : arrayList2) {
                HashMap map = (HashMap) object;
                // Uses the columnKeys parameter, not the field. For example, rows with 100.00 and
                // 50.50 bring the total to 150.50.
                total = total.add(Util.AppUtil.toBigDecimal(map.get(columnKeys[3])));
                adapter.addItem(map);
            }
        }
        // The summary is rebuilt after every reply, even an empty one, so the total stays shown.
        HashMap map = new HashMap();
        map.put(1, Util.AppUtil.formatAmount(total));
        adapter.bindSummary(map, 2);
    }

    @Override
    public void onArrayResult(String[] columnKeys) {
        super.onArrayResult(columnKeys);
        this.columnKeys = columnKeys;
        adapter.setTitles(columnKeys);
    }

    @Override
    protected void registerScanReceiver() {
        super.registerScanReceiver();
        // Zeroing the total before reloading keeps earlier pages from being counted twice.
        total = BigDecimal.ZERO;
        page = 1;
        adapter.clearItems();
        requestData();
    }
}
