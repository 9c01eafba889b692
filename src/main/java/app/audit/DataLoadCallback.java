/*
 * Receives the summary response for DashboardFragment. Errors are shown as a toast, and data rows
 * are handed one at a time to showData after the column labels are stored on the fragment.
 */
package app.audit;

import Util.ResultCallback;
import Util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

class DataLoadCallback extends ResultCallback {
    final DashboardFragment fragment;

    DataLoadCallback(DashboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(String error, Exception e) {
        ToastUtil.show(fragment.getActivity(), error);
    }

    @Override
    public void onData(ArrayList rows, String[] columnLabels, boolean isEmpty) {
        // Rows arriving after the fragment has lost its activity are dropped, since showData needs
        // getActivity().
        if (fragment.getActivity() != null) {
            // Stored before the loop because showData reads every value through labels.
            fragment.labels = columnLabels;
            Iterator iterator = rows.iterator();

            while (iterator.hasNext()) {
                HashMap row = (HashMap) iterator.next();
                fragment.showData(row);
            }
        }
    }
}
