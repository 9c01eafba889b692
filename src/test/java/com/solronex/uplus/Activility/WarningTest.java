/*
 * Logs in, opens the warning grid from the home tile, and checks each warning's count, its list,
 * and what a list row opens. warnings waits for pendingParams and a non-zero negative-stock count
 * so the grid holds real figures before counts reads it. open matches a grid entry by its adapter
 * item, which is the warning's name, and returns the list screen Home.open builds. rows and tapRow
 * skip the list's first and last adapter positions, so data row 0 is adapter position 1. screen
 * waits for a colon-labelled field before reading a detail.
 */
package com.solronex.uplus.Activility;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.solronex.uplus.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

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

/** The warning screen (home → 预警) and the lists it opens, against the server stand-in's data. */
@RunWith(RobolectricTestRunner.class)
public class WarningTest {
    @Rule
    public ServerRule server = new ServerRule();

    /** Home → 预警: the grid of warnings, once the counts (call 0) and the rights have arrived. */
    static Warnning warnings() {
        MainActivity main = Home.logIn(0, "admin", "123");
        Home.tile(main, "预警");
        Warnning w = (Warnning) Home.open(main);
        // Both checks are needed: pendingParams marks the rights as loaded, and the negative-stock
        // count reads "0" until the counts arrive.
        await(() -> w.pendingParams != null && !"0".equals(counts(w).get("负库存报警")));
        return w;
    }

