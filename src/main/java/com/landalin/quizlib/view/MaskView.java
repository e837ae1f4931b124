/*
 * Scratch-off surface. init fills an offscreen bitmap with the mask drawable, and onDraw paints
 * that bitmap over the view. Touch strokes drawn with CLEAR-mode paint erase pixels along the
 * finger's path, so whatever lies behind the view shows through. init runs from onSizeChanged and
 * from resetPath, and it must run before any draw or touch, since those use the bitmap, canvas,
 * path and paint it creates. loadPhotoToBitmap separately fetches the mask through Glide into bmp.
 */
package com.landalin.quizlib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.landalin.quizlib.GlideApp;
import com.landalin.quizlib.R;

public class MaskView extends View {
    /**
     * Stroke width in pixels of the erasing line.
     */
    private final int FINGER_DIAMETR = 55;

    private float mX, mY;
    private static final float TOUCH_TOLERANCE = 4;

    //обьекты для работы с рисунком
    private Bitmap maskBitmap;
    /**
     * Same size as the view; holds what remains of the mask after erasing.
     */
    Bitmap scratchBitmap;
    private Canvas scratchCanvas;
    private Path drawPath;
    private Paint paint;
    Context ctx;

    /**
     * Receives the bitmap made in the Glide callback of loadPhotoToBitmap.
     */
    private Bitmap bmp[] = new Bitmap[1];
    /**
     * Last size from onSizeChanged; resetPath rebuilds the surface at this size.
     */
    public int width;
    public int height;

    private boolean isTouched = false;
    /**
     * Last touch position; -100 until the first touch.
     */
    int X = -100;
    int Y = -100;

    public boolean noDraw = false;   // disable drawing on touch

    public MaskView (Context context) {
        super(context);
        ctx = context;
    }

    public MaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ctx = context;
    }

    public MaskView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ctx = context;
    }

    public void setBitmap(Bitmap mBitmap){
    }

    /**
     * Drops all drawing objects and calls init again, restoring the full mask and discarding every
     * scratch. It needs a prior onSizeChanged, since a width or height of 0 makes
     * Bitmap.createBitmap throw.
     */
    public void resetPath() {
        drawPath = null;
        paint = null;
        scratchBitmap = null;
        maskBitmap = null;
        scratchCanvas = null;

        init(width, height);
        invalidate();
    }

    /**
     * Asynchronous: Glide center-crops the mask to w by h and calls onResourceReady later on
     * completion, so bmp[0] is not set when this method returns.
     */
    public void loadPhotoToBitmap(int w,int h) {
        GlideApp.with(ctx)
                .asBitmap()
                .load(R.drawable.mask)
                .centerCrop()
                .into(new CustomTarget<Bitmap>(w, h) {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        bmp[0] = Bitmap.createBitmap(resource);

                        Log.e("onResourceReady= ", "TRUE");
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // we save width and height of the canvas after it is ready
        width = w;
        height = h;

        // Runs on every resize, so any scratches made so far are lost.
        init(w, h);
    }

    private void init(int w, int h) {
        // ARGB_8888 keeps an alpha channel, which lets cleared pixels become transparent.
        scratchBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        maskBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.mask);

        scratchCanvas = new Canvas();
        scratchCanvas.setBitmap(scratchBitmap);
        // A plain copy, not the clear-mode paint of an earlier call. The mask is drawn unscaled
        // from the top left corner.
        scratchCanvas.drawBitmap(maskBitmap, 0, 0, null);

        paint = new Paint();
        paint.setAlpha(0);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(FINGER_DIAMETR);
        // CLEAR sets covered pixels to fully transparent whatever the paint color, so strokes
        // erase the mask rather than paint on it.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        paint.setAntiAlias(true);
        drawPath = new Path();
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Erased areas are transparent, so the view's background or views behind it show through
        // there.
        canvas.drawBitmap(scratchBitmap, 0, 0, null);
    }

    public boolean onTouchEvent(MotionEvent event) {
        if (noDraw) {
            // Returns true, so the touch is consumed even though nothing is erased.
            return true;
        }

        isTouched = true;
        X = (int) event.getX();
        Y = (int) event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                drawPath.moveTo(X, Y);
                // Every event redraws the whole path since ACTION_DOWN; clearing already cleared
                // pixels again changes nothing.
                scratchCanvas.drawPath(drawPath, paint);
                break;
            case MotionEvent.ACTION_MOVE:
                drawPath.lineTo(X, Y);
                scratchCanvas.drawPath(drawPath, paint);
                break;
            case MotionEvent.ACTION_UP:
                drawPath.lineTo(X, Y);
                scratchCanvas.drawPath(drawPath, paint);
                // Reset after the finger lifts, so the next ACTION_DOWN starts a new stroke
                // instead of being joined by a line to the last one.
                drawPath.reset();
                break;
            default:
                // Other actions, such as ACTION_CANCEL, are not consumed and do not redraw.
                return false;
        }
        // Schedules onDraw so the updated scratch bitmap is shown.
        invalidate();
        return true;
    }
}
