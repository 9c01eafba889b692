/*
 * Lists one salesman's sales bills page by page and keeps a summary row of quantity and amount.
 * The staff id is parsed from the "keyword" extra. requestReport sends call 48 with the current
 * page and filters. onArrayResult stores the column titles, which label both the adapter and the
 * filter dialog. onData appends each page, advances pageNo and rebuilds the summary. The filter
 * dialog's listeners are built on this activity and the dialog's views.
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

import app.adapter.SalesOrderAdapter;
import Util.ApiHelper;
import Util.AppUtil;

import com.solronex.uplus.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * 成单最多：一个业务员的销售单统计(排行榜"成单最多"行进入)
 */
public class MostDeal extends BaseListActivity {
	SalesOrderAdapter reportAdapter;
	/**
	 * Display mode for the adapter: the "category" extra, defaulting to 18.
	 */
	private int category = 18;
	/**
	 * 0 means not yet parsed. Once a positive id is parsed it is kept, so loading later pages
	 * skips parsing.
	 */
	private int staffId = 0;
	private int pageSize = 20;
	/**
	 * Starts at 1 and rises by one for each non-empty page received.
	 */
	int pageNo = 1;
	String orderNo = "";
	int orderStatus = -1;

	private String keyword = "";
	/**
	 * Running totals over every page loaded; nothing in this class sets them back to zero.
	 */
	BigDecimal totalSales = BigDecimal.ZERO;
	BigDecimal totalQty = BigDecimal.ZERO;

	private String[] headers;

