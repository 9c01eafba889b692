/*
 * Shows and edits one goods line of an order, held in a HashMap that must be set with setGoodsData
 * before the view is created. onCreateView inflates one of two layouts: the batch/date layout when
 * the stocknum argument is 2 or orderType is 4, and the other layout otherwise. onViewCreated
 * binds the widgets and calls bindListeners, which either starts loading permissions and settings
 * or redraws at once. Typed values are written back to the map only when a field loses focus; the
 * handler then recomputes discounted price and amounts, and refreshViews redraws every widget from
 * the map. Choosing a unit or a price opens an activity with the goods ID as request code, and
 * onActivityResult applies what comes back.
 */
package app.audit;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.solronex.uplus.R;
import com.solronex.uplus.Activility.BaseApplication;
import com.solronex.uplus.Activility.GoodsPriceChoose;
import com.solronex.uplus.Activility.UnitChoose;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * The fragment listens to its own widgets for both clicks and focus changes, so onClick and
 * onFocusChange dispatch on the view id.
 */
public class GoodsDetailFragment extends androidx.fragment.app.Fragment implements View.OnClickListener, View.OnFocusChangeListener {
	View rootView;
	/**
	 * Keys are field names and values are read through toBigDecimal or cast to String; the map is
	 * written in place, so whoever passed it in sees every edit.
	 */
	HashMap goodsData;
	// 是否允许查看和编辑单价、折后单价、折后金额
	boolean editable;
	// 记录订单类型
	int orderType;
	// 记录对应的往来单位
	private int partnerId;
	// 记录门店
	private int storeId;
	// 记录业务员
	private int staffId;
	// 请求网络队列
	private Util.RequestLoader requester;
	// 商品单位
	private TextView unitText;
	// 批次
	private EditText batchEdit;
	/**
	 * Bound only in the batch/date layout and null in the other one; refreshViews touches it only
	 * under the same layout condition.
	 */
	private TextView shelfLifeText;
	// 出厂日期
	TextView factoryText;
	// 保质期截止日期
	TextView outdateText;
	// 单价、折扣、折后单价、折后金额、数量、条码、备注、增加、减少
	private EditText priceEdit;
	private EditText discountEdit;
	private EditText aftDiscPriceEdit;
	private EditText aftDiscMoneyEdit;
	private EditText numberEdit;
	private EditText qrcodeEdit;
	private EditText notesEdit;
	private ImageButton addButton;
	private ImageButton minusButton;
	private CheckBox giftCheck;
	private RelativeLayout priceLayout;
	private TableLayout batchInfoTable;
	// 记录权限
	HashMap permissions;
	/**
	 * When true, ticking the gift box zeroes the unit price, discounted price and amounts and sets
	 * the discount to 100.
	 */
	boolean zeroPriceOnGift;
	// 最高最低折扣
	private double maxDiscount = 10000;
	double minDiscount;
	/**
	 * Discounted price is price × discount / 100, e.g. 20.00 × 85 / 100 = 17.00; each division
	 * uses rounding mode 4, BigDecimal's half-up.
	 */
	static final BigDecimal HUNDRED = new BigDecimal("100");

	/**
	 * Only informs the user; the caller stores the clamped discount itself.
	 */
	private void showDiscountWarning(boolean isMax) {
		AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
		alert.setTitle("警告");
		alert.setIcon(android.R.drawable.stat_sys_warning);
		if (isMax) {
			alert.setMessage(Util.ApiHelper.joinValues("折扣不得大于", maxDiscount));
		} else {
			alert.setMessage(Util.ApiHelper.joinValues("折扣不得低于", minDiscount));
		}
		alert.setNegativeButton("确定", null);
		alert.show();
	}

