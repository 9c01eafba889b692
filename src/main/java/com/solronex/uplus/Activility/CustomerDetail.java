/*
 * Shows one business partner's details, read from the launching intent's extras, which are keyed
 * by Chinese field names such as 名称 (name), 手机 (mobile) and 电话 (phone). A PopupHelper routes taps
 * through onClick to dial, text, list orders, create an order, share, edit or add.
 * useShippingAddress, set by whichever block was tapped, picks between the basic contact fields
 * and the 送货地址| (delivery address) ones. Editing and adding need a true 往来单位编辑 entry in
 * permissionMap; when that entry is missing, loadUnitInfo asks the server for it instead. After a
 * child screen returns result code 10, the details are reloaded and needsRefresh makes
 * closeActivity return RESULT_OK.
 */
package com.solronex.uplus.Activility;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import Util.ApiHelper;
import Util.AppUtil;
import Util.DataLoader;
import Util.PopupHelper;
import Util.RequestLoader;
import Util.ToastUtil;

import com.solronex.uplus.R;

import java.util.ArrayList;
import java.util.HashMap;

public class CustomerDetail extends BaseActivity implements View.OnClickListener {

	private TextView custNoView;
	private TextView custNameView;
	private TextView contactView;
	private TextView telView;
	private TextView phoneView;
	private TextView creditView;
	private TextView payBalanceView;
	private TextView receiveBalanceView;
	private TextView addressView;
	private TextView postcodeView;
	private TextView salesReceivablesView;
	private TextView shipContactView;
	private TextView shipAddressView;
	private TextView shipPhoneView;
	private TextView shipMobileView;
	/**
	 * Extras of the launching intent. neworder adds an iscustomer flag to it, and it is passed
	 * whole to the edit and add screens and to DataLoader.open.
	 */
	Bundle args;
	private RequestLoader requester;
	/**
	 * When false, showDetail masks both balances as ***.
	 */
	boolean balanceVisible;
	/**
	 * 6 pairs with 销售订单 (sales order) and 5 with 进货订单 (purchase order); the choice dialog uses
	 * billType - 5 as its selected index.
	 */
	int billType = 6;
	String billTypeName = "销售订单";
	/**
	 * Set by the last tapped block: true for the delivery address block, false for the basic
	 * block. The dial and text actions read it.
	 */
	private boolean useShippingAddress = false;
	private LinearLayout basicLayout;
	private PopupHelper actionPopup;
	/**
	 * Set when a reload follows a child's result, so closeActivity reports RESULT_OK.
	 */
	private boolean needsRefresh = false;
	/**
	 * Holds action permissions as Boolean values keyed by name; only 往来单位编辑 is read here.
	 */
	HashMap permissionMap;

	private void initViews() {
		custNoView = (TextView) findViewById(R.id.custno);
		custNameView = (TextView) findViewById(R.id.custname);
		contactView = (TextView) findViewById(R.id.contact);
		telView = (TextView) findViewById(R.id.tel);
		phoneView = (TextView) findViewById(R.id.phone);
		creditView = (TextView) findViewById(R.id.credit);
		payBalanceView = (TextView) findViewById(R.id.paybalance);
		receiveBalanceView = (TextView) findViewById(R.id.gainbalance);
		addressView = (TextView) findViewById(R.id.adderss_basic);
		salesReceivablesView = (TextView) findViewById(R.id.sales_receivables);
		shipContactView = (TextView) findViewById(R.id.contact_name);
		shipAddressView = (TextView) findViewById(R.id.address);
		shipPhoneView = (TextView) findViewById(R.id.textView3);
		shipMobileView = (TextView) findViewById(R.id.textView4);
		basicLayout = (LinearLayout) findViewById(R.id.basic_layout);
		postcodeView = (TextView) findViewById(R.id.postcode);
		basicLayout.setOnClickListener(this);
		findViewById(R.id.address_layout).setOnClickListener(this);
		salesReceivablesView.setOnClickListener(this);
	}

