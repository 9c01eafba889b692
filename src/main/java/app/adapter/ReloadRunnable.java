package app.adapter;

import com.bumptech.glide.Glide;

/**
 * 在列表所在线程调用 Glide 的 clearMemory() 并刷新列表。
 */
class ReloadRunnable implements Runnable {
    final LoadStockThread thread;

    ReloadRunnable(LoadStockThread thread) { this.thread = thread; }

    @Override
    public void run() {
        // clearMemory() runs on the list's thread before notifyDataSetChanged redraws the rows.
        Glide.get(thread.adapter.context).clearMemory();
        thread.adapter.notifyDataSetChanged();
    }
}
