/*
 * Reads the eight default items from the "defultset" JSON into HashMaps and shows their names.
 * Tapping item i opens a chooser with request code i, and the chooser's result code decides which
 * extra keys hold the id and name. Saving writes every item back as JSON together with the default
 * quantity, then closes the screen. getDefaults lets order screens read the same items without
 * opening this screen.
 */
package com.solronex.uplus.Activility;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import Util.OrderListParcel;
import Util.ToastUtil;

import com.solronex.uplus.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开单默认设置：默认数量(配置 "defaultnum")，以及新单据默认的经手人、部门、客户、供应商、出库仓库、
 * 入库仓库、付款账户、收款账户(配置 "defultset" 的 "list"，8 项，每项 基本信息ID、名称、phone、tel)。
 * 两者都存于 账套名+用户名 的配置中。
 */
public class Defult_Order_Set extends BaseActivity implements View.OnClickListener {
	/**
	 * Default quantity field; its text is stored as entered, with no number check.
	 */
	EditText editText;
	/**
	 * 各项的选择框，下标与 OrderAddFragment.applyDefaultSet 读取的顺序相同
	 */
	private final int[] itemViewIds = { R.id.handin, R.id.depart, R.id.customer, R.id.supplier,
			R.id.outstock, R.id.instock, R.id.payaccount, R.id.receiveaccount };
	/**
	 * Filled in onCreate in the same order as itemViewIds, so itemViews[i] shows items.get(i).
	 */
	private final TextView[] itemViews = new TextView[8];
	private ArrayList<HashMap<String, Object>> items;
	private SharedPreferences preferences;

