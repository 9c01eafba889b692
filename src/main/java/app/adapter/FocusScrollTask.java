package app.adapter;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.solronex.uplus.R;

/**
 * Selects the quantity of the target row, restarts input so the keyboard picks up the selection,
 * then shakes the row to draw attention.
 */
class FocusScrollTask
        implements Runnable {
    final ScrollTask scrollTask;

    FocusScrollTask(ScrollTask paramScrollTask) {
        this.scrollTask = paramScrollTask;
    }

    public void run() {
        View localView = this.scrollTask.adapter.layoutManager.findViewByPosition(this.scrollTask.position);
        if (localView != null) {
            EditText localEditText = (EditText) localView.findViewById(R.id.number_value);
            localEditText.selectAll();
            ((InputMethodManager) this.scrollTask.adapter.context.getSystemService(Context.INPUT_METHOD_SERVICE)).restartInput(localEditText);
            if (Build.VERSION.SDK_INT > 10) {
                // Moves between -3% and +3% of the row width, reversing for 5 repeats of 200 ms
                // each.
                ObjectAnimator localObjectAnimator = ObjectAnimator.ofFloat(localView, "translationX", new float[]{-0.03F * localView.getMeasuredWidth(), 0.03F * localView.getMeasuredWidth()});
                localObjectAnimator.setDuration(200L);
                localObjectAnimator.setRepeatCount(5);
                localObjectAnimator.setRepeatMode(ValueAnimator.REVERSE);
                localObjectAnimator.setInterpolator(new DecelerateInterpolator());
                localObjectAnimator.addListener(new AnimatorEndListener(this,localView));
                localObjectAnimator.start();
            }
        }
    }
}
