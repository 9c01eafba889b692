package com.solronex.uplus.Activility;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.TextView;

import com.solronex.uplus.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import testutil.Home;
import testutil.ServerRule;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;
import static testutil.ServerRule.await;

@RunWith(RobolectricTestRunner.class)
public class GoodsScratchTest {
    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void explore() {
        MainActivity main = LoginTest.home("admin", "123");
        Home.tile(main, "实时库存查询");
        NowStockSearch search = (NowStockSearch) Home.open(main);
        ((TextView) search.findViewById(R.id.goodscode)).setText("茶");
        search.findViewById(R.id.search).performClick();
        NowStockList list = (NowStockList) Home.open(search);
        await(() -> list.choiceAdapter.getCount() > 0);
        System.out.println("[x] rows " + GoodsTest.column(list.listView, "商品名称"));
        list.rightButton.performClick();
        shadowOf(getMainLooper()).idle();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("[x] items " + java.util.Arrays.toString(shadowOf(d).getItems()));
        // untick all but 编号
        for (int i = 0; i < list.checkedItems.length; i++) if (list.checkedItems[i] && !list.itemKeys[i].equals("编号")) shadowOf(d).clickOnItem(i);
        System.out.println("[x] checked " + java.util.Arrays.toString(list.checkedItems));
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        await(() -> true);
        try { Thread.sleep(1000); } catch (Exception e) {}
        shadowOf(getMainLooper()).idle();
        System.out.println("[x] rows after (keyword 茶 in 编号 only) " + GoodsTest.column(list.listView, "商品名称"));
        list.searchText.setText("SP00");
        list.searchButton.performClick();
        await(() -> list.choiceAdapter.getCount() > 0);
        System.out.println("[x] rows SP00 " + GoodsTest.column(list.listView, "商品名称"));

        Home.tile(main, "销售明细查询");
        SalesDetailSearch sd = (SalesDetailSearch) Home.open(main);
        sd.findViewById(R.id.search).performClick();
        SalesDetailList sl = (SalesDetailList) Home.open(sd);
        try { Thread.sleep(1000); } catch (Exception e) {}
        shadowOf(getMainLooper()).idle();
        System.out.println("[x] today rows " + sl.adapter.getCount());
        sl.titleView.performClick();
        shadowOf(getMainLooper()).idle();
        android.widget.PopupWindow p = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        p.getContentView().findViewById(R.id.month).performClick();
        try { Thread.sleep(1000); } catch (Exception e) {}
        shadowOf(getMainLooper()).idle();
        System.out.println("[x] month rows " + sl.adapter.getCount() + " " + GoodsTest.column(sl.listView, "单据日期"));
        sl.rightButton.performClick();
        shadowOf(getMainLooper()).idle();
        AlertDialog f = ShadowAlertDialog.getLatestAlertDialog();
        sl.stockText.performClick();
        GoodsTest.pick(sl, 1);
        System.out.println("[x] filter stock " + sl.stockText.getText());
        f.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        try { Thread.sleep(1000); } catch (Exception e) {}
        shadowOf(getMainLooper()).idle();
        System.out.println("[x] filtered rows " + sl.adapter.getCount() + " " + GoodsTest.column(sl.listView, "仓库") + " starttime=" + sl.getIntent().getExtras());
    }
}
