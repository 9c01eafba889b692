/*
 * Resets a row's sideways offset once the shake animation started by FocusScrollTask finishes; the
 * other animator callbacks do nothing.
 */
package app.adapter;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.view.View;

class AnimatorEndListener
        implements Animator.AnimatorListener {
    final FocusScrollTask focusTask;
    final View view;

    AnimatorEndListener(FocusScrollTask focusTask, View view) {
        this.focusTask = focusTask;
        this.view = view;
    }

    public void onAnimationCancel(Animator animation) {
    }

    @TargetApi(11)
    public void onAnimationEnd(Animator animation) {
        // The animation stops at an edge of its range, so without this the row would stay shifted
        // sideways.
        this.view.setTranslationX(0.0F);
    }

    public void onAnimationRepeat(Animator animation) {
    }

    public void onAnimationStart(Animator animation) {
    }
}
