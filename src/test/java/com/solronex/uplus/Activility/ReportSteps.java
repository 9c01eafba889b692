package com.solronex.uplus.Activility;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solronex.uplus.R;

import java.util.ArrayList;
import java.util.List;

import org.achartengine.GraphicalView;

import testutil.Home;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static testutil.ServerRule.await;

/**
 * Steps shared by the ranking and report tests: the demo login (the demo account set's day is
 * 2014-11-21, which the stand-in's data is dated around), a home tile, table rows and chart taps.
 */
class ReportSteps {
    /** Once {@code ready} (the rights are in), picks entry {@code item} of the report list; returns the view of the fragment it shows. */
    static View show(BaseActivity report, java.util.function.BooleanSupplier ready, int item) {
        await(ready);
        shadowOf((ListView) report.findViewById(R.id.listView)).performItemClick(item);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The newest fragment is taken to be the last one the manager holds; an empty list would
        // throw here.
        List<androidx.fragment.app.Fragment> shown = report.getSupportFragmentManager().getFragments();
        return shown.get(shown.size() - 1).getView();
    }

    /** Demo home → the tile so labelled → the screen it starts. */
    static Activity tile(String label) {
        MainActivity main = Home.demo();
        Home.tile(main, label);
        return Home.open(main);
    }

    /** The data rows of a table list (header and summary rows left out), once there is one. */
    static List<String> rows(ListView list) {
        // A table that stays empty never satisfies this wait.
        await(() -> data(list) != null && data(list).getCount() > 0);
        List<String> out = new ArrayList<>();
        // Each row is built with getView(i, null, list), a fresh view, so rows scrolled off screen
        // are read too.
        for (int i = 0; i < data(list).getCount(); i++) out.add(texts(data(list).getView(i, null, list)).trim());
        return out;
    }

    static ListAdapter data(ListView list) {
        ListAdapter a = list.getAdapter();
        // ListView wraps headers and footers in a HeaderViewListAdapter. Unwrapping it keeps
        // position 0 on the first data row and leaves the summary out.
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    /** Taps a table row as a finger would (its left-hand cell) and opens the screen that starts. */
    static Activity tapRow(Activity from, ListView list, int row) {
        await(() -> data(list) != null && data(list).getCount() > row);
        // The fresh view from getView is clicked at its R.id.titlecolum cell, so this works only
        // if that listener is set when the row view is built.
        data(list).getView(row, null, list).findViewById(R.id.titlecolum).performClick();
        // Peeking leaves the started intent in place for Home.open to take.
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        return Home.open(from);
    }

    /** The visible texts under a view, each followed by a space. */
    static String texts(View v) {
        // Hidden or empty texts add nothing, so visible texts are separated by single spaces. The
        // trailing space is trimmed in rows().
        if (v instanceof TextView)
            return v.getVisibility() == View.VISIBLE && ((TextView) v).getText().length() > 0 ? ((TextView) v).getText() + " " : "";
        StringBuilder b = new StringBuilder();
        // A hidden group hides all its children, so its whole subtree is skipped.
        if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    /** The table a chart screen switches to (a list without an id), once it is there. */
    static ListView table(View root) {
        ListView[] found = new ListView[1];
        // The assignment inside the condition keeps the latest search result for the return.
        await(() -> (found[0] = find(root)) != null);
        return found[0];
    }

    private static ListView find(View v) {
        // isShown() needs the view and all its ancestors visible, so the table stays unfound until
        // the action switches to it.
        if (v instanceof ListView && v.isShown()) return (ListView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView l = find(((ViewGroup) v).getChildAt(i));
            if (l != null) return l;
        }
        return null;
    }

    /** The charts drawn under a view, once there is one. */
    static List<GraphicalView> charts(View root) {
        List<GraphicalView> out = new ArrayList<>();
        await(() -> {
            // The list is cleared on each try, so a retry does not add the same chart twice.
            out.clear();
            collect(root, out);
            return !out.isEmpty();
        });
        return out;
    }

    private static void collect(View v, List<GraphicalView> out) {
        if (v instanceof GraphicalView && v.isShown()) out.add((GraphicalView) v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    /** Touches the chart where it first finds a bar, slice or point, then clicks: the app toasts what is there. */
    static String tap(GraphicalView chart) {
        // The scan runs in 3-pixel steps from (1,1), row by row, so the first hit is the topmost,
        // then leftmost, drawn element.
        for (int y = 1; y < chart.getHeight(); y += 3)
            for (int x = 1; x < chart.getWidth(); x += 3) {
                // Only a down event is sent. It records the spot that getCurrentSeriesAndPoint
                // reads.
                chart.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
                if (chart.getCurrentSeriesAndPoint() != null) {
                    // The click reaches the app's chart listener, which toasts the touched value.
                    chart.performClick();
                    String toast = LoginTest.toast();
                    assertNotNull(toast);
                    return toast;
                }
            }
        throw new AssertionError("nothing drawn to tap");
    }
}
