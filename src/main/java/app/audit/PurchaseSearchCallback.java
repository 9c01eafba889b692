/*
 * Receives the goods list for PurchaseProductFragment. Errors are shown as a toast. Data fills the
 * adapter and refreshes it. An empty result shows a no-match toast.
 */
package app.audit;

import Util.ResultCallback;
import Util.ToastUtil;

import java.util.ArrayList;

class PurchaseSearchCallback extends ResultCallback {
    final PurchaseProductFragment fragment;

    PurchaseSearchCallback(PurchaseProductFragment fragment) {
        this.fragment = fragment;
    }

    @Override // Util.ResultCallback
    public void onError(String message, Exception ex) {
        ToastUtil.show(fragment.getActivity(), message);
    }

    @Override // Util.ResultCallback
    public void onData(ArrayList doc, String[] keys, boolean isEmpty) {
        if (!isEmpty) {
            // The keys are stored on the fragment so that onSaveInstanceState and a rebuilt view
            // can set the headers again.
            fragment.keywords = keys;
            fragment.adapter.setHeaders(keys);
            fragment.adapter.setRows(doc);
            fragment.adapter.notifyDataSetChanged();
            return;
        }
        ToastUtil.show(fragment.getActivity(), "没有找到符合的内容");
    }
}
