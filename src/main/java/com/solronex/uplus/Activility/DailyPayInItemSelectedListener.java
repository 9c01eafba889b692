/*
 * Maps the order type name chosen in the spinner to the numeric subType of the pay-in item detail.
 */
package com.solronex.uplus.Activility;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import java.util.HashMap;

class DailyPayInItemSelectedListener implements AdapterView.OnItemSelectedListener {
	final Daily_Pay_In_ItemDetail detail;
	final ArrayAdapter adapter;

	DailyPayInItemSelectedListener(Daily_Pay_In_ItemDetail detail, ArrayAdapter adapter) {
		this.detail = detail;
		this.adapter = adapter;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
							   long id) {
		// For detail types 6, 7 and 13, 全部 means no sub-type filter and sets -1. For other types
		// it is looked up like any other name.
		if(detail.type == 7 || detail.type == 6 || detail.type==13) {
			if (adapter.getItem(position).equals("全部")) {
				detail.subType = -1;
				return;
			}
		}
		HashMap<String, Integer> typeCodes = Util.ApiHelper.getOrderTypeCodes();
		// A name missing from the code table leaves subType unchanged.
		if (typeCodes.containsKey(adapter.getItem(position))) {
			detail.subType = typeCodes
					.get(adapter.getItem(position));
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}
}
