/*
 * The document's goods lines arrive as an OrderListParcel under "orders" and are shown in a
 * VerificationAdapter. Hardware scans look goods up with call 80 through VerificationCallback, and
 * camera scans come back from GoodsCaptureActivity with result code 9; both add to the lines. Rows
 * with ListID above 0 are the document's own lines; any other row was added by scanning, is left
 * out of the totals and is dropped on reset. Submitting first asks for a state, then hands a
 * VerificationSubmitTask to OrderSubmitter's executor.
 */
package com.solronex.uplus.Activility;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.VerificationAdapter;

import Util.ApiHelper;
import Util.AppUtil;
import Util.OrderListParcel;
import Util.OrderSubmitter;

import com.solronex.uplus.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 验货复核：逐行录入或扫码计入单据商品的验货数量，提交(Bill2 YanHuo)后打开验货单据列表。
 */
public class Activity_Verification extends BaseActivity implements View.OnClickListener, DialogInterface.OnClickListener {
	/**
	 * The adapter's rows; each is a HashMap that holds ListID, 数量 and 验货数量 among its keys.
	 */
	VerificationAdapter orderItems;
	int billType;
	/**
	 * 验货人，即登录职员
	 */
	int empId;
	/**
	 * 提交的验货状态：0 验货完成，1 部分验货
	 */
	int inspectorState;
	/**
	 * Index preselected in the state dialog; it starts at 0 (验货完成) and is copied into
	 * inspectorState only when the dialog is confirmed.
	 */
	int selectedIndex;
	private TextView totalText;
	private VerificationCallback searchHelper;

	/**
	 * 清空验货数量，去掉扫码加入的非单据商品
	 */
	void resetData() {
		// An explicit iterator is needed because rows are removed during the walk; removing inside
		// a for-each loop would throw ConcurrentModificationException.
		Iterator iterator = orderItems.getItems().iterator();
		while (iterator.hasNext()) {
			HashMap row = (HashMap) iterator.next();
			// For example, a scanned row with ListID 0 is removed, while a document line with
			// ListID 12 stays and only its checked quantity is emptied.
			if (AppUtil.toInt(row.get("ListID")) <= 0)
				iterator.remove();
			else
				row.put("验货数量", "");
		}
	}

	/**
	 * Redraws the list and then recomputes the totals; this is needed after rows are removed or
	 * quantities are changed outside the adapter.
	 */
	void refreshData() {
		orderItems.notifyDataSetChanged();
		onQuantityChanged();
	}

	/**
	 * 合计单据商品的数量与验货数量
	 */
	public void onQuantityChanged() {
		BigDecimal quantity = BigDecimal.ZERO;
		BigDecimal checked = BigDecimal.ZERO;
		for (Object object : orderItems.getItems()) {
			HashMap row = (HashMap) object;
			// Only document lines count. With lines of 数量 10 and 5, checked 8 and 5, plus a
			// scanned extra with ListID 0 checked 3, the totals are 15 and 13.
			if (AppUtil.toInt(row.get("ListID")) > 0) {
				quantity = quantity.add(AppUtil.toBigDecimal(row.get("数量")));
				checked = checked.add(AppUtil.toBigDecimal(row.get("验货数量")));
			}
		}
		totalText.setText(ApiHelper.joinValues(new String[] { "数量合计：", AppUtil.formatDecimal(quantity, ApiHelper.quantityDecimals),
				"  验货合计：", AppUtil.formatDecimal(checked, ApiHelper.quantityDecimals) }));
	}

	/**
	 * Scanned codes are looked up with call 80 (goods by barcode) and counted one each.
	 */
	@Override
	protected void onScanData(String scanedCode) {
		// The scan sound plays before the lookup is sent, so every read is confirmed even if no
		// goods match.
		super.onScanData(scanedCode);
		playScanSound();
		ArrayList params = new ArrayList();
		params.add(80);
		params.add(scanedCode);
		params.add(0);
		params.add(0);
		params.add(1);
		params.add(1);
		params.add(ApiHelper.getAppId());
		params.add(1);
		searchHelper.query(params, false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.scan:
			Intent intent = new Intent(this, GoodsCaptureActivity.class);
			// Asks the capture screen for several goods at once in verification mode for this bill
			// type; the answer is handled in onActivityResult.
			intent.putExtra("inspecation", true);
			intent.putExtra("issingle", false);
			intent.putExtra("ordertypeid", billType);
			startActivityForResult(intent, 0);
			break;
		case R.id.reset:
			new AlertDialog.Builder(this).setMessage("清空已录入的验货数量？")
					.setPositiveButton("确定", new VerificationDialogListener(this))
					.setNegativeButton("取消", null).show();
			break;
		case R.id.submit:
			// 正在录入的数量在失去焦点时才记入
			if (getCurrentFocus() != null)
				getCurrentFocus().clearFocus();
			// The dialog preselects the last chosen state, and 提交 calls this activity's
			// onClick(DialogInterface, int).
			new AlertDialog.Builder(this).setTitle("验货状态")
					.setSingleChoiceItems(new String[] { "验货完成", "部分验货" }, selectedIndex, new VerificationChoiceListener(this))
					.setPositiveButton("提交", this).setNegativeButton("取消", null).show();
			break;
		default:
			break;
		}
	}

	/**
	 * 确认提交：在提交线程中发送，结果由 handler(10086) 提示
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// inspectorState is set only here, so the submit task reads the state that was confirmed
		// with 提交.
		inspectorState = selectedIndex;
		// The loading view is shown before the task is queued, so it covers the whole time the
		// task runs on the executor thread.
		showLoading(false);
		OrderSubmitter.executor.submit(new VerificationSubmitTask(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 相机扫码以结果码 9 返回扫到的商品
		if (resultCode == 9 && data != null) {
			OrderListParcel parcel = (OrderListParcel) data.getParcelableExtra("selectgoods");
			if (parcel != null && parcel.getList() != null) {
				// Each returned goods row goes through addByBarcode, and the totals are recomputed
				// once after all of them.
				for (Object goods : parcel.getList())
					orderItems.addByBarcode((HashMap) goods);
				onQuantityChanged();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showRightButton = false;
		Bundle extras = getIntent().getExtras();
		title = ApiHelper.joinValues(new String[] { extras.getString("ordertype"), "验货" });
		billType = extras.getInt("ordertypeid");
		empId = BaseApplication.getLoginId();
		setContentView(R.layout.activity_verification);
		totalText = (TextView) findViewById(R.id.total);
		RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(layoutManager);
		orderItems = new VerificationAdapter(this);
		orderItems.setLayoutManager(layoutManager);
		OrderListParcel parcel = (OrderListParcel) extras.getParcelable("orders");
		// A missing parcel or list gives an empty list rather than null, so the adapter and the
		// totals loop work unchanged.
		orderItems.setItems(parcel == null || parcel.getList() == null ? new ArrayList() : parcel.getList());
		recyclerView.setAdapter(orderItems);
		searchHelper = new VerificationCallback(this, this);
		searchHelper.setQuantity("1");
		findViewById(R.id.scan).setOnClickListener(this);
		findViewById(R.id.reset).setOnClickListener(this);
		findViewById(R.id.submit).setOnClickListener(this);
		// Totals are computed once the list and the total view both exist, so they show from the
		// start.
		onQuantityChanged();
		initSoundPool();
	}
}
