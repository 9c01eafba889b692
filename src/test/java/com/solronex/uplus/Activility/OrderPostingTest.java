package com.solronex.uplus.Activility;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.solronex.uplus.R;

import app.audit.OrderGoodsFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import testutil.ServerRule;

import static android.os.Looper.getMainLooper;
import static com.solronex.uplus.Activility.OrderEntryTest.*;
import static com.solronex.uplus.Activility.OrderLinesTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.ServerRule.await;

/** Posting a sale with a member card, the price checks, a missing cost, printing, crash restore. */
@RunWith(RobolectricTestRunner.class)
public class OrderPostingTest {
    @Rule
    public ServerRule server = new ServerRule();

    /** 会员卡 → card number → the card list → tick, ✓ → the card's password → back on the order. */
    static void chooseCard(BaseOrderAdd order, String cardNo, String password) throws Exception {
        View head = header(order);
        // The card field is on page 0, and the test arrives from the goods page.
        order.viewPager.setCurrentItem(0);
        shadowOf(getMainLooper()).idle();
        head.findViewById(R.id.membershiptext).performClick();
        Intent toCheck = started(order, MemberShipCheck.class);
        MemberShipCheck check = Robolectric.buildActivity(MemberShipCheck.class, toCheck).setup().get();
        ((EditText) check.findViewById(R.id.cardno)).setText(cardNo);
        check.findViewById(R.id.confirm).performClick();
        Intent toResult = started(check, MemberShipResult.class);
        MemberShipResult cards = Robolectric.buildActivity(MemberShipResult.class, toResult).setup().get();
        await(() -> cards.cardAdapter.getCount() > 0);
        ListView list = cards.findViewById(R.id.containlist);
        View row = cards.cardAdapter.getView(0, null, list);
        // The row's radio button is found by type and ticked.
        find(row, android.widget.RadioButton.class).performClick();
        cards.findViewById(R.id.action_view).performClick();
        // the first check goes without a password; the server's refusal asks for it
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(ask).getView()).setText(password);
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(cards::isFinishing);
        // Results go back innermost first: the card list's to the check screen, then the check
        // screen's to the order.
        shadowOf(check).receiveResult(toResult, shadowOf(cards).getResultCode(), shadowOf(cards).getResultIntent());
        shadowOf(order).receiveResult(toCheck, shadowOf(check).getResultCode(), shadowOf(check).getResultIntent());
    }

    /**
     * A sale to a member: the card (with its password) gives the member price and the points and
     * stored-value rows; the order's points are looked up, 100 points and 50.00 of stored value
     * pay part of it; posted, the card's balances follow.
     */
    @Test
    public void memberCardPointsAndStoredValue() throws Exception {
        BaseOrderAdd order = salesInvoice();
        chooseCard(order, "VIP0001", "1234");
        View head = header(order);
        assertEquals("金卡", text(head, R.id.membershiptext));
        assertEquals(View.VISIBLE, head.findViewById(R.id.pointlayout).getVisibility());
        assertEquals(View.VISIBLE, head.findViewById(R.id.paycardlayout).getVisibility());
        OrderGoodsFragment goods = addGoods(order, 1, 0);
        // 60 replaces the 2 that addGoods typed.
        quantity(goods, 0, "60");
        // 108.00 = 60 × 1.80, the member price.
        assertEquals("1.80 108.00", line(goods, 0).get("单价") + " " + line(goods, 0).get("折后金额"));
        // the 积分 row: points this order earns (1 per 10.00 incl. tax: 126.36 → 12)
        goods.getView().findViewById(R.id.pointlayout).performClick();
        // The points dialog may not be an AlertDialog, so the latest dialog is awaited until it
        // holds orderpoint.
        await(() -> ShadowAlertDialog.getLatestDialog() != null && ShadowAlertDialog.getLatestDialog().isShowing()
                && ShadowAlertDialog.getLatestDialog().findViewById(R.id.orderpoint) != null);
        assertEquals("本单积分12.00", ((android.widget.TextView) ShadowAlertDialog.getLatestDialog().findViewById(R.id.orderpoint)).getText().toString());
        ShadowAlertDialog.getLatestDialog().dismiss();

        order.viewPager.setCurrentItem(0);
        shadowOf(getMainLooper()).idle();
        EditText points = head.findViewById(R.id.pointvalue);
        points.requestFocus();
        points.setText("100");
        points.clearFocus();
        // 100 points are worth 1.00.
        assertEquals("1.00", text(head, R.id.pointsmoney));
        EditText card = head.findViewById(R.id.cardvalue);
        card.requestFocus();
        card.setText("500");
        card.clearFocus();
        // stored value 300.00 plus 100.00 overdraft at most
        assertEquals("400.00", text(head, R.id.cardvalue));
        card.setText("50");
        submit(order, 1, Business_Doc_Result.class);
        assertEquals("过账成功", toast());

        // the card as the member card query (304) shows it now
        MemberShipResult cards = Robolectric.buildActivity(MemberShipResult.class, new Intent(RuntimeEnvironment.getApplication(),
                MemberShipResult.class).putExtra("unit", "").putExtra("cardno", "VIP0001").putExtra("cardhost", "").putExtra("telphone", ""))
                .setup().get();
        await(() -> cards.cardAdapter.getCount() > 0);
        // 250 = 300 − 50 paid from stored value.
        assertEquals("250 32", cards.cardAdapter.getRow(0).get("储值余额") + " " + cards.cardAdapter.getRow(0).get("有效积分"));
    }

    /** The dialog shown after the given one (the app's own dialogs open one after the other). */
    static AlertDialog nextDialog(AlertDialog after) {
        // Compared by identity with the previous dialog: waiting only for one that is showing
        // could return the old one.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != after && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * A line sold at 60 % is below the minimum price and below cost: the server refuses (−5002,
     * −5003), each time the app lists the goods (108), asks for the check password and re-submits
     * the same bill, which then posts.
     */
    @Test
    public void belowMinimumPriceAndCostAreConfirmedWithPasswords() throws Exception {
        BaseOrderAdd order = salesInvoice();
        OrderGoodsFragment goods = addGoods(order, 1, 1);
        Goods_Edit_Detail edit = editLine(order, goods, 0);
        View page = editPage(edit);
        EditText discount = page.findViewById(R.id.discount);
        discount.requestFocus();
        discount.setText("60");
        discount.clearFocus();
        backToOrder(order, edit);
        // 2.10 = 60 % of 3.50.
        assertEquals("绿茶 2.10", line(goods, 0).get("名称") + " " + line(goods, 0).get("折后单价"));

        order.findViewById(R.id.action_view).performClick();
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        // Item 1 is 单据过账.
        shadowOf(choice).clickOnItem(1);
        choice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AlertDialog warning = nextDialog(choice);
        assertEquals("是否低于最低价继续过账", text(shadowOf(warning).getView(), R.id.textView));
        // The warning lists the one line below the minimum price.
        await(() -> order.warningAdapter.getCount() == 1);
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AlertDialog password = nextDialog(warning);
        assertEquals("请输入最低售价过账校验密码", String.valueOf(shadowOf(password).getTitle()));
        ((EditText) shadowOf(password).getView()).setText("123");
        password.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        AlertDialog costWarning = nextDialog(password);
        assertEquals("是否低于成本价继续过账", text(shadowOf(costWarning).getView(), R.id.textView));
        costWarning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AlertDialog costPassword = nextDialog(costWarning);
        assertEquals("请输入成本价过账校验密码", String.valueOf(shadowOf(costPassword).getTitle()));
        ((EditText) shadowOf(costPassword).getView()).setText("456");
        costPassword.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // No new mode dialog: after the passwords the same bill is sent again and posts.
        Intent list = started(order, Business_Doc_Result.class);
        assertEquals("过账成功", toast());
        Business_Doc_Result result = Robolectric.buildActivity(Business_Doc_Result.class, list).setup().get();
        String number = text(header(order), R.id.docno);
        await(() -> listed(result.orderAdapter, number) != null);
        // one bill, posted, at the confirmed price
        assertEquals("已过账 4.20", listed(result.orderAdapter, number).get("单据状态") + " " + listed(result.orderAdapter, number).get("金额"));
    }

    /** A goods item without a cost price: the server asks (−102), the cost is typed and the bill re-submitted. */
    @Test
    public void missingCostPriceIsEnteredAndResubmitted() throws Exception {
        BaseOrderAdd order = salesInvoice();
        // Row 5 is the goods item with no cost price.
        addGoods(order, 1, 5);
        order.findViewById(R.id.action_view).performClick();
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(choice).clickOnItem(1);
        choice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AlertDialog cost = nextDialog(choice);
        assertEquals("请输入商品“试用装香皂(块)”的成本价", String.valueOf(shadowOf(cost).getTitle()));
        ((EditText) shadowOf(cost).getView()).setText("3");
        cost.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        started(order, Business_Doc_Result.class);
        assertEquals("过账成功", toast());
    }

    /** 过账打印: the posted bill (57) and the partner's balance (11) make the receipt for the printer screen. */
    @Test
    public void postAndPrintOpensThePrinterWithTheReceipt() throws Exception {
        BaseOrderAdd order = salesInvoice();
        addGoods(order, 1, 0);
        Intent printer = submit(order, 2, BluetoothMain.class);
        String receipt = printer.getStringExtra("content");
        String number = text(header(order), R.id.docno);
        // The receipt is the failure message, so a mismatch shows its text. 4.00 = 2 × 2.00.
        assertTrue(receipt, receipt.contains("往来单位:华联超市") && receipt.contains("单据编号:" + number) && receipt.contains("总金额:4.00元"));
    }

    /**
     * The app crashes with a document open: its crash handler saves the form and lines to the
     * crashdata file and restarts the screen, which offers to restore them.
     */
    @Test
    public void unsavedDocumentIsRestoredAfterACrash() throws Exception {
        BaseOrderAdd order = salesInvoice();
        addGoods(order, 1, 0, 1);
        ((EditText) header(order).findViewById(R.id.notes)).setText("下午送货");
        // (a crash within a second of the app's start goes to Login instead, against crash loops)
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        // Sleep until 1.1 s after startTime, 100 ms past the one-second window. For example, a
        // start 1000 ms ago means a 100 ms sleep; Math.max keeps the sleep from going negative.
        Thread.sleep(Math.max(0, app.startTime + 1100 - System.currentTimeMillis()));
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(handler instanceof CrashHandler);
        // the handler ends the process with System.exit, which this test must survive
        SecurityManager before = System.getSecurityManager();
        // checkExit throws, so System.exit comes back to the test as a SecurityException.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            // Every other permission is allowed, so exit is the only thing blocked.
            @Override
            public void checkPermission(java.security.Permission perm) {
            }
        });
        try {
            handler.uncaughtException(Thread.currentThread(), new IllegalStateException("crash"));
        } catch (SecurityException exit) {
            // the process would end here
        } finally {
            // Restored in finally so later tests run under the previous manager.
            System.setSecurityManager(before);
        }
        // The restart is an intent started from the crashed screen.
        BaseOrderAdd again = Robolectric.buildActivity(BaseOrderAdd.class, started(order, BaseOrderAdd.class)).setup().get();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否恢复上次数据？", String.valueOf(shadowOf(ask).getMessage()));
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        View head = header(again);
        assertEquals("华联超市|总仓|下午送货", text(head, R.id.org) + "|" + text(head, R.id.outstocktext) + "|" + text(head, R.id.notes));
        OrderGoodsFragment goods = (OrderGoodsFragment) again.fragments.get(1);
        assertEquals(2, goods.getGoodsList().size());
        assertEquals("矿泉水 2.00", line(goods, 0).get("名称") + " " + line(goods, 0).get("数量"));
        // 5.00 = 2 + 3; 14.50 = 2 × 2.00 + 3 × 3.50.
        assertEquals("数量合计:5.00 总金额:14.50", text(goods.getView(), R.id.total) + " " + text(goods.getView(), R.id.totalmoney));
        // The file is gone after the restore, so a later start does not offer it again.
        assertTrue(!new java.io.File(again.getFilesDir(), "crashdata").exists());
    }
}
