package app.adapter;

import com.bumptech.glide.Glide;

/**
 * 在后台线程调用 Glide 的 clearDiskCache()，再回到列表所在线程刷新。
 */
class LoadStockThread extends Thread {
    final GoodsAdapter adapter;

    LoadStockThread(GoodsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        // clearDiskCache() runs off the UI thread; the list is refreshed by posting to the list view.
        super.run();

        Glide.get(adapter.context).clearDiskCache();

        adapter.listView.post(new ReloadRunnable(this));
    }
}
