/*
 * Checks that GLRelativeLayout and GLLinearLayout draw their child on the canvas they are handed
 * until a Surface and GLEnvironment are attached. After that, they draw the child on another
 * canvas and swap EGL buffers once per draw. An EGL14 shadow records each swap, and the child is a
 * View that records every canvas its onDraw receives. check runs the same steps on each layout,
 * with the lambda doing the attaching.
 */
package com.zaldelia.vhs_vintgae_camera.Library.view.glview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;

import com.zaldelia.vhs_vintgae_camera.Library.environment.GLEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEGL14;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GLLayoutsTest.SwapCountingEGL14.class)
public class GLLayoutsTest {

    /** EGL that counts the swaps asked of each surface. */
    @Implements(EGL14.class)
    public static class SwapCountingEGL14 extends ShadowEGL14 {
        /**
         * Static and shared by both layouts in one test, so check clears it first.
         */
        static final List<EGLSurface> swapped = new ArrayList<>();

        @Implementation
        protected static boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface) {
            swapped.add(surface);
            return true;
        }
    }

    static class CanvasRecorder extends View {
        final List<Canvas> canvases = new ArrayList<>();

        CanvasRecorder(Context context) {
            super(context);
            // Makes sure draw reaches onDraw, where each canvas is recorded.
            setWillNotDraw(false);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvases.add(canvas);
        }
    }

    @Test
    public void layoutsDrawTheirChildOnTheSurfaceAndSwapOncePerDraw() {
        Context context = RuntimeEnvironment.getApplication();
        GLRelativeLayout relative = new GLRelativeLayout(context, null);
        check(relative, (surface, environment) -> {
            relative.setSurface(surface);
            relative.setGLEnvironment(environment);
        });
        GLLinearLayout linear = new GLLinearLayout(context, null);
        check(linear, (surface, environment) -> {
            linear.setSurface(surface);
            linear.setGLEnvironment(environment);
        });
    }

    private void check(ViewGroup layout, BiConsumer<Surface, GLEnvironment> attach) {
        SwapCountingEGL14.swapped.clear();
        CanvasRecorder child = new CanvasRecorder(layout.getContext());
        // A fixed 100 by 80 child inside a 200 by 160 layout gives the child a non-empty size, so
        // it draws.
        layout.addView(child, new ViewGroup.LayoutParams(100, 80));
        layout.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(160, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 200, 160);
        // A bitmap-backed canvas the size of the layout gives the first draw somewhere to go.
        Canvas handed = new Canvas(Bitmap.createBitmap(200, 160, Bitmap.Config.ARGB_8888));

        layout.draw(handed);
        assertSame(handed, child.canvases.get(0));
        // Without a GL environment, no swap happens.
        assertEquals(0, SwapCountingEGL14.swapped.size());

        EGLDisplay display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        // Comes from the EGL14 shadow; the attribute list holds only EGL_NONE.
        EGLSurface eglSurface = EGL14.eglCreatePbufferSurface(display, null, new int[]{EGL14.EGL_NONE}, 0);
        attach.accept(new Surface(new SurfaceTexture(1)), new GLEnvironment(display, eglSurface));

        // a second draw can lock the Surface's canvas only if the first posted it
        layout.draw(handed);
        layout.draw(handed);
        // One draw before attaching and two after make 3 recorded canvases.
        assertEquals(3, child.canvases.size());
        assertNotSame(handed, child.canvases.get(1));
        assertNotSame(handed, child.canvases.get(2));
        // One swap for each of the two draws after attaching.
        assertEquals(2, SwapCountingEGL14.swapped.size());
        // The second swap went to the EGL surface attached above.
        assertSame(eglSurface, SwapCountingEGL14.swapped.get(1));
    }
}
