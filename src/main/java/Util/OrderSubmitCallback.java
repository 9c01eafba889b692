/*
 * Continues the batched submission of an HttpTask. Each reply with a non-empty 会员卡ID adds its 积分
 * to the task's running total, then either sends the next 100-row slice or, after the last one,
 * reports the total through onPoints.
 */
package Util;

import java.util.ArrayList;
import java.util.HashMap;

class OrderSubmitCallback extends ResultCallback {
    final HttpTask task;

    OrderSubmitCallback(HttpTask task) {
        this.task = task;
    }

    @Override
    public void onError(String message, Exception exception) {
        if (task.contextRef == null || task.contextRef.get() == null)
            return;

        task.onError(message);
    }

    @Override
    public void onData(ArrayList data, String[] fields, boolean noData) {
        if (task.contextRef == null || task.contextRef.get() == null)
            return;

        // When noData is true nothing is reported, so neither onPoints nor onResult fires.
        if (!noData) {
            HashMap item = (HashMap) data.get(0);
            if (!"".equals(item.get("会员卡ID"))) {
                task.totalPoints = task.totalPoints.add(AppUtil.toBigDecimal(item.get("积分")));
                // For 250 items, batchIndex is 1, 2 and then 3 on successive replies; 3 exceeds
                // 250 / 100 = 2, so the third reply ends the run.
                if (task.batchIndex <= task.items.size() / 100) {
                    task.submitBatch(task.batchIndex * 100, Math.min(task.batchIndex * 100 + 100, task.items.size()));
                    task.batchIndex++;
                } else {
                    task.batchIndex = 0;
                    task.onPoints(task.totalPoints.doubleValue());
                }
            } else {
                task.batchIndex = 0;
                task.onResult((String) item.get("返回信息"));
            }
        }
    }
}
