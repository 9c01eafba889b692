/*
 * Puts the server-generated document number into the editor's number field. When no number comes
 * back, it queues a FocusIdleHandler so the field is focused with its text selected once the queue
 * is idle.
 */
package app.audit;

import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

class OrderNoCallback extends Util.ResultCallback {
    final OrderAddFragment editor;

    OrderNoCallback(OrderAddFragment fragment) {
        this.editor = fragment;
    }

    @Override
    public void onError(String errMsg, Exception e) {
        // The error is shown only while the fragment is still attached to an activity.
        if (editor.getActivity() != null) {
            Util.ToastUtil.show(editor.getActivity(), errMsg);
        }
    }

    @Override
    public void onData(ArrayList data, String[] fieldNames, boolean isEmpty) {
        if (!(isEmpty || TextUtils.isEmpty((CharSequence) ((HashMap) data.get(0)).get("单据编号")))) {
            editor.docNoEdit.setText((CharSequence) ((HashMap) data.get(0)).get("单据编号"));
        } else {
            Looper.myQueue().addIdleHandler(new FocusIdleHandler(this));
        }
    }

}
