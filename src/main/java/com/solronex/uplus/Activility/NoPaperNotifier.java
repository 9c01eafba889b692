/*
 * Posted to the UI thread by PrintThread to show a no-paper toast on its activity.
 */
package com.solronex.uplus.Activility;

import Util.ToastUtil;

class NoPaperNotifier implements Runnable {

    final PrintThread printThread;

    NoPaperNotifier(PrintThread printThread) {
        this.printThread = printThread;
    }

    @Override
    public void run() {
        ToastUtil.show(this.printThread.activity, "已经没有纸了");
    }
}
