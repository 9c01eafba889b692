/*
 * Shows a monthly statistics line chart that can be toggled into a table. onCreateView builds the
 * achartengine dataset and renderers, asks for the amount permission and fires the data request;
 * ChartDataCallback then feeds each row into addPoint and attaches the chart. switchView starts
 * the exit animation, and its listener swaps chart and table using the shared showingTable,
 * dataList, titles and adapter fields. setChartType must be called before the view is created,
 * because the request parameters are chosen from it.
 */
package app.audit;

import app.adapter.SummaryAdapter;

import android.graphics.Color;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.solronex.uplus.R;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * 月度统计图
 */
public class ChartFragment extends Fragment {

    org.achartengine.renderer.XYMultipleSeriesRenderer renderer;
    /**
     * Dataset holding the connected line series plus one single-point series per row.
     */
    org.achartengine.model.XYMultipleSeriesDataset chartView;
    private org.achartengine.renderer.XYSeriesRenderer seriesRenderer;
    private org.achartengine.model.XYSeries series;

    Animation enterAnimation;
    private Animation exitAnimation;

    /**
     * True while the table is shown; only ChartAnimationListener flips it.
     */
    boolean showingTable = false;

    /**
     * Picks the request in loadChartData: 1 and 2 send different query codes, and any other value
     * sends an empty parameter list.
     */
    private int chartType = 0;

    LinearLayout chartContainer;

    ArrayList dataList;

    String[] titles;

    private Util.RequestLoader requester;


    SummaryAdapter chartAdapter;

    private DecimalFormat decimalFormat = new DecimalFormat("0.00");

    /**
     * Builds the positional parameter list for the chart type and loads it asynchronously; the
     * reply goes to ChartDataCallback.
     */
    private void loadChartData() {
        ChartDataCallback callback = new ChartDataCallback(this);
        ArrayList params = new ArrayList();
        switch (chartType) {
            case 1:
                params.add(53);
                params.add(new Date());
                params.add(Util.ApiHelper.getAppId());
                break;
            case 2: {
                params.add(51);
                params.add(Util.ApiHelper.getAppId());
                break;
            }
        }
        requester.loadUrl(Util.ApiHelper.buildDataUrlFromList(params), callback);
    }

    /**
     * Running extremes of the plotted values. Both start at zero, so the Y range set later always
     * includes zero.
     */
    BigDecimal maxValue = BigDecimal.ZERO, minValue = BigDecimal.ZERO;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.linegraph, container, false);
        this.dataList = new ArrayList();
        enterAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.fraglayoutin);
        enterAnimation.setFillAfter(true);
        exitAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.fraglayoutout);
        chartContainer = (LinearLayout) layout.findViewById(R.id.layout);


        chartAdapter = new SummaryAdapter(getActivity());

        chartView = new org.achartengine.model.XYMultipleSeriesDataset();
        series = new org.achartengine.model.XYSeries("");
        renderer = new org.achartengine.renderer.XYMultipleSeriesRenderer();
        seriesRenderer = new org.achartengine.renderer.XYSeriesRenderer();
        seriesRenderer.setColor(Color.RED);
        seriesRenderer.setPointStyle(org.achartengine.chart.PointStyle.CIRCLE);
        seriesRenderer.setPointStrokeWidth(8 * getResources().getDisplayMetrics().density);
        seriesRenderer.setLineWidth(1.5f * getResources().getDisplayMetrics().density);
        seriesRenderer.setFillPoints(true);
        seriesRenderer.setShowLegendItem(false);
        seriesRenderer.setFillPoints(true);

        chartView.addSeries(series);
        Util.AppUtil.styleChartCompact(renderer);
        renderer.addSeriesRenderer(seriesRenderer);
        renderer.setYLabels(1);
        renderer.setSelectableBuffer((int) (20 * getResources().getDisplayMetrics().density));
        // The permission lookup is asynchronous, so hasAmountPermission stays false until
        // ChartPermissionCallback sets it.
        new Util.DataLoader(getActivity(), "ordergoods").load(new ChartPermissionCallback(this));
        requester = new Util.RequestLoader(getActivity());

        // requester is created on the line above because loadChartData uses it immediately.
        this.loadChartData();

        return layout;
    }


    public void setChartType(int type) {
        chartType = type;
    }

    boolean hasAmountPermission;

    /**
     * Plots one row: titles[0] gives the X value and its label, and titles[2] gives the Y value.
     * Besides extending the connected line, each point gets its own series and renderer so a tap
     * can recolour just that point. The renderer list therefore holds one more entry than there
     * are rows.
     */
    public void addPoint(HashMap map) {

        BigDecimal axis = Util.AppUtil.toBigDecimal(map.get(titles[0]));
        maxValue = (Util.AppUtil.toBigDecimal(map.get(titles[2])).compareTo(maxValue) > 0) ? Util.AppUtil.toBigDecimal(map.get(titles[2])) : maxValue;
        minValue = (Util.AppUtil.toBigDecimal(map.get(titles[2])).compareTo(minValue) < 0) ? Util.AppUtil.toBigDecimal(map.get(titles[2])) : minValue;

        // The X value is truncated to an int, so 3.7 would plot at 3.
        series.add(axis.intValue(), Util.AppUtil.toBigDecimal(map.get(titles[2])).doubleValue());

        org.achartengine.model.XYSeries seriesPoint = new org.achartengine.model.XYSeries("");
        seriesPoint.add(axis.intValue(), Util.AppUtil.toBigDecimal(map.get(titles[2])).doubleValue());
        chartView.addSeries(seriesPoint);

        org.achartengine.renderer.XYSeriesRenderer rendererPoint = new org.achartengine.renderer.XYSeriesRenderer();
        rendererPoint.setColor(Color.RED);
        rendererPoint.setPointStyle(org.achartengine.chart.PointStyle.CIRCLE);
        rendererPoint.setShowLegendItem(false);
        rendererPoint.setDisplayChartValues(false);
        rendererPoint.setChartValuesTextSize(14 * getResources().getDisplayMetrics().density);
        rendererPoint.setChartValuesSpacing(5 * getResources().getDisplayMetrics().density);
        rendererPoint.setPointStrokeWidth(800 * getResources().getDisplayMetrics().density);
        rendererPoint.setLineWidth(4 * getResources().getDisplayMetrics().density);
        rendererPoint.setChartValuesFormat(decimalFormat);
        rendererPoint.setFillPoints(true);


        renderer.addSeriesRenderer(rendererPoint);
        // The label is the raw map value cast to String, so the titles[0] entry must hold a
        // string.
        renderer.addXTextLabel(axis.doubleValue(), (String) map.get(titles[0]));
    }


    public boolean isShowingTable() {
        return showingTable;
    }

    /**
     * Does nothing before onCreateView has created the container. Each call attaches a fresh
     * listener bound to this fragment.
     */
    public void switchView() {
        if (chartContainer != null) {
            chartContainer.startAnimation(exitAnimation);
            exitAnimation.setAnimationListener(new ChartAnimationListener(this));
        }
    }
}
