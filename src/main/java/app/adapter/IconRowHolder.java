package app.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the icon and five text views of one IconListAdapter row.
 */
public final class IconRowHolder
{
    public ImageView iconView;
    public TextView firstTextView;
    public TextView secondTextView;
    public TextView thirdTextView;
    public TextView fourthTextView;
    public TextView fifthTextView;
    final IconListAdapter owner;

    protected IconRowHolder(IconListAdapter adapter)
    {
        owner = adapter;
    }
}
