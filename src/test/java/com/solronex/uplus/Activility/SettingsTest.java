/*
 * Logs in with a real account, opens Settings from the home action menu, and checks what its rows
 * do. It covers switches saved to an account preferences file and to the default preferences,
 * logout back to Login, order defaults picked from the server and carried into a new document,
 * traffic statistics from a bound service, feedback submission and the about screen. openSettings
 * and open each take the intent the previous screen queued on its Robolectric shadow and build the
 * next activity from it. Every hop is therefore an explicit build, not real navigation.
 */
package com.solronex.uplus.Activility;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solronex.uplus.R;

import java.util.HashMap;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import testutil.Home;
import testutil.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.ServerRule.await;

/** Home → 设置 and the screens it opens, after a real login. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Rule
    public ServerRule server = new ServerRule();

    private static Settings openSettings(String user, String password) {
        MainActivity main = Home.logIn(0, user, password);
        main.findViewById(R.id.actionmenu).performClick();
        // getNextStartedActivity removes the queued intent, so a second call would not return it
        // again.
        return Robolectric.buildActivity(Settings.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** Taps a row of Settings and opens the screen it starts. */
    private static <T extends android.app.Activity> T open(Settings settings, int row, Class<T> type) {
        settings.findViewById(row).performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        // Fails with the expected and actual class names if the row starts a different screen,
        // before trying to build it.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void togglesAreKeptForTheAccountAndDemoForTheDevice() {
        Settings settings = openSettings("admin", "123");
        settings.findViewById(R.id.stockshow).performClick();
        settings.findViewById(R.id.simplemode).performClick();
        settings.findViewById(R.id.demo).performClick();
        SharedPreferences account = settings.getSharedPreferences("cnsubMBDB王经理", 0);
        // Both reads default to true, so they pass only if false was actually written; a missing
        // key would fail.
        assertFalse(account.getBoolean("showstock", true));
        assertFalse(account.getBoolean("goodspicmode", true));
        // The demo flag goes to the default preferences, not the account file, so it belongs to
        // the device rather than the account.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(settings).getBoolean("demo", true));
        // Opened again, the switch starts from the saved state: a tap turns it back on.
        Settings again = Robolectric.buildActivity(Settings.class).setup().get();
        again.findViewById(R.id.stock_btn).performClick();
        // A default of false means this passes only if the tap on the reopened screen wrote true.
        assertTrue(account.getBoolean("showstock", false));
    }

    @Test
    public void logOutReturnsToLoginWithoutTheForgottenPassword() {
        Settings settings = openSettings("admin", "123");
        // The logout row asks for confirmation first; the dialog's positive button carries it out.
        settings.findViewById(R.id.search_button).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the work posted by the confirmation run before finishing and the next intent are
        // checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(settings.isFinishing());
        Intent back = shadowOf(settings).getNextStartedActivity();
        assertEquals(Login.class.getName(), back.getComponent().getClassName());
        // A freshly built Login is expected to show the user name the logged-out session used.
        ActivityController<Login> login = Robolectric.buildActivity(Login.class).setup();
        assertEquals("admin", ((EditText) login.get().findViewById(R.id.username)).getText().toString());
        ((EditText) login.get().findViewById(R.id.password)).setText("123");
        // newIntent hands the logout intent to this Login, which must clear the password typed
        // just before.
        login.newIntent(back);
        assertEquals("", ((EditText) login.get().findViewById(R.id.password)).getText().toString());
    }

    @Test
    public void orderDefaultsChosenFromTheServerFillNewDocuments() {
        Settings settings = openSettings("admin", "123");
        Defult_Order_Set set = open(settings, R.id.order_defult, Defult_Order_Set.class);
        set.findViewById(R.id.handin).performClick();
        Intent pick = shadowOf(set).getNextStartedActivity();
        EDchoiceActivility chooser = Robolectric.buildActivity(EDchoiceActivility.class, pick).setup().get();
        ListView list = chooser.findViewById(R.id.containlist);
        // header row, "全部", then the staff from the server
        await(() -> chooser.adapter.getCount() == 3);
        // The tap goes through the ListView's own adapter rather than chooser.adapter. Position 3
        // is expected to be the staff member whose name is checked below.
        list.performItemClick(list.getAdapter().getView(3, null, list), 3, 0);
        // Results are not passed between separately built activities here, so the chooser's code
        // and intent are handed to the settings screen by hand.
        shadowOf(set).receiveResult(pick, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        assertEquals("李小明", ((TextView) set.findViewById(R.id.handin)).getText().toString());
        ((EditText) set.findViewById(R.id.defaultnum)).setText("2");
        set.findViewById(R.id.action_view).performClick();
        // Saving writes defaultnum into the preferences file named by account name plus user name.
        assertEquals("2", set.getSharedPreferences(BaseApplication.getAccountName() + BaseApplication.getUserName(), 0)
                .getString("defaultnum", null));

        // A new document gets them as its "defultset".
        Util.DataLoader.open(settings, 1, "销售单", null);
        // DataLoader opens the document asynchronously. peek waits without removing the intent
        // that the next line takes.
        await(() -> shadowOf(settings).peekNextStartedActivity() != null);
        Util.OrderListParcel defaults = shadowOf(settings).getNextStartedActivity().getParcelableExtra("defultset");
        List<HashMap<String, Object>> items = defaults.getList();
        // The first defaults entry carries the chosen staff member's id and name, matching the
        // pick made above.
        assertEquals("2", items.get(0).get("基本信息ID"));
        assertEquals("李小明", items.get(0).get("名称"));
    }

    @Test
    public void trafficStatisticsShowTodayWeekAndMonth() {
        Settings settings = openSettings("admin", "123");
        Application app = RuntimeEnvironment.getApplication();
        // What Android does on bindService: the service's own onBind answers.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MyService.class),
                Robolectric.buildService(MyService.class).create().get().onBind(null));
        // The binder is registered before the screen opens, so its bindService call connects to
        // MyService's own onBind result.
        TrafficStatistics traffic = open(settings, R.id.floodset, TrafficStatistics.class);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ListView list = traffic.findViewById(R.id.listView);
        // Three rows, for today, the week and the month.
        assertEquals(3, list.getAdapter().getCount());
        // The statistics are kept as a string under "traffic" in the default preferences, and it
        // must include a today entry.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getString("traffic", "").contains("today"));
    }

    @Test
    public void feedbackIsSentToTheConfiguredServer() {
        Settings settings = openSettings("admin", "123");
        Feedback feedback = open(settings, R.id.feedback, Feedback.class);
        // Empty content is rejected with a toast before anything is sent.
        feedback.findViewById(R.id.submit).performClick();
        assertEquals("请先输入反馈内容！", LoginTest.toast());
        ((EditText) feedback.findViewById(R.id.content)).setText("扫码后希望直接加入单据");
        feedback.findViewById(R.id.submit).performClick();
        // Finishing and the thank-you toast both follow the server's reply, so each is awaited
        // rather than asserted at once.
        await(feedback::isFinishing);
        await(() -> "感谢你的反馈，我们已经收到你的意见和建议".equals(LoginTest.toast()));
    }

    @Test
    public void aboutShowsTheVersionAndTheProduct() {
        Settings settings = openSettings("admin", "123");
        Aboutme about = open(settings, R.id.aboutuplus, Aboutme.class);
        assertEquals("版本号：1.0", ((TextView) about.findViewById(R.id.version)).getText().toString());
        assertEquals("T1CM", ((TextView) about.findViewById(R.id.proname)).getText().toString());
    }
}
