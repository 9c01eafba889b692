package com.solronex.uplus.Activility;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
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
import static org.robolectric.Shadows.shadowOf;
import static testutil.ServerRule.await;

/** Job 11: posting a sale with a member card, the price checks, a missing cost, printing, crash restore. */
@RunWith(RobolectricTestRunner.class)
public class OrderPostingTest {
    @Rule
    public ServerRule server = new ServerRule();

    /** 会员卡 → card number → the card list → tick, ✓ → the card's password → back on the order. */
    static void chooseCard(BaseOrderAdd order, String cardNo, String password) throws Exception {
        View head = header(order);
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
        find(row, android.widget.RadioButton.class).performClick();
        cards.findViewById(R.id.action_view).performClick();
        // the first check goes without a password; the server's refusal asks for it
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(ask).getView()).setText(password);
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(cards::isFinishing);
        shadowOf(check).receiveResult(toResult, shadowOf(cards).getResultCode(), shadowOf(cards).getResultIntent());
        shadowOf(order).receiveResult(toCheck, shadowOf(check).getResultCode(), shadowOf(check).getResultIntent());
    }

    @Test
    public void memberCardPointsAndStoredValue() throws Exception {
        BaseOrderAdd order = salesInvoice();
        chooseCard(order, "VIP0001", "1234");
        View head = header(order);
        System.out.println("CARD " + text(head, R.id.membershiptext) + " pv=" + head.findViewById(R.id.pointlayout).getVisibility()
                + " pay=" + head.findViewById(R.id.paycardlayout).getVisibility());
        OrderGoodsFragment goods = addGoods(order, 1, 0);
        System.out.println("LINE " + line(goods, 0));
        // the 积分 row: what this order earns
        goods.getView().findViewById(R.id.pointlayout).performClick();
        settle();
        System.out.println("TOAST " + toast());
        order.viewPager.setCurrentItem(0);
        shadowOf(getMainLooper()).idle();
        EditText points = head.findViewById(R.id.pointvalue);
        points.requestFocus();
        points.setText("100");
        points.clearFocus();
        System.out.println("PMONEY " + text(head, R.id.pointsmoney));
        EditText card = head.findViewById(R.id.cardvalue);
        card.requestFocus();
        card.setText("2.60");
        card.clearFocus();
        Intent list = submit(order, 1, Business_Doc_Result.class);
        System.out.println("TOAST2 " + toast());
    }
}
