package testutil;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.solronex.uplus.Activility.MainActivity;
import com.solronex.uplus.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static testutil.ServerRule.await;

/**
 * Drives the app from its launcher as a user would: account set, login, the home screen's tiles
 * and popups, and the screens each step starts (built from the Intent the app itself made).
 */
public class Home {
    /**
     * The launcher's demo button (pref demoadd = the stand-in): the home screen on the demo
     * account, with its tiles shown. Demo mode asks no licence, so no refusal interrupts a job.
     */
    public static MainActivity demo() {
        com.solronex.uplus.Activility.Login login = Robolectric.buildActivity(com.solronex.uplus.Activility.Login.class).setup().get();
        login.findViewById(R.id.demo).performClick();
        // open() passes over the licence refusal's Login screen.
        MainActivity main = (MainActivity) open(login);
        // Tiles are added to layout1 only after the screen starts, so this waits for its first
        // child.
        await(() -> main.findViewById(R.id.layout1) != null && ((android.view.ViewGroup) main.findViewById(R.id.layout1)).getChildCount() > 0);
        return main;
    }

    /**
     * Logs in through the launcher on the account set at that place of the server's list (the
     * stand-in's third, 优加U+账套, is a U+ set) and opens the home screen with its tiles. Such a
     * session's licence check is refused 5 s later (the stand-in always refuses); open() passes
     * over the Login screen that refusal starts.
     */
    public static MainActivity logIn(int accountSet, String user, String password) {
        com.solronex.uplus.Activility.Login login = accountSet(accountSet);
        signIn(login, user, password);
        MainActivity main = (MainActivity) open(login);
        await(() -> main.findViewById(R.id.layout1) != null && ((android.view.ViewGroup) main.findViewById(R.id.layout1)).getChildCount() > 0);
        return main;
    }

    /** Types the user and password into the launcher and taps 登录. */
    public static void signIn(com.solronex.uplus.Activility.Login login, String user, String password) {
        ((android.widget.EditText) login.findViewById(R.id.username)).setText(user);
        ((android.widget.EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login).performClick();
    }

    /** The launcher with the account set at that place of the server's list chosen (account line → phone number → list). */
    public static com.solronex.uplus.Activility.Login accountSet(int accountSet) {
        com.solronex.uplus.Activility.Login login = Robolectric.buildActivity(com.solronex.uplus.Activility.Login.class).setup().get();
        android.app.AlertDialog sets = phone(login);
        // The index is the place of the account set in the list the server returned.
        shadowOf(sets).clickOnItem(accountSet);
        sets.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the OK button posted before the launcher is used.
        shadowOf(getMainLooper()).idle();
        return login;
    }

    /** The launcher's account line → a phone number → OK: the dialog the server's answer opens. */
    public static android.app.AlertDialog phone(com.solronex.uplus.Activility.Login login) {
        login.findViewById(R.id.relativeLayout3).performClick();
        android.app.AlertDialog phone = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        ((android.widget.EditText) shadowOf(phone).getView()).setText("13900000001");
        phone.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // The phone dialog is replaced by the account-set list that the server's answer opens.
        // This waits for that new dialog and returns it.
        await(() -> org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != phone);
        return org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Clicks the home tile labelled so (ApiHelper.getModuleNames()), on whichever page holds it. */
    public static void tile(MainActivity main, String label) {
        for (int page = 0; ; page++) {
            androidx.viewpager.widget.ViewPager pager = main.findViewById(R.id.viewpage);
            // Passes pager while the page exists and null otherwise, so running out of pages fails
            // with "no tile".
            assertNotNull("no tile " + label, pager.getAdapter() != null && page < pager.getAdapter().getCount() ? pager : null);
            // A ViewPager keeps only the pages near the current one as children, so each page is
            // brought in and laid out (idle) before its tiles are searched.
            pager.setCurrentItem(page, false);
            shadowOf(getMainLooper()).idle();
            for (int i = 0; i < pager.getChildCount(); i++) {
                View found = findTile(pager.getChildAt(i), label);
                if (found != null) {
                    found.performClick();
                    shadowOf(getMainLooper()).idle();
                    return;
                }
            }
        }
    }

    private static View findTile(View v, String label) {
        // A tile is a clickable LinearLayout whose itemtext equals the label exactly.
        if (v instanceof android.widget.LinearLayout && v.hasOnClickListeners()) {
            android.widget.TextView t = v.findViewById(R.id.itemtext);
            if (t != null && label.equals(t.getText().toString())) return v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = findTile(g.getChildAt(i), label);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Clicks the entry so labelled in the grid popup now showing (document types, audit types). */
    public static void popupItem(String label) {
        await(() -> {
            android.widget.PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return p != null && p.isShowing() && p.getContentView().findViewById(R.id.gridView) != null;
        });
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        GridView grid = popup.getContentView().findViewById(R.id.gridView);
        ListAdapter a = grid.getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            if (label.equals(a.getItem(i))) {
                // The click listener sits on R.id.layout inside the entry, not on the grid item.
                a.getView(i, null, grid).findViewById(R.id.layout).performClick();
                shadowOf(getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no popup entry " + label);
    }

    /**
     * Waits until the activity has started a screen, then builds and shows it from the Intent it
     * was started with. Passes over the Login screen the licence refusal starts.
     */
    public static Activity open(Activity from) {
        Intent next = next(from);
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            return Robolectric.buildActivity(c, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The next screen the activity starts, passing over the Login screen the licence refusal starts. */
    public static Intent next(Activity from) {
        Intent[] next = new Intent[1];
        await(() -> {
            Intent i = shadowOf(from).peekNextStartedActivity();
            // A Login started from any other screen is the licence refusal. It is consumed and the
            // wait goes on, but a Login started from Login itself is kept.
            if (i != null && !(from instanceof com.solronex.uplus.Activility.Login)
                    && i.getComponent().getClassName().equals(com.solronex.uplus.Activility.Login.class.getName())) {
                shadowOf(from).getNextStartedActivity();
                return false;
            }
            return (next[0] = i) != null;
        });
        // Consumes the peeked Intent, so the next call sees the one after it.
        shadowOf(from).getNextStartedActivity();
        return next[0];
    }

    /** Hands a picker's result back to the screen that started it (startActivityForResult). */
    public static void returnResult(Activity from, Activity picker) {
        // Only a finished picker has set the result to be delivered.
        assertEquals(true, picker.isFinishing());
        // The result is matched to its request by the Intent the picker was started with.
        shadowOf(from).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        shadowOf(getMainLooper()).idle();
    }
}
