/*
 * Copies the width of textView32 onto textView29, and onto textView22 and textView60 when
 * "stocknum" is 2 or orderType is 4. Because getWidth is 0 before a view is laid out, this must
 * run after layout.
 */
package app.audit;

import android.widget.TextView;

import com.solronex.uplus.R;

class FocusedViewPoster implements Runnable {
    final GoodsDetailFragment activity;

    FocusedViewPoster(GoodsDetailFragment activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        TextView commentText = (TextView) this.activity.rootView.findViewById(R.id.textView29);
        int width = this.activity.rootView.findViewById(R.id.textView32).getWidth();
        commentText.setWidth(width);
        if (this.activity.getArguments().getInt("stocknum") == 2 || this.activity.orderType == 4) {
            ((TextView) this.activity.rootView.findViewById(R.id.textView22)).setWidth(width);
            ((TextView) this.activity.rootView.findViewById(R.id.textView60)).setWidth(width);
        }
    }
}
