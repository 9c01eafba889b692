/*
 * Draws a rounded track with a white knob at the right end when on and the left end when off.
 * performClick flips the state and reports it; setToggleState only stores and redraws.
 */
package MyView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * On/off switch of the settings screen. A tap flips it and tells the listener; setToggleState
 * only shows a state and tells no one.
 */
public class SwitchBtn extends View {
    private boolean toggleState;
    private SettingChangeCallback mListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();

    public SwitchBtn(Context context) {
        this(context, null);
    }

    public SwitchBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Clickable, so a tap goes through View's touch handling to performClick.
        setClickable(true);
    }

    public void setToggleState(boolean state) {
        toggleState = state;
        invalidate();
    }

    public void setmListener(SettingChangeCallback listener) {
        mListener = listener;
    }

    @Override
    public boolean performClick() {
        // The state flips and a redraw is requested before the listener runs, so the listener gets
        // the new value.
        toggleState = !toggleState;
        invalidate();
        if (mListener != null) {
            mListener.onChanged(toggleState);
        }
        // The super call still runs any OnClickListener and sends the accessibility click event.
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Asks for 52×30 dp; resolveSize gives way to an exact size or a smaller at-most limit
        // from the parent.
        setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight(), r = h / 2;
        track.set(0, 0, w, h);
        paint.setColor(toggleState ? Color.rgb(76, 175, 80) : Color.LTGRAY);
        canvas.drawRoundRect(track, r, r, paint);
        paint.setColor(Color.WHITE);
        // Knob is centred r from one end with radius r - 2, leaving a 2 px rim; in a 104×60 view
        // its centre is at x 74 when on and x 30 when off.
        canvas.drawCircle(toggleState ? w - r : r, r, r - 2, paint);
    }
}
