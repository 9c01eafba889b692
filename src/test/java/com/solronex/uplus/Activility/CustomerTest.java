/*
 * Robolectric tests for the partner list (往来单位管理) and the screens it leads to, run against the
 * ServerRule server through the Home helpers. Static helpers open the list once its first page is
 * loaded, read the partner names in row order, drive the category drawer, open a row's detail and
 * pick a category for the add form; DocumentDetailTest-style classes can reuse them. The tests log
 * in as admin, clerk or sales. They check search and category filters, dial/SMS/share intents and
 * hidden amounts without rights. They also check adding and editing with the results handed back,
 * the balances and orders screens, and the list used as a supplier picker for the order search.
 */
package com.solronex.uplus.Activility;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.solronex.uplus.R;

import java.time.Duration;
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
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static testutil.ServerRule.await;

/** Customers and suppliers (往来单位管理): list, search, categories, detail, add, edit, balances, orders, picking. */
@RunWith(RobolectricTestRunner.class)
public class CustomerTest {
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Reads the shown text of a TextView in the activity by view id.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The partner names the list shows, in order. */
    static String names(BaseListActivity2 list) {
        // Rows that are not HashMaps, such as the pull header, are skipped; names are joined with
        // single spaces and no leading space, so an empty list gives "".
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < list.listView.getCount(); i++) {
            Object row = list.listView.getItemAtPosition(i);
            if (row instanceof HashMap) b.append(b.length() > 0 ? " " : "").append(((HashMap) row).get("名称"));
        }
        return b.toString();
    }

    static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Home → 往来单位管理, once the first page has come. */
    static Customer_Manage customers(MainActivity main) {
        // The list fills from the server, so the helper waits until at least one name is shown
        // before returning.
        Home.tile(main, "往来单位管理");
        Customer_Manage list = (Customer_Manage) Home.open(main);
        await(() -> !names(list).isEmpty());
        return list;
    }

    /** Opens the category drawer (its slide runs frame by frame) and taps a category. */
    static void category(Customer_Manage list, int position) {
        // Robolectric draws no frames, so the drawer's slide is stepped by hand: up to 40 rounds
        // of 16 ms looper time plus computeScroll, about 640 ms in all, stopping early once the
        // category adapter has rows.
        list.findViewById(R.id.menu).performClick();
        DrawerLayout drawer = list.findViewById(R.id.drawerlayout);
        for (int i = 0; i < 40 && list.menuAdapter.getCount() == 0; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
        await(() -> list.menuAdapter.getCount() > 0);
        ((ListView) list.findViewById(R.id.menulist)).performItemClick(null, position, 0);
        // The chosen category reloads the list, so the helper waits for names again.
        await(() -> !names(list).isEmpty());
    }

    /** Taps a row of the list (the pull header is position 0) and opens its detail once shown. */
    static CustomerDetail detail(Customer_Manage list, int row) {
        // Position 1 is the first data row because the pull header takes position 0.
        list.listView.performItemClick(null, row, 0);
        CustomerDetail detail = (CustomerDetail) Home.open(list);
        // gainbalance stays empty until the detail has loaded, so it serves as the ready signal.
        await(() -> !text(detail, R.id.gainbalance).equals(""));
        return detail;
    }

    /** Picks the category row in CustTypeChoose and hands it back to the form. */
    static void chooseCategory(AddnewCustomer form, int row) {
        // Tapping categoryText opens CustTypeChoose; Home.returnResult then delivers its result to
        // the form.
        form.categoryText.performClick();
        CustTypeChoose types = (CustTypeChoose) Home.open(form);
        ListView rows = types.findViewById(R.id.listView);
        await(() -> rows.getCount() > 0);
        rows.performItemClick(null, row, 0);
        Home.returnResult(form, types);
    }

    @Test
    public void browsesSearchesAndFiltersByCategory() {
        Customer_Manage list = customers(Home.logIn(0, "admin", "123"));
        assertEquals("往来单位列表", list.titleView.getText().toString());
        // With the header at position 0, rows 1 to 4 are these four partners in this order.
        assertEquals("华联超市 东方批发部 远大食品厂 四季便利店", names(list));
        list.searchText.setText("批发");
        list.searchButton.performClick();
        // The keyword search is answered from the server, so the test waits until only the
        // matching partner remains.
        await(() -> names(list).equals("东方批发部"));
        // drawer: 全部, 零售客户, 批发客户, 供应商; a category starts a new listing without the keyword
        category(list, 1);
        // Category 1 (零售客户) keeps two partners, and the search box is cleared.
        assertEquals("华联超市 四季便利店", names(list));
        assertEquals("", list.searchText.getText().toString());
    }

    @Test
    public void detailDialsSendsMessagesAndShares() {
        // Row 1 is 华联超市, the first data row.
        CustomerDetail detail = detail(customers(Home.logIn(0, "admin", "123")), 1);
        assertEquals("名称:华联超市", text(detail, R.id.custname));
        assertEquals("应收余额:1200.00", text(detail, R.id.gainbalance));
        // Each tap on basic_layout, tellayout and address_layout opens a popup, and popup() reads
        // the latest one, so the order of taps matters.
        detail.findViewById(R.id.basic_layout).performClick();
        popup().findViewById(R.id.tellayout).performClick();
        popup().findViewById(R.id.tel_layout).performClick();
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13811110001", dial.getDataString());
        detail.findViewById(R.id.address_layout).performClick();
        popup().findViewById(R.id.mmslayout).performClick();
        assertEquals("smsto:13811110001", shadowOf(detail).getNextStartedActivity().getDataString());
        detail.rightButton.performClick();
        popup().findViewById(R.id.share).performClick();
        // The share text is four labelled lines joined by newlines: name, contact, phone and
        // mobile.
        assertEquals("名称:华联超市\n联系人:张华\n电话:0571-6600001\n手机:13811110001",
                shadowOf(detail).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void amountsAreHiddenAndEditingRefusedWithoutTheRights() {
        // clerk lacks the amount and edit rights checked here; row 3 is 远大食品厂.
        Customer_Manage list = customers(Home.logIn(0, "clerk", "666"));
        CustomerDetail detail = detail(list, 3);
        assertEquals("应付余额:***", text(detail, R.id.paybalance));
        detail.findViewById(R.id.sales_receivables).performClick();
        Salesreceive balances = (Salesreceive) Home.open(detail);
        await(() -> !text(balances, R.id.paybalance).equals(""));
        // The balances screen masks the amount but keeps the 元 suffix.
        assertEquals("***元", text(balances, R.id.paybalance));
        detail.rightButton.performClick();
        popup().findViewById(R.id.edit).performClick();
        assertEquals("未被授权执行该动作功能", LoginTest.toast());
        // A null next activity proves the refused edit started nothing; the list's add button is
        // refused the same way.
        assertNull(shadowOf(detail).getNextStartedActivity());
        list.rightButton.performClick();
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void addsPartnersFromThePlusPopupAndFromTheList() {
        MainActivity main = Home.logIn(0, "admin", "123");
        // The home add button opens a popup whose customer_layout entry starts the add form.
        main.findViewById(R.id.actionadd).performClick();
        popup().findViewById(R.id.customer_layout).performClick();
        AddnewCustomer form = (AddnewCustomer) Home.open(main);
        ((EditText) form.findViewById(R.id.custno)).setText("K009");
        ((EditText) form.findViewById(R.id.custname)).setText("新华书店");
        ((EditText) form.findViewById(R.id.telphone)).setText("13822220009");
        form.rightButton.performClick();
        // Saving before a category is chosen is refused with a toast, so the form stays open.
        assertEquals("请先选择所属分类！", LoginTest.toast());
        // Category row 1 in CustTypeChoose fills the form with 批发客户.
        chooseCategory(form, 1);
        assertEquals("批发客户", form.categoryText.getText().toString());
        form.rightButton.performClick();
        await(form::isFinishing);
        assertEquals("添加成功", LoginTest.toast());

        Customer_Manage list = customers(main);
        // Reloading the list shows the new partner after the four existing ones.
        assertEquals("华联超市 东方批发部 远大食品厂 四季便利店 新华书店", names(list));
        list.rightButton.performClick();
        AddnewCustomer second = (AddnewCustomer) Home.open(list);
        ((EditText) second.findViewById(R.id.custno)).setText("G009");
        ((EditText) second.findViewById(R.id.custname)).setText("绿源农场");
        // With typeSpinner at position 1 and category row 2, the new partner later shows under
        // drawer entry 3 next to 远大食品厂.
        second.typeSpinner.setSelection(1);
        chooseCategory(second, 2);
        second.rightButton.performClick();
        await(second::isFinishing);
        // The list reloads its first page when the form reports the addition.
        Home.returnResult(list, second);
        await(() -> names(list).contains("绿源农场"));
        category(list, 3);
        assertEquals("远大食品厂 绿源农场", names(list));
    }

    @Test
    public void editsAPartnerAndTheDetailShowsTheChange() {
        Customer_Manage list = customers(Home.logIn(0, "admin", "123"));
        // Row 2 is 东方批发部.
        CustomerDetail detail = detail(list, 2);
        detail.rightButton.performClick();
        popup().findViewById(R.id.edit).performClick();
        AddnewCustomer form = (AddnewCustomer) Home.open(detail);
        // The edit form opens filled with the partner's category and mobile number.
        assertEquals("批发客户", form.categoryText.getText().toString());
        assertEquals("13811110002", text(form, R.id.telphone));
        ((EditText) form.findViewById(R.id.telphone)).setText("13955550002");
        form.rightButton.performClick();
        await(form::isFinishing);
        assertEquals("编辑成功", LoginTest.toast());
        // Handing the form's result back makes the detail reload, which the new mobile line shows.
        Home.returnResult(detail, form);
        await(() -> text(detail, R.id.tel).equals("手机:13955550002"));
        assertEquals("名称:东方批发部", text(detail, R.id.custname));
        // Back from the detail hands its result to the list, which then shows the new mobile in
        // row 2's "手机" entry.
        detail.findViewById(R.id.action_back).performClick();
        Home.returnResult(list, detail);
        await(() -> "13955550002".equals(((HashMap) list.listView.getItemAtPosition(2)).get("手机")));
    }

    @Test
    public void showsReceivablesAndPayables() {
        // The sales user sees amounts; row 3's balances show an opening payable of 8000.00 and no
        // receivable.
        CustomerDetail detail = detail(customers(Home.logIn(0, "sales", "888")), 3);
        detail.findViewById(R.id.sales_receivables).performClick();
        Salesreceive balances = (Salesreceive) Home.open(detail);
        await(() -> !text(balances, R.id.paybalance).equals(""));
        assertEquals("期初应付", text(balances, R.id.popmms));
        assertEquals("8000.00元", text(balances, R.id.beginpay));
        assertEquals("8000.00元", text(balances, R.id.paybalance));
        assertEquals("0.00元", text(balances, R.id.receivebalance));
    }

    @Test
    public void showsTheOrderHistory() {
        CustomerDetail detail = detail(customers(Home.logIn(0, "admin", "123")), 1);
        detail.rightButton.performClick();
        // The relete item of the detail's menu opens the partner's orders, one order for 华联超市.
        popup().findViewById(R.id.relete).performClick();
        Orders_Results orders = (Orders_Results) Home.open(detail);
        await(() -> orders.adapter.getCount() > 0);
        assertEquals("订单管理", orders.titleView.getText().toString());
        assertEquals(1, orders.adapter.getCount());
        assertEquals("XD-20141110-001", orders.adapter.getMap(0).get("单据编号"));
    }

    @Test
    public void picksASupplierByCategoryForTheOrderSearch() {
        MainActivity main = Home.logIn(0, "admin", "123");
        Home.tile(main, "订单查询");
        Home.popupItem("进货订单");
        Orders_Search search = (Orders_Search) Home.open(main);
        search.findViewById(R.id.org).performClick();
        // Tapping org opens Customer_Manage as a picker, which lists only two of the four partners
        // for this search.
        Customer_Manage picker = (Customer_Manage) Home.open(search);
        await(() -> !names(picker).isEmpty());
        assertEquals("远大食品厂 四季便利店", names(picker));
        category(picker, 1);
        assertEquals("四季便利店", names(picker));
        // Row 1 is the first data row; its name is returned into the org field.
        picker.listView.performItemClick(null, 1, 0);
        Home.returnResult(search, picker);
        assertEquals("四季便利店", text(search, R.id.org));
    }
}
