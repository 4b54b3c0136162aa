package com.i.love.india.Edge_Notification.EdgeLighting;

import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.i.love.india.Edge_Notification.utils.AppPrefrences;

/**
 * Full-screen view that lights the screen's edges: a rounded border in the stored colours,
 * thickness, radius and opacity. Galaxy (type 1) moves the colours around the edge; flashing
 * (type 2) makes the border flash. The ValueAnimator handed in drives it and carries the
 * service's listener, so the animator's end removes the view.
 */
public class EdgeLightingView extends View {

    private final AnimatorListenerAdapter animationEndListener;
    private final ValueAnimator valueAnimator;
    private final AppPrefrences appPrefrences;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF border = new RectF();
    private final Matrix rotation = new Matrix();
    private final ArgbEvaluator argbEvaluator = new ArgbEvaluator();

    private int type, color1, color2, opacity;
    private boolean mixColor;
    private float thickness, radius;
    /** Length of one sweep or flash, in ms: shorter as the speed setting rises. */
    private long period;
    /** Position in the current sweep or flash, 0 to 1. */
    private float phase;
    /** Galaxy's colours around the centre, made again only when the colours or the size change. */
    private SweepGradient gradient;

    /**
     * @param call false for a notification, whose lighting runs for the stored duration; true for
     *             a ringing call, whose lighting repeats until the service removes the view.
     */
    public EdgeLightingView(Context context, AnimatorListenerAdapter animationEndListener, ValueAnimator valueAnimator, boolean call) {
        super(context);
        this.animationEndListener = animationEndListener;
        this.valueAnimator = valueAnimator;
        this.appPrefrences = new AppPrefrences(context);
        paint.setStyle(Paint.Style.STROKE);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(animation -> {
            phase = (animation.getCurrentPlayTime() % period) / (float) period;
            invalidate();
        });
        restartLighting(call);
    }

    /**
     * Reads the settings again and runs the lighting from its start. Cancelling the old run does
     * not reach the service's listener, so the view stays.
     */
    public void restartLighting(boolean call) {
        valueAnimator.removeListener(animationEndListener);
        valueAnimator.cancel();

        float density = getResources().getDisplayMetrics().density;
        type = appPrefrences.key_current_edge_lighting_type();
        color1 = appPrefrences.key_edge_color1();
        color2 = appPrefrences.key_edge_color2();
        mixColor = appPrefrences.key_edge_mix_color();
        opacity = appPrefrences.key_current_edge_alpha_color();
        thickness = appPrefrences.key_current_edge_thick() * density;
        // Scaled by six, as RoundedCornerLayout scales its corners, so the light can follow them.
        radius = appPrefrences.key_edge_radius_round() * 6;
        period = 3000L - AppPrefrences.key_current_edge_speed(getContext());
        phase = 0;
        gradient = null;

        valueAnimator.setDuration(call ? period : appPrefrences.key_current_edge_duration());
        valueAnimator.setRepeatCount(call ? ValueAnimator.INFINITE : 0);
        valueAnimator.addListener(animationEndListener);
        valueAnimator.start();
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        valueAnimator.removeListener(animationEndListener);
        valueAnimator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        gradient = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = thickness / 2;
        border.set(half, half, getWidth() - half, getHeight() - half);
        paint.setStrokeWidth(thickness);
        if (type == 1) {
            if (gradient == null) {
                int second = mixColor ? color2 : Color.argb(60, Color.red(color1), Color.green(color1), Color.blue(color1));
                gradient = new SweepGradient(getWidth() / 2f, getHeight() / 2f, new int[]{color1, second, color1}, null);
            }
            rotation.setRotate(phase * 360, getWidth() / 2f, getHeight() / 2f);
            gradient.setLocalMatrix(rotation);
            paint.setShader(gradient);
            paint.setColor(Color.BLACK);
            paint.setAlpha(opacity);
        } else {
            paint.setShader(null);
            paint.setColor(mixColor ? (int) argbEvaluator.evaluate(phase, color1, color2) : color1);
            // Dark at the start of each flash, brightest half-way through it.
            double flash = 0.5 - 0.5 * Math.cos(2 * Math.PI * phase);
            paint.setAlpha((int) Math.round(opacity * flash));
        }
        canvas.drawRoundRect(border, radius, radius, paint);
    }
}
