/*
 * Opens the report centre from the demo home and checks three of its entries: the monthly profit
 * chart with its twelve-row table, the stock-by-store pie with its table, and the receivables
 * ledger with its name search and drill-down. show waits for the screen's permissions before
 * picking an entry. action presses the action-bar button and idles the looper; that button
 * switches a chart to its table or, on the ledger, opens the search dialog.
 */
package com.solronex.uplus.Activility;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.solronex.uplus.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import testutil.ServerRule;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testutil.ServerRule.await;

/** Home → 报表中心: profit and sales trend charts, the stock pie and the receivables ledger. */
@RunWith(RobolectricTestRunner.class)
public class ReportCentreTest {
    @Rule
    public ServerRule server = new ServerRule();

    static View show(Report report, int item) {
        // The supplier makes ReportSteps.show wait until permissions is non-null before the entry
        // is clicked.
        return ReportSteps.show(report, () -> report.permissions != null, item);
    }

    static void action(Report report) {
        report.findViewById(R.id.action_view).performClick();
        // Idling lets the view switch or dialog posted by the click exist before the test looks
        // for it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void profitByMonthAsChartThenTable() {
        Report report = (Report) ReportSteps.tile("报表中心");
        View chart = show(report, 0);
        // ReportSteps.tap touches the first drawn point of the first chart and returns the toast
        // it raises.
        assertEquals("11月：108.60", ReportSteps.tap(ReportSteps.charts(chart).get(0)));
        action(report);
        List<String> months = ReportSteps.rows(ReportSteps.table(chart));
        // Twelve rows, one per month. Index 10 is the eleventh month, which matches the value the
        // chart toast gave.
        assertEquals(12, months.size());
        assertEquals("11 108.60", months.get(10));
    }

    @Test
    public void stockValueByStore() {
        Report report = (Report) ReportSteps.tile("报表中心");
        View pie = show(report, 1);
        assertEquals("总仓:1598.00", ReportSteps.tap(ReportSteps.charts(pie).get(0)));
        action(report);
        // Each percentage is a store's share of the total: 1598 / (1598 + 99) = 94.17% and 99 /
        // 1697 = 5.83%.
        assertEquals(asList("总仓 1598.00 94.17%", "门店仓 99.00 5.83%"), ReportSteps.rows(ReportSteps.table(pie)));
    }

    @Test
    public void receivablesLedgerSearchedByNameOpensThePartnersDocuments() {
        Report report = (Report) ReportSteps.tile("报表中心");
        ListView ledger = show(report, 3).findViewById(R.id.listView);
        assertEquals(asList("K001 1200.00 0.00 0.00 1200.00", "K002 3500.00 0.00 0.00 3500.00"), ReportSteps.rows(ledger));
        action(report);
        AlertDialog search = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) search.findViewById(R.id.accountno)).setText("东方");
        search.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The search reloads the ledger asynchronously. Waiting for exactly one row shows the name
        // filter has been applied before the row is checked.
        await(() -> ReportSteps.rows(ledger).size() == 1);
        assertEquals("K002 3500.00 0.00 0.00 3500.00", ReportSteps.rows(ledger).get(0));
        ListView docs = ReportSteps.tapRow(report, ledger, 0).findViewById(R.id.listView);
        assertEquals(asList("2014-11-11 XS-20141111-001 销售单 150.00 50.00 100.00"), ReportSteps.rows(docs));
    }
}
