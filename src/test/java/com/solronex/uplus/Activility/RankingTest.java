/*
 * Drives the ranking screen from the demo home. On each of three ViewPager tabs it finds a ranking
 * row by its type label, presses that row's more button, and follows the list that opens through
 * one or two row taps to a document list or detail screen. The helper more waits for both the
 * fragment list and each page's view before searching. screen recovers the hosting activity from a
 * list's context. Rows, taps and the home tile come from ReportSteps, and each test expects the
 * figures of the ServerRule's data.
 */
package com.solronex.uplus.Activility;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.solronex.uplus.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testutil.Home;
import testutil.ServerRule;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.ServerRule.await;

/** Home → 排行榜: goods, customer and salesman rankings, their "more" lists and what a row opens. */
@RunWith(RobolectricTestRunner.class)
public class RankingTest {
    @Rule
    public ServerRule server = new ServerRule();

    /** The ranking tab's today (R.id.todaylayout) or month (R.id.cust) row of that type: its "more" button opens the full list. */
    static ListView more(Ranking ranking, int tab, int section, String type) {
        // fragments stays null until Ranking has built its pages, and calling get on it before
        // then would throw.
        await(() -> ranking.fragments != null);
        ((ViewPager) ranking.findViewById(R.id.viewpage)).setCurrentItem(tab);
        // A one-element array lets the lambda given to await record the matching row, since a
        // lambda may only capture effectively final locals.
        ViewGroup[] rows = new ViewGroup[1];
        // Polls because the page view and its row children appear only after the tab's fragment
        // exists and its rows are added. A null page or section skips the loop and returns false,
        // so await retries.
        await(() -> {
            View page = ((Fragment) ranking.fragments.get(tab)).getView();
            ViewGroup list = page == null ? null : page.findViewById(section);
            for (int i = 0; list != null && i < list.getChildCount(); i++) {
                TextView t = list.getChildAt(i).findViewById(R.id.typename);
                // The loop does not stop at a match, so if a label occurs twice the last such row
                // is the one clicked.
                if (t != null && type.equals(t.getText().toString())) rows[0] = (ViewGroup) list.getChildAt(i);
            }
            return rows[0] != null;
        });
        rows[0].findViewById(R.id.imageButton).performClick();
        // Home.open builds the activity the button asked to start; the list is looked up on that
        // new screen.
        return Home.open(ranking).findViewById(R.id.listView);
    }

    static Activity screen(ListView list) {
        // A list's context is the activity hosting it, which is how the tests reach that screen's
        // title or check its class.
        return (Activity) list.getContext();
    }

    @Test
    public void goodsRankingOpensTheGoodsSalesOfTheDay() {
        Ranking ranking = (Ranking) ReportSteps.tile("排行榜");
        // Tab 0 is the goods ranking and R.id.todaylayout its today section.
        ListView top = more(ranking, 0, R.id.todaylayout, "销量最大");
        assertEquals("今日销量排行", ((TextView) screen(top).findViewById(R.id.title)).getText().toString());
        assertEquals(asList("1 SP001 矿泉水 48.00 96.00", "2 SP002 绿茶 12.00 42.00"), ReportSteps.rows(top));
        // Index 1 is the second ranked good, whose document list is expected to hold a single
        // sale.
        ListView lines = ReportSteps.tapRow(screen(top), top, 1).findViewById(R.id.listView);
        assertEquals(1, ReportSteps.rows(lines).size());
        assertTrue(ReportSteps.rows(lines).get(0), ReportSteps.rows(lines).get(0).startsWith("XS-20141121-001 2014-11-21"));
    }

    @Test
    public void customerRankingLeadsToArrearsNewMembersAndHistory() {
        Ranking ranking = (Ranking) ReportSteps.tile("排行榜");
        // The customer tab is index 1; its arrears row sits in the R.id.cust section.
        ListView arrears = more(ranking, 1, R.id.cust, "欠款最多");
        assertEquals(asList("1 东方批发部 3500.00", "2 华联超市 1200.00"), ReportSteps.rows(arrears));
        ListView partner = ReportSteps.tapRow(screen(arrears), arrears, 0).findViewById(R.id.listView);
        ListView docs = ReportSteps.tapRow(screen(partner), partner, 0).findViewById(R.id.listView);
        assertTrue(ReportSteps.rows(docs).toString(), ReportSteps.rows(docs).get(0).contains("XS-20141111-001"));

        // The same Ranking instance is reused: more sets the pager's current item again and
        // searches the other section afresh.
        ListView members = more(ranking, 1, R.id.todaylayout, "新增会员");
        assertEquals(RankingNewMember.class, screen(members).getClass());
        assertTrue(ReportSteps.rows(members).toString(), ReportSteps.rows(members).get(0).contains("钱进"));
    }

    @Test
    public void salesmanRankingOpensOrdersSignedAndSalesMade() {
        Ranking ranking = (Ranking) ReportSteps.tile("排行榜");
        ListView signed = more(ranking, 2, R.id.cust, "签单最多");
        assertEquals(asList("1 李小明 1.00 84.00"), ReportSteps.rows(signed));
        ListView orders = ReportSteps.tapRow(screen(signed), signed, 0).findViewById(R.id.listView);
        assertEquals(MostBack.class, screen(orders).getClass());
        Activity detail = ReportSteps.tapRow(screen(orders), orders, 0);
        assertEquals(Sales_Order_Detail.class, detail.getClass());
        assertEquals(asList("矿泉水 550ml/PET瓶装 瓶 24.00 2.00 48.00", "绿茶 500ml/PET瓶装 瓶 10.00 3.60 36.00"),
                ReportSteps.rows(detail.findViewById(R.id.listView)));
        // Runs the work posted to the main looper before the header's customer text is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(ReportSteps.texts(detail.findViewById(R.id.custname)).contains("华联超市"));

        // The salesman tab is index 2; this time the today section is searched.
        ListView deals = more(ranking, 2, R.id.todaylayout, "成单最多");
        ListView docs = ReportSteps.tapRow(screen(deals), deals, 0).findViewById(R.id.listView);
        assertEquals(MostDeal.class, screen(docs).getClass());
        assertEquals(asList("2014-11-21 XS-20141121-001 销售单 四季便利店 60.00 138.00"), ReportSteps.rows(docs));
    }
}
