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
 * Dashboard showing cash/bank/stock shares as a pie chart and today's receipts/payments and
 * sales/purchases as two bar charts. Amounts are masked unless the permission flags allow them.
 */
public class DashboardFragment extends android.support.v4.b.ag implements View.OnClickListener {
    static final int[] barColors = ApiHelper.colorPaletteLarge;
    private static final int[] sliceColors = ApiHelper.colorPalette;
    boolean canSeeCost, canSeeAmount;
    private RequestLoader loader;
    String[] labels;
    /**
     * Slot 0 is the pie renderer, slots 1 and 2 the two bar charts. The click listeners read slots
     * 1 and 2 directly.
     */
    org.a.c.d_2[] renderers = new org.a.c.d_2[3];
    /**
     * total accumulates over every showData call and is never reset here. maxValue/minValue are
     * reused for both bar charts' axis ranges.
     */
    private BigDecimal total = BigDecimal.ZERO, maxValue = BigDecimal.ZERO,
            minValue = BigDecimal.ZERO;

    org.a.b.d_2[] seriesDatasets = new org.a.b.d_2[3];

    private View rootView;
    private DecimalFormat decimalFormat = new DecimalFormat("0.00");

    @Override
    public View a(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.graph_layout, container, false);
        ImageButton cash_btn = (ImageButton) rootView.findViewById(R.id.cash_btn);
        ImageButton bank_btn = (ImageButton) rootView.findViewById(R.id.bank_btn);
        ImageButton stock_btn = (ImageButton) rootView.findViewById(R.id.stock_btn);
        ImageButton today_in_btn = (ImageButton) rootView.findViewById(R.id.today_in_btn);
        ImageButton today_pay_btn = (ImageButton) rootView.findViewById(R.id.today_pay_btn);
        ImageButton today_sale_btn = (ImageButton) rootView.findViewById(R.id.today_sale_btn);
        ImageButton today_purchase_btn = (ImageButton) rootView.findViewById(R.id.today_purchase_btn);
        loader = new RequestLoader(s());
        stock_btn.setOnClickListener(this);
        cash_btn.setOnClickListener(this);
        bank_btn.setOnClickListener(this);
        today_in_btn.setOnClickListener(this);
        today_pay_btn.setOnClickListener(this);
        today_sale_btn.setOnClickListener(this);
        today_purchase_btn.setOnClickListener(this);

