/*
 * Shows a paged, searchable goods list that runs in one of three modes picked from intent extras:
 * browse (a click opens the goods description), pick ("isgoodselect", a click returns name and
 * number with result 12) and adding ("goodsadd", goods are collected in selectedGoods and returned
 * as a parcel with result 9). Every list request goes through loadGoods, which sends only while
 * needReload is true. onData, onError and showError set it back to true, so one list request is
 * out at a time. onData appends rows, moves page forward unless a refresh is running, and rebuilds
 * the search suggestions. The category drawer is fetched on first open, and picking a category
 * restarts the list.
 */
package com.solronex.uplus.Activility;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.adapter.GoodsAdapter;

import com.solronex.uplus.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

public class GoodsManage extends BaseListActivity2 implements View.OnClickListener {
	private Util.PopupHelper actionBar;
	GoodsAdapter adapter;
	/**
	 * page is the next page to request; it starts at 1 and onData adds one after each non-empty
	 * append.
	 */
	private int page = 1, pageSize = 20;
	private String filterText = "";
	private int categoryId = 0;
	private int dearingId = 0;
	private int storeId = 0;
	private int staffId;
	private int outOrIn;
	private Util.RequestLoader requester;
	private int custType;
	private int departId;
	/**
	 * Created only in adding mode, so the selection methods below rely on isAdding being true.
	 */
	private ArrayList selectedGoods;
	private boolean singleSelect = false;
	/**
	 * Gate for loadGoods: it is cleared when a request is sent and set again when data or an error
	 * comes back.
	 */
	private boolean needReload = true;
	private boolean isPickMode = false; // 是否是返回模式(返回所选 的商品)
	String nameKey = "";
	boolean isAdding;
	private String memCardNo; // 卡号
	private String defaultNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isAdding = getIntent().getBooleanExtra("goodsadd", false);
		if (isAdding) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		}
		drawerMode = true;
		showRightButton = true;
		title = "商品列表";
		requester = new Util.RequestLoader(this);
		adapter = new GoodsAdapter(this);
		filterText = getIntent().getStringExtra("filter");
		isPickMode = getIntent().getBooleanExtra("isgoodselect", false);
		pullRefreshEnabled = true;
		// Load-more is off in adding mode, so the adding list shows only what refreshes and
		// searches bring.
		pullLoadEnabled = isAdding ? false : true;

		if (filterText == null) {
			filterText = "";
		}
		adapter.setSelectable(isAdding);
		if (isAdding) {
			setTitleClickable(true);
			rightIcon = R.drawable.editok;
			singleSelect = getIntent().getBooleanExtra("singel", false);
			selectedGoods = new ArrayList();
			adapter.setCheckboxHidden(singleSelect);
			storeId = getIntent().getIntExtra("storeid", 0);
			dearingId = getIntent().getIntExtra("dearingid", 0);
			// Outside adding mode custType stays 0, and that 0 is what adapter.loadGoods receives
			// below.
			custType = getIntent().getIntExtra("custtype", 5);
			outOrIn = getIntent().getIntExtra("outorin", 1);
			staffId = getIntent().getIntExtra("staffid", 0);
			memCardNo = getIntent().getStringExtra("memcardno");
			departId = getIntent().getIntExtra("departId", 0);
			if (memCardNo == null) {
				memCardNo = "";
			}
		}
		adapter.loadGoods(custType);
		// Preferences are keyed by account name plus user name, so column settings are kept per
		// login.
		SharedPreferences preferences = getSharedPreferences(BaseApplication.getAccountName() + BaseApplication.getUserName(), MODE_PRIVATE);
		boolean showStock = preferences.getBoolean("showstock", true);
		boolean isShowVail = preferences.getBoolean("isshowvail", false);
		boolean isPicMode = preferences.getBoolean("goodspicmode", true);
		defaultNum = preferences.getString("defaultnum", null);
		// A missing or empty default quantity stays null, and goods added later get that null as
		// "数量"; otherwise it is formatted to quantityDecimals places.
		defaultNum = TextUtils.isEmpty(defaultNum) ? null : Util.AppUtil.formatDecimal(defaultNum, Util.ApiHelper.quantityDecimals);
		adapter.setColumnVisibility(isPicMode, isShowVail, showStock);
		LinearLayout searchLayout = (LinearLayout) findViewById(R.id.SearchLayout); // 列表布局背景
		searchLayout.setBackgroundColor(Color.WHITE);
		LinearLayout containLayout = (LinearLayout) findViewById(R.id.containlayout);
		containLayout.setBackgroundColor(Color.WHITE);
		adapter.setKeepSorted(false);
		actionBar = new Util.PopupHelper(this);
		View popView = View.inflate(this, R.layout.goodsmangeractionview, null);
		actionBar.setClickListener(this);
		// In adding mode the popup's qrscan entry becomes a zero-stock filter toggle instead of a
		// camera scan; onClick branches the same way.
		if (isAdding) {
			((TextView) popView.findViewById(R.id.qrscan)).setText("零库存过滤");
		}
		actionBar.setContentView(popView);
		setSearchHint("输入商品名称/条码/编码查询");
		loadGoods();
		// onData reads this key for search suggestions; the name column is "名称" in the adding
		// request and "商品名称" in the browse request.
		if (isAdding) {
			nameKey = "名称";
		} else {
			nameKey = "商品名称";
		}
		initSoundPool();
	}

	private void loadGoods() {
		ArrayList values = new ArrayList();
		if (page == 0) {
			page = 1;
		}
		// Adding mode sends code 60 with customer, store, category, direction, paging and the
		// include-stopped flag; browse sends code 12 with paging, category and filter text. The
		// values go to buildDataUrlFromList in list order.
		if (isAdding) {
			values.add(60);
			values.add(filterText);
			values.add(dearingId);
			values.add(storeId);
			values.add(1);
			values.add(1);
			values.add(0);
			values.add(categoryId);
			values.add(1);
			values.add(outOrIn);
			values.add(Util.ApiHelper.getAppId());
			values.add(pageSize);
			values.add(page);
			values.add(getIntent().getIntExtra("includestop", 0)); // 包含停用商品
		} else {
			values.add(12);
			values.add(pageSize);
			values.add(page);
			values.add(categoryId);
			values.add(filterText);
			values.add(Util.ApiHelper.getAppId());
		}
		if (needReload) {
			needReload = false;
			requestHelper.startLoad(Util.ApiHelper.buildDataUrlFromList(values));
		}
	}

	/**
	 * With an empty selection no result is set, so the caller gets no goods back.
	 */
	private void returnSelectedGoods() {
		if (isAdding) {
			if (selectedGoods != null && selectedGoods.size() > 0) {
				Intent intent = new Intent();
				Util.OrderListParcel listParcel = new Util.OrderListParcel();
				listParcel.setList(selectedGoods);
				intent.putExtra("selectgoods", listParcel);
				setResult(9, intent);
			}
		}
	}

	@Override
	public void loadData() {
		listView.setPadding(0, 0, 0, 0);
		listView.setDivider(new ColorDrawable(-1999844148));
		listView.setDividerHeight(1);
		listView.setAdapter(adapter);
		adapter.setListView(listView);
		if (filterText != null) {
			searchText.setText(filterText);
		}
		searchText.setOnItemClickListener(new GoodsManageItemClickListener(this));
	}

	@Override
	protected void onTitleClick() {
		super.onTitleClick();
		// Only reachable in adding mode, where onCreate makes the title clickable; the popup is
		// anchored to the title.
		actionBar.showGoodsMenu(titleView);
	}

	@Override
	protected void initScanner() {
		super.initScanner();
		adapter.setKeepSorted(false);
		loadGoods();
	}

	@Override
	protected void onActionViewClick() {
		super.onActionViewClick();
		// In adding mode the right button confirms the selection and closes; otherwise it opens
		// the same popup at the button.
		if (isAdding) {
			returnSelectedGoods();
			finish();
		} else {
			actionBar.showGoodsMenu(rightButton);
		}
	}

	@Override
	protected void onDrawerOpened() {
		super.onDrawerOpened();
		// The category list is fetched only while the menu is empty, so reopening the drawer does
		// not refetch it.
		if (menuAdapter.getCount() == 0) {
			GoodsManageLoadCallback loadCallback = new GoodsManageLoadCallback(this);
			// Adding mode reuses request 60 with an empty filter, other flags and page 0; browse
			// asks for code 76 with the effective user id.
			if (isAdding) {
				menuAdapter.setMode(60);
				ArrayList values = new ArrayList();
				values.add(60);
				values.add("");
				values.add(dearingId);
				values.add(storeId);
				values.add(1);
				values.add(1);
				values.add(2);
				values.add(categoryId);
				values.add(0);
				values.add(outOrIn);
				values.add(Util.ApiHelper.getAppId());
				values.add(pageSize);
				values.add(0);
				values.add(getIntent().getIntExtra("includestop", 0)); // 包含停用商品
				requester.loadUrl(Util.ApiHelper.buildDataUrlFromList(values), loadCallback);
			} else {
				requester.loadUrl(Util.ApiHelper.buildDataUrlFromValues(new Integer[] { 76, 0, 0, BaseApplication.getEffectiveUserId() }), loadCallback);
			}
		}
	}

	@Override
	public void onData(ArrayList arrayList2, String[] columnKeys) {
		super.onData(arrayList2, columnKeys);
		if (!Util.ApiHelper.isEmpty(arrayList2)) {
			String key;
			// keepSorted is true only for a pull-to-refresh from updateRefreshTime; then only the
			// refresh time is updated, otherwise page advances (after the first page it becomes
			// 2).
			if (adapter.isKeepSorted()) {
				listView.setRefreshTime(new Date());
			} else {
				page++;
			}
			for (HashMap map : (ArrayList<HashMap>) arrayList2) {
				// 已选中的商品在列表中标记为选中
				if (isAdding) {
					for (Object object : selectedGoods) {
						HashMap itemData = (HashMap) object;
						if (Util.AppUtil.toInt(itemData.get("商品ID")) == Util.AppUtil.toInt(map.get("商品ID"))) {
							key = "ischoose";
							map.put(key, "true");
							break;
						}
					}
				}
				adapter.addItem(map);
			}
		}
		// The search text is restored only when the screen was opened with a "filter" extra.
		if (getIntent().getStringExtra("filter") != null) {
			searchText.setText(filterText);
		}
		adapter.setKeepSorted(false);
		ArrayList listDatas = new ArrayList();
		// Suggestions are rebuilt from every visible row's name column, not just the rows just
		// loaded.
		for (HashMap map : (ArrayList<HashMap>) adapter.getVisibleItems()) {
			listDatas.add(map.get(nameKey));
		}
		ArrayAdapter listAdapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, android.R.id.text1, listDatas);
		searchText.setAdapter(listAdapter);
		// Reopens the gate so the next loadGoods can send.
		needReload = true;
	}

	@Override
	public void onArrayResult(String[] columnKeys) {
		super.onArrayResult(columnKeys);
		adapter.setColumnKeys(columnKeys);
	}

	@Override
	public void onListItemClick(int position) {
		super.onListItemClick(position);
		if (isPickMode) {
			HashMap map = adapter.getItemAt(position);
			Intent intent = new Intent();
			intent.putExtra("goodsname", (String) map.get("商品名称"));
			intent.putExtra("goodsno", (String) map.get("s_ID"));
			setResult(12, intent);
			finish();

		} else if (isAdding) {
			HashMap map = adapter.getItemAt(position);
			if (singleSelect) {
				// For customer types 1, 14 and 7, unless the "stocknum" extra is 2, goods whose
				// cost method is "手工指定" go to the batch chooser under request 0; its result 9 is
				// handled in onActivityResult.
				if ((custType == 1 || custType == 14 || custType == 7) && getIntent().getIntExtra("stocknum", 1) != 2 && "手工指定".equals(map.get("成本算法"))) {
					Intent intent = new Intent(this, BatchinfoChoose.class);
					intent.putExtra("goodsid", Util.AppUtil.toInt(map.get("商品ID")));
					intent.putExtra("storeid", storeId);
					intent.putExtra("item", map);
					startActivityForResult(intent, 0);
				} else {
					addOrUpdateItem(map, true);
					returnSelectedGoods();
					finish();
				}
			} else {
				if ((custType == 1 || custType == 14 || custType == 7) && getIntent().getIntExtra("stocknum", 1) != 2 && "手工指定".equals(map.get("成本算法"))) {
					// The batch chooser opens only when the click leaves the row checked;
					// unchecking removes the goods from the selection directly.
					if (adapter.toggleItemChecked(position)) {
						Intent intent = new Intent(this, BatchinfoChoose.class);
						intent.putExtra("goodsid", Util.AppUtil.toInt(map.get("商品ID")));
						intent.putExtra("storeid", storeId);
						intent.putExtra("item", map);
						startActivityForResult(intent, 0);
					} else {
						addOrUpdateItem(map, false);
					}
				} else {
					if (adapter.toggleItemChecked(position)) {
						addOrUpdateItem(map, true);
					} else {
						addOrUpdateItem(map, false);
					}
				}
			}
		} else {
			// Browse mode passes the adapter's item id as the goods id.
			Intent intent = new Intent(this, GoodsDescription.class);
			intent.putExtra("goodsid", (int) adapter.getItemId(position));
			startActivity(intent);
		}
	}

	@Override
	public void onError(String str) {
		super.onError(str);
		// Both pull indicators are stopped and the gate reopened so the user can retry.
		listView.stopLoadMore();
		listView.stopRefresh();
		needReload = true;
	}

	@Override
	public void showError(String message) {
		super.showError(message);
		listView.stopLoadMore();
		listView.stopRefresh();
		needReload = true;
	}

	@Override
	protected void onScanData(String result) {
		// registerScanReceiver, overridden below, turns this text into a new search from page 1.
		searchText.setText(result);
		registerScanReceiver();
		super.onScanData(result);
	}

	@Override
	protected void registerScanReceiver() {
		super.registerScanReceiver();
		// Restarts the search: page 1, empty list, and the search box text as the new filter.
		page = 1;
		adapter.clearItems();
		adapter.setKeepSorted(false);
		filterText = searchText.getText().toString();
		loadGoods();
	}

	@Override
	protected void updateRefreshTime() {
		super.updateRefreshTime();
		// A refresh reloads page 1 with keepSorted on, then puts page back. For example, on page 3
		// the refresh fetches page 1, page returns to 3, and onData does not advance it because
		// keepSorted is set.
		int temPage = page;
		adapter.setKeepSorted(true);
		page = 1;
		loadGoods();
		page = temPage;
	}

	@Override
	protected void selectMenuItem(int id) {
		super.selectMenuItem(id);
		adapter.clearItems();
		page = 1;
		// The category comes from the menu entry, and the text filter is cleared so both do not
		// narrow the list together.
		categoryId = menuAdapter.getKeyInt(id);
		filterText = "";
		adapter.setKeepSorted(false);
		loadGoods();
	}

	/**
	 * Matches goods by 商品ID. With isAdd an existing entry gains one unit and its amounts are
	 * recomputed, while without it the entry is removed. A new goods gets the default quantity and
	 * a code 94 price request whose callback receives the item.
	 */
	public void addOrUpdateItem(HashMap item, boolean isAdd) {
		boolean isNewItem = true;
		Iterator iterator = selectedGoods.iterator();
		while (iterator.hasNext()) {
			HashMap itemData = (HashMap) iterator.next();
			if (((String) itemData.get("商品ID")).equals(item.get("商品ID"))) {
				isNewItem = false;
				if (isAdd) {
					// For example "2" becomes 3, and the amounts below use the new quantity.
					itemData.put("数量", Util.AppUtil.formatAmount(Util.AppUtil.toBigDecimal(itemData.get("数量")).add(BigDecimal.ONE)));
					BigDecimal Price = Util.AppUtil.toBigDecimal(itemData.get("单价"));
					BigDecimal netPrice = Util.AppUtil.toBigDecimal(itemData.get("折后单价"));
					BigDecimal quantity = Util.AppUtil.toBigDecimal(itemData.get("数量"));
					// Amount is price times quantity, for example 2.50 × 3 = 7.50, formatted to
					// the scale in ApiHelper.amountDecimals.
					itemData.put("金额", Util.AppUtil.formatDecimal(Price.multiply(quantity), Util.ApiHelper.amountDecimals));
					// Same rule for the discounted amount, from 折后单价 times the new quantity.
					itemData.put("折后金额", Util.AppUtil.formatDecimal(netPrice.multiply(quantity), Util.ApiHelper.amountDecimals));

				} else {
					iterator.remove();
				}
			}
		}
		// Removing goods that were never selected changes nothing.
		if (isNewItem && isAdd) {
			item.put("数量", defaultNum);
			selectedGoods.add(item);
			GoodsManagePriceLoadCallback priceLoadcallback = new GoodsManagePriceLoadCallback(this, item);
			requester.loadUrlOrShowDialog(Util.ApiHelper.buildDataUrlFromValues(94, custType, Util.AppUtil.toInt(item.get("商品ID")), dearingId, Util.AppUtil.toInt(item.get("单位ID")), storeId, staffId, 0, getIntent().getStringExtra("orderdate"), BaseApplication.getEffectiveUserId(), outOrIn,
					memCardNo, departId), priceLoadcallback, false);
		}
	}

	/**
	 * Adds every goods returned by the batch chooser with the default quantity; the price request
	 * uses the first entry's goods and unit ids while its callback gets the whole list, so the
	 * list must not be empty.
	 */
	private void addGoodsAndRequestPrice(ArrayList list) {
		for (Object object : list) {
			HashMap goodsMap = (HashMap) object;
			goodsMap.put("数量", defaultNum);
			selectedGoods.add(goodsMap);
		}
		GoodsManageDetailLoadCallback priceLoadcallback = new GoodsManageDetailLoadCallback(this, list);
		requester.loadUrlOrShowDialog(
				Util.ApiHelper.buildDataUrlFromValues(94, custType, Util.AppUtil.toInt(((HashMap) list.get(0)).get("商品ID")), dearingId, Util.AppUtil.toInt(((HashMap) list.get(0)).get("单位ID")), storeId, staffId, 0, getIntent().getStringExtra("orderdate"), BaseApplication.getEffectiveUserId(),
						outOrIn, memCardNo, departId), priceLoadcallback, false);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 处理扫描结果（在界面上显示）
		if (resultCode == RESULT_OK) {
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				String result = bundle.getString("result");
				if (!Build.BRAND.toLowerCase().contains("supoin")) {
					onScanData(result);
				}
			}
		} else {
			if (isAdding) {
				// Result 9 is the batch chooser's selection; in single-select mode it is returned
				// at once.
				if (resultCode == 9) {
					Util.OrderListParcel parcel = data.getParcelableExtra("selectgoods");
					ArrayList list = parcel == null ? null : parcel.getList();
					if (list != null && !list.isEmpty()) {
						addGoodsAndRequestPrice(list);
					}
					if (singleSelect) {
						returnSelectedGoods();
						finish();
					}
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.qrscan:
			actionBar.dismiss();
			if (isAdding) {
				TextView tView = (TextView) actionBar.getContentView().findViewById(R.id.qrscan);
				// The label tells the current state. The first click sees "零库存过滤", turns the
				// filter on and shows "显示全部"; the next click sees "全部" and turns it off.
				boolean zeroFilterEnable = tView.getText().toString().contains("全部");
				if (zeroFilterEnable) {
					tView.setText("零库存过滤");
				} else {
					tView.setText("显示全部");
				}
				adapter.setOnlyInStock(!zeroFilterEnable);
			} else {
				// Browse mode opens the camera scanner under request 0; its text comes back
				// through onActivityResult.
				Intent intent = new Intent(this, CaptureActivity.class);
				startActivityForResult(intent, 0);
			}
			break;
		case R.id.newgoods:
			actionBar.dismiss();
			adapter.refreshInBackground();
			break;
		case R.id.modeswitch:
			adapter.togglePicMode();
			actionBar.dismiss();
			break;
		default:
			break;
		}
	}

}
