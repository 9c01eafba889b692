/*
 * Posted after a SocketException; reports a fixed connection-failure message through the
 * listener's onError.
 */
package Util;

class ConnectFailNotifier implements Runnable {
    final DataFetchTask task;

    ConnectFailNotifier(DataFetchTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.owner.callback.onError("服务器连接失败，请稍后重试！");
    }
}
