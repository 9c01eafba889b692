package com.solronex.uplus.Activility;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.solronex.uplus.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import testutil.Home;
import testutil.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.ServerRule.await;

/** Sales delivery inspection (销售单验货, U+ account sets only): count each line, submit, the list of inspected ones. */
@RunWith(RobolectricTestRunner.class)
public class InspectionTest {
    @Rule
    public ServerRule server = new ServerRule();

    /** The search and result list of sales documents for inspection in that state (spinner: 全部 未验货 已验货). */
    static Business_Doc_Result inspectionList(MainActivity main) {
        Home.tile(main, "业务单据查询");
        Home.popupItem("销售单验货");
        Bussiness_Doc_Search search = (Bussiness_Doc_Search) Home.open(main);
        // Opening through 销售单验货 makes the search screen act as inspector.
        assertTrue(search.isInspector);
        ((android.widget.TextView) search.findViewById(R.id.starttime)).setText("2014-11-01");
        search.findViewById(R.id.search).performClick();
        Business_Doc_Result list = (Business_Doc_Result) Home.open(search);
        await(() -> list.orderAdapter.getCount() > 0);
        return list;
    }

    @Test
    public void inspectingEveryLineMarksTheSaleInspected() {
        MainActivity main = Home.logIn(2, "admin", "123");
        // Account set 2 is one where isBsFlag holds; the inspection entry is checked only there.
        assertTrue(BaseApplication.isBsFlag());
        Business_Doc_Result list = inspectionList(main);
        // The type spinner is locked to its first entry (未审核) here: the unaudited sale of 2014-11-11.
        assertEquals(1, list.orderAdapter.getCount());
        assertEquals("XS-20141111-002", list.orderAdapter.getMap(0).get("单据编号"));
        assertEquals("未验货", list.orderAdapter.getMap(0).get("验货状态"));
        // The row's image opens the inspection screen for that document.
        list.orderAdapter.getView(0, null, list.listView).findViewById(R.id.imageView).performClick();
        Activity_Verification check = (Activity_Verification) Home.open(list);
        assertEquals("销售单验货", ((android.widget.TextView) check.findViewById(R.id.title)).getText().toString());
        RecyclerView lines = check.findViewById(R.id.recyclerview);
        assertEquals(1, lines.getAdapter().getItemCount());
        EditText qty = lines.getChildAt(0).findViewById(R.id.number_value);
        qty.requestFocus();
        qty.setText("2");
        // Leaving the field records the count (Robolectric's window reports no focused view to submit's own clearFocus).
        qty.clearFocus();
        check.findViewById(R.id.submit).performClick();
        // The totals are refreshed by submit, so they are read after the click.
        assertEquals("数量合计：2.00  验货合计：2.00", ((android.widget.TextView) check.findViewById(R.id.total)).getText().toString());
        AlertDialog state = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming the dialog opens the list of inspected documents, where the same document now
        // shows 已验货.
        state.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Business_Doc_Result inspected = (Business_Doc_Result) Home.open(check);
        // The inspected list loads asynchronously from the server.
        await(() -> inspected.orderAdapter.getCount() > 0);
        assertEquals(1, inspected.orderAdapter.getCount());
        assertEquals("XS-20141111-002", inspected.orderAdapter.getMap(0).get("单据编号"));
        assertEquals("已验货", inspected.orderAdapter.getMap(0).get("验货状态"));
    }
}
