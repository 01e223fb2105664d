/*
 * A frame layout whose children are drawn onto a Surface shared with a GL environment instead of
 * the window, once setSurface has been called. draw asks the CanvasSurfaceHolder for the surface
 * canvas, draws into it and posts it. In continuous mode the layout invalidates itself after each
 * frame. In when-dirty mode a pre-draw listener invalidates it only when it is marked dirty.
 */
package com.zaldelia.vhs_vintgae_camera.Library.view.glview;

import android.content.Context;
import android.graphics.Canvas;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.zaldelia.vhs_vintgae_camera.Library.environment.GLEnvironment;

/**
 * A layout that can be drawn by current OpenGL's Surface.
 *
 * To do this, call {@link #setGLEnvironment(GLEnvironment)} with opengl's environment
 *
 * Then you can toggle to a drawing mode by calling function {@link #setRenderMode(int)}.
 *
 * In drawing mode, this view will be invalidate every frame so the drawing task still updates
 */
public class GLLinearLayout extends FrameLayout {

    private int renderMode;     //RENDERMODE_WHEN_DIRTY mean render on invalidate method
                                //RENDERMODE_CONTINUOUSLY mean auto render

    private CanvasSurfaceHolder helper;

    {
        // The instance initializer runs before the constructor body, so the helper and the mode
        // already exist when the listener is installed.
        helper = new CanvasSurfaceHolder();
        renderMode = GLSurfaceView.RENDERMODE_WHEN_DIRTY;
    }

    /**
     * Only the two-argument constructor is provided, so the layout is created by inflation from
     * XML.
     */
    public GLLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPreDrawListener();
    }

    private void initPreDrawListener() {
        ViewTreeObserver vto = getViewTreeObserver();
        if (vto != null) {
            vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Invalidating dirty content sends its change through draw to the surface.
                    if (isDirty() && renderMode == GLSurfaceView.RENDERMODE_WHEN_DIRTY) {
                        GLLinearLayout.this.invalidate();
                    }
                    // Returning true lets the current drawing pass go on.
                    return true;
                }
            });
        }

    }

    @Override
    public void draw(Canvas canvas) {

        Canvas actualCanvas = helper.beginDraw(canvas);

        // With no surface yet, the layout falls back to the normal window canvas.
        if (actualCanvas == null) {
            super.draw(canvas);
            return;
        }

        super.draw(actualCanvas);
        helper.endDraw(actualCanvas);

        // Scheduling the next draw from inside draw yields one surface frame per view frame.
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
