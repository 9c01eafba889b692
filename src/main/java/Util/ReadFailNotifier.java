/*
 * Reports a read-failure message when a failure reply has neither Result nor 错误.
 */
package Util;

class ReadFailNotifier implements Runnable {
    final DataFetchTask task;

    ReadFailNotifier(DataFetchTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.owner.callback.onError("读取数据失败，请稍后重试！");
    }
}
