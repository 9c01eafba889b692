/*
 * Robolectric tests for Orders_Detail, the view of one order or sales document, reached from
 * search results built by DocumentSearchTest helpers. A helper finds a result row by document
 * number and waits for the goods tab's lines. Other helpers find a tab's view by fragment class
 * and read the editor's goods lines, out-store and staff. The tests check a document's lines,
 * header and audit state. They also check that copy and edit open BaseOrderAdd filled, with line
 * ids cleared or kept, and that a confirmed delete drops a draft from the list and from a new
 * search. The last one checks the audit history shown after logging in to set 2.
 */
package com.solronex.uplus.Activility;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.solronex.uplus.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import testutil.Home;
import testutil.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.ServerRule.await;

/** One document's view (Orders_Detail) and what it offers: edit, copy, delete. */
@RunWith(RobolectricTestRunner.class)
public class DocumentDetailTest {
    @Rule
    public ServerRule server = new ServerRule();

    /** Taps the result row so numbered and waits for the detail's goods lines. */
    static Orders_Detail view(BaseListActivity2 results, String number) {
        int row = 0;
        while (!String.valueOf(results.listView.getItemAtPosition(row)).contains("=" + number + ",")) row++;
        results.listView.performItemClick(null, row, 0);
        Orders_Detail detail = (Orders_Detail) Home.open(results);
        // The goods fragment is created and filled after the detail opens, so both its presence
        // and a non-empty list are awaited.
        await(() -> detail.goodsFragment != null && !detail.goodsFragment.getGoodsList().isEmpty());
        return detail;
    }

