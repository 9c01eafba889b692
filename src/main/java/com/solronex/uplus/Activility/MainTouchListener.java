/*
 * Closes MainActivity's overlays on any touch and returns false, so the touched view still
 * receives and handles the event.
 */
package com.solronex.uplus.Activility;

import android.view.MotionEvent;
import android.view.View;

/**
 * 主界面触摸监听器
 */
class MainTouchListener implements View.OnTouchListener {
    final MainActivity activity;

    MainTouchListener(MainActivity activity) {
        super();
        this.activity = activity;
    }

    public boolean onTouch(View view, MotionEvent event) {
        this.activity.closeOverlays();
        return false;
    }
}