    /** Each warning's name with the number the grid shows beside it. */
    static Map<String, String> counts(Warnning w) {
        GridView grid = w.findViewById(R.id.gridView);
        // LinkedHashMap keeps the grid's order, which makes failure messages readable; map
        // equality itself ignores order.
        Map<String, String> out = new LinkedHashMap<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View v = grid.getAdapter().getView(i, null, grid);
            out.put(((TextView) v.findViewById(R.id.item_name)).getText().toString(),
                    ((TextView) v.findViewById(R.id.number)).getText().toString());
        }
        return out;
    }

    /** Taps the named warning and opens the list it starts. */
    static BaseListActivity2 open(Warnning w, String name) {
        GridView grid = w.findViewById(R.id.gridView);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Compares with getItem, so the adapter's items must be the warning names themselves.
            if (name.equals(grid.getAdapter().getItem(i))) {
                grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, 0);
                return (BaseListActivity2) Home.open(w);
            }
        }
        throw new AssertionError("no warning " + name);
    }

    /** The texts of each row a list screen shows (between its header and footer), once rows are in. */
    static List<String> rows(BaseListActivity2 list) {
        // More than two entries means at least one data row besides the header and footer.
        await(() -> list.listView.getAdapter() != null && list.listView.getAdapter().getCount() > 2);
        ListAdapter a = list.listView.getAdapter();
        List<String> out = new ArrayList<>();
        // Running from 1 to count − 2 skips the header at 0 and the footer at the end. For
        // example, a count of 5 yields data positions 1, 2 and 3.
        for (int i = 1; i < a.getCount() - 1; i++) out.add(texts(a.getView(i, null, list.listView)).trim());
        return out;
    }

    /** The visible texts under a view, each followed by a space. */
    static String texts(View v) {
        // Unlike ReportSteps.texts, an empty visible TextView still adds a space; trim only
        // removes those at the ends.
        if (v instanceof TextView) return v.getVisibility() == View.VISIBLE ? ((TextView) v).getText() + " " : "";
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    /** Taps a row (0 = first data row) and opens the screen it starts. */
    static Activity tapRow(BaseListActivity2 list, int row) {
        ListAdapter a = list.listView.getAdapter();
        // row + 1 shifts past the header position.
        list.listView.performItemClick(a.getView(row + 1, null, list.listView), row + 1, 0);
        return Home.open(list);
    }

    static String screen(Activity a) {
        // (?s) lets . match across line breaks. The pattern passes once a full-width or ASCII
        // colon shows, which marks the detail fields as filled.
        await(() -> texts(a.getWindow().getDecorView()).matches("(?s).*[：:].*"));
        return texts(a.getWindow().getDecorView());
    }

    @Test
    public void overviewCountsEachWarningAndRefreshes() {
        Warnning w = warnings();
        Map<String, String> expected = new LinkedHashMap<>();
        for (String s : "商品保质期报警=2 库存上限报警=1 库存下限报警=1 负库存报警=1 超期应付款=1 超期应收款=3 过生日会员查询=1".split(" "))
            expected.put(s.split("=")[0], s.split("=")[1]);
        Map<String, String> shown = counts(w);
        // the outstanding orders (calls 5/6) are counted as well
        assertTrue(shown.toString(), shown.remove("进货订单").matches("\\d+") && shown.remove("销售订单").matches("\\d+"));
        assertEquals(expected, shown);

        // The refresh button lives in the action bar's custom view, not the activity's own layout.
        w.getSupportActionBar().getCustomView().findViewById(R.id.action_view).performClick();
        assertEquals("刷新列表成功", LoginTest.toast());
        // containsAll is used because the two order entries are still in the refreshed grid.
        await(() -> counts(w).entrySet().containsAll(expected.entrySet()));
    }

    @Test
    public void overduePayablesAndReceivablesOpenTheirDetails() {
        Warnning w = warnings();
        assertEquals(asList("远大食品厂 2014-11-01 期初 欠款金额:8000.00"), rows(open(w, "超期应付款")));

        BaseListActivity2 rece = open(w, "超期应收款");
        List<String> rows = rows(rece);
        assertEquals(3, rows.size());
        assertEquals("东方批发部 2014-11-11 XS-20141111-001 欠款金额:100.00", rows.get(2));
        // Index 2 is the third data row, the one whose text was just checked.
        Activity card = tapRow(rece, 2);
        String detail = screen(card);
        assertTrue(detail, detail.contains("业务员：李小明 业务员电话：0571-8800002 业务员手机：13900000002"));
        assertTrue(detail, detail.contains("单据金额：150.00 已收金额：50.00 欠款金额：100.00 欠款日期：2014-12-11"));
        // the party's line → 电话 dials its phone; the salesman's line → 短信 texts his mobile
        card.findViewById(R.id.orderlayout).performClick();
        CustomerTest.popup().findViewById(R.id.tellayout).performClick();
        // The phone number dialled comes from the party's line, not from the salesman's details
        // shown above.
        assertEquals("tel://0571-6600002", shadowOf(card).getNextStartedActivity().getDataString());
        card.findViewById(R.id.saleslayout).performClick();
        CustomerTest.popup().findViewById(R.id.mmslayout).performClick();
        assertEquals("smsto:13900000002", shadowOf(card).getNextStartedActivity().getDataString());
    }

    @Test
    public void stockAboveAndBelowItsLimits() {
        Warnning w = warnings();
        assertEquals(asList("商品名称:矿泉水 库存上限:500.00 规格:550ml 编号:SP001 库存数量:648 库存金额:648.00 单位:瓶"),
                rows(open(w, "库存上限报警")));
        assertEquals(asList("商品名称:苏打饼干 库存下限:20.00 规格:400g 编号:SP003 库存数量:15 库存金额:84.00 单位:包"),
                rows(open(w, "库存下限报警")));
    }

    @Test
    public void shelfLifeListsBatchesNearTheirEnd() {
        BaseListActivity2 list = open(warnings(), "商品保质期报警");
        assertEquals(asList("批号:B20140901 保质期截止日期:2015-03-01 商品名称:苏打饼干", "批号:B20141010 保质期截止日期:2015-04-10 商品名称:苏打饼干"),
                rows(list));
        // Index 1 opens the second batch, whose detail lists its store and quantity.
        String detail = screen(tapRow(list, 1));
        assertTrue(detail, detail.contains("批号：B20141010 仓库：总仓 数量：5"));
    }

    @Test
    public void birthdaysOpenTheMembersDetails() {
        BaseListActivity2 list = open(warnings(), "过生日会员查询");
        List<String> rows = rows(list);
        assertEquals(1, rows.size());
        assertTrue(rows.get(0), rows.get(0).contains("持卡人:钱进"));
        String detail = screen(tapRow(list, 0));
        assertTrue(detail, detail.contains("持卡人:钱进") && detail.contains("持卡人手机:13700000002") && detail.contains("累计消费金额:400.00"));
    }

    @Test
    public void negativeStockListsTheStoreShort() {
        // The negative-stock list is expected to hold a single item, in the shop store.
        assertEquals(asList("商品名称:牙膏 库存数量:-2.00 规格:120g 编号:SP004 仓库:门店仓 库存金额:-15.00 单位:支"),
                rows(open(warnings(), "负库存报警")));
    }
}
