/*
 * Draws a stroked 270-degree arc whose start angle is driven by a repeating one-second
 * ValueAnimator. The update listener stores the animated fraction and invalidates, and draw turns
 * it into an angle. Each repeat advances turn, which picks the next entry of colors and cycles
 * back to the first. start and stop from Animatable only drive the animator; LoadingDialog calls
 * them from its own onStart and onStop.
 */
package app.widget.progress;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

/**
 * A spinning arc; each turn uses the next of the given colours.
 */
public class ProgressDrawable extends Drawable implements Animatable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    /**
     * Starts as a single black colour; setColors keeps a reference to the caller's array rather
     * than a copy.
     */
    private int[] colors = {Color.BLACK};
    private final int size;
    /**
     * Counts completed repeats and is never reset, so after stop and start the colour carries on
     * where it left off.
     */
    private int turn;
    private float fraction;

    public ProgressDrawable(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // At density 2.0 the drawable asks for 112 by 112 pixels, with an 8-pixel stroke.
        size = (int) (56 * density);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4 * density);
        paint.setStrokeCap(Paint.Cap.ROUND);
        animator.setDuration(1000);
        // Infinite repeats with a linear interpolator give one full turn per second at constant
        // speed.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // fraction runs from 0 to 1 during each second.
                fraction = (Float) animation.getAnimatedValue();
                invalidateSelf();
            }
        });
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(android.animation.Animator animation) {
                // Fires at each cycle boundary but not at the first start, so the first turn uses
                // colors[0].
                turn++;
            }
        });
    }

    public void setColors(int... colors) {
        // A null or empty argument keeps the previous array, so colors is never empty and the
        // modulo in draw never divides by zero.
        if (colors != null && colors.length > 0) {
            this.colors = colors;
        }
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        float inset = paint.getStrokeWidth();
        bounds.set(getBounds());
        // The oval is inset by the full stroke width, so the stroke, centred on it, stays inside
        // the bounds with room for the round caps.
        bounds.inset(inset, inset);
        // With three colours, turn 4 picks colors[4 % 3], which is colors[1].
        paint.setColor(colors[turn % colors.length]);
        // Canvas angles run clockwise from three o'clock, so -90 starts the arc at twelve. At
        // fraction 0.25 the start is 0 degrees, and the 270-degree sweep leaves a 90-degree gap.
        canvas.drawArc(bounds, fraction * 360f - 90f, 270f, false, paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Declared translucent because the arc covers only part of the bounds.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void start() {
        animator.start();
    }

    @Override
    public void stop() {
        // cancel freezes the arc at its last fraction; the next start replays from 0.
        animator.cancel();
    }

    @Override
    public boolean isRunning() {
        return animator.isRunning();
    }
}
