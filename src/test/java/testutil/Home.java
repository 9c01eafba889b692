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
    /** Clicks the home tile labelled so (ApiHelper.getModuleNames()), on whichever page holds it. */
    public static void tile(MainActivity main, String label) {
        for (int page = 0; ; page++) {
            androidx.viewpager.widget.ViewPager pager = main.findViewById(R.id.viewpage);
            assertNotNull("no tile " + label, pager.getAdapter() != null && page < pager.getAdapter().getCount() ? pager : null);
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
                a.getView(i, null, grid).findViewById(R.id.layout).performClick();
                shadowOf(getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no popup entry " + label);
    }

    /** Builds and shows the screen the activity just started, from the Intent it started it with. */
    public static Activity open(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), next);
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            return Robolectric.buildActivity(c, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Hands a picker's result back to the screen that started it (startActivityForResult). */
    public static void returnResult(Activity from, Activity picker) {
        assertEquals(true, picker.isFinishing());
        shadowOf(from).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        shadowOf(getMainLooper()).idle();
    }
}
