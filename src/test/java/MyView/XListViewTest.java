package MyView;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The list screens page and reload through XListView: scrolling to the end asks for the next
 * page, pulling the top down asks for a refresh.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class XListViewTest {
    private XListView listView;
    /**
     * Index 0 counts onRefresh calls, index 1 counts onLoadMore calls.
     */
    private final int[] calls = new int[2]; // refreshes, next pages

    @Before
    public void showList() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        listView = new XListView(activity, null);
        List<String> rows = new ArrayList<>();
        // 40 rows overflow the 400 px list, so it can scroll to its end.
        for (int i = 0; i < 40; i++) {
            rows.add("row " + i);
        }
        listView.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, rows));
        listView.setXListViewListener(new ViewListener() {
            @Override
            public void onRefresh() {
                calls[0]++;
            }

            @Override
            public void onLoadMore() {
                calls[1]++;
            }
        });
        // 400 px tall, so drags between y 20 and 380 stay inside the list.
        activity.setContentView(listView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 400));
        // Runs the posted layout work so the rows are in place before the first drag.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** One finger drag from fromY to toY in small steps, then lifted. */
    private void drag(float fromY, float toY) {
        long down = SystemClock.uptimeMillis();
        listView.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        // 20 moves. A drag from 380 to 20 moves 18 px each step.
        int steps = 20;
        for (int i = 1; i <= steps; i++) {
            float y = fromY + (toY - fromY) * i / steps;
            listView.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, 100, y, 0));
            // Runs the work posted by each move before the next one, as on a device.
            shadowOf(Looper.getMainLooper()).idle();
        }
        listView.dispatchTouchEvent(MotionEvent.obtain(down, down + 300, MotionEvent.ACTION_UP, 100, toY, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String footerText() {
        // The last adapter position is the footer, after the 40 rows.
        FooterView footer = (FooterView) listView.getAdapter().getView(listView.getCount() - 1, null, listView);
        return ((TextView) footer.getChildAt(0)).getText().toString();
    }

    @Test
    public void scrollingToTheEndAsksOnceForTheNextPage() {
        listView.setFootText("查看更多");
        // At most six drags, stopping once the footer is the last visible item.
        for (int i = 0; i < 6 && listView.getLastVisiblePosition() < listView.getCount() - 1; i++) {
            drag(380, 20);
        }
        assertEquals(listView.getCount() - 1, listView.getLastVisiblePosition());
        assertEquals(1, calls[1]);
        assertEquals(0, calls[0]);
        // While a page loads, the footer shows the loading text instead of the one set.
        assertEquals("正在加载...", footerText());

        // While the page is on its way, further scrolling does not ask again.
        drag(380, 20);
        assertEquals(1, calls[1]);
        // Ending the load restores the text set with setFootText.
        listView.stopLoadMore();
        assertEquals("查看更多", footerText());

        // With paging off (the last page came), the end of the list asks for nothing.
        listView.setPullLoadEnable(false);
        listView.setFootText("下面已经没有了");
        drag(380, 20);
        assertEquals(1, calls[1]);
        assertEquals("下面已经没有了", footerText());
    }

    @Test
    public void pullingTheTopDownAsksForARefresh() {
        // A 360 px pull opens the header fully.
        drag(20, 380);
        assertEquals(1, calls[0]);
        assertEquals(0, calls[1]);
        listView.stopRefresh();

        // A short pull that does not open the header fully is let go without a refresh.
        drag(20, 60);
        assertEquals(1, calls[0]);

        listView.setPullRefreshEnable(false);
        drag(20, 380);
        assertEquals(1, calls[0]);
    }
}
