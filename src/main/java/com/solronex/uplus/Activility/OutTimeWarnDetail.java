/*
 * Shows the details of one overdue warning and offers text and call actions. The intent's "type"
 * string array holds field names, and each name is also the key of its value in the same extras,
 * so each label reads name, "：", value. Money fields show "***" unless amountVisible is set.
 * Tapping the order or the sales area opens a shared popup, and isSalesMode records which one did,
 * so the later SMS and call choices know which number to use.
 */
package com.solronex.uplus.Activility;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solronex.uplus.R;

import Util.DataLoader;
import Util.AppUtil;
import Util.ApiHelper;
import Util.PopupHelper;

public class OutTimeWarnDetail extends BaseActivity implements View.OnClickListener {
	private TextView docNameText;
	private TextView supplierNameText;
	private TextView contactText;
	private TextView telText;
	private TextView salesNameText;
	private TextView salesTelText;
	private TextView orderDateText;
	private TextView orderNoText;
	private TextView payTermText;
	private TextView payMoneyText;
	private TextView alreadyPayText;
	private TextView arrearsText;
	private TextView arrearsDateText;
	private TextView outTimeText;
	private TextView salesPhoneText;
	private PopupHelper popupHelper;
	private LinearLayout orderLayout;
	private LinearLayout salesLayout;
	/**
	 * Defaults to false, and while it is false the three money lines are masked.
	 */
	boolean amountVisible;
	private Bundle detailArgs;
	private String[] fieldNames;
	/**
	 * Set by the two area taps and read by the SMS and call cases, so those cases depend on which
	 * area was tapped last.
	 */
	private boolean isSalesMode = false;

