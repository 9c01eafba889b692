/*
 * Handles the bill-header response for OrderDetailFragment. Errors and empty results show a toast.
 * In every case the keywords are stored; when there is data, each column of the first row is
 * copied into the fragment's args as a string and the views are redrawn.
 */
package app.audit;

import Util.ResultCallback;
import Util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

class DetailFetchHandler extends ResultCallback {
	final OrderDetailFragment owner;

	DetailFetchHandler(OrderDetailFragment detail) {
		owner = detail;
	}

	@Override
	public void onError(String text, Exception e) {
		ToastUtil.show(owner.getActivity(), text);
	}

	@Override
	public void onData(ArrayList rows, String[] keywords, boolean isEmpty) {
		owner.keywords = keywords;
		if (!isEmpty) {
			HashMap item = (HashMap) rows.get(0);
			for (String name : (Set<String>) item.keySet())
				owner.args.putString(name, (String) item.get(name));

			owner.fillViews();
		} else {
			ToastUtil.show(owner.getActivity(), "没有找到主单据信息");
		}
	}
}
