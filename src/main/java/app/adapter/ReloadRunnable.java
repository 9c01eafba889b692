package app.adapter;

import com.a.a.f_2;

/**
 * 在列表所在线程调用 f_2 的 e() 并刷新列表。
 */
class ReloadRunnable implements Runnable {
    final LoadStockThread thread;

    ReloadRunnable(LoadStockThread thread) { this.thread = thread; }

    @Override
    public void run() {
        // e() runs on the list's thread before notifyDataSetChanged redraws the rows.
        f_2.a(thread.adapter.context).e();
        thread.adapter.notifyDataSetChanged();
    }
}
