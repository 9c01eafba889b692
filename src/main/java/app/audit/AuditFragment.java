/*
 * Shows the detail of one business document, with a layout that changes with a numeric category
 * passed in the fragment arguments. onCreateView reads the category, draft flag, draft id and
 * title from the arguments, binds the views and starts the ordergoods load, whose callback is
 * built with this fragment. requestDetail asks for the document through a PurchaseLoadCallback,
 * and showDocument fills the views from a map keyed by the names in keywords. keywords and the
 * last shown map survive recreation through onSaveInstanceState and onCreate. Taps on the customer
 * or clerk row open a popup whose items send an SMS or open the dialer with a number taken from
 * that map.
 */
package app.audit;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solronex.uplus.Activility.BaseApplication;
import com.solronex.uplus.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import Util.ApiHelper;
import Util.AppUtil;
import Util.DataLoader;
import Util.PopupHelper;
import Util.RequestLoader;

/**
 * Listens to its own rows and to the popup items. customerMode is set by the row that was tapped
 * and decides whether later popup actions use the counterparty numbers (keywords[7], keywords[26])
 * or the salesperson numbers (keywords[11], keywords[27]).
 */
public class AuditFragment extends Fragment implements View.OnClickListener{

	/**
	 * Created only in onCreateView, and only when arguments exist, so requestDetail must not run
	 * before that.
	 */
	private RequestLoader requester;
	private TextView docNoView, docDateView, deliveryDateView, vendorContactView, storeNameView, vendorNoView,
		payAccountView, vendorNameView, amountView,makerView, companyView, discountView, vendorTelView,salesNameView,salesTelView,
		payMoneyView,vendorPhoneView,salesPhoneView;
	/**
	 * Clickable counterparty row, and the popup anchor in customer mode; several categories hide
	 * it.
	 */
	private LinearLayout custLayout;
	/**
	 * Categories 14 and 61 insert extra rows into this container at fixed child indices.
	 */
	private LinearLayout orderLayout;
	/**
	 * Popup anchor after the clerk row was tapped.
	 */
	private TextView gpView;
	/**
	 * Field names of the document map. showDocument and onClick read them by fixed index up to 27,
	 * so the array needs at least 28 entries. In this class it is only assigned when restored from
	 * saved state.
	 */
	protected String[] keywords;
	/**
	 * Last map passed to showDocument or restored from saved state. While it is null, the popup
	 * actions in onClick only dismiss the popup.
	 */
	HashMap info;
	/**
	 * Selects the second request value in requestDetail and the branch in showDocument.
	 */
	int category = 0;
	private String orderInfo;
	/**
	 * Both are overwritten from the isDraft and DraftID arguments, and Bundle.getInt yields 0 for
	 * a missing key, so the initial 4 lasts only when there are no arguments.
	 */
	private int isDraft = 0;
	private int draftId = 4;
	/**
	 * Kept between popup steps: the tellayout item reopens the popup at the anchor this flag
	 * picks, without resetting it.
	 */
	private boolean customerMode = true;
	private Util.PopupHelper popup;
	/**
	 * Chooses between formatted money and "***" in showDocument. No code in this class assigns it,
	 * so unless it is set elsewhere in the package it stays false and money values are masked.
	 */
	boolean amountVisible;

	/**
	 * Without arguments, onCreateView leaves the views unbound and starts no load.
	 */
	public static AuditFragment newInstance(Bundle args) {
		AuditFragment fragment = new AuditFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment returns the view and the container attaches
		// it.
		View view = inflater.inflate(R.layout.auditfmmain, container,
				false);

		Bundle b = getArguments();
		if(b != null) {
			// The arguments are read before bindViews because bindViews builds the title from
			// orderInfo.
			requester = new RequestLoader(getActivity());
			isDraft = b.getInt("isDraft");
			category = b.getInt("category");
			draftId = b.getInt("DraftID");
			orderInfo = b.getString("Orderinfo");
			bindViews(view);
			// The load result goes to an AmountPermissionCallback2 constructed with this fragment.
			DataLoader provider = new DataLoader(getActivity(),"ordergoods");
			provider.load(new AmountPermissionCallback2(this));
		}

		// Without arguments this is a bare inflated layout and every view field stays null, so
		// showDocument and onClick must not run in that case.
		return view;
	}

