/*
 * Runs a tabbed order-entry screen: page 0 is an OrderAddFragment holding the order header form,
 * and pages 1 and up are OrderGoodsFragment goods lists, all cached in the fragments SparseArray
 * by createFragment or putFragment. A submit starts in onActionViewClick, goes through
 * chooseSubmitMode and loadOrderParams into orderParams, and is sent by submitOrder on a shared
 * executor. handleResult then reads the server reply: rejection codes lead to price warnings,
 * password prompts or cost-price entry, which re-submit, and a saved bill goes to onBillSaved.
 * printOrder builds a text receipt from the same form and goods pages. registerScanReceiver and
 * restoreDraft share the "list"+page bundle keys used to save and restore an unfinished order.
 */
package com.solronex.uplus.Activility;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.text.InputType;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.audit.OrderAddFragment;
import app.audit.OrderGoodsFragment;

import com.solronex.uplus.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most methods cast fragments.get(0) to OrderAddFragment and get(1..size-1) to OrderGoodsFragment
 * without checks, so those indices must hold those types before the methods run.
 */
public class BaseOrderAdd extends BaseTabActivity {
	/**
	 * Permission names mapped to Boolean values; several callers unbox get(key) directly, so any
	 * key they read must be present. onCreate starts a load only while this is null, and it is
	 * written into the saved instance state under "permiss".
	 */
	protected HashMap permissions;

	Util.RequestLoader requester;
	/**
	 * Keyed by page position. Loops run j from 1 to size()-1, which assumes the keys are
	 * contiguous from 0.
	 */
	SparseArray fragments;
	/**
	 * Read from the intent extra "ordertypeid", with 1 when the extra is absent; it picks the tab
	 * set, the receipt layout, the submit flow and the request values.
	 */
	int orderType;
	WarningColumnAdapter warningAdapter;
	/**
	 * onActionViewClick refuses a new submit while this is false. The finally block in
	 * handleResult sets it back to true after every reply, including failed ones.
	 */
	boolean canSubmit = true;
	/**
	 * Index of the checked entry in the submit-mode dialog. 0 sends submit 0 and BillState 0. Any
	 * value above 0 sends 1 for both. A value of 2 makes onBillSaved query the saved bill instead
	 * of opening the result list.
	 */
	int submitMode = 0;
	/**
	 * Request parameters for the submit. onActionViewClick clears it before each new submit.
	 * loadOrderParams only overwrites keys, so flags such as TeamNo or DZSign added by
	 * checkLowPriceAuth stay in place for the re-submit.
	 */
	final HashMap orderParams = new HashMap();
	/**
	 * checkLowPriceAuth compares the stored password with this value and skips the prompt on a
	 * match. submitOrder resets it to "" before every request.
	 */
	String lastPassword = "";

