/*
 * Provides a custom view for freehand strokes. Callers feed touch coordinates in order:
 * touch_start, then touch_move, then touchUp. Those calls build a smoothed Path that onDraw paints
 * live over an off-screen bitmap, and touchUp commits the finished stroke onto that bitmap. The
 * bitmap and its canvas are recreated whenever the size changes, and clearDrawing relies on this
 * to wipe everything.
 */
package com.weldevex.games.additionsubtraction;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import androidx.core.content.ContextCompat;

public class DrawingView extends View {

    int red, blue, green;

    public int width;
    public int height;
    Context context;
    private Bitmap v_Bitmap;
    private Paint v_Paint;
    private Canvas v_Canvas;
    private Path v_Path;
    private Paint v_BitmapPaint;
    private float v_X, v_Y;


    /**
     * Minimum movement, on either axis, before a move adds a curve segment.
     */
    private static final float TOUCH_TOLERANCE = 4;

    public DrawingView(Context pContext) {
        super(pContext);
        green = ContextCompat.getColor(pContext, R.color.green);
        red = ContextCompat.getColor(pContext, R.color.red);
        blue = ContextCompat.getColor(pContext, R.color.blue);

        this.context = pContext;
        this.v_Path = new Path();

        v_BitmapPaint = new Paint(Paint.DITHER_FLAG);

        v_Paint = new Paint();
        v_Paint.setAntiAlias(true);
        v_Paint.setDither(true);
        v_Paint.setColor(blue);
        v_Paint.setStyle(Paint.Style.STROKE);
        v_Paint.setStrokeJoin(Paint.Join.ROUND);
        v_Paint.setStrokeCap(Paint.Cap.ROUND);
        v_Paint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.connect_line_stroke));
        setDrawingCacheEnabled(true);
    }


    public void clearDrawing() {
        setDrawingCacheEnabled(false);
        // Calling onSizeChanged with the current size swaps in a fresh blank bitmap, discarding
        // all committed strokes.
        onSizeChanged(width, height, width, height);
        invalidate();
        setDrawingCacheEnabled(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Committed strokes are drawn first, with the stroke still in progress on top.
        canvas.drawBitmap(this.v_Bitmap, 0.0F, 0.0F, this.v_BitmapPaint);
        canvas.drawPath(this.v_Path, this.v_Paint);
    }

    @Override
    protected void onSizeChanged(int pW, int pH, int pOldw, int pOldh) {
        super.onSizeChanged(pW, pH, pOldw, pOldh);
        this.width = pW;
        this.height = pH;
        // A zero size skips allocation, since createBitmap rejects non-positive dimensions.
        if (pW > 0 && pH > 0) {
            this.v_Bitmap = Bitmap.createBitmap(pW, pH, Bitmap.Config.ARGB_8888);
            this.v_Canvas = new Canvas(this.v_Bitmap);
        }
    }

    public void setColor(int color) {
        v_Paint.setColor(color);
    }

    public void touchUp() {
        // Extends the path to the last accepted point, stamps it onto the bitmap, then resets it
        // so onDraw does not draw it twice.
        this.v_Path.lineTo(v_X, v_Y);
        this.v_Canvas.drawPath(this.v_Path, this.v_Paint);
        this.v_Path.reset();
    }

    public void touch_move(float pX, float pY) {
        float dx = Math.abs(pX - this.v_X);
        float dy = Math.abs(pY - this.v_Y);
        if ((dx >= TOUCH_TOLERANCE) || (dy >= TOUCH_TOLERANCE)) {
            // For example, from (10,10) a move to (20,10) gives dx 10, so it curves through
            // control point (10,10) to the midpoint (15,10). A move to (12,11) gives dx 2 and dy 1
            // and is ignored.
            this.v_Path.quadTo(this.v_X, this.v_Y, (pX + this.v_X) / 2, (pY + this.v_Y) / 2);
            this.v_X = pX;
            this.v_Y = pY;
        }
    }

    public void touch_start(float pX, float pY) {
        // Each stroke starts blue, so setColor only affects a stroke if it is called after
        // touch_start.
        v_Paint.setColor(blue);
        this.v_Path.reset();
        this.v_Path.moveTo(pX, pY);
        this.v_X = pX;
        this.v_Y = pY;
    }

}
