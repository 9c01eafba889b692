/*
 * setViewPager rebuilds the strip with one TextView per adapter page and highlights the pager's
 * current page. Afterwards, pages selected by swiping and by tapping a tab both reach selectTab
 * through the pager's page listener, which this class installs. Tabs are created only in
 * setViewPager, so a change in the adapter's page count shows only after another call to it.
 */
package MyView;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Scrollable row of page titles above a ViewPager: a tap on a title opens its page, and the
 * title of the current page is highlighted and kept in view. It takes over the pager's page
 * listener and passes every event on to the one given by setOnPageChangeListener.
 */
public class SlidingTabLayout extends HorizontalScrollView {
    private final LinearLayout tabStrip;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageListener;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Fill viewport so a strip narrower than the view still stretches across its width.
        setFillViewport(true);
        tabStrip = new LinearLayout(context);
        addView(tabStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageListener = listener;
    }

    public void setViewPager(ViewPager pager) {
        // Old tabs go first, so a second call does not add duplicates; a null pager leaves the
        // strip empty.
        tabStrip.removeAllViews();
        viewPager = pager;
        if (pager == null) {
            return;
        }
        // Replaces any listener the pager had; outside code keeps receiving page events only
        // through setOnPageChangeListener.
        pager.setOnPageChangeListener(new InternalPageListener());
        PagerAdapter adapter = pager.getAdapter();
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        // A null adapter gives no tabs; selectTab then finds no child and does not scroll.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, padding, padding, padding);
            CharSequence title = adapter.getPageTitle(i);
            // Pages without a title are numbered from 1, so page 0 shows "1".
            tab.setText(title != null ? title : String.valueOf(i + 1));
            // Each listener holds its own index, so a tap selects that tab's page.
            tab.setOnClickListener(new TabClickListener(i));
            tabStrip.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
        }
        selectTab(pager.getCurrentItem());
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            ((TextView) tabStrip.getChildAt(i)).setTextColor(i == position ? Color.RED : Color.DKGRAY);
        }
        // getChildAt returns null for an index outside the strip, e.g. when it is empty.
        View tab = tabStrip.getChildAt(position);
        if (tab != null) {
            // Centres the tab: its left edge minus half the spare width. In a 400 px view, a tab
            // at 500 that is 100 wide gives 500 - 150 = 350, so it sits from 150 to 250 on screen.
            // HorizontalScrollView keeps the target within its scroll range, so early tabs land at
            // 0.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }

    private class TabClickListener implements View.OnClickListener {
        private final int position;

        TabClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // setCurrentItem reports a changed page through onPageSelected, which recolours the
            // tabs; the tap itself recolours nothing.
            viewPager.setCurrentItem(position);
        }
    }

    private class InternalPageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (pageListener != null) {
                pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Tabs are recoloured before the outer listener is called.
            selectTab(position);
            if (pageListener != null) {
                pageListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (pageListener != null) {
                pageListener.onPageScrollStateChanged(state);
            }
        }
    }
}
