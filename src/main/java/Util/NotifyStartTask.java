/*
 * Calls the listener's onRequestStart on the handler's thread before the fetch begins.
 */
package Util;

class NotifyStartTask implements Runnable {
    final DataFetchTask task;

    NotifyStartTask(DataFetchTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.owner.callback.onRequestStart();
    }
}
