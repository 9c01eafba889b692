package com.solronex.uplus.Activility;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.solronex.uplus.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testutil.Home;
import testutil.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testutil.ServerRule.await;

/** The warning screen (预警) and the lists it opens, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WarningTest {
    @Rule
    public ServerRule server = new ServerRule();

    /** Home → 预警: the grid of warnings, once the counts and the rights have arrived. */
    static Warnning warnings() {
        MainActivity main = LoginTest.home("admin", "123");
        Home.tile(main, "预警");
        Warnning w = (Warnning) Home.open(main);
        await(() -> w.pendingParams != null && !"0".equals(counts(w).get("负库存报警")));
        return w;
    }

    /** Each warning's name with the number the grid shows beside it. */
    static Map<String, String> counts(Warnning w) {
        GridView grid = w.findViewById(R.id.gridView);
        Map<String, String> out = new LinkedHashMap<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View v = grid.getAdapter().getView(i, null, grid);
            out.put(((TextView) v.findViewById(R.id.item_name)).getText().toString(),
                    ((TextView) v.findViewById(R.id.number)).getText().toString());
        }
        return out;
    }

    /** Taps the named warning and opens the screen it starts. */
    static BaseListActivity2 open(Warnning w, String name) {
        GridView grid = w.findViewById(R.id.gridView);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (name.equals(grid.getAdapter().getItem(i))) {
                grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, 0);
                return (BaseListActivity2) Home.open(w);
            }
        }
        throw new AssertionError("no warning " + name);
    }

    /** The rows a list screen shows, each as the texts of its row view, once the first page is in. */
    static List<String> rows(BaseListActivity2 list) {
        await(() -> list.listView.getAdapter() != null && list.listView.getAdapter().getCount() > 2);
        ListAdapter a = list.listView.getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 1; i < a.getCount() - 1; i++) out.add(texts(a.getView(i, null, list.listView)));
        return out;
    }

    static String texts(View v) {
        if (v instanceof TextView) return v.getVisibility() == View.VISIBLE ? ((TextView) v).getText() + " " : "";
        StringBuilder b = new StringBuilder();
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) b.append(texts(((android.view.ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    static Activity tapRow(BaseListActivity2 list, int row) {
        ListAdapter a = list.listView.getAdapter();
        list.listView.performItemClick(a.getView(row + 1, null, list.listView), row + 1, 0);
        return Home.open(list);
    }

    @Test
    public void explore() {
        Warnning w = warnings();
        System.out.println("[warn] counts " + counts(w));
        for (String name : counts(w).keySet()) {
            if (name.contains("订单")) continue;
            BaseListActivity2 list = open(w, name);
            if (counts(w).get(name).equals("0")) {
                System.out.println("[warn] " + name + " empty");
                continue;
            }
            List<String> rows = rows(list);
            System.out.println("[warn] " + name + " " + list.getClass().getSimpleName() + " " + rows);
            if (!(list instanceof Stock_up || list instanceof Stock_down || list instanceof NegativeStore)) {
                Activity d = tapRow(list, 0);
                shadowOf(android.os.Looper.getMainLooper()).idle();
                await(() -> true);
                System.out.println("[warn]   detail " + d.getClass().getSimpleName() + ": " + texts(d.getWindow().getDecorView()));
            }
        }
    }
}
