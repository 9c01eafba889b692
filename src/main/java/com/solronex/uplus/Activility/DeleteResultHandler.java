/*
 * Handler callback that Orders_Detail uses for the outcome of deleting an order, chosen by
 * msg.what. Code 0 carries the server's JSON reply, codes 1 and 100 carry a text to toast, and
 * codes 2 and 100 hide the loading indicator.
 */
package com.solronex.uplus.Activility;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

import Util.ToastUtil;

class DeleteResultHandler implements Handler.Callback {
    final Orders_Detail activity;

    DeleteResultHandler(Orders_Detail activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returns true only for codes 0, 1 and 2. Code 100 and any other code return false, so the
        // Handler's own handleMessage still runs for them.
        boolean result = false;
        if (msg.what == 0) {
            result = true;
            JSONObject data = (JSONObject) msg.obj;
            try {
                if (data.has("Result")) {
                    String message = data.getString("Result");
                    // A Result text containing "成功" closes the screen with RESULT_OK. Any other
                    // Result text is shown to the user as is.
                    if (message.contains("成功")) {
                        ToastUtil.show(activity, "删除成功！");
                        Intent intent = new Intent();
                        activity.setResult(Activity.RESULT_OK, intent);
                        activity.finish();
                    } else {
                        ToastUtil.show(activity, data.getString("Result"));
                    }
                } else if (data.has("错误")) {
                    ToastUtil.show(activity, data.getString("错误"));
                } else {
                    ToastUtil.show(activity, "发生未知错误");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtil.show(activity, "解析提交结果失败");
            }
        } else if (msg.what == 1) {
            result = true;
            String message = null;
            // A null obj shows nothing, so code 1 with no text is silently consumed.
            if (msg.obj != null) {
                message = msg.obj.toString();
            }
            if (message != null) {
                ToastUtil.show(activity, message);
            }
        } else if (msg.what == 2) {
            result = true;
            activity.dismissLoading();
        } else if (msg.what == 100) {
            activity.dismissLoading();
            String message = null;
            if (msg.obj != null) {
                message = msg.obj.toString();
            }
            if (message != null) {
                ToastUtil.show(activity, message);
            }
        }
        return result;
    }
}