	/**
	 * 读取保存的默认项，没有保存过时为 8 个空项
	 */
	static ArrayList<HashMap<String, Object>> readItems(SharedPreferences preferences) {
		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		JSONArray array = null;
		try {
			// With no saved setting, "{}" is parsed; it has no list, so every item gets the empty
			// values. Broken JSON is logged and treated the same way.
			array = new JSONObject(preferences.getString("defultset", "{}")).optJSONArray("list");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		for (int i = 0; i < 8; i++) {
			HashMap<String, Object> item = new HashMap<String, Object>();
			// optJSONObject gives null past the end of a shorter saved array, so a saved list of 5
			// yields 3 trailing empty items.
			JSONObject saved = array == null ? null : array.optJSONObject(i);
			// The id is kept as text, and "0" is the same value setItem writes for a missing id.
			item.put("基本信息ID", saved == null ? "0" : saved.optString("基本信息ID", "0"));
			item.put("名称", saved == null ? "" : saved.optString("名称"));
			item.put("phone", saved == null ? "" : saved.optString("phone"));
			item.put("tel", saved == null ? "" : saved.optString("tel"));
			list.add(item);
		}
		return list;
	}

	/**
	 * 新开单据时作为 "defultset" 传给 BaseOrderAdd 的默认项
	 */
	public static OrderListParcel getDefaults(Context context) {
		OrderListParcel parcel = new OrderListParcel();
		parcel.setList(readItems(context.getSharedPreferences(
				BaseApplication.getAccountName() + BaseApplication.getUserName(), Context.MODE_PRIVATE)));
		return parcel;
	}

	/**
	 * Nulls from a chooser's extras become "0" or empty text, so save never writes null fields.
	 */
	private void setItem(int index, String id, String name, String phone, String tel) {
		HashMap<String, Object> item = items.get(index);
		item.put("基本信息ID", id == null ? "0" : id);
		item.put("名称", name == null ? "" : name);
		item.put("phone", phone == null ? "" : phone);
		item.put("tel", tel == null ? "" : tel);
		itemViews[index].setText(name);
	}

	/**
	 * 保存默认数量和各默认项；保留 BaseOrderAdd 写入的其他键(如 submit)
	 */
	private void save() {
		// Clearing focus fires the quantity field's focus listener before its text is read below.
		editText.clearFocus();
		JSONObject json;
		try {
			// The saved JSON is parsed and only "list" is replaced, which is how keys written by
			// other screens survive.
			json = new JSONObject(preferences.getString("defultset", "{}"));
			JSONArray array = new JSONArray();
			for (HashMap<String, Object> item : items) {
				array.put(new JSONObject(item));
			}
			json.put("list", array);
		} catch (JSONException e) {
			e.printStackTrace();
			// On a JSON error nothing is written and the screen stays open.
			return;
		}
		// commit writes synchronously, so both values are stored before finish runs.
		preferences.edit().putString("defaultnum", editText.getText().toString())
				.putString("defultset", json.toString()).commit();
		ToastUtil.show(this, "保存成功");
		finish();
	}

	@Override
	protected void onActionViewClick() {
		super.onActionViewClick();
		save();
	}

	@Override
	public void onClick(View v) {
		// Finds the clicked view's index. Only the eight item views use this listener, so the loop
		// stops within the array.
		int index = 0;
		while (itemViewIds[index] != v.getId())
			index++;
		Intent intent;
		// Indices 2 and 3 (customer, supplier) open Customer_Manage with custtype 3 or 4, and 6
		// and 7 open AccountChoose. The rest go to EDchoiceActivility, e.g. index 4 sends callno
		// 62 with the title 仓库选择列表.
		if (index == 2 || index == 3) {
			intent = new Intent(this, Customer_Manage.class);
			intent.putExtra("Custchoice", true);
			intent.putExtra("title", "往来单位列表");
			intent.putExtra("custtype", index == 2 ? 3 : 4);
		} else if (index >= 6) {
			intent = new Intent(this, AccountChoose.class);
			// 付款账户按进货订单取，收款账户按销售单取
			intent.putExtra("ordertype", index == 6 ? 5 : 1);
			intent.putExtra("unitid", 0);
			intent.putExtra("payorin", index == 6 ? 0 : 1);
		} else {
			intent = new Intent(this, EDchoiceActivility.class);
			intent.putExtra("callno", index == 0 ? 63 : index == 1 ? 64 : 62);
			intent.putExtra("title", index == 0 ? "职员选择列表" : index == 1 ? "部门选择列表" : "仓库选择列表");
			// includestop 0 asks the chooser to leave stopped entries out.
			intent.putExtra("includestop", 0);
		}
		// 请求码即项的下标，结果按下标写回
		startActivityForResult(intent, index);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request codes 0 to 7 come from onClick; any other code, or a chooser closed without
		// data, is ignored.
		if (data == null || data.getExtras() == null || requestCode < 0 || requestCode >= 8)
			return;
		Bundle extras = data.getExtras();
		// The result code tells which chooser answered and so which keys to read: a warehouse
		// picked for item 4 returns 62 with 仓库ID and 名称, Customer_Manage answers 1, and an unknown
		// code leaves the item unchanged.
		if (resultCode == 63) {
			// Only staff results carry phone numbers: 联系电话 is stored as phone and 手机号 as tel.
			setItem(requestCode, extras.getString("职员ID"), extras.getString("职员信息"),
					extras.getString("联系电话"), extras.getString("手机号"));
		} else if (resultCode == 64) {
			setItem(requestCode, extras.getString("s_ID"), extras.getString("部门名称"), "", "");
		} else if (resultCode == 62) {
			setItem(requestCode, extras.getString("仓库ID"), extras.getString("名称"), "", "");
		} else if (resultCode == 1) {
			setItem(requestCode, extras.getString("往来单位ID"), extras.getString("名称"), "", "");
		} else if (resultCode == 75) {
			setItem(requestCode, extras.getString("账户ID"), extras.getString("账户名称"), "", "");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		title = "开单默认设置";
		rightIcon = R.drawable.editok;
		setContentView(R.layout.defult_order_set);
		preferences = getSharedPreferences(BaseApplication.getAccountName() + BaseApplication.getUserName(), MODE_PRIVATE);
		editText = (EditText) findViewById(R.id.defaultnum);
		// Empty when no default quantity has been saved.
		editText.setText(preferences.getString("defaultnum", ""));
		editText.setOnFocusChangeListener(new DefaultOrderSetFocusListener(this));
		items = readItems(preferences);
		for (int i = 0; i < itemViews.length; i++) {
			itemViews[i] = (TextView) findViewById(itemViewIds[i]);
			itemViews[i].setText((CharSequence) items.get(i).get("名称"));
			itemViews[i].setOnClickListener(this);
		}
	}
}
