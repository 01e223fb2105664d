/*
 * Holds an EGL display and surface pair so that callers can present a finished frame with
 * swapBuffers. Both are only stored here; this class never creates or destroys them.
 */
package com.zaldelia.vhs_vintgae_camera.Library.environment;

import android.opengl.EGL14;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;

/**
 * The EGL display and surface that the GL layouts present their drawing on.
 */
public class GLEnvironment {

    private final EGLDisplay display;
    private final EGLSurface surface;

    public GLEnvironment(EGLDisplay display, EGLSurface surface) {
        this.display = display;
        this.surface = surface;
    }

    public void swapBuffers() {
        EGL14.eglSwapBuffers(display, surface);
    }
}
