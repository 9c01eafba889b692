/*
 * Shows a stacked bar chart that ranks the top entries for one rank type (6 to 9). onCreateView
 * finds the views and creates the request loader, the empty chart renderer and the dataset. It can
 * also wire the tab buttons to TabClickListener, then starts both the permission load and
 * loadRanking. loadRanking sends a query chosen by rankType, and ChartDataCallback2 turns the
 * returned rows into one bar per row in the shared chart and dataset. A tab tap updates
 * selectedIndex, clears that shared state and calls loadRanking again. setRankType and
 * setShowControls only take effect if they are called before onCreateView.
 */
package app.audit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solronex.uplus.R;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;

import Util.ApiHelper;
import Util.DataLoader;
import Util.RequestLoader;

public class BarChartFragment extends androidx.fragment.app.Fragment {
    /**
     * Shared palette for the bars; each bar takes entry index % length, so colors repeat once
     * there are more rows than entries.
     */
    static int[] colors = ApiHelper.colorPaletteLarge;
    private RequestLoader dataLoader;
    org.achartengine.renderer.XYMultipleSeriesRenderer chart;
    org.achartengine.model.XYMultipleSeriesDataset chartData;
    LinearLayout chartContainer;
    /**
     * Replaced with the server's row list by ChartDataCallback2 and cleared by TabClickListener
     * before a reload.
     */
    ArrayList rankingItems;
    /**
     * View id of the last tapped tab; a reload only happens when a tap hits a different id.
     */
    int selectedTabId;
    /**
     * Filled in asynchronously by AmountPermissionCallback from the permission map.
     */
    boolean canViewAmount;
    private TextView tipsView;
    private boolean showControls = false;
    /**
     * Selects the query id, tip text and column positions; values outside 6 to 9 send a URL built
     * from an empty list.
     */
    int rankType = 0;
    private int topCount = 10;
    /**
     * Position of the tapped tab inside the control row; only rank type 8 sends it to the server.
     */
    int selectedIndex = 0;
    /**
     * Running extremes of the bar values, used as the Y range; because both start at zero the
     * range always includes zero, e.g. values 5 and 12 give 0..12.
     */
    BigDecimal maxValue = BigDecimal.ZERO;
    BigDecimal minValue = BigDecimal.ZERO;
    /**
     * Bar value labels use two decimals, e.g. 1234.5 shows as 1234.50.
     */
    DecimalFormat decimalFormat = new DecimalFormat("0.00");

    /**
     * Needs tipsView and dataLoader, so it only works after onCreateView. Each case sets a tip and
     * builds the URL parts in order: query id, topCount, today's date, an optional selectedIndex
     * and the app id. The result arrives asynchronously in ChartDataCallback2.
     */
    final void loadRanking() {
        ChartDataCallback2 chartDataCallback2 = new ChartDataCallback2(this);
        ArrayList<Object> urlParts = new ArrayList<>();

        switch (rankType) {
            case 6:
                tipsView.setText("当日应收金额排行前十的客户，-查看查询请选择列表查询方式");
                urlParts.add(23);
                urlParts.add(topCount);
                urlParts.add(new Date());
                urlParts.add(ApiHelper.getAppId());
                break;
            case 7:
                tipsView.setText("当日应付金额排行前十的供应商，-查看查询请选择列表查询方式");
                urlParts.add(26);
                urlParts.add(topCount);
                urlParts.add(new Date());
                urlParts.add(ApiHelper.getAppId());
                break;
            case 8:
                // Tab positions 0 and 1 both use the goods tip, 2 uses the customer tip, and
                // anything higher uses the salesperson tip.
                if (selectedIndex < 2) {
                    tipsView.setText("当日销售金额排行前十的商品，-查看查询请选择列表查询方式");
                } else if (selectedIndex == 2) {
                    tipsView.setText("当日销售金额排行前十的客户，-查看查询请选择列表查询方式");
                } else {
                    tipsView.setText("当日销售金额排行前十的业务员，-查看查询请选择列表查询方式");
                }
                urlParts.add(29);
                urlParts.add(topCount);
                urlParts.add(new Date());
                // Only rank type 8 puts selectedIndex into the URL, between the date and the app
                // id.
                urlParts.add(selectedIndex);
                urlParts.add(ApiHelper.getAppId());
                break;
            case 9:
                tipsView.setText("当日采购金额排行前十的供应商，-查看查询请选择列表查询方式");
                urlParts.add(32);
                urlParts.add(topCount);
                urlParts.add(new Date());
                urlParts.add(ApiHelper.getAppId());
                break;
            default:
                break;
        }

        String url = ApiHelper.buildDataUrlFromList(urlParts);
        dataLoader.loadUrl(url, chartDataCallback2);
    }


    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bargraph, container, false);
        chartContainer = (LinearLayout) view.findViewById(R.id.layout);
        rankingItems = new ArrayList<>();
        LinearLayout controlContainer = (LinearLayout) view.findViewById(R.id.control);
        tipsView = (TextView) view.findViewById(R.id.tips);
        dataLoader = new RequestLoader(getActivity());
        // The tab row keeps its layout visibility unless controls were enabled before the view was
        // created.
        if (showControls) {
            controlContainer.setVisibility(View.VISIBLE);
            // Every tab child shares one listener type that holds the whole row, so a tap can
            // recolor its siblings.
            for (int i = 0; i < controlContainer.getChildCount(); i++) {
                controlContainer.setVisibility(View.VISIBLE);
                controlContainer.getChildAt(i).setOnClickListener(new TabClickListener(this, controlContainer));
            }
        }
        // Created before loadRanking because the callback writes labels, series and renderers into
        // these objects.
        chart = new org.achartengine.renderer.XYMultipleSeriesRenderer();
        chartData = new org.achartengine.model.XYMultipleSeriesDataset();
        // The permission load and the ranking load run independently; the shown code does not fix
        // which result arrives first.
        new DataLoader(getActivity(), "ordergoods")
                .load(new AmountPermissionCallback(this));
        loadRanking();
        return view;
    }


    /**
     * Read by loadRanking and by the callback, so set it before the view is created.
     */
    public void setRankType(int rankType) {
        this.rankType = rankType;
    }

    public void setShowControls(boolean showControls) {
        this.showControls = showControls;
    }

    /**
     * Returns the list currently held by the fragment, which the data callback replaces on each
     * load.
     */
    public ArrayList getRankingItems() {
        return rankingItems;
    }


}
