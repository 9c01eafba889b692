/*
 * Acts on a permission map. When the 订单查询 flag is true, it opens Orders_Results with a default
 * query for the current order type. Otherwise it shows a not-authorised toast and closes the
 * activity.
 */
package com.solronex.uplus.Activility;

import android.content.Intent;
import android.os.Bundle;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import Util.MapCallback;
import Util.ToastUtil;

class OrderQueryClickListener implements MapCallback {
	final BaseOrderAdd activity;
	final SimpleDateFormat dateFormatter;

	OrderQueryClickListener(BaseOrderAdd baseOrderAdd, SimpleDateFormat dateFormatter) {
		this.activity = baseOrderAdd;
		this.dateFormatter = dateFormatter;
	}

	@Override
	public void onResult(HashMap result) {
		// Unboxing throws NullPointerException if the map has no 订单查询 entry.
		if ((Boolean) result.get("订单查询")) {
			Intent intent = new Intent(this.activity, Orders_Results.class);
			intent.putExtra("title", "订单管理");
			Bundle bundle = new Bundle();
			// The default query uses an empty start date, today's date formatted as the end date,
			// zero ids, empty text fields and BillState 2.
			bundle.putString("startdate", "");
			bundle.putString("enddate",
					this.dateFormatter.format(new Date()));
			bundle.putInt("BillType", this.activity.orderType);
			bundle.putString("BillSN", "");
			bundle.putInt("EmpID", 0);
			bundle.putInt("UnitID", 0);
			bundle.putInt("StorID", 0);
			bundle.putInt("isAidit", 0);
			bundle.putString("remark", "");
			bundle.putInt("BillState", 2);
			bundle.putString("title", "订单管理");
			intent.putExtras(bundle);
			this.activity.startActivity(intent);
		} else {
			ToastUtil.show(this.activity, "您尚未被授权执行该功能！");
			this.activity.finish();
		}
	}
}
