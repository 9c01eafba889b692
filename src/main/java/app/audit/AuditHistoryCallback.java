/*
 * Receives the audit-history query result for a VendorDetailFragment. A non-empty result is stored
 * on the fragment and given to its history adapter as headers plus rows. An empty one shows a red
 * status message instead.
 */
package app.audit;

import android.graphics.Color;
import android.view.View;

import java.util.ArrayList;

class AuditHistoryCallback extends Util.ResultCallback {
    final VendorDetailFragment owner;

    AuditHistoryCallback(VendorDetailFragment fragment) {
        owner = fragment;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onData(ArrayList result, String[] columnNames, boolean isEmpty) {
        // Does nothing when the fragment has no activity, so a reply that arrives after detachment
        // touches no views.
        if (owner.getActivity() != null) {
            if (!isEmpty) {
                owner.keywords = columnNames;
                owner.history = result;
                owner.historyAdapter.setHeaders(columnNames);
                owner.historyAdapter.appendRows(result);
            } else {
                owner.statusText.setVisibility(View.VISIBLE);
                owner.statusText.setText("审核历史为空");
                owner.statusText.setTextColor(Color.RED);
            }
        }

    }

    @Override
    public void onError(String errorMessage, Exception e) {
        Util.ToastUtil.show(owner.getActivity(), errorMessage);
    }
}
