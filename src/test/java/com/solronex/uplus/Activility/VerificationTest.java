/*
 * Loads the lines of one sales document through the app's RequestLoader and hands them to the
 * inspection screen in an OrderListParcel. It then feeds a barcode and submits. lines polls until
 * the callback stores the list, and line finds a row by its ListID. The last assertion calls lines
 * again, fetching the document afresh, so it reads the checked quantity the server kept rather
 * than the screen's copy.
 */
package com.solronex.uplus.Activility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.ServerRule.await;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import com.solronex.uplus.R;

import testutil.ServerRule;
import Util.ApiHelper;
import Util.AppUtil;
import Util.OrderListParcel;
import Util.RequestLoader;
import Util.ResultCallback;

/** Delivery inspection of one sales bill: scan a line's barcode, submit, and the server keeps the checked quantity. */
@RunWith(RobolectricTestRunner.class)
public class VerificationTest {
    @Rule
    public ServerRule server = new ServerRule();

    /** The lines of document 2 (call 58), as Business_Doc_Result hands them to the inspection. */
    private static ArrayList lines() {
        // A one-element array so the anonymous callback can hand its list back to the polling
        // code.
        ArrayList[] got = new ArrayList[1];
        // The URL comes from the same ApiHelper builder the app uses. The callback runs later, so
        // the result is polled below.
        new RequestLoader(RuntimeEnvironment.getApplication()).loadUrl(ApiHelper.buildDataUrlFromValues(58, 1, 1, 2, 1),
                new ResultCallback() {
                    @Override
                    public void onError(String message, Exception e) {
                        // An error fails the test at once rather than leaving await to run out.
                        throw new AssertionError(message);
                    }

                    @Override
                    public void onData(ArrayList list, String[] fields, boolean empty) {
                        got[0] = list;
                    }
                });
        await(() -> got[0] != null);
        return got[0];
    }

    private static HashMap line(ArrayList rows, String listId) {
        for (Object row : rows)
            if (listId.equals(((HashMap) row).get("ListID"))) return (HashMap) row;
        throw new AssertionError("no line " + listId);
    }

    @Test
    public void scannedGoodsAreCountedAndSubmitted() {
        // Account name and user id are set directly because this test performs no login.
        BaseApplication.setAccountName("cnsubMBDB");
        BaseApplication.setUid("119");
        OrderListParcel parcel = new OrderListParcel();
        parcel.setList(lines());
        Intent intent = new Intent().putExtra("ordertype", "销售单").putExtra("ordertypeid", 1).putExtra("orders", parcel);
        Activity_Verification inspection = Robolectric.buildActivity(Activity_Verification.class, intent).setup().get();

        // Feeds the barcode as if scanned; the line that counts it is the one with ListID "3".
        inspection.onScanData("6901234567001");
        // The count updates asynchronously. toBigDecimal turns the map value into a number before
        // it is compared with 1.
        await(() -> AppUtil.toBigDecimal(line(inspection.orderItems.getItems(), "3").get("验货数量")).intValue() == 1);

        inspection.findViewById(R.id.submit).performClick();
        AlertDialog states = ShadowAlertDialog.getLatestAlertDialog();
        // Confirms the state dialog with its positive button; the result list is then expected
        // with inspectorState 2.
        states.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> shadowOf(inspection).peekNextStartedActivity() != null);
        Intent list = shadowOf(inspection).getNextStartedActivity();
        assertEquals(Business_Doc_Result.class.getName(), list.getComponent().getClassName());
        assertTrue(list.getBooleanExtra("inspector", false));
        assertEquals(2, list.getIntExtra("inspectorState", 0));
        // Fetches the document again, so this checks the stored quantity, not the screen's copy.
        assertEquals(1, AppUtil.toBigDecimal(line(lines(), "3").get("验货数量")).intValue());
    }
}
