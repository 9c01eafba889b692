/*
 * Passes a camera auto-focus result to a Handler. setCallback registers the handler and a message
 * code, and the next onAutoFocus posts that code with the success flag as a Boolean 1.5 seconds
 * later.
 */
package app.camera;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public final class AutoFocusHandler implements Camera.AutoFocusCallback {
    private static final String TAG = AutoFocusHandler.class.getSimpleName();
    private Handler handler;
    private int messageWhat;

    public void setCallback(Handler handler, int message) {
        this.handler = handler;
        this.messageWhat = message;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        if (this.handler != null) {
            Message message = this.handler.obtainMessage(this.messageWhat, Boolean.valueOf(success));
            this.handler.sendMessageDelayed(message, 1500L);
            // Clearing the handler makes each setCallback good for one callback only; later
            // callbacks are just logged until it is set again.
            this.handler = null;
            return;
        }
        Log.d(TAG, "Got auto-focus callback, but no handler for it");
    }
}
