/*
 * A FrameLayout that draws its children first and then paints a solid color into the four corners
 * outside a rounded rectangle the size of the canvas, so the content looks rounded against that
 * color. The color, opacity and radius come from the four-argument constructor or the setters.
 * draw reads them on every pass, so a setter change shows on the next redraw. Each pass builds a
 * new mask bitmap, clears the rounded rectangle out of it, and composites what is left through an
 * alpha layer set to the opacity.
 */
package com.i.love.india.Edge_Notification.activities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import com.i.love.india.Edge_Notification.R;

public class RoundedCornerLayout extends FrameLayout
{
    /**
     * Holds the mask from the latest draw; each pass replaces it.
     */
    private Bitmap maskBitmap;

    private Paint paint;

    /**
     * Multiplied by 6 when drawn, so a value of 5 gives corner arcs of radius 30 pixels.
     */
    private float cornerRadius;

    /**
     * Passed as the alpha to saveLayerAlpha, where 0 makes the corners invisible and 255 paints
     * them fully opaque.
     */
    private int opacity;

    private int color;

    private String TAG = RoundedCornerLayout.class.getName();

    public RoundedCornerLayout(Context context)
    {
        super(context);
    }

    /**
     * Stores the values before initPaint, so the first draw already uses them; the AttributeSet
     * constructors leave all three at 0 until the setters are called.
     */
    public RoundedCornerLayout(Context context, float cornerRadius, int color, int opacity)
    {
        super(context, null, R.style.OverlayDialog);
        this.cornerRadius = cornerRadius;
        this.color = color;
        this.opacity = opacity;
        initPaint();
    }
    
    public RoundedCornerLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initPaint();
    }

    public RoundedCornerLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initPaint();
    }
    
    public void setOpacity(int opacity)
    {
        this.opacity = opacity;
    }
    
    public void setColor(int color)
    {
        this.color = color;
    }
    
    public void setCornerRadius(float cornerRadius)
    {
        this.cornerRadius = cornerRadius;
    }

    private void initPaint()
    {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // FrameLayout normally skips its own drawing, so this flag must be cleared for the view's
        // own drawing to run.
        setWillNotDraw(false);
    }

    @Override
    public void draw(Canvas canvas)
    {
        Log.i("draw", "draw: ");

        // Children and background are drawn first, so the corner mask is painted over them.
        super.draw(canvas);

        // Mask: filled with the color everywhere except the rounded rectangle
        int width = canvas.getWidth(), height = canvas.getHeight();
        Bitmap output = Bitmap.createBitmap(width,height, Bitmap.Config.ARGB_8888);
        Canvas maskCanvas = new Canvas(output);
        Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint.setColor(color);
        maskCanvas.drawRect(0, 0, width, height, maskPaint);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // CLEAR erases the pixels inside the rounded rectangle, and since that rectangle spans the
        // whole canvas only the corner pieces outside the arcs keep the color.
        maskCanvas.drawRoundRect(new RectF(0, 0, width, height), cornerRadius * 6, cornerRadius * 6, maskPaint);
        maskBitmap = output;

        // The layer makes the opacity apply to the whole mask at once, and restoreToCount blends
        // it back onto the canvas.
        int saveCount = canvas.saveLayerAlpha(0, 0, canvas.getWidth(), canvas.getHeight(), opacity, Canvas.ALL_SAVE_FLAG);

        canvas.drawBitmap(maskBitmap, 0f, 0f, paint);
        canvas.restoreToCount(saveCount);
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
    }
}
