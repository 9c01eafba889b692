/*
 * Posted to the MemberShipResult handler after a successful password check with reload set. It
 * makes showCardDetail run on the handler's thread with the card map that now holds the password.
 */
package com.solronex.uplus.Activility;

class SaveCardRunnable implements Runnable {
    final PasswordVerifyThread task;

    SaveCardRunnable(PasswordVerifyThread task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.showCardDetail(task.params);
    }
}
