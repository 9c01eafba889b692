/*
 * Reports a fixed unexpected-error message for exceptions outside the I/O and JSON cases.
 */
package Util;

class UnknownErrorNotifier implements Runnable {
    final DataFetchTask task;

    UnknownErrorNotifier(DataFetchTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.owner.callback.onError("发生预料外的错误！");
    }
}
