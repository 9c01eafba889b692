/*
 * Grid of document types waiting for audit, each showing a count. onCreate sets every label to "0"
 * and then requests the counts. onData writes the returned counts into the adapter, and the
 * refresh action resets the labels and loads the counts again.
 */
package com.solronex.uplus.Activility;

import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.GridView;

import app.adapter.AuditListAdapter2;

import com.solronex.uplus.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class Audit_list extends BaseActivity {

	int itemCount;
	private GridView gridView;
	AuditListAdapter2 gridAdapter;
	private String[] keywords;
	
	private void initScanner(){	
		// 获取单据信息
		ArrayList<Object> params = new ArrayList<Object>();
		
		// The request is a fixed argument list; the app id is the only value filled in when it is
		// sent.
		params.add(74);
		params.add(-1);
		params.add(4);
		params.add("");
		params.add(Util.ApiHelper.getAppId());
		params.add(1);
		params.add(0);
		params.add(20);
		
		requestHelper.startLoad(Util.ApiHelper.buildDataUrlFromList(params));
	}
	
	@Override
	public void onArrayResult(String[] keywords) {
		this.keywords = keywords;
	}
	
	private void registerScanReceiver()
	{
		// Every type in the array is reset to "0", so a type missing from a later response shows
		// zero rather than a stale count.
		String[] valueArray = getResources().getStringArray(R.array.audit_list);
		gridAdapter.setItems(valueArray);
		for (String string : valueArray) {
			gridAdapter.putLabel(string, "0");
		}
		gridAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void onActionViewClick() {
		super.onActionViewClick();
		registerScanReceiver();
		initScanner();
	}
	
	@Override
	public void onData(ArrayList results, String[] keywords) {
		super.onData(results, keywords);
		if (Util.ApiHelper.isEmpty(results))
			return;

		HashMap result;
		BigDecimal transferCount = BigDecimal.ZERO;
		boolean hasTransfer = false;
		for (Iterator<HashMap> iterator = results.iterator(); iterator.hasNext();) {
			result = iterator.next();
			// All variants of "转款单" are merged under one "内部转款单" label; their counts are
			// added together.
			if (((String)result.get(keywords[1])).contains("转款单")) {
				// Counts are summed as BigDecimal, so "2" and "3" give 5.
				transferCount = transferCount.add(Util.AppUtil.toBigDecimal(result.get(keywords[2])));
				hasTransfer = true;
			} else
				gridAdapter.putLabel((String)result.get(keywords[1]), (String)result.get(keywords[2]));
		}
		// The merged label is written only when at least one transfer row was seen;
		// stripTrailingZeros turns a sum such as 5.0 into "5".
		if (hasTransfer)
			gridAdapter.putLabel("内部转款单", transferCount.stripTrailingZeros().toPlainString());
		gridAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void showError(String error) {
		super.showError(error);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Uses the orientation constant: portrait (1) gives 3 columns and landscape (2) gives 5.
		gridView.setNumColumns(getResources().getConfiguration().orientation * 2 + 1);
		gridAdapter.notifyDataSetChanged();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_audit_list);		
		setTitle2("审核");
		setShowRightButton(true);
		setRightIcon(R.drawable.refresh);
		
		gridView = (GridView) findViewById(R.id.gridView);
		gridAdapter = new AuditListAdapter2(this);	
		gridAdapter.setShowNumber(true);
		// Labels are reset before the adapter is attached and before the load starts, so zeros
		// show until data arrives.
		registerScanReceiver();
		gridView.setNumColumns(getResources().getConfiguration().orientation*2+1);
		gridView.setAdapter(gridAdapter);
		gridView.setOnItemClickListener(new AuditListItemClickListener(this));
		initScanner();
	}
}
