/*
 * Shows stock rows page by page, filtered by a keyword, the store id from the intent and a goods
 * category picked in the drawer. The keyword comes from the intent, the search box or a scan. Each
 * filter change clears the adapter, sets pageNo back to 1 and calls requestStock, while onData
 * appends a page and advances pageNo. The first column list from onArrayResult becomes the
 * choosable query fields. resetChoices restores their ticks from preferences keyed by account and
 * user name. The dialog listeners are built on this activity.
 */
package com.solronex.uplus.Activility;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;

import app.adapter.MenuListAdapter;
import app.adapter.StockListAdapter;

import Util.ApiHelper;
import Util.RequestLoader;
import Util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实时库存列表：按商品关键字、仓库和侧滑菜单中的商品类别查询库存；右上角选择关键字匹配的字段
 * (按账套和用户保存)。
 */
public class NowStockList extends BaseListActivity2 {
	/**
	 * 侧滑菜单的商品类别，首行"全部"
	 */
	MenuListAdapter adapter;
	/**
	 * Holds the stock rows shown in the list; dedupe is turned on in onCreate.
	 */
	StockListAdapter choiceAdapter;
	/**
	 * 可选的查询字段(即返回的列名)及是否勾选
	 */
	String[] itemKeys;
	/**
	 * Parallel to itemKeys: always created together with it and with the same length.
	 */
	boolean[] checkedItems;
	int pageNo = 1;
	private int pageSize = 20;
	private String keyword;
	private int storeId;
	private String categoryFullId = "";
	/**
	 * Used only for the drawer's category list, separate from requestHelper, which loads the stock
	 * rows.
	 */
	private RequestLoader requester;

	@Override
	protected void loadData() {
		// Attaches the adapter, then asks for the first page.
		listView.setAdapter(choiceAdapter);
		requestStock();
	}

	/**
	 * 14 is the stock query: page size, page, keyword, store id (0 = all), category full id
	 * ('' = all), the ticked fields joined by commas ('' = all), user id.
	 */
	private void requestStock() {
		StringBuilder fields = new StringBuilder();
		if (itemKeys != null) {
			// For example, keys [名称, 条码, 编码] with only the first two ticked give "名称,条码,", keeping
			// the trailing comma.
			for (int i = 0; i < itemKeys.length; i++) {
				if (checkedItems[i])
					fields.append(itemKeys[i]).append(',');
			}
		}
		ArrayList params = new ArrayList();
		params.add(14);
		params.add(pageSize);
		params.add(pageNo);
		params.add(keyword);
		params.add(storeId);
		params.add(categoryFullId);
		params.add(fields.toString());
		params.add(ApiHelper.getAppId());
		requestHelper.startLoad(ApiHelper.buildDataUrlFromList(params));
	}

	/**
	 * 按保存的选择恢复勾选状态，没有保存的字段视为勾选
	 */
	void resetChoices() {
		JSONObject saved = null;
		try {
			// The preferences file is named by account name followed by user name, and the key is
			// this class's name. The default "{}" makes every field count as ticked.
			saved = new JSONObject(getSharedPreferences(BaseApplication.getAccountName() + BaseApplication.getUserName(),
					Context.MODE_PRIVATE).getString(getClass().getName(), "{}"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		for (int i = 0; i < itemKeys.length; i++) {
			// If parsing failed, saved stays null and every field is ticked.
			checkedItems[i] = saved == null || saved.optBoolean(itemKeys[i], true);
		}
	}

	@Override
	public void onData(ArrayList list, String[] columns) {
		super.onData(list, columns);
		// An empty page leaves pageNo unchanged.
		if (!ApiHelper.isEmpty(list)) {
			pageNo++;
			for (HashMap map : (ArrayList<HashMap>) list)
				choiceAdapter.addItem(map);
		}
	}

	@Override
	public void onArrayResult(String[] columns) {
		super.onArrayResult(columns);
		choiceAdapter.setColumns(columns);
		// Only the first column list sets the choosable fields. Later ones update only the
		// adapter's columns, so the ticks survive paging.
		if (itemKeys == null && columns != null) {
			itemKeys = columns;
			checkedItems = new boolean[columns.length];
			resetChoices();
		}
	}

	@Override
	protected void initScanner() {
		// Asks again for the current page without clearing the rows already shown.
		super.initScanner();
		requestStock();
	}

	@Override
	protected void updateRefreshTime() {
		super.updateRefreshTime();
		// Starts over from page 1 with the current filters.
		choiceAdapter.clear();
		pageNo = 1;
		requestStock();
	}

	@Override
	protected void registerScanReceiver() {
		super.registerScanReceiver();
		// Takes the search box text as the keyword and starts over from page 1; scanned codes also
		// arrive here.
		keyword = searchText.getText().toString();
		choiceAdapter.clear();
		pageNo = 1;
		requestStock();
	}

	@Override
	protected void onScanData(String scanedCode) {
		super.onScanData(scanedCode);
		playScanSound();
		// The code is put in the search box first, so it becomes the keyword.
		searchText.setText(scanedCode);
		registerScanReceiver();
	}

	@Override
	protected void onDrawerOpened() {
		super.onDrawerOpened();
		// The category list loads the first time the drawer opens (call 60, category variant).
		if (adapter.getCount() == 0) {
			ArrayList values = new ArrayList();
			values.add(60);
			values.add("");
			values.add(0);
			values.add(storeId);
			values.add(1);
			values.add(1);
			values.add(2);
			values.add(0);
			values.add(0);
			values.add(1);
			values.add(ApiHelper.getAppId());
			values.add(pageSize);
			values.add(0);
			values.add(0);
			// StockListCallback is given this activity to receive the category list.
			requester.loadUrl(ApiHelper.buildDataUrlFromList(values), new StockListCallback(this));
		}
	}

	@Override
	protected void selectMenuItem(int position) {
		super.selectMenuItem(position);
		// A row without "s_fullid" gives "", which requests every category.
		Object fullId = adapter.getRecord(position).get("s_fullid");
		categoryFullId = fullId == null ? "" : fullId.toString();
		// The keyword is cleared so that only the picked category filters the stock.
		keyword = "";
		choiceAdapter.clear();
		pageNo = 1;
		requestStock();
	}

	@Override
	protected void onActionViewClick() {
		super.onActionViewClick();
		if (itemKeys == null) {
			ToastUtil.show(this, "没有可选的查询字段");
			return;
		}
		// Reloads the saved ticks first, so the dialog starts from the saved choice.
		resetChoices();
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("选择查询字段");
		// The platform dialog writes each tick change straight into the checkedItems array.
		builder.setMultiChoiceItems(itemKeys, checkedItems, new StockChoiceListener(this));
		builder.setPositiveButton("确定", new StockSaveListener(this, builder));
		builder.setNegativeButton("取消", new StockCancelListener(this));
		builder.show();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		adapter = menuAdapter;
		// Mode 60 matches the call number used to load the categories.
		adapter.setMode(60);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		title = "库存查询结果";
		drawerMode = true;
		keyword = getIntent().getStringExtra("keyword");
		// Kept non-null so the request never carries a null keyword.
		if (keyword == null)
			keyword = "";
		// 0 means all stores.
		storeId = getIntent().getIntExtra("storeid", 0);
		requester = new RequestLoader(this);
		choiceAdapter = new StockListAdapter(this);
		choiceAdapter.setDedupe(true);
		searchText.setText(keyword);
		setSearchHint("输入商品名称/条码/编码查询");
		initSoundPool();
	}
}
