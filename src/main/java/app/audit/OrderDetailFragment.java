/*
 * Shows one bill's header inside a fragment. Creating the view binds the widgets and starts a
 * permission load. That load's listener takes the bill type from the fragment arguments, decides
 * whether money is shown, and calls reload. reload either fills the views at once, when keywords
 * are already known, or requests the header row; the request's handler merges the row into args
 * and then calls fillViews. fillViews writes the shared labelled lines, then switches on billType
 * to relabel, mask or hide type-specific lines. Taps on the customer area open popups whose items
 * dial or text the counterpart.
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

import com.solronex.uplus.R;
import com.solronex.uplus.Activility.BaseApplication;

import java.util.ArrayList;

import Util.ApiHelper;
import Util.AppUtil;
import Util.DataLoader;
import Util.OrderSubmitter;
import Util.PopupHelper;
import Util.RequestLoader;

/**
 * Acts as the click listener both for its own customer row and for the popup's rows, so one
 * onClick receives ids from both layouts.
 */
public class OrderDetailFragment extends Fragment implements View.OnClickListener {
	private PopupHelper popup;
	private LinearLayout custLayout;
	private RequestLoader loader;
	private TextView docNo, orderDate, handIn, orderMoney;
	private TextView store, deliveryDate, payMoney, payAccount;
	private TextView vendor, vName, vContact, vTel, vNote;
	private TextView telphone, number, additions;
	private TextView docName, orderDiscount, alreadyPay, alreadyPrepay, priceTracked, deliveryAdd;
	private TextView outStore, outStoreNum, cardPay, inStoreMoney, outStockMoney;
	/**
	 * keywords, args, showAmount and billType are package-visible so DetailLoadListener and
	 * DetailFetchHandler can write them. A non-null keywords means a header response has arrived
	 * or was restored.
	 */
	String[] keywords;
	/**
	 * Bill fields keyed by column name. It starts as the fragment arguments and then takes in the
	 * fetched row's values as strings.
	 */
	Bundle args;
	/**
	 * When false, every money line written by fillViews shows its label followed by *** instead of
	 * a formatted amount.
	 */
	boolean showAmount;
	int billType;

	private void bindViews(View view) {
		custLayout = (LinearLayout) view.findViewById(R.id.custlayout);
		docName = (TextView) view.findViewById(R.id.docname);
		vendor = (TextView) view.findViewById(R.id.vendor);
		docNo = (TextView) view.findViewById(R.id.docno);
		orderDate = (TextView) view.findViewById(R.id.order_date);
		deliveryDate = (TextView) view.findViewById(R.id.delivery_date);
		orderMoney = (TextView) view.findViewById(R.id.order_money);
		store = (TextView) view.findViewById(R.id.store);
		payAccount = (TextView) view.findViewById(R.id.pay_account);
		payMoney = (TextView) view.findViewById(R.id.pay_money);
		handIn = (TextView) view.findViewById(R.id.handin);
		vName = (TextView) view.findViewById(R.id.v_name);
		vContact = (TextView) view.findViewById(R.id.v_contact);
		vTel = (TextView) view.findViewById(R.id.v_tel);
		vNote = (TextView) view.findViewById(R.id.v_note);
		telphone = (TextView) view.findViewById(R.id.telphone);
		number = (TextView) view.findViewById(R.id.number);
		additions = (TextView) view.findViewById(R.id.additions);
		orderDiscount = (TextView) view.findViewById(R.id.orderdiscount);
		alreadyPay = (TextView) view.findViewById(R.id.alreadypay);
		alreadyPrepay = (TextView) view.findViewById(R.id.alreadyprepay);
		priceTracked = (TextView) view.findViewById(R.id.pricetracked);
		outStore = (TextView) view.findViewById(R.id.outstore);
		outStoreNum = (TextView) view.findViewById(R.id.outstorenum);
		inStoreMoney = (TextView) view.findViewById(R.id.instoremoney);
		outStockMoney = (TextView) view.findViewById(R.id.outstockmoney);
		deliveryAdd = (TextView) view.findViewById(R.id.deliveryadd);
		cardPay = (TextView) view.findViewById(R.id.cardpay);

		custLayout.setOnClickListener(this);

		popup = new PopupHelper(getActivity());
		popup.setClickListener(this);
		// The load starts only after every findViewById, because its listener ends in reload and
		// fillViews, which write to these views.
		DataLoader lder = new DataLoader(getActivity(), "ordergoods");
		lder.load(new DetailLoadListener(this));
	}

