/*
 * Runs RequestLoader against a real HTTP server bound to a free local port, to show that a failed
 * answer is retried and a successful one is parsed into rows keyed by field name. The server
 * counts the calls it receives. Results arrive through a ResultCallback off the test thread, so
 * the test polls with ServerRule.await until either callback has filled its holder. The server is
 * stopped after each test.
 */
package Util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.solronex.uplus.Activility.BaseApplication;

import testutil.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class RequestLoaderTest {
    private HttpServer server;

    @After
    public void stop() {
        server.stop(0);
    }

    /** The first answer is a server-side failure; the retry gets the rows, which reach onData parsed by field name. */
    @Test
    public void retriesAFailedRequestThenParsesTheRows() throws Exception {
        AtomicInteger calls = new AtomicInteger();
        // Port 0 lets the system pick a free port, which is read back when the URL is built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The first call gets success 0. Every later call gets success 1, with D_Fields naming
            // the columns and D_Data giving rows in that column order.
            String body = calls.incrementAndGet() == 1 ? "{\"success\":0,\"Result\":\"忙\"}"
                    : "{\"success\":1,\"PTCODE\":\"P9\",\"Version\":\"1.0\",\"D_Fields\":[[\"编号\"],[\"名称\"]],"
                    + "\"D_Data\":[[\"K1\",\"华联超市\"],[\"K2\",\"四季便利店\"]]}";
            // The body is sent as GB2312 bytes with an exact length, so the Chinese text only
            // matches if the loader decodes it in that charset.
            byte[] bytes = body.getBytes(Charset.forName("GB2312"));
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        final ArrayList<HashMap> rows = new ArrayList<>();
        // One-element arrays let the anonymous callback store results that the test thread reads
        // after await.
        final String[][] fields = new String[1][];
        final String[] error = new String[1];
        new RequestLoader(RuntimeEnvironment.getApplication()).loadUrlOrShowDialog(
                "http://127.0.0.1:" + server.getAddress().getPort() + "/Data.api?x=1", new ResultCallback() {
                    @Override
                    public void onData(ArrayList data, String[] f, boolean empty) {
                        rows.addAll(data);
                        fields[0] = f;
                    }

                    @Override
                    public void onError(String s, Exception e) {
                        error[0] = s;
                    }
                }, false);
        ServerRule.await(() -> fields[0] != null || error[0] != null);
        assertNull(error[0]);
        // Two calls mean the failure was retried exactly once.
        assertEquals(2, calls.get());
        assertArrayEquals(new String[]{"编号", "名称"}, fields[0]);
        assertEquals("四季便利店", rows.get(1).get("名称"));
        // Top-level fields such as Version are copied into each row, and PTCODE ends up in
        // BaseApplication.
        assertEquals("1.0", rows.get(0).get("Version"));
        assertEquals("P9", BaseApplication.getPtCode());
    }
}
