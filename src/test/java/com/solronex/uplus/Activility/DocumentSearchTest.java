/*
 * Tests the home screen's order search and business-document search under Robolectric against
 * ServerRule's stub server. The helpers open a search form from a home tile and popup item, and
 * set its start date. They fill fields through pick, which opens the field's picker list, taps a
 * row and hands the choice back. They then run the search and wait until result rows arrive before
 * the tests read the adapter. A third test checks that the back key first closes the document
 * popup a tile opened, without asking to quit.
 */
package com.solronex.uplus.Activility;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.solronex.uplus.R;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import testutil.Home;
import testutil.ServerRule;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;
import static testutil.ServerRule.await;

/** The home screen's document searches: orders (订单查询) and business documents (业务单据查询). */
@RunWith(RobolectricTestRunner.class)
public class DocumentSearchTest {
    @Rule
    public ServerRule server = new ServerRule();

    /** In a picker list the app opened, taps the first row whose text shows so, and hands the choice back. */
    static void pick(BaseActivity from, int field, String text) {
        from.findViewById(field).performClick();
        BaseListActivity2 picker = (BaseListActivity2) Home.open(from);
        // row gives -1 until the picker's data has loaded, so this waits on the server's answer.
        await(() -> row(picker, text) > 0);
        // Clicks the row at that position with no view and id 0, which is enough for the list's
        // item-click handling.
        picker.listView.performItemClick(null, row(picker, text), 0);
        Home.returnResult(from, picker);
        // The field must now show the picked text, proving the result reached the form.
        assertEquals(text, ((TextView) from.findViewById(field)).getText().toString());
    }

    private static int row(BaseListActivity2 list, String text) {
        // Starts at position 1, so position 0 is never chosen. Each item's string form is searched
        // for "=text," or "=text}", which matches a whole map value. For example, 总仓 does not
        // match a value 总仓库.
        for (int i = 1; i < list.listView.getCount(); i++)
            if (String.valueOf(list.listView.getItemAtPosition(i)).contains("=" + text + ",")
                    || String.valueOf(list.listView.getItemAtPosition(i)).contains("=" + text + "}")) return i;
        // -1 keeps await polling while the row is absent.
        return -1;
    }

    /** Home → 订单查询 → 销售订单: the search form, from 2014-11-01. */
    static Orders_Search orderSearch(MainActivity main) {
        Home.tile(main, "订单查询");
        Home.popupItem("销售订单");
        // The search form is the screen opened from main after the popup choice.
        Orders_Search search = (Orders_Search) Home.open(main);
        ((TextView) search.findViewById(R.id.starttime)).setText("2014-11-01");
        return search;
    }

    /** Runs the order search and opens its result list once rows have come. */
    static Orders_Results orderResults(Orders_Search search) {
        search.findViewById(R.id.search).performClick();
        Orders_Results results = (Orders_Results) Home.open(search);
        // The results arrive from the server, so the test waits until the adapter has rows.
        await(() -> results.adapter.getCount() > 0);
        return results;
    }

    /** Home → 业务单据查询 → 销售单 from 2014-11-01, all audit states, document state at that spinner position. */
    static Business_Doc_Result salesDocuments(MainActivity main, int state, String salesman) {
        Home.tile(main, "业务单据查询");
        Home.popupItem("销售单");
        Bussiness_Doc_Search search = (Bussiness_Doc_Search) Home.open(main);
        ((TextView) search.findViewById(R.id.starttime)).setText("2014-11-01");
        pick(search, R.id.handin, salesman);
        // Type spinner position 2 is the audit-state choice this helper's comment calls "all".
        search.typeSpinner.setSelection(2);
        ((Spinner) search.findViewById(R.id.orderstat)).setSelection(state);
        // Runs main-looper tasks due within the next 100 ms of simulated time. Work posted by the
        // spinner selections is then done before the search is clicked.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        search.findViewById(R.id.search).performClick();
        Business_Doc_Result results = (Business_Doc_Result) Home.open(search);
        await(() -> results.orderAdapter.getCount() > 0);
        return results;
    }

    @Test
    public void searchesSalesOrdersOfOnePartner() {
        Orders_Search search = orderSearch(Home.demo());
        pick(search, R.id.org, "华联超市");
        pick(search, R.id.handin, "李小明");
        pick(search, R.id.stock_text, "总仓");
        Orders_Results results = orderResults(search);
        // Only one order matches the partner, salesman and warehouse together.
        assertEquals(1, results.adapter.getCount());
        assertEquals("XD-20141110-001", results.adapter.getMap(0).get("单据编号"));
    }

    @Test
    public void searchesPostedSalesDocumentsOfOneSalesman() {
        // Spinner position 2 of the state list gives the posted documents.
        Business_Doc_Result results = salesDocuments(Home.demo(), 2, "李小明");
        assertEquals(1, results.orderAdapter.getCount());
        assertEquals("XS-20141111-001", results.orderAdapter.getMap(0).get("单据编号"));
        // 150.00 is the total of the single matching document.
        assertEquals("总金额：150.00", ((TextView) results.findViewById(R.id.totalcount)).getText().toString());
    }

    @Test
    public void backClosesTheDocumentPopupOfTheSecondPageFirst() {
        Home.demo();
        // the home screen built again in a new process, where no permissions are saved yet
        Util.DataLoader.clear();
        // A second home screen is built after the cache was cleared, so it starts without saved
        // permissions.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // panels is set once the home screen has loaded, and only then can its tiles be tapped.
        await(() -> main.panels != null);
        Home.tile(main, "业务单据查询");
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The latest dialog is kept so the test can tell whether back raised a new one.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The first back press closes the popup.
        assertFalse(popup.isShowing());
        // no 是否退出程序 question yet
        assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
    }
}
