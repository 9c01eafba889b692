package app.audit;

import java.util.HashMap;
import Util.MapCallback;

/**
 * Stores the permission flags for the pie chart, then loads its data, whose labels use them.
 */
class PiePermissionCallback implements MapCallback{

	final PieChartFragment fragment;
	
	PiePermissionCallback(PieChartFragment piechartfragment){
		fragment = piechartfragment;
	}
	@Override
	public void onResult(HashMap map) {
		         // A missing entry in the map fails on unboxing.
		         fragment.canViewAmount = (Boolean)map.get("查看金额权限");
	             fragment.canViewCost = (Boolean)map.get("查看成本权限");
	             fragment.loadChartData();
	             
	}

}
