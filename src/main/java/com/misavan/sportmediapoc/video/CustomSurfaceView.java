/*
 * SurfaceView subclass whose constructors pass straight through to SurfaceView, adding only a
 * debug log each time draw runs before the normal drawing.
 */
package com.misavan.sportmediapoc.video;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceView;

public class CustomSurfaceView extends SurfaceView {
    private static final String TAG = "CustomSurfaceView";

    public CustomSurfaceView(Context context) {
        super(context);
    }

    public CustomSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustomSurfaceView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Logging before the super call leaves the base drawing unchanged, and the log fires on every
     * draw call the view receives.
     */
    @Override
    public void draw(Canvas canvas) {
        Log.d(TAG, "canvas");
        super.draw(canvas);
    }

}
