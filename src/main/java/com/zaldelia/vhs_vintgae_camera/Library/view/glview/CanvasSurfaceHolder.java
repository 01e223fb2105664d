/*
 * Redirects a view's drawing onto a Surface. beginDraw locks the Surface's canvas, the caller
 * draws into it, and endDraw posts it and swaps the GL environment's buffers. Drawing is
 * redirected only after setSurface has been called.
 */
package com.zaldelia.vhs_vintgae_camera.Library.view.glview;

import android.graphics.Canvas;
import android.view.Surface;

import com.zaldelia.vhs_vintgae_camera.Library.environment.GLEnvironment;

/**
 * A helper class of {@link GLLinearLayout} and {@link GLRelativeLayout}.
 * Any class that we want to become a GL Layout, we have to provide an instance of this class.
 */
public class CanvasSurfaceHolder {

    private Surface surface;    //The surface that we draw our stuffs onto

    private GLEnvironment environment;

    public CanvasSurfaceHolder() {

    }

    /**
     * The canvas passed in is not used. Null is returned when no surface is set, which tells
     * callers to draw normally.
     */
    public Canvas beginDraw(Canvas customCanvas) {
        Canvas result = null;

        // A null dirty rect locks the whole surface.
        if (surface != null)
            result = surface.lockCanvas(null);

        return result;
    }

    public void setSurface(Surface surf) {
        surface = surf;
    }

    public void setEnvironment(GLEnvironment e) {
        environment = e;
    }

    /**
     * Takes the canvas returned by beginDraw; a null canvas or no surface makes this a no-op.
     */
    public void endDraw(Canvas c) {
        if (surface != null && c != null) {
            surface.unlockCanvasAndPost(c);

            if (environment != null) {
                environment.swapBuffers();
            }
        }
    }

}