	/**
	 * Mode i of 0 prints the order as not yet posted (from onFirstButtonClick); 1 prints it as
	 * posted, taking the number from the "单据编号" key. Each missing required header field (trading
	 * unit except on type 7, order number, handler) stops the print with a toast. i is also the
	 * request code, which onActivityResult checks.
	 */
	final void printOrder(int i) {
		if (!hasPrintPermission(i)) {
			Util.ToastUtil.show(this, "您尚未被授权执行该功能！");
			return;
		}
		// The receipt is plain text built line by line and handed to BluetoothMain as the
		// "content" extra.
		StringBuilder stringBuilder = new StringBuilder();
		Bundle bundle = ((OrderAddFragment) fragments.get(0))
				.collectFormToBundle();
		if (orderType != 7) {
			if (!"".equals(bundle.getString("commiu"))
					&& !"请选择".equals(bundle.getString("commiu"))) {
				stringBuilder.append("往来单位:");
				stringBuilder.append(bundle.getString("commiu"));
			} else {
				Util.ToastUtil.show(this, "往来单位未选择，请先完整填写订单");
				return;
			}
		}
		stringBuilder.append("\n");
		if ("".equals(bundle.getString("ordernumber"))) {
			Util.ToastUtil.show(this, "订单编号未填写，请先完整填写单据");
			return;
		}
		stringBuilder.append("单据编号:");
		if (i == 1) {
			stringBuilder.append(bundle.getString("单据编号"));
		} else {
			stringBuilder.append(bundle.getString("ordernumber"));
		}
		stringBuilder.append("\n");
		stringBuilder.append("单据日期:");
		stringBuilder.append(bundle.getString("orderdate"));
		stringBuilder.append("\n");
		if ("".equals(bundle.getString("staff"))
				|| "请选择".equals(bundle.getString("staff"))) {
			Util.ToastUtil.show(this, "经手人未选择，请先完整填写订单");
			return;
		}
		stringBuilder.append("经手人:");
		stringBuilder.append(bundle.getString("staff"));
		stringBuilder.append("\n");
		stringBuilder.append("手机号:");
		if (bundle.containsKey("tel")) {
			stringBuilder.append(bundle.getString("tel"));
		} else {
			stringBuilder.append(bundle.getString("经手人手机"));
		}
		stringBuilder.append("\n");
		stringBuilder.append("联系电话:");
		if (bundle.containsKey("phone")) {
			stringBuilder.append(bundle.getString("phone"));
		} else {
			stringBuilder.append(bundle.getString("经手人电话"));
		}
		stringBuilder.append("\n");
		if (orderType == 14 || orderType == 7) {
			stringBuilder.append("入库仓库:");
			stringBuilder.append(Util.OrderSubmitter.nullToEmpty(bundle
					.getString("stock")));
			stringBuilder.append("\n");
			stringBuilder.append("出库仓库:");
			stringBuilder.append(Util.OrderSubmitter.nullToEmpty(bundle
					.getString("outstock")));
			stringBuilder.append("\n");
		}
		// Running totals across all goods pages. On type 14, page 2 is subtracted; for example,
		// page 1 with quantity 5 and amount 100, and page 2 with quantity 3 and amount 60, give
		// quantity 2 and amount 40.
		BigDecimal totalAmount = BigDecimal.ZERO;
		BigDecimal totalQuantity = BigDecimal.ZERO;
		stringBuilder.append("===========================\n");
		stringBuilder.append(" 商品  数量  单价  金额 \n");
		stringBuilder.append("———————————————\n");
		// Page 1 decides masking for the whole receipt: when it hides money, every price, amount
		// and balance prints as "***".
		boolean showMoney = ((OrderGoodsFragment) fragments.get(1)).isShowMoney();
		boolean zeroQuantity = false;
		// On type 14 the pages are headed as goods going out (page 1) and goods coming in (page
		// 2), the same split setItems uses.
		for (int j = 1; j < fragments.size(); j++) {
			if (orderType == 14) {
				if (j == 1) {
					stringBuilder.append("—————出库商品——————\n");
				} else {
					stringBuilder.append("—————入库商品——————\n");
				}
			}

			ArrayList item = ((OrderGoodsFragment) fragments.get(j))
					.getGoodsList();
			if (!Util.ApiHelper.isEmpty(item)) {
				for (int i2 = 0; i2 < item.size(); i2++) {
					HashMap hashMap = (HashMap) item.get(i2);
					// Rows with a negative ListID are left out of the printed lines.
					if (Util.AppUtil.toInt(hashMap.get("ListID")) >= 0) {
						// A row marked as a gift ("是") or as special price ("特价") gets a suffix;
						// the gift label wins when both apply.
						if ("是".equals(((HashMap) item.get(i2)).get("赠品"))
								|| "特价".equals(((HashMap) item.get(i2))
										.get("特价"))) {
							// The name comes from "名称" when present, otherwise from "商品名称"; the
							// unit follows the same fallback from "单位名称" to "单位".
							stringBuilder
									.append(hashMap.containsKey("名称") ? (String) hashMap
											.get("名称") : (String) hashMap
											.get("商品名称"));
							stringBuilder.append("是"
									.equals(hashMap.get("赠品")) ? "(赠品)" : "(特价)");
						} else {
							stringBuilder
									.append(hashMap.containsKey("名称") ? (String) hashMap
											.get("名称") : (String) hashMap
											.get("商品名称"));
						}

						stringBuilder.append("\t\n");
						stringBuilder
								.append(Util.AppUtil.formatDecimal(
										hashMap.get("数量"),
										Util.ApiHelper.quantityDecimals));
						stringBuilder.append(hashMap.containsKey("单位名称") ? (String) hashMap
								.get("单位名称") : (String) hashMap.get("单位"));
						stringBuilder.append("  ");
						stringBuilder
								.append(showMoney ? Util.AppUtil.formatDecimal(
										hashMap.get("折后单价"),
										Util.ApiHelper.priceDecimals) : "***");
						stringBuilder.append("  ");
						stringBuilder.append(showMoney ? Util.AppUtil
								.formatAmount(hashMap.get("折后金额")) : "***");
						stringBuilder.append("\n");
					}
				}
			}

			// Totals for the page come from summarizeRows over its full goods list, read from the
			// "number" and "totaldismoney" entries.
			HashMap totals = Util.AppUtil
					.summarizeRows(((OrderGoodsFragment) fragments.get(j))
							.getGoodsList());
			if (orderType == 14 && j == 2) {
				totalQuantity = totalQuantity.subtract((BigDecimal) totals
						.get("number"));
				totalAmount = totalAmount.subtract((BigDecimal) totals
						.get("totaldismoney"));
			} else {
				totalQuantity = totalQuantity.add((BigDecimal) totals.get("number"));
				totalAmount = totalAmount.add((BigDecimal) totals
						.get("totaldismoney"));
			}
			// Set when the running quantity is exactly zero after any page, and never cleared.
			// Once set, the print stops further down with a prompt to choose goods.
			if (totalQuantity.doubleValue() == 0.0D) {
				zeroQuantity = true;
			}
		}

		stringBuilder.append("———————————————\n");
		stringBuilder.append("数量:");
		if (zeroQuantity) {
			Util.ToastUtil.show(this, "请先选择商品");
			return;
		}
		stringBuilder
				.append(Util.AppUtil.formatDecimal(totalQuantity,
						Util.ApiHelper.quantityDecimals));
		stringBuilder.append("\n");
		// Types 5, 6 and 7 have no whole-order discount line. For all other types the discount is
		// subtracted from the printed total even when its value is masked.
		if (orderType != 5 && orderType != 6 && orderType != 7) {
			stringBuilder.append("整单优惠:");
			if (((OrderGoodsFragment) fragments.get(1)).isShowMoney()) {
				stringBuilder.append(Util.AppUtil.formatAmount(Util.AppUtil
						.toBigDecimal(bundle.get("preferential"))));
			} else {
				stringBuilder.append("***");
			}
			totalAmount = totalAmount.subtract(Util.AppUtil
					.toBigDecimal(bundle.get("preferential")));
			stringBuilder.append("元\n");
		}
		// Card lines appear only when the form has a member card. The stored-value payment line
		// appears only when the card's "储值类型" is true.
		HashMap memberCard = ((OrderAddFragment) fragments.get(0))
				.getMemberCard();
		if (memberCard != null) {
			if (Util.AppUtil.toBoolean(memberCard.get("储值类型"))) {
				stringBuilder.append("储值卡支付:");
				stringBuilder.append(((OrderGoodsFragment) fragments.get(1))
						.isShowMoney() ? Util.AppUtil.formatAmount(Double
						.valueOf(bundle.getDouble("cardpayvalue"))) : "***");
				stringBuilder.append("元\n");
			}
			stringBuilder.append("会员卡余额:");
			// An unposted print takes the balance from the card record; a posted print takes it
			// from the form's "余额" value.
			if (i == 0) {
				stringBuilder.append(showMoney ? Util.AppUtil
						.formatAmount(Util.AppUtil.toBigDecimal(memberCard
								.get("储值余额"))) : "***");
			} else {
				stringBuilder.append(showMoney ? Util.AppUtil
						.formatAmount(Util.AppUtil
								.toBigDecimal(bundle.get("余额"))) : "***");
			}
			stringBuilder.append("元\n");
		}
		stringBuilder.append("总金额:");
		stringBuilder
				.append(showMoney ? Util.AppUtil.formatAmount(totalAmount) : "***");

		stringBuilder.append("元\n");
		// Type 1 adds receivable lines. For a posted print whose status does not contain "草稿", the
		// cumulative amount is "应收余额" minus "应付余额"; for example, 500 minus 120 prints 380.00 (if
		// formatAmount uses two decimals). In every other case it repeats "alreadypay".
		if (orderType == 1) {
			stringBuilder.append("此前应收:");
			stringBuilder
					.append(showMoney ? Util.AppUtil.formatAmount(Util.AppUtil
							.toBigDecimal(bundle.get("alreadypay"))) : "***");

			stringBuilder.append("元\n");
			stringBuilder.append("累计应收:");
			stringBuilder
					.append(showMoney ? (i != 0 && !String.valueOf(
							bundle.getString("单据状态")).contains("草稿") ? Util.AppUtil
							.formatAmount(Util.AppUtil.toBigDecimal(
									bundle.get("应收余额")).subtract(
									Util.AppUtil.toBigDecimal(bundle
											.get("应付余额"))))
							: Util.AppUtil.formatAmount(Util.AppUtil
									.toBigDecimal(bundle.get("alreadypay"))))
							: "***");
			stringBuilder.append("元\n");
		}
		stringBuilder.append("打印日期:");
		stringBuilder.append(Util.ApiHelper.dateFormat.format(new Date()));
		stringBuilder.append("\n");
		stringBuilder.append("签名:________________\n");
		Intent intent = new Intent(this, BluetoothMain.class);
		intent.putExtra("content", stringBuilder.toString());
		// The flag is true only when Build.DISPLAY contains "SQ27_".
		intent.putExtra("localhost",
				Build.DISPLAY.contains("SQ27_") ? true : false);
		startActivityForResult(intent, i);
	}

