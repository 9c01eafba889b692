/*
 * Copies three permission flags from the result map into Business_Doc_Result and applies the
 * amount flag to its order adapter. Each flag is unboxed, so a missing key throws
 * NullPointerException.
 */
package com.solronex.uplus.Activility;

import java.util.HashMap;

class PermissionCallback implements Util.MapCallback 
{
	final Business_Doc_Result result;
	
	PermissionCallback(Business_Doc_Result result)
	{
		this.result = result;
	}
	
	@Override
	public void onResult(HashMap data) {
		result.showTotal = (Boolean) data.get("查看金额权限");
		result.showDraft = (Boolean) data.get("业务草稿");
		result.showSettled =(Boolean) data.get("经营历程");
		result.orderAdapter.setShowAmount(result.showTotal);
	}
}
