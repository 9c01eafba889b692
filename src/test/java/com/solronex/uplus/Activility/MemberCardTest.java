/*
 * Exercises member card lookup from the home screen: filtering by a business unit chosen in
 * Customer_Manage, listing the matching card, and opening its details behind a card password
 * prompt. askedPassword taps a row's detail button and types an answer into the prompt. The tests
 * then wait for either the card dialog or a refusal toast. The list and dialog contents are read
 * with the helpers rows, texts, tapRow and screen from WarningTest.
 */
package com.solronex.uplus.Activility;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListAdapter;

import com.solronex.uplus.R;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import testutil.Home;
import testutil.ServerRule;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.ServerRule.await;

/** Member card query (home → 会员卡查询): search, card list (304), card password (PassWord.api), details. */
@RunWith(RobolectricTestRunner.class)
public class MemberCardTest {
    @Rule
    public ServerRule server = new ServerRule();

    /** Home → 会员卡查询 → 查询 with no filter: the card list. */
    static MemberShipResult allCards() {
        // The admin login on account set 0 reaches the member card tile.
        MainActivity main = Home.logIn(0, "admin", "123");
        Home.tile(main, "会员卡查询");
        MemberShipSearch search = (MemberShipSearch) Home.open(main);
        search.findViewById(R.id.search).performClick();
        return (MemberShipResult) Home.open(search);
    }

    /** Taps 查看详情 on a row of the list and answers the card password prompt that opens. */
    static AlertDialog askedPassword(MemberShipResult list, int row, String typed) {
        // Remembers the dialog shown before the tap, so the wait below can tell the new password
        // prompt from an older dialog.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        ListAdapter a = list.listView.getAdapter();
        // In this list, adapter positions run one ahead of row numbers, because position 0 holds
        // no card; row 0 is therefore fetched at position 1.
        a.getView(row + 1, null, list.listView).findViewById(R.id.spec).performClick();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(ask).getView()).setText(typed);
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return ask;
    }

    @Test
    public void searchByUnitShowsTheCardAfterItsPassword() throws InterruptedException {
        MainActivity main = Home.logIn(0, "admin", "123");
        Home.tile(main, "会员卡查询");
        MemberShipSearch search = (MemberShipSearch) Home.open(main);
        search.findViewById(R.id.contactlayout).performClick();
        Customer_Manage units = (Customer_Manage) Home.open(search);
        List<String> names = WarningTest.rows(units);
        int row = 0;
        while (!names.get(row).contains("华联超市")) row++;
        ListAdapter a = units.listView.getAdapter();
        units.listView.performItemClick(a.getView(row + 1, null, units.listView), row + 1, 0);
        // Hands the chosen unit back to the search screen, which writes the unit's name into the
        // business field.
        Home.returnResult(search, units);
        assertEquals("华联超市", ((EditText) search.findViewById(R.id.business)).getText().toString());

        search.findViewById(R.id.search).performClick();
        MemberShipResult list = (MemberShipResult) Home.open(search);
        assertEquals(asList("卡号:VIP0001 名称:金卡 持卡人:赵敏 卡类型:储值卡 查看详情 有效折扣:90 状态:使用"), WarningTest.rows(list));

        AlertDialog ask = askedPassword(list, 0, "1234");
        // Waits for a showing dialog other than the prompt: the card details opened once the
        // password passed.
        await(() -> ShadowDialog.getLatestDialog() != ask && ShadowDialog.getLatestDialog().isShowing());
        Dialog card = ShadowDialog.getLatestDialog();
        String shown = WarningTest.texts(card.getWindow().getDecorView());
        assertTrue(shown, shown.contains("卡号:VIP0001 卡类型:储值卡 持卡人:赵敏 性别:女 生日:"));
        assertTrue(shown, shown.contains("有效日期:2030-12-31 储值余额:300.00 有效积分:120 累计消费金额:2600.00"));

        // the card's password was checked already: 查看详情 shows the detail once more, without a second check
        int dialogs = ShadowDialog.getShownDialogs().size();
        list.listView.getAdapter().getView(1, null, list.listView).findViewById(R.id.spec).performClick();
        // The tap may start a PasswordVerifyThread. Joining every live one and then idling the
        // main looper makes any dialog they post appear before the count is taken.
        for (Thread t : Thread.getAllStackTraces().keySet())
            if (t instanceof PasswordVerifyThread) t.join();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());

        // Tapping the row itself, not its 查看详情 button, opens the full MemberShipDetail page.
        MemberShipDetail detail = (MemberShipDetail) WarningTest.tapRow(list, 0);
        String page = WarningTest.screen(detail);
        assertTrue(page, page.contains("会员卡卡号:VIP0001") && page.contains("储值余额:300.00") && page.contains("累计消费次数:18"));
    }

    @Test
    public void wrongCardPasswordIsRefusedAndAskedAgain() {
        MemberShipResult list = allCards();
        WarningTest.rows(list);
        AlertDialog ask = askedPassword(list, 0, "9999");
        // After a wrong password, a new prompt replaces the old one, and the toast gives the
        // reason.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != ask);
        assertEquals("会员卡密码错误", LoginTest.toast());
        // The latest dialog of any kind is that new prompt, which shows that no card dialog
        // opened.
        assertEquals(ShadowAlertDialog.getLatestAlertDialog(), ShadowDialog.getLatestDialog());
    }
}
