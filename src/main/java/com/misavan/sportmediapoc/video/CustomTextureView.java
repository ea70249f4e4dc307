package com.misavan.sportmediapoc.video;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.TextureView;
import android.view.View;

/**
 * A TextureView whose picture zooms with a pinch and pans with one finger while zoomed.
 */
public class CustomTextureView extends TextureView {
    private ScaleGestureDetector scaleGestureDetector;
    private Matrix matrix = new Matrix();
    private float scaleFactor = 1;
    private float lastX;
    private float lastY;

    public CustomTextureView(Context context) {
        super(context);
        init(context);
    }

    public CustomTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        scaleGestureDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The picture never gets smaller than the view.
                float factor = Math.max(scaleFactor * detector.getScaleFactor(), 1) / scaleFactor;
                scaleFactor *= factor;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyTransform();
                return true;
            }
        });
    }

    /**
     * Takes the touch events that the activity hands on: pinch events, and one-finger events
     * while zoomed.
     */
    public boolean onTouch(View v, MotionEvent event) {
        scaleGestureDetector.onTouchEvent(event);

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP: {
                // The finger that stays goes on panning from where it is.
                int stay = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(stay);
                lastY = event.getY(stay);
            }
            break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 1 && scaleFactor > 1) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    applyTransform();
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
        }
        return true;
    }

    public float getScaleFactor() {
        return scaleFactor;
    }

    /**
     * Scales the picture about the view's centre; 1 shows it whole again.
     */
    public void setScaleFactor(float scaleFactor) {
        this.scaleFactor = scaleFactor;
        matrix.setScale(scaleFactor, scaleFactor, getWidth() / 2f, getHeight() / 2f);
        applyTransform();
    }

    private void applyTransform() {
        // Keeps the zoomed picture covering the whole view while it pans.
        RectF rect = new RectF(0, 0, getWidth(), getHeight());
        matrix.mapRect(rect);
        float dx = Math.max(Math.min(0, -rect.left), getWidth() - rect.right);
        float dy = Math.max(Math.min(0, -rect.top), getHeight() - rect.bottom);
        matrix.postTranslate(dx, dy);
        setTransform(matrix);
    }
}
