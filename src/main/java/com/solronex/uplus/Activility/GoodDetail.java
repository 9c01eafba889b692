/*
 * Fills a plain text list once, in onCreate, from the extras of the launching intent; nothing
 * reloads it later.
 */
package com.solronex.uplus.Activility;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import Util.ApiHelper;

import com.solronex.uplus.R;

import java.util.ArrayList;

/**
 * 商品记录详情：按 "type" 中的字段顺序逐行显示 "字段：值"，每个值以字段名为键传入
 */
public class GoodDetail extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		title = "详细信息";
		showRightButton = false;
		setContentView(R.layout.good_detail);
		ListView listView = (ListView) findViewById(R.id.listView);
		Bundle extras = getIntent().getExtras();
		ArrayList<String> lines = new ArrayList<String>();
		// With no extras, or no "type" array, the list is simply shown empty instead of failing.
		String[] fieldNames = extras == null ? null : extras.getStringArray("type");
		if (fieldNames != null) {
			for (String name : fieldNames) {
				// A name with no matching string extra gives null, which is shown as an empty
				// value. For example, "单价" with no extra gives the row "单价：".
				String value = extras.getString(name);
				lines.add(ApiHelper.joinValues(new String[] { name, "：", value == null ? "" : value }));
			}
		}
		// Each string is shown as one line of text1 in the platform's simple one-line item layout.
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, android.R.id.text1, lines));
	}
}
