/*
 * Posted after a ConnectTimeoutException; reports a fixed timeout message through onError.
 */
package Util;

class TimeoutNotifier implements Runnable {
    final DataFetchTask task;

    TimeoutNotifier(DataFetchTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.owner.callback.onError("连接服务器超时，请稍后重试！");
    }
}