	/**
	 * Restores an order saved to the "crashdata" file in app storage. The file holds a marshalled
	 * Parcel with one Bundle. The form fragment gets the whole bundle, and each goods page j gets
	 * its rows from key "list"+j, the keys registerScanReceiver writes.
	 */
	final void restoreDraft() {
		try {
			File file = new File(getFilesDir(), "crashdata");
			FileInputStream fileInputStream = new FileInputStream(file);
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			// Reads the whole file in 256-byte chunks, because unmarshall needs the complete byte
			// array.
			byte[] arrayOfByte = new byte[256];
			while (true) {
				int i = fileInputStream.read(arrayOfByte);
				if (-1 == i)
					break;
				byteArrayOutputStream.write(arrayOfByte, 0, i);
			}
			byteArrayOutputStream.close();

			arrayOfByte = byteArrayOutputStream.toByteArray();
			Parcel parcel = Parcel.obtain();
			parcel.unmarshall(arrayOfByte, 0, arrayOfByte.length);
			// unmarshall leaves the read position at the end of the data, so it must be moved back
			// to 0 before readBundle.
			parcel.setDataPosition(0);
			Bundle bundle = parcel.readBundle();
			parcel.recycle();
			((OrderAddFragment) fragments.get(0)).loadArguments(bundle);
			for (int j = 1; j < fragments.size(); j++) {
				Serializable serializable = bundle
						.getSerializable("list" + j);
				((OrderGoodsFragment) fragments.get(j)).setOrderArgs(bundle);
				// Rows are replaced only when the stored value is an ArrayList; otherwise the page
				// keeps its current rows but still receives the order arguments.
				if (serializable != null
						&& serializable instanceof ArrayList) {
					((OrderGoodsFragment) fragments.get(j))
							.setGoodsList((ArrayList) serializable);
				}
			}

			// The file is deleted only after a full restore; on an IOException it stays, so the
			// restore prompt appears again on the next onCreate.
			file.delete();
		} catch (IOException iOException) {
			iOException.printStackTrace();
		}
	}

	/**
	 * Merges every form value, then the submit values from goods page 1, into orderParams; goods
	 * keys overwrite form keys of the same name.
	 */
	final void loadOrderParams() {
		Bundle bundle = ((OrderAddFragment) fragments.get(0))
				.collectFormToBundle();
		for (String str : bundle.keySet()) {
			orderParams.put(str, bundle.get(str));
		}

		// "storeid" and "outstockid" are cast straight to Integer, so the form bundle must contain
		// them as Integers. A value of 0 in either is sent as -1.
		if (((Integer) orderParams.get("storeid")).intValue() == 0) {
			orderParams.put("storeid", Integer.valueOf(-1));
		}

		if (((Integer) orderParams.get("outstockid")).intValue() == 0) {
			orderParams.put("outstockid", Integer.valueOf(-1));
		}

		// "auditid" goes through toInt instead of a cast, so a missing or non-Integer value is
		// handled there and 0 is still sent as -1.
		if (Util.AppUtil.toInt(orderParams.get("auditid")) == 0) {
			orderParams.put("auditid", Integer.valueOf(-1));
		}

		// Any submit mode above 0 sends submit 1; draft (0) sends 0.
		orderParams.put("submit", Integer.valueOf(submitMode > 0 ? 1 : 0));
		orderParams.put("ordertypename", getIntent()
				.getStringExtra("ordertype"));
		orderParams.put("orderdatetime",
				((OrderAddFragment) fragments.get(0)).getOrderDate());
		Map map = ((OrderGoodsFragment) fragments.get(1)).buildSubmitParams();
		for (String str : (Set<String>) map.keySet()) {
			orderParams.put(str, map.get(str));
		}
	}

	/**
	 * Requests data for bill i and passes the server's result object to OrderListCallback. The
	 * third URL value is 2 for types 5 and 6 and 0 for all others.
	 */
	private void requestOrderCheck(int i, JSONObject jSONObject) {
		OrderListCallback queryCallback = new OrderListCallback(this,
				jSONObject);
		requester
				.loadUrl(Util.ApiHelper.buildDataUrlFromValues(new Integer[] {
						Integer.valueOf(58), Integer.valueOf(orderType),
						Integer.valueOf(
								!(orderType != 5 && orderType != 6) ? 2 : 0),
						Integer.valueOf(i),
						Integer.valueOf(BaseApplication.getEffectiveUserId()) }),
						queryCallback);
	}

	/**
	 * Shows the loading view, clears the remembered password, then hands the request to a
	 * RequestRunnable on the shared executor.
	 */
	final void submitOrder() {
		showLoading(false);
		lastPassword = "";
		Util.OrderSubmitter.executor.submit(new RequestRunnable(this));
	}

