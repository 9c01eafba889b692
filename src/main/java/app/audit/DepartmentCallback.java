/*
 * Sets the editor's department id and name from the first row of a department query; errors and
 * empty results change nothing.
 */
package app.audit;

import java.util.ArrayList;
import java.util.HashMap;

class DepartmentCallback extends Util.ResultCallback {
    final OrderAddFragment editor;

    DepartmentCallback(OrderAddFragment fragment) {
        this.editor = fragment;
    }

    @Override
    public void onError(String errMsg, Exception e) {
    }

    @Override
    public void onData(ArrayList data, String[] fieldNames, boolean isEmpty) {
        if (!isEmpty) {
            HashMap m = (HashMap) data.get(0);
            editor.departId = Util.AppUtil.toInt(m.get("部门ID"));
            editor.departText.setText((CharSequence) m.get("部门名称"));
        }
    }
}
