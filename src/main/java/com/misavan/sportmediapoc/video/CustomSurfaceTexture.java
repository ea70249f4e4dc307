package com.misavan.sportmediapoc.video;

import android.graphics.SurfaceTexture;
import android.util.Log;

public class CustomSurfaceTexture extends SurfaceTexture {
    private static final String TAG = "CustomSurfaceTexture";

    /**
     * Caller-defined label; this class never reads it.
     */
    private int tag;

    public CustomSurfaceTexture(int texName) {
        super(texName);
        startTexture();
    }

    public CustomSurfaceTexture(int texName, boolean singleBufferMode) {
        super(texName, singleBufferMode);
        startTexture();
    }

    public CustomSurfaceTexture(boolean singleBufferMode) {
        super(singleBufferMode);
        startTexture();
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    @Override
    public void updateTexImage() {
        super.updateTexImage();
        Log.d(TAG, "Updating tex image.");
    }

    private void startTexture() {
        // Left detached after construction, so attachToGLContext must run on the consuming GL
        // thread before updateTexImage.
        super.detachFromGLContext();
        // Every constructor installs this log-only listener; a later setOnFrameAvailableListener
        // replaces it.
        setOnFrameAvailableListener(new OnFrameAvailableListener() {
            @Override
            public void onFrameAvailable(SurfaceTexture surfaceTexture) {
                Log.d(TAG, "Frame received!");
            }
        });
    }
}
