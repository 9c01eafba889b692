package testutil;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.solronex.uplus.R;
import com.solronex.uplus.Activility.Connectset;
import com.solronex.uplus.Activility.Login;
import com.solronex.uplus.Activility.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.ErpServer;

import static org.robolectric.Shadows.shadowOf;
import static testutil.ServerRule.await;

/**
 * Runs the app in Robolectric against the server stand-in, as a new user would, printing each
 * screen: the launcher the manifest names (Login) → 网络设置 (Connectset, Test.api) → account set
 * (ZTlist.api) → log in → the home screen's tiles → the licence check (Info.api refuses).
 * Not a test (surefire's default names skip it); start it with
 * {@code mvn test -Dtest=RunApp [-Dapp.user=sales -Dapp.password=888]}.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {
    private static void say(String s) {
        System.out.println("[app] " + s);
    }

    /**
     * Returns "" when no toast has been shown; otherwise prefers the text of the app's custom
     * toast layout (R.id.textView) and falls back to the plain toast text.
     */
    private static String toast() {
        if (ShadowToast.getLatestToast() == null) return "";
        View v = ShadowToast.getLatestToast().getView();
        TextView t = v == null ? null : v.findViewById(R.id.textView);
        return t != null ? t.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /**
     * Consumes the started intent so the next peek on this activity sees only a later start; the
     * caller must name the class that intent targets.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        T a = Robolectric.buildActivity(type, intent).setup().get();
        say("screen " + type.getSimpleName());
        return a;
    }

    /**
     * Depth-first, so the texts come out in view-tree order, e.g. page by page for the home pager.
     */
    private static void texts(View v, int id, List<String> out) {
        if (v.getId() == id && v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), id, out);
    }

    @Test
    public void run() throws Exception {
        ErpServer server = new ErpServer("stubs/server/data/seed.json").start(0);
        try {
            Application app = RuntimeEnvironment.getApplication();
            shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
            say("server stand-in on 127.0.0.1:" + server.port());
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Login login = (Login) Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                    .asSubclass(Activity.class), launch).setup().get();
            say("launcher " + login.getClass().getSimpleName());

            login.findViewById(R.id.netset).performClick();
            Connectset set = next(login, Connectset.class);
            ((EditText) set.findViewById(R.id.address)).setText("127.0.0.1");
            ((EditText) set.findViewById(R.id.portnum)).setText(String.valueOf(server.port()));
            set.findViewById(R.id.saveadd).performClick();
            // Connectset finishes itself once the address is saved, and then starts a fresh Login,
            // which replaces the launcher from here on.
            await(set::isFinishing);
            say(toast());
            login = next(set, Login.class);

            AlertDialog sets = Home.phone(login);
            say("account sets: " + shadowOf(sets).getItems().length + ", choosing " + shadowOf(sets).getItems()[0]);
            shadowOf(sets).clickOnItem(0);
            sets.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // The condition is always true, so this returns as soon as no request is running, or
            // after 10 s without failing: it lets the login screen take in the chosen set.
            await(() -> true);

            // Otherwise the Connectset save toast would still count as an answer below and look
            // like a refusal.
            ShadowToast.reset();
            Home.signIn(login, System.getProperty("app.user", "admin"), System.getProperty("app.password", "123"));
            // An effectively final copy, because login was reassigned and the lambda needs a fixed
            // reference.
            Login from = login;
            await(() -> shadowOf(from).peekNextStartedActivity() != null || !toast().isEmpty());
            // No started screen means the wait ended on a toast, which holds the refusal text.
            if (shadowOf(login).peekNextStartedActivity() == null) {
                say("login refused: " + toast());
                return;
            }
            MainActivity main = next(login, MainActivity.class);
            List<String> tiles = new ArrayList<>();
            await(() -> {
                tiles.clear();
                texts(main.findViewById(R.id.viewpage), R.id.itemtext, tiles);
                return !tiles.isEmpty();
            });
            say("home tiles: " + tiles);

            say("waiting for the licence check (Info.api)...");
            await(() -> shadowOf(main).peekNextStartedActivity() != null);
            say(toast() + " → " + shadowOf(main).getNextStartedActivity().getComponent().getShortClassName());
        } finally {
            // Also runs on the early return after a refused login and when any step throws.
            server.stop();
        }
    }
}
