package testutil;

import android.Manifest;
import android.app.Application;
import android.preference.PreferenceManager;

import com.solronex.uplus.Activility.BaseApplication;

import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import stub.ErpServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the ERP server stand-in (stubs/server, {@link ErpServer}) on a free port of 127.0.0.1 for
 * one test, with fresh data from stubs/server/data/seed.json, and points the app's own settings at
 * it: pref neturladd (what Connectset saves) and demoadd (the demo server), as host:port.
 */
public class ServerRule extends ExternalResource {
    private ErpServer server;

    /** The server address as the app stores it (host:port). */
    public String address() {
        return "127.0.0.1:" + server.port();
    }

    @Override
    protected void before() throws Throwable {
        server = new ErpServer("stubs/server/data/seed.json").start(0);
        Application app = RuntimeEnvironment.getApplication();
        // The phone identity AccountHelper hashes into the device id needs this permission.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("neturladd", address()).putString("demoadd", address()).commit();
        BaseApplication.setServerUrl(address());
        // Maps cached by an earlier test came from another server.
        Util.DataLoader.clear();
        // A new process: not in a U+ session, and the type table (cached by mode) not yet built.
        BaseApplication.setIsBsFlag(false);
        Util.ApiHelper.getOrderTypeCodes().clear();
    }

    @Override
    protected void after() {
        server.stop();
        // A home screen's licence check (MainActivity.initScanner) polls Info.api from its own
        // thread until its screen finishes; finish this test's screens so that no answer from a
        // later test's server reaches them.
        try {
            java.lang.reflect.Field f = BaseApplication.class.getDeclaredField("activities");
            f.setAccessible(true);
            for (Object a : new java.util.ArrayList<>((java.util.List<?>) f.get(RuntimeEnvironment.getApplication()))) ((android.app.Activity) a).finish();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Runs the main looper until the condition holds: the app's requests run on background
     * threads and answer through the main thread. Fails after 10 s.
     */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("the condition did not hold within 10 s");
    }
}
