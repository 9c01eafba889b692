/*
 * Robolectric tests for the goods screens against the ServerRule server: the goods list, a goods
 * detail, the real-time stock query and the sales detail query. Helpers read one column of a
 * list's HashMap rows, open the category drawer without animation, and tap a row in a picker and
 * hand its result back. Users with different rights show which prices are masked. Scanner results
 * enter through an activity result or onScanData, and pickers fill the search forms before the
 * results lists are checked.
 */
package com.solronex.uplus.Activility;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solronex.uplus.R;

import java.util.HashMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testutil.Home;
import testutil.ServerRule;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.ServerRule.await;

/**
 * Goods: browse and search goods, goods detail with picture and stock per
 * warehouse, real-time stock query, sales detail query (goods found by a scanned code:
 * CaptureActivityTest).
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsTest {
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * The two overloads read a TextView's text from an activity or from a row view.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The values under one column name of every data row of a list, space-separated. */
    static String column(ListView list, String key) {
        // Rows that are not HashMaps, such as headers, are skipped; values are space-joined and
        // trimmed, and a missing key prints as "null".
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < list.getCount(); i++) {
            Object o = list.getItemAtPosition(i);
            if (o instanceof HashMap) b.append(((HashMap) o).get(key)).append(' ');
        }
        return b.toString().trim();
    }

    /** The menu button starts the drawer's slide; Robolectric draws no frames, so the slide is ended here. */
    static void openDrawer(BaseListActivity2 list) {
        list.findViewById(R.id.menu).performClick();
        ((androidx.drawerlayout.widget.DrawerLayout) list.findViewById(R.id.drawerlayout)).openDrawer(list.findViewById(R.id.menulist), false);
        shadowOf(getMainLooper()).idle();
    }

    /** Taps data row {@code row} (after the list's header) of the picker the screen just opened, and hands its result back. */
    static void pick(Activity from, int row) {
        // Data rows start after the list's header, so row n is position n + 1; the count check
        // waits until that position exists.
        BaseListActivity2 picker = (BaseListActivity2) Home.open(from);
        await(() -> picker.listView.getCount() > row + 1);
        picker.listView.performItemClick(null, row + 1, 0);
        Home.returnResult(from, picker);
    }

    static GoodsManage goods(MainActivity main) {
        Home.tile(main, "商品管理");
        GoodsManage list = (GoodsManage) Home.open(main);
        // The first page comes from the server, so the helper waits for a non-empty adapter.
        await(() -> list.adapter.getCount() > 0);
        return list;
    }

    @Test
    public void browsesSearchesAndFiltersGoodsByCategory() {
        GoodsManage list = goods(Home.logIn(0, "admin", "123"));
        assertEquals("矿泉水 绿茶 苏打饼干 牙膏 洗衣粉 试用装香皂", column(list.listView, "商品名称"));
        View row = list.adapter.getView(0, null, list.listView);
        // The stock cell puts the label and the amount on two lines.
        assertEquals("库存数量:\n648.00", text(row, R.id.storenum));
        assertEquals(View.VISIBLE, row.findViewById(R.id.imageView).getVisibility());

        // The action menu switches to the simple list without pictures, and the choice is kept.
        list.rightButton.performClick();
        // The modeswitch entry of the action popup switches the adapter to rows whose picture view
        // is GONE.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.modeswitch).performClick();
        assertEquals(View.GONE, list.adapter.getView(0, null, list.listView).findViewById(R.id.imageView).getVisibility());

        list.searchText.setText("lc");
        list.searchButton.performClick();
        // The keyword "lc" narrows the list to one goods.
        await(() -> column(list.listView, "商品名称").equals("绿茶"));

        openDrawer(list);
        await(() -> list.menuAdapter.getCount() == 4);
        ((ListView) list.findViewById(R.id.menulist)).performItemClick(null, 3, 0);
        await(() -> column(list.listView, "商品名称").equals("牙膏 洗衣粉 试用装香皂"));
    }

    @Test
    public void detailShowsThePricesTheUserMaySeeThePictureAndStockPerWarehouse() {
        // The salesman may see retail and member prices only.
        GoodsManage list = goods(Home.logIn(0, "sales", "888"));
        // Row 3, after the header, is 苏打饼干.
        list.listView.performItemClick(null, 3, 0);
        GoodsDescription detail = (GoodsDescription) Home.open(list);
        await(() -> text(detail, R.id.retailprice).equals("8.50元"));
        assertEquals("苏打饼干", text(detail, R.id.name));
        assertEquals("品牌:麦香", text(detail, R.id.brand));
        assertEquals("8.00元", text(detail, R.id.memberprice));
        // The salesman's view masks the recent sale and purchase prices as "***".
        assertEquals("***", text(detail, R.id.recentsp));
        assertEquals("***", text(detail, R.id.recentpp));
        ImageView picture = detail.findViewById(R.id.imageView);
        // The picture loads after the text, so its drawable is awaited; tapping it opens
        // ImageDetail, which loads its own copy.
        await(() -> picture.getDrawable() != null);

        picture.performClick();
        ImageDetail zoom = (ImageDetail) Home.open(detail);
        await(() -> ((ImageView) zoom.findViewById(R.id.imageView)).getDrawable() != null);

        detail.findViewById(R.id.stock_search).performClick();
        StockListDetal stock = (StockListDetal) Home.open(detail);
        // The stock view lists two warehouses, with 15 and 0 in the same order.
        await(() -> column(stock.listView, "仓库").equals("总仓 门店仓"));
        assertEquals("15 0", column(stock.listView, "库存数量"));
    }

    @Test
    public void realTimeStockOfOneWarehouseByGoodsAndByCategory() {
        MainActivity main = Home.logIn(0, "admin", "123");
        Home.tile(main, "实时库存查询");
        NowStockSearch search = (NowStockSearch) Home.open(main);
        search.findViewById(R.id.qrscan).performClick();
        // The scan screen is started for a result; the test answers it with RESULT_OK and the code
        // in the "result" extra.
        Intent scan = shadowOf(search).getNextStartedActivityForResult().intent;
        shadowOf(search).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "6901234567004"));
        await(() -> search.nameView.getText().toString().equals("牙膏"));
        search.findViewById(R.id.stock_text).performClick();
        // Picker row 2 puts 门店仓 in the warehouse field.
        pick(search, 2);
        assertEquals("门店仓", text(search, R.id.stock_text));

        search.findViewById(R.id.search).performClick();
        NowStockList list = (NowStockList) Home.open(search);
        await(() -> list.choiceAdapter.getCount() > 0);
        assertEquals("牙膏", column(list.listView, "商品名称"));
        // The per-warehouse stock can be negative, shown with the unit after the amount.
        assertEquals("库存数量:\n-2.00支", text(list.choiceAdapter.getView(0, null, list.listView), R.id.stocknum));

        openDrawer(list);
        await(() -> list.menuAdapter.getCount() == 4);
        ((ListView) list.findViewById(R.id.menulist)).performItemClick(null, 1, 0);
        await(() -> column(list.listView, "商品名称").equals("矿泉水 绿茶"));
        assertEquals("48 30", column(list.listView, "库存数量"));
    }

    @Test
    public void salesDetailOfOneGoodsAndCustomerWithTotals() {
        MainActivity main = Home.logIn(0, "admin", "123");
        Home.tile(main, "销售明细查询");
        SalesDetailSearch search = (SalesDetailSearch) Home.open(main);
        // The hardware scanner's code resolves to the goods name.
        search.onScanData("6901234567002");
        await(() -> text(search, R.id.goodsname).equals("绿茶"));
        search.findViewById(R.id.goodslayout).performClick();
        // Picking row 0 in the goods picker replaces the scanned goods with 矿泉水; the other two
        // pickers fill partner and staff.
        pick(search, 0);
        search.findViewById(R.id.dealinglayout).performClick();
        pick(search, 1);
        search.findViewById(R.id.handinlayout).performClick();
        pick(search, 2);
        assertEquals("矿泉水 东方批发部 李小明", text(search, R.id.goodsname) + " " + text(search, R.id.org) + " " + text(search, R.id.handin));
        ((TextView) search.findViewById(R.id.starttime)).setText("2014-11-01");

        search.findViewById(R.id.search).performClick();
        SalesDetailList list = (SalesDetailList) Home.open(search);
        await(() -> list.adapter.getCount() > 0);
        assertEquals("XS-20141111-001", column(list.listView, "单据编号"));
        // Row cells are the children of scrolllayout, so child 1 is the partner column.
        android.view.ViewGroup cells = list.adapter.getView(0, null, list.listView).findViewById(R.id.scrolllayout);
        assertEquals("东方批发部", ((TextView) cells.getChildAt(1)).getText().toString());
        android.view.ViewGroup totals = list.footView.findViewById(R.id.scrolllayout);
        // In the footer, children 6, 11 and 13 hold the totals checked here: 30.00, 60.00 and
        // 30.00.
        assertEquals("30.00 60.00 30.00", ((TextView) totals.getChildAt(6)).getText() + " " + ((TextView) totals.getChildAt(11)).getText()
                + " " + ((TextView) totals.getChildAt(13)).getText());
    }
}
