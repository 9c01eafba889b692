package MyView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * Horizontal scroller of one table row that reports its scrolling, so the headers and the other
 * rows move with it.
 */
public class BothmoveScrollView extends HorizontalScrollView {
    private ScrollListener callback;

    public BothmoveScrollView(Context context) {
        super(context);
    }

    public BothmoveScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewChangeCallBack(ScrollListener callback) {
        this.callback = callback;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        // Super runs first, so the view has already moved when the listener hears of it.
        super.onScrollChanged(x, y, oldX, oldY);
        if (callback != null) {
            // The listener gets the view that moved, so one listener shared by every row can
            // scroll only the other rows.
            callback.onScrollChanged(this, x, y, oldX, oldY);
        }
    }
}
