/*
 * Collects SurfaceTextures, listens for their frames and hands drawing to native code. Index 0
 * holds a texture the renderer creates, and the given TextureViews' textures follow in list order.
 * A frame on any registered texture sets a shared flag, which draw consumes by latching the
 * index-0 texture before native drawing. Native setup runs in initGLComponents, and
 * deinitGLComponents releases every non-null texture.
 */
package com.misavan.sportmediapoc.video;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.util.Log;
import android.view.TextureView;

import java.util.ArrayList;

public class VideoTextureSurfaceRenderer extends GLTextureSurfaceRenderer implements SurfaceTexture.OnFrameAvailableListener {

    static {
        // The native methods below resolve against this library, so it is loaded once, when the
        // class is first initialized.
        System.loadLibrary("native-lib");
    }

    public static String TAG = "VideoTextureSurfaceRenderer";

    private Context context;

    private boolean frameAvailable = false;
    private float videoTextureTransform[];
    private int textures[] = new int[2];

    private int shaderProgram;

    protected ArrayList<SurfaceTexture> surfaceTextureList;

    public VideoTextureSurfaceRenderer(Context context, SurfaceTexture previewSurfaceTexture, int width, int height, ArrayList<TextureView> primaryScreenTextureViews) {
        super(previewSurfaceTexture, width, height, primaryScreenTextureViews);

        this.context = context;

        videoTextureTransform = new float[16];
        surfaceTextureList = new ArrayList<>();

        SurfaceTexture videoTexture = new SurfaceTexture(textures[0]);

        surfaceTextureList.add(videoTexture);

        if (primaryScreenTextureViews != null){
            for (int i = 0; i < primaryScreenTextureViews.size(); i++){
                Log.d(TAG,"[VideoTextureSurfaceRenderer]:" + primaryScreenTextureViews.get(i).getSurfaceTexture());
                surfaceTextureList.add(primaryScreenTextureViews.get(i).getSurfaceTexture());
            }
        }

        // A TextureView whose SurfaceTexture is not yet available contributes null; such entries
        // stay in the list but get no listener.
        for (int i = 0; i < surfaceTextureList.size(); i++){
            if (surfaceTextureList.get(i)!= null)
            {
                surfaceTextureList.get(i).setOnFrameAvailableListener(this);
            }
        }
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // This may run on a different thread than draw, so the flag is set under the same lock
        // that draw reads it with.
        synchronized (this) {
            Log.d(TAG, "[onFrameAvailable]");
            frameAvailable = true;
        }
    }

    @Override
    protected boolean draw() {
        synchronized (this) {
            if (frameAvailable) {
                surfaceTextureList.get(0).updateTexImage();
                surfaceTextureList.get(0).getTransformMatrix(videoTextureTransform);
                frameAvailable = false;
            } else {
                return false;
            }
        }
        Log.d(TAG,"[draw]nativeDrawTexture:" + surfaceTextureList.get(0));
        nativeDrawTexture(width, height);

        return true;
    }
    
    @Override
    protected void initGLComponents() {
        Log.d(TAG,"[initGLComponents] width:" + width + ", height:" + height);
        nativeSetupGraphics(width,height);
    }

    @Override
    protected void deinitGLComponents() {
        GLES20.glDeleteTextures(textures.length, textures, 0);
        GLES20.glDeleteProgram(shaderProgram);

        for (int i = 0;i < surfaceTextureList.size(); i++){
            if (surfaceTextureList.get(i) == null) {
                continue;
            }
            surfaceTextureList.get(i).release();

            surfaceTextureList.get(i).setOnFrameAvailableListener(null);
        }
    }

    @Override
    public SurfaceTexture getSurfaceTexture(int textureViewIndex) {
        return surfaceTextureList.get(textureViewIndex);
    }

    private native void nativeDrawTexture(int width, int height);

    public native void nativeSetupGraphics(int width, int height);


}
