/*
 * Shows a paged, searchable list of business documents that match the filters passed in the
 * intent, with a running total amount. sendQuery builds a positional request from the filter
 * fields and pageIndex; when the "inspector" extra is set it uses a different request code and
 * adds inspectorState. Results arrive in onArrayResult as column keys and in onData as rows.
 * onData keeps rows according to the showDraft and showSettled switches, advances the page unless
 * a refresh is running, and redraws the total, which grows through addAmount. Search through
 * registerScanReceiver, the date menu, refresh, new intents and results from child screens each
 * reset or adjust pageIndex, the adapter and totalAmount before querying again.
 */
package com.solronex.uplus.Activility;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.adapter.OrderResultAdapter;

import com.solronex.uplus.R;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * 类说明 单据中心结果
 */
public class Business_Doc_Result extends BaseListActivity2 {

	private Util.PopupHelper datePicker;

	private Util.RequestLoader httpHelper;

	OrderResultAdapter orderAdapter;

	/**
	 * Row index used by onActivityResult to subtract that row's 金额 from the total and remove it
	 * from the list.
	 */
	int selectedPos;

	private String startDate = "";
	private String endDate = "";
	private int empId = 0;
	private int unitId = 0;
	private int storId = 0;
	/**
	 * Stays -1 until onCreate reads BillType from the extras, where a missing key gives 0;
	 * onNewIntent uses 1 as its default.
	 */
	int billType = -1;
	int isAudit = 0; // 审核状态
	private int billState;
	private int inspectorState;
	private String notes;
	private String additions;
	/**
	 * While showDraft and showSettled are both false, onData adds no rows, and while showTotal is
	 * false the total is shown masked as ***.
	 */
	boolean showTotal;
	boolean showDraft;
	boolean showSettled;
	private BigDecimal totalAmount = BigDecimal.ZERO;

	private TextView totalText;

	private int pageSize = 20;

	private int pageIndex = 1;

	private String keyword = "";
	private String billSn;

	private SimpleDateFormat dateFormat;

	/**
	 * Argument order is positional and must stay as is; inspector mode changes the request code
	 * and puts inspectorState before keyword. Every call also resets the adapter's check icon from
	 * the inspector extra.
	 */
	private void sendQuery() {
		ArrayList list = new ArrayList();
		boolean inspector = getIntent().getBooleanExtra("inspector", false);
		orderAdapter.setShowCheckIcon(inspector);
		if (inspector) {
			list.add(102);
		} else {
			list.add(89);
		}
		list.add(pageSize);
		list.add(pageIndex);
		list.add(startDate);
		list.add(endDate);
		list.add(billType);
		list.add(billSn);
		list.add(empId);
		list.add(unitId);
		list.add(storId);
		list.add(isAudit);
		list.add(billState);
		list.add(notes);
		list.add(additions);
		if (inspector) {
			list.add(inspectorState);
		}
		list.add(keyword);
		list.add(BaseApplication.getEffectiveUserId());
		requestHelper.startLoad(Util.ApiHelper.buildDataUrlFromList(list));
	}

	@Override
	protected void onActionViewClick() {
		super.onActionViewClick();
		Util.DataLoader.open(this, billType, getIntent().getStringExtra("ordertypename"), null);
	}

	@Override
	protected void onListItemClick(int position) {
		super.onListItemClick(position);
		OrderClickCallback callback = new OrderClickCallback(this, position);
		Util.DataLoader loader = new Util.DataLoader(this, "buss_doc");
		loader.setOrderType(billType);
		loader.load(callback);
	}

	@Override
	public void onError(String string) {
		super.onError(string);
		listView.stopRefresh();
		listView.stopLoadMore();
	}

	public void addAmount(BigDecimal value) {
		totalAmount = totalAmount.add(value);
	}

