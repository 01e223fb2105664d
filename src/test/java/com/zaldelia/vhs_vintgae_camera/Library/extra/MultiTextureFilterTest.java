/*
 * Drives a MultiTextureFilter with two drawables against RecordingGLES20 and checks how textures
 * flow across a release. The input goes on unit 0, the extra textures go on units 1 and 2 with
 * their samplers set to match, and release deletes both textures and the program. The next draw
 * then builds a new program and new textures.
 */
package com.zaldelia.vhs_vintgae_camera.Library.extra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.zaldelia.vhs_vintgae_camera.Library.render.FrameInfo;
import com.zaldelia.vhs_vintgae_camera.Library.render.RecordingGLES20;
import com.zaldelia.vhs_vintgae_camera.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingGLES20.class)
public class MultiTextureFilterTest {

    @Before
    public void resetGl() {
        RecordingGLES20.reset();
    }

    @Test
    public void extraTexturesGoOnUnitsOneAndTwoUntilReleased() {
        MultiTextureFilter filter = new MultiTextureFilter(RuntimeEnvironment.getApplication(),
                new int[]{R.drawable.vintage_0, R.drawable.vintage_2});
        // 3 is just an input texture id; the shadow records it as bound on unit 0.
        filter.drawFrame(3, new FrameInfo(320, 240));

        int program = RecordingGLES20.usedProgram;
        assertNotNull(filter.bitmaps[0]);
        assertNotNull(filter.bitmaps[1]);
        // Cloned because textureIds is refilled after release; the copy keeps the first ids for
        // comparison.
        int[] textures = filter.textureIds.clone();
        assertEquals(3, RecordingGLES20.boundOn(0));
        assertEquals(textures[0], RecordingGLES20.boundOn(1));
        assertEquals(textures[1], RecordingGLES20.boundOn(2));
        // One upload per sampler, made while the first program was in use.
        assertEquals(Collections.singletonList(1), RecordingGLES20.uploads(program, "inputImageTexture2"));
        assertEquals(Collections.singletonList(2), RecordingGLES20.uploads(program, "inputImageTexture3"));

        filter.release();
        assertTrue(RecordingGLES20.deletedTextures.contains(textures[0]));
        assertTrue(RecordingGLES20.deletedTextures.contains(textures[1]));
        assertTrue(RecordingGLES20.deletedPrograms.contains(program));

        filter.drawFrame(3, new FrameInfo(320, 240));
        // A different program id shows the program was rebuilt rather than reused.
        assertNotEquals(program, RecordingGLES20.usedProgram);
        assertEquals(filter.textureIds[1], RecordingGLES20.boundOn(2));
        // The texture on unit 2 after the redraw has a fresh id, not the deleted one.
        assertNotEquals(textures[1], filter.textureIds[1]);
    }
}