	@Override
	public void onCreate(Bundle args) {
		super.onCreate(args);
		if(args != null) {
			keywords = args.getStringArray("keyword");
			if(keywords != null) {
				Serializable newInfo =  args.getSerializable("info");
				if(newInfo != null){
					info = (HashMap) newInfo;
				}
			}
		}
	}

	/**
	 * Must run before showDocument or onClick, which assume every field found here is non-null.
	 */
	private void bindViews(View view) {
		custLayout = (LinearLayout) view.findViewById(R.id.custlayout);
		orderLayout = (LinearLayout) view.findViewById(R.id.orderlayout);
		docNoView = (TextView) view.findViewById(R.id.docno);
		docDateView = (TextView) view.findViewById(R.id.docdate);
		deliveryDateView = (TextView) view.findViewById(R.id.delivery_date);
		amountView = (TextView) view.findViewById(R.id.doc_amont);
		storeNameView = (TextView) view.findViewById(R.id.store_name);
		payAccountView = (TextView) view.findViewById(R.id.pay_account);
		payMoneyView = (TextView) view.findViewById(R.id.pay_money);
		makerView = (TextView) view.findViewById(R.id.maker);
		vendorNameView = (TextView) view.findViewById(R.id.vendor_name);
		vendorNoView = (TextView) view.findViewById(R.id.vendor_no);
		vendorContactView = (TextView) view.findViewById(R.id.vendor_contact);
		vendorTelView = (TextView) view.findViewById(R.id.vendor_tel);
		salesNameView  = (TextView) view.findViewById(R.id.sales_name);
		salesTelView  = (TextView) view.findViewById(R.id.sales_tel);
		discountView = (TextView) view.findViewById(R.id.discount);
		TextView docNameView  = (TextView) view.findViewById(R.id.docname);
		companyView = (TextView) view.findViewById(R.id.comp);
		vendorPhoneView = (TextView) view.findViewById(R.id.vendor_telphone);
		salesPhoneView = (TextView) view.findViewById(R.id.sales_telphone);
		gpView = (TextView) view.findViewById(R.id.gp);
		custLayout.setOnClickListener(this);
		view.findViewById(R.id.clerklayout).setOnClickListener(this);

		// The title is orderInfo followed by a fixed suffix.
		docNameView.setText(ApiHelper.joinValues(orderInfo,"信息"));
		// The popup gets this fragment as its click listener, so onClick also handles the ids of
		// the popup content.
		popup = new Util.PopupHelper(getActivity());
		popup.setClickListener(this);
	}

	/**
	 * Sends five integers in a fixed order: the constant 57, category, isDraft, draftId and the
	 * app id. buildDataUrlFromList receives them in that order, and the response goes to a
	 * PurchaseLoadCallback built with this fragment. requester is null until onCreateView has run
	 * with arguments.
	 */
	final void requestDetail() {
		PurchaseLoadCallback holder = new PurchaseLoadCallback(this);
		ArrayList<Integer> values = new ArrayList<Integer>();
		values.add(57);
		values.add(category);
		values.add(isDraft);
		values.add(draftId);
		values.add(ApiHelper.getAppId());
		requester.loadUrl(ApiHelper.buildDataUrlFromList(values),holder);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Only keywords and info are saved; category, isDraft and draftId come back from the
		// arguments in onCreateView.
		super.onSaveInstanceState(outState);
		outState.putSerializable("info",info);
		outState.putStringArray("keyword",keywords);
	}

