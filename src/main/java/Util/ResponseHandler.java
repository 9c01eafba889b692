/*
 * Handles each posted PendingRequest on the loader's thread. It looks up the callback chain by URL
 * and calls onError, onData or onJson on each callback in turn for message 0, 1 or 2, then calls
 * finishRequest. If the context is gone, the callbacks are skipped but the entry is still removed.
 */
package Util;

import android.os.Handler;
import android.os.Message;

class ResponseHandler implements Handler.Callback {

    final RequestLoader loader;

    ResponseHandler(RequestLoader loader) {
        this.loader = loader;
    }

    public boolean handleMessage(Message msg) {
        if (msg.obj != null && msg.obj instanceof PendingRequest) {
            PendingRequest response = (PendingRequest) msg.obj;
            ResultCallback callback = (ResultCallback) RequestLoader.pendingRequests.get(response.key);
            if (loader.contextRef != null && loader.contextRef.get() != null) {
                // Stops at the end of the chain or at a callback whose next is itself.
                while (callback != null && !callback.equals(callback.next)) {
                    switch (msg.what) {
                        case 0:
                            callback.onError(response.message, response.error);
                            break;
                        case 1:
                            callback.onData(response.list, response.fields, response.list.isEmpty());
                            break;
                        case 2:
                            callback.onJson(response.json);
                            break;
                    }
                    callback = callback.next;
                }
            }
            loader.finishRequest(response.key);
        }
        return false;
    }

}
