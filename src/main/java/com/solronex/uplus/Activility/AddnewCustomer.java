/*
 * Screen for creating a trading-partner record or editing an existing one, and submitting it to
 * the server in one request. onCreate sets the base-activity flags, then initScanner binds the
 * views, and then registerScanReceiver fills the spinners and, in edit mode, fills the form from
 * intent extras using the "keyword" array as keys. A category picked through CustTypeChoose comes
 * back in onActivityResult and sets the category label and custNo. onActionViewClick checks the
 * price limits and required fields, then sends an ordered parameter list through the shared
 * RequestLoader.
 */
package com.solronex.uplus.Activility;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.solronex.uplus.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Locale;

public class AddnewCustomer extends BaseActivity implements View.OnClickListener {
	private EditText nameEdit;
	/**
	 * Category number sent with the record; set from keywords[16] when editing and replaced by any
	 * category picked later in onActivityResult.
	 */
	private int custNo;
	private EditText codeEdit;
	private EditText addressEdit;
	TextView categoryText;
	private EditText telEdit;
	EditText inStorePriceEdit, outStorePriceEdit;
	private EditText contactEdit;
	private EditText telphoneEdit, shTelEdit;

	Spinner typeSpinner;

	private Spinner inRateSpinner;
	Button moreInfoButton;
	LinearLayout expandLayout;
	/**
	 * Natural height of the expandable section, measured once before it is hidden; it is the end
	 * value of the expand animation and the start value of the collapse animation.
	 */
	private int expandHeight;

	private EditText goodsContactEdit, goodsTelEdit, postcodeEdit,
			goodsAddressEdit;
	private Spinner outRateSpinner;
	String category;
	/**
	 * Price-rate positions are read as they stand when the record is submitted; this class does
	 * not assign them.
	 */
	int inRateType, outRateType;
	/**
	 * False in edit mode, which makes the request carry the record id from keywords[0] instead of
	 * -1.
	 */
	boolean isNew = true;
	private Util.RequestLoader submitter;
	private Bundle extras;
	private TextView outStorePriceLabel;
	private TextView inStorePriceLabel;
	private TextView inRateLabel;
	private TextView outRateLabel;
	/**
	 * Keys into the intent extras in edit mode; the code reads indices up to 17 in every edit case
	 * and 22 and 23 in BS mode, so the array must be at least that long.
	 */
	private String[] keywords;
	ArrayAdapter typeAdapter;

	/** 
	 * 规范化价格等级
	 */
	private static int normalizeRate(int rateValue)
	{
		// Maps a stored rate to a spinner position: 24 becomes 12, 25 becomes 13 and 21 becomes
		// 11. Any other value above 10 becomes 0, and values of 10 or below are returned
		// unchanged, so 15 gives 0 and 7 gives 7.
		switch (rateValue)
		{
		case 24:
			return 12;

		case 25:
			return 13;

		case 21:
			return 11;

		default:
			return (rateValue > 10) ? 0 : rateValue;
		}
	}

	/**
	 * 设置价格字段的显示状态
	 * 
	 * @param instoreType    入库价格相关控件的显示类型
	 * @param outstoreType   出库价格相关控件的显示类型
	 */
	void setPriceVisibility(int instoreType, int outstoreType)
	{
		// Each argument is a View visibility constant that is applied to all four controls of its
		// side: the price edit, its label, the rate label and the rate spinner.
		outStorePriceEdit.setVisibility(outstoreType);
		outStorePriceLabel.setVisibility(outstoreType);
		outRateLabel.setVisibility(outstoreType);
		outRateSpinner.setVisibility(outstoreType);
		inStorePriceEdit.setVisibility(instoreType);
		inStorePriceLabel.setVisibility(instoreType);
		inRateLabel.setVisibility(instoreType);
		inRateSpinner.setVisibility(instoreType);
	}

	/** 
	 * 检查价格比例是否超过限制
	 * 
	 * @param priceEdit 价格输入框，超限时被清空
	 * @return 超过限制时为 true
	 */
	boolean checkRateLimit(TextView priceEdit)
	{
		boolean hasException = false;
		
		// The limit applies only in BS mode; in any other mode this returns false without reading
		// the field.
		if (BaseApplication.isBsFlag())
		{
			BigDecimal priceValue = Util.AppUtil.toBigDecimal(priceEdit.getText().toString());
			// The check is strictly greater than 100, so "100" passes, while "100.5" clears the
			// field and returns true.
			if (priceValue.doubleValue() > 100.0d)
			{
				Util.ToastUtil.show(this, "价格比例超过系统限制");
				priceEdit.setText("");
				hasException = true;
			}
		}
		
		return hasException;
	}

