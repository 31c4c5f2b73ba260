/*
 * Lets the user pan, pinch-zoom and double-tap-zoom a bitmap behind a centred clip window, then
 * cuts that window out as a new bitmap. The transform is split in two: baseMatrix fits the bitmap
 * to the clip area once the view has a size, suppMatrix holds the user's gestures, and
 * getDisplayMatrix combines them for drawing. Every gesture step goes through updateMatrix, which
 * first shifts suppMatrix toward the window edges before the matrix is applied.
 */
package com.xw.common.widget.dialog.photoselect.clip;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.xw.base.util.Logger;

public class ClipImageView extends ImageView implements OnTouchListener, ViewTreeObserver.OnGlobalLayoutListener{

    private Context context;
    private Bitmap bitmap;
    /**
     * Copied from ClipView.padding; the clip window's width is the view width minus this value on
     * each side.
     */
    private static int padding = ClipView.padding;

    private int clipSize;
    /**
     * Bounds on suppMatrix's scale used by pinch and double tap; minScale is recomputed by
     * initBaseMatrix.
     */
    private float minScale = 1.0f;
    private float midScale = 2.0f;
    private float maxScale = 4.0f;

    /**
     * baseMatrix is the initial fit, suppMatrix the user's pan and zoom on top of it, and
     * displayMatrix a reused buffer for combining the two.
     */
    private final Matrix baseMatrix = new Matrix();
    private final Matrix displayMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final RectF displayRect = new RectF();
    private final float[] matrixValues = new float[9];

    private int clipWidth;
    private int clipHeight;

    /**
     * Once true, later layouts keep the existing base matrix; setBitmap fits it again itself.
     */
    private boolean isInitialized;

    private GestureHandler gestureHandler;

    public ClipImageView(Context context) {
        this(context, null);
        this.context = context;
        this.padding = ClipView.padding;
    }

    public ClipImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    public ClipImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setScaleType(ScaleType.MATRIX);
        this.context = context;
        setOnTouchListener(this);

