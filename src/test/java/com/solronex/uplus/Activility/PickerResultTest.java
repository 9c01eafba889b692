package com.solronex.uplus.Activility;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.solronex.uplus.R;

/**
 * The account picker hands the tapped row back under the result code its callers read.
 */
@RunWith(RobolectricTestRunner.class)
public class PickerResultTest {

    private static HashMap<String, String> row(String[] keys, String... values) {
        HashMap<String, String> m = new HashMap<>();
        for (int i = 0; i < values.length; i++) m.put(keys[i], values[i]);
        return m;
    }

    private static void tap(ListView list, int position) {
        ListAdapter adapter = list.getAdapter();
        list.performItemClick(adapter.getView(position, null, list), position, 0);
    }

    @Test
    public void accountChooserReturnsAccountIdAndNameWith75() {
        Intent intent = new Intent().putExtra("ordertype", 1).putExtra("unitid", 3).putExtra("payorin", 1);
        AccountChoose chooser = Robolectric.buildActivity(AccountChoose.class, intent).setup().get();
        String[] cols = {"账户ID", "账户编号", "账户名称", "余额"};
        ArrayList rows = new ArrayList();
        rows.add(row(cols, "1", "A01", "现金", "100"));
        rows.add(row(cols, "2", "A02", "银行", "2500"));
        new AccountChooseCallback(chooser).onData(rows, cols, false);
        shadowOf(Looper.getMainLooper()).idle();
        tap((ListView) chooser.findViewById(R.id.listView), 1);
        assertEquals(75, shadowOf(chooser).getResultCode());
        Intent result = shadowOf(chooser).getResultIntent();
        assertEquals("2", result.getStringExtra("账户ID"));
        assertEquals("银行", result.getStringExtra("账户名称"));
    }
}
