/*
 * Draws a filled circle centred in the view, its diameter the shorter side, in the colour last
 * given to setColor and grey until then.
 */
package MyView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Filled circle in a given colour, used as the legend mark of a chart slice.
 */
public class Circle extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Circle(Context context) {
        this(context, null);
    }

    public Circle(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
    }

    public void setColor(int color) {
        paint.setColor(color);
        // Redraws so the next frame uses the new colour.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Half the shorter side: a 20×30 view gets radius 10, so the circle touches only the left
        // and right edges.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
    }
}