	/**
	 * 初始化视图控件
	 */
	private void initScanner() {
		
		outStorePriceLabel = (TextView) findViewById(R.id.outstorepricetext);
		inStorePriceLabel = (TextView) findViewById(R.id.textView6);
		inRateLabel = (TextView) findViewById(R.id.textView5);
		outRateLabel = (TextView) findViewById(R.id.textView15);
		
		nameEdit = (EditText) findViewById(R.id.custname);
		codeEdit = (EditText) findViewById(R.id.custno);
		contactEdit = (EditText) findViewById(R.id.contact);
		telEdit = (EditText) findViewById(R.id.tel);
		addressEdit = (EditText) findViewById(R.id.address);
		typeSpinner = (Spinner) findViewById(R.id.type);
		categoryText = (TextView) findViewById(R.id.category);
		inRateSpinner = (Spinner) findViewById(R.id.pricerate);
		inStorePriceEdit = (EditText) findViewById(R.id.instoreprice);
		outStorePriceEdit = (EditText) findViewById(R.id.outstoreprice);
		telphoneEdit = (EditText) findViewById(R.id.telphone);
		shTelEdit = (EditText) findViewById(R.id.shtel);
		moreInfoButton = (Button) findViewById(R.id.moreinfo);
		goodsContactEdit = (EditText) findViewById(R.id.goodscontact);
		goodsTelEdit = (EditText) findViewById(R.id.goodstel);
		postcodeEdit = (EditText) findViewById(R.id.postcode);
		goodsAddressEdit = (EditText) findViewById(R.id.goodsaddress);
		outRateSpinner = (Spinner) findViewById(R.id.outpricerate);
		expandLayout = (LinearLayout) findViewById(R.id.expandlayout);
		// An UNSPECIFIED spec in both directions lets the layout report its full content height
		// before it is set to GONE; expandHeight depends on this measurement being done first.
		int spec1 = View.MeasureSpec
				.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int spec2 = View.MeasureSpec
				.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		expandLayout.measure(spec1, spec2);
		expandHeight = expandLayout.getMeasuredHeight();
		expandLayout.setVisibility(View.GONE);
		// Cached so that registerScanReceiver and onActionViewClick can read edit-mode values;
		// initScanner must therefore run first.
		extras = getIntent().getExtras();
		categoryText.post(new AddnewCustomerHeightRunnable(this));
		inStorePriceEdit
				.setOnFocusChangeListener(new AddnewCustomerPriceFocusListener(
						this));
		outStorePriceEdit
				.setOnFocusChangeListener(new AddnewCustomerRateFocusListener(
						this));
	}

