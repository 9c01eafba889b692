/*
 * Runs in the pre-API-11 path of the list animation: when the out animation ends it refreshes the
 * adapter, then starts the in animation so the list returns showing the new rows.
 */
package app.adapter;

import android.view.animation.Animation;

/**
 * GoodsAdapter#playListAnimation 的 Animation 监听器，退出动画结束后刷新并播放进入动画。
 */
class ListAnimationListener implements Animation.AnimationListener {
    final GoodsAdapter adapter;

    ListAnimationListener(GoodsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onAnimationStart(Animation arg0) {
    }

    @Override
    public void onAnimationRepeat(Animation arg0) {
    }

    @Override
    public void onAnimationEnd(Animation arg0) {
        adapter.notifyDataSetChanged();
        adapter.listView.startAnimation(adapter.listInAnim);
    }
}
