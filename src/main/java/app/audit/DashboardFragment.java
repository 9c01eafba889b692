/*
 * Shows a dashboard of balances and the day's totals: it inflates the layout, wires seven buttons
 * to list screens, then loads a permission map before it requests the summary data.
 * PermissionLoadListener sets canSeeAmount and canSeeCost and then calls loadData. loadData's
 * DataLoadCallback stores the column labels in labels and passes each returned row to showData.
 * showData writes the figures and percentages, draws a pie chart of columns 0 to 2, and draws two
 * two-bar charts of columns 3 to 6. It keeps the chart renderers and datasets in shared arrays
 * that the two bar click listeners later read and recolor.
 */
package app.audit;

import MyView.Circle;

import Util.ApiHelper;
import Util.AppUtil;
import Util.DataLoader;
import Util.RequestLoader;
import Util.ResultCallback;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solronex.uplus.R;
import com.solronex.uplus.Activility.Cash_List;
import com.solronex.uplus.Activility.Stock_List;
import com.solronex.uplus.Activility.Today_Income;
import com.solronex.uplus.Activility.Today_Sale_Pur;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * Implements View.OnClickListener so that one onClick handles all seven dashboard buttons by view
 * id.
 */
public class DashboardFragment extends androidx.fragment.app.Fragment implements View.OnClickListener {
    /**
     * Package-visible so the bar click listeners can recolor bars from the same palette that was
     * used when the charts were drawn.
     */
    static final int[] barColors = ApiHelper.colorPaletteLarge;
    /**
     * Pie slice palette; indexes 0 to 2 also color the three Circle icons, so each icon matches
     * its slice.
     */
    private static final int[] sliceColors = ApiHelper.colorPalette;
    /**
     * Both flags start false and stay false until PermissionLoadListener sets them, which happens
     * before loadData is called. With canSeeAmount false every figure is masked, and the stock and
     * column 6 figures also need canSeeCost.
     */
    boolean canSeeCost, canSeeAmount;
    private RequestLoader loader;
    /**
     * Column labels from the latest data response, used as keys into each row map. showData reads
     * indexes 0 to 6, so a shorter array makes the lookup throw and drawing stops in the catch.
     */
    String[] labels;
    /**
     * Slot 0 holds the pie renderer, slot 1 the first bar chart and slot 2 the second; the click
     * listeners read slots 1 and 2 by index, so these positions must stay fixed.
     */
    org.achartengine.renderer.XYMultipleSeriesRenderer[] renderers = new org.achartengine.renderer.XYMultipleSeriesRenderer[3];
    /**
     * total is reset at the start of each showData call. maxValue/minValue are
     * reused for both bar charts' axis ranges.
     */
    private BigDecimal total = BigDecimal.ZERO, maxValue = BigDecimal.ZERO,
            minValue = BigDecimal.ZERO;

    /**
     * Slots 1 and 2 hold the bar chart datasets that the click listeners read back; showData does
     * not fill slot 0, because the pie uses a CategorySeries instead.
     */
    org.achartengine.model.XYMultipleSeriesDataset[] seriesDatasets = new org.achartengine.model.XYMultipleSeriesDataset[3];