        gestureHandler = new GestureHandler(context);
        this.padding = ClipView.padding;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return gestureHandler.handleTouch(event);
    }

    public void setBitmap(Bitmap bmp){
        bitmap = bmp;
        // The image shows fitted until initBaseMatrix switches back to MATRIX, which happens at
        // the first layout, or right here when the view has already been initialized.
        setScaleType(ScaleType.FIT_CENTER);
        setImageBitmap(bmp);
        this.padding = ClipView.padding;
        if (isInitialized) {
            initBaseMatrix();
        }
    }

    /**
     * Needs a measured view, which is why it runs from onGlobalLayout, or from setBitmap only once
     * initialization has happened.
     */
    private void initBaseMatrix(){
        super.setScaleType(ScaleType.MATRIX);

        Drawable d = getDrawable();
        // Without a drawable it returns before isInitialized is set, so the next global layout
        // tries again.
        if (d == null) {
            return;
        }
        baseMatrix.reset();
        float width = getWidth();
        float height = getHeight();

        int scaleWidth = d.getIntrinsicWidth();
        int scaleHeight = d.getIntrinsicHeight();
        float scaleBaseValue = 1.0f;
        // Example: a 720-pixel-wide view with padding 60 gives a 600-pixel clip side.
        clipWidth = (int)(width - 2 * padding);
        clipSize = clipWidth;

        // Multiplying and dividing by 3 leaves clipHeight equal to clipSize, so the window is
        // square.
        clipHeight = Float.valueOf(3.0f * clipSize / 3.0f).intValue();

        // minScale becomes the larger of the two ratios; for a 1200x800 bitmap and a 600-pixel
        // window that is max(600/800, 600/1200) = 0.75.
        float scaleHeightValue = (float)clipHeight / (float)bitmap.getHeight();
        float scaleWidthValue = (float)clipSize / (float)bitmap.getWidth();
        if (scaleWidthValue > scaleHeightValue) {
            minScale = scaleWidthValue;
        } else {
            minScale = scaleHeightValue;
        }

        // Scale up so that the shorter side covers the clip area
        if(scaleWidth <= scaleHeight){
            if(scaleWidth < clipSize){
                baseMatrix.reset();
                // For a 300x400 drawable and a 600-pixel window the factor is 2.0, giving 600x800;
                // minScale then drops to 1.0 so a pinch cannot shrink below this fit.
                scaleBaseValue = (float)clipSize / scaleWidth;
                minScale = 1.0f;
                baseMatrix.postScale(scaleBaseValue, scaleBaseValue);
            }
        }else{
            if(scaleHeight < clipHeight){
                baseMatrix.reset();
                scaleBaseValue = (float)clipHeight / scaleHeight;
                minScale = 1.0f;
                baseMatrix.postScale(scaleBaseValue, scaleBaseValue);
            }
        }
        Logger.debugWithTag("View", "minScale:"+minScale);

        // Centres the scaled image: continuing the 300x400 case in a 720x1000 view, left = (720 -
        // 600) / 2 = 60 and top = (1000 - 800) / 2 = 100.
        float left = (width - scaleWidth * scaleBaseValue) / 2.0f;
        float top = (height - scaleHeight * scaleBaseValue) / 2.0f;

        baseMatrix.postTranslate(left, top);

        // Clearing suppMatrix drops any earlier pan or zoom, so a new bitmap starts from the
        // fitted position.
        resetSuppMatrix();
        isInitialized = true;
    }

    /**
     * GestureDetector sees each event first; the ScaleGestureDetector and the manual drag tracking
     * run only when it does not consume the event.
     */
    private class GestureHandler extends GestureDetector.SimpleOnGestureListener implements ScaleGestureDetector.OnScaleGestureListener {
        private final float touchSlop;
        private final ScaleGestureDetector scaleDetector;
        private final GestureDetector gestureDetector;

        private VelocityTracker velocityTracker;
        private boolean isDragging;

        private float lastFocusX;
        private float lastFocusY;
        private float lastPointerCount;

        public GestureHandler(Context context){
                scaleDetector = new ScaleGestureDetector(context, this);
                gestureDetector = new GestureDetector(context, this);
                gestureDetector.setOnDoubleTapListener(this);
                final ViewConfiguration configuration = ViewConfiguration.get(context);
                touchSlop = configuration.getScaledTouchSlop();
        }

        public boolean handleTouch(MotionEvent ev){
                // A consumed event, such as a double tap, stops here and so neither scales nor
                // drags.
                if(gestureDetector.onTouchEvent(ev)){
                        return true;
                }
                scaleDetector.onTouchEvent(ev);

                int pointerCount = ev.getPointerCount();
                float x = 0, y = 0;
                // The focus point is the average of all pointers, so a two-finger drag pans by the
                // midpoint's motion.
                for(int i = 0; i < pointerCount; i ++){
                        x += ev.getX(i);
                        y += ev.getY(i);
                }
                x /= pointerCount;
                y /= pointerCount;

                // When a finger is added or lifted, the average jumps; resetting the baseline here
                // keeps that jump from being applied as a pan.
                if(pointerCount != lastPointerCount){
                        isDragging = false;
                        if(velocityTracker != null)
                                velocityTracker.clear();
                        lastFocusX = x;
                        lastFocusY = y;
                }
                lastPointerCount = pointerCount;

                switch(ev.getAction()){
                        case MotionEvent.ACTION_DOWN : {
                                if(velocityTracker == null) {
                                        velocityTracker = VelocityTracker.obtain();
                                }else {
                                        velocityTracker.clear();
                                }

                                velocityTracker.addMovement(ev);
                                lastFocusX = x;
                                lastFocusY = y;
                                isDragging = false;
                                break;
                        }
                        case MotionEvent.ACTION_MOVE : {
                                float dx = x - lastFocusX;
                                float dy = y - lastFocusY;
                                if(!isDragging){
                                        // Dragging starts only once the focus has moved at least
                                        // touchSlop from the baseline; until then the baseline is
                                        // kept, so small moves accumulate.
                                        isDragging =Math.sqrt((dx * dx)+(dy * dy)) >= touchSlop;
                                }
                                if(isDragging){
                                        if(getDrawable() != null){
                                                suppMatrix.postTranslate(dx, dy);
                                                updateMatrix();
                                        }
                                        lastFocusX = x;
                                        lastFocusY = y;
                                        if(velocityTracker != null){
                                                velocityTracker.addMovement(ev);
                                        }
                                }
                                break;
                        }
                        case MotionEvent.ACTION_UP :
                        case MotionEvent.ACTION_CANCEL : {
                                lastPointerCount = 0;
                                if(velocityTracker != null){
                                        velocityTracker.recycle();
                                        velocityTracker = null;
                                }
                                break;
                        }
                }
                return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                float scaleFactor = detector.getScaleFactor();

                // Zooms in only while below maxScale and out only while above minScale, then
                // clamps the factor so the product stays in bounds: scale 3.8 with factor 1.1
                // would give 4.18, so the factor becomes 4 / 3.8 ≈ 1.053.
                if(getDrawable() != null && ((scale < maxScale && scaleFactor > 1f) || (scale > minScale && scaleFactor < 1f)) ){
                        if(scale * scaleFactor < minScale){
                                scaleFactor = minScale / scale;
                        }
                        if(scale * scaleFactor > maxScale){
                                scaleFactor = maxScale / scale;
                        }
                        // Scaling is about the view centre, which is also the clip window's
                        // centre, not about the pinch focus.
                        suppMatrix.postScale(scaleFactor, scaleFactor, getWidth() / 2, getHeight() / 2);
                        updateMatrix();
                }
                return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
                return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {

        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
                try{
                        float scale = getScale();
                        float x = getWidth() / 2;
                        float y = getHeight() / 2;

                        // Double taps cycle: below midScale go to midScale, from midScale up to
                        // maxScale go to maxScale, and at maxScale or above go back to minScale,
                        // always around the view centre.
                        if (scale < midScale) {
                                post(new ZoomAnimator(scale, midScale, x, y));
                        } else if (scale >= midScale && scale < maxScale) {
                                post(new ZoomAnimator(scale, maxScale, x, y));
                        } else {
                                post(new ZoomAnimator(scale, minScale, x, y));
                        }
                }catch(Exception ex){}
                return true;
        }
    }

    /**
     * Zooms step by step towards the target scale around the focus point.
     */
    private class ZoomAnimator implements Runnable {
        private final float targetScale;
        private final float focusX;
        private final float focusY;
        private final float stepScale;

        public ZoomAnimator(final float currentScale, final float targetScale, final float focusX, final float focusY) {
            this.targetScale = targetScale;
            this.focusX = focusX;
            this.focusY = focusY;
            // Each frame multiplies the scale by 1.07 when zooming in or by 0.93 when zooming out.
            if (currentScale < targetScale) {
                stepScale = 1.07f;
            } else {
                stepScale = 0.93f;
            }
        }

        @Override
        public void run() {
            suppMatrix.postScale(stepScale, stepScale, focusX, focusY);
            updateMatrix();
            final float currentScale = getScale();
            // Steps continue until the scale reaches or passes the target, then the overshoot is
            // corrected: from 1.0 towards 2.0, eleven steps give about 2.105, so padScale ≈ 0.95
            // lands on 2.0.
            if ((stepScale > 1f && currentScale < targetScale) || (stepScale < 1f && targetScale < currentScale)) {
                postCompat(ClipImageView.this, this);
            } else {
                final float padScale = targetScale / currentScale;
                suppMatrix.postScale(padScale, padScale, focusX, focusY);
                updateMatrix();
            }
        }
    }

    @TargetApi(16)
    private void postCompat(final View view, final Runnable runnable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.postOnAnimation(runnable);
        } else {
            view.postDelayed(runnable, 16);
        }
    }

    /**
     * Reads suppMatrix alone, so the result is the zoom relative to the base fit, not to bitmap
     * pixels; pans leave it unchanged.
     */
    public final float getScale() {
        suppMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    @Override
    public void onGlobalLayout() {
        // Runs initBaseMatrix on the first layout pass in which a drawable exists.
        if(!isInitialized){
            initBaseMatrix();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }

    private void updateMatrix(){
        centerInClip();
        setImageMatrix(getDisplayMatrix());
    }

    private void centerInClip(){
        RectF rect = getDisplayRect(getDisplayMatrix());
        float deltaX = 0, deltaY = 0;
        // Without a drawable there is no rectangle and nothing moves.
        if(rect != null){
            float width = getWidth();
            float height = getHeight();

            // Window bounds are centred, with the top at (height - clipHeight) / 2 and the bottom
            // at (height + clipHeight) / 2. An image edge lying inside the window is moved out to
            // that window edge; when both the top and bottom checks fire, the bottom one
            // overwrites deltaY, and the right check overwrites the left one in the same way.
            if(rect.top > (height - clipHeight)/2){
                deltaY = (height - clipHeight)/2 - rect.top;
            }
            if(rect.bottom < (clipHeight + height)/2){
                deltaY = (clipHeight + height)/2 - rect.bottom;
            }
            if(rect.left > (width - clipSize)/2){
                deltaX = (width - clipSize)/2 - rect.left;
            }
            if(rect.right < (clipSize + width)/2){
                deltaX = (clipSize + width)/2 - rect.right;
            }
            suppMatrix.postTranslate(deltaX, deltaY);
        }
    }

    /**
     * Maps the drawable's intrinsic bounds through the given matrix into the shared displayRect,
     * which the next call overwrites.
     */
    private RectF getDisplayRect(Matrix matrix){
        Drawable d = getDrawable();
        if(d != null){
            displayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            matrix.mapRect(displayRect);
            return displayRect;
        }
        return null;
    }

    private void resetSuppMatrix(){
        if(suppMatrix != null){
            suppMatrix.reset();
            setImageMatrix(getDisplayMatrix());
        }
    }

    /**
     * The base fit is applied first and the user transform after it, so gestures act in view
     * coordinates on the already fitted image.
     */
    protected Matrix getDisplayMatrix(){
        displayMatrix.set(baseMatrix);
        displayMatrix.postConcat(suppMatrix);
        return displayMatrix;
    }

    /**
     * Draws the whole view, then crops the centred clipSize by clipHeight window and scales it so
     * its width becomes 600 pixels; for example, a 500-pixel window gives scale 1.2 and a 600x600
     * result.
     */
    public Bitmap clip(){
        Bitmap bl = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas cv = new Canvas(bl);
        draw(cv);

        float targetRadius = 600.0f;
        float scale = targetRadius/(float)clipSize;
        Matrix m = new Matrix();
        m.postScale(scale, scale);

        return Bitmap.createBitmap(bl, (getWidth() - clipSize)/2, (getHeight() - clipHeight)/2, clipSize, clipHeight, m, true);
    }

}
