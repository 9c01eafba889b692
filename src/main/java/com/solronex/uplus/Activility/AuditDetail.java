/*
 * Detail screen for one document under audit, built from three tabs (items, audit and partner) and
 * used to submit the audit decision. onCreate reads the intent extras in one of two modes, warning
 * or normal, and sets the category, audit type, draft id and tab titles. The action triggers
 * initScanner, which submits at once or first asks for pass or fail in BS mode.
 * registerScanReceiver sends the request, and onData passes the first result row to
 * handleAuditResult.
 */
package com.solronex.uplus.Activility;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;

import app.audit.AuditFragment;
import app.audit.PurchaseProductFragment;
import app.audit.VendorDetailFragment;

import com.solronex.uplus.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class AuditDetail extends BaseTabActivity {
	PurchaseProductFragment listFragment;

	private boolean isWarning;
	private String[] keywords;
	private int category = 0;
	private int auditType = 0;
	/**
	 * Default draft flag; in normal mode it is replaced by keywords[0] in onCreate, while warning
	 * mode keeps 2.
	 */
	private int isDraft = 2;
	private int draftId = 0;
	/**
	 * Used through Math.abs as the index of the pre-checked item in the pass/fail dialog, so 0
	 * selects "通过".
	 */
	int selectedOption = 0;
	private String remark = "";
	int status = 0;
	private String auditStatus = "";
	double amount = 0;
	int selectedType = -1;


	void handleAuditResult(HashMap scanResult) {
		// A missing result is treated as a failure, and so is any result code other than 0.
		if (scanResult.get("审核结果") == null || Util.AppUtil.toInt(scanResult.get("审核结果")) != 0) {
			Util.ToastUtil.show(this, Util.ApiHelper.joinValues(new String[] { "审核失败 ", (String)scanResult.get("审核结果信息") }));
			
			// Code -302 additionally loads "ordergoods" data and hands it, together with the
			// result row, to AuditDetailCostDialogCallback.
			if (Util.AppUtil.toInt(scanResult.get("审核结果")) == -302) {
				Util.DataLoader dataLoader = new Util.DataLoader(this, "ordergoods");
				dataLoader.load(new AuditDetailCostDialogCallback(this, scanResult));
			}
		} else {
			Util.ToastUtil.show(this,
					Util.ApiHelper.joinValues(new String[] { "审核成功 ", (String)scanResult.get("审核结果信息") }));
			// On success the open audit list is closed and started again; the new title drops the
			// last two characters, which is the length of the "详情" suffix added in onCreate.
			CommonAuditList.instance.finish();
			Intent intent = new Intent(this, CommonAuditList.class);
			intent.putExtra("title", title.substring(0, title.length() - 2));
			intent.putExtra("type", category);
			startActivity(intent);
			this.finish();
		}
	}

	final void registerScanReceiver() {
		// 审核单据
		ArrayList<Object> list = new ArrayList<Object>();
		// The order of the entries defines the request; the current date and the app id are filled
		// in when the request is sent.
		list.add(56);	
		list.add(auditType);
		list.add(isDraft);
		list.add(draftId);
		list.add(selectedOption);
		list.add(remark);
		list.add(new Date());
		list.add(Util.ApiHelper.getAppId());
		list.add(selectedType);
		list.add(amount);
		list.add(status);
		requestHelper.startLoad(Util.ApiHelper.buildDataUrlFromList(list));
	}

	@Override
	public androidx.fragment.app.Fragment createFragment(int index) {
		androidx.fragment.app.Fragment fragment = null;
		Bundle bundle;
		switch (index) {
		case 0: // 货品列表
		{
			bundle = getIntent().getExtras();
			// Every tab receives the intent extras together with the draft flag, category and
			// draft id.
			bundle.putInt("isDraft", isDraft);
			bundle.putInt("category", category);
			bundle.putInt("DraftID", draftId);
			listFragment = PurchaseProductFragment.newInstance(bundle);
			fragment = listFragment;
			break;
		}

		case 1: // 审核
		{
			bundle = getIntent().getExtras();
			bundle.putInt("isDraft", isDraft);
			bundle.putInt("category", category);
			bundle.putInt("DraftID", draftId);
			// In warning mode the partner label depends only on the category: 5 gives "进货商" and
			// any other value gives "销售商".
			if (isWarning) {
				if (category == 5)
					bundle.putString("Orderinfo", "进货商");
				else
					bundle.putString("Orderinfo", "销售商");
			} else
				bundle.putString("Orderinfo",
						getIntent().getExtras().getString(keywords[3]));
			fragment = AuditFragment.newInstance(bundle);
			break;
		}

		case 2: // 客户/供应商
		{
			bundle = getIntent().getExtras();
			bundle.putString("auditstat", auditStatus);
			bundle.putInt("category", category);
			bundle.putInt("DraftID", draftId);
			fragment = VendorDetailFragment.newInstance(bundle);
			break;
		}
		}
		return fragment;
	}

	@Override
	public void onData(ArrayList results, String[] keywords) {
		super.onData(results, keywords);
		if (results != null && !results.isEmpty())
			handleAuditResult((HashMap) results.get(0));
	}

	@Override
	public void initScanner() {
		super.initScanner();
		// In BS mode submission waits for the dialog's listeners; in other modes the audit request
		// is sent straight away.
		if (BaseApplication.isBsFlag()) { // 通过/不通过选择框直接提交数据
			new AlertDialog.Builder(this).setTitle("选择操作")
					.setSingleChoiceItems(new String[] { "通过", "不通过" },
							Math.abs(selectedOption),
							new AuditDetailSelectionListener(this))
					.setPositiveButton("提交",
							new AuditDetailDismissListener(this))
					.setNegativeButton("取消", null).show();
		} else {
			registerScanReceiver();
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle extras = getIntent().getExtras();
		keywords = extras.getStringArray("keyword");
		isWarning = extras.getBoolean("iswaring", false);

		category = extras.getInt("type", 0);
		// Warning mode takes the audit type from the "type" extra and hides the action; normal
		// mode looks up the type code by the document name.
		if (isWarning) {
			auditType = extras.getInt("type", 0);
			title = Util.ApiHelper.joinValues(new String[] {
					extras.getString(keywords[4]), "详情" });
			draftId = Util.AppUtil.toInt(extras.getString(keywords[2]));
			actionVisible = false;
		} else {
			auditStatus = extras.getString(keywords[1]);
			title = Util.ApiHelper.joinValues(new String[] {
					extras.getString(keywords[3]), "详情" });
			String key = extras.getString(keywords[3]);
			// Any document name containing "转款单" is looked up as "内部转款单"; a name that is not in
			// the code table leaves auditType at 0.
			if (extras.getString(keywords[3]) != null
					&& extras.getString(keywords[3]).contains("转款单"))
				key = "内部转款单";
			if (Util.ApiHelper.getOrderTypeCodes().containsKey(key)) {
				auditType = (Integer) Util.ApiHelper.getOrderTypeCodes().get(key);
			}

			isDraft = Util.AppUtil.toInt(extras.getString(keywords[0]));
			draftId = Util.AppUtil.toInt(extras.getString(keywords[4]));

			remark = extras.getString(keywords[13]);
			actionVisible = true;
		}

		showRightButton = false;
		titleClickable = false;
		actionText = "审核";

		if (BaseApplication.isBsFlag() && !isWarning)
			tabTitles = getResources().getStringArray(R.array.purchase_tabs);
		else
			tabTitles = getResources().getStringArray(R.array.purchasecs_tabs);

		// The first tab title is overridden by category, for example 101 gives "收款&核销明细"; other
		// categories keep the title from the array.
		if (category == 101)
			tabTitles[0] = "收款&核销明细";
		else if (category == 7 || category == 8)
			tabTitles[0] = "调拨明细";
		else if (category == 100)
			tabTitles[0] = "付款&核销明细";
		else if (category == 102 || category == 103)
			tabTitles[0] = "费用单明细";
		else if (category == 118 || category == 128)
			tabTitles[0] = "预收明细";
		else if (category == 119 || category == 129)
			tabTitles[0] = "预付明细";
		else if (category == 104)
			tabTitles[0] = "收入明细";
		else if (category == 105)
			tabTitles[0] = "转款明细";

	}

}
