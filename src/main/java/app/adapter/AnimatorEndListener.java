package app.adapter;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.view.View;

/**
 * Resets the row's translation after the shake so it does not stay offset.
 */
class AnimatorEndListener
        implements Animator.AnimatorListener {
    final FocusScrollTask focusTask;
    final View view;

    AnimatorEndListener(FocusScrollTask paramFocusScrollTask, View paramView) {
        this.focusTask = paramFocusScrollTask;
        this.view = paramView;
    }

    public void onAnimationCancel(Animator paramAnimator) {
    }

    @TargetApi(11)
    public void onAnimationEnd(Animator paramAnimator) {
        this.view.setTranslationX(0.0F);
    }

    public void onAnimationRepeat(Animator paramAnimator) {
    }

    public void onAnimationStart(Animator paramAnimator) {
    }
}