	/**
	 * 初始化下拉框，编辑时填充已有数据
	 */
	@SuppressWarnings("unchecked")
	private void registerScanReceiver() {
		ArrayAdapter pricerateAdapter, secondPricerateAdapter;

		// BS mode uses its own type and rate arrays; both rate spinners get separate adapters
		// built from the same array.
		if (BaseApplication.isBsFlag()) {
			typeAdapter = new ArrayAdapter(this, R.layout.spinneritem,
					R.id.textView, getResources().getStringArray(
							R.array.custbs_type));
			pricerateAdapter = new ArrayAdapter(this, R.layout.spinneritem,
					R.id.textView, getResources().getStringArray(
							R.array.pricecs_rate));
			secondPricerateAdapter = new ArrayAdapter(this,
					R.layout.spinneritem, R.id.textView, getResources()
							.getStringArray(R.array.pricecs_rate));
		} else {
			typeAdapter = new ArrayAdapter(this, R.layout.spinneritem,
					R.id.textView, getResources().getStringArray(
							R.array.customer_type));
			pricerateAdapter = new ArrayAdapter(this, R.layout.spinneritem,
					R.id.textView, getResources().getStringArray(
							R.array.price_rate));
			secondPricerateAdapter = new ArrayAdapter(this,
					R.layout.spinneritem, R.id.textView, getResources()
							.getStringArray(R.array.price_rate));

		}
		typeSpinner.setAdapter(typeAdapter);
		typeSpinner.setOnItemSelectedListener(new AddnewCustomerSpinnerListener(this));
		inRateSpinner.setAdapter(pricerateAdapter);
		outRateSpinner.setAdapter(secondPricerateAdapter);
		inRateSpinner.setOnItemSelectedListener(new AddnewCustomerTypeSelectListener(this));
		outRateSpinner.setOnItemSelectedListener(new AddnewCustomerSecondTypeSelectListener(this));

		moreInfoButton.setOnClickListener(this);
		// Only new records make the category label clickable, so an edited record keeps its
		// category unless it is changed in some other way.
		if (getIntent().getBooleanExtra("isaddnew", false)) {
			categoryText.setOnClickListener(this);
		} else {
			isNew = false;
			keywords = extras.getStringArray("keyword");

			nameEdit.setText(extras.getString("名称"));
			codeEdit.setText(extras.getString("编码"));
			// Edit mode reads most fields through keyword entries rather than fixed keys; only
			// name and code use fixed keys.
			categoryText.setText(extras.getString(keywords[17]));
			contactEdit.setText(extras.getString(keywords[4]));
			telEdit.setText(extras.getString(keywords[5]));
			addressEdit.setText(extras.getString(keywords[7]));

			goodsAddressEdit.setText(extras.getString(keywords[12]));
			postcodeEdit.setText(extras.getString(keywords[15]));
			goodsContactEdit.setText(extras.getString(keywords[11]));
			goodsTelEdit.setText(extras.getString(keywords[13]));

			telphoneEdit.setText(extras.getString(keywords[6]));
			shTelEdit.setText(extras.getString(keywords[14]));
			// An empty string leaves custNo at 0.
			if (!"".equals(extras.getString(keywords[16])) && !isNew)
				custNo = Util.AppUtil.toInt(extras.getString(keywords[16]));
			
			int rate, secondRate;
			// Stored rates are normalised before being used as spinner positions; for example, a
			// stored 24 selects position 12.
			rate = normalizeRate(Util.AppUtil.toInt(extras.get("预设售价(入库)")));
			secondRate = normalizeRate(Util.AppUtil.toInt(extras.get("预设售价(出库)")));

			// The stored type sets the type spinner position and chooses which price sides are
			// filled: "供应商" gives position 1 and the inbound side only.
			if ("供应商".equals(extras.getString(keywords[3]))) {
				typeSpinner.setSelection(1);
				if (BaseApplication.isBsFlag()) {
					inStorePriceEdit.setText(extras.getString(keywords[22]));
					inRateSpinner.setSelection(rate);
				} else {
					inStorePriceEdit.setText(extras.getString("预设售价(入库)比率"));
					inRateSpinner.setSelection(rate);
				}
			} else if (String.valueOf(extras.getString(keywords[3]))
					.contains("两者")) {
				// A type containing "两者" gives position 2 and both sides; String.valueOf turns a
				// missing type into "null", so the contains test does not throw.
				typeSpinner.setSelection(2);
				if (BaseApplication.isBsFlag()) {
					outStorePriceEdit.setText(extras.getString(keywords[23]));
					outRateSpinner.setSelection(secondRate);
					inStorePriceEdit.setText(extras.getString(keywords[22]));
					inRateSpinner.setSelection(rate);
				} else {
					outStorePriceEdit.setText(extras.getString("预设售价(出库)比率"));
					outRateSpinner.setSelection(secondRate);
					inStorePriceEdit.setText(extras.getString("预设售价(入库)比率"));
					inRateSpinner.setSelection(rate);
				}
			} else {
				// Any other type leaves the type spinner at its default position and fills only
				// the outbound side.
				if (BaseApplication.isBsFlag()) {
					outStorePriceEdit.setText(extras.getString(keywords[23]));
					outRateSpinner.setSelection(secondRate);
				} else {
					outStorePriceEdit.setText(extras.getString("预设售价(出库)比率"));
					outRateSpinner.setSelection(secondRate);
				}
			}
		}
	}

