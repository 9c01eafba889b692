/*
 * Drives the daily report screen under Robolectric against the stub server that ServerRule starts
 * fresh for each test. Each test opens the report from its home tile and shows one report by item
 * number. It then taps the first chart entry and checks its "name:amount" label. Most tests also
 * open the list behind the action button and a row's detail, and compare row texts with the seeded
 * data. show, list and detail are chained in that order, and each needs the screen the step before
 * it produced.
 */
package com.solronex.uplus.Activility;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.solronex.uplus.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testutil.Home;
import testutil.ServerRule;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.ServerRule.await;

/**
 * Home → 日报 → a daily report (receivables, payables, sales, purchases, expenses, income,
 * indicators): its chart, a tap on it, and the list and detail its action button opens.
 */
@RunWith(RobolectricTestRunner.class)
public class DailyReportTest {
    /**
     * Each test gets its own server and app statics reset before it, and its screens and threads
     * stopped after it, so no test sees another's data.
     */
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * item picks the report: across the tests, 1 receivables, 2 payables, 3 sales, 4 purchases, 5
     * expenses, 6 income and 7 indicators. The condition handed on holds once the report's
     * permissions field has been set.
     */
    static View show(Daily_Report report, int item) {
        return ReportSteps.show(report, () -> report.permissions != null, item);
    }

    /** The report's action button (top right) → the list it opens. */
    static ListView list(Daily_Report report) {
        // The list is read from the screen Home.open returns for the report after this click.
        report.findViewById(R.id.action_view).performClick();
        return Home.open(report).findViewById(R.id.listView);
    }

    /**
     * The list's context is the screen that holds it, so tapRow can open the row's detail from
     * there. row is zero-based.
     */
    static ListView detail(ListView list, int row) {
        return ReportSteps.tapRow((Activity) list.getContext(), list, row).findViewById(R.id.listView);
    }

    @Test
    public void receivablesChartListAndPartnerDocuments() {
        Daily_Report report = (Daily_Report) ReportSteps.tile("日报");
        // The label joins the first slice's name and amount with ":". Rows are the partner's
        // columns joined by spaces.
        assertEquals("东方批发部:3500.00", ReportSteps.tap(ReportSteps.charts(show(report, 1)).get(0)));
        ListView partners = list(report);
        assertEquals(asList("华联超市 1200.00 0.00 1200.00", "东方批发部 3500.00 0.00 3500.00"), ReportSteps.rows(partners));
        // Row 1 is the second partner, 东方批发部, and its detail lists one sales document.
        assertEquals(asList("2014-11-11 XS-20141111-001 销售单 150.00 50.00 100.00"), ReportSteps.rows(detail(partners, 1)));
    }

    @Test
    public void payablesListAndSupplierDocuments() {
        Daily_Report report = (Daily_Report) ReportSteps.tile("日报");
        // Payables are item 2, and the list holds one supplier, so the detail opens row 0.
        assertEquals("远大食品厂:8000.00", ReportSteps.tap(ReportSteps.charts(show(report, 2)).get(0)));
        ListView suppliers = list(report);
        assertEquals(asList("远大食品厂 8000.00 0.00 8000.00"), ReportSteps.rows(suppliers));
        assertEquals(asList("2014-11-21 JH-20141121-001 进货单 210.00 210.00 0.00"), ReportSteps.rows(detail(suppliers, 0)));
    }

    @Test
    public void salesReportByGoodsAndByCustomerOpensTheSalesLines() {
        Daily_Report report = (Daily_Report) ReportSteps.tile("日报");
        // The chart view is kept because the by-customer switch below redraws inside it.
        View chart = show(report, 3);
        assertEquals("矿泉水:96.00", ReportSteps.tap(ReportSteps.charts(chart).get(0)));
        ListView goods = list(report);
        assertEquals(asList("SP001 矿泉水 96.00 48.00", "SP002 绿茶 42.00 12.00"), ReportSteps.rows(goods));
        assertEquals(asList("XS-20141121-001 2014-11-21 绿茶 PET瓶装/500ml 瓶 12.00 3.50 42.00"), ReportSteps.rows(detail(goods, 1)));

        ((ViewGroup) chart.findViewById(R.id.control)).getChildAt(2).performClick();
        // After the third control button (child index 2), the same chart view shows sales by
        // customer instead of by goods.
        assertEquals("四季便利店:138.00", ReportSteps.tap(ReportSteps.charts(chart).get(0)));
        ListView customers = list(report);
        assertEquals(asList("K003 四季便利店 138.00 60.00"), ReportSteps.rows(customers));
        ListView customerLines = detail(customers, 0);
        // The detail screen's title tells which detail opened, and its two rows are the customer's
        // sales lines.
        assertEquals("客户销售明细", ReportSteps.texts(((Activity) customerLines.getContext()).findViewById(R.id.title)).trim());
        assertEquals(2, ReportSteps.rows(customerLines).size());
    }

