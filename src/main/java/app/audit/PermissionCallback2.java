/*
 * Copies the amount and cost view rights from the permission map into PurchaseListFragment and its
 * adapter, then redraws the list.
 */
package app.audit;

import java.util.HashMap;
import Util.MapCallback;

class PermissionCallback2 implements MapCallback{
	final PurchaseListFragment fragment;

	PermissionCallback2(PurchaseListFragment purchaselistfragment)
    {
        super();
        this.fragment = purchaselistfragment;
    }
	@Override
	public void onResult(HashMap map) {
	           // Unboxing throws NullPointerException if either flag is absent from the map.
	           fragment.canViewAmount = (Boolean)map.get("查看金额权限");
	           fragment.adapter.setAmountAndCost(fragment.canViewAmount, ((Boolean)map.get("查看成本权限")).booleanValue());
	           fragment.adapter.notifyDataSetChanged();
	}

}
