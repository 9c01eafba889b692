/*
 * Handles the reply to an AuditFragment document load. An error is shown as a toast. A non-empty
 * result stores the column keys and the first row as the fragment's info, then displays it. An
 * empty result changes nothing.
 */
package app.audit;

import Util.ResultCallback;
import Util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

class PurchaseLoadCallback extends ResultCallback {
    final AuditFragment fragment;

    PurchaseLoadCallback(AuditFragment fragment) {
        this.fragment = fragment;
    }

    @Override // Util.ResultCallback
    public void onError(String message, Exception ex) {
        ToastUtil.show(fragment.getActivity(), message);
    }

    @Override // Util.ResultCallback
    public void onData(ArrayList doc, String[] keys, boolean isEmpty) {
        if (!isEmpty) {
            fragment.keywords = keys;
            // Only the first row is kept, so a non-empty result is assumed to hold at least one
            // row.
            fragment.info = (HashMap) doc.get(0);
            fragment.showDocument(fragment.info);
        }
    }
}
