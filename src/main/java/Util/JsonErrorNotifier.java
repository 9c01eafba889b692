/*
 * Reports a fixed JSON-parse-failure message after DataFetchTask catches JSONException.
 */
package Util;

class JsonErrorNotifier implements Runnable {
    final DataFetchTask task;

    JsonErrorNotifier(DataFetchTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.owner.callback.onError("JSON数据解析失败！");
    }
}