	/**
	 * The bundle must carry an int "type" and the "单据ID" string used by fetchDetails. "BillState"
	 * is optional and falls back to 2.
	 */
	public static OrderDetailFragment newInstance(Bundle arg) {
		OrderDetailFragment f = new OrderDetailFragment();
		f.setArguments(arg);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.orderdetailmain, container, false);
		bindViews(view);
		return view;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved so onCreate can restore the bill fields and, with keywords present, let reload
		// redraw without a new request.
		outState.putBundle("bundle", args);
		outState.putStringArray("keyword", keywords);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			keywords = savedInstanceState.getStringArray("keyword");
			// The bundle is read back only when keywords were saved as non-null. billType stays 0
			// when no bundle is found.
			if (keywords != null)
				args = savedInstanceState.getBundle("bundle");

			if (args != null)
				billType = args.getInt("type", 0);
		}
	}

	public Bundle getArgs() {
		return args;
	}

	/**
	 * Builds multi-line text from the views' current text, so it reflects the last fillViews; the
	 * two phone lines come straight from args. For type 14 the result is name, number, date,
	 * handler, mobile, phone, incoming store and outgoing store, each followed by a newline.
	 */
	public String buildSummary() {
		StringBuilder builder = new StringBuilder();
		if (billType != 7) {
			builder.append(vName.getText().toString());
			builder.append("\n");
		}
		builder.append(docNo.getText().toString());
		builder.append("\n");
		builder.append(orderDate.getText().toString());
		builder.append("\n");
		builder.append(handIn.getText().toString());
		builder.append("\n");
		builder.append("手机号:");
		builder.append(args.getString("经手人手机"));
		builder.append("\n");
		builder.append("联系电话:");
		builder.append(args.getString("经手人电话"));
		builder.append("\n");
		// Type 7 skips the name line above but, like 14, gets both warehouse lines, with each
		// value passed through OrderSubmitter.nullToEmpty.
		if (billType == 14 || billType == 7) {
			builder.append("入库仓库:");
			builder.append(OrderSubmitter.nullToEmpty(args.getString("库房1")));
			builder.append("\n");
			builder.append("出库仓库:");
			builder.append(OrderSubmitter.nullToEmpty(args.getString("库房2")));
			builder.append("\n");
		}
		return builder.toString();
	}

	/**
	 * Does nothing until args is set. DetailLoadListener calls this only after deciding
	 * showAmount, so the first fill already knows whether to mask money.
	 */
	public void reload() {
		if (args != null) {
			if (keywords != null)
				fillViews();
			else
				fetchDetails();

		}
	}

	private void fetchDetails() {
		DetailFetchHandler handler = new DetailFetchHandler(this);
		// request parameters for the bill's header data
		ArrayList<Integer> codes = new ArrayList<Integer>();
		// Example: type 5, no BillState and 单据ID "123" give the list 57, 5, 2, 123 and the app id;
		// the ID string is converted by AppUtil.toInt.
		codes.add(57);
		codes.add(billType);
		codes.add(args.getInt("BillState", 2));
		codes.add(AppUtil.toInt(args.getString("单据ID")));
		codes.add(ApiHelper.getAppId());
		// The loader is created on first use and reused by later fetches.
		if (loader == null)
			loader = new RequestLoader(getActivity());

		loader.loadUrl(ApiHelper.buildDataUrlFromList(codes), handler);
	}

	/**
	 * Writes the shared lines first and the type-specific lines after, so a case may overwrite a
	 * shared line, as type 14 does with orderMoney and number. Lines that no case touches keep
	 * their layout defaults.
	 */
	final void fillViews() {
		docNo.setText(ApiHelper.joinValues(new String[] { "单据编号:", args.getString("单据编号") }));

		orderDate.setText(ApiHelper
				.joinValues(new String[] { "单据日期:", args.getString("单据日期") }));

		handIn.setText(ApiHelper.joinValues(new String[] { "经手人:", args.getString("经手人") }));
		// Uses the pattern repeated below: with showAmount false the line reads the label plus
		// ***, otherwise the amount is formatted by AppUtil.formatAmount.
		orderMoney.setText(ApiHelper.joinValues(new String[] { "金额:",
				showAmount ? AppUtil.formatAmount(args.getString("金额"))
						: "***" }));

		// Types 14 and 7 carry two stores, so 库房1 is labelled as the incoming store here and 库房2
		// appears on outStore in their cases.
		store.setText(ApiHelper.joinValues(new String[] { billType == 14 || billType == 7 ? "入库仓库:"
				: "仓库:", args.getString("库房1") }));

		vContact.setText(ApiHelper.joinValues(new String[] { "联系人:",
				args.getString("联系人") }));
		vTel.setText(ApiHelper.joinValues(new String[] { "联系电话:",
				args.getString("联系电话") }));
		vNote.setText(ApiHelper.joinValues(new String[] { "摘要:", args.getString("摘要") }));

		telphone.setText(ApiHelper.joinValues(new String[] { "手机号:",
				args.getString("往来单位手机号") }));

		// The quantity is formatted with ApiHelper.quantityDecimals; type 14 later replaces this
		// line with the incoming quantity.
		number.setText(ApiHelper.joinValues(new String[] { "数量:", AppUtil.formatDecimal(
				args.getString("数量"), ApiHelper.quantityDecimals) }));
		vName.setText(ApiHelper.joinValues(new String[] { "名称:",
				args.getString("往来单位名称") }));
		additions.setText(ApiHelper.joinValues(new String[] { "附加说明:",
				args.getString("附加说明") }));

		// The heading joins the bill's type name with a fixed suffix instead of a label prefix.
		docName.setText(ApiHelper.joinValues(new String[] { args.getString("单据类型"), "信息" }));

		// Types 4 and 1 share a group of payment, discount and prior-balance lines with pay and
		// receive labels swapped. Types 5 and 6 add a date and hide payment when
		// BaseApplication.isBsFlag() is true. Types 101, 7 and 14 reshape the layout. Any other
		// type keeps only the shared lines.
		switch (billType) {
		case 4:
			payAccount.setText(ApiHelper.joinValues(new String[] { "付款账户:",
					args.getString("收/付款账户") }));
			if (showAmount)
				payMoney.setText(ApiHelper.joinValues(new String[] { "付款金额:",
						AppUtil.formatAmount(args.getString("收/付款金额")) }));
			else
				payMoney.setText("付款金额:***");

			vendor.setText("客户信息");
			deliveryDate.setVisibility(View.GONE);
			alreadyPay.setVisibility(View.VISIBLE);
			alreadyPrepay.setVisibility(View.VISIBLE);
			orderDiscount.setVisibility(View.VISIBLE);
			// Each money line in this group is masked as a whole, so with showAmount false no
			// figure appears for type 4.
			if (showAmount) {
				payMoney.setText(ApiHelper.joinValues(new String[] { "付款金额:",
						AppUtil.formatAmount(args.getString("收/付款金额")) }));
				orderDiscount.setText(ApiHelper.joinValues(new String[] { "整单折让:",
						AppUtil.formatAmount(args.getString("优惠")) }));
				alreadyPay.setText(ApiHelper.joinValues(new String[] { "此前应收:",
						AppUtil.formatAmount(args.getString("此前应收/付")) }));
				alreadyPrepay.setText(ApiHelper.joinValues(new String[] { "此前预收:",
						AppUtil.formatAmount(args.getString("此前预收/付")) }));
			} else {
				payMoney.setText("付款金额:***");
				orderDiscount.setText("整单折让:***");
				alreadyPay.setText("此前应收:***");
				alreadyPrepay.setText("此前预收:***");
			}
			// Price tracking is hidden for type 4, while type 1 shows it.
			priceTracked.setVisibility(View.GONE);
			cardPay
					.setText(ApiHelper.joinValues(new String[] {
							"储值支付:",
							showAmount ? AppUtil.formatAmount(args
									.getString("储值卡支付")) : "***" }));
			cardPay.setVisibility(View.VISIBLE);
			break;
		case 1:
			payAccount
					.setText(ApiHelper.joinValues(new String[] { "收款账户:",
							args.getString("收/付款账户") }));

			if (showAmount)
				payMoney.setText(ApiHelper.joinValues(new String[] { "收款金额:",
						AppUtil.formatAmount(args.getString("收/付款金额")) }));
			else
				payMoney.setText("收款金额:***");

			vendor.setText("客户信息");
			deliveryDate.setVisibility(View.GONE);
			alreadyPay.setVisibility(View.VISIBLE);
			alreadyPrepay.setVisibility(View.VISIBLE);
			orderDiscount.setVisibility(View.VISIBLE);
			// Of types 4 and 1, only type 1 shows the delivery address.
			deliveryAdd.setVisibility(View.VISIBLE);
			deliveryAdd.setText(ApiHelper.joinValues(new String[] { "送货地址:",
					args.getString("送货地址") }));
			if (showAmount) {
				payMoney.setText(ApiHelper.joinValues(new String[] { "收款金额:",
						AppUtil.formatAmount(args.getString("收/付款金额")) }));
				orderDiscount.setText(ApiHelper.joinValues(new String[] { "整单折让:",
						AppUtil.formatAmount(args.getString("优惠")) }));
				alreadyPay.setText(ApiHelper.joinValues(new String[] { "此前应收:",
						AppUtil.formatAmount(args.getString("此前应收/付")) }));
				alreadyPrepay.setText(ApiHelper.joinValues(new String[] { "此前预收:",
						AppUtil.formatAmount(args.getString("此前预收/付")) }));
			} else {
				payMoney.setText("收款金额:***");
				orderDiscount.setText("整单折让:***");
				alreadyPay.setText("此前应收:***");
				alreadyPrepay.setText("此前预收:***");
			}

			// The stored flag string is turned into 是 or 否 through AppUtil.toBoolean.
			priceTracked.setText(ApiHelper.joinValues(new String[] { "价格跟踪本单:",
					AppUtil.toBoolean(args.getString("价格跟踪本单")) ? "是" : "否" }));
			priceTracked.setVisibility(View.VISIBLE);
			cardPay
					.setText(ApiHelper.joinValues(new String[] {
							"储值支付:",
							showAmount ? AppUtil.formatAmount(args
									.getString("储值卡支付")) : "***" }));
			cardPay.setVisibility(View.VISIBLE);
			break;
		case 5:
			deliveryDate.setText(ApiHelper.joinValues(new String[] { "到货日期:",
					args.getString("到货/取货日期") }));

			// When the flag is set, both payment lines are hidden and never written. Otherwise the
			// account is shown as stored and only the amount is masked.
			if (BaseApplication.isBsFlag()) {
				payMoney.setVisibility(View.GONE);
				payAccount.setVisibility(View.GONE);
			} else {
				payAccount.setText(ApiHelper.joinValues(new String[] { "付款账户:",
						args.getString("收/付款账户") }));
				payMoney.setText(ApiHelper.joinValues(new String[] { "付款金额:",
						showAmount ? AppUtil.formatAmount(args
								.getString("收/付款金额")) : "***" }));
			}
			vendor.setText("供应商信息");
			break;
		case 6:
			// Type 6 reuses the same date column as type 5 but labels it as pick-up, and also
			// shows the delivery address.
			deliveryDate.setText(ApiHelper.joinValues(new String[] { "取货日期:",
					args.getString("到货/取货日期") }));
			deliveryAdd.setVisibility(View.VISIBLE);
			deliveryAdd.setText(ApiHelper.joinValues(new String[] { "送货地址:",
					args.getString("送货地址") }));
			if (BaseApplication.isBsFlag()) {
				payMoney.setVisibility(View.GONE);
				payAccount.setVisibility(View.GONE);
			} else {
				payAccount.setText(ApiHelper.joinValues(new String[] { "收款账户:",
						args.getString("收/付款账户") }));
				payMoney.setText(ApiHelper.joinValues(new String[] { "收款金额:",
						showAmount ? AppUtil.formatAmount(args
								.getString("收/付款金额")) : "***" }));
			}
			vendor.setText("客户信息");
			break;
		// Type 101 shows the discount, masked unless showAmount is set.
		case 101:
			// Store, date, quantity and payment lines are hidden for this type before the discount
			// line is made visible.
			store.setVisibility(View.GONE);
			deliveryDate.setVisibility(View.GONE);
			number.setVisibility(View.GONE);
			payAccount.setVisibility(View.GONE);
			payMoney.setVisibility(View.GONE);
			orderDiscount.setText(ApiHelper.joinValues(new String[] { "整单折让:",
					showAmount ? AppUtil.formatAmount(args.getString("优惠")) : "***" }));
			orderDiscount.setVisibility(View.VISIBLE);
			break;
		// Type 7 shows the outgoing store and hides date and payment. The quantity view is then
		// re-parented into outStore's container at child index 9, which that container needs to
		// reach, since ViewGroup.addView rejects an index beyond its child count. Finally the
		// whole block holding custLayout is hidden.
		case 7:
			outStore.setText(ApiHelper.joinValues(new String[] { "出库仓库:",
					args.getString("库房2") }));
			outStore.setVisibility(View.VISIBLE);
			deliveryDate.setVisibility(View.GONE);
			payAccount.setVisibility(View.GONE);
			payMoney.setVisibility(View.GONE);
			// move the quantity line into the outgoing store's container
			((ViewGroup) number.getParent()).removeView(number);
			((ViewGroup) outStore.getParent()).addView(number,
					9);
			((ViewGroup) custLayout.getParent()).setVisibility(View.GONE);
			break;
		// Type 14 shows incoming and outgoing quantities and amounts. orderMoney is relabelled as
		// the difference from 含税金额 only when showAmount is true; otherwise the masked amount line
		// written above stays.
		case 14:
			payAccount
					.setText(ApiHelper.joinValues(new String[] { "收款账户:",
							args.getString("收/付款账户") }));
			outStore.setText(ApiHelper.joinValues(new String[] { "出库仓库:",
					args.getString("库房2") }));
			outStoreNum.setText(ApiHelper.joinValues(new String[] { "出库数量:", AppUtil
					.formatDecimal(args.getString("出库数量"),
							ApiHelper.quantityDecimals) }));
			number.setText(ApiHelper.joinValues(new String[] { "入库数量:", AppUtil.formatDecimal(
					args.getString("入库数量"), ApiHelper.quantityDecimals) }));

			vendor.setText("客户信息");
			deliveryDate.setVisibility(View.GONE);
			alreadyPay.setVisibility(View.VISIBLE);
			alreadyPrepay.setVisibility(View.VISIBLE);

			outStoreNum.setVisibility(View.VISIBLE);
			inStoreMoney.setVisibility(View.VISIBLE);
			outStore.setVisibility(View.VISIBLE);
			outStockMoney.setVisibility(View.VISIBLE);

			// The discount line becomes visible only in this branch, so with showAmount false it
			// keeps its layout visibility.
			if (showAmount) {
				orderMoney.setText(ApiHelper.joinValues(new String[] { "差额:",
						AppUtil.formatAmount(args.getString("含税金额")) }));
				inStoreMoney.setText(ApiHelper.joinValues(new String[] { "入库金额:",
						AppUtil.formatAmount(args.getString("入库金额")) }));
				outStockMoney.setText(ApiHelper.joinValues(new String[] { "出库金额:",
						AppUtil.formatAmount(args.getString("出库金额")) }));
				orderDiscount.setText(ApiHelper.joinValues(new String[] { "整单折让:",
						AppUtil.formatAmount(args.getString("优惠")) }));
				orderDiscount.setVisibility(View.VISIBLE);
				alreadyPay.setText(ApiHelper.joinValues(new String[] { "此前应收:",
						AppUtil.formatAmount(args.getString("此前应收/付")) }));
				alreadyPrepay.setText(ApiHelper.joinValues(new String[] { "此前预收:",
						AppUtil.formatAmount(args.getString("此前预收/付")) }));
				payMoney.setText(ApiHelper.joinValues(new String[] { "收款金额:",
						AppUtil.formatAmount(args.getString("收/付款金额")) }));
			} else {
				inStoreMoney.setText("入库金额:***");
				payMoney.setText("收款金额:***");
				alreadyPay.setText("此前应收:***");
				alreadyPrepay.setText("此前预收:***");
				outStockMoney.setText("出库金额:***");
			}
			break;
		}
	}

	/**
	 * tellayout swaps the popup's content to the phone menu. tel_layout and phone_layout dial the
	 * counterpart mobile or the contact phone, and mmslayout opens an SMS. Every case except
	 * custlayout dismisses the popup.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.custlayout:
			popup.setContentLayout(R.layout.popcustomer);
			popup.showMmsMenu(custLayout);
			break;
		case R.id.tellayout:
			popup.dismiss();
			popup.setContentLayout(R.layout.poptelphone);
			popup.showContactMenu(custLayout);
			break;

		case R.id.tel_layout:
			// ACTION_DIAL only opens the dialer with the number filled in; no call is placed.
			startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel://"
					+ args.getString("往来单位手机号"))));
			popup.dismiss();
			break;

		case R.id.phone_layout:
			startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel://"
					+ args.getString("联系电话"))));
			popup.dismiss();
			break;

		case R.id.mmslayout:
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// The contact phone is used only when the counterpart mobile fails
			// AppUtil.isMobileNumber and the contact phone passes. For example, an empty mobile
			// with a valid contact phone texts the contact phone, while two invalid numbers still
			// target the counterpart mobile.
			if (!AppUtil.isMobileNumber(args.getString("往来单位手机号"))
					&& AppUtil.isMobileNumber(args.getString("联系电话")))
				intent.setData(Uri.parse("smsto:"
						+ args.getString("联系电话")));
			else
				intent.setData(Uri.parse("smsto:"
						+ args.getString("往来单位手机号")));

			startActivity(intent);
			popup.dismiss();
			break;
		}
	}
}
