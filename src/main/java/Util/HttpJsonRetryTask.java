/*
 * Runs one OkHttp request synchronously on the current thread, decodes a successful body as GB2312
 * JSON and passes replies whose success field is 1 to host.parseResponse. Other outcomes fill the
 * PendingRequest with a message and an exception. The PendingRequest is then sent to host.handler
 * as a message with what 0. Non-success replies, non-2xx responses, IOException and JSONException
 * retry by calling run() again after a one-second sleep. Any other exception is reported at once.
 */
package Util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * HTTP JSON request task.
 * Retries a failed request up to 3 times, waiting one second before each retry.
 */
class HttpJsonRetryTask implements Runnable {

    final RequestLoader host;
    final com.squareup.okhttp.Request request;
    final PendingRequest callback;
    /**
     * Shared by every failure kind and never reset: values 0, 1 and 2 pass the retryCount++ < 3
     * test and 3 fails, so at most four attempts run.
     */
    int retryCount;

    HttpJsonRetryTask(RequestLoader host, com.squareup.okhttp.Request request, PendingRequest callback) {
        this.host = host;
        this.request = request;
        this.callback = callback;
        this.retryCount = 0;
    }

    @Override
    public void run() {
        try {
            // Execute the request
            com.squareup.okhttp.Response response = RequestLoader.sharedHelper.newCall(request).execute();

            // isSuccessful holds only for HTTP codes 200 to 299; other codes retry without reading
            // the body.
            if (response.isSuccessful()) {
                // Successful response
                InputStreamReader in = new InputStreamReader(response.body().byteStream(), "GB2312");
                BufferedReader reader = new BufferedReader(in);
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }

                // A missing success key throws JSONException here or on getInt, which also counts
                // as a retryable failure.
                JSONObject json = new JSONObject(new JSONTokener(sb.toString()));

                if (1 == json.getInt("success")) {
                    // Server returned success
                    host.parseResponse(callback, json);
                } else {
                    // Server returned error, but retry if under limit
                    if (retryCount++ < 3) {
                        // An interrupt during the wait is swallowed and the retry starts at once.
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            // Ignore
                        }
                        // Retries recurse on the same thread, so each adds a stack frame and the
                        // outer call returns only after the final attempt.
                        run();  // Retry
                        // Without this return, the outer call would go on to report this stale
                        // reply after the nested attempt has reported its own outcome.
                        return;
                    }

                    // Max retries exhausted, report error
                    if (json.has("Result")) {
                        String errorMsg = json.getString("Result");
                        callback.setMessage(errorMsg).setError(new IllegalStateException(errorMsg));
                        host.handler.obtainMessage(0, callback).sendToTarget();
                    } else if (json.has("错误")) {
                        String errorMsg = json.getString("错误");
                        callback.setMessage(errorMsg).setError(new IllegalStateException(errorMsg));
                        host.handler.obtainMessage(0, callback).sendToTarget();
                    } else {
                        callback.setMessage("未找到预期的结果").setError(new IllegalStateException(""));
                        host.handler.obtainMessage(0, callback).sendToTarget();
                    }
                }
            } else {
                // HTTP response not OK, retry if under limit
                if (retryCount++ < 3) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        // Ignore
                    }
                    run();  // Retry
                } else {
                    // No exception was thrown for a non-2xx response, so a new IOException stands
                    // as the error.
                    callback.setMessage("请求网络数据失败").setError(new IOException("请求网络数据失败"));
                    host.handler.obtainMessage(0, callback).sendToTarget();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            // IOException, retry if under limit
            if (retryCount++ < 3) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ex) {
                    // Ignore
                }
                run();  // Retry
            } else {
                // Keeps the IOException from the last attempt as the error.
                callback.setMessage("请求网络数据失败").setError(e);
                host.handler.obtainMessage(0, callback).sendToTarget();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // JSON parse error, retry if under limit
            if (retryCount++ < 3) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ex) {
                    // Ignore
                }
                run();  // Retry
            } else {
                callback.setMessage("数据解析失败,请重试").setError(e);
                host.handler.obtainMessage(0, callback).sendToTarget();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Not retried, and the cause is replaced by a generic IllegalStateException; the
            // original is only printed.
            callback.setMessage("请求网络数据失败").setError(new IllegalStateException("fail"));
            host.handler.obtainMessage(0, callback).sendToTarget();
        }
    }
}
