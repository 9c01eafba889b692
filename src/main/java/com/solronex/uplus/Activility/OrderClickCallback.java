/*
 * Permission result for opening one order row. If the map's "查看" flag is true, it records the row
 * index and starts Orders_Detail for a result; otherwise it shows a not-authorised toast. The
 * bundle carries the column keys under "keyword", each key's value from the row, the audit flag,
 * the posted state, the inspector flag, a title and a type code.
 */
package com.solronex.uplus.Activility;

import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;

class OrderClickCallback implements Util.MapCallback 
{
	final Business_Doc_Result result;
	final int index;
	
	OrderClickCallback(Business_Doc_Result result, int i)
	{
		this.result = result;
		index = i;
	}
	
	@Override
	public void onResult(HashMap data) {
		// The flag is unboxed, so a missing "查看" key throws NullPointerException.
		if((Boolean) data.get("查看"))
		{
			result.selectedPos = index;
			Intent intent = new Intent(result, Orders_Detail.class);
			Bundle bunlde = new Bundle();
			HashMap mapData = result.orderAdapter.getMap(index);
			String[] keys = result.orderAdapter.getColumnKeys();
			bunlde.putStringArray("keyword", keys);
			for(String k : keys)
			{
				bunlde.putString(k, (String)mapData.get(k));
			}
			bunlde.putInt("isAidit", result.isAudit);
			bunlde.putInt("BillState", 
					"已过账".equals(mapData.get("单据状态"))?1:0);
			// inspector is the inverse of the result screen's showRightButton.
			bunlde.putBoolean("inspector", !result.showRightButton);
			bunlde.putString("title", Util.ApiHelper.joinValues(new String[]{(String)mapData.get("单据类型"), "详情"}));
			// The type code is looked up by document type and unboxed, so an unknown type throws
			// NullPointerException.
			bunlde.putInt("type", (Integer) Util.ApiHelper.getOrderTypeCodes().get(mapData.get("单据类型")));
			intent.putExtras(bunlde);
			result.startActivityForResult(intent, 0);
		}else
			Util.ToastUtil.show(result, "您尚未被授权执行该功能！");
	}
	
	
}
