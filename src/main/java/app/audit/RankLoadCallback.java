/*
 * Receives ranking data for RankFragment. Errors are shown as a toast. Rows are added only if data
 * came back, the fragment still has an activity, and no rows are cached yet.
 */
package app.audit;

import Util.ApiHelper;
import Util.ResultCallback;
import Util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

class RankLoadCallback extends ResultCallback {
    final RankFragment fragment;

    RankLoadCallback(RankFragment fragment) {
        this.fragment = fragment;
    }

    @Override // Util.ResultCallback
    public void onError(String message, Exception ex) {
        ToastUtil.show(fragment.getActivity(), message);
    }

    @Override // Util.ResultCallback
    public void onData(ArrayList docs, String[] keywords, boolean isEmpty) {
        if (!isEmpty && fragment.getActivity() != null && ApiHelper.isEmpty(fragment.items)) {
            // The keys must be set before addRankItem runs, because it reads every column through
            // them.
            fragment.keys = keywords;
            for (HashMap mainRow : (ArrayList<HashMap>) docs) {
                fragment.addRankItem(mainRow);
            }
        }
    }
}
