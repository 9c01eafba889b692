/*
 * Refreshes the goods list when the scale animation started by GoodsAdapter ends, so the new rows
 * appear as the list springs back.
 */
package app.adapter;

import android.animation.Animator;

/**
 * GoodsAdapter#playListAnimation 的 Animator 监听器，动画结束或取消时刷新列表。
 */
class NotifyAnimatorListener implements Animator.AnimatorListener {
    final GoodsAdapter adapter;

    NotifyAnimatorListener(GoodsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onAnimationStart(Animator arg0) {
    }

    @Override
    public void onAnimationRepeat(Animator arg0) {
    }

    @Override
    public void onAnimationEnd(Animator arg0) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAnimationCancel(Animator arg0) {
        // A cancelled animation still refreshes, so the adapter's new data shows even if the
        // animation never finishes.
        adapter.notifyDataSetChanged();
    }
}