	/**
	 * Opens at today's date; isFactory tells the listener whether the factory-date field or the
	 * expiry-date field was clicked (see onClick).
	 */
	private void showDatePicker(boolean isFactory) {
		Calendar calendar = Calendar.getInstance();
		DatePickerListener listener = new DatePickerListener(this, calendar, isFactory);
		new DatePickerDialog(getActivity(), listener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH)).show();
	}

	/**
	 * Derives both line totals from the stored unit prices and quantity, e.g. price 12.5,
	 * discounted price 10, quantity 3 give 37.5 and 30 before formatting to amountDecimals. Call
	 * it after any price or quantity change and before refreshViews, or the shown totals go stale.
	 */
	final void recalcAmounts() {
		BigDecimal price = Util.AppUtil.toBigDecimal(goodsData.get("单价"));
		BigDecimal discPrice = Util.AppUtil.toBigDecimal(goodsData.get("折后单价"));
		BigDecimal quantity = Util.AppUtil.toBigDecimal(goodsData.get("数量"));
		goodsData.put("金额", Util.AppUtil.formatDecimal(price.multiply(quantity), Util.ApiHelper.amountDecimals));
		goodsData.put("折后金额", Util.AppUtil.formatDecimal(discPrice.multiply(quantity), Util.ApiHelper.amountDecimals));
	}

	/**
	 * If checkNumberLimit flags either unit price, both are reset to "0"; if it flags the quantity
	 * or the discounted amount, the quantity and both amounts are reset. It runs first in
	 * refreshViews, so flagged values are replaced before they are drawn.
	 */
	private void clearInvalidPrices() {
		Context context = getActivity();
		boolean priceInvalid = Util.AppUtil.checkNumberLimit((Comparable) goodsData.get("单价"), context)
				|| Util.AppUtil.checkNumberLimit((Comparable) goodsData.get("折后单价"), context);
		if (priceInvalid) {
			goodsData.put("单价", "0");
			goodsData.put("折后单价", "0");
		}
		boolean qtyOrAmtInvalid = Util.AppUtil.checkNumberLimit((Comparable) goodsData.get("数量"), context)
				|| Util.AppUtil.checkNumberLimit((Comparable) goodsData.get("折后金额"), context);
		if (qtyOrAmtInvalid) {
			goodsData.put("数量", "0");
			goodsData.put("金额", "0");
			goodsData.put("折后金额", "0");
		}
	}

	/**
	 * Attaches all field listeners before any redraw, then decides whether permissions still need
	 * loading.
	 */
	private void bindListeners() {
		// 给单价、折扣等添加焦点监听器
		priceEdit.setOnFocusChangeListener(this);
		discountEdit.setOnFocusChangeListener(this);
		aftDiscPriceEdit.setOnFocusChangeListener(this);
		aftDiscMoneyEdit.setOnFocusChangeListener(this);
		numberEdit.setOnFocusChangeListener(this);
		addButton.setOnClickListener(this);
		minusButton.setOnClickListener(this);
		// 添加备注输入监听器
		notesEdit.addTextChangedListener(new QuantityWatcher(this));
		// 是否赠品
		giftCheck.setOnClickListener(this);
		// 单位点击
		unitText.setOnClickListener(this);
		// Two loaders start with callbacks that hold this fragment; this branch does not call
		// refreshViews itself.
		if (permissions == null) {
			Util.DataLoader loader = new Util.DataLoader(getActivity(), "buss_doc");
			loader.setOrderType(orderType);
			loader.load(new OrderGoodsLoadCallback(this));
			Util.DataLoader sysCfgLoader = new Util.DataLoader(getActivity(), "systemconfig");
			sysCfgLoader.setOrderType(orderType);
			sysCfgLoader.load(new GiftPriceCallback(this));
		} else {
			refreshViews();
		}

	}

	/**
	 * Called only from refreshViews when editable is true. For orderType 7 the discount is locked
	 * and the price chooser is always clickable, whatever the permissions say.
	 */
	private void applyPermissions() {
		if (orderType != 7 && permissions != null) {
			if (!(Boolean) (permissions.get("允许修改单据单价"))) {
				priceEdit.setEnabled(false);
				aftDiscPriceEdit.setEnabled(false);
			} else {
				priceEdit.setEnabled(true);
				aftDiscPriceEdit.setEnabled(true);
			}
			if (!(Boolean) permissions.get("允许修改折扣")) {
				discountEdit.setEnabled(false);
			} else {
				discountEdit.setEnabled(true);
			}
			if (!(Boolean) (permissions.get("允许修改折后金额"))) {
				aftDiscMoneyEdit.setEnabled(false);
			} else {
				aftDiscMoneyEdit.setEnabled(true);
			}
			if ((Boolean) permissions.get("允许选择价格类型")) {
				priceLayout.setOnClickListener(this);
			}
		} else if (orderType == 7) {
			discountEdit.setEnabled(false);
			priceLayout.setOnClickListener(this);
		}

		// This block runs last on purpose: setOnClickListener above makes the layout clickable
		// again, so a special-price line must be locked after it, otherwise the price chooser
		// would still open.
		if ("特价".equals(goodsData.get("特价"))) {
			priceEdit.setEnabled(false);
			aftDiscPriceEdit.setEnabled(false);
			discountEdit.setEnabled(false);
			aftDiscMoneyEdit.setEnabled(false);
			priceLayout.setClickable(false);
		}
	}

	/**
	 * The one place that copies goodsData into the widgets; every edit path ends here. A zero unit
	 * price, discounted price or quantity is shown as an empty field instead of a formatted 0.
	 */
	final void refreshViews() {
		clearInvalidPrices();

		if (permissions != null) {
			if (!editable) {
				priceEdit.setEnabled(false);
				aftDiscPriceEdit.setEnabled(false);
				aftDiscMoneyEdit.setEnabled(false);
				priceLayout.setEnabled(false);
				priceEdit.setText("***");
				aftDiscPriceEdit.setText("***");
				aftDiscMoneyEdit.setText("***");
			} else {
				priceEdit.setText(Util.AppUtil.toBigDecimal(goodsData.get("单价")).doubleValue() == 0 ? "" : Util.AppUtil
						.formatDecimal(goodsData.get("单价"), Util.ApiHelper.priceDecimals));
				aftDiscPriceEdit.setText(Util.AppUtil.toBigDecimal(goodsData.get("折后单价")).doubleValue() == 0 ? "" : Util.AppUtil
						.formatDecimal(goodsData.get("折后单价"), Util.ApiHelper.priceDecimals));
				aftDiscMoneyEdit.setText(Util.AppUtil.formatDecimal(goodsData.get("折后金额"), Util.ApiHelper.amountDecimals));
				applyPermissions();
			}
		}

		// The discount is drawn even when prices are masked.
		discountEdit.setText(Util.AppUtil.formatDecimal(goodsData.get("折扣"), Util.ApiHelper.discountDecimals));
		numberEdit
				.setText(Util.AppUtil.toBigDecimal(goodsData.get("数量")).doubleValue() == 0 ? "" : Util.AppUtil.formatDecimal(
						goodsData.get("数量"), Util.ApiHelper.quantityDecimals));

		// Quantity turns red when it exceeds 可用数量, e.g. 5 wanted with 3 available. The check is
		// skipped for orderType 4 or 5 and for the stocknum 2 layout.
		if (!(orderType == 5 || orderType == 4)
				&& Integer.valueOf(2) != (int) getArguments().getInt("stocknum")
				&& Util.AppUtil.toBigDecimal(goodsData.get("数量")).doubleValue() > Util.AppUtil.toBigDecimal(
						goodsData.get("可用数量")).doubleValue()) {
			numberEdit.setTextColor(Color.RED);
		} else {
			numberEdit.setTextColor(Color.BLACK);
		}
		notesEdit.setText((CharSequence) goodsData.get("notes"));
		// Only "是" ticks the box; any other string leaves it unticked.
		if (((String) goodsData.get("赠品")).equals("是")) {
			giftCheck.setChecked(true);
		} else {
			giftCheck.setChecked(false);
		}

		unitText.setText((CharSequence) goodsData.get("单位名称"));
		qrcodeEdit.setText((CharSequence) goodsData.get("条码"));

		// The shelf-life field exists only in the batch/date layout.
		if (Integer.valueOf(2) == (int) getArguments().getInt("stocknum") || orderType == 4) {
			shelfLifeText.setText(goodsData.get("保质期") == null ? "" : (String) goodsData.get("保质期"));
		}
	}

	/**
	 * The view is inflated once and cached in rootView; later calls return the same view, and
	 * onDestroyView detaches it so it can be attached again.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle bundle = getArguments();
		orderType = bundle.getInt("ordertypeid");
		if (rootView == null) {
			requester = new Util.RequestLoader(getActivity());
			View root = null;
			if (Integer.valueOf(2) == (int) bundle.getInt("stocknum") || orderType == 4) {
				root = inflater.inflate(R.layout.goods_instock_edit, container, false);
			} else {
				root = inflater.inflate(R.layout.goods_seals_detail, container, false);
			}
			rootView = root;
		}
		return rootView;
	}

	/**
	 * Both choosers are started with the goods ID as request code, so results for other lines are
	 * ignored. Result code 65 carries a unit choice and 66 carries a price.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null && Util.AppUtil.toInt(goodsData.get("商品ID")) == requestCode) {
			if (resultCode == 65) {
				Bundle bundle = data.getExtras();
				goodsData.put("单位名称", bundle.getString("单位名称"));
				goodsData.put("条码", bundle.getString("条码"));
				goodsData.put("单位ID", bundle.getString("DWID"));
				goodsData.put("换算率", bundle.getString("换算率"));
				// Clearing the unit price is what lets requestPrice fetch a price for the new
				// unit; it does nothing while a price is stored.
				goodsData.put("单价", null);
				goodsData.put("可用数量", bundle.getString("可用库存数量"));
				requestPrice();
			} else if (resultCode == 66) {
				goodsData.put("单价", data.getStringExtra("price"));
				// Keeps the current discount, e.g. a chosen price of 50 at discount 90 gives a
				// discounted price of 45.
				goodsData.put(
						"折后单价",
						Util.AppUtil.formatDecimal(Util.AppUtil.toBigDecimal(goodsData.get("单价"))
								.multiply(Util.AppUtil.toBigDecimal(goodsData.get("折扣"))).divide(HUNDRED, Util.ApiHelper.priceDecimals, 4),
								Util.ApiHelper.priceDecimals));
				recalcAmounts();
				refreshViews();
			}
		}
	}

	/**
	 * Reads goodsData at once, so setGoodsData must already have been called.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		TextView modelText = (TextView) rootView.findViewById(R.id.model);
		TextView specText = (TextView) rootView.findViewById(R.id.spec);
		unitText = (TextView) rootView.findViewById(R.id.unit);
		numberEdit = (EditText) rootView.findViewById(R.id.number);
		priceEdit = (EditText) rootView.findViewById(R.id.price);
		discountEdit = (EditText) rootView.findViewById(R.id.discount);
		aftDiscPriceEdit = (EditText) rootView.findViewById(R.id.aftdisprice);
		aftDiscMoneyEdit = (EditText) rootView.findViewById(R.id.aftdismoney);
		qrcodeEdit = (EditText) rootView.findViewById(R.id.qrcode);
		notesEdit = (EditText) rootView.findViewById(R.id.notes);
		addButton = (ImageButton) rootView.findViewById(R.id.add);
		minusButton = (ImageButton) rootView.findViewById(R.id.minus);
		giftCheck = (CheckBox) rootView.findViewById(R.id.isgifts);

		// For orderType 7 the gift box is locked.
		if (orderType == 7) {
			giftCheck.setEnabled(false);
			giftCheck.setClickable(false);
		}

		priceLayout = (RelativeLayout) rootView.findViewById(R.id.pricelayout);
		modelText.setText(Util.ApiHelper.joinValues(new String[] { "规格：", (String) goodsData.get("规格") }));
		specText.setText(Util.ApiHelper.joinValues(new String[] { "型号：", (String) goodsData.get("型号") }));
		// 处理公共数据
		Bundle bundle = getArguments();
		storeId = bundle.getInt("storeid");
		partnerId = bundle.getInt("partnerid");
		staffId = bundle.getInt("staffid");
		// The barcode is display-only; it changes only through a unit choice.
		qrcodeEdit.setEnabled(false);
		// Same layout condition as onCreateView, so the batch and date widgets exist here.
		if (Integer.valueOf(2) == (int) bundle.getInt("stocknum") || orderType == 4) {
			batchEdit = (EditText) rootView.findViewById(R.id.batch);
			shelfLifeText = (TextView) rootView.findViewById(R.id.shelflifetime);
			factoryText = (TextView) rootView.findViewById(R.id.factory);
			outdateText = (TextView) rootView.findViewById(R.id.shelflifeoutdate);
			factoryText.setOnClickListener(this);
			batchEdit.setOnFocusChangeListener(this);
			outdateText.setOnClickListener(this);
			// 编辑时，初始化默认现显示的日期
			outdateText.setText(goodsData.get("保质期截止日期") == null ? "" : (String) goodsData.get("保质期截止日期"));
			factoryText.setText(goodsData.get("出厂日期") == null ? "" : (String) goodsData.get("出厂日期"));
			shelfLifeText.setEnabled(false);
			if (goodsData.get("批号") != null) {
				batchEdit.setText((CharSequence) goodsData.get("批号"));
			}
		} else {
			batchInfoTable = (TableLayout) rootView.findViewById(R.id.batchinfo);
		}
		// batchInfoTable is non-null only for the other layout. It is hidden for orderType 5 or 6,
		// and filled only when the outorin argument is 1 and a batch number is stored.
		if (batchInfoTable != null) {
			if (orderType == 5 
					|| orderType == 6) {
				batchInfoTable.setVisibility(View.GONE);
			} else {
				// 如果有数据
				if (getArguments().getInt("outorin") == 1 
						&& orderType != 6
						&& goodsData.get("批号") != null) {
					TextView batch = (TextView) rootView.findViewById(R.id.batchno);
					TextView outFactoryDate = (TextView) rootView.findViewById(R.id.outfactory);
					TextView validDate = (TextView) rootView.findViewById(R.id.outdate);
					TextView shelfLife = (TextView) rootView.findViewById(R.id.shelflife);
					batch.setText(((String) goodsData.get("批号")).trim());
					outFactoryDate.setText(((String) goodsData.get("出厂日期")).trim());
					validDate.setText(((String) goodsData.get("保质期截止日期")).trim());
					shelfLife.setText(((String) goodsData.get("保质期")).trim());
				}
			}
		}

		// post() runs the poster later on the UI thread, after the current layout pass.
		rootView.post(new FocusedViewPoster(this));
		bindListeners();
	}

	/**
	 * Stores the reference without copying, so edits made here go into the caller's map.
	 */
	public void setGoodsData(HashMap data) {
		goodsData = data;
	}

	/**
	 * Removes the cached view from its old parent; a view that still has a parent cannot be added
	 * to a new container when onCreateView returns it again.
	 */
	@Override
	public void onDestroyView() {
		if (rootView.getParent() != null) {
			((ViewGroup) rootView.getParent()).removeView(rootView);
		}
		super.onDestroyView();
	}

	/**
	 * Returns an empty string when no data has been set.
	 */
	public String getGoodsName() {
		return goodsData == null ? "" : (String) goodsData.get("名称");
	}

	/**
	 * 请求价格
	 */
	public void requestPrice() {
		if (goodsData.get("单价") == null) {
			PriceRequestCallback callback = new PriceRequestCallback(this);
			ArrayList list = new ArrayList();
			list.add(94);
			list.add(orderType);
			list.add(Util.AppUtil.toInt(goodsData.get("商品ID")));
			list.add(partnerId);
			list.add(Util.AppUtil.toInt(goodsData.get("单位ID")));
			list.add(storeId);
			list.add(staffId);
			list.add(0);
			list.add(getArguments().getString("orderdate"));
			list.add(BaseApplication.getEffectiveUserId());
			list.add(getArguments().getInt("outorin", 1));
			list.add(getArguments().getString("memcardno"));
			// 传递部门ID
			int departId = getArguments().getInt("departId",0) ;
			list.add(departId);
			String url = Util.ApiHelper.buildDataUrlFromList(list);
			requester.loadUrl(url, callback);
		}
	}

	/**
	 * Clearing focus fires onFocusChange(false) on the focused field, which commits its typed
	 * value into goodsData before the screen is left.
	 */
	@Override
	public void onPause() {
		super.onPause();
		requestRootFocus();
	}

	/**
	 * Clears focus from a focused field so its pending edit is committed, or moves focus to the
	 * root so no field holds it.
	 */
	public void requestRootFocus() {
		if (rootView != null) {
			View focusView = rootView.findFocus();
			if (focusView != null) {
				focusView.clearFocus();
			} else {
				rootView.setFocusable(true);
				rootView.setFocusableInTouchMode(true);
				rootView.requestFocus();
			}
		}
	}

	/**
	 * A recreated fragment reloads permissions because this is reset.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		permissions = null;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		Intent intent = null;
		switch (id) {
		case R.id.unit:
			intent = new Intent(getActivity(), UnitChoose.class);
			Bundle bundle = new Bundle();
			bundle.putInt("goodsid", Util.AppUtil.toInt(goodsData.get("商品ID")));
			bundle.putInt("ordertypeid", orderType);
			bundle.putString("batchno", (String) goodsData.get("批号"));
			bundle.putString("outtime", (String) goodsData.get("出厂日期"));
			bundle.putDouble("costprice", Util.AppUtil.toBigDecimal(goodsData.get("成本价")).doubleValue());
			// Passes on the page number (stocknum) given in this fragment's arguments.
			bundle.putInt("outorin", getArguments().getInt("stocknum", 1));
			// The partner ID goes out under the key "unitid".
			bundle.putInt("unitid", partnerId);
			bundle.putInt("storeid", storeId);
			intent.putExtras(bundle);
			// The goods ID doubles as request code and is matched in onActivityResult.
			startActivityForResult(intent, Util.AppUtil.toInt(goodsData.get("商品ID")));
			break;
		case R.id.factory:
			// 出厂日期
			showDatePicker(true);
			break;
		case R.id.shelflifeoutdate:
			// 保质期截止日期
			showDatePicker(false);
			break;
		case R.id.pricelayout:
			intent = new Intent(getActivity(), GoodsPriceChoose.class);
			Bundle headBundle = new Bundle();
			String goodsId = Util.AppUtil.toInt(goodsData.get("商品ID")) + "";
			String unitId = Util.AppUtil.toInt(goodsData.get("单位ID")) + "";
			headBundle.putInt("s_ID", Integer.parseInt(goodsId));
			headBundle.putInt("DWID", Integer.parseInt(unitId));
			intent.putExtras(headBundle);
			startActivityForResult(intent, Util.AppUtil.toInt(goodsData.get("商品ID")));
			break;
		case R.id.add:
			// Commits any half-typed field first; otherwise its later focus loss could overwrite
			// the stepped quantity.
			requestRootFocus();
			goodsData.put("数量",
					Util.AppUtil.formatDecimal(Util.AppUtil.toBigDecimal(goodsData.get("数量")).add(BigDecimal.ONE), Util.ApiHelper.quantityDecimals));
			recalcAmounts();
			refreshViews();
			break;
		case R.id.minus:
			requestRootFocus();
			// 数量减1，最小为0
			BigDecimal quantity = Util.AppUtil.toBigDecimal(goodsData.get("数量")).subtract(BigDecimal.ONE);
			// For example, a quantity of 0.5 becomes 0, not -0.5.
			goodsData.put("数量", Util.AppUtil.formatDecimal(quantity.doubleValue() < 0 ? 0 : quantity, Util.ApiHelper.quantityDecimals));
			recalcAmounts();
			refreshViews();
			break;
		case R.id.isgifts:
			if (giftCheck.isChecked()) {
				goodsData.put("赠品", "是");
				if (zeroPriceOnGift) {
					goodsData.put("金额", "0");
					goodsData.put("折后单价", "0");
					goodsData.put("折后金额", "0");
					goodsData.put("折扣", "100");
					goodsData.put("单价", "0");
				}

			} else {
				goodsData.put("赠品", "否");
				// 判断当前价格是否不大于零
				if (Util.AppUtil.toBigDecimal(goodsData.get("单价")).doubleValue() <= 0) {
					goodsData.put("单价", null);
					requestPrice();
				}
			}
			refreshViews();
			break;
		}
	}

	/**
	 * Values are committed only when a field loses focus, not while typing. Each branch compares
	 * the typed value with the stored one, so leaving an unchanged field does not recompute and
	 * drift through rounding.
	 */
	@Override
	public void onFocusChange(View v, boolean focus) {
		if (!focus) {
			switch (v.getId()) {
			case R.id.price:
				// 单价改变
				if (editable && Util.AppUtil.toBigDecimal(priceEdit.getText().toString()).compareTo(Util.AppUtil.toBigDecimal(goodsData.get("单价"))) != 0) {
					goodsData.put("单价", Util.AppUtil.formatDecimal(Util.AppUtil.toBigDecimal(priceEdit.getText().toString()), Util.ApiHelper.priceDecimals));
					goodsData.put(
							"折后单价",
							Util.AppUtil.formatDecimal(
									Util.AppUtil.toBigDecimal(goodsData.get("单价"))
											.multiply(Util.AppUtil.toBigDecimal(goodsData.get("折扣"))).divide(HUNDRED, Util.ApiHelper.priceDecimals, 4),
									Util.ApiHelper.priceDecimals));
					recalcAmounts();
				}
				refreshViews();
				break;
			case R.id.discount:
				// 折扣改变
				if (Util.AppUtil.toBigDecimal(discountEdit.getText().toString()).compareTo(Util.AppUtil.toBigDecimal(goodsData.get("折扣"))) != 0) {
					if (Util.AppUtil.toBigDecimal(discountEdit.getText().toString()).doubleValue() < minDiscount) {
						// 小于最低折扣
						showDiscountWarning(false);
						// Double.toString stores e.g. "80.0"; refreshViews formats it for display.
						goodsData.put("折扣", Double.toString(minDiscount));
					} else if (Util.AppUtil.toBigDecimal(discountEdit.getText().toString()).doubleValue() > maxDiscount) {
						// 大于最高折扣
						showDiscountWarning(true);
						goodsData.put("折扣", Double.toString(maxDiscount));
					} else {
						goodsData.put("折扣", Util.AppUtil.formatDecimal(Util.AppUtil.toBigDecimal(discountEdit.getText().toString()),
								Util.ApiHelper.discountDecimals));
					}
					goodsData.put(
							"折后单价",
							Util.AppUtil.formatDecimal(
									Util.AppUtil.toBigDecimal(goodsData.get("单价"))
											.multiply(Util.AppUtil.toBigDecimal(goodsData.get("折扣"))).divide(HUNDRED, Util.ApiHelper.priceDecimals, 4),
									Util.ApiHelper.priceDecimals));
					recalcAmounts();
				}
				refreshViews();
				break;
			// Derives the discount as typed price × 100 / unit price, e.g. 30 at a unit price of
			// 40 gives 75. It is skipped when the unit price is 0, which would divide by zero.
			// When clamped, the discounted price is rebuilt from the bound instead of the typed
			// value.
			case R.id.aftdisprice: {
				// 折后单价
				if (editable
						&& Util.AppUtil.toBigDecimal(aftDiscPriceEdit.getText().toString()).compareTo(
								Util.AppUtil.toBigDecimal(goodsData.get("折后单价"))) != 0
						&& Util.AppUtil.toBigDecimal(goodsData.get("单价")).doubleValue() != 0) {
					// 先根据折后单价求出折扣
					BigDecimal newDiscount = Util.AppUtil.toBigDecimal(aftDiscPriceEdit.getText().toString()).multiply(HUNDRED)
							.divide(Util.AppUtil.toBigDecimal(goodsData.get("单价")), Util.ApiHelper.discountDecimals, 4);
					if (newDiscount.doubleValue() > maxDiscount) {
						// 折扣太大
						showDiscountWarning(true);
						goodsData.put("折扣", Double.toString(maxDiscount));
						// 根据折扣重新计算折后单价
						goodsData.put(
								"折后单价",
								Util.AppUtil.formatDecimal(
										Util.AppUtil.toBigDecimal(goodsData.get("单价"))
												.multiply(new BigDecimal(maxDiscount)).divide(HUNDRED, Util.ApiHelper.priceDecimals, 4),
										Util.ApiHelper.priceDecimals));
					} else if (newDiscount.doubleValue() < minDiscount) {
						// 折扣太小
						showDiscountWarning(false);
						goodsData.put("折扣", Double.toString(minDiscount));
						// 根据折扣重新计算折后单价
						goodsData.put(
								"折后单价",
								Util.AppUtil.formatDecimal(
										Util.AppUtil.toBigDecimal(goodsData.get("单价"))
												.multiply(new BigDecimal(minDiscount)).divide(HUNDRED, Util.ApiHelper.priceDecimals, 4),
										Util.ApiHelper.priceDecimals));
					} else {
						goodsData.put("折扣", Util.AppUtil.formatDecimal(newDiscount, Util.ApiHelper.discountDecimals));
						goodsData.put("折后单价", Util.AppUtil.formatDecimal(aftDiscPriceEdit.getText().toString(), Util.ApiHelper.priceDecimals));
					}
					recalcAmounts();
				}
				refreshViews();
			}
				break;
			// Derives the discount as typed amount × 100 / 金额, e.g. 150 against 200 gives 75; when
			// 金额 is 0 the discount is reset to 100. The discounted price and amount are then
			// rebuilt from the discount in every case, so the typed amount may be replaced by
			// price × discount / 100 × quantity after rounding.
			case R.id.aftdismoney:
				// 折后金额
				if (editable
						&& Util.AppUtil.toBigDecimal(aftDiscMoneyEdit.getText().toString()).compareTo(
								Util.AppUtil.toBigDecimal(goodsData.get("折后金额"))) != 0
						&& Util.AppUtil.toBigDecimal(goodsData.get("金额")).doubleValue() != 0) {
					// 先根据折后金额设置折扣
					BigDecimal newDiscount = Util.AppUtil.toBigDecimal(aftDiscMoneyEdit.getText().toString()).multiply(HUNDRED)
							.divide(Util.AppUtil.toBigDecimal(goodsData.get("金额")), Util.ApiHelper.discountDecimals, 4);
					if (newDiscount.doubleValue() > maxDiscount) {
						// 折扣太大
						showDiscountWarning(true);
						goodsData.put("折扣", Double.toString(maxDiscount));
					} else if (newDiscount.doubleValue() < minDiscount) {
						// 折扣太小
						showDiscountWarning(false);
						goodsData.put("折扣", Double.toString(minDiscount));
					} else {
						goodsData.put("折扣", Util.AppUtil.formatDecimal(newDiscount, Util.ApiHelper.discountDecimals));
					}
				} else if (Util.AppUtil.toBigDecimal(goodsData.get("金额")).doubleValue() == 0) {
					goodsData.put("折扣", "100");
				}
				// 根据设置的折扣重新设置折后单价
				goodsData.put(
						"折后单价",
						Util.AppUtil.formatDecimal(
								Util.AppUtil.toBigDecimal(goodsData.get("单价"))
										.multiply(Util.AppUtil.toBigDecimal(goodsData.get("折扣"))).divide(HUNDRED, Util.ApiHelper.priceDecimals, 4),
								Util.ApiHelper.priceDecimals));
				// 根据折后单价重新设置折后金额
				goodsData.put("折后金额",
						Util.AppUtil.formatDecimal(Util.AppUtil.toBigDecimal(goodsData.get("折后单价")).multiply(Util.AppUtil.toBigDecimal(goodsData
								.get("数量"))), Util.ApiHelper.amountDecimals));
				refreshViews();
				break;
			// refreshViews sits inside the check, so leaving an unchanged quantity does not
			// reformat the field.
			case R.id.number:
				// 数量改变（与原来的数量不同）
				if (Util.AppUtil.toBigDecimal(numberEdit.getText().toString()).compareTo(Util.AppUtil.toBigDecimal(goodsData.get("数量"))) != 0) {
					goodsData.put("数量", Util.AppUtil.formatDecimal(Util.AppUtil.toBigDecimal(numberEdit.getText().toString()), Util.ApiHelper.quantityDecimals));
					recalcAmounts();
					refreshViews();
				}
				break;
			// The batch number is stored exactly as typed, with no formatting or redraw.
			case R.id.batch:
				goodsData.put("批号", batchEdit.getText().toString());
				break;
			}
		}
	}
}
