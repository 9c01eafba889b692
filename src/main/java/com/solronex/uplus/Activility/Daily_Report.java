/*
 * Shows a list of daily report names and, for the chosen row, swaps a dashboard, bar-chart,
 * pie-chart or index-stats fragment into R.id.frame. showReport records which chart is showing in
 * reportType and keeps a reference to the chart fragment, and onActionViewClick later reads that
 * fragment's rows to open the matching detail list activity. Row 3's bar-chart selection is also
 * passed on to the sales list. The permission map survives recreation through the saved-instance
 * Bundle under the key "permiss".
 */
package com.solronex.uplus.Activility;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import app.adapter.DailyItemAdapter;
import app.audit.BarChartFragment;
import app.audit.DashboardFragment;
import app.audit.IndexStatsFragment;
import app.audit.PieChartFragment;

import Util.DataLoader;
import Util.AppUtil;

import com.solronex.uplus.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class Daily_Report extends BaseActivity {

	static final String[] reportCodes = { "rbzj", "rbys", "rbyf", "rbxx",
			"rbcg", "rbfy", "rbsr", "rbzb" };
	DailyItemAdapter adapter;
	/**
	 * Read by onActionViewClick only when reportType is 3 or 5, so it must be the fragment that
	 * showReport last created.
	 */
	private PieChartFragment detailFragment;
	/**
	 * Read by onActionViewClick when reportType is 6 to 9. It is replaced on every visit to rows 1
	 * to 4.
	 */
	private BarChartFragment reportFragment;
	HashMap permissions;
	/**
	 * Set only for rows 1 to 6. Rows 0 and 7 onward keep the old value, but they hide the right
	 * button that would use it.
	 */
	private int reportType;

	/**
	 * Updates the selection highlight and title from the adapter, then picks the fragment by row
	 * range: 0 is the dashboard, 1 to 4 are bar charts, 5 and 6 are pie charts, and anything
	 * higher is index stats.
	 */
	void showReport(int index) {
		adapter.setSelectedPosition(index);
		title = adapter.getItemText(index);
		refreshTitle();
		adapter.notifyDataSetChanged();

		if (index == 0) {
			DashboardFragment fragment = new DashboardFragment();
			getSupportFragmentManager().beginTransaction().replace(R.id.frame, fragment)
					.commit();
			showRightButton = false;
		} else if (index < 5) {
			reportFragment = new BarChartFragment();

			// Rows 1 to 4 map to rank types 6 to 9, and reportType mirrors the same number. Only
			// row 3 shows controls, whose selection later becomes GetType for the sales list.
			switch (index) {
			case 1:
				reportType = 6;
				reportFragment.setRankType(6);
				break;
			case 2:
				reportType = 7;
				reportFragment.setRankType(7);
				break;
			case 3:
				reportType = 8;
				reportFragment.setShowControls(true);
				reportFragment.setRankType(8);
				break;
			case 4:
				reportType = 9;
				reportFragment.setRankType(9);
			default:
				break;
			}

			getSupportFragmentManager().beginTransaction().replace(R.id.frame, reportFragment).commit();
			showRightButton = true;
		} else if (index < 7) {
			detailFragment = new PieChartFragment();
			// Row 5 uses chart type 5 and row 6 uses chart type 3. These are the values
			// onActionViewClick matches as reportType 5 and 3.
			if (index == 5) {
				reportType = 5;
				detailFragment.setChartType(5);
			} else if (index == 6) {
				reportType = 3;
				detailFragment.setChartType(3);
			}
			getSupportFragmentManager().beginTransaction().replace(R.id.frame, detailFragment)
					.commit();
			showRightButton = true;
		} else {
			IndexStatsFragment statsFragment = new IndexStatsFragment();
			getSupportFragmentManager().beginTransaction().replace(R.id.frame, statsFragment)
					.commit();
			showRightButton = false;
		}

		// Applies the showRightButton value chosen above, so the action button only appears for
		// chart rows.
		updateActionView();
	}

	@Override
	public void onActionViewClick() {
		super.onActionViewClick();

		Intent intent;
		switch (reportType) {
		case 3:// 收入
			intent = new Intent(this, Income_List.class);
			ArrayList chartData = detailFragment.getDataList();
			// One entry per chart row, in chart order. For example, three slices give a
			// three-element array of their s_ID values.
			int[] sids = new int[chartData.size()];
			for (int i = 0; i < chartData.size(); i++) {
				HashMap pro = (HashMap) chartData.get(i);
				sids[i] = AppUtil.toInt(pro.get("s_ID"));
			}
			intent.putExtra("sids", sids);
			startActivity(intent);
			break;
		case 5:// 支出
			intent = new Intent(this, Cost_Daily_List.class);
			chartData = detailFragment.getDataList();
			// Reuses sids and chartData declared in case 3, because unbraced cases share one
			// switch scope.
			sids = new int[chartData.size()];
			for (int i = 0; i < chartData.size(); i++) {
				HashMap pro = (HashMap) chartData.get(i);
				sids[i] = AppUtil.toInt(pro.get("s_ID"));
			}
			intent.putExtra("sids", sids);
			startActivity(intent);
			break;
		// The braces give cases 6 and 7 their own items variable, so it does not clash with the
		// one declared in case 9.
		case 6: {
			// 应收日报
			intent = new Intent(this, Daily_Income.class);
			ArrayList items = reportFragment.getRankingItems();
			String[] custs = new String[items.size()];
			for (int i = 0; i < items.size(); i++) {
				HashMap row = (HashMap) items.get(i);
				// Collects each ranking row's customer-name column as a string.
				custs[i] = (String) row.get("客户名称");
			}
			intent.putExtra("custs", custs);
			startActivity(intent);
			break;
		}
		case 7: {
			// 应付日报
			intent = new Intent(this, Daily_pay_List.class);
			ArrayList items = reportFragment.getRankingItems();
			String[] custs = new String[items.size()];
			for (int i = 0; i < items.size(); i++) {
				HashMap row = (HashMap) items.get(i);
				custs[i] = (String) row.get("客户名称");
			}
			intent.putExtra("custs", custs);
			startActivity(intent);
			break;
		}
		case 8:
			// 销售日报
			intent = new Intent(this, Daily_Sales_List.class);
			intent.putExtra("type", 8);
			// Passes the bar chart's control selection, which Daily_Sales_List reads as GetType to
			// pick its query and help text.
			intent.putExtra("GetType", reportFragment.getSelectedIndex());
			startActivity(intent);
			break;
		case 9:
			// 采购日报
			intent = new Intent(this, Purchase_Daily.class);
			ArrayList items = reportFragment.getRankingItems();
			sids = new int[items.size()];
			for (int i = 0; i < items.size(); i++) {
				HashMap pro = (HashMap) items.get(i);
				sids[i] = AppUtil.toInt(pro.get("s_ID"));
			}
			intent.putExtra("sids", sids);
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_daily_report);

		showRightButton = false;
		titleClickable = false;
		title = "资金日报";
		rightIcon = R.drawable.stock_capital_occupy_list;

		ListView listView = (ListView) findViewById(R.id.listView);
		adapter = new DailyItemAdapter(this);
		List<String> items = Arrays.asList(getResources().getStringArray(
				R.array.dayly_reports));
		adapter.setItems(items);
		if (permissions == null) {
			new DataLoader(this, "model")
					.load(new DailyReportMapCallback(this));
		}

		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new DailyReportItemClickListener(this));
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// If the entry is missing or is not a HashMap, permissions is left unchanged, because
		// instanceof is false for null.
		super.onRestoreInstanceState(savedInstanceState);
		if (savedInstanceState == null)
			return;
		Serializable ps = savedInstanceState.getSerializable("permiss");
		if (ps instanceof HashMap) {
			permissions = (HashMap) ps;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saves the map under the same key that onRestoreInstanceState reads.
		super.onSaveInstanceState(outState);
		outState.putSerializable("permiss", permissions);
	}

}
