package com.solronex.uplus.Activility;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.solronex.uplus.R;

import app.audit.OrderGoodsFragment;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testutil.ServerRule;

import static android.os.Looper.getMainLooper;
import static com.solronex.uplus.Activility.OrderEntryTest.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testutil.ServerRule.await;

/** The goods lines of a document: adding by batch and barcode, editing, deleting. */
@RunWith(RobolectricTestRunner.class)
public class OrderLinesTest {
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * A sales invoice with partner, store and staff chosen, on its goods page. The device is a
     * Supoin one, whose screens listen for the hardware scanner's broadcast.
     */
    static BaseOrderAdd salesInvoice() throws Exception {
        // Set before any screen is built, since only screens created on such a device listen for
        // the scanner broadcast.
        org.robolectric.shadows.ShadowBuild.setBrand("supoin");
        BaseOrderAdd order = newDocument(home(), "销售单");
        View head = header(order);
        await(() -> !text(head, R.id.docno).isEmpty());
        head.findViewById(R.id.org).performClick();
        pick(order, R.id.containlist, 0);
        head.findViewById(R.id.outstocktext).performClick();
        pick(order, R.id.containlist, 1);
        head.findViewById(R.id.handin).performClick();
        pick(order, R.id.containlist, 1);
        // Page 1 is the goods page.
        order.viewPager.setCurrentItem(1);
        shadowOf(getMainLooper()).idle();
        return order;
    }

    static Map line(OrderGoodsFragment goods, int i) {
        return (Map) goods.getGoodsList().get(i);
    }