    @Test
    public void purchaseReportOpensTheGoodsPurchaseLines() {
        Daily_Report report = (Daily_Report) ReportSteps.tile("日报");
        assertEquals("苏打饼干:110.00", ReportSteps.tap(ReportSteps.charts(show(report, 4)).get(0)));
        ListView goods = list(report);
        assertEquals(asList("SP003 苏打饼干 20.00 110.00", "SP005 洗衣粉 10.00 100.00"), ReportSteps.rows(goods));
        ListView lines = detail(goods, 1);
        assertEquals(asList("2014-11-21 进货单 远大食品厂 1kg/袋装 袋 10.00 10.00 100.00"), ReportSteps.rows(lines));
        // The footer sums quantity and amount over the lines. With one line of 10.00 at 10.00,
        // that gives 10.00 and 100.00.
        assertEquals("合计 10.00 100.00", ReportSteps.texts(((List_Item_Detail) lines.getContext()).footView).trim());
    }

    @Test
    public void expensesByItemThenTheWeeksVouchers() {
        Daily_Report report = (Daily_Report) ReportSteps.tile("日报");
        View pie = show(report, 5);
        assertEquals("房租:1500.00", ReportSteps.tap(ReportSteps.charts(pie).get(0)));
        // The pie's whole text is the failure message, so a mismatch shows what was drawn.
        assertTrue(ReportSteps.texts(pie), ReportSteps.texts(pie).contains("房租:1500.00 水电费:320.00"));
        ListView vouchers = list(report);
        assertEquals(asList("房租 11月门店房租 1500.00", "水电费 电费 320.00"), ReportSteps.rows(vouchers));
        ((Activity) vouchers.getContext()).findViewById(R.id.week).performClick();
        // The week button loads again from the server, so the test waits for the third row rather
        // than reading at once.
        await(() -> ReportSteps.rows(vouchers).size() == 3);
        assertEquals("运输费 送货运费 80.00", ReportSteps.rows(vouchers).get(2));
    }

    @Test
    public void expenseShareShowsTheAmountsAlsoWhenTheRightsComeLast() throws Exception {
        Daily_Report report = (Daily_Report) ReportSteps.tile("日报");
        // as in a new process, where no rights are saved yet, with the rights call (200) answered
        // after the chart data
        Util.DataLoader.clear();
        // With call 200 held for 1 s, the chart data arrives while no rights are known yet.
        server.slow(200, 1000);
        View pie = show(report, 5);
        // await also waits until requests are done (or 10 s pass), so the delayed rights answer
        // has been handled before the amounts are checked.
        await(() -> ReportSteps.texts(pie).contains(":"));
        assertTrue(ReportSteps.texts(pie), ReportSteps.texts(pie).contains("房租:1500.00 水电费:320.00"));
    }

    @Test
    public void incomeByItem() {
        Daily_Report report = (Daily_Report) ReportSteps.tile("日报");
        assertEquals("租金收入:600.00", ReportSteps.tap(ReportSteps.charts(show(report, 6)).get(0)));
        assertEquals(asList("租金收入 仓库转租 600.00", "其他收入 废品回收 45.00"), ReportSteps.rows(list(report)));
        // the income report takes the place of the one shown before, rather than lying over it
        assertEquals(1, ((ViewGroup) report.findViewById(R.id.frame)).getChildCount());
    }

    @Test
    public void businessIndicatorsOfTheMonth() {
        Daily_Report report = (Daily_Report) ReportSteps.tile("日报");
        View figures = show(report, 7);
        // Waits until a percentage shows and the requests are answered before reading the whole
        // text.
        await(() -> ReportSteps.texts(figures).contains("%"));
        // The expected ratios agree with the figures: 108.60 / 288.00 ≈ 37.71% gross margin and
        // 210.00 / 288.00 ≈ 72.92% purchases to sales.
        assertEquals("毛利 108.60 毛利率 37.71% 收入 833.00 收支比 39.48% 销售 288.00 销存比 16.97% 采购 210.00 进销比 72.92%",
                ReportSteps.texts(figures).trim());
    }
}
