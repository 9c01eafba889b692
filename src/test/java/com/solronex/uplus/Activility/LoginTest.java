package com.solronex.uplus.Activility;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.solronex.uplus.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import testutil.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testutil.ServerRule.await;

/** The launcher's login against the server stand-in: account set, user and password, home screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Rule
    public ServerRule server = new ServerRule();

    /** Account line → phone number dialog → ZTlist → "请选择" list → first account set. */
    private Login chooseAccountSet() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        login.findViewById(R.id.relativeLayout3).performClick();
        AlertDialog phone = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(phone).getView()).setText("13900000001");
        phone.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != phone);
        AlertDialog sets = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(sets).clickOnItem(0);
        sets.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("优加商贸", ((TextView) login.findViewById(R.id.packagename)).getText().toString());
        return login;
    }

    private static void logIn(Login login, String user, String password) {
        ((EditText) login.findViewById(R.id.username)).setText(user);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login).performClick();
    }

    @Test
    public void logsInToTheHomeScreen() {
        Login login = chooseAccountSet();
        logIn(login, "admin", "123");
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent home = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(1, BaseApplication.getEffectiveUserId());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        Login login = chooseAccountSet();
        logIn(login, "admin", "wrong");
        await(() -> ShadowToast.getLatestToast() != null);
        TextView text = ShadowToast.getLatestToast().getView().findViewById(R.id.textView);
        assertEquals("用户名或密码错误，登录失败！", text.getText().toString());
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }
}
