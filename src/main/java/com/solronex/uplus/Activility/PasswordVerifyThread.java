/*
 * Background thread that checks a member card password with the server for MemberShipResult. It
 * builds the request from the card's "密码" entry and activity.password, then fetches JSON. On
 * success it either posts SaveCardRunnable or returns the card to the caller. Failures post
 * ErrorMessageRunnable, or send message 10086 with a text.
 */
package com.solronex.uplus.Activility;

import android.app.Activity;
import android.content.Intent;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import Util.OrderSubmitter;
import Util.ApiHelper;

class PasswordVerifyThread extends Thread {
    final MemberShipResult activity;
    final HashMap params;
    final boolean reload;

    PasswordVerifyThread(MemberShipResult activity, HashMap params, boolean reload) {
        this.activity = activity;
        this.params = params;
        this.reload = reload;
    }

    @Override
    public void run() {
        try {
            String requestUrl = ApiHelper.buildPasswordUrl((String) params.get("密码"), activity.password);
            JSONObject result = OrderSubmitter.fetchJson(requestUrl);
            // Replies are dropped when the activity has no handler, so nothing is shown or
            // returned.
            if (activity.handler != null) {
                if (result.getInt("success") == 1) {
                    // The entered password is stored in the card map under "password", so the map
                    // handed on carries it.
                    params.put("password", activity.password);
                    // When reload is true, the card is shown on this screen. When it is false, the
                    // screen closes with RESULT_OK and the card as the "membercard" extra.
                    if (reload) {
                        activity.handler.post(new SaveCardRunnable(this));
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("membercard", params);
                        activity.setResult(Activity.RESULT_OK, intent);
                        activity.finish();
                    }
                } else {
                    // A failed reply without "Result" shows no message and does not prompt again.
                    if (result.has("Result")) {
                        String message = result.getString("Result");
                        activity.handler.post(new ErrorMessageRunnable(this, message));
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Network and parse errors reach the handler as message 10086, each with its own text
            // for the user.
            activity.handler.obtainMessage(10086, "网络连接失败！").sendToTarget();
        } catch (JSONException e) {
            e.printStackTrace();
            activity.handler.obtainMessage(10086, "JSON数据解析失败！").sendToTarget();
        }
    }
}
