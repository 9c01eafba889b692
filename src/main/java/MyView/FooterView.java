package MyView;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Last row of an XListView: shows the text the screen sets (more to load, nothing left, no data)
 * and "loading" while the next page is asked for.
 */
public class FooterView extends LinearLayout {
    static final int STATE_NORMAL = 0;
    static final int STATE_READY = 1;
    static final int STATE_LOADING = 2;

    private final TextView hintView;
    private String text = "查看更多";
    private int state = STATE_NORMAL;
    private int pullDistance;

    public FooterView(Context context) {
        this(context, null);
    }

    public FooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        hintView = new TextView(context);
        hintView.setTextColor(Color.DKGRAY);
        hintView.setGravity(Gravity.CENTER);
        // This is 12dp, so it is 36 px at density 3.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        hintView.setPadding(0, padding, 0, padding);
        addView(hintView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        hintView.setText(text);
    }

    /**
     * While the footer is loading or ready, the new text is only stored. It shows once setState
     * returns the footer to normal.
     */
    void setText(String text) {
        this.text = text;
        if (state == STATE_NORMAL) {
            hintView.setText(text);
        }
    }

    /**
     * Every state but loading and ready shows the stored text.
     */
    void setState(int newState) {
        state = newState;
        if (newState == STATE_LOADING) {
            hintView.setText("正在加载...");
        } else if (newState == STATE_READY) {
            hintView.setText("松开载入更多");
        } else {
            hintView.setText(text);
        }
    }

    int getState() {
        return state;
    }

    /** How far the list is pulled up past its end; shown as space below the text. */
    void setPullDistance(int distance) {
        // Negative distances clamp to 0, so pulling back past the start removes the extra space
        // rather than giving a negative padding.
        pullDistance = Math.max(0, distance);
        setPadding(0, 0, 0, pullDistance);
    }

    int getPullDistance() {
        return pullDistance;
    }
}