        // Data is requested only after permissions arrive, so canSeeAmount/canSeeCost are set
        // before showData masks anything.
        new DataLoader(s(), "ordergoods").load(new PermissionLoadListener(this));
        return rootView;
    }

    final void loadData() {
        ResultCallback callback = new DataLoadCallback(this);
        loader.loadUrl(ApiHelper.buildDataUrlFromValues(15, new Date(), ApiHelper.getAppId()), callback);

    }

    /**
     * Expects labels to hold at least 7 column names: 0 cash, 1 bank, 2 stock, 3 receipts, 4
     * payments, 5 sales, 6 purchases. Any exception is only printed, which can leave the view
     * partly filled. Each call adds new chart views to the layouts.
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

            // The pie total uses absolute values, so negative balances still count toward the
            // whole.
            for (int i = 0; i < 3; i++) {
                total = total.add(AppUtil.toBigDecimal(values.get(labels[i])).abs());
            }
            // Skipping this when total is zero avoids BigDecimal division by zero. The percent
            // labels then keep their layout text.
            if (total.doubleValue() != 0) {
                // Signed value × 100 / total, rounded half-up to 2 places. For example, cash 50,
                // bank -30, stock 20 gives a total of 100, so the cash label shows 50.00.
                cash_ppt.setText(ApiHelper.joinValues(new String[]{labels[0], " ", AppUtil.formatDecimal(AppUtil.toBigDecimal(values.get(labels[0])).multiply(BigDecimal.valueOf(100.0)).divide(total, 2, BigDecimal.ROUND_HALF_UP), 2)}));
                stock_ppt.setText(ApiHelper.joinValues(new String[]{labels[2], " ", AppUtil.formatDecimal(AppUtil.toBigDecimal(values.get(labels[2])).multiply(BigDecimal.valueOf(100.0)).divide(total, 2, BigDecimal.ROUND_HALF_UP), 2)}));
                comp.setText(ApiHelper.joinValues(new String[]{labels[1], " ", AppUtil.formatDecimal(AppUtil.toBigDecimal(values.get(labels[1])).multiply(BigDecimal.valueOf(100.0)).divide(total, 2, BigDecimal.ROUND_HALF_UP), 2)}));
            }

            cash_number.setText(canSeeAmount ? AppUtil.formatAmount(values.get(labels[0])) : "***元");
            // Stock and purchase amounts need both the amount and the cost permission. The others
            // need only the amount permission.
            stock_number.setText(canSeeAmount && canSeeCost ? AppUtil.formatAmount(values.get(labels[2])) : "***元");
            bank_number.setText(canSeeAmount ? AppUtil.formatAmount(values.get(labels[1])) : "***元");
            today_in.setText(canSeeAmount ? AppUtil.formatAmount(values.get(labels[3])) : "***元");
            today_pay.setText(canSeeAmount ? AppUtil.formatAmount(values.get(labels[4])) : "***元");
            today_sales.setText(canSeeAmount ? AppUtil.formatAmount(values.get(labels[5])) : "***元");
            today_purchase.setText(canSeeAmount && canSeeCost ? AppUtil.formatAmount(values.get(labels[6])) : "***元");


            Circle[] circles = new Circle[3];
            circles[0] = (Circle) rootView.findViewById(R.id.cashicon);
            circles[1] = (Circle) rootView.findViewById(R.id.bankicon);
            circles[2] = (Circle) rootView.findViewById(R.id.stock_pic);
            //饼状图
            renderers[0] = new org.a.c.d_2();
            org.a.b.a_2 dataset = new org.a.b.a_2("");
            AppUtil.styleChartPlain(renderers[0]);
            // The legend circles get the same colour index as their pie slice so they match.
            for (int i = 0; i < 3; i++) {
                // Slices also use absolute values, because a pie cannot draw a negative share.
                dataset.a(labels[i], AppUtil.toBigDecimal(values.get(labels[i])).abs().doubleValue());
                org.a.c.c_2 r = new org.a.c.c_2();
                r.a(org.a.c.a_2.a);
                r.a(sliceColors[i]);
                circles[i].setColor(sliceColors[i]);
                r.a(false);
                renderers[0].a(r);
            }
            RelativeLayout rl = (RelativeLayout) rootView.findViewById(R.id.graph_layout);
            org.a.b_2 pie_chart = org.a.a_2.a(s(), dataset, renderers[0]);
            rl.addView(pie_chart);
            pie_chart.d();
            LinearLayout today_bar = (LinearLayout) rootView.findViewById(R.id.today_bar);
            org.a.c.f r;
            org.a.b.e_2 series;
            seriesDatasets[1] = new org.a.b.d_2();
            renderers[1] = new org.a.c.d_2();
            for (int i = 0; i < 2; i++) {
                // Tracks the extremes of receipts/payments for the y-axis. Starting from zero
                // keeps 0 inside the range.
                maxValue = maxValue.compareTo(AppUtil.toBigDecimal(values.get(labels[i + 3]))) < 0 ? AppUtil.toBigDecimal(values.get(labels[i + 3])) : maxValue;
                minValue = minValue.compareTo(AppUtil.toBigDecimal(values.get(labels[i + 3]))) > 0 ? AppUtil.toBigDecimal(values.get(labels[i + 3])) : minValue;
                series = new org.a.b.e_2("");
                // Each value is its own series at x = 1 or 2, so each bar can take its own colour
                // and be picked alone on click.
                series.a(i + 1, AppUtil.toBigDecimal(values.get(labels[i + 3])).doubleValue());
                seriesDatasets[1].a(series);
                r = new org.a.c.f();
                r.a(false);
                r.a(barColors[i]);
                r.e(true);
                r.c(12 * t().getDisplayMetrics().density);
                r.d(true);
                r.a(decimalFormat);
                renderers[1].a(r);
                renderers[1].a(i + 1, labels[i + 3]);
            }
            // bar width: a fifth of the screen width, shared by the series
            int width = s().getWindowManager().getDefaultDisplay().getWidth();
            // A fifth of the screen width divided by the series count. For example, 1080 px with 2
            // series gives 1080*4/20/2 = 108 px per bar. The width from the first bar chart is
            // reused for the second.
            width = width * 4 / 20 / seriesDatasets[1].b();
            AppUtil.styleChartDefault(renderers[1]);
            renderers[1].e(width);
            renderers[1].p(true);
            renderers[1].a(1.0);
            renderers[1].r(1);
            // x from 0 to 3 frames bars at 1 and 2. y is padded by 200 so labels above and below
            // the bars stay visible.
            renderers[1].a(new double[]{0, 3, minValue.doubleValue() - 200, maxValue.doubleValue() + 200});
            renderers[1].h(8 * t().getDisplayMetrics().density);
            if (s() != null) {
                renderers[1].a(15 * t().getDisplayMetrics().density);
                renderers[1].b(15 * t().getDisplayMetrics().density);
                renderers[1].a(new int[]{(int) (12 * t().getDisplayMetrics().density), (int) (10 * t().getDisplayMetrics().density), 5, 5});
            }
            org.a.b_2 bar_chart = org.a.a_2.a(s(), seriesDatasets[1], renderers[1], org.a.a.c_2.STACKED);
            today_bar.addView(bar_chart);
            bar_chart.d();
            bar_chart.setOnClickListener(new TodayBarClickListener(this, bar_chart));
            LinearLayout today_total = (LinearLayout) rootView.findViewById(R.id.today_total);
            seriesDatasets[2] = new org.a.b.d_2();
            renderers[2] = new org.a.c.d_2();
            // Reset so the second chart's axis range reflects only sales/purchases.
            minValue = maxValue = BigDecimal.ZERO;
            for (int i = 0; i < 2; i++) {
                maxValue = maxValue.compareTo(AppUtil.toBigDecimal(values.get(labels[i + 5]))) < 0 ? AppUtil.toBigDecimal(values.get(labels[i + 5])) : maxValue;
                minValue = minValue.compareTo(AppUtil.toBigDecimal(values.get(labels[i + 5]))) > 0 ? AppUtil.toBigDecimal(values.get(labels[i + 5])) : minValue;
                series = new org.a.b.e_2("");
                series.a(i + 1, AppUtil.toBigDecimal(values.get(labels[i + 5])).doubleValue());
                seriesDatasets[2].a(series);
                r = new org.a.c.f();
                r.a(false);
                r.a(barColors[i]);
                r.d(true);
                r.e(true);
                r.c(12 * t().getDisplayMetrics().density);
                r.a(decimalFormat);
                renderers[2].a(r);
                renderers[2].a(i + 1, labels[i + 5]);

            }
            AppUtil.styleChartDefault(renderers[2]);
            renderers[2].r(1);
            renderers[2].e(width);
            renderers[2].a(2.0);
            // Same framing as the first chart, with 150 of padding.
            renderers[2].a(new double[]{0, 3, minValue.doubleValue() - 150, maxValue.doubleValue() + 150});
            renderers[2].h(8 * t().getDisplayMetrics().density);
            if (s() != null) {
                renderers[2].a(15 * t().getDisplayMetrics().density);
                renderers[2].b(15 * t().getDisplayMetrics().density);
                renderers[2].a(new int[]{(int) (12 * t().getDisplayMetrics().density), (int) (10 * t().getDisplayMetrics().density), 5, 5});
            }
            org.a.b_2 total_char = org.a.a_2.a(s(), seriesDatasets[2], renderers[2], org.a.a.c_2.STACKED);
            today_total.addView(total_char);
            total_char.d();
            total_char.setOnClickListener(new TotalBarClickListener(this, total_char));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Detaches rootView from its current parent, if any, so the held view is not left attached to
     * an old container.
     */
    @Override
    public void c_() {
        super.c_();
        if (rootView.getParent() != null)
            ((ViewGroup) rootView.getParent()).removeView(rootView);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.stock_btn:
                // Each list screen gets a Callno code and a title. Cash and bank share Cash_List
                // and differ only by code.
                a(new Intent(s(), Stock_List.class));
                break;
            case R.id.cash_btn:
                intent = new Intent(s(), Cash_List.class);
                intent.putExtra("Callno", 16);
                intent.putExtra("title", "现金银行统计");
                a(intent);
                break;
            case R.id.bank_btn:
                intent = new Intent(s(), Cash_List.class);
                intent.putExtra("Callno", 17);
                intent.putExtra("title", "现金银行统计");
                a(intent);
                break;
            case R.id.today_in_btn:
                intent = new Intent(s(), Today_Income.class);
                intent.putExtra("title", "今日收款");
                intent.putExtra("Callno", 19);
                a(intent);
                break;
            case R.id.today_pay_btn:
                intent = new Intent(s(), Today_Income.class);
                intent.putExtra("Callno", 20);
                intent.putExtra("title", "今日付款");
                a(intent);
                break;
            case R.id.today_sale_btn:
                intent = new Intent(s(), Today_Sale_Pur.class);
                intent.putExtra("Callno", 21);
                intent.putExtra("title", "今日销售列表");
                a(intent);
                break;
            case R.id.today_purchase_btn:
                intent = new Intent(s(), Today_Sale_Pur.class);
                intent.putExtra("Callno", 22);
                intent.putExtra("title", "今日采购列表");
                a(intent);
                break;
        }
    }
}
