/*
 * Runs after ScrollTask to select the quantity text of the target row and briefly shake the row
 * sideways; AnimatorEndListener puts the row back in place afterwards.
 */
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

class FocusScrollTask
        implements Runnable {
    final ScrollTask scrollTask;

    FocusScrollTask(ScrollTask scrollTask) {
        this.scrollTask = scrollTask;
    }

    public void run() {
        View view = this.scrollTask.adapter.layoutManager.findViewByPosition(this.scrollTask.position);
        // If the target row is not laid out, nothing happens.
        if (view != null) {
            EditText numberInput = (EditText) view.findViewById(R.id.number_value);
            // After selecting all, input is restarted so the soft keyboard sees the new selection.
            numberInput.selectAll();
            ((InputMethodManager) this.scrollTask.adapter.context.getSystemService(Context.INPUT_METHOD_SERVICE)).restartInput(numberInput);
            // ObjectAnimator needs API 11, so older devices skip the shake.
            if (Build.VERSION.SDK_INT > 10) {
                // The row swings between -3% and +3% of its width, e.g. ±30 px for a 1000 px row,
                // over six 200 ms passes.
                ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", new float[]{-0.03F * view.getMeasuredWidth(), 0.03F * view.getMeasuredWidth()});
                animator.setDuration(200L);
                animator.setRepeatCount(5);
                animator.setRepeatMode(ValueAnimator.REVERSE);
                animator.setInterpolator(new DecelerateInterpolator());
                animator.addListener(new AnimatorEndListener(this,view));
                animator.start();
            }
        }
    }
}
