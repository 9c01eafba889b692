/*
 * Builds a search form for business documents: a date range, counterparty, warehouse, staff
 * member, order type and status spinners, order number, notes and additions. onCreate sets the
 * title and dateFormat, then calls initScanner, which binds the views, fills the spinners from the
 * intent's extras and restores the saved start date. The counterparty, warehouse and staff fields
 * each open a picker with request code 0, so onActivityResult tells the replies apart by
 * resultCode alone. The search button hands this activity to a Util.DataLoader callback. onDestroy
 * writes both dates to per-account preferences, and the next initScanner reads the start date
 * back.
 */
package com.solronex.uplus.Activility;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.solronex.uplus.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Bussiness_Doc_Search extends BaseActivity implements
		View.OnClickListener {
	private TextView handinText;
	TextView startTimeText;
	TextView endTimeText;
	TextView orderTypeText;
	EditText notesEdit;
	EditText additionsEdit;
	EditText orderNoEdit;
	private Spinner orderStatSpinner;
	boolean isInspector;
	int orderStatPos =0;
	Spinner typeSpinner;
	private TextView orgText;
	private TextView stockText;
	int selectedOrgPos = -1;
	int selectedTypePos = 0;
	/**
	 * Replaced by the intent's "id" extra, which defaults to 1 when absent; the value 7 hides the
	 * counterparty row.
	 */
	int docId = 1;
	/**
	 * An id of 0 means nothing is picked; pickers set these through onActivityResult and reset
	 * puts them back to 0.
	 */
	int orgId = 0;
	int inspectorId = 0;
	int stockId = 0;
	/**
	 * Assigned in onCreate before initScanner runs, because initScanner parses and formats dates
	 * with it.
	 */
	SimpleDateFormat dateFormat;
	private Util.PopupHelper docPopup;

	/**
	 * Needs setContentView to have run first, since every field here comes from findViewById.
	 */
	private void initScanner() {
		startTimeText = (TextView) findViewById(R.id.starttime);
		endTimeText = (TextView) findViewById(R.id.endtime);
		orderTypeText = (TextView) findViewById(R.id.ordertype);
		orderNoEdit = (EditText) findViewById(R.id.orderno);
		handinText = (TextView) findViewById(R.id.handin);
		orgText = (TextView) findViewById(R.id.org);
		stockText = (TextView) findViewById(R.id.stock_text);
		typeSpinner = (Spinner) findViewById(R.id.spinner);
		orderStatSpinner = (Spinner) findViewById(R.id.orderstat);
		notesEdit = (EditText) findViewById(R.id.notes);
		additionsEdit = (EditText) findViewById(R.id.additions);
		typeSpinner.setSelection(0, true);
		docPopup = new Util.PopupHelper(this);
		docPopup.setContentLayout(R.layout.popdate);
		docPopup.setClickListener(this);
		// The order-type list comes from one of two string arrays, chosen by
		// BaseApplication.isBsFlag().
		ArrayAdapter<String> orderTypeAdapter = BaseApplication.isBsFlag() ?
		        new ArrayAdapter<String>(this,
		                R.layout.spinneritem,R.id.textView,
		                getResources().getStringArray(R.array.bs_busdoc_stat))
		        :new ArrayAdapter<String>(this, R.layout.spinneritem,R.id.textView, getResources()
				.getStringArray(R.array.business_stat));
		String dialogTitle = getIntent().getStringExtra("name");
		orderTypeText.setText(dialogTitle);
		docId = getIntent().getIntExtra("id",1);
		// Document type 7 hides both the counterparty text and its label, textView7.
		if (docId == 7) {
			orgText.setVisibility(View.GONE);
			findViewById(R.id.textView7).setVisibility(View.GONE);
		}
		typeSpinner.setAdapter(orderTypeAdapter);
		typeSpinner.setOnItemSelectedListener(new SpinnerSelectListener(this));
		// Selecting index 0 again now that the adapter is set; the call near the top of the method
		// ran before typeSpinner had an adapter.
		typeSpinner.setSelection(0, true);
		isInspector = getIntent().getBooleanExtra("inspector", false);
		ArrayAdapter<String> orderStatAdapter;
		// Inspector mode shows inspection states instead of order states, starts on index 1
		// instead of 0, and locks the type spinner on its first entry.
		if (isInspector) {
		    orderStatPos = 1;
			((TextView) findViewById(R.id.textView40)).setText("验货状态");
			orderStatAdapter = new ArrayAdapter<String>(this, R.layout.spinneritem,R.id.textView,
					getResources().getStringArray(R.array.inspection_stat));
			typeSpinner.setSelection(0);
			typeSpinner.setEnabled(false);
		} else {
			orderStatAdapter = new ArrayAdapter<String>(this,
					R.layout.spinneritem,R.id.textView,
					getResources().getStringArray(R.array.order_stat));
		}
		orderStatSpinner.setAdapter(orderStatAdapter);
		orderStatSpinner.setSelection(orderStatPos, false);
		orderStatSpinner
				.setOnItemSelectedListener(new BussinessDocSearchSpinnerListener(this));
		// The preferences file name joins account name and user name, the same name onDestroy
		// writes to, so each login keeps its own saved dates.
		SharedPreferences preferences = getSharedPreferences(
				BaseApplication.getAccountName()+BaseApplication.getUserName(),MODE_PRIVATE);
		try {
			// With no saved start date the default is today, so the start date becomes today. A
			// ParseException skips both setText calls, and the end date keeps its layout text too.
			Date date = dateFormat.parse(preferences.getString("startdate", dateFormat.format(new Date())));
			startTimeText.setText(dateFormat.format(date));
			endTimeText.setText(dateFormat.format(new Date()));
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
	}

	/**
	 * The dialog opens on today's date; the listener receives the Calendar and the target
	 * TextView, so the same method serves both the start and the end field.
	 */
	public void showDatePicker(TextView text) {
		final Calendar calendar = Calendar.getInstance();
		DatePickerDialog date = new DatePickerDialog(Bussiness_Doc_Search.this,
				new DocSearchDateSetListener(this, calendar,text),
				calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
		date.show();
	}

	@Override
	public void onTitleClick() {
		super.onTitleClick();
		// The popup built in initScanner holds the today, week and month shortcuts, which onClick
		// handles.
		docPopup.showDateMenu(titleView);
	}

	/**
	 * Every picker is launched with request code 0, so the branch is chosen by resultCode: 1 for
	 * counterparty, 62 for warehouse and 63 for staff. The last two match the callno extras sent
	 * in onClick.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A reply with no data or no extras leaves every earlier selection unchanged.
		if (data != null && data.getExtras() != null) {
			if (resultCode == 1) { //选择往来单位
				Bundle bundle = data.getExtras();
				orgText.setText(bundle.getString("名称"));
				// The picker sends the id as a string; Util.AppUtil.trimTrailingZeros turns it
				// into the int kept in orgId.
				orgId = Util.AppUtil.trimTrailingZeros(bundle
						.getString("往来单位ID"));

			} else if (resultCode == 62) { //选择仓库
				Bundle bundle = data.getExtras();
				stockText.setText(bundle.getString("名称"));
				stockId = Util.AppUtil.trimTrailingZeros(bundle
						.getString("仓库ID"));
			} else if (resultCode == 63) {
				Bundle bundle = data.getExtras();
				handinText.setText(bundle.getString("职员信息"));
				inspectorId = Util.AppUtil.trimTrailingZeros(bundle
						.getString("职员ID"));
			}
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.today:
			docPopup.dismiss();
			startTimeText.setText(dateFormat.format(new Date()));
			endTimeText.setText(dateFormat.format(new Date()));
			break;
		case R.id.week:
			Calendar calendar = Calendar.getInstance();
			calendar.setFirstDayOfWeek(Calendar.MONDAY);
			// Adding zero weeks changes nothing. The start becomes Monday of the current week,
			// counted from Monday.
			calendar.add(Calendar.WEEK_OF_MONTH, 0);
			// Example: on a Sunday, with Monday as the first day of the week, the start date moves
			// back six days to the Monday before.
			calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
			startTimeText.setText(dateFormat.format(calendar.getTime()));
			endTimeText.setText(dateFormat.format(new Date()));
			docPopup.dismiss();
			break;
		case R.id.month:
			calendar = Calendar.getInstance();
			// Adding zero months changes nothing; only setting the day to 1 matters. Any date in
			// March gives March 1 as the start.
			calendar.add(Calendar.MONTH, 0);
			calendar.set(Calendar.DAY_OF_MONTH, 1);
			startTimeText.setText(dateFormat.format(calendar.getTime()));
			endTimeText.setText(dateFormat.format(new Date()));
			docPopup.dismiss();
			break;
		case R.id.search:
			// The search reads nothing here; the callback gets this activity and builds its query
			// from the form fields.
			new Util.DataLoader(this,"ordergoods").load(new BussinessDocSearchResultCallback(this));
			break;
		case R.id.reset:
			// Util.ApiHelper.dateFormat is the same object onCreate stored in dateFormat.
			SimpleDateFormat format = Util.ApiHelper.dateFormat;
			Date now = new Date();
			startTimeText.setText(format.format(now));
			endTimeText.setText(format.format(now));
			orderNoEdit.setText("");
			handinText.setText("请选择");
			orgText.setText("请选择");
			stockText.setText("请选择");
			additionsEdit.setText("");
			// The status spinner goes back to index 0 even in inspector mode, where initScanner
			// had chosen index 1.
			orderStatSpinner.setSelection(0);
			notesEdit.setText("");
			inspectorId = 0;
			orgId = 0;
			stockId = 0;
			typeSpinner.setSelection(0, true);
			break;
		case R.id.starttime:
			showDatePicker(startTimeText);
			break;
		case R.id.endtime:
			showDatePicker(endTimeText);
			break;
		case R.id.handin://按职员
			intent = new Intent(this, EDchoiceActivility.class);
			// callno 63 matches the resultCode branch onActivityResult uses to fill the staff
			// field.
			intent.putExtra("callno", 63);
			intent.putExtra("title", "职员选择列表");
			intent.putExtra("haspermiss", true);
			startActivityForResult(intent, 0);
			break;
		case R.id.org:
			intent = new Intent(this, Customer_Manage.class); //往来单位
			// Opens the customer screen in choice mode with custtype 3; its reply is handled by
			// the resultCode 1 branch.
			intent.putExtra("Custchoice", true);
			intent.putExtra("title", "往来单位列表"); 
			intent.putExtra("custtype", 3);
			startActivityForResult(intent, 0);
			break;
		case R.id.stock_text://按仓库
			intent = new Intent(this, EDchoiceActivility.class);
			intent.putExtra("callno", 62);
			intent.putExtra("title", "仓库选择列表");
			startActivityForResult(intent, 0);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bussiness_doc_search);
		showRightButton = false;
		showFilter = false;
		titleClickable = true;
		title = getIntent().getStringExtra("name")+"查询";
		// Must be set before initScanner, which parses the saved start date with it.
		dateFormat = Util.ApiHelper.dateFormat;
		initScanner();
	}

	protected void onDestroy() {
		super.onDestroy();
		SharedPreferences.Editor editor = getSharedPreferences(BaseApplication.getAccountName()
				+ BaseApplication.getUserName(), MODE_PRIVATE).edit();
		// Both dates are saved as displayed text; initScanner parses only "startdate" back, with
		// the same format.
		editor.putString("startdate", startTimeText.getText().toString());
		editor.putString("enddate", endTimeText.getText().toString());
		editor.commit();
	}
}
