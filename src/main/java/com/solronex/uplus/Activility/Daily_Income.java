/*
 * Shows a paged daily receivables report with a summary row of running totals for three amount
 * columns. requestRecords sends the page, keyword, current date and effective user id. onData
 * appends each returned row, adds its amounts to three BigDecimal totals and rebinds the summary,
 * so the totals cover every page loaded so far. onArrayResult supplies the column titles, and the
 * filter dialog will not open until they exist.
 */
package com.solronex.uplus.Activility;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solronex.uplus.R;

import Util.ApiHelper;
import Util.AppUtil;
import Util.ToastUtil;
import app.adapter.DailyPayInAdapter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class Daily_Income extends BaseListActivity {
    private String[] titles;
    int page = 1;
    private int pageSize = 20;
    String keyword = "";
    DailyPayInAdapter adapter;
    /**
     * These totals accumulate across pages, so each one sums every row loaded since onCreate.
     */
    BigDecimal totalFirst = BigDecimal.ZERO;
    BigDecimal totalSecond = BigDecimal.ZERO;
    BigDecimal totalThird = BigDecimal.ZERO;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        selectorEnabled = false;
        title = "应收日报统计";
        loadMoreEnabled = true;
        // The header and footer views come from the same layout. footView is bound as the
        // adapter's scroll header and added as the list footer in loadData.
        headView = View.inflate(this, R.layout.basic_item, null);

        adapter = new DailyPayInAdapter(this);
        // Column width is derived from the full display width.
        adapter.setColumnWidth(getWindowManager().getDefaultDisplay().getWidth());

        footView = View.inflate(this, R.layout.basic_item, null);

        adapter.bindScrollHeader(footView);
        adapter.bindHeaderView(headView);
        adapter.setDisplayMode(6);
        totalFirst = BigDecimal.ZERO;
        totalSecond = BigDecimal.ZERO;
        totalThird = BigDecimal.ZERO;
        helpText = getString(R.string.daily_incom);
        requestRecords();
    }

    @Override
    public void onData(ArrayList data, String[] keys)
    {
        super.onData(data, keys);
        // An empty page leaves page unchanged, so a further load-more asks for the same page
        // again.
        if (!ApiHelper.isEmpty(data)) {
            page++;
            // For example, a first page whose keys[1] amounts are 100 and 50 leaves totalFirst at
            // 150, and a second page with 25 raises it to 175. keys must hold at least four
            // entries, since indices 1 to 3 are read.
            for (HashMap map : (ArrayList<HashMap>) data) {
                totalFirst = totalFirst
                        .add(AppUtil.toBigDecimal(map.get(keys[1])));
                totalSecond = totalSecond.add(AppUtil.toBigDecimal(map
                        .get(keys[2])));
                totalThird = totalThird.add(AppUtil.toBigDecimal(map
                        .get(keys[3])));
                adapter.addItem(map);
            }

        }
        // Summary cells 0 to 2 get the formatted totals. The summary is rebound even after an
        // empty page, so it always shows the current sums.
        @SuppressWarnings("rawtypes")
        HashMap amount = new HashMap();
        amount.put(0, AppUtil.formatAmount(totalFirst));
        amount.put(1, AppUtil.formatAmount(totalSecond));
        amount.put(2, AppUtil.formatAmount(totalThird));
        adapter.bindSummary(amount, 3);
    }

    @Override
    public void onArrayResult(String[] result)
    {
        super.onArrayResult(result);
        // Kept for onFilterClick, which builds the dialog label from titles[0].
        titles = result;
        adapter.setTitles(titles);
    }

    @Override
    protected void initScanner() {
        super.initScanner();
        requestRecords();
    }

    final void requestRecords() {
        ArrayList<Object> parameters = new ArrayList<>();
        parameters.add(Integer.valueOf(24));
        parameters.add(Integer.valueOf(pageSize));
        parameters.add(Integer.valueOf(page));
        parameters.add(keyword);
        // A new date is created on each call, so every page request carries the date at the time
        // it is sent.
        parameters.add(new Date());
        parameters.add(Integer.valueOf(BaseApplication.getEffectiveUserId()));

        requestHelper.startLoad(ApiHelper.buildDataUrlFromList(parameters));
    }

    @Override
    public void showError(String title)
    {
        super.showError(title);
        // A toast appears only while the list is still empty.
        if (adapter.getCount() <= 0)
            ToastUtil.show(this, title);
    }

    @Override
    protected void onFilterClick()
    {
        super.onFilterClick();
        // No dialog opens until the column titles have arrived.
        if (titles == null)
            return;
        View messageView = View.inflate(this, R.layout.listfilter, null);
        TextView textView = (TextView) messageView
                .findViewById(R.id.textView);
        EditText accountno = (EditText) messageView
                .findViewById(R.id.accountno);
        // titles is set only by onArrayResult.
        textView.setText(ApiHelper.joinValues(new String[]{
                titles[0], "或编码"}));
        accountno.setHint("输入编码或名称查询");
        LinearLayout ordername = (LinearLayout) messageView
                .findViewById(R.id.ordername);
        ordername.setVisibility(View.GONE);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(messageView);
        builder.setTitle("选择查询");
        // The confirm listener is given the activity and the input field. The cancel button has no
        // listener, so it only dismisses the dialog.
        builder.setPositiveButton("确定",
                new DailyIncomeFilterDialogListener(this, accountno));
        builder.setNegativeButton("取消", null);
        builder.show();
    }

    @Override
    protected void loadData()
    {
        // Before Android 4.4, ListView accepted footers only before setAdapter, so the footer is
        // added first.
        listView.addFooterView(footView);
        adapter.setListView(listView);
        listView.setAdapter(adapter);
    }

}
