/*
 * Checks the home screen MainActivity after a login through Home.logIn. It covers which module
 * tiles a restricted user sees, how the document popup and the "+" popup refuse or open screens,
 * and how a failed licence check sends the user back to Login. Tiles are found by walking the view
 * tree under the view pager with collect. Screens the home screen starts are read back as intents,
 * not launched.
 */
package com.solronex.uplus.Activility;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solronex.uplus.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testutil.Home;
import testutil.ServerRule;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testutil.ServerRule.await;

/** The home screen after a real login: tiles by rights, the "+" popup, the licence check. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Depth-first walk that appends the text of every TextView with the given id, so the list
     * comes out in layout order.
     */
    private static void collect(View v, int id, List<String> out) {
        if (v.getId() == id && v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, out);
        }
    }

    @Test
    public void showsOnlyTheModulesTheUserMayUse() {
        MainActivity main = Home.logIn(0, "sales", "888");
        List<String> tiles = new ArrayList<>();
        // Tiles appear only after the user's rights arrive, so each poll rebuilds the list from
        // scratch; without clear() the partial results of earlier polls would pile up as
        // duplicates.
        await(() -> {
            tiles.clear();
            collect(main.viewPager, R.id.itemtext, tiles);
            return !tiles.isEmpty();
        });
        // The sales user sees exactly these six tiles, in this order. Any right added or removed
        // changes the list.
        assertEquals(asList("往来单位管理", "商品管理", "订单查询", "业务单据查询", "销售明细查询", "会员卡查询"), tiles);

        // 业务单据查询 → the document popup: 销售单 is allowed, 销售换货单 is not.
        Home.tile(main, "业务单据查询");
        // A document type the user has no right to is refused with a toast instead of opening a
        // search.
        Home.popupItem("销售换货单");
        assertEquals("你没有权限执行该动作", LoginTest.toast());
        Home.tile(main, "业务单据查询");
        Home.popupItem("销售单");
        // An allowed entry starts Bussiness_Doc_Search and passes the document name in the name
        // extra.
        Intent search = Home.next(main);
        assertEquals(Bussiness_Doc_Search.class.getName(), search.getComponent().getClassName());
        assertEquals("销售单", search.getStringExtra("name"));
    }

    @Test
    public void plusPopupOpensANewDocumentAndRefusesWhatTheUserMayNotDo() {
        MainActivity main = Home.logIn(0, "sales", "888");
        main.findViewById(R.id.actionadd).performClick();
        // The "+" menu is the latest PopupWindow. Its content view is clicked again after each
        // reopening, so the test relies on MainActivity reusing that one view.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.customer_layout).performClick();
        assertEquals("未被授权执行该动作功能", LoginTest.toast());

        // 扫一扫: the camera's code opens the goods list filtered to it.
        main.findViewById(R.id.actionadd).performClick();
        popup.findViewById(R.id.qrsacn).performClick();
        Intent scan = Home.next(main);
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        // The capture screen's result is delivered by hand, with the scanned code in the result
        // extra. MainActivity answers by opening GoodsManage with that code as its filter.
        shadowOf(main).receiveResult(scan, android.app.Activity.RESULT_OK, new Intent().putExtra("result", "6901234567001"));
        Intent goods = Home.next(main);
        assertEquals(GoodsManage.class.getName(), goods.getComponent().getClassName());
        assertEquals("6901234567001", goods.getStringExtra("filter"));

        main.findViewById(R.id.actionadd).performClick();
        popup.findViewById(R.id.neworder).performClick();
        Home.popupItem("销售订单");
        Intent order = Home.next(main);
        assertEquals(BaseOrderAdd.class.getName(), order.getComponent().getClassName());
        // The sales-order entry of the new-document popup passes order type 6 to BaseOrderAdd.
        assertEquals(6, order.getIntExtra("ordertypeid", 0));
    }

    @Test
    public void anExpiredLicenceSendsTheUserBackToLogin() {
        MainActivity main = Home.logIn(0, "admin", "123");
        // Info.api is asked five seconds after the home screen opens; the stand-in always refuses.
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        // The next started screen is Login, and the toast gives the reason.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(Login.class.getName(), next.getComponent().getClassName());
        assertEquals("授权服务已到期！", LoginTest.toast());
    }
}