    private View rootView;
    /**
     * Formats bar value labels with exactly two decimals, so 1234.5 is drawn as 1234.50.
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.00");

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        // Kept in a field because showData, which runs later from the network callback, looks up
        // every view through it.
        rootView = inflater.inflate(R.layout.graph_layout, container, false);
        ImageButton cash_btn = (ImageButton) rootView.findViewById(R.id.cash_btn);
        ImageButton bank_btn = (ImageButton) rootView.findViewById(R.id.bank_btn);
        ImageButton stock_btn = (ImageButton) rootView.findViewById(R.id.stock_btn);
        ImageButton today_in_btn = (ImageButton) rootView.findViewById(R.id.today_in_btn);
        ImageButton today_pay_btn = (ImageButton) rootView.findViewById(R.id.today_pay_btn);
        ImageButton today_sale_btn = (ImageButton) rootView.findViewById(R.id.today_sale_btn);
        ImageButton today_purchase_btn = (ImageButton) rootView.findViewById(R.id.today_purchase_btn);
        // Created here so that loadData already has a loader when the permission callback calls
        // it.
        loader = new RequestLoader(getActivity());
        stock_btn.setOnClickListener(this);
        cash_btn.setOnClickListener(this);
        bank_btn.setOnClickListener(this);
        today_in_btn.setOnClickListener(this);
        today_pay_btn.setOnClickListener(this);
        today_sale_btn.setOnClickListener(this);
        today_purchase_btn.setOnClickListener(this);

        // Data is requested only from inside the permission listener, so both flags are set before
        // showData decides what to mask.
        new DataLoader(getActivity(), "ordergoods").load(new PermissionLoadListener(this));
        return rootView;
    }

    /**
     * Requests the summary and hands the response to DataLoadCallback, which fills labels before
     * it calls showData.
     */
    final void loadData() {
        ResultCallback callback = new DataLoadCallback(this);
        loader.loadUrl(ApiHelper.buildDataUrlFromValues(15, new Date(), ApiHelper.getAppId()), callback);

    }

