/*
 * Paged report for one card id taken from the "keyword" extra, with running totals in a summary
 * row. requestReport sends positional arguments starting with callNo (default 50). onData adds
 * rows, adds up totals from columns chosen by header index, and binds the summary again. The
 * filter dialog, labelled from the headers, passes order type and order number changes to
 * BackFilterListener and BackResetListener. Report type 19 reads different total columns and hides
 * the order-type selector.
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

import app.adapter.DetailListAdapter;
import Util.ApiHelper;
import Util.AppUtil;

import com.solronex.uplus.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class MostBack extends BaseListActivity {
	DetailListAdapter reportAdapter;
	private int reportType = 0;
	private int cardId = 0;
	private int pageSize = 20;
	int pageNo = 1;
	String orderNo = "";
	/**
	 * Order number and status go out in every request; they start as an empty string and -1.
	 */
	int orderStatus = -1;

	private String keyword = "";
	private int callNo = 50;
	BigDecimal totalSales = BigDecimal.ZERO;
	BigDecimal totalReturn = BigDecimal.ZERO;
	
	private String[] headers;
	
	/**
	 * cardId is resolved from keyword on the first call, and selectedIndex is reloaded from
	 * "QueryType" at the same time. While cardId is not positive no request is made. With keyword
	 * "123" the arguments are [callNo, 20, pageNo, 123, orderNo, orderStatus, selectedIndex, now,
	 * appId].
	 */
	final void requestReport(){
		if(cardId==0){
			cardId = AppUtil.toInt(keyword);
			selectedIndex = getIntent().getIntExtra("QueryType", 0);
		}
		if(cardId>0){
			ArrayList args = new ArrayList();
			args.add(callNo);
			args.add(pageSize);
			args.add(pageNo);
			args.add(cardId);
			args.add(orderNo);
			args.add(orderStatus);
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
		if(!ApiHelper.isEmpty(data)){
			pageNo++;
			for(HashMap d:(ArrayList<HashMap>)data){
				if(reportType!=19){
					totalSales = totalSales.add(AppUtil.toBigDecimal(d.get(headers[2])));
				}else{
					totalReturn = totalReturn.add(AppUtil.toBigDecimal(d.get(headers[3])));
					totalSales = totalSales.add(AppUtil.toBigDecimal(d.get(headers[4])));					
				}
			}
			reportAdapter.addItems(data);
		}
		// The summary is rebuilt even for an empty page, so it always shows the totals so far.
		// Keys 0 to 3 are its columns: type 19 shows the return total, rounded to
		// quantityDecimals, in column 2 and sales in column 3, while other types fill only column
		// 3.
		HashMap m = new HashMap();
    	if(reportType==19){
    		m.put(0, "");   		
    		m.put(1, "");
    		m.put(2, AppUtil.formatDecimal(totalReturn, ApiHelper.quantityDecimals));   		
    		m.put(3, AppUtil.formatAmount(totalSales));    		
    	}else{
    		m.put(0, "");
    		m.put(1, "");
    		m.put(2, "");
    		m.put(3, AppUtil.formatAmount(totalSales));    		
    	}
		reportAdapter.bindSummary(m,4);
	}

	@Override
	public void onArrayResult(String[] headers) {
		super.onArrayResult(headers);
		// Kept for onFilterClick, which labels its fields from these headers.
		this.headers = headers;
		reportAdapter.setTitles(headers);
	}

	@Override
	protected void initScanner() {
		super.initScanner();
		requestReport();
	}

	@Override
	protected void onFilterClick() {
		super.onFilterClick();
		// Until the first response has delivered headers, the filter does nothing.
		if(headers==null){
			return;
		}
    	View contentview = View.inflate(this, R.layout.listfilter, null);
	    TextView textView=(TextView) contentview.findViewById(R.id.textView);
	    TextView textView1=(TextView) contentview.findViewById(R.id.textView1);
	    TextView textView3=(TextView) contentview.findViewById(R.id.textView3);
		EditText et_proname = (EditText) contentview.findViewById(R.id.accountno);
		LinearLayout ordertype = (LinearLayout) contentview.findViewById(R.id.ordertype);
		ordertype.setVisibility(View.VISIBLE);
		Spinner sp_proname = (Spinner) contentview.findViewById(R.id.spinner);
		ArrayAdapter<String> arrayadapter = null;
		// Needs headers from onArrayResult; the filter does not open before the first response
		// has set them.
		textView.setText(headers[0]);
		// Labels come from headers 0, 3 and 1, and the second hint names the column in headers[3].
		textView1.setText(headers[3]);
		textView3.setText(headers[1]);
		textView.setHint("输入编号查询");
		textView1.setHint("输入"+headers[3]+"查询");
		((LinearLayout)contentview.findViewById(R.id.ordername)).setVisibility(View.GONE);
		if(reportType==19){
			ordertype.setVisibility(View.GONE);
		}
		// With the flag set, five order types are offered; otherwise two more follow, retail
		// return and consignment settlement.
		if(BaseApplication.isBsFlag()){
			String []orderTypes = new String[] { "全部","销售单","销售退货单","销售换货单","零售单"};
			arrayadapter = new ArrayAdapter<String>(this, R.layout.filterlistitem, R.id.textView, orderTypes);
		}else{
			String []orderTypes = new String[] { "全部","销售单","销售退货单","销售换货单","零售单","零售退货单","委托结算单"};
			arrayadapter = new ArrayAdapter<String>(this, R.layout.filterlistitem, R.id.textView, orderTypes);
		}
		sp_proname.setAdapter(arrayadapter);
		sp_proname.setOnItemSelectedListener(new BackFilterListener(this,arrayadapter));
		AlertDialog.Builder dialog=new AlertDialog.Builder(this);
		dialog.setView(contentview);
		dialog.setTitle("选择查询");
		// Confirm passes the order number field to BackResetListener, and cancel only closes the
		// dialog.
		dialog.setPositiveButton("确定", new BackResetListener(this,et_proname));
		dialog.setNegativeButton("取消",null);	    
	    dialog.show();			
	}

	@Override
	protected void loadData() {
		// 将适配器绑定到视图
		listView.addFooterView(footView);
		reportAdapter.setListView(listView);
		listView.setAdapter(reportAdapter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		title = getIntent().getStringExtra("title");
		selectorEnabled = false;//不显示选项列表
		showFilter = true;	//显示过滤器
		titleClickable = false;
		loadMoreEnabled = true;//可以上拉刷新
		// "type" picks both the adapter's display mode and the columns used for totals, and
		// selectedIndex is also handed to the adapter as its query type.
		reportType = getIntent().getIntExtra("type", 0);
		headView = View.inflate(this,R.layout.basic_item,null);
		keyword = getIntent().getStringExtra("keyword");
		callNo = getIntent().getIntExtra("callno", 50);
		selectedIndex = getIntent().getIntExtra("QueryType", 0);
		reportAdapter = new DetailListAdapter(this);		
		reportAdapter.setDisplayMode(reportType);
		reportAdapter.setQueryType(selectedIndex);
		// Column width is derived from the full display width.
		reportAdapter.setColumnWidth(getWindowManager().getDefaultDisplay().getWidth());
		reportAdapter.bindHeaderView(headView);
		// footView uses the same basic_item layout as headView and is bound as the scroll header,
		// later added as the list footer in loadData.
		footView = View.inflate(this,R.layout.basic_item,null);
		reportAdapter.bindScrollHeader(footView);
		if(reportType==19)
			helpText = "取自系统订单查询报表，触及行可以联查到其对应的销售订单明细";
		else
			helpText = "取自系统经手人回款，默认取当月回款最多的业务员单据。";
		// The first request runs last, once the adapter and the views exist.
		requestReport();	
	}
}