	/**
	 * Shows the list of goods priced below the minimum sale price (belowMinimum true, server code -5002) or
	 * below cost (belowMinimum false, -5003). When that warning is turned off in permissions, it goes
	 * straight to the password or permission check.
	 */
	private void showPriceWarning(int i, boolean belowMinimum) {
		Map map = ((OrderAddFragment) fragments.get(0)).getPermiss();
		// Whether to show the warning comes from a Boolean form permission; both keys must exist,
		// since they are unboxed directly.
		boolean showWarning = belowMinimum ? ((Boolean) map.get("录入单据时低于最低售价提示"))
				.booleanValue() : ((Boolean) map.get("录入单据时低于成本过账显示提示信息")).booleanValue();
		if (!showWarning) {
			checkLowPriceAuth(belowMinimum);
			return;
		}
		warningAdapter = new WarningColumnAdapter(this, belowMinimum);
		boolean[] visible = warningAdapter.getVisibleColumns();
		try {
			SharedPreferences prefs = getSharedPreferences(BaseApplication.getAccountName() + BaseApplication.getUserName(), Context.MODE_PRIVATE);
			// Column visibility is stored as JSON under this class's name in preferences named
			// account plus user name. An absent entry (""), bad JSON or a "warningGoods" array
			// shorter than the column count throws JSONException, and every column is then shown.
			JSONObject warningFormat = new JSONObject(prefs.getString(getClass().getName(), ""));
			System.out.println(getClass().getName());

			JSONArray warningGoods = warningFormat.getJSONArray("warningGoods");
			for (int n = 0; n < visible.length; n++) {
				visible[n] = warningGoods.getBoolean(n);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			for (int n = 0; n < visible.length; n++) {
				visible[n] = true;
			}
		}
		// Header row for the list; bindHeaderView and setColumnWidth set its columns from the
		// display width.
		View header = View.inflate(this, R.layout.basic_item, null);
		header.setBackgroundColor(0xFFFFFFFF);
		View dialogView = LayoutInflater.from(this).inflate(
				R.layout.bluetoothlist, null);
		dialogView.setPadding(0, 0, 0, 0);
		ListView listView = (ListView) dialogView.findViewById(R.id.listView);
		TextView titleText = (TextView) dialogView.findViewById(R.id.textView);
		LinearLayout layout = (LinearLayout) dialogView
				.findViewById(R.id.relativeLayout);
		// Replaces the dialog's second title-bar child with an image button at the front, which
		// opens the column choice through WarningChoiceClickListener.
		layout.removeViewAt(1);
		ImageButton btn = new ImageButton(this);
		btn.setBackgroundColor(Color.TRANSPARENT);
		btn.setImageResource(R.drawable.popup_icon_network_url_set);
		layout.addView(btn, 0);
		btn.setOnClickListener(new WarningChoiceClickListener(this));
		if (belowMinimum) {
			titleText.setText("是否低于最低价继续过账");
		} else {
			titleText.setText("是否低于成本价继续过账");
		}

		int displayWidth = getResources().getDisplayMetrics().widthPixels;
		warningAdapter.setColumnWidth(displayWidth);
		warningAdapter.bindHeaderView(header);
		warningAdapter.setListView(listView);
		listView.addHeaderView(header);
		listView.setAdapter(warningAdapter);
		warningAdapter.setVisibleColumns(visible);
		// Confirming passes belowMinimum on to ConfirmClickListener.
		ConfirmClickListener appConfirm = new ConfirmClickListener(this, belowMinimum);
		boolean allowBelowMinimum = ((Boolean) map.get("允许低于最低售价过账")).booleanValue();
		AlertDialog.Builder builder = new AlertDialog.Builder(this)
				.setView(dialogView).setCancelable(false);
		// The cost warning, or a minimum-price warning when posting below the minimum is allowed,
		// gets a cancel button. A minimum-price warning that is not allowed offers only confirm,
		// and the dialog cannot be dismissed otherwise.
		if (allowBelowMinimum || !belowMinimum) {
			builder.setPositiveButton("确定", appConfirm);
			builder.setNegativeButton("取消", null);
		} else {
			builder.setPositiveButton("确定", appConfirm);
		}
		builder.show();

		// The row request for bill i is made after the dialog is shown; LoadCallback receives its
		// result.
		requester.loadUrl(Util.ApiHelper
				.buildDataUrlFromValues(new Integer[] { Integer.valueOf(108),
						Integer.valueOf(orderType), Integer.valueOf(i) }),
				new LoadCallback(this));
	}

	/**
	 * Leaves the entry screen in every path through finish(); without the "查看" permission it only
	 * shows a toast.
	 */
	final void openResultList() {
		if (!((Boolean) permissions.get("查看")).booleanValue()) {
			Util.ToastUtil.show(this, "你没有权限执行该动作");
			finish();
			return;
		}
		SimpleDateFormat dateFormat = Util.ApiHelper.dateFormat;
		// Types 5 and 6 load "ordergoods" data and continue in OrderQueryClickListener. All other
		// types open Business_Doc_Result filtered to this order type, with no start date and
		// today's date as end date.
		if (orderType == 5 || orderType == 6) {
			new Util.DataLoader(this, "ordergoods")
					.load(new OrderQueryClickListener(this, dateFormat));
		} else {
			SharedPreferences sharedPreferences = getSharedPreferences(
					Util.ApiHelper.joinValues(new String[] {
							BaseApplication.getAccountName(),
							BaseApplication.getUserName() }),
					Context.MODE_PRIVATE);
			String string = sharedPreferences.getString("defultset", null);
			// Only an existing, non-empty "defultset" entry is updated, and its "submit" value
			// then matches submitMode. Bad JSON leaves the entry unchanged.
			if (string != null && !string.equals("")) {
				try {
					JSONObject jSONObject = new JSONObject(string);
					jSONObject.put("submit", submitMode);
					SharedPreferences.Editor editor = sharedPreferences.edit();
					editor.putString("defultset", jSONObject.toString());
					editor.commit();
				} catch (JSONException jSONException) {
					jSONException.printStackTrace();
				}
			}
			Intent intent = new Intent(this, Business_Doc_Result.class);
			Bundle bundle = new Bundle();
			bundle.putString("startdate", "");
			bundle.putString("enddate", dateFormat.format(new Date()));
			bundle.putString("ordertypename", getIntent().getExtras().getString(
					"ordertype"));
			bundle.putInt("BillType", orderType);
			bundle.putString("BillSN", "");
			bundle.putInt("EmpID", 0);
			bundle.putInt("UnitID", 0);
			bundle.putInt("StorID", 0);
			bundle.putInt("BillState", submitMode > 0 ? 1 : 0);
			bundle.putInt("isAidit", 0);
			bundle.putString("notes", "");
			bundle.putString("additions", "");
			bundle.putString(
					"title",
					Util.ApiHelper.joinValues(new String[] {
							getIntent().getExtras().getString("ordertype"),
							"列表" }));
			intent.putExtras(bundle);
			startActivity(intent);
		}
		finish();
	}

	/**
	 * Handles the submit reply. The branch depends on BaseApplication.isBsFlag(), and the two
	 * branches read differently shaped JSON. Every exit, including a JSONException from a missing
	 * key, runs the finally block, which hides the loading view and allows a new submit.
	 */
	void handleResult(JSONObject jSONObject) {
		try {
			JSONObject jSONObject2 = null;
			if (!BaseApplication.isBsFlag()) {
				if (!jSONObject.has("Result")) {
					Util.ToastUtil.show(this, jSONObject.getString("错误"));
					return;
				}
				if (jSONObject.has("Result")) {
					jSONObject2 = jSONObject.getJSONObject("Result");
				}
				if (jSONObject2 == null)
					return;
				// A positive BillID with a negative "Re" means the bill was stored but the server
				// returned a rejection code.
				if (jSONObject.getInt("BillID") > 0
						&& jSONObject2.getInt("Re") < 0) {
					int i = jSONObject.getInt("BillID");
					int j = jSONObject2.getInt("Re");
					// The bill is re-checked when "isgetno" is false or either goods page still
					// has a row whose ListID is 0. The form then keeps the returned id, so a later
					// re-submit updates the stored bill.
					boolean bool = !Util.AppUtil.toBoolean(orderParams
							.get("isgetno"))
							|| hasUnsavedItems(1)
							|| hasUnsavedItems(2);
					if (bool) {
						((OrderAddFragment) fragments.get(0)).setOrderId(i);
						requestOrderCheck(i, jSONObject2);
					}
					// Codes -5002 and -5003 open the price warning and return before the message
					// toast.
					if (j == -5002 || j == -5003) {
						showPriceWarning(i, (j == -5002));
						return;
					}
					// Code -102 opens cost-price entry for the row whose ListID the server names,
					// but only when the bill was not re-checked.
					if (j == -102 && !bool) {
						selectItem(jSONObject2.getString("ListID"), true);
					}
					if (jSONObject.getJSONObject("Result").has("Mess")) {
						Util.ToastUtil.show(this, jSONObject
								.getJSONObject("Result").getString("Mess"));
					} else {
						Util.ToastUtil.show(this, jSONObject
								.getString("Result"));
					}
					return;
				}
				if (jSONObject.getJSONObject("Result").has("Mess")) {
					Util.ToastUtil.show(this, jSONObject.getJSONObject(
							"Result").getString("Mess"));
				} else {
					Util.ToastUtil.show(this, jSONObject.getString("Result"));
				}
				// Success is detected from the "Mess" text containing "成功"; onBillSaved then
				// receives the server's "o_BillID".
				if (jSONObject.getInt("BillID") > 0
						&& jSONObject2.getString("Mess").contains("成功")) {
					onBillSaved(jSONObject2.getInt("o_BillID"));
					return;
				}
				if (jSONObject.has("错误")) {
					Util.ToastUtil.show(this, jSONObject.getString("错误"));
				}
				return;
			} else {
				dismissLoading();
				if (jSONObject.getInt("BillID") > 0) {
					JSONObject jSONObject3 = jSONObject.getJSONObject("Result");
					Util.ToastUtil.show(this, jSONObject3.getString("Mess"));
					onBillSaved(jSONObject3.getInt("o_BillID"));
					return;
				}
				if (jSONObject.has("D1_Data")) {
					jSONObject2 = jSONObject.getJSONArray("D1_Data")
							.getJSONObject(0);
					// A first row with COLUMN2 of -302 asks for a cost price. Without the
					// "isshowcost" flag the submit stops. Otherwise an edited bill with a positive
					// COLUMN3 selects the row by ListID, and all other cases select it by the
					// position in COLUMN4.
					if (jSONObject2.getInt("COLUMN2") == -302) {
						if (!Util.AppUtil.toBoolean(orderParams
								.get("isshowcost"))) {
							Util.ToastUtil.show(this, "需要录入成本价，但您没有成本查看权限， 操作中止！");
							return;
						} else {
							OrderAddFragment addFragment = ((OrderAddFragment) fragments
									.get(0));
							Bundle bundle = addFragment.collectFormToBundle();
							if (Util.AppUtil.toInt(jSONObject2
									.getString("COLUMN3")) > 0
									&& bundle.getBoolean("isedit", false)) {
								selectItem(jSONObject2.getString("COLUMN3"),
										true);
							} else {
								selectItem(jSONObject2.getString("COLUMN4"),
										false);
							}
						}
					}
				}
				// The cost-price case also falls through to this toast, which prefers "Result",
				// then "错误", then "消息".
				Util.ToastUtil.show(this, jSONObject.has("Result") ? jSONObject
				.getString("Result") : (jSONObject.has("错误") ? jSONObject
						.getString("错误") : jSONObject.getString("消息")));
				return;
			}
		} catch (JSONException jSONException) {
			jSONException.printStackTrace();
			return;
		} finally {
			dismissLoading();
			canSubmit = true;
		}
	}

	/**
	 * Opens the cost-price dialog for one goods row. When byListId is true, string is a ListID searched
	 * on page 1 and then page 2. Otherwise it is a 1-based position counted through page 1 and
	 * then into page 2; for example, position 5 with 3 rows on page 1 is index 1 on page 2. A
	 * position out of range does nothing.
	 */
	void selectItem(String string, boolean byListId) {
		if (byListId) {
			boolean found = false;
			Iterator iterator = ((OrderGoodsFragment) fragments.get(1))
					.getGoodsList().iterator();

			while (iterator.hasNext()) {
				HashMap hashMap = (HashMap) iterator.next();
				if (string.equals(hashMap.get("ListID"))) {
					showCostDialog(hashMap);
					found = true;
					break;
				}
			}

			// Page 2 is searched only when page 1 had no match and a page 2 exists.
			if (!found && fragments.get(2) != null) {
				Iterator iterator2 = ((OrderGoodsFragment) fragments.get(2))
						.getGoodsList().iterator();

				while (iterator2.hasNext()) {
					HashMap hashMap = (HashMap) iterator2.next();
					if (string.equals(hashMap.get("ListID"))) {
						showCostDialog(hashMap);
						break;
					}
				}
			}
		} else {
			// Converts the 1-based position to a 0-based index before checking page 1.
			int i = Util.AppUtil.toInt(string) - 1;
			if (((OrderGoodsFragment) fragments.get(1)).getGoodsList().size() > i) {
				showCostDialog((HashMap) ((OrderGoodsFragment) fragments.get(1))
						.getGoodsList().get(i));
			} else if (fragments.get(2) != null) {
				i -= ((OrderGoodsFragment) fragments.get(1)).getGoodsList()
						.size();
				if (i < ((OrderGoodsFragment) fragments.get(2)).getGoodsList()
						.size()) {
					showCostDialog((HashMap) ((OrderGoodsFragment) fragments
							.get(2)).getGoodsList().get(i));
				}
			}
		}
	}

	/**
	 * Decides whether a price-warned bill may be re-submitted. Posting allowed below the minimum
	 * re-submits with TeamNo 1 and no prompt. A minimum-price warning with no stored password is
	 * refused. A stored password equal to lastPassword re-submits with TeamNo 1 or DZSign 1.
	 * Anything else prompts for the password.
	 */
	void checkLowPriceAuth(boolean belowMinimum) {
		Map map = ((OrderAddFragment) fragments.get(0)).getPermiss();
		// The warned bill was stored and its id set on the form, so the re-submit updates that bill.
		loadOrderParams();
		String string = belowMinimum ? (String) Util.DataLoader.getPasswordMap().get(
				"录入单据时低于最低售价提示") : (String) Util.DataLoader
				.getPasswordMap().get("录入单据时低于成本过账显示提示信息");
		// With no password stored for the cost warning, string stays "" and matches the "" that
		// submitOrder sets. The cost warning then re-submits with DZSign 1 and no prompt.
		if (string == null) {
			string = "";
		}
		boolean allowBelowMinimum = ((Boolean) map.get("允许低于最低售价过账"))
				.booleanValue();
		if (belowMinimum && allowBelowMinimum) {
			orderParams.put("TeamNo", Integer.valueOf(1));
			submitOrder();
		} else if (belowMinimum && string.equals("")) {
			Util.ToastUtil.show(this, "你没有低于最低售价过账权限");
		} else if (string.equals(lastPassword)) {
			if (belowMinimum) {
				orderParams.put("TeamNo", Integer.valueOf(1));
			} else {
				orderParams.put("DZSign", Integer.valueOf(1));
			}
			submitOrder();
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			EditText editText = new EditText(this);
			editText.setPadding(14, 14, 14, 14);
			builder.setTitle(belowMinimum ? "请输入最低售价过账校验密码" : "请输入成本价过账校验密码");
			builder.setView(editText);
			// The password variation masks typed characters.
			editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			// The listener receives the typed field, the expected password and the warning kind.
			builder.setPositiveButton("确定",
					new PasswordConfirmClickListener(this, editText, string, belowMinimum)).setNegativeButton("取消", null).show();

		}
	}

	/**
	 * Submit mode 2 requests the saved bill's data through GoodsQueryCallback; every other mode
	 * opens the result list.
	 */
	private void onBillSaved(int billId) {
		if (submitMode == 2) {
			GoodsQueryCallback goodsCallback = new GoodsQueryCallback(this);
			ArrayList parts = new ArrayList();
			parts.add(Integer.valueOf(57));
			parts.add(Integer.valueOf(orderType));
			parts.add(Integer.valueOf(1));
			parts.add(Integer.valueOf(billId));
			parts.add(Integer.valueOf(Util.ApiHelper.getAppId()));
			requester.loadUrl(
					Util.ApiHelper.buildDataUrlFromList(parts), goodsCallback);
		} else {
			openResultList();
		}
	}

	/**
	 * True only when page i exists, is a goods page and has a row whose ListID converts to 0. A
	 * missing page gives false.
	 */
	private boolean hasUnsavedItems(int i) {
		boolean result = false;
		if (fragments.get(i) != null) {
			if (fragments.get(i) instanceof OrderGoodsFragment
					&& ((OrderGoodsFragment) fragments.get(i)).getGoodsList() != null) {
				Iterator iterator = ((OrderGoodsFragment) fragments.get(i))
						.getGoodsList().iterator();
				while (iterator.hasNext()) {
					HashMap hashMap = (HashMap) iterator.next();
					if (Util.AppUtil.toInt(hashMap.get("ListID")) == 0)
						return true;
				}
			}
			result = false;
		}
		return result;
	}

	/**
	 * True when page i has any row whose ListID converts to 0 or more, that is, any row at all
	 * except those with a negative id.
	 */
	private boolean hasNewItems(int i) {
		boolean result = false;
		if (fragments.get(i) != null) {
			if (fragments.get(i) instanceof OrderGoodsFragment
					&& ((OrderGoodsFragment) fragments.get(i)).getGoodsList() != null) {
				Iterator iterator = ((OrderGoodsFragment) fragments.get(i))
						.getGoodsList().iterator();
				while (iterator.hasNext()) {
					HashMap hashMap = (HashMap) iterator.next();
					if (Util.AppUtil.toInt(hashMap.get("ListID")) >= 0)
						return true;
				}
			}
			result = false;
		}
		return result;
	}

	/**
	 * Answering yes hands the page index to RemoveItemClickListener; checkReprice passes -1 when
	 * the change concerns every goods page.
	 */
	private void showRepriceDialog(int i) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("基本信息改变，是否重新提价");
		builder.setPositiveButton("是",
				new RemoveItemClickListener(this, i)).setNegativeButton("否", null).show();
	}