	@Override
	public void onData(ArrayList data, String[] columns) {
		super.onData(data, columns);
		if (!Util.ApiHelper.isEmpty(data)) {
			// 页码是否递增
			if (!orderAdapter.isSorted()) {
				pageIndex++;
			}
			for (Object object : data) {
				HashMap map = (HashMap) object;
				// Draft rows need showDraft and posted rows need showSettled; a row that matches
				// neither test is kept only in inspector mode with showDraft set.
				if (((String) map.get("单据状态")).contains("草稿") && showDraft) {
					orderAdapter.addItem(map);
				} else if (((String) map.get("单据状态")).contains("已过账") && showSettled) {
					orderAdapter.addItem(map);
				} else if (getIntent().getBooleanExtra("inspector", false) && showDraft) {
					orderAdapter.addItem(map);
				}
			}
		}
		// Cleared after each response, so only the first response after updateRefreshTime is
		// treated as a refresh.
		orderAdapter.setSorted(false);
		if (showTotal) {
			totalText.setText(Util.ApiHelper.joinValues(new String[]{"总金额：", Util.AppUtil.formatAmount(totalAmount)}));
		} else {
			totalText.setText("总金额：***");
		}
	}

	@Override
	public void onArrayResult(String[] values) {
		orderAdapter.setColumnKeys(values);
	}

	@Override
	protected void initScanner() {
		super.initScanner();
		sendQuery();
	}

	public void showDetail(int position) {
		HashMap map = orderAdapter.getMap(position);
		OrderQueryCallback2 callback = new OrderQueryCallback2(this, map);
		// The third value is 1 for documents whose 单据状态 is exactly 已过账 and 0 otherwise; 单据ID is
		// converted with toInt.
		httpHelper.loadUrl(
				Util.ApiHelper.buildDataUrlFromValues(new Integer[]{58, billType, "已过账".equals(map.get("单据状态")) ? 1 : 0, Util.AppUtil.toInt(map.get("单据ID")),
						BaseApplication.getEffectiveUserId()}), callback);
	}

	@Override
	public void showError(String message) {
		super.showError(message);
		if (listView.getCount() < 0) {
			Util.ToastUtil.show(this, message);
		}

	}

	@Override
	public void loadData() {
		listView.setAdapter(orderAdapter);
	}

	@Override
	protected void onTitleClick() {
		super.onTitleClick();
		datePicker.showDateMenu(titleView);
	}

	@Override
	protected void registerScanReceiver() {
		super.registerScanReceiver();
		// A new search starts again from page 1 with an empty list, a zero total and the search
		// box text as keyword.
		orderAdapter.clear();
		totalAmount = BigDecimal.ZERO;
		pageIndex = 1;
		keyword = searchText.getText().toString();
		sendQuery();
	}

