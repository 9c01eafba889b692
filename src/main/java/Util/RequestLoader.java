/*
 * Sends JSON requests and routes the results back to callbacks on the thread that created the
 * loader. Before it runs on a two-thread pool, a request is registered under its URL in the static
 * pendingRequests map. A second request for the same URL while the first is pending only appends
 * its callback to the existing chain. parseResponse turns a reply into rows or raw JSON and posts
 * it to handler. ResponseHandler then runs the chain and calls finishRequest, which drops the URL
 * and hides the loading dialog.
 */
package Util;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.solronex.uplus.Activility.BaseApplication;
import com.solronex.uplus.Activility.BaseActivity;
import com.solronex.uplus.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestLoader {

    /**
     * Shared client; BackKeyListener calls its cancel with the last URL.
     */
    static final OkHttpClient sharedHelper = BaseApplication.getHttpClient();

    /**
     * Two worker threads shared by all loaders, so at most two requests run at once and later ones
     * wait in the queue.
     */
    private static final Executor executor = Executors.newFixedThreadPool(2);

    /**
     * Static across all loaders: maps a URL to the head of its callback chain, so duplicate
     * requests from different loaders also merge.
     */
    static final Map pendingRequests = new HashMap();
    /**
     * Held weakly so a pending request does not keep the Context alive; every use checks get() for
     * null.
     */
    WeakReference contextRef;
    /**
     * new Handler(callback) binds to the calling thread's Looper, so a loader must be constructed
     * on a thread that has one.
     */
    Handler handler = new Handler(new ResponseHandler(this));
    /**
     * Only the latest URL is kept, so the back key cancels that request and not earlier ones still
     * running.
     */
    String lastRequestUrl;
    private Dialog loadingDialog;

    public RequestLoader(Context context) {
        contextRef = new WeakReference(context);
    }

    /**
     * Each D_Fields entry is an array whose first element is a column name, and each D_Data row
     * becomes a map from those names to string values. Example: D_Fields [["id"],["qty"]] with
     * D_Data [[7,"2"]] yields one map with id=7 and qty=2, both as strings. Rows are posted as
     * message 1 even when there are none, and a reply without D_Fields is posted whole as message
     * 2.
     */
    void parseResponse(PendingRequest response, JSONObject json) throws JSONException {
        ArrayList list = new ArrayList<>();
        if (json.has("D_Fields")) {
            JSONArray jsonArray = json.getJSONArray("D_Fields");
            String[] fields = new String[jsonArray.length()];
            for (int j = 0; j < jsonArray.length(); j++) {
                fields[j] = jsonArray.getJSONArray(j).getString(0);
            }
            // A missing D_Data throws JSONException to the caller, and nothing is posted.
            final JSONArray array = json.getJSONArray("D_Data");
            if (array.length() > 0) {
                // PTCODE is stored only when rows came back. It changes the UID segment of
                // Data.api URLs that ApiHelper builds afterwards.
                if (json.has("PTCODE")) {
                    BaseApplication.setPtCode(json.getString("PTCODE"));
                }
                for (int i = 0; i < array.length(); i++) {
                    HashMap<String, String> item = new HashMap<>();
                    JSONArray ja = array.getJSONArray(i);
                    // Version is copied into every row map. A column named Version would overwrite
                    // it, because the columns are put afterwards.
                    if (json.has("Version")) {
                        item.put("Version", json.getString("Version"));
                    }
                    for (int i2 = 0; i2 < ja.length(); i2++) {
                        item.put(fields[i2], ja.getString(i2));
                    }
                    list.add(item);
                }
            }
            response.setFields(fields);
            response.setList(list);
            handler.obtainMessage(1, response).sendToTarget();
        } else {
            response.setJson(json);
            handler.obtainMessage(2, response).sendToTarget();
        }
    }

    private void setBackKeyListener(Dialog dialog) {
        if (dialog != null) {
            dialog.setOnKeyListener(new BackKeyListener(this));
        }
    }

    /**
     * Removes the URL's whole callback chain. Then, if the context is still alive, hides whichever
     * loading dialog showLoading used.
     */
    void finishRequest(final String url) {
        final Iterator iterator = pendingRequests.keySet().iterator();
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            if (key.equals(url)) {
                iterator.remove();
            }
        }
        if (contextRef != null && contextRef.get() != null) {
            if (contextRef.get() instanceof BaseActivity) {
                ((BaseActivity) contextRef.get()).dismissLoading();
            }
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    /**
     * BaseActivity hosts supply their own loading dialog. Otherwise one dialog is created once
     * and reused.
     */
    private void showLoading() {
        if (contextRef != null && contextRef.get() != null) {
            if (contextRef.get() instanceof BaseActivity) {
                ((BaseActivity) contextRef.get()).showLoading(true);
                setBackKeyListener(((BaseActivity) contextRef.get()).getLoadingDialog());
            } else if (loadingDialog == null) {
                final View contentView = View.inflate((Context) contextRef.get(), R.layout.netloading, null);
                loadingDialog = new Dialog((Context) contextRef.get(), R.style.NotitleDialog);
                if (contentView.getParent() != null) {
                    ((ViewGroup) contentView.getParent()).removeView(contentView);
                }
                loadingDialog.setContentView(contentView);
                setBackKeyListener(loadingDialog);
                // Touching outside does not close the dialog; the back key listener and
                // finishRequest dismiss it.
                loadingDialog.setCanceledOnTouchOutside(false);
                loadingDialog.show();
            } else if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
    }

    public void loadUrl(String url, ResultCallback callback) {
        loadUrlOrShowDialog(url, callback, true);
    }

    public void loadUrlOrShowDialog(String url, ResultCallback callback, boolean showLoading) {
        // A null or empty URL is not sent and shows a toast instead, for example the empty string
        // that buildDataUrlFromList returns for an empty list.
        if (!TextUtils.isEmpty(url)) {
            lastRequestUrl = url;
            ResultCallback existingCallback = (ResultCallback) pendingRequests.get(url);
            // The dialog is also shown for a duplicate URL; finishRequest hides it once the first
            // request's reply has been handled.
            if (showLoading) {
                showLoading();
            }
            if (existingCallback == null) {
                PendingRequest request = new PendingRequest(this, url);
                // Registering before execute lets a call for the same URL made in the meantime
                // find this entry and chain onto it.
                pendingRequests.put(url, callback);
                Request httpRequest = OrderSubmitter.buildRequest(url);
                executor.execute(new HttpJsonRetryTask(this, httpRequest, request));
            } else {
                // the same url is already in flight: append the callback to the end of its chain
                for (; !existingCallback.equals(callback) && !existingCallback.equals(existingCallback.next) && existingCallback.next != null; existingCallback = existingCallback.next) {
                }
                // Skipped when the callback is already in the chain, so no callback points back
                // to itself or to an earlier one through next.
                if (!existingCallback.equals(callback)) {
                    existingCallback.next = callback;
                }
            }
        } else if (contextRef != null) {
            ToastUtil.show((Context) contextRef.get(), "请求地址错误");
        }
    }

    public void loadData(ArrayList list, ResultCallback callback) {
        String url = ApiHelper.buildDataUrlFromList(list);
        loadUrlOrShowDialog(url, callback, true);
    }

    public void loadData(ArrayList list, ResultCallback callback, boolean showLoading) {
        String url = ApiHelper.buildDataUrlFromList(list);
        loadUrlOrShowDialog(url, callback, showLoading);
    }

}