	/**
	 * Stores the map for onClick, fills the fields shared by all categories, then lets the
	 * category branch relabel, refill or hide them. A category with no branch keeps the shared
	 * texts and the layout's own visibility. Text values are cast to String, so those map entries
	 * must be a String or null. With amountVisible false, the amount and discount rows show "***"
	 * in place of their values.
	 */
	public void showDocument(HashMap resultArray) {
		info = resultArray;
		// Most labels are the keywords entries themselves, so keywords[3] is both the shown label
		// and the map key.
		docNoView.setText(ApiHelper.joinValues(keywords[3],":",(String)resultArray.get(keywords[3])));
		docDateView.setText(ApiHelper.joinValues(keywords[2],":",(String)resultArray.get(keywords[2])));
		deliveryDateView.setText(ApiHelper.joinValues("到货日期",":",(String)resultArray.get(keywords[17])));
		amountView.setText(ApiHelper.joinValues(keywords[8],":",
				amountVisible?AppUtil.formatAmount(resultArray.get(keywords[8])):"***"));
		storeNameView.setText(ApiHelper.joinValues("仓库:",(String)resultArray.get(keywords[13])));
		makerView.setText(ApiHelper.joinValues(keywords[12],":",(String)resultArray.get(keywords[12])));
		discountView.setText(ApiHelper.joinValues(keywords[18],":",
				amountVisible?AppUtil.formatAmount(resultArray.get(keywords[18])):"***"));
		vendorContactView.setText(ApiHelper.joinValues(keywords[6],":",(String)resultArray.get(keywords[6])));
		vendorTelView.setText(ApiHelper.joinValues(keywords[7],":",(String)resultArray.get(keywords[7])));
		salesNameView.setText(ApiHelper.joinValues(keywords[10],":",(String)resultArray.get(keywords[10])));
		salesTelView.setText(ApiHelper.joinValues("电话:",(String)resultArray.get(keywords[11])));
		vendorPhoneView.setText(ApiHelper.joinValues("手机:",(String)resultArray.get(keywords[26])));
		salesPhoneView.setText(ApiHelper.joinValues("手机:",(String)resultArray.get(keywords[27])));



		// Branches differ mainly in account and amount labels (payment or receipt), counterparty
		// labels (supplier, customer or business partner), and which rows are hidden.
		switch(category){
			// Uses payment labels and supplier labels, and hides the delivery date row.
			case 0:
				payAccountView.setText(ApiHelper.joinValues("付款账户:",(String)resultArray.get(keywords[24])));
				if(amountVisible){
					payMoneyView.setText(ApiHelper.joinValues("付款金额:",AppUtil.formatAmount(resultArray.get(keywords[25]))));
				}else{
					payMoneyView.setText("付款金额:***");
				}

				vendorNameView.setText(ApiHelper.joinValues("供应商名称:",(String)resultArray.get(keywords[5])));
				vendorNoView.setText(ApiHelper.joinValues("供应商编号:",(String)resultArray.get(keywords[4])));
				discountView.setVisibility(View.VISIBLE);
				deliveryDateView.setVisibility(View.GONE);
				break;
			// Uses receipt labels and customer labels; the counterparty header reads as customer
			// information.
			case 1:
				payAccountView.setText(ApiHelper.joinValues("收款账户:",(String)resultArray.get(keywords[24])));
				if(amountVisible){
					payMoneyView.setText(ApiHelper.joinValues("收款金额:",AppUtil.formatAmount(resultArray.get(keywords[25]))));
				}else{
					payMoneyView.setText("收款金额:***");
				}
				vendorNameView.setText(ApiHelper.joinValues("客户名称:",(String)resultArray.get(keywords[5])));
				vendorNoView.setText(ApiHelper.joinValues("客户编号:",(String)resultArray.get(keywords[4])));
				companyView.setText("客户信息");
				deliveryDateView.setText(ApiHelper.joinValues("交货日期",":",(String)resultArray.get(keywords[17])));
				discountView.setVisibility(View.VISIBLE);
				deliveryDateView.setVisibility(View.GONE);
				break;
			// When BaseApplication.isBsFlag() is true, the store row shows keywords[14] in place
			// of the keywords[13] set above.
			case 3:
				payAccountView.setText(ApiHelper.joinValues("收款账户:",(String)resultArray.get(keywords[24])));
				if(amountVisible){
					payMoneyView.setText(ApiHelper.joinValues("收款金额:",AppUtil.formatAmount(resultArray.get(keywords[25]))));
				}else{
					payMoneyView.setText("收款金额:***");
				}

				vendorNameView.setText(ApiHelper.joinValues("供应商名称:",(String)resultArray.get(keywords[5])));
				vendorNoView.setText(ApiHelper.joinValues("供应商编号:",(String)resultArray.get(keywords[4])));
				discountView.setVisibility(View.VISIBLE);
				if(BaseApplication.isBsFlag()){
					storeNameView.setText(ApiHelper.joinValues("仓库:",(String)resultArray.get(keywords[14])));
				}
				deliveryDateView.setVisibility(View.GONE);
				break;
			// Customer-side document: storeNameView shows the out store, and four rows built here
			// add the in store and three more values, each money value masked unless
			// amountVisible.
			case 14: {
				deliveryDateView.setVisibility(View.GONE);
				payAccountView.setText(ApiHelper.joinValues("收款账户:",(String)resultArray.get(keywords[24])));
				storeNameView.setText(ApiHelper.joinValues("出库仓库:",(String)resultArray.get(keywords[14])));
				TextView nfgoods = new TextView(getActivity());
				payMoneyView.setText(ApiHelper.joinValues("收款金额:",
						amountVisible?AppUtil.formatAmount(resultArray.get(keywords[25])):"***"));
				// In this category amountView shows the keywords[22] quantity formatted to quantityDecimals
				// decimals, not the document amount, and it is never masked.
				amountView.setText(ApiHelper.joinValues(keywords[22],":",
						AppUtil.formatDecimal(resultArray.get(keywords[22]),Util.ApiHelper.quantityDecimals)));

				nfgoods.setText(ApiHelper.joinValues(keywords[21],":",
						amountVisible?AppUtil.formatAmount(resultArray.get(keywords[21])):"***"));


				TextView inStore = new TextView(getActivity());
				inStore.setText(ApiHelper.joinValues("入库仓库:",(String)resultArray.get(keywords[13])));

				TextView nfamount = new TextView(getActivity());
				nfamount.setText(ApiHelper.joinValues(keywords[20],":",
						AppUtil.formatDecimal(resultArray.get(keywords[20]),ApiHelper.quantityDecimals)));


				TextView nfinv = new TextView(getActivity());
				nfinv.setText(ApiHelper.joinValues(keywords[19],":",
						amountVisible?AppUtil.formatAmount(resultArray.get(keywords[19])):"***"));
				// extra rows are inserted at fixed positions of the order layout
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)storeNameView.getLayoutParams();
				// The cast applies to density before the multiply, so density 2.75 gives (int)2.75
				// = 2, then 2 × 12 = 24 px left and 2 × 3 = 6 px top. lp is storeNameView's own
				// params object, so the margins also apply to storeNameView and to every row added
				// with it.
				lp.leftMargin = (int) getResources().getDisplayMetrics().density * 12;
				lp.topMargin = (int) getResources().getDisplayMetrics().density * 3;
				// Each insert shifts later rows. inStore goes to index 6; nfgoods at 5 pushes it
				// to 7; nfinv then lands at 8 and nfamount at 9. The first insert needs at least
				// six existing children, and every call inserts new rows, so showing a second
				// document adds them again.
				orderLayout.addView(inStore, 6, lp);
				orderLayout.addView(nfgoods, 5, lp);
				orderLayout.addView(nfinv, 8, lp);
				orderLayout.addView(nfamount, 9, lp);
				vendorNameView.setText(ApiHelper.joinValues("客户名称:",(String)resultArray.get(keywords[5])));
				vendorNoView.setText(ApiHelper.joinValues("客户编号:",(String)resultArray.get(keywords[4])));
				companyView.setText("客户信息");
				// Forces the customer row visible for this category.
				custLayout.setVisibility(View.VISIBLE);
				discountView.setVisibility(View.VISIBLE);
				break; }
			case 4:
				payAccountView.setText(ApiHelper.joinValues("付款账户:",(String)resultArray.get(keywords[24])));
				if(amountVisible){
					payMoneyView.setText(ApiHelper.joinValues("付款金额:",AppUtil.formatAmount(resultArray.get(keywords[25]))));
				}else{
					payMoneyView.setText("付款金额:***");
				}
				vendorNameView.setText(ApiHelper.joinValues("客户名称:",(String)resultArray.get(keywords[5])));
				vendorNoView.setText(ApiHelper.joinValues("客户编号:",(String)resultArray.get(keywords[4])));

				companyView.setText("客户信息");
				discountView.setVisibility(View.VISIBLE);
				deliveryDateView.setVisibility(View.GONE);
				break;
			// When isBsFlag() is true, both pay rows are hidden; otherwise the payment amount is
			// shown, masked unless amountVisible.
			case 5:
				payAccountView.setText(ApiHelper.joinValues("付款账户:",(String)resultArray.get(keywords[24])));

				if(BaseApplication.isBsFlag()){
					payMoneyView.setVisibility(View.GONE);
					payAccountView.setVisibility(View.GONE);
				}else{
					payMoneyView.setText(ApiHelper.joinValues("付款金额:",(amountVisible?AppUtil.formatAmount(resultArray.get(keywords[25])):"***")));
				}
				vendorNameView.setText(ApiHelper.joinValues("供应商名称:",(String)resultArray.get(keywords[5])));
				vendorNoView.setText(ApiHelper.joinValues("供应商编号:",(String)resultArray.get(keywords[4])));
				break;
			// Same flag rule as case 5, with receipt and customer labels, and the delivery row
			// relabelled as a pickup date.
			case 6:
				payAccountView.setText(ApiHelper.joinValues("收款账户:",(String)resultArray.get(keywords[24])));

				if(BaseApplication.isBsFlag()){
					payMoneyView.setVisibility(View.GONE);
					payAccountView.setVisibility(View.GONE);
				}else{
					payMoneyView.setText(ApiHelper.joinValues("收款金额:",(amountVisible?AppUtil.formatAmount(resultArray.get(keywords[25])):"***")));
				}
				vendorNameView.setText((ApiHelper.joinValues("客户名称:",(String)resultArray.get(keywords[5]))));
				vendorNoView.setText(ApiHelper.joinValues("客户编号:",(String)resultArray.get(keywords[4])));
				deliveryDateView.setText(ApiHelper.joinValues("取货日期",":",(String)resultArray.get(keywords[17])));
				companyView.setText("客户信息");
				break;
			// Transfer-style layout: the delivery row shows the keywords[9] quantity, the maker
			// row shows keywords[0], the account row shows the out store and the store row the in
			// store. Case 8 below repeats this exactly.
			case 7:
				deliveryDateView.setText(ApiHelper.joinValues(keywords[9],":",
						AppUtil.formatDecimal(resultArray.get(keywords[9]),ApiHelper.quantityDecimals)));
				makerView.setText(ApiHelper.joinValues(keywords[0],":",(String)resultArray.get(keywords[0])));
				storeNameView.setText(ApiHelper.joinValues("入库仓库:",(String)resultArray.get(keywords[13])));
				payAccountView.setText(ApiHelper.joinValues("出库仓库:",(String)resultArray.get(keywords[14])));
				payMoneyView.setVisibility(View.GONE);
				custLayout.setVisibility(View.GONE);
				break;
			case 8:
				deliveryDateView.setText(ApiHelper.joinValues(keywords[9],":",
						Util.AppUtil.formatDecimal(resultArray.get(keywords[9]),Util.ApiHelper.quantityDecimals)));
				makerView.setText(ApiHelper.joinValues(keywords[0],":",(String)resultArray.get(keywords[0])));
				storeNameView.setText(ApiHelper.joinValues("入库仓库:",(String)resultArray.get(keywords[13])));
				payAccountView.setText(ApiHelper.joinValues("出库仓库:",(String)resultArray.get(keywords[14])));
				payMoneyView.setVisibility(View.GONE);
				custLayout.setVisibility(View.GONE);
				break;
			// The store row reads the literal key "出/入库类型" rather than a keywords index; case 18
			// uses the same key with an out-type label.
			case 17:
				deliveryDateView.setVisibility(View.GONE);
				storeNameView.setText(ApiHelper.joinValues("入库类型:",(String)resultArray.get("出/入库类型")));
				payAccountView.setVisibility(View.GONE);
				payMoneyView.setVisibility(View.GONE);
				companyView.setText("往来单位信息");
				vendorNameView.setText(ApiHelper.joinValues("往来单位名称:",(String)resultArray.get(keywords[5])));
				vendorNoView.setText(ApiHelper.joinValues("往来单位编号:",(String)resultArray.get(keywords[4])));
				break;
			case 18:
				deliveryDateView.setVisibility(View.GONE);
				storeNameView.setText(ApiHelper.joinValues("出库类型:", (String)resultArray.get("出/入库类型")));
				payAccountView.setVisibility(View.GONE);
				payMoneyView.setVisibility(View.GONE);
				companyView.setText("往来单位信息");
				vendorNameView.setText(ApiHelper.joinValues("往来单位名称:",(String)resultArray.get(keywords[5])));
				vendorNoView.setText(ApiHelper.joinValues("往来单位编号:",(String)resultArray.get(keywords[4])));
				break;
			// Supplier-side counterpart of case 14. amountView shows the keywords[21] value in
			// place of keywords[8], and four rows are built here.
			case 61:
			{
				discountView.setVisibility(View.VISIBLE);
				deliveryDateView.setVisibility(View.GONE);
				storeNameView.setText(ApiHelper.joinValues("入库仓库:",(String)resultArray.get(keywords[13])));
				TextView nfgoods = new TextView(getActivity());
				nfgoods.setText(ApiHelper.joinValues(keywords[22],":",
						AppUtil.formatDecimal(
							resultArray.get(keywords[22]), Util.ApiHelper.quantityDecimals)));
				// When amountVisible is false, amountView keeps the keywords[21] label and shows
				// "***" after it.
				if(amountVisible){
					amountView.setText(ApiHelper.joinValues(keywords[21],":",
							AppUtil.formatAmount(resultArray.get(keywords[21]))));
					payMoneyView.setText(ApiHelper.joinValues("付款金额:",
							Util.AppUtil.formatAmount(resultArray.get(keywords[25]))));
				}else{
					amountView.setText(ApiHelper.joinValues(keywords[21],":***"));
					payMoneyView.setText("付款金额:***");
				}
				payAccountView.setText(ApiHelper.joinValues("付款账户:",(String)resultArray.get(keywords[24])));
				TextView outStore = new TextView(getActivity());
				outStore.setText(ApiHelper.joinValues("出库仓库:",(String)resultArray.get(keywords[14])));
				TextView nfamount = new TextView(getActivity());
				nfamount.setText(ApiHelper.joinValues(keywords[20],":",
						Util.AppUtil.formatDecimal(resultArray.get(keywords[20]),Util.ApiHelper.quantityDecimals)));
				TextView nfinv = new TextView(getActivity());
				nfinv.setText(ApiHelper.joinValues(keywords[19],":",
						amountVisible?AppUtil.formatAmount(resultArray.get(keywords[19])):"***"));
				// Shares storeNameView's params exactly as in case 14, including the
				// truncated-density margins.
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)storeNameView.getLayoutParams();
				lp.leftMargin = (int) getResources().getDisplayMetrics().density * 12;
				lp.topMargin = (int) getResources().getDisplayMetrics().density * 3;
				// Three inserts at the same index 8 reverse their order: outStore goes to 8,
				// nfamount pushes it to 9, and nfinv pushes both on, giving nfinv 8, nfamount 9,
				// outStore 10. outStore's insert needs at least seven original children.
				orderLayout.addView(nfgoods, 6, lp);
				orderLayout.addView(outStore, 8, lp);
				orderLayout.addView(nfamount, 8, lp);
				orderLayout.addView(nfinv, 8, lp);
				vendorNameView.setText(ApiHelper.joinValues("供应商名称:",(String)resultArray.get(keywords[5])));
				vendorNoView.setText(ApiHelper.joinValues("供应商编号:",(String)resultArray.get(keywords[4])));
				break;
			}
			// Only the counterparty labels change; store, delivery and both pay rows are hidden.
			// Case 101 is the same with customer labels.
			case 100:
				deliveryDateView.setVisibility(View.GONE);
				storeNameView.setVisibility(View.GONE);
				payAccountView.setVisibility(View.GONE);
				payMoneyView.setVisibility(View.GONE);
				discountView.setVisibility(View.VISIBLE);
				vendorNameView.setText(ApiHelper.joinValues("供应商名称:",(String)resultArray.get(keywords[5])));
				vendorNoView.setText(ApiHelper.joinValues("供应商编号:",(String)resultArray.get(keywords[4])));
				companyView.setText("往来单位信息");
				break;
			case 101:
				deliveryDateView.setVisibility(View.GONE);
				storeNameView.setVisibility(View.GONE);
				payAccountView.setVisibility(View.GONE);
				payMoneyView.setVisibility(View.GONE);
				discountView.setVisibility(View.VISIBLE);
				vendorNameView.setText(ApiHelper.joinValues("客户名称:",(String)resultArray.get(keywords[5])));
				vendorNoView.setText(ApiHelper.joinValues("客户编号:",(String)resultArray.get(keywords[4])));
				companyView.setText("往来单位信息");
				break;
			// Hides the counterparty name, the store, delivery and pay rows and the whole customer
			// row, leaving the shared document rows.
			case 102:
				vendorNameView.setVisibility(View.GONE);
				deliveryDateView.setVisibility(View.GONE);
				storeNameView.setVisibility(View.GONE);
				payAccountView.setVisibility(View.GONE);
				payMoneyView.setVisibility(View.GONE);
				custLayout.setVisibility(View.GONE);
				break;
			// Receipt-style branch: the account and amount stay visible with receipt labels. Case
			// 103 uses payment labels, and case 105 also hides the customer row.
			case 104:
				deliveryDateView.setVisibility(View.GONE);
				storeNameView.setVisibility(View.GONE);
				payAccountView.setText(ApiHelper.joinValues("收款账户:",(String)resultArray.get(keywords[24])));
				if(amountVisible){
					payMoneyView.setText(ApiHelper.joinValues("收款金额:",
							Util.AppUtil.formatAmount(resultArray.get(keywords[25]))));
				}else{
					payMoneyView.setText("收款金额:***");
				}
				vendorNameView.setText((ApiHelper.joinValues("客户名称:",(String)resultArray.get(keywords[5]))));
				vendorNoView.setText(ApiHelper.joinValues("客户编号:",(String)resultArray.get(keywords[4])));
				companyView.setText("往来单位信息");
				break;
			case 103:
				deliveryDateView.setVisibility(View.GONE);
				storeNameView.setVisibility(View.GONE);
				payAccountView.setText(ApiHelper.joinValues("付款账户:",(String)resultArray.get(keywords[24])));
				if(amountVisible){
					payMoneyView.setText(ApiHelper.joinValues("支付金额:",
							Util.AppUtil.formatAmount(resultArray.get(keywords[25]))));
				}else{
					payMoneyView.setText("支付金额:***");
				}
				vendorNameView.setText(ApiHelper.joinValues("往来单位名称:",(String)resultArray.get(keywords[5])));
				vendorNoView.setText(ApiHelper.joinValues("往来单位编号:",(String)resultArray.get(keywords[4])));
				companyView.setText("往来单位信息");
				break;
			case 105:
				deliveryDateView.setVisibility(View.GONE);
				storeNameView.setVisibility(View.GONE);
				payAccountView.setText(ApiHelper.joinValues("付款账户:",(String)resultArray.get(keywords[24])));
				if(amountVisible){
					payMoneyView.setText(ApiHelper.joinValues("付款金额:",
							Util.AppUtil.formatAmount(resultArray.get(keywords[25]))));
				}else{
					payMoneyView.setText("付款金额:***");
				}

