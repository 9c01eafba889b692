package com.solronex.uplus.Activility;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.widget.ListView;

import com.solronex.uplus.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import testutil.Home;
import testutil.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.ServerRule.await;

/** Jobs 34 and 42: printing a document on a paired Bluetooth printer, or the SQ27's own printer. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothMainTest {
    @Rule
    public ServerRule server = new ServerRule();

    static BluetoothDevice pairedPrinter() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice printer = adapter.getRemoteDevice("00:11:22:AA:BB:CC");
        shadowOf(printer).setName("BT-58 打印机");
        shadowOf(printer).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(Collections.singleton(printer));
        return printer;
    }

    /** The socket of the print thread the device tap started. */
    static BluetoothSocket printSocket() {
        BluetoothSocket[] found = new BluetoothSocket[1];
        await(() -> {
            for (Thread t : Thread.getAllStackTraces().keySet())
                if (t instanceof PrintThread2) found[0] = ReflectionHelpers.getField(t, "socket");
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void explore() throws Exception {
        pairedPrinter();
        Orders_Results results = DocumentSearchTest.orderResults(DocumentSearchTest.orderSearch(Home.demo()));
        Orders_Detail detail = DocumentDetailTest.view(results, "XD-20141110-001");
        detail.findViewById(R.id.button).performClick();
        await(() -> shadowOf(detail).peekNextStartedActivity() != null);
        BluetoothMain bt = (BluetoothMain) Home.open(detail);
        System.out.println("[x] content=" + bt.content);
        ListView list = bt.findViewById(R.id.listView);
        await(() -> list.getCount() > 0);
        System.out.println("[x] status=" + ((android.widget.TextView) bt.findViewById(R.id.textView)).getText() + " allow=" + (bt.allowBytes == null ? null : new String(bt.allowBytes, "GBK")));
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        BluetoothSocket socket = printSocket();
        InputStream in = shadowOf(socket).getOutputStreamSink();
        ByteArrayOutputStream got = new ByteArrayOutputStream();
        byte[] buf = new byte[256];
        for (int n; (n = in.read(buf)) > 0; ) got.write(buf, 0, n);
        System.out.println("[x] printed=" + new String(got.toByteArray(), "GBK"));
        await(bt::isFinishing);
        System.out.println("[x] toast=" + LoginTest.toast() + " result=" + shadowOf(bt).getResultCode());
    }
}