    /** Taps the item with that title in the popup menu just shown (its list in the latest popup window). */
    static void menuItem(String title) {
        shadowOf(getMainLooper()).idle();
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The menu list sits at some depth inside the popup's content, so it is found by type.
        ListView items = find(popup.getContentView(), ListView.class);
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (title.equals(String.valueOf(((android.view.MenuItem) items.getAdapter().getItem(i)).getTitle()))) {
                items.performItemClick(items.getAdapter().getView(i, null, items), i, i);
                return;
            }
        }
        // A missing title fails the test instead of silently tapping nothing.
        throw new AssertionError("no menu item " + title);
    }

    static <T extends View> T find(View v, Class<T> type) {
        // Depth-first, first match in child order, the root included; null if nothing matches.
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                T found = find(((android.view.ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps line i: its edit page (Goods_Edit_Detail), once the line's price has loaded. */
    static Goods_Edit_Detail editLine(BaseOrderAdd order, OrderGoodsFragment goods, int i) {
        row(goods, i).itemView.findViewById(R.id.mainlayout).performClick();
        Goods_Edit_Detail edit = Robolectric.buildActivity(Goods_Edit_Detail.class, started(order, Goods_Edit_Detail.class)).setup().get();
        shadowOf(getMainLooper()).idle();
        // Wait for the loaded price, so later edits on the page start from a complete line.
        await(() -> !text(editPage(edit), R.id.price).isEmpty());
        return edit;
    }

    static View editPage(Goods_Edit_Detail edit) {
        return ((app.audit.GoodsDetailFragment) edit.fragments.get(0)).getView();
    }

    /** The edit page's back button: the edited line goes back to the order. */
    static void backToOrder(BaseOrderAdd order, Goods_Edit_Detail edit) {
        edit.findViewById(R.id.action_back).performClick();
        // The result goes back against the edit page's own intent, the one the order started it
        // with.
        shadowOf(order).receiveResult(edit.getIntent(), shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
    }

    static RecyclerView.ViewHolder row(OrderGoodsFragment goods, int i) {
        RecyclerView rv = goods.getView().findViewById(R.id.listView);
        shadowOf(getMainLooper()).idle();
        // A fixed 480×1600 measure and layout makes the RecyclerView create view holders. Without
        // it the lookup returns null, and rows beyond that height still would.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 1600);
        return rv.findViewHolderForAdapterPosition(i);
    }

    /**
     * A goods item costed by batch (手工指定) goes through the batch list; a code from the
     * hardware scanner adds its goods; the line menu's 单位 changes the unit and re-prices it;
     * swiping a line away asks first.
     */
    @Test
    public void batchScanUnitAndSwipe() throws Exception {
        BaseOrderAdd order = salesInvoice();
        OrderGoodsFragment goods = (OrderGoodsFragment) order.fragments.get(1);
        goods.getView().findViewById(R.id.singleadd).performClick();
        // Row 2 is costed by batch, so the tap opens the batch list instead of finishing the goods
        // list.
        Activity list = pick(order, R.id.containlist, 2);
        // Kept because the next pick overwrites lastStarted.
        Intent toList = lastStarted;
        Activity batch = pick(list, R.id.containlist, 1);
        batch.findViewById(R.id.action_view).performClick();
        // Results go back innermost first: the batch list's to the goods list, then the goods
        // list's to the order.
        shadowOf(list).receiveResult(lastStarted, shadowOf(batch).getResultCode(), shadowOf(batch).getResultIntent());
        shadowOf(order).receiveResult(toList, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        await(() -> goods.getGoodsList().size() == 1 && line(goods, 0).get("单价") != null);
        assertEquals("苏打饼干 B20141010 182天", line(goods, 0).get("名称") + " " + line(goods, 0).get("批号") + " " + line(goods, 0).get("保质期"));
        assertEquals("苏打饼干\n商品编码:SP003", text(row(goods, 0).itemView, R.id.pro_name));

        // the scanner of a Supoin device broadcasts the code
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent("com.android.server.scannerservice.broadcast").putExtra("scannerdata", "6901234567001"));
        await(() -> goods.getGoodsList().size() == 2 && line(goods, 0).get("单价") != null);
        assertEquals("矿泉水 瓶 2.00", line(goods, 0).get("名称") + " " + line(goods, 0).get("单位名称") + " " + line(goods, 0).get("单价"));
        assertEquals("矿泉水\n商品编码:SP001", text(row(goods, 0).itemView, R.id.pro_name));

        // line menu → 单位 → 箱 (24 瓶): the price follows the unit
        row(goods, 0).itemView.findViewById(R.id.more).performClick();
        menuItem("选择单位");
        pick(order, R.id.containlist, 1);
        await(() -> "箱".equals(line(goods, 0).get("单位名称")) && line(goods, 0).get("单价") != null);
        // 48.00 = 24 × 2.00, the price per 瓶.
        assertEquals("48.00 24", line(goods, 0).get("单价") + " " + line(goods, 0).get("换算率"));

        // swipe the biscuits away: confirm first
        ((androidx.recyclerview.widget.ItemTouchHelper.Callback) org.robolectric.util.ReflectionHelpers.getField(goods, "swipeCallback"))
                .onSwiped(row(goods, 1), androidx.recyclerview.widget.ItemTouchHelper.START);
        android.app.AlertDialog confirm = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认删除?", String.valueOf(shadowOf(confirm).getMessage()));
        confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // The line is removed only after the positive button.
        assertEquals(1, goods.getGoodsList().size());
        assertEquals("矿泉水", line(goods, 0).get("名称"));
    }

    /** Tapping a line opens its edit page: quantity +, price type, gift; the edited list comes back. */
    @Test
    public void editPageQuantityPriceAndGift() throws Exception {
        BaseOrderAdd order = salesInvoice();
        OrderGoodsFragment goods = addGoods(order, 1, 0);
        Goods_Edit_Detail edit = editLine(order, goods, 0);
        View page = editPage(edit);
        page.findViewById(R.id.add).performClick();
        // addGoods typed 2, and + makes it 3.00.
        assertEquals("3.00", text(page, R.id.number));
        page.findViewById(R.id.pricelayout).performClick();
        Activity prices = pick(edit, R.id.containlist, 1);
        String chosen = shadowOf(prices).getResultIntent().getStringExtra("price");
        // The page shows the chosen price rounded to the configured number of price decimals.
        assertEquals(Util.AppUtil.formatDecimal(chosen, Util.ApiHelper.priceDecimals), text(page, R.id.price));
        // a gift line: the system config zeroes its price
        page.findViewById(R.id.isgifts).performClick();
        backToOrder(order, edit);
        assertEquals("是 3.00 0", line(goods, 0).get("赠品") + " " + line(goods, 0).get("数量") + " " + line(goods, 0).get("单价"));
    }

    /**
     * A sales return of goods costed by batch: the line menu's 选择批次 lists the batches
     * (GoodsBatchfilter); the ticked batch with its return quantity replaces the line; saved as a draft.
     */
    @Test
    public void salesReturnByBatchSavedAsDraft() throws Exception {
        BaseOrderAdd order = newDocument(home(), "销售退货单");
        View head = header(order);
        await(() -> !text(head, R.id.docno).isEmpty());
        head.findViewById(R.id.org).performClick();
        pick(order, R.id.containlist, 0);
        head.findViewById(R.id.comestocktext).performClick();
        pick(order, R.id.containlist, 1);
        head.findViewById(R.id.handin).performClick();
        pick(order, R.id.containlist, 1);
        OrderGoodsFragment goods = addGoods(order, 1, 2);
        row(goods, 0).itemView.findViewById(R.id.more).performClick();
        menuItem("选择批次");
        Intent toBatches = started(order, GoodsBatchfilter.class);
        GoodsBatchfilter batches = Robolectric.buildActivity(GoodsBatchfilter.class, toBatches).setup().get();
        ListView list = batches.findViewById(R.id.listView);
        // Two data rows are needed because row 1 is the one tapped.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + 1);
        View batch = list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list);
        assertEquals("批号:B20141010", text(batch, R.id.batch));
        batch.findViewById(R.id.container).performClick();
        android.widget.EditText back = batch.findViewById(R.id.backnum);
        // The return quantity is taken when the field loses focus, as in quantity().
        back.requestFocus();
        back.setText("3");
        back.clearFocus();
        batches.findViewById(R.id.action_view).performClick();
        shadowOf(order).receiveResult(toBatches, shadowOf(batches).getResultCode(), shadowOf(batches).getResultIntent());
        await(() -> goods.getGoodsList().size() == 1 && "B20141010".equals(line(goods, 0).get("批号")));
        assertEquals("3.00 8.50", line(goods, 0).get("数量") + " " + line(goods, 0).get("单价"));
        submit(order, 0, Business_Doc_Result.class);
        assertEquals("存入草稿成功", toast());
    }

    /** 扫描: the camera screen in goods mode looks the decoded code up (80) and hands the goods back. */
    @Test
    public void cameraScanAddsTheGoods() throws Exception {
        ((android.media.AudioManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.AUDIO_SERVICE))
                .setRingerMode(android.media.AudioManager.RINGER_MODE_SILENT);
        BaseOrderAdd order = salesInvoice();
        OrderGoodsFragment goods = (OrderGoodsFragment) order.fragments.get(1);
        goods.getView().findViewById(R.id.scan).performClick();
        Intent toCamera = started(order, GoodsCaptureActivity.class);
        GoodsCaptureActivity camera = Robolectric.buildActivity(GoodsCaptureActivity.class, toCamera).setup().get();
        // what the decode thread delivers for a frame holding the code (CaptureActivityTest drives that part)
        camera.handleDecode(new com.google.zxing.Result("6901234567002", null, null, com.google.zxing.BarcodeFormat.EAN_13), null);
        // The decoded code is looked up asynchronously, so the result is read only once the screen
        // finishes.
        await(camera::isFinishing);
        shadowOf(order).receiveResult(toCamera, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        await(() -> goods.getGoodsList().size() == 1 && line(goods, 0).get("单价") != null);
        assertEquals("绿茶 3.50", line(goods, 0).get("名称") + " " + line(goods, 0).get("单价"));
    }
}
