package app.adapter;

import MyView.BothmoveScrollView;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Views of one ScrollableTableAdapter row. cellViews holds the nine cells in the order of the
 * header's fixedCells: the two title cells, then the seven scrolling ones.
 */
public class ItemHolder {
    TextView accountNoView;
    TextView accountNameView;
    TextView compView;
    TextView textView1;
    TextView textView2;
    TextView textView;
    TextView textView4;
    TextView todaySalesView;
    TextView priceRateView;
    BothmoveScrollView scrollView;
    LinearLayout scrollLayout;
    LinearLayout titleLayout;
    public TextView[] cellViews;
    /** The scrolling part of the row, whose background a subclass may set. */
    public View rowView;
    final ScrollableTableAdapter adapter;

    ItemHolder(ScrollableTableAdapter adapter) {
        this.adapter = adapter;
    }

    void init() {
        // Call only after all nine views are assigned: the array copies the references as they are
        // now, so a later assignment is not seen.
        cellViews = new TextView[] { accountNoView, accountNameView, compView, textView1, textView2, textView,
                textView4, todaySalesView, priceRateView };
        // The background target is the scrolling layout, not titleLayout.
        rowView = scrollLayout;
    }
}
