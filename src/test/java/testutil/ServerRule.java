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
        // Robolectric makes a new Application (BaseApplication.onCreate reloads its statics from
        // the fresh prefs) but keeps every other static of the app from the previous test.
        resetAppStatics();
        server = new ErpServer("stubs/server/data/seed.json").start(0);
        Application app = RuntimeEnvironment.getApplication();
        // The phone identity AccountHelper hashes into the device id needs this permission.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("neturladd", address()).putString("demoadd", address()).commit();
        BaseApplication.setServerUrl(address());
    }

    @Override
    protected void after() {
        try {
            // A home screen's licence check (MainActivity.initScanner) polls Info.api from its own
            // thread until its screen finishes; finish this test's screens so that no answer from
            // a later test's server reaches them.
            for (Object a : new java.util.ArrayList<>((java.util.List<?>) get(BaseApplication.class, "activities", RuntimeEnvironment.getApplication())))
                ((android.app.Activity) a).finish();
            // Let the requests still running finish against this test's server, and their answers
            // reach this test's screens, rather than a later test's.
            settle(System.currentTimeMillis() + 10000);
            stopAppThreads();
            shadowOf(getMainLooper()).idle();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        } finally {
            server.stop();
            resetAppStatics();
            // The app's crash handler ends the process; a thread of this test that still dies
            // later must not end the test run.
            Thread.setDefaultUncaughtExceptionHandler(null);
        }
    }

    /** The static state the app keeps between screens, set back as a new process has it. */
    static void resetAppStatics() {
        // Maps cached by an earlier test came from another server (and maybe another user).
        Util.DataLoader.clear();
        // A new process: not in a U+ session, and the type table (cached by mode) not yet built.
        BaseApplication.setIsBsFlag(false);
        BaseApplication.setFixedDate(null);
        Util.ApiHelper.getOrderTypeCodes().clear();
        // Decimal places as declared; the home screen sets them from the server's config.
        Util.ApiHelper.priceDecimals = 2;
        Util.ApiHelper.quantityDecimals = 2;
        Util.ApiHelper.amountDecimals = 4;
        Util.ApiHelper.discountDecimals = 2;
        Util.ApiHelper.taxRateDecimals = 2;
        Util.ApiHelper.pageStep = 2;
        try {
            // URLs still marked in flight would never be asked again (equal URLs join the first).
            ((java.util.Map<?, ?>) get(Util.RequestLoader.class, "pendingRequests", null)).clear();
            // Objects that hold an earlier test's Application or screens.
            set(Util.ToastUtil.class, "toast", null);
            set(camera.CameraManager.class, "cameraManager", null);
            set(com.solronex.uplus.Activility.CommonAuditList.class, "instance", null);
            com.solronex.uplus.Activility.BluetoothMain.setSharedItems(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Answers that call of Data.api ms milliseconds late from now on, so that of two requests a
     * screen sends together, this one is answered last.
     */
    public void slow(int call, long ms) throws ReflectiveOperationException {
        @SuppressWarnings("unchecked")
        java.util.Map<Integer, Object> calls = (java.util.Map<Integer, Object>) get(ErpServer.class, "calls", server);
        Object answer = calls.get(call);
        Class<?> type = Class.forName("stub.ErpServer$Call");
        java.lang.reflect.Method run = type.getDeclaredMethod("run", Class.forName("stub.ErpServer$Req"));
        run.setAccessible(true);
        calls.put(call, java.lang.reflect.Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, m, args) -> {
            Thread.sleep(ms);
            return run.invoke(answer, args);
        }));
    }

    static Object get(Class<?> c, String name, Object owner) throws ReflectiveOperationException {
        java.lang.reflect.Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    static void set(Class<?> c, String name, Object value) throws ReflectiveOperationException {
        java.lang.reflect.Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** The app's two request pools: RequestLoader's (data calls) and OrderSubmitter's. */
    static java.util.List<java.util.concurrent.ThreadPoolExecutor> pools() {
        try {
            return java.util.Arrays.asList(
                    (java.util.concurrent.ThreadPoolExecutor) get(Util.RequestLoader.class, "executor", null),
                    (java.util.concurrent.ThreadPoolExecutor) Util.OrderSubmitter.executor);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** No request of the app queued, running, or answered but not yet handed to its callback. */
    static boolean quiet() {
        for (java.util.concurrent.ThreadPoolExecutor pool : pools())
            if (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()) return false;
        try {
            return ((java.util.Map<?, ?>) get(Util.RequestLoader.class, "pendingRequests", null)).isEmpty();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the app's requests are all answered, or until the deadline. */
    static void settle(long deadline) {
        while (true) {
            boolean quiet = quiet();
            shadowOf(getMainLooper()).idle();
            if (quiet || System.currentTimeMillis() >= deadline) return;
            sleep();
        }
    }

    /**
     * The app's own threads (licence poll, password check, stock load, printing, the scanner's
     * decoder) still alive: interrupted (the licence poll then sees its screen finished), looper
     * threads quit, and each waited for a short while.
     */
    static void stopAppThreads() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            String n = t.getClass().getName();
            if (!t.isAlive() || !(n.startsWith("com.solronex.") || n.startsWith("Util.") || n.startsWith("app.")
                    || n.startsWith("decoding.") || n.startsWith("camera."))) continue;
            for (Class<?> c = t.getClass(); c != Thread.class; c = c.getSuperclass())
                for (java.lang.reflect.Field f : c.getDeclaredFields()) {
                    if (!android.os.Handler.class.isAssignableFrom(f.getType())) continue;
                    try {
                        f.setAccessible(true);
                        android.os.Handler h = (android.os.Handler) f.get(t);
                        if (h != null && h.getLooper().getThread() == t) h.getLooper().quit();
                    } catch (ReflectiveOperationException e) {
                        throw new AssertionError(e);
                    }
                }
            t.interrupt();
            try {
                t.join(2000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Runs the main looper until the condition holds and the app's requests are answered: they
     * run on background threads and answer through the main thread, and a screen often starts
     * several at once (e.g. a chart's data and the right to see its amounts). Fails after 10 s if
     * the condition does not hold by then.
     */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            boolean quiet = quiet();
            shadowOf(getMainLooper()).idle();
            boolean late = System.currentTimeMillis() >= end;
            if (condition.getAsBoolean() && (quiet || late)) return;
            if (late) fail("the condition did not hold within 10 s" + (quiet ? "" : " (requests still running)"));
            sleep();
        }
    }
}
