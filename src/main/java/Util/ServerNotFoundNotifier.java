/*
 * Posted after an UnknownHostException; reports a fixed server-not-found message through onError.
 */
package Util;

class ServerNotFoundNotifier implements Runnable {
    final DataFetchTask task;

    ServerNotFoundNotifier(DataFetchTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.owner.callback.onError("找不到服务器，请稍后重试！");
    }
}
