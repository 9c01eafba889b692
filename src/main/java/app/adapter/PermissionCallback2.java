/*
 * Takes the loaded permission map and sets OutTimeWarnAdapter.showAmount. When viewMode is 5, the
 * 查看成本权限 entry also has to be true for amounts to show.
 */
package app.adapter;

import java.util.HashMap;

class PermissionCallback2 implements Util.MapCallback {
	final OutTimeWarnAdapter tradeOrderAdapter;

	PermissionCallback2(OutTimeWarnAdapter tradeOrderAdapter) {
		this.tradeOrderAdapter = tradeOrderAdapter;
	}

	@Override
	public void onResult(HashMap map) {
		this.tradeOrderAdapter.showAmount = (Boolean) map
				.get((Object) "\u67e5\u770b\u91d1\u989d\u6743\u9650".toString());
		if (this.tradeOrderAdapter.viewMode == 5
				&& this.tradeOrderAdapter.showAmount) {
			this.tradeOrderAdapter.showAmount = (Boolean) map
					.get((Object) "查看成本权限".toString());
		}
	}
}
