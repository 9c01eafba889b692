/*
 * Shows a drill-down detail list whose request, summary row and filter choices depend on the type
 * extra. Types 6, 16 and 7 page through details for an integer id converted from the keyword extra
 * and send a request only when that id is positive. Type 13 fetches an unpaged list, and other
 * types issue no request. onData adds amounts from title columns 4 to 6 to running totals and
 * binds a summary for every type except 6, 7 and 16, which also get no footer in loadData. The
 * filter dialog offers a document-type spinner whose list depends on type and the edition flag.
 */
package com.solronex.uplus.Activility;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.solronex.uplus.R;

import Util.ApiHelper;
import Util.AppUtil;
import app.adapter.ItemDetailAdapter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class Daily_Pay_In_ItemDetail extends BaseListActivity {
    int type = 0;
    int page = 1;
    /**
     * -1 is sent when no document type is chosen. registerScanReceiver resets it to -1, and type
     * 13 turns 0 into -1 before sending.
     */
    int subType = -1;
    private String keyword;
    private int pageSize = 20;
    /**
     * Integer id taken from keyword. Types 6 and 16 convert it only while it is still 0; type 7
     * converts it on every request.
     */
    private int amount = 0;
    ItemDetailAdapter adapter;
    private String[] titles;
    String filterText = "";

    BigDecimal totalFirst = BigDecimal.ZERO;
    BigDecimal totalSecond = BigDecimal.ZERO;
    BigDecimal totalThird = BigDecimal.ZERO;
    BigDecimal totalFourth = BigDecimal.ZERO;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title = getIntent().getStringExtra("title");
        type = getIntent().getIntExtra("type", 0);
        // Only type 13 shows the selector. selectedIndex starts from the QueryType extra and is
        // sent in type 6, 16 and 13 requests.
        selectorEnabled = type == 13;
        keyword = getIntent().getStringExtra("keyword");
        this.selectedIndex = getIntent().getIntExtra("QueryType", 0);
        headView = View.inflate(this, R.layout.basic_item,
                null);
        adapter = new ItemDetailAdapter(this);
        adapter.setDisplayMode(type);
        // Column width is derived from the screen width in pixels.
        adapter.setColumnWidth(getResources().getDisplayMetrics().widthPixels);
        footView = View.inflate(this, R.layout.basic_item,
                null);
        adapter.bindHeaderView(headView);
        adapter.bindScrollHeader(footView);
        helpText = "联查明细列表—客户应收明细";
        requestDetails();
    }

    @Override
    public void onData(ArrayList data, String[] keys) {
        super.onData(data, keys);
        // Amounts are read through the titles field, not the keys argument, so onArrayResult must
        // have stored at least seven titles before a non-empty page arrives. Columns 4, 5 and 6
        // feed totalFirst, totalThird and totalFourth.
        if (!ApiHelper.isEmpty(data)) {
            page++;
            for (HashMap map : (ArrayList<HashMap>) data) {
                this.totalFirst = this.totalFirst
                        .add(AppUtil.toBigDecimal(map.get(this.titles[4])));
                this.totalThird = this.totalThird
                        .add(AppUtil.toBigDecimal(map.get(this.titles[5])));
                this.totalFourth = this.totalFourth
                        .add(AppUtil.toBigDecimal(map.get(this.titles[6])));
                this.adapter.addItem(map);
            }

        }

        // Type 13 shows two totals and a blank third cell. Types 6, 7 and 16 get no summary, which
        // matches loadData adding the footer only for other types. For example, column-4 amounts
        // of 10 and 15 put the formatted 25 in cell 2.
        if (type == 13) {
            @SuppressWarnings("rawtypes")
            HashMap map = new HashMap();
            map.put(2, AppUtil.formatAmount(this.totalFirst));
            map.put(3, AppUtil.formatAmount(this.totalThird));
            map.put(4, "");
            adapter.bindSummary(map, 5);
        } else if ((type != 7) && (type != 6) && (type != 16)) {
            @SuppressWarnings("rawtypes")
            HashMap map = new HashMap();
            map.put(2, AppUtil.formatAmount(this.totalFirst));
            map.put(3, AppUtil.formatAmount(this.totalThird));
            map.put(4, AppUtil.formatAmount(this.totalFourth));
            adapter.bindSummary(map, 5);
        }
    }

    @Override
    public void onArrayResult(String[] result) {
        super.onArrayResult(result);
        titles = result;
        adapter.setTitles(result);
    }

    @Override
    protected void initScanner() {
        super.initScanner();
        requestDetails();
    }

    final void requestDetails() {
        ArrayList<Object> army;

        // For 6 and 16 the id is derived once: while amount is 0, keyword is converted and subType
        // is reset to -1. For example, keyword "42" gives amount 42 and a request for the current
        // page, and later calls keep 42. A value of 0 or less sends nothing, and the conversion is
        // tried again on the next call.
        if (type == 6 || type == 16) {
            loadMoreEnabled = true;
            if (amount == 0) {
                amount = AppUtil.toInt(keyword);
                subType = -1;
            }
            if (amount > 0) {
                army = new ArrayList<>();
                army.add(Integer.valueOf(25));
                army.add(Integer.valueOf(pageSize));
                army.add(Integer.valueOf(page));
                army.add(Integer.valueOf(amount));
                army.add(filterText);
                army.add(Integer.valueOf(subType));
                army.add(new Date());
                army.add(Integer.valueOf(selectedIndex));
                army.add(Integer.valueOf(BaseApplication.getEffectiveUserId()));

                requestHelper.startLoad(ApiHelper.buildDataUrlFromList(army));
            }
        }
        else if (type == 7) {
            loadMoreEnabled = true;
            // Type 7 converts the keyword on every call and sends no selectedIndex.
            amount = AppUtil.toInt(keyword);
            if (amount > 0) {
                army = new ArrayList<>();
                army.add(Integer.valueOf(28));
                army.add(Integer.valueOf(pageSize));
                army.add(Integer.valueOf(page));
                army.add(Integer.valueOf(amount));
                army.add(filterText);
                army.add(Integer.valueOf(subType));
                army.add(new Date());
                army.add(Integer.valueOf(BaseApplication.getEffectiveUserId()));

                requestHelper.startLoad(ApiHelper.buildDataUrlFromList(army));
            }
        }
        else if (type == 13) {
            // Type 13 sends no page or page size, so each call asks for the whole list; a subType
            // of 0 is sent as -1.
            if (subType == 0)
                subType = -1;

            army = new ArrayList<>();
            army.add(Integer.valueOf(79));
            army.add(Integer.valueOf(AppUtil.toInt(keyword)));
            army.add(Integer.valueOf(selectedIndex));
            army.add(filterText);
            army.add(Integer.valueOf(subType));
            army.add(Integer.valueOf(ApiHelper.getAppId()));
            army.add(new Date());

            requestHelper.startLoad(ApiHelper.buildDataUrlFromList(army));
        }
    }

    @Override
    protected void onFilterClick() {
        super.onFilterClick();
        // The dialog needs the column titles, which only onArrayResult provides.
        if (titles == null)
            return;
        View messageView = View.inflate(this, R.layout.listfilter,
                null);
        TextView[] textViews= { (TextView) messageView
                .findViewById(R.id.textView),
                (TextView) messageView.findViewById(R.id.textView3)};
        EditText accountno = (EditText) messageView
                .findViewById(R.id.accountno);
        LinearLayout ordertype = (LinearLayout) messageView
                .findViewById(R.id.ordertype);
        LinearLayout ordername = (LinearLayout) messageView
                .findViewById(R.id.ordername);
        ordername.setVisibility(View.GONE);
        ordertype.setVisibility(View.VISIBLE);
        Spinner spinner = (Spinner) messageView
                .findViewById(R.id.spinner);

        if (type == 13) {
            textViews[0].setText(this.titles[1]);
        } else {
            textViews[0].setText(this.titles[1]);
        }
        // Label for the document-type spinner row shown just above.
        textViews[1].setText("单据类型");

        ArrayAdapter<String> adapter1;
        // The document-type list depends on both the report type and the edition; the spinner
        // position is handed to DailyPayInItemSelectedListener, so each list's order sets the values it
        // sees.
        if ((this.type == 6) || (this.type == 16)) {
            if (BaseApplication.isBsFlag()) {
                String[] arrayOfString5 = new String[]{"全部",
                        "销售单", "销售退货单", "销售换货单",
                        "零售单", "收款单", "其它收入单",
                        "应收款增加", "应收款减少",
                        "固定资产变卖单", "会计凭证"};
                adapter1 = new ArrayAdapter<>(this,
                        R.layout.filterlistitem, R.id.textView,
                        arrayOfString5);
            } else {
                String[] arrayOfString6 = new String[]{"全部",
                        "销售单", "销售退货单", "销售换货单", "零售单",
                        "零售退货单", "委托结算单", "收款单",
                        "其它收入单", "应收款增加", "应收款减少",
                        "固定资产变卖单", "会计凭证"};
                adapter1 = new ArrayAdapter<>(this,
                        R.layout.filterlistitem, R.id.textView,
                        arrayOfString6);
            }
        } else if (this.type == 7) {
            if (BaseApplication.isBsFlag()) {
                String[] arrayOfString3 = new String[]{"全部",
                        "进货单", "进货退货单", "进货换货单",
                        "付款单", "一般费用单", "应付款增加",
                        "应付款减少", "固定资产购买单", "会计凭证"};
                adapter1 = new ArrayAdapter<>(this,
                        R.layout.filterlistitem, R.id.textView,
                        arrayOfString3);
            } else {
                String[] arrayOfString4 = new String[]{"全部",
                        "进货单", "进货退货单", "进货换货单",
                        "受托结算单", "付款单", "一般费用单",
                        "应付款增加", "应付款减少", "固定资产购买单",
                        "会计凭证"};
                adapter1 = new ArrayAdapter<>(this,
                        R.layout.filterlistitem, R.id.textView,
                        arrayOfString4);
            }
        } else {
            if (BaseApplication.isBsFlag()) {
                String[] arrayOfString1 = new String[]{"全部",
                        "销售单", "销售退货单", "会计凭证", "销售换货单",
                        "零售单", "收款单", "应收款增加", "应收款减少",
                        "其它收入单", "固定资产变卖单"};
                adapter1 = new ArrayAdapter<>(this,
                        R.layout.filterlistitem, R.id.textView,
                        arrayOfString1);
            } else {
                String[] arrayOfString2 = new String[]{"全部",
                        "销售单", "销售退货单", "会计凭证", "销售换货单",
                        "委托结算单", "收款单", "应收款增加", "应收款减少",
                        "其它收入单", "固定资产变卖单"};
                adapter1 = new ArrayAdapter<>(this,
                        R.layout.filterlistitem, R.id.textView,
                        arrayOfString2);
            }
        }

        spinner.setAdapter(adapter1);
        // The listener is handed the same adapter the spinner uses, so a selected position is
        // matched against the list built for this type and edition.
        spinner.setOnItemSelectedListener(
                new DailyPayInItemSelectedListener(this, adapter1));

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(messageView);
        builder.setTitle("选择查询");

        // The confirm listener is given the activity and the code-or-name input field; cancel only
        // dismisses.
        builder.setPositiveButton("确定", new DailyPayInItemDialogListener(this, accountno));
        builder.setNegativeButton("取消", null);
        builder.show();
    }

    @Override
    protected void registerScanReceiver() {
        super.registerScanReceiver();
        // Totals, filter text and subType are reset and the list is emptied, so the sums are
        // rebuilt from the reloaded rows. amount is kept, so types 6 and 16 reuse the id already
        // converted.
        this.totalFirst = BigDecimal.ZERO;
        this.totalSecond = BigDecimal.ZERO;
        this.totalThird = BigDecimal.ZERO;
        this.totalFourth = BigDecimal.ZERO;
        this.emptyText = "";
        this.subType = -1;
        this.filterText = "";

        this.adapter.clearItems();
        requestDetails();
    }

    @Override
    protected void loadData() {
        // The footer is added only for the types whose summary onData binds.
        if ((type != 7) && (type != 6) && (type != 16))
            listView.addFooterView(footView);

        adapter.setListView(listView);
        listView.setAdapter(adapter);
    }

}
