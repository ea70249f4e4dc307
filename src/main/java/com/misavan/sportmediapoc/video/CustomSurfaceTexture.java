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
        startTexture(true);
    }

    public CustomSurfaceTexture(int texName, boolean singleBufferMode) {
        super(texName, singleBufferMode);
        startTexture(true);
    }

    public CustomSurfaceTexture(boolean singleBufferMode) {
        super(singleBufferMode);
        startTexture(false);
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

    private void startTexture(boolean attached) {
        // Left detached after construction, so attachToGLContext must run on the consuming GL
        // thread before updateTexImage. The single-buffer-only constructor makes it detached
        // already, and detaching it again would throw.
        if (attached) super.detachFromGLContext();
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