	/**
	 * Mode 0 checks the unposted-print permission and any other mode checks the posted-print one.
	 * The key name depends on isBsFlag. The result is false while permissions is null, and
	 * otherwise the key must be present.
	 */
	private boolean hasPrintPermission(int i) {
		return i == 0 ? ((permissions == null) ? false
				: ((Boolean) permissions.get(BaseApplication.isBsFlag() ? "打印未过账单据"
						: "打印未过账")).booleanValue())
				: ((permissions == null) ? false
						: ((Boolean) permissions.get(BaseApplication
								.isBsFlag() ? "打印过账单据" : "打印已过账")).booleanValue());
	}

	/**
	 * The title names the row's goods and unit. CostPriceClickListener receives the field and the
	 * row map it applies to.
	 */
	void showCostDialog(final HashMap hashMap) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final EditText editText = new EditText(this);

		editText.setPadding(14, 14, 14, 14);
		builder.setTitle(Util.ApiHelper.joinValues(new String[] { "请输入商品“",
				(String) hashMap.get("名称"), "(", (String) hashMap.get("单位名称"),
				")", "”的成本价" }));
		builder.setView(editText);
		// The decimal flag lets cost prices have a fractional part.
		editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		builder.setPositiveButton("确定",
				new	CostPriceClickListener( this,editText, hashMap)).setNegativeButton("取消", null).show();
		return;
	}

	/**
	 * Types other than 14 put the whole list on page 1 and ignore i. Type 14 keeps only the rows
	 * whose "显示类型" matches page i: goods going out for page 1, goods coming in for page 2. Rows of
	 * any other kind are dropped. Page i must already be in fragments.
	 */
	void setItems(ArrayList arrayList, int i) {
		if (orderType != 14) {
			((OrderGoodsFragment) fragments.get(1)).setGoodsList(arrayList);
		} else {
			ArrayList arrayList2 = new ArrayList();
			Iterator iterator = arrayList.iterator();
			while (iterator.hasNext()) {
				HashMap hashMap = (HashMap) iterator.next();
				if ("出库商品".equals(hashMap.get("显示类型")) && i == 1) {
					arrayList2.add(hashMap);
				} else {
					if ("入库商品".equals(hashMap.get("显示类型")) && i == 2)
						arrayList2.add(hashMap);
				}
			}
			((OrderGoodsFragment) fragments.get(i)).setGoodsList(arrayList2);
		}
		return;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent arg1) {
		// Key code 140 starts a card read only on types 1 and 4 on a device whose Build.DISPLAY
		// contains "SQ27_". keyGuard then blocks repeats until the key is released or
		// onCardReadDone runs.
		if ((keyCode == 140) && (orderType == 1 || orderType == 4)
				&& keyGuard && Build.DISPLAY.contains("SQ27_")) {
			((OrderAddFragment) fragments.get(0)).readIcCard();
			keyGuard = false;
		}
		return super.onKeyDown(keyCode, arg1);
	}

	/**
	 * True when a new card read may start.
	 */
	boolean keyGuard = true;

	/**
	 * An IC-card read has ended (card found or not), so the read key may read again.
	 */
	public void onCardReadDone() {
		keyGuard = true;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent arg1) {
		// The back key shows the exit confirmation and consumes the event; all other keys go to
		// the base class.
		keyGuard = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Util.AppUtil.showExitConfirm(this);
		} else {
			return super.onKeyUp(keyCode, arg1);
		}
		return true;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("permiss", permissions);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		Serializable serializable = savedInstanceState
				.getSerializable("permiss");
		// Only a HashMap is accepted back; anything else leaves permissions as it was.
		if (serializable != null && serializable instanceof HashMap)
			permissions = (HashMap) serializable;
	}

	/**
	 * Sets the base tab options, picks the exchange tab titles for type 14, and starts loading the
	 * form data when permissions is not yet set. When a "crashdata" file exists, the user is asked
	 * whether to restore it; cancelling hands the file to DeleteFileClickListener.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startTab = 0;
		showRightButton = true;
		rightIcon = R.drawable.editok;
		actionVisible = false;
		orderType = getIntent().getIntExtra("ordertypeid", 1);
		if (orderType == 14) {
			tabTitles = getResources().getStringArray(R.array.orders_exchange);
		} else {
			tabTitles = getResources().getStringArray(R.array.orders_add);
		}

		// putFragment may already have created the array, so it is only created when absent.
		if (fragments == null)
			fragments = new SparseArray();
		if (permissions == null) {
			Util.DataLoader loader = new Util.DataLoader(this,
					"buss_doc");
			loader.setOrderType(this.orderType);
			loader.load(new FormCallback(this));
		}
		File file = new File(getFilesDir(), "crashdata");
		if (file.exists()) {
			new AlertDialog.Builder(this)
					.setMessage("是否恢复上次数据？")
					.setPositiveButton("确定",
							new CancelOrderClickListener(this))
					.setNegativeButton("取消",
							new DeleteFileClickListener(this, file)).show();
		}
		// createFragment hands this requester to every goods page.
		requester = new Util.RequestLoader(this);
		initSoundPool();
	}

	/**
	 * Types 5 and 6 submit at once; with isBsFlag they first need the "过账" permission. Other types
	 * show a single-choice list with draft always offered, posting only with "过账", and
	 * post-and-print only with the posted-print permission; submitMode decides the checked entry.
	 */
	private void chooseSubmitMode() {
		loadOrderParams();
		if ((orderType == 5) || (orderType == 6)) {
			if (BaseApplication.isBsFlag()) {
				if (Util.AppUtil.toBoolean(permissions.get("过账"))) {
					submitOrder();
				} else {
					Util.ToastUtil.show(this, "你没有过账权限！");
				}
			} else {
				submitOrder();
			}
		} else {
			ArrayAdapter arrayAdapter = new ArrayAdapter(this,
					android.R.layout.select_dialog_singlechoice,
					android.R.id.text1);
			arrayAdapter.add("存入草稿");
			if (permissions != null
					&& ((Boolean) permissions.get("过账")).booleanValue()) {
				arrayAdapter.add("单据过账");
			}
			if (hasPrintPermission(1)) {
				arrayAdapter.add("过账打印");
			}
			new AlertDialog.Builder(this).setSingleChoiceItems(arrayAdapter,
					submitMode, new PayTypeClickListener(this)).setPositiveButton("确定",
					new SubmitOrderClickListener(this)).setNegativeButton("取消", null).show();
		}
	}

	@Override
	public void onFirstButtonClick() {
		printOrder(0);
	}

	@Override
	protected void onActionViewClick() {
		super.onActionViewClick();
		// A submit still in progress blocks another; canSubmit is set back to true only in
		// handleResult.
		if (!canSubmit) {
			Util.ToastUtil.show(this, "订单正在提交处理中");
		} else {
			// Focus moves off the form and every goods page before chooseSubmitMode reads their
			// values.
			orderParams.clear();
			((OrderAddFragment) fragments.get(0)).requestRootFocus();
			for (int i = 1; i < fragments.size(); i++) {
				if (OrderGoodsFragment.class.isInstance(fragments.get(i))) {
					((OrderGoodsFragment) fragments.get(i)).clearAllFocus();
				}
			}
			chooseSubmitMode();
		}
	}

	/**
	 * Stores or replaces the fragment at pos, creating the array on first use.
	 */
	public void putFragment(int pos, androidx.fragment.app.Fragment fragment) {
		if (fragments == null) {
			fragments = new SparseArray();
		}
		fragments.put(pos, fragment);
	}

	@Override
	protected void onScanData(String result) {
		super.onScanData(result);
		// A scanned code goes to page 2 only while page 2 is the current page; on any other page
		// it goes to page 1.
		if ((viewPager.getCurrentItem() != 2)
				&& (fragments.get(1) != null)) {
			((OrderGoodsFragment) fragments.get(1))
					.addGoodsByCode(result);
		} else if ((viewPager.getCurrentItem() == 2)
				&& (fragments.get(2) != null)) {
			((OrderGoodsFragment) fragments.get(2))
					.addGoodsByCode(result);
		}
	}

	@Override
	public void onPageSelected(int position) {
		super.onPageSelected(position);
		// Leaving page 0 gives the selected goods page the current form values plus its position.
		if ((position > 0) && (fragments.size() > position)) {
			Bundle bundle = ((OrderAddFragment) fragments.get(0))
					.collectFormToBundle();
			if (bundle != null) {
				bundle.putInt("position", position);
				((OrderGoodsFragment) fragments.get(position))
						.setOrderArgs(bundle);
			}
		}
	}

	@Override
	public void onMessage(String message) {
		super.onMessage(message);
	}

	/**
	 * Calls clearPrices on every goods page.
	 */
	public void refreshAllLists() {
		for (int i = 1; i < fragments.size(); i++) {
			((OrderGoodsFragment) fragments.get(i)).clearPrices();
		}
	}

	// pos == -1 checks every goods page
	public void checkReprice(int pos) {
		// Shows at most one dialog, for the first page that has rows.
		if (pos == -1) {
			for (int i = 1; i < fragments.size(); i++) {
				if (hasNewItems(i)) {
					showRepriceDialog(-1);
					return;
				}
			}
			return;
		}
		if (hasNewItems(pos)) {
			showRepriceDialog(pos);
		}
	}

	/**
	 * The form is collected once; only pages with rows get the new arguments and a stock-price
	 * fetch.
	 */
	public void refreshItems(int pos) {
		Bundle bundle = ((OrderAddFragment) fragments.get(0))
				.collectFormToBundle();
		if (pos == -1) {
			for (int i = 1; i < fragments.size(); i++) {
				if (hasNewItems(i)) {
					((OrderGoodsFragment) fragments.get(i))
							.setOrderArgs(bundle);
					((OrderGoodsFragment) fragments.get(i))
							.fetchStockPrices();
				}
			}
		} else if (hasNewItems(pos)) {
			((OrderGoodsFragment) fragments.get(pos))
					.setOrderArgs(bundle);
			((OrderGoodsFragment) fragments.get(pos)).fetchStockPrices();
		}
	}

	/**
	 * Runs the page-selection update first, then gives the page a fresh form bundle and refetches
	 * its prices.
	 */
	public void reloadPage(int pos) {
		onPageSelected(pos);
		Bundle bundle = ((OrderAddFragment) fragments.get(0))
				.collectFormToBundle();
		((OrderGoodsFragment) fragments.get(pos)).setOrderArgs(bundle);
		((OrderGoodsFragment) fragments.get(pos)).refetchPrices();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the posted print (request code 1 from printOrder(1)) that returns result code 6
		// opens the result list.
		if (resultCode == 6 && requestCode == 1) {
			openResultList();
		}
	}

	public void refreshPage(int pos) {
		// Page 1 is always refreshed here, whatever pos is. prepareRechoose runs only when pos
		// holds a goods page.
		onPageSelected(1);
		if ((fragments.get(pos) != null)
				&& (OrderGoodsFragment.class.isInstance(fragments.get(pos)))) {
			((OrderGoodsFragment) fragments.get(pos))
					.prepareRechoose();
		}
	}

	@Override
	public androidx.fragment.app.Fragment createFragment(int pos) {
		// Cached fragments are reused, so each position is built once.
		if (fragments.get(pos) != null) {
			return (androidx.fragment.app.Fragment) fragments.get(pos);
		}
		if (pos == 0) {
			androidx.fragment.app.Fragment OAddFrag = OrderAddFragment
					.newInstance(getIntent().getExtras());
			fragments.put(0, OAddFrag);
			return OAddFrag;
		}
		Bundle bundle = getIntent().getExtras();
		if (bundle == null) {
			bundle = new Bundle();
		}
		// Goods pages get the intent extras plus their position.
		bundle.putInt("position", pos);
		androidx.fragment.app.Fragment OGoodsFrag = OrderGoodsFragment
				.newInstance(bundle);
		((OrderGoodsFragment) OGoodsFrag).setRequestSender(requester);
		((OrderGoodsFragment) OGoodsFrag)
				.setOrderHost((OrderAddFragment) fragments.get(0));
		// The page is stored before setItems, because setItems looks it up in fragments.
		fragments.put(pos, OGoodsFrag);
		Util.OrderListParcel orders = (Util.OrderListParcel) bundle
				.getParcelable("orders");
		if ((orders != null)
				&& (orders.getList() != null)) {
			setItems(orders.getList(), pos);
		}
		return OGoodsFrag;
	}

	/**
	 * Bundles the form values with each goods page's rows under "list"+page, the same keys
	 * restoreDraft reads back.
	 */
	public Bundle registerScanReceiver() {
		Bundle bundle = ((OrderAddFragment) fragments.get(0))
				.collectFormToBundle();
		for (int i = 1; i < fragments.size(); i++) {
			bundle.putSerializable("list" + i,
					((OrderGoodsFragment) fragments.get(i)).getGoodsList());
		}
		return bundle;
	}

	/**
	 * Sends the member-card request built from the form's card number, date, card payment and
	 * points values. It also adds the page-1 "moneyincludeVat" total and the page-1 "preferential"
	 * submit value, which must be non-null because toString is called on it.
	 */
	public void checkMemberCard() {
		OrderQueryCallback queryCallback = new OrderQueryCallback(this);
		Bundle bundle = ((OrderAddFragment) fragments.get(0))
				.collectFormToBundle();
		HashMap hashMap = Util.AppUtil
				.summarizeRows(((OrderGoodsFragment) fragments.get(1))
						.getGoodsList());
		Map map = ((OrderGoodsFragment) fragments.get(1)).buildSubmitParams();
		ArrayList parts = new ArrayList();
		parts.add(Integer.valueOf(302));
		parts.add(Integer.valueOf(orderType));
		parts.add(bundle.getString("memcardno"));
		parts.add(bundle.getString("orderdate"));
		parts.add(hashMap.get("moneyincludeVat"));
		parts.add(Integer.valueOf(100));
		parts.add(Util.AppUtil.toBigDecimal(map.get("preferential")
				.toString()));
		parts.add(Double.valueOf(bundle.getDouble("cardpayvalue", 0.0D)));
		parts.add(Double.valueOf(bundle.getDouble("pointmoney", 0.0D)));
		parts.add(Double.valueOf(bundle.getDouble("pointvalue", 0.0D)));
		parts.add(Integer.valueOf(BaseApplication.getEffectiveUserId()));
		requester.loadUrl(
				Util.ApiHelper.buildDataUrlFromList(parts), queryCallback);
	}

	/**
	 * Closing goes through the exit confirmation instead of finishing at once.
	 */
	@Override
	protected void closeActivity() {
		Util.AppUtil.showExitConfirm(this);
	}

}
