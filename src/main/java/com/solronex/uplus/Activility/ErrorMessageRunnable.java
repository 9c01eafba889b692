/*
 * Posted to the MemberShipResult handler after a password check fails. It shows the server's
 * message and asks for the password again.
 */
package com.solronex.uplus.Activility;

import Util.ToastUtil;

class ErrorMessageRunnable implements Runnable {
    final PasswordVerifyThread task;
    final String message;

    ErrorMessageRunnable(PasswordVerifyThread task, String message) {
        this.task = task;
        this.message = message;
    }

    @Override
    public void run() {
        // On the first load the message is not shown and firstLoad is cleared, so only later
        // failures are toasted.
        if (task.activity.firstLoad) {
            task.activity.firstLoad = false;
        } else {
            ToastUtil.show(task.activity, message);
        }
        // The prompt is skipped once the activity is finishing, so no dialog is opened on a
        // closing screen.
        if (!task.activity.isFinishing()) {
            task.activity.promptPassword(task.params, task.reload);
        }
    }
}
