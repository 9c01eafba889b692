/*
 * Builds the pull-to-refresh header as an outer vertical layout holding one container with a hint
 * line and a last-update line. XListView grows and shrinks the container's height, not the outer
 * view's. setState changes only the hint text, and setVisibleHeight clamps at zero, so a pull that
 * overshoots upward leaves the header closed.
 */
package MyView;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * First row of an XListView: collapsed to no height, it opens while the list is pulled down and
 * tells whether letting go will refresh.
 */
public class HeaderView extends LinearLayout {
    static final int STATE_NORMAL = 0;
    static final int STATE_READY = 1;
    static final int STATE_REFRESHING = 2;

    private final LinearLayout container;
    private final TextView hintView;
    private final TextView timeView;
    /** Height the header needs to show its text; pulling further than this arms the refresh. */
    final int contentHeight;
    /**
     * -1 matches no state, so the constructor's setState(STATE_NORMAL) passes the equality check
     * and sets the first hint text.
     */
    private int state = -1;

    public HeaderView(Context context) {
        this(context, null);
    }

    public HeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // 60 dp in pixels; at density 2 this is 120 px.
        contentHeight = (int) (60 * getResources().getDisplayMetrics().density);
        container = new LinearLayout(context);
        container.setOrientation(VERTICAL);
        container.setGravity(Gravity.CENTER);
        hintView = new TextView(context);
        hintView.setTextColor(Color.DKGRAY);
        timeView = new TextView(context);
        timeView.setTextColor(Color.GRAY);
        timeView.setTextSize(12);
        container.addView(hintView);
        container.addView(timeView);
        // Height 0 keeps the header collapsed until a pull sets a height.
        addView(container, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        setState(STATE_NORMAL);
    }

    void setState(int newState) {
        // An unchanged state returns early, so repeated move events do not reset the same text.
        if (newState == state) {
            return;
        }
        state = newState;
        if (newState == STATE_READY) {
            hintView.setText("松开刷新数据");
        } else if (newState == STATE_REFRESHING) {
            hintView.setText("正在加载...");
        } else {
            hintView.setText("下拉刷新");
        }
    }

    int getState() {
        return state;
    }

    void setTime(String time) {
        timeView.setText("最后更新：" + time);
    }

    void setVisibleHeight(int height) {
        LayoutParams params = (LayoutParams) container.getLayoutParams();
        // Negative heights become 0, e.g. -15 after an upward drag.
        params.height = Math.max(0, height);
        container.setLayoutParams(params);
    }

    int getVisibleHeight() {
        // Reads the layout height, so it returns what setVisibleHeight last stored, not a measured
        // height.
        return container.getLayoutParams().height;
    }
}
