/*
 * Holds the six text views of one StockListAdapter row, cached as that row view's tag.
 */
package app.adapter;

import android.widget.TextView;

final class StockRowHolder
{
    TextView available;
    TextView goodsName;
    TextView goodsNo;
    TextView model;
    TextView spec;
    TextView stockNum;
    final StockListAdapter owner;

    StockRowHolder(StockListAdapter sl)
    {
        owner = sl;
    }
}
