/*
 * Collects the stock query. A goods code is typed or scanned, and call 12 looks it up so
 * StockSearchCallback can show the goods name. A store is picked in EDchoiceActivility. The camera
 * scan and the store picker both use request code 0, and onActivityResult tells them apart by
 * result code. Search opens NowStockList with the code as keyword and the store id.
 */
package com.solronex.uplus.Activility;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import Util.ApiHelper;
import Util.AppUtil;
import Util.RequestLoader;

import com.solronex.uplus.R;

/**
 * 实时库存查询条件：商品(输入或扫描条码/编码，显示查到的商品名称)和仓库，查询结果在 NowStockList 中显示
 */
public class NowStockSearch extends BaseActivity implements View.OnClickListener {
	TextView nameView;
	private EditText codeEdit;
	private TextView stockText;
	/**
	 * Stays 0 until a store is picked and is passed on as it is.
	 */
	private int storeId = 0;
	private RequestLoader requester;

	/**
	 * 按条码/编码查商品名称(12 号调用的扫码格式)
	 */
	private void findGoods(String code) {
		// The old name is cleared first, so it is not shown while the new lookup runs.
		nameView.setText("");
		requester.loadUrl(ApiHelper.buildDataUrlFromList(ApiHelper.buildCallParams(12, code)), new StockSearchCallback(this));
	}

	@Override
	protected void onScanData(String scanedCode) {
		super.onScanData(scanedCode);
		playScanSound();
		// The scanned code also fills the field, so a later search uses it.
		codeEdit.setText(scanedCode);
		findGoods(scanedCode);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.qrscan:
			startActivityForResult(new Intent(this, CaptureActivity.class), 0);
			break;
		case R.id.stock_text:
			Intent stockIntent = new Intent(this, EDchoiceActivility.class);
			// The store picker is expected to return this same 62 as its result code.
			stockIntent.putExtra("callno", 62);
			stockIntent.putExtra("title", "仓库选择列表");
			startActivityForResult(stockIntent, 0);
			break;
		case R.id.search:
			Intent intent = new Intent(this, NowStockList.class);
			// Passes the typed or scanned code, not the goods name that was looked up.
			intent.putExtra("keyword", codeEdit.getText().toString());
			intent.putExtra("storeid", storeId);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A picker closed without data changes nothing.
		if (data == null || data.getExtras() == null)
			return;
		if (resultCode == RESULT_OK) {
			// 相机扫码结果
			onScanData(data.getExtras().getString("result"));
		} else if (resultCode == 62) {
			// The store id arrives as a string under "仓库ID" and is converted to a number here.
			storeId = AppUtil.toInt(data.getExtras().getString("仓库ID"));
			stockText.setText(data.getExtras().getString("名称"));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		title = "实时库存查询";
		showRightButton = false;
		setContentView(R.layout.nowstocksearch);
		requester = new RequestLoader(this);
		nameView = (TextView) findViewById(R.id.goodsname);
		codeEdit = (EditText) findViewById(R.id.goodscode);
		stockText = (TextView) findViewById(R.id.stock_text);
		stockText.setOnClickListener(this);
		findViewById(R.id.qrscan).setOnClickListener(this);
		findViewById(R.id.search).setOnClickListener(this);
		// Must run before playScanSound can play the scan sound.
		initSoundPool();
	}
}