    /** The view of the detail's tab made by that fragment class. */
    static View page(Orders_Detail detail, Class<?> tab) {
        // The first fragment that is an instance of the given class supplies the view; no match
        // fails the test with the tab's name.
        for (androidx.fragment.app.Fragment f : detail.getSupportFragmentManager().getFragments())
            if (tab.isInstance(f)) return f.getView();
        throw new AssertionError("no tab " + tab.getSimpleName());
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void showsAnOrdersLinesHeaderAndAuditState() {
        Orders_Results results = DocumentSearchTest.orderResults(DocumentSearchTest.orderSearch(Home.demo()));
        Orders_Detail detail = view(results, "XD-20141110-001");
        ArrayList<HashMap<String, Object>> lines = detail.goodsFragment.getGoodsList();
        assertEquals(2, lines.size());
        assertEquals("矿泉水", lines.get(0).get("商品名称"));
        // Amounts in the goods lines are strings without decimals, unlike the header's "84.00".
        assertEquals("48", lines.get(0).get("折后金额"));
        View header = page(detail, app.audit.OrderDetailFragment.class);
        // The header tab fills later than the goods lines, so its number is awaited before the
        // other fields are read.
        await(() -> text(header, R.id.docno).contains("XD-20141110-001"));
        assertEquals("金额:84.00", text(header, R.id.order_money));
        assertEquals("名称:华联超市", text(header, R.id.v_name));
        View audit = page(detail, app.audit.VendorDetailFragment.class);
        assertEquals("未审核", text(audit, R.id.textView));
    }

    /** The goods lines of the order editor's goods tab. */
    private static ArrayList<?> editorLines(BaseOrderAdd editor) {
        // The first OrderGoodsFragment among the editor's fragments supplies the lines.
        for (androidx.fragment.app.Fragment f : editor.getSupportFragmentManager().getFragments())
            if (f instanceof app.audit.OrderGoodsFragment) return ((app.audit.OrderGoodsFragment) f).getGoodsList();
        throw new AssertionError("no goods tab");
    }

    /** The editor header's out-store and staff (经手人). */
    private static String storeAndStaff(BaseOrderAdd editor) {
        // The header view comes from OrderEntryTest's helper; the two fields are joined with one
        // space.
        View head = OrderEntryTest.header(editor);
        return text(head, R.id.outstocktext) + " " + text(head, R.id.handin);
    }

    @Test
    public void editAndCopyOpenTheOrderEditorFilled() {
        Orders_Results results = DocumentSearchTest.orderResults(DocumentSearchTest.orderSearch(Home.demo()));
        Orders_Detail detail = view(results, "XD-20141110-001");
        // actionbtn copies the document into a new editor.
        detail.findViewById(R.id.actionbtn).performClick();
        BaseOrderAdd copied = (BaseOrderAdd) Home.open(detail);
        // The default is true, so this passes only when the copy sets isedit to false.
        assertFalse(copied.getIntent().getBooleanExtra("isedit", true));
        assertEquals(2, editorLines(copied).size());
        // Copied lines carry no ListID, so saving them creates new lines.
        assertEquals(null, ((HashMap<?, ?>) editorLines(copied).get(0)).get("ListID"));
        assertEquals("总仓 李小明", storeAndStaff(copied));
        // saved, the copy gets the next free number; the source stays
        Orders_Results saved = Robolectric.buildActivity(Orders_Results.class, OrderEntryTest.submit(copied, 1, Orders_Results.class)).setup().get();
        // OrderEntryTest.submit builds the intent for Orders_Results after saving; the new number
        // and the source are then both looked up in its adapter.
        assertEquals("保存成功", OrderEntryTest.toast());
        await(() -> OrderEntryTest.listed(saved.adapter, "XD-20141110-002") != null);
        assertNotNull(OrderEntryTest.listed(saved.adapter, "XD-20141110-001"));

        // A copy clears the shown lines' ids, so the edit starts from a fresh view.
        Orders_Detail again = view(results, "XD-20141110-001");
        // rightButton opens the same document for editing: isedit is true, ordertypeid is 6, line
        // ids are kept and the detail finishes.
        again.rightButton.performClick();
        BaseOrderAdd edited = (BaseOrderAdd) Home.open(again);
        assertTrue(edited.getIntent().getBooleanExtra("isedit", false));
        assertEquals(6, edited.getIntent().getIntExtra("ordertypeid", 0));
        assertEquals(2, editorLines(edited).size());
        assertEquals("1", ((HashMap<?, ?>) editorLines(edited).get(0)).get("ListID"));
        assertEquals("总仓 李小明", storeAndStaff(edited));
        assertTrue(again.isFinishing());
    }

    @Test
    public void deletingADraftRemovesItFromTheServer() {
        MainActivity main = Home.demo();
        Business_Doc_Result drafts = DocumentSearchTest.salesDocuments(main, 1, "李小明");
        // The count before deleting lets the test check that exactly one row leaves the list.
        int before = drafts.orderAdapter.getCount();
        Orders_Detail detail = view(drafts, "XS-20141111-002");
        detail.findViewById(R.id.delbtn).performClick();
        // Delete asks first; the test reads the latest AlertDialog and presses its positive
        // button.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否确认删除?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(detail::isFinishing);
        assertEquals("删除成功！", LoginTest.toast());
        // Handing the finished detail's result back makes the draft list drop the deleted row.
        Home.returnResult(drafts, detail);
        assertEquals(before - 1, drafts.orderAdapter.getCount());
        // A new search no longer finds it.
        Business_Doc_Result again = DocumentSearchTest.salesDocuments(main, 0, "李小明");
        assertFalse(String.valueOf(again.orderAdapter.getMap(0)).contains("XS-20141111-002"));
        assertEquals(1, again.orderAdapter.getCount());
    }

    @Test
    public void aUPlusSetShowsTheAuditHistory() {
        // Set 2 is the one whose documents carry an audit history; one history row is expected for
        // this purchase order.
        MainActivity main = Home.logIn(2, "admin", "123");
        Home.tile(main, "订单查询");
        Home.popupItem("进货订单");
        Orders_Search search = (Orders_Search) Home.open(main);
        ((TextView) search.findViewById(R.id.starttime)).setText("2014-11-01");
        Orders_Detail detail = view(DocumentSearchTest.orderResults(search), "JD-20141109-001");
        await(() -> AuditTest.historyRows(detail) == 1);
    }
}
