/*
 * Surface subclass that only forwards construction from a SurfaceTexture to Surface.
 */
package com.misavan.sportmediapoc.video;

import android.graphics.SurfaceTexture;
import android.view.Surface;

public class CustomSurface extends Surface {

    public CustomSurface(SurfaceTexture surfaceTexture) {
        super(surfaceTexture);
    }

}