	private void loadUnitInfo(boolean newUnit) {
		// The boolean tells the callback whether the permission was wanted for adding (true) or
		// editing (false).
		CustomerDetailEditPermissionCallback loadCallback = new CustomerDetailEditPermissionCallback(
				this, newUnit);
		String mUrl = ApiHelper.buildDataUrlFromValues(83,
				ApiHelper.getAppId(), "往来单位", 2);
		requester.loadUrl(mUrl, loadCallback);
	}

	final void showDetail() {
		// Underline and blue color mark the receivables line as tappable; tapping it opens
		// Salesreceive with this partner's s_ID.
		salesReceivablesView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		salesReceivablesView.setTextColor(Color.BLUE);
		title = args.getString("名称");
		custNoView
				.setText(ApiHelper.joinValues(new String[] { "编码:", args.getString("编码") }));
		custNameView.setText(ApiHelper
				.joinValues(new String[] { "名称:", args.getString("名称") }));
		contactView.setText(ApiHelper.joinValues(new String[] { "联系人:",
				args.getString("联系人") }));
		telView.setText(ApiHelper.joinValues(new String[] { "手机:", args.getString("手机") }));
		phoneView.setText(ApiHelper.joinValues(new String[] { "电话:", args.getString("电话") }));
		addressView
				.setText(ApiHelper.joinValues(new String[] { "地址:", args.getString("地址") }));
		creditView.setText(ApiHelper.joinValues(new String[] { "信用额度:",
				args.getString("信用额度") }));
		payBalanceView.setText(ApiHelper.joinValues(new String[] { "应付余额:",
				args.getString("应付余额") }));
		// With balanceVisible set, both balances are formatted with AppUtil.formatAmount;
		// otherwise their values are replaced by ***.
		if (balanceVisible) {
			payBalanceView.setText(ApiHelper.joinValues(new String[] { "应付余额:", AppUtil
					.formatAmount(args.getString("应付余额")) }));
			receiveBalanceView.setText(ApiHelper.joinValues(new String[] { "应收余额:",
					AppUtil.formatAmount(args.getString("应收余额")) }));
		} else {
			payBalanceView.setText("应付余额:***");
			receiveBalanceView.setText("应收余额:***");
		}
		// The delivery block uses the keys prefixed 送货地址|, the same ones the dial and text actions
		// use when useShippingAddress is true.
		shipContactView.setText(ApiHelper.joinValues(new String[] { "联系人:",
				args.getString("送货地址|联系人") }));
		shipAddressView.setText(ApiHelper.joinValues(new String[] { "地址:",
				args.getString("送货地址|地址") }));
		shipPhoneView.setText(ApiHelper.joinValues(new String[] { "电话:",
				args.getString("送货地址|电话") }));
		shipMobileView.setText(ApiHelper.joinValues(new String[] { "手机",
				args.getString("送货地址|手机") }));
		postcodeView.setText(ApiHelper.joinValues(new String[] { "邮编:",
				args.getString("送货地址|邮编") }));

	}

	@Override
	protected void onActionViewClick() {
		super.onActionViewClick();
		actionPopup.setContentLayout(R.layout.customeractionview);
		actionPopup.showOrderMenu(rightButton);
	}