				custLayout.setVisibility(View.GONE);
				break;
			// Counterparty-only branches: cases 129 and 119 use supplier labels, cases 128 and 118
			// customer labels, all with store, delivery and pay rows hidden.
			case 129:
				deliveryDateView.setVisibility(View.GONE);
				storeNameView.setVisibility(View.GONE);
				payAccountView.setVisibility(View.GONE);
				payMoneyView.setVisibility(View.GONE);
				vendorNameView.setText(ApiHelper.joinValues("供应商名称:",(String)resultArray.get(keywords[5])));
				vendorNoView.setText(ApiHelper.joinValues("供应商编号:",(String)resultArray.get(keywords[4])));
				companyView.setText("往来单位信息");
				break;
			case 128:
				deliveryDateView.setVisibility(View.GONE);
				storeNameView.setVisibility(View.GONE);
				payAccountView.setVisibility(View.GONE);
				payMoneyView.setVisibility(View.GONE);
				vendorNameView.setText(ApiHelper.joinValues("客户名称:",(String)resultArray.get(keywords[5])));
				vendorNoView.setText(ApiHelper.joinValues("客户编号:",(String)resultArray.get(keywords[4])));
				companyView.setText("往来单位信息");
				break;
			case 118:
				deliveryDateView.setVisibility(View.GONE);
				storeNameView.setVisibility(View.GONE);
				payAccountView.setVisibility(View.GONE);
				payMoneyView.setVisibility(View.GONE);
				vendorNameView.setText(ApiHelper.joinValues("客户名称:",(String)resultArray.get(keywords[5])));
				vendorNoView.setText(ApiHelper.joinValues("客户编号:",(String)resultArray.get(keywords[4])));
				companyView.setText("往来单位信息");
				break;
			case 119:
				deliveryDateView.setVisibility(View.GONE);
				storeNameView.setVisibility(View.GONE);
				payAccountView.setVisibility(View.GONE);
				payMoneyView.setVisibility(View.GONE);
				vendorNameView.setText(ApiHelper.joinValues("供应商名称:",(String)resultArray.get(keywords[5])));
				vendorNoView.setText(ApiHelper.joinValues("供应商编号:",(String)resultArray.get(keywords[4])));
				companyView.setText("往来单位信息");

