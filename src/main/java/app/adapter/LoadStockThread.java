package app.adapter;

import com.a.a.f_2;

/**
 * 在后台线程调用 f_2 的 f()，再回到列表所在线程刷新。
 */
class LoadStockThread extends Thread {
    final GoodsAdapter adapter;

    LoadStockThread(GoodsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        // f() runs off the UI thread; the list is refreshed by posting to the list view.
        super.run();

        f_2.a(adapter.context).f();

        adapter.listView.post(new ReloadRunnable(this));
    }
}
