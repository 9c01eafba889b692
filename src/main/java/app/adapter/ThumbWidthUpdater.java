/*
 * Applies each animated value from GoodsAdapter.togglePicMode as the thumbnail width of every
 * visible row, making the thumbnail visible first so a growing width can be seen.
 */
package app.adapter;

import android.animation.ValueAnimator;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 切换缩略图模式时，按动画值调整可见项缩略图的宽度。
 */
class ThumbWidthUpdater implements ValueAnimator.AnimatorUpdateListener {
    final GoodsAdapter adapter;

    ThumbWidthUpdater(GoodsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int animatedValue = ((Integer) animation.getAnimatedValue());
        // Child indexes run from 0 through last minus first visible position, one per on-screen
        // child; children without a GoodsViewHolder tag are skipped.
        for (int i = 0; i <= adapter.listView.getLastVisiblePosition() - adapter.listView.getFirstVisiblePosition(); i++) {
            GoodsViewHolder holder = adapter.listView.getChildAt(i) == null ? null
                    : (GoodsViewHolder) adapter.listView.getChildAt(i).getTag();
            if (holder != null) {
                holder.thumbView.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.thumbView.getLayoutParams();
                lp.width = animatedValue;
                holder.thumbView.setLayoutParams(lp);
            }
        }
    }
}
