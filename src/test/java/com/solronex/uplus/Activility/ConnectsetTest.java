/*
 * Robolectric tests for the network-settings screen, which is reached from Login. Each test opens
 * Connectset with the intent Login starts, types a host and port, and taps save. One test saves
 * the ServerRule server's port and checks three things: the success toast, the return to Login and
 * the stored "neturladd" preference. It then reopens the screen to check the prefilled host and
 * the one-entry history popup. The other test saves a port nothing listens on and expects the
 * failure toast with the preference still equal to server.address().
 */
package com.solronex.uplus.Activility;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solronex.uplus.R;

import java.net.ServerSocket;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testutil.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testutil.ServerRule.await;

/** Login → 网络设置: the server address is tested with Test.api before it is kept. */
@RunWith(RobolectricTestRunner.class)
public class ConnectsetTest {
    /**
     * As a JUnit rule the server is set up around every test method here; await also comes from
     * this rule class.
     */
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Clicking netset makes Login start an activity, and the shadow hands back that intent, so
     * Connectset is built just as the real flow would build it.
     */
    private Connectset openFromLogin() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        login.findViewById(R.id.netset).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        return Robolectric.buildActivity(Connectset.class, intent).setup().get();
    }

    /**
     * The port is written as text because both fields are EditTexts; clicking saveadd starts the
     * address check.
     */
    private static void save(Connectset set, String host, int port) {
        ((EditText) set.findViewById(R.id.address)).setText(host);
        ((EditText) set.findViewById(R.id.portnum)).setText(String.valueOf(port));
        set.findViewById(R.id.saveadd).performClick();
    }

    @Test
    public void aWorkingAddressIsSavedAndOfferedInTheHistory() {
        // Removing the key first means the later check proves the save wrote it.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        prefs.edit().remove("neturladd").commit();
        Connectset set = openFromLogin();
        // server.address() is split on the colon and index 1 is parsed as the port; the host is
        // set to the loopback address.
        save(set, "127.0.0.1", Integer.parseInt(server.address().split(":")[1]));
        // The save is checked against the server before the screen finishes, so the test waits for
        // isFinishing before reading the toast and started intent.
        await(set::isFinishing);
        assertEquals("已成功设置服务器地址", LoginTest.toast());
        assertEquals(Login.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());
        assertEquals(server.address(), prefs.getString("neturladd", ""));

        // A fresh Connectset shows what was kept: the host field is refilled and the droplist
        // popup lists the saved "host:port" once.
        Connectset again = openFromLogin();
        assertEquals("127.0.0.1", ((EditText) again.findViewById(R.id.address)).getText().toString());
        again.findViewById(R.id.droplist).performClick();
        // The history list is the content of the newest popup window Robolectric recorded for the
        // application.
        ListView history = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(1, history.getAdapter().getCount());
        TextView row = history.getAdapter().getView(0, null, history).findViewById(R.id.address);
        assertEquals(server.address(), row.getText().toString());
    }

    @Test
    public void anAddressThatDoesNotAnswerIsNotSaved() throws Exception {
        int closed;
        // Port 0 asks for any free port; closing the socket at the end of the try leaves a port
        // with no listener, so connecting there fails.
        try (ServerSocket s = new ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        Connectset set = openFromLogin();
        save(set, "127.0.0.1", closed);
        // The failure toast comes only after the connection attempt, so the test polls for it
        // instead of asserting at once.
        await(() -> "连接网络失败，请检测输入是否正确".equals(LoginTest.toast()));
        assertEquals(server.address(), PreferenceManager.getDefaultSharedPreferences(set).getString("neturladd", ""));
    }
}
