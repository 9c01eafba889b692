/*
 * Drives the audit screens in Robolectric against ServerRule's server: the per-type counts on the
 * audit menu, the list for one type, a document's detail and its approve or reject action. Home
 * opens a demo or logged-in main screen and follows each started activity, and await polls until
 * the server's answers are on screen. The helpers read counts and tab rows straight off views and
 * adapters, so assertions match what a user sees after each step. One test reaches the same detail
 * from the warnings screen instead.
 */
package com.solronex.uplus.Activility;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.solronex.uplus.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testutil.Home;
import testutil.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.ServerRule.await;

/** The audit centre (审核): counts per type, the list of one type, a document's detail, approval. */
@RunWith(RobolectricTestRunner.class)
public class AuditTest {
    @Rule
    public ServerRule server = new ServerRule();

    /** The count the audit menu shows under a document type. */
    static String count(Audit_list menu, String type) {
        // Looks up the type's position in the grid adapter, then builds that tile's view to read
        // its number text. A type that is not present fails the test.
        GridView grid = menu.findViewById(R.id.gridView);
        for (int i = 0; i < grid.getAdapter().getCount(); i++)
            if (type.equals(grid.getAdapter().getItem(i)))
                return ((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.number)).getText().toString();
        throw new AssertionError("no type " + type);
    }

    /** Taps the audit menu's tile of that type and waits for its list. */
    static CommonAuditList list(Audit_list menu, String type) {
        GridView grid = menu.findViewById(R.id.gridView);
        int i = 0;
        while (!type.equals(grid.getAdapter().getItem(i))) i++;
        // Finds the tile by its adapter item, then clicks it as a user's tap would.
        grid.performItemClick(null, i, 0);
        CommonAuditList list = (CommonAuditList) Home.open(menu);
        // The list view counts two rows beyond the adapter's items, so one document gives three.
        // More than two therefore means data has arrived.
        await(() -> list.listView.getCount() > 2);
        return list;
    }

    @Test
    public void approvingASalesOrderTakesItOffTheList() {
        MainActivity main = Home.demo();
        Home.tile(main, "审核");
        Audit_list menu = (Audit_list) Home.open(main);
        // The menu fills from the server, so the test waits for the count instead of reading it at
        // once.
        await(() -> count(menu, "销售订单").equals("1"));
        assertEquals("1", count(menu, "进货订单"));
        CommonAuditList orders = list(menu, "销售订单");
        assertEquals(1, orders.auditAdapter.getCount());
        // Position 1 is the first document, after the list's leading row.
        orders.listView.performItemClick(null, 1, 0);
        AuditDetail detail = (AuditDetail) Home.open(orders);
        assertEquals("销售订单详情", ((TextView) detail.findViewById(R.id.title)).getText().toString());
        detail.findViewById(R.id.actionbtn).performClick();
        // Approving closes both the detail and the list beneath it. The next screen the detail
        // starts is a freshly loaded list, now empty.
        await(detail::isFinishing);
        assertEquals("审核成功 审核通过", LoginTest.toast());
        assertTrue(orders.isFinishing());
        CommonAuditList reloaded = (CommonAuditList) Home.open(detail);
        await(() -> LoginTest.toast().equals("没有找到符合的内容"));
        assertEquals(0, reloaded.auditAdapter.getCount());
    }

    @Test
    public void anOverdueSalesOrderOpensInTheAuditDetail() {
        MainActivity main = Home.demo();
        Home.tile(main, "预警");
        Warnning warnings = (Warnning) Home.open(main);
        GridView grid = warnings.findViewById(R.id.gridView);
        int i = 0;
        while (!"销售订单".equals(warnings.warnAdapter.getText(i))) i++;
        int row = i;
        // The tap is repeated inside await until it actually starts an activity.
        await(() -> {
            grid.performItemClick(null, row, 0);
            return shadowOf(warnings).peekNextStartedActivity() != null;
        });
        Purchase_List overdue = (Purchase_List) Home.open(warnings);
        await(() -> overdue.listView.getCount() > 2);
        assertEquals(1, overdue.listAdapter.getCount());
        assertEquals("XD-20141110-001", overdue.listAdapter.getRow(0).get("单据编号"));
        overdue.listView.performItemClick(null, 1, 0);
        // Built through a controller rather than Home.open so that the screen can be recreated
        // below.
        org.robolectric.android.controller.ActivityController<AuditDetail> shown =
                org.robolectric.Robolectric.buildActivity(AuditDetail.class, Home.next(overdue)).setup();
        AuditDetail detail = shown.get();
        assertEquals("XD-20141110-001详情", ((TextView) detail.findViewById(R.id.title)).getText().toString());
        await(() -> detail.listFragment != null && detail.listFragment.getItems() != null && detail.listFragment.getItems().size() == 2);
        // Opened from the warnings screen, the detail offers no approve button.
        assertEquals(View.GONE, detail.findViewById(R.id.actionbtn).getVisibility());
        // turning the phone rebuilds the screen; its goods tab comes back with the same rows
        shown.recreate();
        assertEquals(2, goodsRows(shown.get()));
    }

    /** The goods rows shown in a detail's PurchaseProductFragment tab. */
    static int goodsRows(androidx.fragment.app.FragmentActivity detail) {
        // Only a fragment with a view counts, so a tab that has not been created is skipped. -1
        // means none was found.
        for (androidx.fragment.app.Fragment f : detail.getSupportFragmentManager().getFragments())
            if (f instanceof app.audit.PurchaseProductFragment && f.getView() != null)
                return ((app.audit.PurchaseProductFragment) f).getItems().size();
        return -1;
    }

    /** The rows of the audit history list (U+) in a detail's VendorDetailFragment tab. */
    static int historyRows(androidx.fragment.app.FragmentActivity detail) {
        // Same search as goodsRows, but it counts the rows of the history tab's list view.
        for (androidx.fragment.app.Fragment f : detail.getSupportFragmentManager().getFragments())
            if (f instanceof app.audit.VendorDetailFragment && f.getView() != null)
                return ((android.widget.ListView) f.getView().findViewById(R.id.listView)).getAdapter().getCount();
        return -1;
    }

    @Test
    public void rejectingInAUPlusSetSendsThePurchaseOrderBack() {
        // Logs into set 2 instead of the demo data, giving the U+ set whose history tab this test
        // reads.
        MainActivity main = Home.logIn(2, "admin", "123");
        Home.tile(main, "审核");
        Audit_list menu = (Audit_list) Home.open(main);
        await(() -> count(menu, "进货订单").equals("1"));
        CommonAuditList orders = list(menu, "进货订单");
        orders.listView.performItemClick(null, 1, 0);
        AuditDetail detail = (AuditDetail) Home.open(orders);
        // Its first level was passed already: the history shows it.
        await(() -> historyRows(detail) == 1);
        detail.findViewById(R.id.actionbtn).performClick();
        android.app.AlertDialog choice = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        // Item 1 of the choice dialog is the reject choice, and the positive button sends it.
        shadowOf(choice).clickOnItem(1);
        choice.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        await(detail::isFinishing);
        CommonAuditList reloaded = (CommonAuditList) Home.open(detail);
        // The reloaded list reports no matches by toast once it is empty.
        await(() -> "没有找到符合的内容".equals(LoginTest.toast()));
        assertEquals(0, reloaded.auditAdapter.getCount());
    }
}