	@Override
	protected void closeActivity() {
		// Only a reload after a child's result makes the caller receive RESULT_OK.
		if (needsRefresh)
			setResult(RESULT_OK, new Intent());
		super.closeActivity();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 10 triggers the reload, which fetches the partner again by its s_ID
		// with request 87 through CustomerDetailLoadCallback.
		if (resultCode == 10) {
			CustomerDetailLoadCallback loadCallback = new CustomerDetailLoadCallback(
					this);
			needsRefresh = true;
			ArrayList requestBody = new ArrayList();
			requestBody.add(87);
			requestBody.add(args.get("s_ID"));
			String mUrl = ApiHelper.buildDataUrlFromList(requestBody);
			requester.loadUrl(mUrl, loadCallback);
		}
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.address_layout:
			// Dismissing first lets the same PopupHelper be shown again with a new layout and
			// anchor.
			actionPopup.dismiss();
			useShippingAddress = true;
			actionPopup.setContentLayout(R.layout.popcustomer);
			actionPopup.showMmsMenu(shipContactView);
			break;
		case R.id.tellayout:
			actionPopup.dismiss();
			actionPopup.setContentLayout(R.layout.poptelphone);
			actionPopup.showContactMenu(basicLayout);
			break;
		case R.id.basic_layout:
			actionPopup.dismiss();
			useShippingAddress = false;
			actionPopup.setContentLayout(R.layout.popcustomer);
			actionPopup.showMmsMenu(basicLayout);
			break;
		case R.id.sales_receivables:
			Intent returnIntent = new Intent(this, Salesreceive.class);
			returnIntent.putExtra("ID", args.getString("s_ID"));
			startActivity(returnIntent);
			break;
		case R.id.tel_layout:
			Intent intent;
			// ACTION_DIAL opens the dialer with the number filled in and places no call.
			// tel_layout uses the mobile field; phone_layout below uses the phone field.
			if (useShippingAddress)
				intent = new Intent(Intent.ACTION_DIAL,
						Uri.parse(ApiHelper.joinValues(new String[] { "tel:",
								args.getString("送货地址|手机") })));
			else
				intent = new Intent(Intent.ACTION_DIAL,
						Uri.parse(ApiHelper.joinValues(new String[] { "tel:",
								args.getString("手机") })));
			startActivity(intent);
			actionPopup.dismiss();
			break;
		case R.id.phone_layout:
			Intent intent2;
			if (useShippingAddress)
				intent2 = new Intent(Intent.ACTION_DIAL,
						Uri.parse(ApiHelper.joinValues(new String[] { "tel:",
								args.getString("送货地址|电话") })));
			else
				intent2 = new Intent(Intent.ACTION_DIAL,
						Uri.parse(ApiHelper.joinValues(new String[] { "tel:",
								args.getString("电话") })));
			startActivity(intent2);
			actionPopup.dismiss();
			break;
		case R.id.mmslayout:
			if (useShippingAddress) {
				Intent mms = new Intent(Intent.ACTION_VIEW);
				// The mobile field is preferred. The phone field is used only when the mobile
				// value is not a mobile number and the phone value is; for example, a landline in
				// 手机 and a mobile in 电话 sends the text to 电话.
				if (!AppUtil.isMobileNumber(args.getString("送货地址|手机"))
						&& AppUtil.isMobileNumber(args.getString("送货地址|电话")))
					mms.setData(Uri.parse(ApiHelper.joinValues(new String[] { "smsto:",
							args.getString("送货地址|电话") })));
				else
					mms.setData(Uri.parse(ApiHelper.joinValues(new String[] { "smsto:",
							args.getString("送货地址|手机") })));
				startActivity(mms);
			} else {
				Intent mms = new Intent(Intent.ACTION_VIEW);
				if (!AppUtil.isMobileNumber(args.getString("手机"))
						&& AppUtil.isMobileNumber(args.getString("电话")))
					mms.setData(Uri.parse(ApiHelper.joinValues(new String[] { "smsto:",
							args.getString("电话") })));
				else
					mms.setData(Uri.parse(ApiHelper.joinValues(new String[] { "smsto:",
							args.getString("手机") })));
				startActivity(mms);
			}
			actionPopup.dismiss();
			break;
		case R.id.relete:
			Intent intent3 = new Intent(this, Orders_Results.class);
			Bundle bundle = new Bundle();
			bundle.putString("startdate", "");
			bundle.putString("enddate", "");
			// 客户 (customer) lists with BillType 6 and 供应商 (supplier) with BillType 5; any other
			// type passes 0.
			if ("客户".equals(args.getString("类型")))
				bundle.putInt("BillType", 6);
			else if ("供应商".equals(args.getString("类型")))
				bundle.putInt("BillType", 5);
			else
				bundle.putInt("BillType", 0);
			bundle.putString("BillSN", "");
			bundle.putInt("EmpID", 0);
			// UnitID is the s_ID string converted with AppUtil.toInt.
			bundle.putInt("UnitID", AppUtil.toInt(args.getString("s_ID")));
			bundle.putInt("StorID", 0);
			bundle.putInt("isAidit", 2);
			bundle.putString("title", "订单管理");
			bundle.putString("remark", "");
			intent3.putExtras(bundle);
			startActivity(intent3);
			break;
		case R.id.neworder:
			// The flag is written into args itself, so it also travels with any later edit or add
			// intent.
			args.putBoolean("iscustomer", true);
			if ("客户".equals(args.getString("类型"))) {
				billType = 6;
				billTypeName = "销售订单";
				DataLoader.open(this, billType, billTypeName, args);
			} else if ("供应商".equals(args.getString("类型"))) {
				billType = 5;
				billTypeName = "进货订单";
				DataLoader.open(this, billType, billTypeName, args);
			} else if ("两者都是".equals(args.getString("类型"))
					|| "两者皆是".equals(args.getString("类型"))) {
				// Partners that are both kinds pick the order type in a dialog; with billType 6 it
				// opens on index 1, 销售订单. Types other than the three handled here do nothing.
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				String[] itemNames = { "进货订单", "销售订单" };

				builder.setSingleChoiceItems(itemNames, billType - 5,
						new CustomerDetailOrderTypeListener(this));
				builder.setTitle("选择新增单据类型");
				builder.setNegativeButton("取消", null);
				builder.setPositiveButton("确定",
						new CustomerDetailOrderConfirmListener(this));
				builder.show();
			}
			break;
		case R.id.share:
			Intent shareIntent = new Intent();
			shareIntent.setAction(Intent.ACTION_SEND);
			// Shares the label texts as shown on screen, prefixes included, one per line: name,
			// contact, phone, then mobile.
			shareIntent.putExtra(Intent.EXTRA_TEXT, ApiHelper.joinValues(new String[] {
					custNameView.getText().toString(), "\n",
					contactView.getText().toString(), "\n",
					phoneView.getText().toString(), "\n",
					telView.getText().toString() }));
			shareIntent.setType("text/plain");
			startActivity(shareIntent);
			break;
		case R.id.edit:
			// The cast expects a Boolean value; false shows a not-authorized toast instead of
			// opening the editor.
			if (permissionMap.containsKey("往来单位编辑")) {
				if ((Boolean) permissionMap.get("往来单位编辑")) {
					Intent editIntent = new Intent(this, AddnewCustomer.class);
					editIntent.putExtras(args);
					editIntent.putExtra("isaddnew", false);
					editIntent.putExtra("title", "往来单位编辑");
					// Started for a result so that a return with code 10 reloads the details; add
					// uses startActivity and triggers no reload.
					startActivityForResult(editIntent, 0);
				} else
					ToastUtil.show(CustomerDetail.this, "未被授权执行该动作功能");
			} else {
				loadUnitInfo(false);
			}
			break;
		case R.id.add_new:
			if (permissionMap.containsKey("往来单位编辑")) {
				if ((Boolean) permissionMap.get("往来单位编辑")) {
					Intent addIntent = new Intent(this, AddnewCustomer.class);
					addIntent.putExtras(args);
					addIntent.putExtra("title", "往来单位新增");
					addIntent.putExtra("isaddnew", true);
					startActivity(addIntent);
				} else
					ToastUtil.show(CustomerDetail.this, "未被授权执行该动作功能");
			} else {
				loadUnitInfo(true);
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customerdetail);
		showRightButton = true;
		showFilter = false;
		titleClickable = false;
		initViews();
		args = getIntent().getExtras();
		title = args.getString("名称");
		// Two DataLoader instances keyed "model" and "ordergoods" hand their data to
		// CustomerDetailMapCallback and CustomerDetailPermissionCallback.
		new DataLoader(this, "model")
				.load(new CustomerDetailMapCallback(this));
		new DataLoader(this, "ordergoods")
				.load(new CustomerDetailPermissionCallback(this));
		requester = new RequestLoader(this);
		actionPopup = new PopupHelper(this);
		actionPopup.setClickListener(this);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back goes through closeActivity so needsRefresh can set the result before the key is
		// passed on to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			closeActivity();
		}
		return super.onKeyUp(keyCode, event);
	}

}
