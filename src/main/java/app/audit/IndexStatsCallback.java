package app.audit;

import com.solronex.uplus.Activility.BaseApplication;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

import Util.ApiHelper;
import Util.AppUtil;
import Util.ResultCallback;
import Util.ToastUtil;

class IndexStatsCallback extends ResultCallback {
    final IndexStatsFragment owner;

    IndexStatsCallback(IndexStatsFragment indexStatsFragment) {
        super();
        this.owner = indexStatsFragment;
    }

    @Override
    public void onError(String error, Exception exception) {
        ToastUtil.show(owner.getActivity(), error);
    }

    @Override
    public void onData(ArrayList rows, String[] columns, boolean isEmpty) {
        if ((owner.getActivity()) != null) {
            for (Object obj : rows) {
                HashMap row = (HashMap) obj;
                if (BaseApplication.isBsFlag()) {
                    if (!((String) row.get(columns[0])).contains("率") && !((String) row.get(columns[0])).contains("比")) {
                        owner.statViews[owner.statIndex++].setText(AppUtil.formatAmount(row.get(columns[1])));

                    } else {
                        // Multiplies by 100, keeps two decimals and appends "%", e.g. 0.1234
                        // becomes "12.34%".
                        owner.statViews[owner.statIndex++].setText(ApiHelper.joinValues(
                                new String[]{AppUtil.formatDecimal(AppUtil.toBigDecimal(row.get(columns[1])).multiply(BigDecimal.valueOf(100.0)), 2), "%"}));
                    }
                } else {
                    owner.statViews[owner.statIndex++].setText((CharSequence) row.get(columns[1]));
                }
            }
        }
    }
}
