/*
 * Result of an order query that leads to verification. A non-empty list opens
 * Activity_Verification with the document type, billType, every query parameter and the rows
 * wrapped in an OrderListParcel; an empty list shows a toast. Errors only show their message as a
 * toast.
 */
package com.solronex.uplus.Activility;

import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

class OrderQueryCallback2 extends Util.ResultCallback 
{
	final Business_Doc_Result result;
	final HashMap params;
	
	OrderQueryCallback2(Business_Doc_Result result, HashMap p)
	{
		this.result = result;
		params = p;
	}
	
	@Override
	public void onError(String info, Exception exception) {
		Util.ToastUtil.show(result, info);
	}

	@Override
	public void onData(ArrayList datalist, String[] keyword, boolean isEmpty) {
		if(!Util.ApiHelper.isEmpty(datalist))
		{
			Intent intent = new Intent(result, Activity_Verification.class);
			Bundle bunlde = new Bundle();
			bunlde.putString("ordertype", (String) params.get("单据类型"));
			bunlde.putInt("ordertypeid", result.billType);
			//将键值对传递下一Activity
			Iterator iter = params.keySet().iterator(); 
			while (iter.hasNext()) { 
				String key = (String) iter.next(); 
				String val = (String) params.get(key);
				bunlde.putString(key, val);
			}

			Util.OrderListParcel parcel = new Util.OrderListParcel();
			parcel.setList(datalist);
			bunlde.putParcelable("orders", parcel);
			intent.putExtras(bunlde);
			// Each row gets "名称" from keyword[3], "单位名称" from keyword[5] and "金额" as keyword[10]
			// times keyword[9], so keyword needs at least 11 entries. For example, 2 and 3.5 give
			// 7.0 before formatAmount. This runs after the parcel and extras are set but before
			// startActivity.
			for( HashMap data : (ArrayList<HashMap>)datalist){
				data.put("名称", data.get(keyword[3]));
				data.put("单位名称", data.get(keyword[5]));
				data.put("金额", Util.AppUtil.formatAmount(
						Util.AppUtil.toBigDecimal(data.get(keyword[10])).
						multiply(Util.AppUtil.toBigDecimal(data.get(keyword[9])))));
				
			}
			result.startActivity(intent);
		}else {
			Util.ToastUtil.show(result, "商品列表为空！");
		}
	}
}
