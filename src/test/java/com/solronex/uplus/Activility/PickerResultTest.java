/*
 * Starts the account chooser with an order-type, unit and pay-or-in intent after the shared home
 * setup. It waits for the chooser's list to fill, taps its second row, and checks the result code
 * and the account id and name extras on the result intent.
 */
package com.solronex.uplus.Activility;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testutil.ServerRule.await;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.solronex.uplus.R;

import testutil.ServerRule;

/**
 * The account picker hands the tapped row back under the result code its callers read.
 */
@RunWith(RobolectricTestRunner.class)
public class PickerResultTest {
    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void accountChooserReturnsAccountIdAndNameWith75() {
        // The demo session's accounts, as the stand-in lists them: 现金, 工商银行.
        OrderEntryTest.home();
        Intent intent = new Intent().putExtra("ordertype", 1).putExtra("unitid", 3).putExtra("payorin", 1);
        AccountChoose chooser = Robolectric.buildActivity(AccountChoose.class, intent).setup().get();
        ListView list = chooser.findViewById(R.id.listView);
        // The adapter fills asynchronously, so the test polls until both rows exist. Tapping
        // earlier would ask for a row that is not there yet.
        await(() -> list.getAdapter().getCount() == 2);
        // Position 1 is the second row, so the expected id is "2" and the name is that of the
        // second account.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
        assertEquals(75, shadowOf(chooser).getResultCode());
        Intent result = shadowOf(chooser).getResultIntent();
        assertEquals("2", result.getStringExtra("账户ID"));
        assertEquals("工商银行", result.getStringExtra("账户名称"));
    }
}