	@Override
	protected void updateRefreshTime() {
		super.updateRefreshTime();
		// The request is asynchronous, so pageIndex is restored before the response arrives;
		// onData then sees the sorted flag and leaves it alone. For example, on page 4 the refresh
		// asks for page 1 and pageIndex stays 4.
		int page = pageIndex; // 保存当前页码
		pageIndex = 1;
		orderAdapter.setSorted(true); // 设置是否是排序状态
		sendQuery(); // 发送查询
		pageIndex = page; // 重置页面
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Subtracts before removing, because after removeItem the index selectedPos would point at
		// the next row; for example, a total of 500.00 minus a 金额 of 120.00 shows 380.00.
		if (resultCode == RESULT_OK) {
			// 更新
			totalAmount = totalAmount.subtract(Util.AppUtil.toBigDecimal(orderAdapter.getMap(selectedPos).get("金额")));
			orderAdapter.removeItem(selectedPos);
			totalText.setText(Util.ApiHelper.joinValues(new String[]{"总金额：", Util.AppUtil.formatAmount(totalAmount)}));
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.month: // 本月
			datePicker.dismiss();
			Calendar monthCalendar = Calendar.getInstance();
			monthCalendar.add(Calendar.MONTH, 0);// 当前月
			monthCalendar.set(Calendar.DAY_OF_MONTH, 1);// 设置为1号,当前日期既为本月第一天
			// The range runs from the 1st of this month to today; on the 17th, for example, it
			// covers the 1st to the 17th.
			startDate = dateFormat.format(monthCalendar.getTime()); // 开始时间
			endDate = dateFormat.format(new Date());
			orderAdapter.clear();
			pageIndex = 1;
			totalAmount = BigDecimal.ZERO;
			keyword = "";
			sendQuery();
			break;
		case R.id.week:// 本周
			datePicker.dismiss();
			Calendar weekCalendar = Calendar.getInstance();
			// Making Monday the first day keeps the chosen Monday in the current week, so on a
			// Sunday the range starts six days earlier instead of the next day.
			weekCalendar.setFirstDayOfWeek(Calendar.MONDAY);
			weekCalendar.add(Calendar.WEEK_OF_MONTH, 0);
			weekCalendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);// 获得本周一的日期
			startDate = dateFormat.format(weekCalendar.getTime()); // 开始时间
			endDate = dateFormat.format(new Date()); // 结束时间
			orderAdapter.clear();
			pageIndex = 1;
			totalAmount = BigDecimal.ZERO;
			keyword = "";
			sendQuery();
			break;
		case R.id.today:// 今日
			datePicker.dismiss();
			// Both ends are today's date; like the other menu choices it clears keyword, the list
			// and the total.
			startDate = dateFormat.format(new Date());
			endDate = dateFormat.format(new Date());
			orderAdapter.clear();
			pageIndex = 1;
			keyword = "";
			totalAmount = BigDecimal.ZERO;
			sendQuery();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showRightButton = true;
		titleClickable = true;
		drawerMode = false;
		// 加载
		pullLoadEnabled = true;
		// 刷新
		pullRefreshEnabled = true;
		searchEnabled = true;
		showFilter = false;
		rightIcon = R.drawable.main_new;
		httpHelper = new Util.RequestLoader(this);
		setSearchHint("输入往来单位\\经手人\\单据编号查询");
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			title = extras.getString("title");
			startDate = extras.getString("startdate");
			endDate = extras.getString("enddate");
			// Numeric extras read without a default become 0 when absent.
			billType = extras.getInt("BillType");
			billSn = extras.getString("BillSN");
			empId = extras.getInt("EmpID");
			unitId = extras.getInt("UnitID");
			storId = extras.getInt("StorID");
			isAudit = extras.getInt("isAidit");
			billState = extras.getInt("BillState", 0);
			notes = extras.getString("notes");
			additions = extras.getString("additions");
			boolean inspector = extras.getBoolean("inspector", false);
			// Inspector mode hides the right button; the check icon set from showRightButton here
			// is replaced in sendQuery by the inspector flag itself.
			if (inspector) {
				inspectorState = extras.getInt("inspectorState", 0);
				showRightButton = false;
			}
		}
		totalAmount = BigDecimal.ZERO;
		orderAdapter = new OrderResultAdapter(this);
		orderAdapter.setType(billType);
		orderAdapter.setShowCheckIcon(showRightButton);
		datePicker = new Util.PopupHelper(this);
		datePicker.setContentLayout(R.layout.popdate);
		datePicker.setClickListener(this);
		dateFormat = Util.ApiHelper.dateFormat;
		totalText = (TextView) findViewById(R.id.totalcount);
		totalText.setVisibility(View.VISIBLE);
		Util.DataLoader loader = new Util.DataLoader(this, "ordergoods");
		loader.load(new PermissionCallback(this));
		sendQuery();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// A reused activity resets paging and the list, then queries using the new extras, which
		// getIntent() returns from now on.
		setIntent(intent);
		pageIndex = 1;
		orderAdapter.clear();
		Bundle extras = intent.getExtras();
		if (extras != null) {
			title = extras.getString("title");
			startDate = extras.getString("startdate");
			endDate = extras.getString("enddate");
			// BillType defaults to 1 here, unlike onCreate; string extras that are missing become
			// null and replace the previous filters.
			billType = extras.getInt("BillType", 1);
			billSn = extras.getString("BillSN");
			empId = extras.getInt("EmpID", 0);
			unitId = extras.getInt("UnitID", 0);
			storId = extras.getInt("StorID", 0);
			isAudit = extras.getInt("isAidit", 0);
			billState = extras.getInt("BillState", 0);
			notes = extras.getString("notes");
			additions = extras.getString("additions");
			boolean inspector = extras.getBoolean("inspector", false);
			if (inspector) {
				showRightButton = false;
				inspectorState = extras.getInt("inspectorState", 0);
			}
		}
		// Both the total and the list start from zero again before the new query.
		totalAmount = BigDecimal.ZERO;
		sendQuery();
		super.onNewIntent(intent);
	}
}