    /**
     * Expects a row map keyed by the entries of labels: columns 0 to 2 feed the pie and the
     * percentages, columns 3 and 4 the first bar chart, and columns 5 and 6 the second.
     */
    public void showData(HashMap values) {
        try {
            TextView cash_number = (TextView) rootView.findViewById(R.id.cash_number),
                    stock_number = (TextView) rootView.findViewById(R.id.stock_number),
                    bank_number = (TextView) rootView.findViewById(R.id.bank_number),
                    today_in = (TextView) rootView.findViewById(R.id.today_in),
                    today_pay = (TextView) rootView.findViewById(R.id.today_pay),
                    today_sales = (TextView) rootView.findViewById(R.id.today_sales),
                    today_purchase = (TextView) rootView.findViewById(R.id.today_purchase),
                    cash_ppt = (TextView) rootView.findViewById(R.id.cash_ppt),
                    stock_ppt = (TextView) rootView.findViewById(R.id.stock_ppt),
                    comp = (TextView) rootView.findViewById(R.id.comp);

            // Reset so that the percentages are taken over this row alone. Absolute values are
            // summed, so a negative balance still adds to the whole; for example, 300, -100 and
            // 600 give a total of 1000.
            total = BigDecimal.ZERO;
            for (int i = 0; i < 3; i++) {
                total = total.add(AppUtil.toBigDecimal(values.get(labels[i])).abs());
            }
            // Skipped when all three balances are zero, since dividing by zero would throw; the
            // percentage views then keep their previous text.
            if (total.doubleValue() != 0) {
                // Each share is value * 100 / total, rounded half-up to two places. With the total
                // of 1000 above, 300 shows 30.00 and the signed -100 shows -10.00, so the three
                // shares can sum below 100. The views pair labels 0, 2 and 1 with cash_ppt,
                // stock_ppt and comp.
                cash_ppt.setText(ApiHelper.joinValues(new String[]{labels[0], " ", AppUtil.formatDecimal(AppUtil.toBigDecimal(values.get(labels[0])).multiply(BigDecimal.valueOf(100.0)).divide(total, 2, BigDecimal.ROUND_HALF_UP), 2)}));
                stock_ppt.setText(ApiHelper.joinValues(new String[]{labels[2], " ", AppUtil.formatDecimal(AppUtil.toBigDecimal(values.get(labels[2])).multiply(BigDecimal.valueOf(100.0)).divide(total, 2, BigDecimal.ROUND_HALF_UP), 2)}));
                comp.setText(ApiHelper.joinValues(new String[]{labels[1], " ", AppUtil.formatDecimal(AppUtil.toBigDecimal(values.get(labels[1])).multiply(BigDecimal.valueOf(100.0)).divide(total, 2, BigDecimal.ROUND_HALF_UP), 2)}));
            }

            // A masked string replaces each amount when permission is missing; columns 2 and 6
            // need canSeeCost as well as canSeeAmount.
            cash_number.setText(canSeeAmount ? AppUtil.formatAmount(values.get(labels[0])) : "***元");
            stock_number.setText(canSeeAmount && canSeeCost ? AppUtil.formatAmount(values.get(labels[2])) : "***元");
            bank_number.setText(canSeeAmount ? AppUtil.formatAmount(values.get(labels[1])) : "***元");
            today_in.setText(canSeeAmount ? AppUtil.formatAmount(values.get(labels[3])) : "***元");
            today_pay.setText(canSeeAmount ? AppUtil.formatAmount(values.get(labels[4])) : "***元");
            today_sales.setText(canSeeAmount ? AppUtil.formatAmount(values.get(labels[5])) : "***元");
            today_purchase.setText(canSeeAmount && canSeeCost ? AppUtil.formatAmount(values.get(labels[6])) : "***元");


            // The circles are ordered to match slices 0 to 2, so each icon takes the color of its
            // own slice.
            Circle[] circles = new Circle[3];
            circles[0] = (Circle) rootView.findViewById(R.id.cashicon);
            circles[1] = (Circle) rootView.findViewById(R.id.bankicon);
            circles[2] = (Circle) rootView.findViewById(R.id.stock_pic);
            //饼状图
            renderers[0] = new org.achartengine.renderer.XYMultipleSeriesRenderer();
            org.achartengine.model.CategorySeries dataset = new org.achartengine.model.CategorySeries("");
            AppUtil.styleChartPlain(renderers[0]);
            for (int i = 0; i < 3; i++) {
                // Slices use absolute values, the same magnitudes that were summed into total.
                dataset.add(labels[i], AppUtil.toBigDecimal(values.get(labels[i])).abs().doubleValue());
                org.achartengine.renderer.SimpleSeriesRenderer r = new org.achartengine.renderer.SimpleSeriesRenderer();
                r.setStroke(org.achartengine.renderer.BasicStroke.SOLID);
                r.setColor(sliceColors[i]);
                circles[i].setColor(sliceColors[i]);
                r.setShowLegendItem(false);
                renderers[0].addSeriesRenderer(r);
            }
            RelativeLayout rl = (RelativeLayout) rootView.findViewById(R.id.graph_layout);
            // A new chart view is added on every call, so the layout gains one pie for each row
            // passed to showData.
            org.achartengine.GraphicalView pie_chart = org.achartengine.ChartFactory.getPieChartView(getActivity(), dataset, renderers[0]);
            rl.addView(pie_chart);
            pie_chart.repaint();
            LinearLayout today_bar = (LinearLayout) rootView.findViewById(R.id.today_bar);
            org.achartengine.renderer.XYSeriesRenderer r;
            org.achartengine.model.XYSeries series;
            seriesDatasets[1] = new org.achartengine.model.XYMultipleSeriesDataset();
            renderers[1] = new org.achartengine.renderer.XYMultipleSeriesRenderer();
            // Each of the two bars is its own series, at x = 1 and x = 2. This gives each bar its
            // own renderer color and lets the click listeners recolor one bar and read its value
            // by series index.
            for (int i = 0; i < 2; i++) {
                // Tracks the highest and lowest of the two values for the y range, starting from
                // whatever the fields hold (zero on the first call).
                maxValue = maxValue.compareTo(AppUtil.toBigDecimal(values.get(labels[i + 3]))) < 0 ? AppUtil.toBigDecimal(values.get(labels[i + 3])) : maxValue;
                minValue = minValue.compareTo(AppUtil.toBigDecimal(values.get(labels[i + 3]))) > 0 ? AppUtil.toBigDecimal(values.get(labels[i + 3])) : minValue;
                series = new org.achartengine.model.XYSeries("");
                series.add(i + 1, AppUtil.toBigDecimal(values.get(labels[i + 3])).doubleValue());
                seriesDatasets[1].addSeries(series);
                r = new org.achartengine.renderer.XYSeriesRenderer();
                r.setShowLegendItem(false);
                r.setColor(barColors[i]);
                r.setDisplayChartValues(true);
                r.setChartValuesTextSize(12 * getResources().getDisplayMetrics().density);
                r.setFillPoints(true);
                r.setChartValuesFormat(decimalFormat);
                renderers[1].addSeriesRenderer(r);
                renderers[1].addXTextLabel(i + 1, labels[i + 3]);
            }
            // bar width: a fifth of the screen width, shared by the series
            int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
            // Uses integer arithmetic: a 1080-pixel screen with two series gives 1080 * 4 / 20 =
            // 216, then 216 / 2 = 108 pixels per bar. The same width is reused for the second
            // chart.
            width = width * 4 / 20 / seriesDatasets[1].getSeriesCount();
            AppUtil.styleChartDefault(renderers[1]);
            renderers[1].setBarWidth(width);
            renderers[1].setInScroll(true);
            renderers[1].setBarSpacing(1.0);
            renderers[1].setYLabels(1);
            // X runs from 0 to 3, so the bars at 1 and 2 sit inside with a margin. Y is padded by
            // 200 on each side, so values 500 and -80 on a first call give a range of -280 to 700.
            renderers[1].setRange(new double[]{0, 3, minValue.doubleValue() - 200, maxValue.doubleValue() + 200});
            renderers[1].setXLabelsPadding(8 * getResources().getDisplayMetrics().density);
            if (getActivity() != null) {
                renderers[1].setLabelsTextSize(15 * getResources().getDisplayMetrics().density);
                renderers[1].setLegendTextSize(15 * getResources().getDisplayMetrics().density);
                renderers[1].setMargins(new int[]{(int) (12 * getResources().getDisplayMetrics().density), (int) (10 * getResources().getDisplayMetrics().density), 5, 5});
            }
            // Because each series has a single point at its own x, the STACKED type draws each
            // series as a bar standing alone.
            org.achartengine.GraphicalView bar_chart = org.achartengine.ChartFactory.getBarChartView(getActivity(), seriesDatasets[1], renderers[1], org.achartengine.chart.BarChart.Type.STACKED);
            today_bar.addView(bar_chart);
            bar_chart.repaint();
            // The listener keeps this chart view and reads renderers[1] and seriesDatasets[1] when
            // the chart is tapped.
            bar_chart.setOnClickListener(new TodayBarClickListener(this, bar_chart));
            LinearLayout today_total = (LinearLayout) rootView.findViewById(R.id.today_total);
            seriesDatasets[2] = new org.achartengine.model.XYMultipleSeriesDataset();
            renderers[2] = new org.achartengine.renderer.XYMultipleSeriesRenderer();
            // Reset here so that the second chart's range comes only from columns 5 and 6 and
            // always includes zero.
            minValue = maxValue = BigDecimal.ZERO;
            for (int i = 0; i < 2; i++) {
                maxValue = maxValue.compareTo(AppUtil.toBigDecimal(values.get(labels[i + 5]))) < 0 ? AppUtil.toBigDecimal(values.get(labels[i + 5])) : maxValue;
                minValue = minValue.compareTo(AppUtil.toBigDecimal(values.get(labels[i + 5]))) > 0 ? AppUtil.toBigDecimal(values.get(labels[i + 5])) : minValue;
                series = new org.achartengine.model.XYSeries("");
                series.add(i + 1, AppUtil.toBigDecimal(values.get(labels[i + 5])).doubleValue());
                seriesDatasets[2].addSeries(series);
                r = new org.achartengine.renderer.XYSeriesRenderer();
                r.setShowLegendItem(false);
                r.setColor(barColors[i]);
                r.setFillPoints(true);
                r.setDisplayChartValues(true);
                r.setChartValuesTextSize(12 * getResources().getDisplayMetrics().density);
                r.setChartValuesFormat(decimalFormat);
                renderers[2].addSeriesRenderer(r);
                renderers[2].addXTextLabel(i + 1, labels[i + 5]);

            }
            AppUtil.styleChartDefault(renderers[2]);
            renderers[2].setYLabels(1);
            renderers[2].setBarWidth(width);
            renderers[2].setBarSpacing(2.0);
            // The padding here is 150 rather than 200, so values 0 and 900 give a y range of -150
            // to 1050.
            renderers[2].setRange(new double[]{0, 3, minValue.doubleValue() - 150, maxValue.doubleValue() + 150});
            renderers[2].setXLabelsPadding(8 * getResources().getDisplayMetrics().density);
            if (getActivity() != null) {
                renderers[2].setLabelsTextSize(15 * getResources().getDisplayMetrics().density);
                renderers[2].setLegendTextSize(15 * getResources().getDisplayMetrics().density);
                renderers[2].setMargins(new int[]{(int) (12 * getResources().getDisplayMetrics().density), (int) (10 * getResources().getDisplayMetrics().density), 5, 5});
            }
            org.achartengine.GraphicalView total_char = org.achartengine.ChartFactory.getBarChartView(getActivity(), seriesDatasets[2], renderers[2], org.achartengine.chart.BarChart.Type.STACKED);
            today_total.addView(total_char);
            total_char.repaint();
            total_char.setOnClickListener(new TotalBarClickListener(this, total_char));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // rootView is a field that outlives the view teardown, so it is detached explicitly; the
        // null check covers a root that is not attached anywhere.
        if (rootView.getParent() != null)
            ((ViewGroup) rootView.getParent()).removeView(rootView);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Each case starts a list screen; every case except stock passes a Callno number and a
        // title string as extras.
        switch (v.getId()) {
            case R.id.stock_btn:
                startActivity(new Intent(getActivity(), Stock_List.class));
                break;
            // Cash and bank open the same Cash_List screen with the same title and differ only in
            // Callno, 16 versus 17.
            case R.id.cash_btn:
                intent = new Intent(getActivity(), Cash_List.class);
                intent.putExtra("Callno", 16);
                intent.putExtra("title", "现金银行统计");
                startActivity(intent);
                break;
            case R.id.bank_btn:
                intent = new Intent(getActivity(), Cash_List.class);
                intent.putExtra("Callno", 17);
                intent.putExtra("title", "现金银行统计");
                startActivity(intent);
                break;
            // The today_in and today_pay buttons share Today_Income, and the sale and purchase
            // buttons share Today_Sale_Pur; each pair is told apart only by its Callno and title.
            case R.id.today_in_btn:
                intent = new Intent(getActivity(), Today_Income.class);
                intent.putExtra("title", "今日收款");
                intent.putExtra("Callno", 19);
                startActivity(intent);
                break;
            case R.id.today_pay_btn:
                intent = new Intent(getActivity(), Today_Income.class);
                intent.putExtra("Callno", 20);
                intent.putExtra("title", "今日付款");
                startActivity(intent);
                break;
            case R.id.today_sale_btn:
                intent = new Intent(getActivity(), Today_Sale_Pur.class);
                intent.putExtra("Callno", 21);
                intent.putExtra("title", "今日销售列表");
                startActivity(intent);
                break;
            case R.id.today_purchase_btn:
                intent = new Intent(getActivity(), Today_Sale_Pur.class);
                intent.putExtra("Callno", 22);
                intent.putExtra("title", "今日采购列表");
                startActivity(intent);
                break;
        }
    }
}
