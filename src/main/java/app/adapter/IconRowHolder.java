package app.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the icon and five text views of one BusinessListAdapter row.
 */
public final class IconRowHolder
{
    public ImageView iconView;
    public TextView firstTextView;
    public TextView secondTextView;
    public TextView thirdTextView;
    public TextView fourthTextView;
    public TextView fifthTextView;
    final BusinessListAdapter owner;

    protected IconRowHolder(BusinessListAdapter adapter)
    {
        owner = adapter;
    }
}
