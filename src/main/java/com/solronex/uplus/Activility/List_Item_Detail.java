/*
 * Shows a paged list of stock-ledger detail rows in one of three display modes (8, 9 or 12) chosen
 * by the "type" intent extra. onCreate reads the intent extras, sets up the adapter with header
 * and footer views, then calls loadData2, which builds an ordered parameter list and starts a
 * request. onArrayResult stores the column titles in headers, and onData then adds each row, keeps
 * running quantity and cost totals, moves to the next page and redraws a summary row.
 * onFilterClick builds a filter dialog whose labels come from those same headers, with a spinner
 * listener chosen by mode.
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

import app.adapter.ItemDetailAdapter;

import com.solronex.uplus.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class List_Item_Detail extends BaseListActivity
{
	/**
	 * Column titles from onArrayResult. The field is null until that call, which onFilterClick
	 * checks for. onData indexes it at fixed positions, so it relies on the titles having arrived
	 * first.
	 */
	private String[] headers;
	/**
	 * One-based page number sent with each request. onData moves it forward only when a batch has
	 * rows, so an empty batch asks for the same page again.
	 */
	int page = 1;
	private int goodsId;
	String remark = "";
	private int pageSize = 20;
	private int queryType;
	ItemDetailAdapter adapter;
	/**
	 * Starts at -1 and is set to 0 each time the filter dialog opens. Its current value goes into
	 * every request.
	 */
	int status = -1;

	String billNo = "";
	int getType = 0;
	/**
	 * Running totals over every page loaded so far. They are never reset here, so each batch adds
	 * to the earlier ones.
	 */
	BigDecimal totalAmount = BigDecimal.ZERO;
	BigDecimal totalCost = BigDecimal.ZERO;

	int type = 0;
	private String keyword;

	/**
	 * Re-reads the "Gettype" extra on every call. Modes 8 and 12 send query 31 with twelve values,
	 * and mode 9 sends query 34 with ten values in a different order. Any other type starts no
	 * request. List order is the order in which buildDataUrlFromList receives the values.
	 */
	final void loadData2()
	{
		getType = this.getIntent().getIntExtra("Gettype", 0);

		ArrayList<Object> paras = new ArrayList<>();
		switch (this.type)
		{
			case 8:
				helpText = "取自系统进销存明细账 当天数据。查询条件为上级操作选择的单据。";
				// Modes 8 and 12 parse the goods id from the keyword extra, while mode 9 reads the
				// "goodsid" int extra instead.
				goodsId = Util.AppUtil.toInt(keyword);
				paras.add(31);
				paras.add(pageSize);
				paras.add(page);
				paras.add(goodsId);
				paras.add(billNo);
				// The current date is sent with every call, so each load asks for today's rows.
				paras.add(new Date());
				paras.add(getType);
				paras.add(queryType);
				paras.add(status);
				paras.add(remark);
				paras.add(Util.ApiHelper.getAppId());
				paras.add("");
				requestHelper.startLoad(Util.ApiHelper.buildDataUrlFromList(paras));
				break;
			case 12:
				helpText = "取自系统进销存明细账 当天数据。查询条件为上级操作选择的单据";
				goodsId = Util.AppUtil.toInt(keyword);
				paras.add(31);
				paras.add(pageSize);
				paras.add(page);
				paras.add(goodsId);
				paras.add(billNo);
				paras.add(new Date());
				paras.add(getType);
				paras.add(queryType);
				paras.add(status);
				paras.add(remark);
				paras.add(Util.ApiHelper.getAppId());
				paras.add("");
				requestHelper.startLoad(Util.ApiHelper.buildDataUrlFromList(paras));
				break;
			case 9:
			{
				helpText = "取自系统进销存明细账 当天数据。查询条件为上级操作选择的单据。";
				goodsId = this.getIntent().getIntExtra("goodsid", 0);
				paras.add(34);
				paras.add(pageSize);
				paras.add(page);
				paras.add(goodsId);
				paras.add(billNo);
				paras.add(remark);
				paras.add(status);
				paras.add(new Date());
				paras.add(queryType);
				paras.add(Util.ApiHelper.getAppId());
				requestHelper.startLoad(Util.ApiHelper.buildDataUrlFromList(paras));
			}
			break;
		}
	}

	@Override
	public void onData(ArrayList data,
					   String[] headers)
	{
		super.onData(data, headers);
		// On an empty batch, page stays the same and no rows are added, but the summary row below
		// is still rebuilt from the existing totals.
		if (!Util.ApiHelper.isEmpty((Object) data))
		{
			page++;

			for (HashMap<Integer, String> map : (ArrayList<HashMap<Integer, String>>) data)
			{
				// The columns that are summed depend on the mode: 7 and 12 for mode 9, and 8 and
				// 15 for modes 8 and 12. Example: two rows whose quantity cells convert to 2 and 3
				// add 5 to totalAmount.
				switch (type)
				{
					case 9:
						totalAmount = totalAmount.add(Util.AppUtil.toBigDecimal(map
								.get(this.headers[7])));
						totalCost = totalCost.add(Util.AppUtil.toBigDecimal(map
								.get(this.headers[12])));
						break;
					case 8:
						totalAmount = totalAmount.add(Util.AppUtil.toBigDecimal(map
								.get(this.headers[8])));
						totalCost = totalCost.add(Util.AppUtil.toBigDecimal(map
								.get(this.headers[15])));
						break;
					case 12:
						totalAmount = totalAmount.add(Util.AppUtil.toBigDecimal(map
								.get(this.headers[8])));
						totalCost = totalCost.add(Util.AppUtil.toBigDecimal(map
								.get(this.headers[15])));
						break;
				}
				adapter.addItem(map);
			}
		}

		// summary row shown at the bottom of the list
		HashMap<Integer, String> sumItem = new HashMap<>();
		sumItem.put(0, "");
		// The quantity total goes in column 3, formatted with quantityDecimals. The cost total
		// goes in column 5 through formatAmount. bindSummary is passed 6.
		sumItem.put(3, Util.AppUtil
				.formatDecimal(totalAmount, Util.ApiHelper.quantityDecimals));
		sumItem.put(5, Util.AppUtil.formatAmount(totalCost));
		adapter.bindSummary(sumItem, 6);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Turns off the selector and turns on load-more, so further pages are fetched through
		// loadData2.
		selectorEnabled = false;
		loadMoreEnabled = true;

		title = this.getIntent().getStringExtra("title");
		type = this.getIntent().getIntExtra("type", 0);
		keyword = getIntent().getStringExtra("keyword");
		queryType = getIntent().getIntExtra("QueryType", 0);
		// Header and footer both use the basic_item layout. The footer is attached to the list
		// only later, in loadData.
		headView = View.inflate(this, R.layout.basic_item, null);
		adapter = new ItemDetailAdapter(this);
		adapter.setDisplayMode(type);
		adapter.setColumnWidth(getWindowManager().getDefaultDisplay().getWidth());
		adapter.bindHeaderView(headView);
		footView = View.inflate(this, R.layout.basic_item, null);
		adapter.bindScrollHeader(footView);

		// onCreate issues the first request. initScanner also calls loadData2, so each call of
		// that hook requests the current page again.
		loadData2();
	}

	@Override
	public void onArrayResult(String[] headers)
	{
		super.onArrayResult(headers);
		// Kept for onData's column lookups and for the filter dialog labels.
		this.headers = headers;
		adapter.setTitles(headers);
	}

	@Override
	protected void initScanner()
	{
		super.initScanner();
		loadData2();
	}

	@Override
	protected void onFilterClick()
	{
		super.onFilterClick();
		// Without column titles the dialog cannot be labelled, so nothing happens and status is
		// left unchanged.
		if (headers == null)
			return;
		status = 0;
		View view = View.inflate(this, R.layout.listfilter, null);
		TextView[] tvs = new TextView[4];
		tvs[0] = (TextView) view.findViewById(R.id.textView);
		tvs[1] = (TextView) view.findViewById(R.id.textView1);
		tvs[2] = (TextView) view.findViewById(R.id.textView2);
		tvs[3] = (TextView) view.findViewById(R.id.textView3);

		final EditText accountno = (EditText) view
				.findViewById(R.id.accountno);
		final EditText accountname = (EditText) view
				.findViewById(R.id.accountname);
		final EditText ordersno = (EditText) view
				.findViewById(R.id.ordersno);
		LinearLayout ordername = (LinearLayout) view
				.findViewById(R.id.ordername);
		LinearLayout clerk = (LinearLayout) view.findViewById(R.id.clerk);
		LinearLayout ordertype = (LinearLayout) view
				.findViewById(R.id.ordertype);
		Spinner sp = (Spinner) view.findViewById(R.id.spinner);

		switch (type)
		{
			// Mode 8 with getType below 2 fills two labels and hides the order-name row. Otherwise
			// a third label, taken from headers[7], is shown.
			case 8:
				if (getType < 2)
				{
					tvs[0].setText(headers[0]);
					tvs[3].setText(headers[1]);
					ordername.setVisibility(View.GONE);
				}
				else
				{
					tvs[0].setText(headers[7]);
					tvs[1].setText(headers[0]);
					tvs[3].setText(headers[1]);
				}
				ordertype.setVisibility(View.VISIBLE);
				ArrayAdapter<String> ad3;
				// When isBsFlag is true, the spinner offers a shorter list of order types.
				if(BaseApplication.isBsFlag())
				{
					String[] ordertype2 = { "全部", "销售单", "销售退货单", "销售换货单", "零售单" };
					ad3 = new ArrayAdapter<>(
							List_Item_Detail.this, R.layout.filterlistitem,
							R.id.textView, ordertype2);
				}
				else
				{
					String[] ordertype2 = { "全部", "销售单", "销售退货单", "销售换货单", "零售单",
							"零售退货单", "委托结算单" };
					ad3 = new ArrayAdapter<>(
							List_Item_Detail.this, R.layout.filterlistitem,
							R.id.textView, ordertype2);
				}
				sp.setAdapter(ad3);
				// Each mode wires a different listener: mode 8 uses ListItemTypeSelectListener,
				// mode 12 uses ListItemFilterSelectListener and mode 9 uses
				// ListItemStatusSelectListener.
				sp.setOnItemSelectedListener(new ListItemTypeSelectListener(this,ad3));
				break;
			case 12:
			{
				tvs[0].setText(headers[0]);
				ordername.setVisibility(View.GONE);
				ordertype.setVisibility(View.VISIBLE);
				ArrayAdapter<String> ad2;
				if(BaseApplication.isBsFlag())
				{
					String[] ordertype2 = { "全部", "销售单", "销售退货单", "销售换货单", "零售单" };
					ad2 = new ArrayAdapter<>(
							List_Item_Detail.this, R.layout.filterlistitem,
							R.id.textView, ordertype2);
				}
				else
				{
					String[] ordertype2 = { "全部", "销售单", "销售退货单", "销售换货单", "零售单",
							"零售退货单", "委托结算单" };
					ad2 = new ArrayAdapter<>(
							List_Item_Detail.this, R.layout.filterlistitem,
							R.id.textView, ordertype2);
				}
				sp.setAdapter(ad2);
				sp.setOnItemSelectedListener(new ListItemFilterSelectListener(this,ad2));
			}
			break;
			case 9:
				ordertype.setVisibility(View.VISIBLE);
				if(BaseApplication.isBsFlag())
				{
					ArrayAdapter<String> ad1;
					String[] ordertype1 = { "全部", "进货单", "进货退货单",
							"进货换货单"};
					ad1 = new ArrayAdapter<>(
							List_Item_Detail.this, R.layout.filterlistitem,
							R.id.textView, ordertype1);

					tvs[0].setText(headers[3]);
					tvs[1].setText(headers[1]);
					tvs[3].setText(headers[2]);
					sp.setOnItemSelectedListener(new ListItemStatusSelectListener(this,ad1));
					sp.setAdapter(ad1);
				}
				else
				{
					ArrayAdapter<String> ad1;
					String[] ordertype1 = { "全部", "进货单", "进货退货单",
							"进货换货单", "受托结算单" };
					ad1 = new ArrayAdapter<>(
							List_Item_Detail.this, R.layout.filterlistitem,
							R.id.textView, ordertype1);

					tvs[0].setText(headers[3]);
					tvs[1].setText(headers[1]);
					tvs[3].setText(headers[2]);
					sp.setOnItemSelectedListener(new ListItemStatusSelectListener(this,ad1));
					sp.setAdapter(ad1);
				}

				break;
			default:
				break;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(view);
		builder.setTitle("选择查询");
		// The confirm listener gets only the accountname and accountno fields, not ordersno.
		builder.setPositiveButton("确定", new ListItemInputConfirmListener(this, accountname,accountno));
		builder.setNegativeButton("取消", null);
		builder.show();
	}

	@Override
	protected void loadData()
	{
		// The footer is added before setAdapter, which older Android ListView versions require for
		// footers to show.
		listView.addFooterView(footView);
		adapter.setListView(listView);
		listView.setAdapter(adapter);
	}
}
