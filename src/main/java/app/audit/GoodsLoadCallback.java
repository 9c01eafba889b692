/*
 * Receives goods ranking rows for GoodsRankingFragment and builds one item per row through addRow.
 * Both success and error set canRefresh back to true. reloadRows cleared that flag before the
 * request, so another reload can start.
 */
package app.audit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import Util.ApiHelper;
import Util.ResultCallback;
import Util.ToastUtil;

class GoodsLoadCallback extends ResultCallback {
    final GoodsRankingFragment owner;

    GoodsLoadCallback(GoodsRankingFragment goodsRankingFragment) {
        super();
        this.owner = goodsRankingFragment;
    }

    @Override
    public void onError(String message, Exception exception) {
        ToastUtil.show(owner.getActivity(), message);
        owner.canRefresh = true;
    }

    @Override
    public void onData(ArrayList rows, String[] columns, boolean isEmpty) {
        if ((owner.getActivity()) != null) {
            // reloadRows empties the cache before each request, so a non-empty cache here means
            // rows are already shown and this response is dropped instead of duplicated.
            if (ApiHelper.isEmpty(owner.cachedRows)) {
                // Has to be set before addRow, which looks up every field by these names.
                owner.columnNames = columns;
                Iterator rowIterator = rows.iterator();

                while (rowIterator.hasNext()) {
                    HashMap row = (HashMap) rowIterator.next();
                    owner.addRow(row);
                }
            }
        }

        // Runs even when the fragment is detached, so the gate never stays closed.
        owner.canRefresh=true;//标志刷新功能可用
    }
}
