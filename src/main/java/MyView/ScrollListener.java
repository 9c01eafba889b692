package MyView;

/**
 * Told each time a BothmoveScrollView scrolls, so other rows can follow it.
 */
public interface ScrollListener {
    /**
     * scrollView is the row that moved, so the listener can skip it.
     */
    void onScrollChanged(BothmoveScrollView scrollView, int x, int y, int oldX, int oldY);
}
