/*
 * Reports a generic connection message for IOExceptions not caught more specifically.
 */
package Util;

class NetworkErrorNotifier implements Runnable {
    final DataFetchTask task;

    NetworkErrorNotifier(DataFetchTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.owner.callback.onError("连接服务器失败，请稍后重试！");
    }
}
