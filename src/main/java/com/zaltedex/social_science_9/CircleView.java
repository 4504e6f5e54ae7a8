/*
 * Draws a thick green arc whose sweep is the angle last set, so an animation can show progress by
 * changing that angle between frames.
 */
package com.zaltedex.social_science_9;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircleView extends View {
    private Paint paint;
    private float angle;
    private RectF bounds;

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A stroked arc 160dp across, inset by its stroke so that it fits the 192dp view.
        float density = getResources().getDisplayMetrics().density;
        float strokeWidth = 16 * density;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(Color.rgb(46, 125, 50));
        bounds = new RectF(strokeWidth, strokeWidth, strokeWidth + 160 * density, strokeWidth + 160 * density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The arc starts at 90 degrees, the bottom of the circle, and sweeps clockwise by angle;
        // false leaves out the lines to the centre, so only the ring segment is stroked.
        canvas.drawArc(bounds, 90, angle, false, paint);
    }

    /**
     * Only stores the value; the view is not redrawn here.
     */
    public void setAngle(float angle) {
        this.angle = angle;
    }

    public float getAngle() {
        return angle;
    }

}
