package com.solronex.uplus.Activility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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
 * The pickers hand the tapped row back under the result code their callers read.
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
    public void departmentChooserReturnsTheTappedRowUnderCallNo() {
        Intent intent = new Intent().putExtra("callno", 64).putExtra("title", "部门选择列表");
        EDchoiceActivility chooser = Robolectric.buildActivity(EDchoiceActivility.class, intent).setup().get();
        String[] cols = {"s_ID", "编号", "部门名称"};
        ArrayList rows = new ArrayList();
        rows.add(row(cols, "7", "D07", "销售部"));
        new EdChoiceResultCallback(chooser).onData(rows, cols, false);
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) chooser.findViewById(R.id.containlist);
        // header row, then "全部", then the server rows
        assertEquals(2, chooser.adapter.getCount());
        tap(list, 2);
        assertTrue(chooser.isFinishing());
        assertEquals(64, shadowOf(chooser).getResultCode());
        Intent result = shadowOf(chooser).getResultIntent();
        assertEquals("7", result.getStringExtra("s_ID"));
        assertEquals("销售部", result.getStringExtra("部门名称"));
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

    @Test
    public void orderDefaultsAreSavedForNewDocuments() {
        Defult_Order_Set set = Robolectric.buildActivity(Defult_Order_Set.class).setup().get();
        set.editText.setText("2");
        Intent staff = new Intent().putExtra("职员ID", "5").putExtra("职员信息", "王五")
                .putExtra("联系电话", "0571-1").putExtra("手机号", "139");
        set.onActivityResult(0, 63, staff);
        Intent store = new Intent().putExtra("仓库ID", "2").putExtra("名称", "二号库");
        // request code 4 is the out-stock entry
        set.onActivityResult(4, 62, store);
        set.rightButton.performClick();
        assertTrue(set.isFinishing());
        ArrayList<HashMap<String, Object>> items = Defult_Order_Set.getDefaults(set).getList();
        assertEquals(8, items.size());
        assertEquals("5", items.get(0).get("基本信息ID"));
        assertEquals("139", items.get(0).get("tel"));
        assertEquals("2", items.get(4).get("基本信息ID"));
        assertEquals("0", items.get(1).get("基本信息ID"));
        assertEquals("2", set.getSharedPreferences(BaseApplication.getAccountName() + BaseApplication.getUserName(), 0)
                .getString("defaultnum", null));
    }
}
