/*
 * Shows warning counts in a grid. Each item from the warn_item array starts at 0, and a data
 * request adds rows when results arrive. Separately, the ordergoods entry is loaded through
 * DataLoader and handed to WarnningPermissionCallback. The refresh action sets every count back to
 * 0 and requests again.
 */
package com.solronex.uplus.Activility;

import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.GridView;

import app.adapter.AuditListAdapter3;

import Util.ApiHelper;
import Util.AppUtil;
import Util.DataLoader;
import Util.ToastUtil;

import com.solronex.uplus.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * 预警
 */
public class Warnning extends BaseActivity {
	private GridView gridView;
	AuditListAdapter3 warnAdapter;
	HashMap pendingParams;
	HashMap settings = AppUtil.getMenuActivities();

	private void initScanner() {
		new DataLoader(this, "ordergoods")
				.load(new WarnningPermissionCallback(this));
	}

	private void registerScanReceiver() {
		ArrayList<Object> params = new ArrayList<Object>();
		// The parameters are call number 0, the app id and the current time.
		params.add(0);
		params.add(ApiHelper.getAppId());
		params.add(new Date());
		requestHelper.startLoad(ApiHelper.buildDataUrlFromList(params));
	}

	@Override
	protected void onActionViewClick() {
		super.onActionViewClick();
		String[] warnItems = getResources().getStringArray(R.array.warn_item);
		// Every count goes back to 0 and the item list is reset before the new request.
		for (String key : warnItems) {
			warnAdapter.putValue(key, "0");
		}
		warnAdapter.setItems((Object[]) warnItems);
		warnAdapter.notifyDataSetChanged();
		registerScanReceiver();
		ToastUtil.show(this, "刷新列表成功");
	}

	@Override
	public void onData(ArrayList list, String[] names) {
		super.onData(list, names);
		if (!ApiHelper.isEmpty(list)) {
			for (Object obj : list) {
				@SuppressWarnings("rawtypes")
				HashMap warnMap = (HashMap) obj;
				warnAdapter.addRow(warnMap);
			}
		}
	}

	@Override
	public void onArrayResult(String[] names) {
		warnAdapter.setKeys(names);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The column count follows the orientation constant: portrait (1) gives 3 columns and
		// landscape (2) gives 5.
		gridView.setNumColumns(getResources().getConfiguration().orientation * 2 + 1);
		warnAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_audit_list);
		title = getString(R.string.title_activity_warnning);
		titleClickable = false;
		rightIcon = R.drawable.refresh;
		gridView = (GridView) findViewById(R.id.gridView);
		warnAdapter = new AuditListAdapter3(this);
		String[] warnItems = getResources().getStringArray(R.array.warn_item);
		for (String key : warnItems) {
			warnAdapter.putValue(key, "0");
		}
		warnAdapter.setItems((Object[]) warnItems);
		gridView.setNumColumns(getResources().getConfiguration().orientation * 2 + 1);
		gridView.setAdapter(warnAdapter);
		gridView.setOnItemClickListener(new WarnItemClickListener(this));
		// The data request is sent before the permission load starts.
		registerScanReceiver();
		initScanner();
	}
}