	final void initScanner() {
		docNameText = (TextView) findViewById(R.id.docname);
		supplierNameText = (TextView) findViewById(R.id.supplier_name);
		contactText = (TextView) findViewById(R.id.contact);
		telText = (TextView) findViewById(R.id.tel);
		salesNameText = (TextView) findViewById(R.id.sales_name);
		salesTelText = (TextView) findViewById(R.id.sales_tel);
		orderDateText = (TextView) findViewById(R.id.order_date);
		orderNoText = (TextView) findViewById(R.id.order_no);
		payTermText = (TextView) findViewById(R.id.pay_term);
		payMoneyText = (TextView) findViewById(R.id.pay_money);
		alreadyPayText = (TextView) findViewById(R.id.already_pay);
		arrearsText = (TextView) findViewById(R.id.arrears);
		salesPhoneText = (TextView) findViewById(R.id.sales_phone);
		arrearsDateText = (TextView) findViewById(R.id.arrears_date);
		outTimeText = (TextView) findViewById(R.id.outtime);
		detailArgs = getIntent().getExtras();
		// Example: if fieldNames[1] is a contact heading, the contact line shows that heading,
		// "：", and the extras value stored under that heading.
		fieldNames = detailArgs.getStringArray("type");
		// Indexes 0 to 13 are used, so at least 14 names are required. With fewer, or none, no
		// text is set, no listeners are attached and popupHelper stays null.
		if (fieldNames != null && fieldNames.length >= 14) {
			docNameText.setText(ApiHelper.joinValues(new String[] { fieldNames[0], "信息" }));
			supplierNameText.setText(ApiHelper.joinValues(new String[] { fieldNames[0], "：", detailArgs.getString(fieldNames[0]) }));
			contactText.setText(ApiHelper.joinValues(new String[] { fieldNames[1], "：", detailArgs.getString(fieldNames[1]) }));
			telText.setText(ApiHelper.joinValues(new String[] { fieldNames[2], "：", detailArgs.getString(fieldNames[2]) }));
			salesNameText.setText(ApiHelper.joinValues(new String[] { fieldNames[3], "：", detailArgs.getString(fieldNames[3]) }));
			salesTelText.setText(ApiHelper.joinValues(new String[] { fieldNames[4], "：", detailArgs.getString(fieldNames[4]) }));
			orderDateText.setText(ApiHelper.joinValues(new String[] { fieldNames[5], "：", detailArgs.getString(fieldNames[5]) }));
			orderNoText.setText(ApiHelper.joinValues(new String[] { fieldNames[6], "：", detailArgs.getString(fieldNames[6]) }));
			payTermText.setText(ApiHelper.joinValues(new String[] { fieldNames[7], "：", detailArgs.getString(fieldNames[7]) }));
			// Indexes 8, 9 and 10 are amounts, formatted with AppUtil.formatAmount only when
			// amountVisible is true.
			payMoneyText.setText(ApiHelper.joinValues(new String[] { fieldNames[8], "：", amountVisible ? AppUtil.formatAmount(detailArgs.getString(fieldNames[8])) : "***" }));
			alreadyPayText.setText(ApiHelper.joinValues(new String[] { fieldNames[9], "：", amountVisible ? AppUtil.formatAmount(detailArgs.getString(fieldNames[9])) : "***" }));
			arrearsText.setText(ApiHelper.joinValues(new String[] { fieldNames[10], "：", amountVisible ? AppUtil.formatAmount(detailArgs.getString(fieldNames[10])) : "***" }));
			arrearsDateText.setText(ApiHelper.joinValues(new String[] { fieldNames[11], "：", detailArgs.getString(fieldNames[11]) }));
			outTimeText.setText(ApiHelper.joinValues(new String[] { fieldNames[12], "：", detailArgs.getString(fieldNames[12]) }));
			salesPhoneText.setText(ApiHelper.joinValues(new String[] { fieldNames[13], "：", detailArgs.getString(fieldNames[13]) }));
			orderLayout = (LinearLayout) findViewById(R.id.orderlayout);
			salesLayout = (LinearLayout) findViewById(R.id.saleslayout);
			popupHelper = new PopupHelper(this);
			popupHelper.setClickListener(this);
			orderLayout.setOnClickListener(this);
			salesLayout.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.orderlayout:
			// Any open popup is closed before its content is swapped; both areas load the same
			// popcustomer layout and differ only in isSalesMode and the anchor view.
			popupHelper.dismiss();
			isSalesMode = false;
			popupHelper.setContentLayout(R.layout.popcustomer);
			popupHelper.showMmsMenu(orderLayout);
			break;
		case R.id.saleslayout:
			popupHelper.dismiss();
			isSalesMode = true;
			popupHelper.setContentLayout(R.layout.popcustomer);
			popupHelper.showMmsMenu(salesLayout);
			break;
		// The SMS, call, tel and phone entries are in the popup layouts, whose clicks reach this
		// method through setClickListener(this).
		case R.id.mmslayout:
			Intent intent = new Intent(Intent.ACTION_VIEW);
			if (isSalesMode) {
				// use the sales phone unless only the sales tel is a mobile number
				if (!AppUtil.isMobileNumber(detailArgs.getString(fieldNames[13])) && AppUtil.isMobileNumber(detailArgs.getString(fieldNames[4]))) {
					intent.setData(Uri.parse("smsto:" + detailArgs.getString(fieldNames[4])));
				} else {
					intent.setData(Uri.parse("smsto:" + detailArgs.getString(fieldNames[13])));
				}

			} else {
				// In order mode the SMS always goes to the index 2 number.
				intent.setData(Uri.parse("smsto:" + detailArgs.getString(fieldNames[2])));
			}
			startActivity(intent);
			popupHelper.dismiss();
			break;
		case R.id.tellayout:
			popupHelper.dismiss();
			// In sales mode a second popup offers two numbers, handled by the tel_layout case
			// (index 13) and the phone_layout case (index 4); order mode dials index 2 at once.
			if (isSalesMode) {
				popupHelper.setContentLayout(R.layout.poptelphone);
				popupHelper.showContactMenu(salesNameText);
			} else {
				startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel://" + detailArgs.getString(fieldNames[2]))));
			}

			break;
		case R.id.tel_layout:
			startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel://" + detailArgs.getString(fieldNames[13]))));
			popupHelper.dismiss();
			break;
		case R.id.phone_layout:
			startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel://" + detailArgs.getString(fieldNames[4]))));
			popupHelper.dismiss();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showFilter = false;
		showRightButton = false;
		title = "报警详情";
		// The layout is set before loading, so the view lookups in initScanner can find their
		// views.
		setContentView(R.layout.outtimewarning);
		DataLoader dataLoader = new DataLoader(this, "ordergoods");
		dataLoader.load(new WarnPermissionCallback(this));
	}
}
