/*
 * Drives the Login screen under Robolectric against the server that ServerRule provides, and
 * checks each outcome of a login attempt: a successful sign-in that starts MainActivity, a refused
 * password, the checks on empty fields, remembered credentials, demo login and the
 * version-mismatch update. Several tests begin with chooseAccountSet, which picks an account set
 * through Home.accountSet, then sign in with Home.signIn. Each test then waits with await until
 * the expected intent or toast appears. toast reads the latest toast in either of its two forms
 * and is reused by the other tests in this package.
 */
package com.solronex.uplus.Activility;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.solronex.uplus.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import testutil.Home;
import testutil.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.ServerRule.await;

/** The launcher's login against the server stand-in: account set, user and password, home screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * As a JUnit rule, ServerRule is set up before each test method and torn down after it.
     */
    @Rule
    public ServerRule server = new ServerRule();

    /** Account line → phone number dialog → ZTlist → "请选择" list → first account set. */
    static Login chooseAccountSet() {
        // Index 0 is the first account set in the list. The name check pins that set before any
        // login is attempted.
        Login login = Home.accountSet(0);
        assertEquals("优加商贸", ((TextView) login.findViewById(R.id.packagename)).getText().toString());
        return login;
    }

    /** The text of the latest toast, whether Util.ToastUtil's own view or a plain one. */
    static String toast() {
        // Returns null when no toast has been shown yet, so callers can compare against an
        // expected text with no null check of their own.
        if (ShadowToast.getLatestToast() == null) return null;
        android.view.View v = ShadowToast.getLatestToast().getView();
        // A toast built with a custom view keeps its text in R.id.textView. A plain toast has no
        // such child or no view at all, so its text comes from ShadowToast instead.
        TextView text = v == null ? null : v.findViewById(R.id.textView);
        return text != null ? text.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void logsInToTheHomeScreen() {
        Login login = chooseAccountSet();
        Home.signIn(login, "admin", "123");
        // Login starts the next screen only after its request completes, so the test waits until
        // an intent is queued before taking it.
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent home = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // BaseApplication keeps the signed-in user's id. The value 1 for admin shows that the
        // login stored the user, not just that the screen changed.
        assertEquals(1, BaseApplication.getEffectiveUserId());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        Login login = chooseAccountSet();
        Home.signIn(login, "admin", "wrong");
        await(() -> ShadowToast.getLatestToast() != null);
        // Reads the custom view directly, so the test also fails if the message arrives as a plain
        // toast.
        TextView text = ShadowToast.getLatestToast().getView().findViewById(R.id.textView);
        assertEquals("用户名或密码错误，登录失败！", text.getText().toString());
        // No activity may have been started: a refused login stays on the Login screen.
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void emptyFieldsAreRefusedInOrder() {
        // Built without choosing an account set, so once both fields are filled the third click
        // reaches the account-set refusal.
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        login.findViewById(R.id.login).performClick();
        // Each click fills one more field, and the toasts show the order of the checks: user name
        // first, then password, then account set.
        assertEquals("用户名不能够为空", toast());
        ((EditText) login.findViewById(R.id.username)).setText("admin");
        login.findViewById(R.id.login).performClick();
        assertEquals("密码不能够为空", toast());
        ((EditText) login.findViewById(R.id.password)).setText("123");
        login.findViewById(R.id.login).performClick();
        assertEquals("请先选择账套", toast());
    }

    @Test
    public void rememberedPasswordIsFilledInAtTheNextStart() {
        Login login = chooseAccountSet();
        // Ticking the checkbox before signing in makes Login save the password along with the
        // user.
        login.findViewById(R.id.checkBox).performClick();
        Home.signIn(login, "sales", "888");
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        // A fresh Login built after the sign-in plays the next app start. It must read back the
        // account set, user, password and checkbox state saved by the first one.
        Login next = Robolectric.buildActivity(Login.class).setup().get();
        assertEquals("优加商贸", ((TextView) next.findViewById(R.id.packagename)).getText().toString());
        assertEquals("sales", ((EditText) next.findViewById(R.id.username)).getText().toString());
        assertEquals("888", ((EditText) next.findViewById(R.id.password)).getText().toString());
        assertTrue(((CheckBox) next.findViewById(R.id.checkBox)).isChecked());
    }

    @Test
    public void demoLogsInOnTheDemoServerUnlessSwitchedOff() {
        android.content.SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // Only the demo address leads to the stand-in.
        prefs.edit().putString("neturladd", "").commit();
        // Port 1 on the loopback address accepts nothing, so a successful login here can only come
        // through the demo path.
        BaseApplication.setServerUrl("127.0.0.1:1");
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        login.findViewById(R.id.demo).performClick();
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // The demo flag is set, and the account set name T1 comes from the demo login.
        assertTrue(BaseApplication.isDemo());
        assertEquals("T1", BaseApplication.getAccountName());

        // With the demo preference switched off, the same button only shows a refusal toast.
        prefs.edit().putBoolean("demo", false).commit();
        login.findViewById(R.id.demo).performClick();
        assertEquals("设置未启用演示功能", toast());
    }

    @Test
    public void anOlderAppDownloadsTheServersVersion() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Setting the installed versionName to 0.9 makes the app's version differ from the
        // server's, which makes Home.phone end in the update prompt.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9";
        AlertDialog update = Home.phone(Robolectric.buildActivity(Login.class).setup().get());
        assertEquals("当前应用版本和服务器不匹配，是否更新？", shadowOf(update).getMessage().toString());
        // Confirming downloads the package and starts the installer from the application context,
        // so the intent is read from shadowOf(app) and not from the Login activity.
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer intent's data path points at the downloaded file. Its version.txt entry
        // reading 1.0 shows that the server's package was written there intact.
        try (ZipFile apk = new ZipFile(new File(install.getData().getPath()))) {
            assertEquals("1.0", new String(apk.getInputStream(apk.getEntry("version.txt")).readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
