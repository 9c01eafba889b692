/*
 * Backs the goods-line list of an order entry screen: rows are added from picker and scanner
 * activities or by code lookup, priced and stock-checked through RequestLoader callbacks, and
 * summed into a quantity total and a money total net of the whole-order preferential amount. Most
 * actions first call setOrderArgs(orderHost.collectFormToBundle()) so the partner, store, staff,
 * date and card fields mirror the host form before they are sent. The DocAddAdapter holds the live
 * rows, while goodsList is a snapshot used for restore. Results from the launched activities come
 * back through onActivityResult, keyed by result code. For rows with a manual cost method, a queue
 * of batch picks is walked one activity at a time before the host's checkReprice runs.
 */
package app.audit;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import app.adapter.DocAddAdapter;

import com.solronex.uplus.Activility.BaseApplication;
import com.solronex.uplus.Activility.BaseOrderAdd;
import com.solronex.uplus.Activility.BatchinfoChoose;
import com.solronex.uplus.Activility.GoodsCaptureActivity;
import com.solronex.uplus.Activility.GoodsManage;
import com.solronex.uplus.Activility.Goods_Edit_Detail;
import com.solronex.uplus.Activility.UnitChoose;
import com.solronex.uplus.R;

import Util.ApiHelper;
import Util.AppUtil;
import Util.DataLoader;
import Util.GoodsSearchHelper;
import Util.HttpTask;
import Util.OrderListParcel;
import Util.RequestLoader;
import Util.SwipeCallback;
import Util.ToastUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class OrderGoodsFragment extends androidx.fragment.app.Fragment implements View.OnClickListener {
	private RecyclerView recyclerView;
	private SwipeCallback swipeCallback;
	private TextView totalCountView;
	private TextView totalMoneyView;
	/**
	 * Whole-order preferential amount; refreshTotals subtracts it from the discounted total and
	 * clears it when it exceeds that total.
	 */
	TextView preferentialEdit;
	protected CheckBox priceTrackCheck;
	protected CheckBox cardPayCheck;
	private LinearLayoutManager layoutManager;
	/**
	 * Host form fragment, taken from the activity in onCreateView and queried for current form
	 * values and the member card.
	 */
	OrderAddFragment orderHost;
	protected int orderId = 0;
	/**
	 * Last bundle collected from the host form; it is also saved across recreation under "key".
	 */
	private Bundle orderArgs;
	protected int orderType;
	protected int accountId;
	private int outOrIn;

	protected int settleId;
	protected int partnerId;
	/**
	 * storeIdField and outStockId are both filled by setOrderArgs; getStoreId picks one of them by
	 * order type and position.
	 */
	protected int storeIdField = 0;
	protected int staffId;
	protected int departId;
	protected int auditId;
	protected int outStockId;
	protected double minDiscount;
	protected double preferentialNum;

	boolean showMoney;
	boolean showCost;
	boolean isEdit = false;

	/**
	 * Owns the live row list once created; getGoodsList prefers it over goodsList.
	 */
	DocAddAdapter goodsAdapter;
	private RequestLoader requestSender;
	/**
	 * Snapshot of the rows, filled from arguments, saved state or onPause, and pushed into the
	 * adapter when the view exists.
	 */
	private ArrayList goodsList;
	/**
	 * Adapter row that chooseUnit opened the unit picker for; result code 65 writes the chosen
	 * unit back into this row.
	 */
	private int selectedPosition;
	/**
	 * Refreshes from the host form only when both ids are still zero. `&&` binds tighter than
	 * `||`, so outStockId is returned for order types 6, 1 and 7, and for type 14 when the
	 * "position" argument (default 1) is 1; every other case returns storeIdField.
	 */
	public int getStoreId() {
		if (storeIdField == 0 && outStockId == 0) {
			setOrderArgs(orderHost.collectFormToBundle());
		}
		return orderType == 6 ||
				orderType == 1 ||
				orderType == 7 ||
				orderType == 14 && getArguments().getInt("position", 1) == 1 ? outStockId : storeIdField;
	}
	/**
	 * Queue of row copies still waiting for a batch pick; the head is always the item being
	 * picked, and it is removed when result code 9 arrives.
	 */
	private ArrayList rechooseList;
	/**
	 * Created lazily in addGoodsByCode and reused, so the default quantity preference is read only
	 * on first use.
	 */
	private GoodsSearchHelper numberInputDialog;
	private HttpTask pointsTask;
	private View rootView;
	/**
	 * Kept non-null by setOrderArgs, which turns a missing card number into an empty string;
	 * checkCanPay treats empty as no card swiped.
	 */
	private String memberCardNo = "";
	private double pointMoney;
	/**
	 * Points of this order; read from the "本单积分" argument in edit mode and shown in the member
	 * card dialog.
	 */
	double goodsPoint = 0;
	public void addGoodsByCode(String code) {
		// A store must be resolved first; otherwise only a toast is shown and no lookup starts.
		if (getStoreId() <= 0) {
			ToastUtil.show(getActivity(), "请先选择仓库");
			return;
		}
		if (numberInputDialog == null) {
			numberInputDialog = new PriceLoadAsyncCallback(this, getContext());

			// Preferences are stored per account plus user name; an empty or missing "defaultnum"
			// leaves the default quantity null, otherwise it is rounded to the configured quantity
			// decimals.
			SharedPreferences preferences = getActivity().getSharedPreferences(
					BaseApplication.getAccountName() + BaseApplication.getUserName(),
					Context.MODE_PRIVATE);
			String defaultNum = preferences.getString("defaultnum", null);
			String defaultNum2 = TextUtils.isEmpty(defaultNum) ? null :
					AppUtil.formatDecimal(defaultNum, ApiHelper.quantityDecimals);
			numberInputDialog.setQuantity(defaultNum2);
		}
		// Positional query parameters; their order must match what the lookup helper expects.
		ArrayList params = new ArrayList();
		params.add(80);
		params.add(code);
		params.add(partnerId);
		params.add(getStoreId());
		params.add(1);
		params.add(1);
		params.add(ApiHelper.getAppId());
		params.add(outOrIn);
		// The flag is true only for order types 1, 14 and 7 when the position argument is not 2;
		// all other types pass false.
		numberInputDialog.query(params, orderType == 1 || orderType == 14 || orderType == 7
				? getArguments().getInt("position", 1) != 2 : false);
	}

	public void setSwipeEnabled(boolean enabled) {
		swipeCallback.setSwipeEnabled(enabled);
	}

	/**
	 * Requests the price of one row for its current unit; PriceLoadCallback is bound to this same
	 * map, so the response updates that row in place. A null map does nothing.
	 */
	void fetchGoodsPrice(HashMap map) {
		if (map != null) {
			PriceLoadCallback orderSubmitCallback = new PriceLoadCallback(this, map);
			// The order date goes into the URL, so the form is re-read when no date has been
			// captured yet.
			if (orderArgs == null || orderArgs.getString("orderdate") == null) {
				setOrderArgs(orderHost.collectFormToBundle());
			}
			String stockUrl = ApiHelper.buildDataUrlFromValues(94, orderType,
					AppUtil.toInt(map.get("商品ID")),
					partnerId,
					AppUtil.toInt(map.get("单位ID")),
					getStoreId(),
					staffId,
					0,
					orderArgs.getString("orderdate"),
					BaseApplication.getEffectiveUserId(),
					outOrIn,
					memberCardNo,
					departId);
			requestSender.loadUrlOrShowDialog(stockUrl, orderSubmitCallback, false);
		}
	}

	/**
	 * Recomputes both line amounts from quantity. Example: 单价 12.5, 折后单价 10 and 数量 3 give 金额 37.5
	 * and 折后金额 30, each rounded to the amount decimals. A quantity over the limit is first reset
	 * to 0; a discounted amount over the limit zeroes quantity and both amounts.
	 */
	void calcItemAmount(HashMap map) {
		BigDecimal bigDecimal;
		BigDecimal goodsPrice = AppUtil.toBigDecimal(map.get("单价"));
		BigDecimal goodsDiscount = AppUtil.toBigDecimal(map.get("折后单价"));
		bigDecimal = AppUtil.toBigDecimal(map.get("数量"));

		if (AppUtil.checkNumberLimit(bigDecimal, getActivity())) {
			map.put("数量", "0");
			bigDecimal = BigDecimal.ZERO;
		}

		map.put("金额", AppUtil.formatDecimal(goodsPrice.multiply(bigDecimal), ApiHelper.amountDecimals));
		map.put("折后金额", AppUtil.formatDecimal(goodsDiscount.multiply(bigDecimal), ApiHelper.amountDecimals));

		if (AppUtil.checkNumberLimit(((Comparable) map.get("折后金额")), getActivity())) {
			map.put("数量", "0");
			map.put("金额", "0");
			map.put("折后金额", "0");
		}
	}

	/**
	 * Fills the adapter from goodsList, then always loads the system config, even when the list is
	 * empty.
	 */
	private void loadGoodsData() {
		if (goodsList != null && goodsList.size() > 0) {

			// Merging is turned off so rows coming from an existing order keep their original
			// lines.
			goodsAdapter.setAutoMerge(false);
			// For order type 14 one list holds both directions: rows marked "出库商品" go only to the
			// position 1 fragment and "入库商品" rows only to position 2; rows with any other 显示类型 are
			// skipped.
			if (orderType == 14) {
				for (HashMap element : (ArrayList<HashMap>) goodsList) {
					if ("出库商品".equals(element.get("显示类型"))) {
						if (getArguments().getInt("position") == 1) {
							goodsAdapter.addItem(element);
						}
					} else if ("入库商品".equals(element.get("显示类型"))) {
						if (getArguments().getInt("position") == 2) {
							goodsAdapter.addItem(element);
						}

					}
				}
			} else {
				goodsAdapter.setItems(goodsList);
			}
			if (isEdit) {
				goodsPoint = AppUtil.toBigDecimal(getArguments().getString("本单积分")).doubleValue();
			}

			// Only the position 1 fragment shows the whole-order discount, masked as "***" when
			// money display is off.
			if (getArguments().getInt("position") == 1) {
				preferentialEdit.setText(showMoney ? getArguments().getString("整单折让") : "***");
			}
			if (null != priceTrackCheck) {
				priceTrackCheck.setChecked(AppUtil.toBoolean(getArguments().getString("价格跟踪本单")));
			}
			goodsAdapter.loadPreferences();
		}
		DataLoader loader = new DataLoader(this.getActivity(), "systemconfig");
		loader.setOrderType(orderType);
		loader.load(new ConfigCallback(this));
	}

	/**
	 * Starts two asynchronous config loads; their callbacks receive this fragment and apply the
	 * results when they arrive.
	 */
	private void loadConfig() {
		DataLoader loader = new DataLoader(this.getActivity(), "buss_doc");
		loader.setOrderType(orderType);
		loader.load(new CopyPreferentialCallback(this));

		DataLoader goodsTypeLoader = new DataLoader(this.getActivity(), "ordergoods");
		goodsTypeLoader.load(new PermissionStateCallback(this));
	}

	public static androidx.fragment.app.Fragment newInstance(Bundle args) {
		OrderGoodsFragment goodsFragment = new OrderGoodsFragment();
		goodsFragment.setArguments(args);
		return goodsFragment;
	}

	/**
	 * goodsAdapter must already exist, because its layout manager is set and it is attached to the
	 * list here.
	 */
	private void bindViews() {
		this.recyclerView = (RecyclerView) rootView.findViewById(R.id.listView);
		this.totalCountView = (TextView) rootView.findViewById(R.id.total);
		this.totalMoneyView = (TextView) rootView.findViewById(R.id.totalmoney);
		this.preferentialEdit = (EditText) rootView.findViewById(R.id.preferential);
		this.priceTrackCheck = (CheckBox) rootView.findViewById(R.id.pricetricking);
		this.cardPayCheck = (CheckBox) rootView.findViewById(R.id.cardpaymode);

		layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
		recyclerView.setLayoutManager(layoutManager);
		// Rows can be dragged up or down and swiped toward the start edge; ConfirmDeleteDialog
		// handles both gestures.
		swipeCallback = new ConfirmDeleteDialog(this,
				true, true, ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.START);
		ItemTouchHelper itemTouchHelper = new ItemTouchHelper(swipeCallback);
		itemTouchHelper.attachToRecyclerView(recyclerView);
		goodsAdapter.setLayoutManager(layoutManager);
		recyclerView.setAdapter(goodsAdapter);
		rootView.findViewById(R.id.multscan).setOnClickListener(this);
		rootView.findViewById(R.id.singleadd).setOnClickListener(this);
		rootView.findViewById(R.id.scan).setOnClickListener(this);
		rootView.findViewById(R.id.pointlayout).setOnClickListener(this);
		rootView.findViewById(R.id.container).setOnClickListener(this);
		rootView.findViewById(R.id.multadd).setOnClickListener(this);
		preferentialEdit.setOnFocusChangeListener(new DiscountFocusListener(this));

	}

	/**
	 * Hides parts of the footer by order type: exlayout is hidden for types 5, 6 and 7 and for
	 * position 2 of types 4 and 14, and price tracking is hidden for types 4 and 14.
	 */
	private void hideLayoutsByType() {
		if (orderType == 5 || orderType == 6) {
			rootView.findViewById(R.id.exlayout).setVisibility(View.GONE);
		} else if (orderType == 4 || orderType == 14) {
			rootView.findViewById(R.id.pricetricking).setVisibility(View.GONE);
			rootView.findViewById(R.id.pricetrickingtext).setVisibility(View.GONE);
			if (getArguments().getInt("position") == 2) {
				rootView.findViewById(R.id.exlayout).setVisibility(View.GONE);
			}
		} else if (orderType == 7) {
			rootView.findViewById(R.id.exlayout).setVisibility(View.GONE);
		}

		// The points panel and its task exist only for order types 4 and 1; the stored-value pay
		// row appears as well on devices whose build display string contains "SQ27_".
		if (orderType == 4 || orderType == 1) {
			rootView.findViewById(R.id.pointlayout).setVisibility(View.VISIBLE);
			pointsTask = new DiscountInputWatcher(this, getActivity());
			if (Build.DISPLAY.contains("SQ27_")) {
				rootView.findViewById(R.id.vippay).setVisibility(View.VISIBLE);
				rootView.findViewById(R.id.buildpayvalue).setOnClickListener(this);
				cardPayCheck.setChecked(true);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// The root view is inflated once and reused when the view is recreated; onDestroyView() detaches it
		// from its old parent for that reason.
		if (null == rootView) {
			orderHost = (OrderAddFragment) ((BaseOrderAdd) getActivity()).createFragment(0);
			rootView = inflater.inflate(R.layout.goodslistlayout, container, false);
			// A loader injected earlier through setRequestSender is kept and not replaced.
			if (requestSender == null) {
				requestSender = new RequestLoader(getActivity());
			}
			goodsAdapter = new DocAddAdapter(getActivity());

			bindViews();
			Bundle bundle = getArguments();
			if (bundle != null) {
				// orderType must be set here, before loadConfig, hideLayoutsByType and the adapter
				// flags below read it.
				orderType = bundle.getInt("ordertypeid", 1);
				loadConfig();
				outOrIn = ApiHelper.resolveTypeFlag(orderType);
				isEdit = bundle.getBoolean("isedit", false);
				hideLayoutsByType();

				goodsAdapter.setMarkDeleted(isEdit);
				goodsAdapter.setPosition(orderType);
				// Manual cost entry is on except for order types 5, 6 and 4 and for the position 2
				// list.
				goodsAdapter.setManualCostMode(orderType != 5 &&
						orderType != 6 && orderType != 4 &&
						(bundle.getInt("position", 1) != 2));
				// Shortage highlighting is off for order types 5 and 4 and for the position 2
				// list, and on otherwise.
				goodsAdapter.setHighlightShortage(orderType == 5 ||
						getArguments().getInt("position", 1) == 2 ||
						orderType == 4 ? false : true);
				loadGoodsData();
			}
		}
		return rootView;
	}

	/**
	 * Opens the unit picker for one row, using the row's goods id as the request code. Note that
	 * partnerId travels under the "unitid" key.
	 */
	public void chooseUnit(int pos) {
		this.selectedPosition = pos;
		HashMap map = goodsAdapter.getItem(pos);
		if (map != null) {
			// Pending edits in focused fields are committed before the row is read by the picker.
			clearAllFocus();
			Intent intent = new Intent(getActivity(), UnitChoose.class);
			Bundle bundle = new Bundle();
			bundle.putInt("goodsid", AppUtil.toInt(map.get("商品ID")));
			bundle.putInt("ordertypeid", orderType);
			bundle.putInt("unitid", partnerId);
			bundle.putString("batchno", (String) map.get("批号"));
			bundle.putString("outtime", (String) map.get("出厂日期"));
			bundle.putDouble("costprice", AppUtil.toBigDecimal(map.get("成本价")).doubleValue());
			bundle.putInt("outorin", getArguments().getInt("position", 1));
			bundle.putInt("storeid", getStoreId());
			intent.putExtras(bundle);
			startActivityForResult(intent, AppUtil.toInt(map.get("商品ID")));
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The branches below switch on the result code set by each child activity; the request
		// code only picks the follow-up within a branch.
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null && data.getExtras() != null) {
			Bundle bundle = data.getExtras();
			BaseOrderAdd orderAdd;
			int insertPosition = 0;
			switch (resultCode) {
				case 65:
					HashMap map = goodsAdapter.getItem(selectedPosition);
					if (map != null) {
						map.put("单位名称", bundle.getString("单位名称"));
						map.put("条码", bundle.getString("条码"));
						map.put("单位ID", bundle.getString("DWID"));
						map.put("换算率", bundle.getString("换算率"));
						// The price is cleared so the row shows no stale price for the old unit
						// until fetchGoodsPrice answers.
						map.put("单价", null);
						map.put("可用数量", bundle.getString("可用库存数量"));
						fetchGoodsPrice(map);
					}
					break;
				case 2:
					// Result code 2 comes from the row editor opened by editGoods, which returns
					// the whole edited list.
					OrderListParcel validateList = (OrderListParcel) data.getParcelableExtra("goodslist");
					ArrayList items;
					if (validateList != null && validateList.getList() != null) {
						items = validateList.getList();
						goodsAdapter.setItems(items);
					}
					refreshTotals();
					break;
				case 9:
					// 选择商品
					OrderListParcel goodsListParcel = (OrderListParcel) data.getParcelableExtra("selectgoods");
					if (goodsListParcel != null && goodsListParcel.getList() != null) {
						ArrayList goodsList2 = goodsListParcel.getList();
						// Walking the selection from last to first and inserting each row at index
						// 0 leaves the rows in selection order at the top. insertPosition ends up
						// holding the index of the first selected item.
						for (int i = goodsList2.size() - 1; i >= 0; i--) {
							HashMap element = (HashMap) goodsList2.get(i);
							int index = goodsAdapter.insertItem(element, 0);
							// A row is priced only when the insert returned -1 and it has no 单价
							// yet.
							if (index == -1 && element.get("单价") == null) {
								fetchGoodsPrice(element);
							}
							insertPosition = index;
						}
					}
					// With no pending batch picks, request code 1 continues the save and request
					// code 0 scrolls to the last insert. Otherwise the handled head of the queue
					// is dropped and the next pick starts, or the save continues once none remain.
					if (ApiHelper.isEmpty(rechooseList)) {
						if (requestCode == 1) {
							orderAdd = ((BaseOrderAdd) getActivity());
							orderAdd.checkReprice(getArguments().getInt("position", 1));
						} else if (requestCode == 0) {
							goodsAdapter.scrollTo(insertPosition == -1 ? 0 : insertPosition);
						}
					} else {
						rechooseList.remove(0);
						if (!rechooseList.isEmpty()) {
							chooseBatch();
						} else {
							orderAdd = ((BaseOrderAdd) getActivity());
							orderAdd.checkReprice(getArguments().getInt("position", 1));
						}
					}
					refreshTotals();
					break;
				case 100:
					// 选择批号
					OrderListParcel controllerList = (OrderListParcel) data.getParcelableExtra("batchlist");
					if (controllerList != null && controllerList.getList() != null) {
						// The request code is used as the adapter position of the row being split
						// into batches.
						HashMap tmpMap = goodsAdapter.getItem(requestCode);
						if (tmpMap == null)
							break;

						ArrayList batchItems = controllerList.getList();

						// Each batch row takes every key it lacks from the original row, loses the
						// gift mark, is inserted at the top in reverse order so the batch order
						// stays the same, and gets its amounts recomputed and, if still unpriced,
						// a price request.
						for (int i = batchItems.size() - 1; i >= 0; i--) {
							HashMap element = (HashMap) batchItems.get(i);
							for (Object mapEntryObj : tmpMap.keySet()) {
								String mapEntryKey = (String) mapEntryObj;
								if (!element.containsKey(mapEntryKey)) {
									element.put(mapEntryKey, tmpMap.get(mapEntryKey));
								}
							}

							element.put("赠品", "");

							getGoodsList().add(0, element);
							calcItemAmount(element);

							if (element.get("单价") == null) {
								fetchGoodsPrice(element);
							}
						}
						// The original row is removed after all of its batch rows are inserted, so
						// its values are still available to copy while the loop runs.
						goodsAdapter.getItems().remove(tmpMap);
						refreshTotals();
						goodsAdapter.refresh();
					}

					break;
				default:
					break;
			}
		}
	}

	/**
	 * Has effect only before onCreateView first runs, because onCreateView creates a loader only
	 * when none is set.
	 */
	public void setRequestSender(RequestLoader requestSender) {
		this.requestSender = requestSender;
	}

	/**
	 * Saves the goods list, pending batch queue and form values so onCreate() can restore them after
	 * recreation.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		OrderListParcel orderListParcel = new OrderListParcel();
		orderListParcel.setList(goodsList);
		outState.putParcelable("list", orderListParcel);
		orderListParcel = new OrderListParcel();
		orderListParcel.setList(rechooseList);
		outState.putParcelable("rechooselist", orderListParcel);
		outState.putBundle("key", orderArgs);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Rows restored in onCreate reach the adapter here; the listener lets the adapter call
		// back into this fragment.
		super.onViewCreated(view, savedInstanceState);

		if (goodsList != null && goodsList.size() > 0) {
			goodsAdapter.setItems(goodsList);
		}
		goodsAdapter.setListener(this);
	}

	public void setOrderHost(OrderAddFragment orderHost) {
		this.orderHost = orderHost;
	}

	/**
	 * Without an adapter the list is only stored, and it reaches the adapter in onViewCreated or
	 * loadGoodsData.
	 */
	public void setGoodsList(ArrayList goodsList) {
		this.goodsList = goodsList;
		if (goodsAdapter != null) {
			goodsAdapter.setItems(goodsList);
			refreshTotals();
		}
	}

	/**
	 * Opens the row editor over the full list at the given position; it answers with result code
	 * 2, which replaces the list.
	 */
	public void editGoods(int position) {
		goodsAdapter.clearFocus();
		// The order date bundled below comes from orderArgs, so the form is read first.
		setOrderArgs(orderHost.collectFormToBundle());
		Intent intent = new Intent(getActivity(), Goods_Edit_Detail.class);
		OrderListParcel orderListParcel = new OrderListParcel();
		orderListParcel.setList(getGoodsList());
		Bundle bundle = new Bundle();
		bundle.putInt("ordertypeid", orderType);
		bundle.putInt("storeid", getStoreId());
		bundle.putInt("partnerid", partnerId);
		bundle.putInt("staffid", staffId);
		bundle.putInt("outorin", outOrIn);
		bundle.putInt("departId", departId);
		bundle.putInt("stocknum", getArguments().getInt("position", 1));
		bundle.putString("orderdate", orderArgs.getString("orderdate"));
		bundle.putString("memcardno", memberCardNo);
		bundle.putInt("nowposition", position);
		bundle.putParcelable("goodslist", orderListParcel);
		intent.putExtras(bundle);
		startActivityForResult(intent, 0);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A recreated instance gets back its rows, batch queue and form bundle, and is handed back
		// to the host activity under its position (default 1).
		if (savedInstanceState != null) {
			OrderListParcel orderListParcel = (OrderListParcel) savedInstanceState.getParcelable("list");
			if (orderListParcel != null) {
				goodsList = orderListParcel.getList();
			}
			orderListParcel = (OrderListParcel) savedInstanceState.getParcelable("rechooselist");
			if (orderListParcel != null) {
				rechooseList = orderListParcel.getList();
			}
			if (savedInstanceState.containsKey("key")) {
				orderArgs = savedInstanceState.getBundle("key");
			}

			if (getActivity() != null) {
				((BaseOrderAdd) getActivity()).putFragment(getArguments().getInt("position", 1), this);
			}
		}
	}

	public void setIsEdit(boolean isEdit) {
		this.isEdit = isEdit;
		// Before the view exists only the flag is stored; onCreateView later applies it to the new
		// adapter.
		if (goodsAdapter != null) {
			goodsAdapter.setMarkDeleted(isEdit);
		}
	}

	@Override
	public void onDestroyView() {
		// The view can have only one parent, so the cached root is removed before it is attached
		// again.
		super.onDestroyView();
		if (this.rootView.getParent() != null) {
			((ViewGroup) this.rootView.getParent()).removeView(this.rootView);
		}
	}

	/**
	 * Returns the summary map so callers such as the stored-value button can reuse totaldismoney.
	 * Example: totaldismoney 100 and preferential 20 show a total of 80; a preferential of 150 is
	 * rejected with a toast and cleared, leaving 100.
	 */
	public HashMap refreshTotals() {
		HashMap calcResultMap = AppUtil.summarizeRows(getGoodsList());
		// A zero or empty preferential is left as it is; only a nonzero value is checked and
		// reformatted.
		if ((AppUtil.toBigDecimal(preferentialEdit.getText().toString()).doubleValue() != 0.0D)) {
			if (AppUtil.toBigDecimal(preferentialEdit.getText().toString())
					.compareTo(AppUtil.toBigDecimal(calcResultMap.get("totaldismoney"))) > 0) {
				ToastUtil.show(this.preferentialEdit.getContext(), "优惠金额大于成交金额");
				preferentialEdit.setText("");
			} else {
				preferentialEdit.setText(AppUtil.formatAmount(AppUtil.toBigDecimal(preferentialEdit.getText().toString())));
			}
		}
		if (showMoney) {
			totalMoneyView.setText(String.format("总金额:%s",
					AppUtil.formatAmount(((BigDecimal) calcResultMap.get("totaldismoney")).
							subtract(AppUtil.toBigDecimal(preferentialEdit.getText().toString())))));
		} else {
			totalMoneyView.setText("总金额:***");
		}
		totalCountView.setText(String.format("数量合计:%s", AppUtil.formatDecimal(calcResultMap.get("number"), ApiHelper.quantityDecimals)));
		return calcResultMap;
	}

	/**
	 * Builds the batch-pick queue from rows whose 成本算法 contains "手工指定", so each row must carry a
	 * String 成本算法. One copy is queued per goods id, with quantity set to the default quantity
	 * preference.
	 */
	public void prepareRechoose() {
		rechooseList = new ArrayList();

		ArrayList listId = new ArrayList();
		SharedPreferences preferences = getContext()
				.getSharedPreferences(BaseApplication.getAccountName()
								+ BaseApplication.getUserName(),
						Context.MODE_PRIVATE);
		String defaultNum = preferences.getString("defaultnum", null);

		Iterator it = getGoodsList().iterator();
		while (it.hasNext()) {
			HashMap item = (HashMap) it.next();
			if (((String) item.get("成本算法")).contains("手工指定")) {
				if (AppUtil.toInt(item.get("ListID")) >= 0) {
					if (!listId.contains(item.get("商品ID"))) {
						listId.add(item.get("商品ID"));
						HashMap tmp = new HashMap(item);
						tmp.put("数量", defaultNum);
						rechooseList.add(tmp);
					}
					// A positive ListID is negated (37 becomes "-37") so the row is kept but
					// skipped by later price and stock passes; a row with ListID 0 is removed from
					// the list.
					if (AppUtil.toInt(item.get("ListID")) > 0) {
						item.put("ListID",
								String.valueOf(-AppUtil.toInt(item.get("ListID"))));
					} else {
						it.remove();
					}
				}
			}
		}
		goodsAdapter.notifyDataSetChanged();
		// Stock queries start before the first batch pick; if nothing is queued, the host's
		// checkReprice runs at once.
		fetchStockPrices();
		if (rechooseList.size() > 0) {
			chooseBatch();
		} else {
			((BaseOrderAdd) getActivity()).checkReprice(getArguments().getInt("position", 1));
		}
	}

	/**
	 * Starts the pick for the head of the queue with request code 1; the result 9 branch pops the
	 * head and calls back here until the queue is empty.
	 */
	private void chooseBatch() {
		if (getStoreId() <= 0) {
			ToastUtil.show(getActivity(), "请先选择仓库");
			return;
		}
		HashMap tmp = (HashMap) rechooseList.get(0);
		Intent intent = new Intent(getActivity(), BatchinfoChoose.class);
		intent.putExtra("goodsid", AppUtil.toInt(tmp.get("商品ID")));
		intent.putExtra("storeid", getStoreId());
		intent.putExtra("item", tmp);
		startActivityForResult(intent, 1);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Keeps goodsList in step with the adapter so onSaveInstanceState saves the current rows.
		goodsList = goodsAdapter.getItems();
	}

	/**
	 * Clearing focus fires focus-change listeners such as the one on the preferential field, which
	 * commits typed values before totals are recomputed.
	 */
	public void clearAllFocus() {
		if (this.rootView != null) {
			View firstVisibleView = preferentialEdit.findFocus();
			if (null != firstVisibleView) {
				firstVisibleView.clearFocus();
			}
			// Only rows with a view on screen can hold focus, so just the visible range is walked.
			int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
			int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
			for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
				View tmpView;
				if ((tmpView = layoutManager.findViewByPosition(i)) != null) {
					View focusView;
					if ((focusView = tmpView.findFocus()) != null) {
						focusView.clearFocus();
					}
				}
			}
			refreshTotals();
		}
	}

	public boolean isShowMoney() {
		return showMoney;
	}

	/**
	 * Sends one stock query per row with a positive goods id and a ListID not negated by
	 * prepareRechoose; StockLoadCallback writes each answer into its own row.
	 */
	public void fetchStockPrices() {
		setOrderArgs(orderHost.collectFormToBundle());
		for (HashMap map : (ArrayList<HashMap>) getGoodsList()) {
			int goodsId = AppUtil.toInt(map.get("商品ID"));
			int listId = AppUtil.toInt(map.get("ListID"));
			if (goodsId > 0 && listId >= 0) {
				// request parameters for the stock query of one goods item
				ArrayList params = new ArrayList();
				params.add(60);

				params.add("");
				// The partner id is read fresh from the host form for each row, not from
				// partnerId.
				params.add(orderHost.collectFormToBundle().getInt("partnerid", 0));
				params.add(getStoreId());
				params.add(1);
				params.add(1);
				params.add(0);
				params.add(0);
				params.add(1);
				params.add(outOrIn);
				params.add(BaseApplication.getEffectiveUserId());
				params.add(20);
				params.add(1);
				params.add(0);
				params.add(goodsId);

				requestSender.loadUrl(ApiHelper.buildDataUrlFromList(params),
						new StockLoadCallback(this, map));
			}
		}
	}

	/**
	 * Resets every row's price fields, with the discount set to "100", and redraws; no new prices
	 * are requested here.
	 */
	public void clearPrices() {
		for (HashMap map : (ArrayList<HashMap>) getGoodsList()) {
			map.put("单价", "");
			map.put("折扣", "100");
			map.put("折扣单价", "");
			map.put("成本单价", "");
			map.put("特价", "");
			map.put("税率", "");
		}
		goodsAdapter.refresh();
	}

	/**
	 * The host refreshes its lists first, then each row with a ListID of 0 or more gets a new
	 * price request.
	 */
	public void refetchPrices() {
		if (getActivity() != null) {
			((BaseOrderAdd) getActivity()).refreshAllLists();
		}
		for (HashMap map : (ArrayList<HashMap>) getGoodsList()) {
			if (AppUtil.toInt(map.get("ListID")) >= 0) {
				fetchGoodsPrice(map);
			}
		}
	}

	/**
	 * Collects the footer values for submission; price tracking is sent as 1 or 0 and counts as 0
	 * when the checkbox is absent.
	 */
	public HashMap buildSubmitParams() {
		HashMap params = new HashMap();
		params.put("mindiscount", Double.valueOf(minDiscount));
		params.put("preferentialnum", preferentialNum);
		params.put("preferential", preferentialEdit.getText().toString());
		params.put("pricetracked", (priceTrackCheck != null && priceTrackCheck.isChecked()) ? 1 : 0);
		params.put("isshowcost", showCost);
		params.put("outorin", outOrIn);
		params.put("gooodspoint", goodsPoint);
		params.put("cardpaymode", cardPayCheck.isChecked());

		return params;
	}

	/**
	 * Before onCreateView creates the adapter this is the stored snapshot; afterwards it is the
	 * adapter's live list.
	 */
	public ArrayList getGoodsList() {
		return goodsAdapter != null ? goodsAdapter.getItems() : goodsList;
	}

	@Override
	public void onClick(View view) {
		// Each click re-reads the form first, so store, partner and date are current before any
		// check or intent below.
		this.setOrderArgs(this.orderHost.collectFormToBundle());
		switch (view.getId()) {
			// The single and multiple add buttons launch the same goods screen and differ only in
			// the "singel" extra; both need a resolved store.
			case R.id.singleadd:
				if (getStoreId() <= 0) {
					ToastUtil.show(getActivity(), "请先选择仓库");
					return;
				}

				clearAllFocus();

				Intent intent = new Intent(this.getActivity(), GoodsManage.class);
				intent.putExtra("goodsadd", true);
				//单项
				intent.putExtra("singel", true);
				intent.putExtra("custtype", this.orderType);
				//仓库ID
				intent.putExtra("storeid", getStoreId());
				intent.putExtra("dearingid", this.partnerId);
				intent.putExtra("staffid", staffId);
				intent.putExtra("outorin", outOrIn);
				intent.putExtra("stocknum", getArguments().getInt("position", 1));
				intent.putExtra("orderdate", orderArgs.getString("orderdate"));
				intent.putExtra("includestop", 0);
				intent.putExtra("memcardno", memberCardNo);
				intent.putExtra("departId", departId);
				startActivityForResult(intent, 0);
				break;
			case R.id.multadd:
				if (getStoreId() <= 0) {
					ToastUtil.show(getActivity(), "请先选择仓库");
					return;
				}

				clearAllFocus();

				intent = new Intent(this.getActivity(), GoodsManage.class);
				intent.putExtra("goodsadd", true);
				//多项
				intent.putExtra("singel", false);
				intent.putExtra("custtype", this.orderType);
				//仓库ID
				intent.putExtra("storeid", getStoreId());
				intent.putExtra("dearingid", this.partnerId);
				intent.putExtra("staffid", staffId);
				intent.putExtra("outorin", outOrIn);
				intent.putExtra("stocknum", getArguments().getInt("position", 1));
				intent.putExtra("orderdate", orderArgs.getString("orderdate"));
				intent.putExtra("includestop", 0);
				intent.putExtra("memcardno", memberCardNo);
				intent.putExtra("departId", departId);
				startActivityForResult(intent, 0);
				break;
			// Needs a card with the points feature and at least one row. In edit mode only the
			// card info is shown; otherwise the points task runs with the card, preferential,
			// point money, date and current rows.
			case R.id.pointlayout:
				if (this.checkCanPay(true)) {
					if (this.isEdit) {
						this.showMemberCardInfo();
					} else {
						this.clearAllFocus();
						HashMap pointParams = new HashMap();
						pointParams.put("memcardno", this.memberCardNo);
						pointParams.put("preferential", AppUtil.toBigDecimal(this.preferentialEdit.getText().toString()));
						pointParams.put("pointmoney", this.pointMoney);
						pointParams.put("orderdate", this.orderArgs.getString("orderdate"));
						pointParams.put("ordertypeid", this.orderType);
						this.pointsTask.setMemberCard(pointParams);
						this.pointsTask.setItems(this.getGoodsList());
						this.pointsTask.run();
					}
				}
				break;

			// The two scan buttons open the same capture screen and differ only in "issingle".
			case R.id.multscan:
				if (getStoreId() <= 0) {
					ToastUtil.show(getActivity(), "请先选择仓库");
					return;
				}

				clearAllFocus();

				intent = new Intent(this.getActivity(), GoodsCaptureActivity.class);
				intent.putExtra("issingle", false);
				intent.putExtra("isgoodsadd", true);
				intent.putExtra("storeid", getStoreId());
				intent.putExtra("dearingid", partnerId);
				intent.putExtra("ordertypeid", orderType);
				intent.putExtra("outorin", outOrIn);
				intent.putExtra("stocknum", getArguments().getInt("position", 1));
				intent.putExtra("memcardno", memberCardNo);
				intent.putExtra("departId", departId);
				startActivityForResult(intent, 0);
				break;
			case R.id.container:
				clearAllFocus();
				break;
			// Passes the payable amount, the discounted total minus the preferential, to the host,
			// together with the card-pay checkbox state.
			case R.id.buildpayvalue:
				if (checkCanPay(false)) {
					HashMap calcResultMap = refreshTotals();
					orderHost.applyCardPayment(AppUtil.formatAmount(((BigDecimal) calcResultMap.get("totaldismoney")).
									subtract(AppUtil.toBigDecimal(preferentialEdit.getText().toString()))),
							cardPayCheck.isChecked());
				}
				break;
			case R.id.scan:
				if (getStoreId() <= 0) {
					ToastUtil.show(getActivity(), "请先选择仓库");
					return;
				}

				clearAllFocus();

				intent = new Intent(this.getActivity(), GoodsCaptureActivity.class);
				intent.putExtra("issingle", true);
				intent.putExtra("isgoodsadd", true);
				intent.putExtra("storeid", getStoreId());
				intent.putExtra("dearingid", partnerId);
				intent.putExtra("ordertypeid", orderType);
				intent.putExtra("outorin", outOrIn);
				intent.putExtra("stocknum", getArguments().getInt("position", 1));
				intent.putExtra("memcardno", memberCardNo);
				intent.putExtra("departId", departId);
				startActivityForResult(intent, 0);
				break;
			default:
				break;
		}
	}

	/**
	 * Shows the selected card in a dialog. Order points are negated for order type 4, a negative
	 * count of uses shows as "不限", and the stored balance is masked unless the account flag or
	 * showMoney allows it.
	 */
	final void showMemberCardInfo() {
		if (orderHost != null && getActivity() != null) {
			HashMap memberMap = orderHost.getMemberCard();
			if (memberMap == null) {
				ToastUtil.show(getActivity(), "没有选择会员卡");
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				View infoView = View.inflate(getActivity(), R.layout.dialog_pointsinfo, null);

				TextView cardView = (TextView) infoView.findViewById(R.id.cardno);
				TextView nameView = (TextView) infoView.findViewById(R.id.cardhost);
				TextView pointView = (TextView) infoView.findViewById(R.id.points);
				TextView orderPointView = (TextView) infoView.findViewById(R.id.orderpoint);
				TextView timesView = (TextView) infoView.findViewById(R.id.times);
				TextView moneyView = (TextView) infoView.findViewById(R.id.storedvalue);
				cardView.setText(ApiHelper.joinValues(new String[]{"卡号:",
						(String) memberMap.get("卡号")}));

				nameView.setText(ApiHelper.joinValues(new String[]{"持卡人:",
						(String) memberMap.get("持卡人")}));

				pointView.setText(ApiHelper.joinValues(new String[]{"有效积分:",
						(String) memberMap.get("有效积分")}));

				orderPointView.setText(ApiHelper.joinValues(new String[]{"本单积分",
						AppUtil.formatAmount(Double.valueOf(goodsPoint * (orderType == 4 ? -1 : 1)))}));

				timesView.setText(String.format("有效次数:%s", AppUtil.toInt(memberMap.get("有效次数")) < 0 ? "不限" : (String) memberMap.get("有效次数")));

				moneyView.setText(String.format("储值余额:%s",
						BaseApplication.isBsFlag() || showMoney ?
								AppUtil.formatAmount(memberMap.get("储值余额")) :
								"***"));

				builder.setView(infoView);
				builder.setNegativeButton("确定", null);

				builder.show();
			}
		}
	}

	/**
	 * Checks run in order: card present, then the points or stored-value feature needed for
	 * isPoints, then at least one row. The first failure shows its toast and returns false.
	 */
	private boolean checkCanPay(boolean isPoints) {
		if (memberCardNo == null || memberCardNo.equals("") ||
				orderHost.getMemberCard() == null) {
			ToastUtil.show(getActivity(), "你还未刷卡");
		} else if (isPoints && !AppUtil.toBoolean(orderHost.getMemberCard().get("积分类型"))) {
			ToastUtil.show(getActivity(), "所选会员卡无积分功能，该功能无法使用");
		} else if (!isPoints && !AppUtil.toBoolean(orderHost.getMemberCard().get("储值类型"))) {
			ToastUtil.show(getActivity(), "所选会员卡无储值支付功能，该功能无法使用");
		} else if (goodsAdapter.getItems().size() == 0) {
			ToastUtil.show(getActivity(), "你还未选择商品");
		} else {
			return true;
		}
		return false;
	}

	/**
	 * Copies form values into fields; any int key missing from args keeps the current value. A
	 * missing card number becomes "" and a missing pointmoney becomes 0.0. args must not be null.
	 */
	public void setOrderArgs(Bundle args) {
		this.orderArgs = args;
		this.orderId = args.getInt("orderid", orderId);
		orderType = args.getInt("ordertypeid", orderType);
		this.accountId = args.getInt("accountID", this.accountId);
		this.settleId = args.getInt("settleid", settleId);
		this.partnerId = args.getInt("partnerid", partnerId);
		this.storeIdField = args.getInt("storeid", storeIdField);
		this.staffId = args.getInt("staffid", staffId);
		this.departId = args.getInt("departid", departId);
		this.auditId = args.getInt("auditid", auditId);
		this.outStockId = args.getInt("outstockid", outStockId);
		this.orderId = args.getInt("orderid", orderId);
		this.memberCardNo = args.getString("memcardno");
		this.pointMoney = args.getDouble("pointmoney");
		if (this.memberCardNo == null) {
			this.memberCardNo = "";
		}
	}

}
