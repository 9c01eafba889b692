/*
 * Shows eight summary figures on one screen. onCreateView collects the eight text views in a fixed
 * order and calls loadStats. loadStats requests query 41 for the app id and today's date, and
 * IndexStatsCallback writes each returned row into the next view.
 */
package app.audit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solronex.uplus.R;

import java.util.Date;

import Util.ApiHelper;
import Util.RequestLoader;

public class IndexStatsFragment extends androidx.fragment.app.Fragment {
    /**
     * Value and rate views alternate, so the server's row order must match this order.
     */
    TextView[] statViews;
    /**
     * Next slot to fill; it starts at 0 and is advanced by IndexStatsCallback.
     */
    int statIndex = 0;

    private void loadStats() {
        RequestLoader dataLoader = new RequestLoader(getActivity());
        IndexStatsCallback statsCallback = new IndexStatsCallback(this);
        // This builder takes the app id before the date, unlike the list-based URLs elsewhere.
        String endpoint = ApiHelper.buildDataUrlFromValues(41, ApiHelper.getAppId(), new Date());
        dataLoader.loadUrl(endpoint, statsCallback);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.index_view, container, false);
        statViews = new TextView[8];
        statViews[0] = (TextView) view.findViewById(R.id.gp);
        statViews[1] = (TextView) view.findViewById(R.id.gp_rate);
        statViews[2] = (TextView) view.findViewById(R.id.in_out);
        statViews[3] = (TextView) view.findViewById(R.id.in_out_rate);
        statViews[4] = (TextView) view.findViewById(R.id.sales_store);
        statViews[5] = (TextView) view.findViewById(R.id.sales_store_rate);
        statViews[6] = (TextView) view.findViewById(R.id.purin);
        statViews[7] = (TextView) view.findViewById(R.id.purin_rate);
        loadStats();
        return view;
    }
}
