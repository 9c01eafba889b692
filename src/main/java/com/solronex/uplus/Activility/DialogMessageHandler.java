/*
 * Processes messages for BaseActivity's handler, which the activity gives to its request helper;
 * only what 10086 is acted on, and returning false lets the Handler's own handleMessage still run.
 */
package com.solronex.uplus.Activility;

import android.os.Handler;
import android.os.Message;

/**
 * Dismisses the loading dialog and shows the message as a toast
 */
class DialogMessageHandler implements Handler.Callback {

    private final BaseActivity activity;

    DialogMessageHandler(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 10086:
                activity.dismissLoading();
                if (msg.obj == null)
                    break;
                Util.ToastUtil.show(activity, msg.obj.toString());
                break;
        }
        return false;
    }
}
