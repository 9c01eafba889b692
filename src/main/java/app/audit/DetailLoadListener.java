/*
 * When the "ordergoods" data loads, reads the bill type from the fragment arguments and sets
 * showAmount from the amount permission (type 5 also needs the cost permission), then calls
 * reload.
 */
package app.audit;

import Util.MapCallback;

import java.util.HashMap;

class DetailLoadListener implements MapCallback {
	final OrderDetailFragment owner;

	DetailLoadListener(OrderDetailFragment detail) {
		owner = detail;
	}

	@Override
	public void onResult(HashMap result) {
		owner.args = owner.getArguments();
		owner.billType = owner.args.getInt("type");
		owner.showAmount = (Boolean) result.get("查看金额权限");
		if (owner.billType == 5 && owner.showAmount)
			owner.showAmount = (Boolean) result.get("查看成本权限");

		owner.reload();
	}
}
