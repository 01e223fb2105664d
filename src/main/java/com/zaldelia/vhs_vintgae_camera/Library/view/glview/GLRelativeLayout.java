/*
 * A relative layout whose children are drawn onto a Surface tied to a GL environment instead of
 * the window, once setSurface has been called. draw routes through the CanvasSurfaceHolder. The
 * render mode decides whether the layout invalidates itself after every frame or only when it is
 * marked dirty.
 */
package com.zaldelia.vhs_vintgae_camera.Library.view.glview;

import android.content.Context;
import android.graphics.Canvas;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.zaldelia.vhs_vintgae_camera.Library.environment.GLEnvironment;

public class GLRelativeLayout extends RelativeLayout {

    private int renderMode;     //RENDERMODE_WHEN_DIRTY mean render on invalidate method
                                //RENDERMODE_CONTINUOUSLY mean auto render

    private CanvasSurfaceHolder helper;

    {
        // The instance initializer runs before the constructor body, so the helper and the mode
        // already exist when the listener is installed.
        helper = new CanvasSurfaceHolder();
        renderMode = GLSurfaceView.RENDERMODE_WHEN_DIRTY;
    }

    public GLRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPreDrawListener();
    }

    private void initPreDrawListener() {
        ViewTreeObserver vto = getViewTreeObserver();
        if (vto != null) {
            vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Only in when-dirty mode does dirty content trigger a redraw, which carries
                    // the change to the surface.
                    if (isDirty() && renderMode == GLSurfaceView.RENDERMODE_WHEN_DIRTY) {
                        GLRelativeLayout.this.invalidate();
                    }
                    return true;
                }
            });
        }

    }

    @Override
    public void draw(Canvas canvas) {

        Canvas actualCanvas = helper.beginDraw(canvas);

        // With no surface set, the layout draws normally into the window canvas.
        if (actualCanvas == null) {
            super.draw(canvas);
            return;
        }

        super.draw(actualCanvas);
        helper.endDraw(actualCanvas);

        // Invalidating inside draw keeps producing frames for as long as continuous mode is set.
        if (renderMode == GLSurfaceView.RENDERMODE_CONTINUOUSLY)
            invalidate();
    }

    public void setGLEnvironment(GLEnvironment e) {
        helper.setEnvironment(e);
    }

    public void setRenderMode(int renderMode) {
        this.renderMode = renderMode;
    }

    public void setSurface(Surface surf) {
        helper.setSurface(surf);
    }
}
