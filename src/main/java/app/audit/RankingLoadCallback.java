/*
 * Passes ranking rows one by one to RankingFragment.addItem, after first storing the column names
 * in keys. Both the error path and the data path set loadPending to true afterwards.
 */
package app.audit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import Util.ApiHelper;
import Util.ResultCallback;
import Util.ToastUtil;

class RankingLoadCallback extends ResultCallback {
    final RankingFragment owner;

    RankingLoadCallback(RankingFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onError(String message, Exception exception) {
        ToastUtil.show(owner.getActivity(), message);
        owner.loadPending = true;
    }

    @Override
    public void onData(ArrayList rows, String[] columns, boolean isEmpty) {
        if ((owner.getActivity()) != null) {
            // Rows are added only while the fragment's itemViews is empty, so a later response
            // does not duplicate items already shown.
            if (ApiHelper.isEmpty(owner.itemViews)) {
                owner.keys = columns;
                Iterator rowIterator = rows.iterator();

                while (rowIterator.hasNext()) {
                    HashMap row = (HashMap) rowIterator.next();
                    owner.addItem(row);
                }
            }
        }

        owner.loadPending=true;//标志刷新功能可用
    }


}