	/**
	 * The staff id comes from the keyword extra; a keyword that is not a positive number means no
	 * request is sent.
	 */
	final void requestReport(){
		// While the keyword yields 0, staffId stays 0 and each call tries parsing again.
		if(staffId==0){
			staffId = AppUtil.toInt(keyword);
		}
		if(staffId>0){
			ArrayList args = new ArrayList();
			// 48 is the sales-bill query of one salesman; the parameters follow 49/50 (MostBack).
			args.add(48);
			args.add(pageSize);
			args.add(pageNo);
			args.add(staffId);
			args.add(orderNo);
			args.add(orderStatus);
			// selectedIndex holds the QueryType extra, which the adapter also receives as its
			// query type.
			args.add(selectedIndex);
			args.add(new Date());
			args.add(ApiHelper.getAppId());
			requestHelper.startLoad(ApiHelper.buildDataUrlFromList(args));
		}
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void onData(ArrayList data, String[] headers) {
		super.onData(data, headers);
		// An empty page leaves pageNo and the totals unchanged, but the summary row below is still
		// rebuilt.
		if(!ApiHelper.isEmpty(data)){
			pageNo++;
			for(HashMap d:(ArrayList<HashMap>)data){
				// Columns: 0 date, 1 number, 2 type, 3 customer, 4 quantity, 5 amount (SalesOrderAdapter mode 18);
				// the totals add up over every page loaded.
				totalQty = totalQty.add(AppUtil.toBigDecimal(d.get(headers[4])));
				// For example, pages with amounts 100.5 and then 20 leave totalSales at 120.5.
				totalSales = totalSales.add(AppUtil.toBigDecimal(d.get(headers[5])));
			}
			reportAdapter.addItems(data);
		}
		// The summary map uses keys 0 to 3: two blank cells, then the quantity formatted with
		// ApiHelper.quantityDecimals, then the formatted amount.
		HashMap m = new HashMap();
		m.put(0, "");
		m.put(1, "");
		m.put(2, AppUtil.formatDecimal(totalQty, ApiHelper.quantityDecimals));
		m.put(3, AppUtil.formatAmount(totalSales));
		reportAdapter.bindSummary(m,4);
	}

	@Override
	public void onArrayResult(String[] headers) {
		super.onArrayResult(headers);
		// Saved so onFilterClick can label its fields with the response's column titles.
		this.headers = headers;
		reportAdapter.setTitles(headers);
	}

	@Override
	protected void initScanner() {
		super.initScanner();
		// Sends the request again for the current pageNo and filters.
		requestReport();
	}

	@Override
	protected void onFilterClick() {
		super.onFilterClick();
		// The filter labels come from the first response.
		if (headers == null)
			return;
		View contentview = View.inflate(this, R.layout.listfilter, null);
		TextView textView=(TextView) contentview.findViewById(R.id.textView);
		TextView textView1=(TextView) contentview.findViewById(R.id.textView1);
		TextView textView3=(TextView) contentview.findViewById(R.id.textView3);
		EditText et_proname = (EditText) contentview.findViewById(R.id.accountno);
		LinearLayout ordertype = (LinearLayout) contentview.findViewById(R.id.ordertype);
		ordertype.setVisibility(View.VISIBLE);
		Spinner sp_proname = (Spinner) contentview.findViewById(R.id.spinner);
		// The dialog labels take columns 0, 3 and 1 of the response's titles.
		textView.setText(headers[0]);
		textView1.setText(headers[3]);
		textView3.setText(headers[1]);
		textView.setHint("输入编号查询");
		textView1.setHint("输入"+headers[3]+"查询");
		((LinearLayout)contentview.findViewById(R.id.ordername)).setVisibility(View.GONE);
		String []orderTypes;
		// When isBsFlag is true, the spinner offers five order types instead of seven, leaving out
		// 零售退货单 and 委托结算单.
		if(BaseApplication.isBsFlag()){
			orderTypes = new String[] { "全部","销售单","销售退货单","销售换货单","零售单"};
		}else{
			orderTypes = new String[] { "全部","销售单","销售退货单","销售换货单","零售单","零售退货单","委托结算单"};
		}
		ArrayAdapter<String> arrayadapter = new ArrayAdapter<String>(this, R.layout.filterlistitem, R.id.textView, orderTypes);
		sp_proname.setAdapter(arrayadapter);
		// The selection listener receives both this activity and the adapter holding the order
		// type labels.
		sp_proname.setOnItemSelectedListener(new DealFilterListener(this,arrayadapter));
		AlertDialog.Builder dialog=new AlertDialog.Builder(this);
		dialog.setView(contentview);
		dialog.setTitle("选择查询");
		// OK goes to DealResetListener with the order-number field. Cancel only closes the dialog.
		dialog.setPositiveButton("确定", new DealResetListener(this,et_proname));
		dialog.setNegativeButton("取消",null);
		dialog.show();
	}

	@Override
	protected void loadData() {
		// The footer is added before setAdapter because older Android versions reject
		// addFooterView once an adapter is set.
		listView.addFooterView(footView);
		reportAdapter.setListView(listView);
		listView.setAdapter(reportAdapter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		title = getIntent().getStringExtra("title");
		selectorEnabled = false;
		showFilter = true;
		titleClickable = false;
		loadMoreEnabled = true;
		// The category extra also selects the adapter's display mode, set a few lines below.
		category = getIntent().getIntExtra("category", 18);
		headView = View.inflate(this,R.layout.basic_item,null);
		keyword = getIntent().getStringExtra("keyword");
		selectedIndex = getIntent().getIntExtra("QueryType", 0);
		reportAdapter = new SalesOrderAdapter(this);
		reportAdapter.setDisplayMode(category);
		reportAdapter.setQueryType(selectedIndex);
		// Column widths are derived from the screen width in pixels.
		reportAdapter.setColumnWidth(getWindowManager().getDefaultDisplay().getWidth());
		reportAdapter.bindHeaderView(headView);
		footView = View.inflate(this,R.layout.basic_item,null);
		reportAdapter.bindScrollHeader(footView);
		helpText = "取自系统销售单统计，默认取当月成单最多的业务员单据。";
		// The first page is requested as soon as the screen is created.
		requestReport();
	}
}
