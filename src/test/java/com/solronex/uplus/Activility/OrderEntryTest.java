/*
 * Creates business documents in BaseOrderAdd from each screen that opens it (the home "+" grid,
 * the order list and a customer's detail), then checks what the server stores and lists. The
 * helpers are called in order: home logs in through demo mode; newDocument or a hand-built intent
 * opens the entry screen; pick runs each chooser the header starts and hands back its result;
 * addGoods fills a goods page; submit saves through the ✓ button and returns the intent of the
 * next list. pick records the intent it took in the static lastStarted, and addGoods uses it to
 * return the goods list's result after tapping more rows.
 */
package com.solronex.uplus.Activility;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import android.widget.TextView;

import com.solronex.uplus.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import testutil.ServerRule;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testutil.ServerRule.await;

/** Document entry (BaseOrderAdd) from the home screen's "+" against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OrderEntryTest {
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Login → 演示 (demo login, on by default; the demo server is the stand-in) → the home
     * screen. Demo mode skips the licence check, which the stand-in always refuses.
     */
    static MainActivity home() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        login.findViewById(R.id.demo).performClick();
        // Robolectric does not launch started activities on its own, so MainActivity is built by
        // hand from the intent Login queued.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, started(login, MainActivity.class)).setup().get();
        // Waits until permissions is set; only then is the home screen ready for taps.
        await(() -> main.permissions != null);
        return main;
    }

    /** The next screen the app starts of the given class (others started meanwhile are skipped). */
    static Intent started(Activity host, Class<?> cls) {
        // A one-element array lets the lambda store the match, and the match keeps its value from
        // one poll to the next.
        Intent[] found = new Intent[1];
        await(() -> {
            Intent i;
            // Drains the queue. Intents for other classes are consumed and dropped, so a later
            // call will not see them.
            while (found[0] == null && (i = shadowOf(host).getNextStartedActivity()) != null) {
                if (i.getComponent().getClassName().equals(cls.getName())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Home "+" → 新建单据 → the grid's tile for the document type → the entry screen. */
    static BaseOrderAdd newDocument(MainActivity main, String type) {
        main.findViewById(R.id.actionadd).performClick();
        // addPopupView and popupWindow are private fields of MainActivity, read by reflection.
        View popup = ReflectionHelpers.getField(main, "addPopupView");
        popup.findViewById(R.id.neworder).performClick();
        android.widget.PopupWindow grid = ReflectionHelpers.getField(main, "popupWindow");
        GridView gridView = grid.getContentView().findViewById(R.id.gridView);
        for (int i = 0; i < gridView.getAdapter().getCount(); i++) {
            // Compares each grid item with the label and taps the layout of every tile that
            // matches.
            if (type.equals(gridView.getAdapter().getItem(i))) {
                gridView.getAdapter().getView(i, null, gridView).findViewById(R.id.layout).performClick();
            }
        }
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(BaseOrderAdd.class.getName(), intent.getComponent().getClassName());
        // Building from the captured intent gives BaseOrderAdd the same extras the app passed.
        return Robolectric.buildActivity(BaseOrderAdd.class, intent).setup().get();
    }

    /**
     * Runs the chooser the host has just started: taps row `row` of its list (list positions
     * count the list's header views) and hands the chooser's result back to the host.
     */
    static Intent lastStarted;

    /**
     * Builds whichever activity the host started, by the class name in its intent. Header views
     * come before data rows, so pos = headers + row; with one header, row 1 is position 2.
     */
    static Activity pick(Activity host, int listId, int row) throws Exception {
        await(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent started = shadowOf(host).getNextStartedActivity();
        // Kept for addGoods, which hands back the goods list's result later, after tapping more
        // rows.
        lastStarted = started;
        Activity chooser = Robolectric.buildActivity(
                Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup().get();
        ListView list = chooser.findViewById(listId);
        int pos = list.getHeaderViewsCount() + row;
        // Waits for the chooser's data to load past the target position.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > pos);
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, list.getAdapter().getItemId(pos));
        // Only a chooser that finished on the tap has a result to return. A list that stays open,
        // as the goods list does, is left to the caller to finish.
        if (chooser.isFinishing()) {
            shadowOf(host).receiveResult(started, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        }
        return chooser;
    }

    static View header(BaseOrderAdd order) {
        // The first fragment holds the document header fields.
        return ((Fragment) order.fragments.get(0)).getView();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Types a quantity into a goods line and leaves the field, as the user does. */
    static void quantity(app.audit.OrderGoodsFragment goods, int row, String qty) {
        RecyclerView rv = goods.getView().findViewById(R.id.listView);
        // Idling first lets the RecyclerView lay out, so findViewHolderForAdapterPosition finds
        // the row's holder.
        shadowOf(getMainLooper()).idle();
        EditText number = rv.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.number_value);
        // The line records the quantity when the field loses focus, so the field is focused,
        // filled and then left.
        number.requestFocus();
        number.setText(qty);
        number.clearFocus();
        shadowOf(getMainLooper()).idle();
    }

    /** The text of the latest toast (ToastUtil shows it in a custom view). */
    static String toast() {
        android.widget.Toast t = ShadowToast.getLatestToast();
        if (t == null) return null;
        // A plain toast has no view, so its text is read through ShadowToast instead.
        if (t.getView() == null) return ShadowToast.getTextOfLatestToast();
        return ((TextView) t.getView().findViewById(R.id.textView)).getText().toString();
    }

    /** Adds goods rows (list rows of GoodsManage in add mode) to goods page `page`, then sets quantities. */
    static app.audit.OrderGoodsFragment addGoods(BaseOrderAdd order, int page, int... rows) throws Exception {
        // Pages of the view pager: 0 is the header, and 1 and 2 are goods pages, with page 2
        // holding the incoming goods of an exchange.
        order.viewPager.setCurrentItem(page);
        shadowOf(getMainLooper()).idle();
        app.audit.OrderGoodsFragment goods = (app.audit.OrderGoodsFragment) order.fragments.get(page);
        goods.getView().findViewById(R.id.multadd).performClick();
        // pick taps the first row and leaves the multi-select list open; the remaining rows are
        // tapped here with the same header offset.
        Activity list = pick(order, R.id.containlist, rows[0]);
        ListView lv = list.findViewById(R.id.containlist);
        for (int k = 1; k < rows.length; k++) {
            int p = lv.getHeaderViewsCount() + rows[k];
            lv.performItemClick(lv.getAdapter().getView(p, null, lv), p, lv.getAdapter().getItemId(p));
        }
        list.findViewById(R.id.action_view).performClick();
        // The result is delivered against lastStarted, the intent pick took when multadd opened
        // the list.
        shadowOf(order).receiveResult(lastStarted, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        // Waits until every chosen row has arrived and carries a 单价, because prices load after the
        // rows.
        await(() -> goods.getGoodsList().size() == rows.length && goods.getGoodsList().stream().allMatch(m -> ((java.util.Map) m).get("单价") != null));
        // Quantities go up in row order, starting at 2: rows[0] gets 2 and rows[1] gets 3.
        for (int k = 0; k < rows.length; k++) quantity(goods, k, String.valueOf(k + 2));
        return goods;
    }

    /** Header, two lines from the goods list, 单据过账: the stand-in stores it and the posted list shows it. */
    @Test
    public void salesInvoiceFromHomeIsPostedAndListed() throws Exception {
        BaseOrderAdd order = newDocument(home(), "销售单");
        View head = header(order);
        await(() -> !text(head, R.id.docno).isEmpty());
        String number = text(head, R.id.docno);
        head.findViewById(R.id.org).performClick();
        // Each chooser is answered with row 1 except the staff list (row 2) and the account list,
        // whose list has another id (row 0); the assertion below names what these rows give.
        pick(order, R.id.containlist, 1);
        head.findViewById(R.id.outstocktext).performClick();
        pick(order, R.id.containlist, 1);
        head.findViewById(R.id.handin).performClick();
        pick(order, R.id.containlist, 2);
        head.findViewById(R.id.pay_account).performClick();
        pick(order, R.id.listView, 0);
        ((EditText) head.findViewById(R.id.pay_money)).setText("10");
        assertEquals("东方批发部|总仓|李小明|现金", text(head, R.id.org) + "|" + text(head, R.id.outstocktext) + "|"
                + text(head, R.id.handin) + "|" + text(head, R.id.pay_account));

        // Goods rows 0 and 1 on page 1, with quantities 2 and 3, so 2 + 3 gives the 5.00 total
        // checked below.
        app.audit.OrderGoodsFragment goods = addGoods(order, 1, 0, 1);
        // partner 2's price: 95 % of the list price; quantities 2 and 3
        assertEquals("3.80", goods.getGoodsList().stream().map(m -> (String) ((java.util.Map) m).get("折后金额")).findFirst().get());
        assertEquals("数量合计:5.00", text(goods.getView(), R.id.total));

        // Mode 1 chooses 单据过账. The intent of the resulting list carries BillType 1 and BillState
        // 1.
        Intent list = submit(order, 1, Business_Doc_Result.class);
        assertEquals("过账成功", toast());
        assertEquals(1, list.getIntExtra("BillType", 0));
        assertEquals(1, list.getIntExtra("BillState", 0));
        Business_Doc_Result result = Robolectric.buildActivity(Business_Doc_Result.class, list).setup().get();
        await(() -> result.orderAdapter.getCount() > 0
                && result.orderAdapter.getMap(0).get("单据编号").equals(number));
        assertEquals("已过账", result.orderAdapter.getMap(0).get("单据状态"));
        assertEquals("13.79", result.orderAdapter.getMap(0).get("金额"));
        // the 10 received went into 现金: the dashboard's cash figure follows
        Daily_Report report = (Daily_Report) ReportSteps.tile("日报");
        await(() -> DashboardTest.text(report, R.id.cash_number).equals("5210.00"));
    }

    /** The ✓ button; other types than orders choose 存入草稿 (0) / 单据过账 (1) / 过账打印 (2) first. */
    static Intent submit(BaseOrderAdd order, int mode, Class<?> next) {
        order.findViewById(R.id.action_view).performClick();
        // Orders (types 5 and 6) are saved directly. Any other type first shows a choice dialog,
        // whose item is checked before confirming.
        if (order.orderType != 5 && order.orderType != 6) {
            AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
            shadowOf(choice).clickOnItem(mode);
            choice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        // Returns the intent of the next list screen, skipping any others started meanwhile.
        return started(order, next);
    }


    /** The listed row with that document number, or null. */
    static java.util.HashMap listed(app.adapter.OrderResultAdapter adapter, String number) {
        // Linear search by 单据编号; if a number repeats, the first match wins.
        for (int i = 0; i < adapter.getCount(); i++) {
            if (number.equals(adapter.getMap(i).get("单据编号"))) return adapter.getMap(i);
        }
        return null;
    }

    /** Picks the staff member and adds goods row 0 with quantity 2 on page 1. */
    static app.audit.OrderGoodsFragment staffAndGoods(BaseOrderAdd order) throws Exception {
        View head = header(order);
        head.findViewById(R.id.handin).performClick();
        pick(order, R.id.containlist, 1);
        return addGoods(order, 1, 0);
    }

    /** The order list's "+" opens a purchase order; saved, it is in the order query (72). */
    @Test
    public void purchaseOrderFromTheOrderList() throws Exception {
        home();
        // The order list is opened with a hand-built intent: BillType 5, BillState 2, and empty
        // dates and filters.
        Intent query = new Intent(RuntimeEnvironment.getApplication(), Orders_Results.class).putExtra("startdate", "")
                .putExtra("enddate", "").putExtra("BillType", 5).putExtra("BillSN", "").putExtra("isAidit", 0)
                .putExtra("title", "订单管理").putExtra("remark", "").putExtra("BillState", 2);
        Orders_Results orders = Robolectric.buildActivity(Orders_Results.class, query).setup().get();
        orders.findViewById(R.id.action_view).performClick();
        // The list's action button starts BaseOrderAdd, and started waits for that intent.
        BaseOrderAdd order = Robolectric.buildActivity(BaseOrderAdd.class, started(orders, BaseOrderAdd.class)).setup().get();
        View head = header(order);
        await(() -> !text(head, R.id.docno).isEmpty());
        String number = text(head, R.id.docno);
        head.findViewById(R.id.org).performClick();
        // Partner row 0 is 远大食品厂, as the next line checks.
        pick(order, R.id.containlist, 0);
        assertEquals("远大食品厂", text(head, R.id.org));
        head.findViewById(R.id.comestocktext).performClick();
        pick(order, R.id.containlist, 2);
        staffAndGoods(order);
        // Orders skip the mode dialog, so the 1 is not used here. Saving leads back to
        // Orders_Results.
        Intent list = submit(order, 1, Orders_Results.class);
        assertEquals("保存成功", toast());
        Orders_Results result = Robolectric.buildActivity(Orders_Results.class, list).setup().get();
        // Waits for the new number anywhere in the list, so row order does not matter.
        await(() -> listed(result.adapter, number) != null);
        assertEquals("进货订单", listed(result.adapter, number).get("单据类型"));
    }

    /** A customer's detail → 新增订单: a sales order for that customer. */
    @Test
    public void salesOrderFromCustomerDetail() throws Exception {
        home();
        Customer_Manage customers = Robolectric.buildActivity(Customer_Manage.class,
                new Intent(RuntimeEnvironment.getApplication(), Customer_Manage.class).putExtra("title", "往来单位列表")).setup().get();
        ListView rows = customers.findViewById(R.id.containlist);
        // Adding the header count makes first the first data row. The wait needs at least two data
        // rows, because the count must exceed first + 1.
        int first = rows.getHeaderViewsCount();
        await(() -> rows.getAdapter().getCount() > first + 1);
        rows.performItemClick(rows.getAdapter().getView(first, null, rows), first, 0);
        CustomerDetail detail = Robolectric.buildActivity(CustomerDetail.class, started(customers, CustomerDetail.class)).setup().get();
        detail.findViewById(R.id.action_view).performClick();
        ((Util.PopupHelper) ReflectionHelpers.getField(detail, "actionPopup")).getContentView().findViewById(R.id.neworder).performClick();
        BaseOrderAdd order = Robolectric.buildActivity(BaseOrderAdd.class, started(detail, BaseOrderAdd.class)).setup().get();
        View head = header(order);
        // Type 6 is a sales order, and the partner comes prefilled from the customer.
        assertEquals(6, order.orderType);
        assertEquals("华联超市", text(head, R.id.org));
        await(() -> !text(head, R.id.docno).isEmpty());
        head.findViewById(R.id.outstocktext).performClick();
        pick(order, R.id.containlist, 1);
        staffAndGoods(order);
        submit(order, 1, Orders_Results.class);
        assertEquals("保存成功", toast());
    }

    /** An exchange: goods out on page 1, goods in on page 2; the list shows the net amount. */
    @Test
    public void salesExchangeNetsGoodsOutAgainstGoodsIn() throws Exception {
        BaseOrderAdd order = newDocument(home(), "销售换货单");
        View head = header(order);
        await(() -> !text(head, R.id.docno).isEmpty());
        String number = text(head, R.id.docno);
        head.findViewById(R.id.org).performClick();
        pick(order, R.id.containlist, 0);
        head.findViewById(R.id.outstocktext).performClick();
        pick(order, R.id.containlist, 1);
        head.findViewById(R.id.comestocktext).performClick();
        pick(order, R.id.containlist, 1);
        staffAndGoods(order);
        // Goods row 1 on page 2, with quantity 2, because addGoods gives the first row 2.
        addGoods(order, 2, 1);
        Intent list = submit(order, 1, Business_Doc_Result.class);
        assertEquals("过账成功", toast());
        Business_Doc_Result result = Robolectric.buildActivity(Business_Doc_Result.class, list).setup().get();
        // Waits until the first listed row is this exchange before reading its amount.
        await(() -> result.orderAdapter.getCount() > 0 && result.orderAdapter.getMap(0).get("单据编号").equals(number));
        // 2 × 2.00 out, 2 × 3.50 in: customer 1 pays list prices
        assertEquals("-3.00", result.orderAdapter.getMap(0).get("金额"));
    }

    /** A same-price transfer between two stores (no partner), saved as a draft. */
    @Test
    public void transferSavedAsDraft() throws Exception {
        BaseOrderAdd order = newDocument(home(), "同价调拨单");
        View head = header(order);
        await(() -> !text(head, R.id.docno).isEmpty());
        head.findViewById(R.id.outstocktext).performClick();
        pick(order, R.id.containlist, 1);
        head.findViewById(R.id.comestocktext).performClick();
        // Choosing the same store row on both sides is refused at once with a toast. The next pick
        // replaces the incoming store with row 2.
        pick(order, R.id.containlist, 1);
        assertEquals("出入库仓库不能相同", toast());
        head.findViewById(R.id.comestocktext).performClick();
        pick(order, R.id.containlist, 2);
        staffAndGoods(order);
        // Mode 0 saves a draft. The list intent must then carry BillState 0, because the fallback
        // of 1 would show if the extra were missing.
        Intent list = submit(order, 0, Business_Doc_Result.class);
        assertEquals("存入草稿成功", toast());
        assertEquals(0, list.getIntExtra("BillState", 1));
    }
}