	@Override
	protected void onActionViewClick() {
		// The outbound price is checked first; a failing check clears that field and stops the
		// save before the inbound price is checked.
		if (checkRateLimit(outStorePriceEdit))
		{
			return;
		}
		if (checkRateLimit(inStorePriceEdit))
		{
			return;
		}	
				
		// Code and name are trimmed for validation; the other text fields are sent untrimmed.
		String code = codeEdit.getText().toString().trim(),
				name = nameEdit.getText().toString().trim(), contact = contactEdit
						.getText().toString(), tel = telEdit.getText()
						.toString(), address = addressEdit.getText()
						.toString();
		// Only the first failing rule is reported, in this order: code, then name, then category.
		if (code.equals("")) {
			Util.ToastUtil.show(this, "编码不能为空！");
		}  else {
			if (name.equals("")) {
				Util.ToastUtil.show(this, "名称不能为空！");
			} else if (categoryText.getText().toString().equals("")) {
				Util.ToastUtil.show(this, "请先选择所属分类！");
			} else {
				// The position of each value in the list is its meaning in the request, so adding,
				// removing or reordering entries changes what the server receives.
				ArrayList<Object> params = new ArrayList<Object>();
				params.add(73); // 添加往来单位
				params.add(code);
				params.add(name);
				params.add(category);
				params.add(custNo);
				params.add(inRateType);
				String temp;

				// An empty price field is sent as 100.
				if (!"".equals(temp = inStorePriceEdit.getText().toString()))
					params.add(Util.AppUtil.toBigDecimal(temp));
				else
					params.add(100);
				params.add(outRateType);

				if (!"".equals(temp = outStorePriceEdit.getText().toString()))
					params.add(Util.AppUtil.toBigDecimal(temp));
				else
					params.add(100);
				
				params.add(contact);
				params.add(tel);
				params.add(address);
				params.add(goodsAddressEdit.getText().toString());
				params.add(postcodeEdit.getText().toString());
				params.add(goodsContactEdit.getText().toString());
				params.add(goodsTelEdit.getText().toString());
				// The record id comes from keywords[0] in edit mode; a new record sends -1.
				if (!isNew)
					params.add(Util.AppUtil.toInt(extras
							.getString(keywords[0])));
				else {
					params.add(-1);
				}

				params.add(telphoneEdit.getText().toString());
				params.add(shTelEdit.getText().toString());

				Util.PinyinHelper pinyin = new Util.PinyinHelper(this);
				// Pinyin initials are built from the untrimmed name after it is upper-cased with
				// the Chinese locale.
				params.add(pinyin.toInitials(nameEdit.getText().toString().toUpperCase(Locale.CHINA)));
				
				AddCustomerCallback addCallback = new AddCustomerCallback(
						this);
				// The response is handled by AddCustomerCallback, which gets a reference to this
				// activity.
				submitter.loadUrl(Util.ApiHelper.buildDataUrlFromList(params),
						addCallback);
			}	
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addnewcustomer);
		// These base-class fields are set before the views are initialised.
		rightIcon = R.drawable.editok;
		showFilter = false;
		title = getIntent().getStringExtra("title");
		titleClickable = false;
		showRightButton = true;
		submitter = new Util.RequestLoader(this);
		// initScanner must run before registerScanReceiver, because the second method uses the
		// views and extras that the first one sets.
		initScanner();
		registerScanReceiver();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every request code is handled the same way; a cancelled pick leaves the label and custNo
		// as they were.
		if (resultCode == RESULT_OK) {

			categoryText.setText(data.getStringExtra("custname"));
			// The picked category number replaces any number that was loaded from the edit-mode
			// extras.
			custNo = Util.AppUtil.toInt(data.getStringExtra("custno"));

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.category:
			Intent intent = new Intent(this, CustTypeChoose.class);
			intent.putExtra("title", "往来单位分类列表");
			intent.putExtra("callno", 77);// 客户/供应商分类列表
			// Request code 0; its result is handled in onActivityResult.
			startActivityForResult(intent, 0);
			break;
		case R.id.moreinfo:

			// Visibility decides the direction of the toggle: a visible section collapses and a
			// hidden one expands.
			if (expandLayout.getVisibility() == View.VISIBLE) {
				// Above SDK 10 the "height" property is animated over 300 ms; on older versions
				// only the visibility is switched.
				if (Build.VERSION.SDK_INT > 10) {
					ObjectAnimator animator = ObjectAnimator
							.ofInt(expandLayout, "height",
									new int[] { expandHeight, 0 }).setDuration(
											300);
					animator.setInterpolator(new DecelerateInterpolator());
					animator.start();

					animator.addUpdateListener(new AddnewCustomerExpandAnimatorListener(this));
					animator.addListener(new AddnewCustomerCollapseAnimatorListener(this));

				} else {
					expandLayout.setVisibility(View.GONE);
					moreInfoButton.setText("显示更多");

				}
			} else {
				// The section is made visible before its height animates up from 0, so the growth
				// can be seen on screen.
				expandLayout.setVisibility(View.VISIBLE);
				moreInfoButton.setText("收起");
				if (Build.VERSION.SDK_INT > 10) {
					ObjectAnimator animator = ObjectAnimator
							.ofInt(expandLayout, "height",
									new int[] { 0, expandHeight }).setDuration(
											300);
					animator.setInterpolator(new AccelerateInterpolator());
					animator.start();

					animator.addUpdateListener(new HeightAnimationListener(this));

				}
			}

			break;

		default:
			break;
		}

	}
}
