/*
 * Prints documents through BluetoothMain in Robolectric. One test pairs a shadow Bluetooth device,
 * prints a saved order from its detail screen and reads the bytes PrintThread2 wrote to its
 * socket. The other rewrites the build display string so that an unsaved document goes to the
 * device's built-in printer, which has no paper. Both reach the printer screen through a
 * document's print button, wait for that screen to finish, then check its toast and result code 6.
 * ServerRule answers the document and print calls.
 */
package com.solronex.uplus.Activility;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solronex.uplus.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import testutil.Home;
import testutil.ServerRule;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.ServerRule.await;

/**
 * Printing a document, on a paired Bluetooth printer (BluetoothMain, PrintThread2)
 * or on an SQ27 handheld's own printer (PrintThread, the device SDK's PrinterManager stand-in).
 */
@RunWith(RobolectricTestRunner.class)
public class BluetoothMainTest {
    @Rule
    public ServerRule server = new ServerRule();

    private static String status(BluetoothMain bt) {
        // The screen reports Bluetooth state in this label.
        return ((TextView) bt.findViewById(R.id.textView)).getText().toString();
    }

    private static void stateChanged(BluetoothMain bt) {
        // The screen learns of adapter changes through this broadcast. Idling the main looper lets
        // its receiver run before the label is read.
        bt.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED));
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void savedDocumentPrintsOnAPairedPrinter() throws Exception {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice printer = adapter.getRemoteDevice("00:11:22:AA:BB:CC");
        shadowOf(printer).setName("BT-58");
        shadowOf(printer).setBondState(BluetoothDevice.BOND_BONDED);
        // The bonded device is registered before the screen opens, because the screen lists bonded
        // devices, one here.
        shadowOf(adapter).setBondedDevices(Collections.singleton(printer));
        Orders_Results results = DocumentSearchTest.orderResults(DocumentSearchTest.orderSearch(Home.demo()));
        Orders_Detail detail = DocumentDetailTest.view(results, "XD-20141110-001");
        View header = DocumentDetailTest.page(detail, app.audit.OrderDetailFragment.class);
        // Waits until the header tab shows the customer, so the document has loaded before print
        // is pressed.
        await(() -> ((TextView) header.findViewById(R.id.v_name)).getText().toString().contains("华联超市"));
        // 打印 (a posted order: right 打印已过账) → call 11 → the printer screen.
        detail.findViewById(R.id.button).performClick();
        await(() -> shadowOf(detail).peekNextStartedActivity() != null);
        BluetoothMain bt = (BluetoothMain) Home.open(detail);
        ListView devices = bt.findViewById(R.id.listView);
        assertEquals(1, devices.getCount());
        assertEquals("BT-58", ((TextView) devices.getAdapter().getView(0, null, devices).findViewById(R.id.name)).getText());

        // Bluetooth switched off meanwhile: the screen says so and a tap cannot connect.
        adapter.disable();
        stateChanged(bt);
        assertEquals("蓝牙已关闭", status(bt));
        devices.performItemClick(null, 0, 0);
        // With the adapter off, a tap ends in a failure toast instead of starting a print job.
        assertEquals("连接蓝牙设备失败", LoginTest.toast());
        adapter.enable();
        stateChanged(bt);
        // Switching back on restores the ready label, and the same tap then connects.
        assertEquals("可操作蓝牙设备！", status(bt));

        devices.performItemClick(null, 0, 0);
        BluetoothSocket[] socket = new BluetoothSocket[1];
        await(() -> {
            // The tap starts a PrintThread2. Its socket is read by reflection once that thread
            // appears among the live threads.
            for (Thread t : Thread.getAllStackTraces().keySet())
                if (t instanceof PrintThread2) socket[0] = ReflectionHelpers.getField(t, "socket");
            return socket[0] != null;
        });
        // What reaches the printer: the header of call 104, then the receipt line by line (GBK).
        InputStream in = shadowOf(socket[0]).getOutputStreamSink();
        ByteArrayOutputStream got = new ByteArrayOutputStream();
        byte[] buf = new byte[512];
        for (int n; (n = in.read(buf)) > 0; ) got.write(buf, 0, n);
        String printed = new String(got.toByteArray(), "GBK");
        // Each block begins with ESC @, the printer reset, and every line ends in CR LF.
        assertTrue(printed, printed.startsWith("\u001b@\r\n优加商贸 欢迎惠顾\r\n\u001b@名称:华联超市\r\n"));
        // A goods line holds the name and a tab, then quantity with unit, price and amount: 24.00
        // × 2.00 = 48.00.
        assertTrue(printed, printed.contains("\u001b@矿泉水\t\r\n24.00瓶  2.00  48.00\r\n"));
        assertTrue(printed, printed.contains("\u001b@总金额:84.00元\r\n"));
        await(bt::isFinishing);
        assertEquals("打印完成", LoginTest.toast());
        // Result code 6 is the same on both the Bluetooth and the built-in paths.
        assertEquals(6, shadowOf(bt).getResultCode());
    }

    @Test
    public void sq27PrintsAnUnsavedDocumentOnItsOwnPrinterWhichIsOutOfPaper() throws Exception {
        // An SQ27 handheld (Urovo): its own scanner and printer, which has no paper loaded.
        ReflectionHelpers.setStaticField(Build.class, "DISPLAY", "SQ27_V1.0");
        BaseOrderAdd order = OrderEntryTest.newDocument(OrderEntryTest.home(), "销售单");
        View head = OrderEntryTest.header(order);
        // An empty document number means the server has not answered yet.
        await(() -> !OrderEntryTest.text(head, R.id.docno).isEmpty());
        // Customer, outgoing warehouse and handler are each picked from their popup list by
        // position.
        head.findViewById(R.id.org).performClick();
        OrderEntryTest.pick(order, R.id.containlist, 0);
        head.findViewById(R.id.outstocktext).performClick();
        OrderEntryTest.pick(order, R.id.containlist, 1);
        head.findViewById(R.id.handin).performClick();
        OrderEntryTest.pick(order, R.id.containlist, 1);
        order.viewPager.setCurrentItem(1);
        shadowOf(getMainLooper()).idle();
        // Order defaults (Defult_Order_Set): a scanned line counts 2.
        RuntimeEnvironment.getApplication().getSharedPreferences(BaseApplication.getAccountName()
                + BaseApplication.getUserName(), Context.MODE_PRIVATE).edit().putString("defaultnum", "2").commit();
        // The scan key opens the scanner, which broadcasts the code it reads.
        order.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, 138));
        byte[] code = "6901234567002".getBytes();
        // The scan result comes as a broadcast carrying the code's bytes and their length.
        order.sendBroadcast(new Intent("urovo.rcv.message").putExtra("barocode", code).putExtra("length", code.length));
        app.audit.OrderGoodsFragment goods = (app.audit.OrderGoodsFragment) order.fragments.get(1);
        // 2 counted × 3.50 gives 7.00, which shows the default count was applied to the scanned
        // line.
        await(() -> goods.getGoodsList().size() == 1 && "7.00".equals(String.valueOf(((java.util.Map<?, ?>) goods.getGoodsList().get(0)).get("折后金额"))));

        // 打印 on the header (right 打印未过账): the receipt goes to the built-in printer.
        head.findViewById(R.id.print).performClick();
        Intent toPrint = OrderEntryTest.started(order, BluetoothMain.class);
        // The localhost extra sends the job to the built-in printer instead of the Bluetooth list.
        assertTrue(toPrint.getBooleanExtra("localhost", false));
        String receipt = toPrint.getStringExtra("content");
        // Lines in this receipt end in LF only, unlike the CR LF bytes sent over Bluetooth.
        assertTrue(receipt, receipt.contains("绿茶\t\n2.00瓶  3.50  7.00\n") && receipt.contains("总金额:7.00元\n"));
        BluetoothMain bt = Robolectric.buildActivity(BluetoothMain.class, toPrint).setup().get();
        await(bt::isFinishing);
        // With no paper loaded, the screen closes with that toast and still returns result code 6.
        assertEquals("已经没有纸了", LoginTest.toast());
        assertEquals(6, shadowOf(bt).getResultCode());
    }
}
