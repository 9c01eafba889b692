/*
 * Calls the adapter's refresh; setItems posts it to the handler's thread.
 */
package app.adapter;

class RefreshTask
        implements Runnable {
    final DocAddAdapter adapter;

    RefreshTask(DocAddAdapter adapter) {
        this.adapter = adapter;
    }

    public void run() {
        this.adapter.refresh();
    }
}
