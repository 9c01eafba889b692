/*
 * Robolectric test for the daily fund report opened from the 日报 tile through ReportSteps. It waits
 * until the loaded figures appear and then reads six totals and a chart tap label. It then opens
 * the sales, cash and stock lists from their buttons and checks their rows against the totals.
 */
package com.solronex.uplus.Activility;

import android.app.Activity;
import android.widget.ListView;

import com.solronex.uplus.R;

import org.achartengine.GraphicalView;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import testutil.Home;
import testutil.ServerRule;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testutil.ServerRule.await;

/** Home → 日报 → 资金日报: cash, bank, stock, today's receipts, payments, sales and purchases, and their lists. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * The number views are read through ReportSteps.texts and trimmed, so surrounding spaces do
     * not matter.
     */
    static String text(Activity a, int id) {
        return ReportSteps.texts(a.findViewById(id)).trim();
    }

    @Test
    public void dashboardSumsTheDayAndOpensItsLists() {
        Daily_Report report = (Daily_Report) ReportSteps.tile("日报");
        // The figures come from the server, so the test waits for today's sales before reading the
        // rest in one go.
        await(() -> text(report, R.id.today_sales).equals("138.00"));
        assertEquals(asList("5200.00", "86000.00", "1697.00", "138.00", "210.00", "210.00"), asList(text(report, R.id.cash_number),
                text(report, R.id.bank_number), text(report, R.id.stock_number), text(report, R.id.today_in), text(report, R.id.today_pay),
                text(report, R.id.today_purchase)));
        List<GraphicalView> charts = ReportSteps.charts(report.findViewById(R.id.frame));
        // charts.get(1) is the second chart under frame; tapping it yields the label and value of
        // today's payments.
        assertEquals("今日付款:210.00", ReportSteps.tap(charts.get(1)));

        report.findViewById(R.id.today_sale_btn).performClick();
        ListView sales = Home.open(report).findViewById(R.id.listView);
        assertEquals(asList("XS-20141121-001 四季便利店 王经理 总仓 矿泉水 48.00 96.00", "XS-20141121-001 四季便利店 王经理 总仓 绿茶 12.00 42.00"),
                ReportSteps.rows(sales));

        report.findViewById(R.id.cash_btn).performClick();
        ListView cash = Home.open(report).findViewById(R.id.listView);
        // Only the start and the last four amounts of the cash row are fixed, so a regex matches
        // the middle loosely; the failure message prints all rows.
        assertTrue(ReportSteps.rows(cash).toString(), ReportSteps.rows(cash).get(0).matches("现金.*5062.00 138.00 0.00 5200.00"));

        report.findViewById(R.id.stock_btn).performClick();
        Stock_List stock = (Stock_List) Home.open(report);
        assertEquals(asList("矿泉水 648.00", "绿茶 330.00", "苏打饼干 84.00", "牙膏 285.00", "洗衣粉 350.00", "试用装香皂 0.00"),
                ReportSteps.rows(stock.findViewById(R.id.listView)));
        // The stock footer sums the six rows: 648 + 330 + 84 + 285 + 350 + 0 = 1697.00, the same
        // value as stock_number.
        assertEquals("合计 1697.00", ReportSteps.texts(stock.footView).trim());
    }
}
