/*
 * Runs MainActivity's initScanner() off the calling thread; it must be started with start(),
 * because a direct run() call executes on the caller.
 */
package com.solronex.uplus.Activility;

/**
 * 后台初始化线程
 */
class MainInitThread extends Thread {
    final MainActivity activity;

    MainInitThread(MainActivity activity) {
        super();
        this.activity = activity;
    }

    public void run() {
        this.activity.initScanner();
    }
}