				break;

		}
	}

	@Override
	public void onClick(View view) {
		// The first two ids are rows of this layout; the others are items inside the popup
		// content.
		switch (view.getId()) {
			// Customer row: sets customerMode before showing the menu, so the popup actions that
			// follow use the counterparty numbers.
			case R.id.custlayout:
				popup.setContentLayout(R.layout.popcustomer);
				customerMode = true;
				popup.showMmsMenu(custLayout);
				break;
			case R.id.clerklayout:
				popup.setContentLayout(R.layout.popcustomer);
				customerMode = false;
				popup.showMmsMenu(gpView);
				break;
			// Customer mode prefers keywords[26] and falls back to keywords[7] only when [26]
			// fails isMobileNumber and [7] passes; if both fail, [26] is still used. For example,
			// an invalid [26] with a valid [7] gives "smsto:" followed by the [7] value. Clerk
			// mode applies the same rule to [27] and [11].
			case R.id.mmslayout:
				if (info != null) {
					Intent sendIntent = new Intent(Intent.ACTION_VIEW);
					if (customerMode) {
						if (!Util.AppUtil.isMobileNumber((String) info.get(keywords[26]))
								&& Util.AppUtil.isMobileNumber((String) info.get(keywords[7]))) {
							sendIntent.setData(Uri.parse(Util.ApiHelper.joinValues("smsto:", (String) info.get(keywords[7]))));
						} else {
							sendIntent.setData(Uri.parse(Util.ApiHelper.joinValues("smsto:", (String) info.get(keywords[26]))));
						}
					} else if (!Util.AppUtil.isMobileNumber((String) info.get(keywords[27]))
							&& Util.AppUtil.isMobileNumber((String) info.get(keywords[11]))) {
						sendIntent.setData(Uri.parse(Util.ApiHelper.joinValues("smsto:", (String) info.get(keywords[11]))));
					} else {
						sendIntent.setData(Uri.parse(Util.ApiHelper.joinValues("smsto:", (String) info.get(keywords[27]))));
					}
					startActivity(sendIntent);
				}
				// Dismisses the popup even when info is null and nothing was sent.
				popup.dismiss();
				break;
			// Dismisses the current menu first, then switches the content to the telephone layout
			// and shows it at the anchor customerMode selects.
			case R.id.tellayout:
				popup.dismiss();
				popup.setContentLayout(R.layout.poptelphone);
				if(customerMode) {
					popup.showContactMenu( custLayout);
				}else {
					popup.showContactMenu(gpView);
				}
				break;
			// Opens the dialer with keywords[26] in customer mode or keywords[27] in clerk mode.
			// ACTION_DIAL only fills in the number and does not place the call.
			case R.id.tel_layout:
				if (info != null) {
					if (customerMode) {
						Intent toCall = new Intent(Intent.ACTION_DIAL, Uri.parse(ApiHelper.joinValues("tel://", (String) info.get(keywords[26]))));
						startActivity(toCall);
					}else{
						Intent toCall = new Intent(Intent.ACTION_DIAL, Uri.parse(ApiHelper.joinValues("tel://", (String) info.get(keywords[27]))));
						startActivity(toCall);
					}
				}
				popup.dismiss();
				break;
			// Same as tel_layout but with keywords[7] for the customer and keywords[11] for the
			// clerk.
			case R.id.phone_layout:
				if (info != null) {
					if (customerMode) {
						Intent toCall = new Intent(Intent.ACTION_DIAL, Uri.parse(ApiHelper.joinValues("tel://", (String) info.get(keywords[7]))));
						startActivity(toCall);
					}else{
						Intent toCall = new Intent(Intent.ACTION_DIAL, Uri.parse(ApiHelper.joinValues("tel://", (String) info.get(keywords[11]))));
						startActivity(toCall);
					}
				}
				popup.dismiss();
				break;
		}
	}
}
