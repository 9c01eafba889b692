/*
 * Builds and runs an order search form. initScanner looks up the views, fills the audit spinner
 * (and, when BaseApplication.isBsFlag() is set, an extra order-status spinner), and restores the
 * start date from a per-user preference file. onClick handles searching, resetting, the date
 * shortcuts from the title popup, the date pickers and the three picker screens. onActivityResult
 * writes each picker's returned label and ID into the form. onDestroy saves both dates to the same
 * preference file so that the next visit can restore the start date.
 */
package com.solronex.uplus.Activility;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.solronex.uplus.R;

import Util.DataLoader;
import Util.AppUtil;
import Util.ApiHelper;
import Util.PopupHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Orders_Search extends BaseActivity implements View.OnClickListener {
	TextView startTimeText, endTimeText;
	private TextView stockText;
	private TextView nameText;
	private TextView handinText;
	private TextView orgText;
	Spinner auditSpinner;
	EditText orderNoEdit, keywordEdit;
	private PopupHelper datePopup;
	/**
	 * orgId, staffId and stockId are 0 while nothing has been picked, and reset sets them back to
	 * 0; orderKind keeps its default of 6 unless the launching intent's "id" extra replaces it in
	 * initScanner.
	 */
	int orderKind = 6, orgId = 0, staffId = 0, stockId = 0, defaultIndex = -1;
	private Spinner orderStatSpinner;
	int statType = 0;

	private void initScanner() {
		startTimeText = (TextView) findViewById(R.id.starttime);
		endTimeText = (TextView) findViewById(R.id.endtime);
		nameText = (TextView) findViewById(R.id.spinner2);
		orderNoEdit = (EditText) findViewById(R.id.orderno);
		keywordEdit = (EditText) findViewById(R.id.editText);
		handinText = (TextView) findViewById(R.id.handin);
		orgText = (TextView) findViewById(R.id.org);
		stockText = (TextView) findViewById(R.id.stock_text);
		auditSpinner = (Spinner) findViewById(R.id.spinner);
		auditSpinner.setSelection(0, true);
		ArrayAdapter<String> adapter;

		datePopup = new PopupHelper(this);
		datePopup.setContentLayout(R.layout.popdate);
		datePopup.setClickListener(this);
		// orderStatSpinner is only assigned in this branch, so any later use must check the same
		// flag first, as the reset case in onClick does; otherwise it is null.
		if (BaseApplication.isBsFlag()) {
			((LinearLayout) findViewById(R.id.orderstatlayout)).setVisibility(View.VISIBLE);
			orderStatSpinner = (Spinner) findViewById(R.id.orderstat);
			ArrayAdapter<String> statAdapter = new ArrayAdapter<String>(this, R.layout.spinneritem, R.id.textView, getResources().getStringArray(
					R.array.orders_stat));
			orderStatSpinner.setAdapter(statAdapter);
			orderStatSpinner.setOnItemSelectedListener(new StatusSpinnerListener(this));
			adapter = new ArrayAdapter<String>(this, R.layout.spinneritem, R.id.textView, getResources().getStringArray(R.array.bs_audit_stat));
		} else {
			adapter = new ArrayAdapter<String>(this, R.layout.spinneritem, R.id.textView, getResources().getStringArray(R.array.audit_stat));
		}
		auditSpinner.setAdapter(adapter);
		auditSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(this));
		// The preference file name is the account name followed by the user name, and onDestroy
		// writes to that same name, so each user gets their own saved dates.
		SharedPreferences sp = getSharedPreferences(BaseApplication.getAccountName() + BaseApplication.getUserName(), MODE_PRIVATE);
		try {
			// The default is today's date formatted with the same pattern, so a first visit parses
			// cleanly; if a stored value fails to parse, the exception is caught and both date
			// views keep their layout text. The end date is always today here, whatever was saved.
			Date date = ApiHelper.dateFormat.parse(sp.getString("startdate", ApiHelper.dateFormat.format(new Date())));
			startTimeText.setText(ApiHelper.dateFormat.format(date));
			endTimeText.setText(ApiHelper.dateFormat.format(new Date()));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		startTimeText.setOnClickListener(this);
		endTimeText.setOnClickListener(this);

		findViewById(R.id.search).setOnClickListener(this);
		findViewById(R.id.reset).setOnClickListener(this);
		handinText.setOnClickListener(this);
		orgText.setOnClickListener(this);
		stockText.setOnClickListener(this);
		nameText.setText(getIntent().getStringExtra("name"));
		// orderKind later chooses the custtype sent to the customer picker.
		orderKind = getIntent().getIntExtra("id", 6);
	}

	/**
	 * The dialog always opens on today's date, not on the date already shown in the text; the
	 * listener gets the calendar and the target view to write into.
	 */
	public void showDatePicker(TextView text) {
		Calendar c = Calendar.getInstance();
		new DatePickerDialog(this, new OrderDatePickerListener(this, c, text), c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// commit() writes synchronously, so the dates are on disk before the activity is gone.
		SharedPreferences sp = getSharedPreferences(BaseApplication.getAccountName() + BaseApplication.getUserName(), MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("startdate", startTimeText.getText().toString());
		editor.putString("enddate", endTimeText.getText().toString());
		editor.commit();
	}

	@Override
	public void onTitleClick() {
		super.onTitleClick();
		// The popup's today, week and month buttons report back to onClick, because the popup's
		// click listener was set to this activity in initScanner.
		datePopup.showDateMenu(titleView);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each result code matches a picker launched in onClick: 63 is sent as callno for the
		// staff list, 62 for the stock list, and 1 comes back from the customer list. data must be
		// non-null for these codes, and each ID string is turned into an int by AppUtil.toInt.
		if (resultCode == 1) {
			Bundle b = data.getExtras();
			orgText.setText(b.getString("名称"));
			orgId = AppUtil.toInt(b.getString("往来单位ID"));
		} else if (resultCode == 62) {
			Bundle b = data.getExtras();
			stockText.setText(b.getString("名称"));
			stockId = AppUtil.toInt(b.getString("仓库ID"));
		} else if (resultCode == 63) {
			Bundle b = data.getExtras();
			handinText.setText(b.getString("职员信息"));
			staffId = AppUtil.toInt(b.getString("职员ID"));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search:
			DataLoader dataLoader = new DataLoader(this, "ordergoods");
			dataLoader.load(new OrderQueryCallback3(this));
			break;
		case R.id.reset:
			// Reset puts every field back to its starting state: both dates today, placeholder
			// labels, empty text boxes, the IDs at 0 and the spinners at their first item.
			Date date = new Date();
			SimpleDateFormat sft = ApiHelper.dateFormat;
			startTimeText.setText(sft.format(date));
			endTimeText.setText(sft.format(date));
			orderNoEdit.setText("");
			handinText.setText("请选择");
			orgText.setText("请选择");
			stockText.setText("请选择");
			keywordEdit.setText("");
			staffId = 0;
			orgId = 0;
			stockId = 0;
			auditSpinner.setSelection(0, true);
			if (BaseApplication.isBsFlag()) {
				orderStatSpinner.setSelection(0, true);
			}
			break;
		// The today, week and month buttons live in the date popup, so each case closes it.
		case R.id.today:
			datePopup.dismiss();
			startTimeText.setText(ApiHelper.dateFormat.format(new Date()));
			endTimeText.setText(ApiHelper.dateFormat.format(new Date()));
			break;
		case R.id.week:
			// start of the current week (Monday)
			Calendar c = Calendar.getInstance();
			c.setFirstDayOfWeek(Calendar.MONDAY);
			// Adding 0 weeks leaves the date unchanged.
			c.add(Calendar.WEEK_OF_MONTH, 0);
			// For example, on a Wednesday this lands on the Monday two days earlier, so the range
			// runs from that Monday to today.
			c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
			startTimeText.setText(ApiHelper.dateFormat.format(c.getTime()));
			endTimeText.setText(ApiHelper.dateFormat.format(new Date()));
			datePopup.dismiss();
			break;
		case R.id.month:
			// first day of the current month
			Calendar c2 = Calendar.getInstance();
			c2.add(Calendar.MONTH, 0);
			// For example, on the 17th of a month the start becomes the 1st of that month and the
			// end stays today.
			c2.set(Calendar.DAY_OF_MONTH, 1);
			startTimeText.setText(ApiHelper.dateFormat.format(c2.getTime()));
			endTimeText.setText(ApiHelper.dateFormat.format(new Date()));
			datePopup.dismiss();
			break;
		case R.id.starttime:
			showDatePicker(startTimeText);
			break;
		case R.id.endtime:
			showDatePicker(endTimeText);
			break;
		case R.id.handin:
			Intent intent = new Intent(this, EDchoiceActivility.class);
			// The callno value 63 comes back as the result code that onActivityResult treats as a
			// staff choice; haspermiss is true only when the flag is off.
			intent.putExtra("callno", 63);
			intent.putExtra("title", "职员选择列表");
			intent.putExtra("haspermiss", !BaseApplication.isBsFlag());
			startActivityForResult(intent, 0);
			break;
		case R.id.org:
			Intent intent2 = new Intent(this, Customer_Manage.class);
			intent2.putExtra("Custchoice", true);
			intent2.putExtra("title", "往来单位列表");
			// custtype is 3 when orderKind is 6; any other kind gets 4.
			intent2.putExtra("custtype", orderKind == 6 ? 3 : 4);
			startActivityForResult(intent2, 0);
			break;
		case R.id.stock_text:
			Intent intent1 = new Intent(this, EDchoiceActivility.class);
			// callno 62 matches the stock branch of onActivityResult.
			intent1.putExtra("callno", 62);
			intent1.putExtra("title", "仓库选择列表");
			startActivityForResult(intent1, 0);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The content view must be set before initScanner, which finds every view by ID and would
		// get null without it.
		setContentView(R.layout.orders_search);
		showRightButton = false;
		showFilter = false;
		titleClickable = true;
		title = ("订单查询");
		initScanner();
	}
}
