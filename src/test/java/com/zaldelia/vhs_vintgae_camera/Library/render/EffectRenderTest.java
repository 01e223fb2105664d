/*
 * Tests EffectRender's program lifecycle against RecordingGLES20. A release followed by a draw
 * builds a new program from the same fragment source and sets its sampler again. A failed shader
 * compile stops draw with GL's log before anything is drawn.
 */
package com.zaldelia.vhs_vintgae_camera.Library.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingGLES20.class)
public class EffectRenderTest {

    @Before
    public void resetGl() {
        RecordingGLES20.reset();
    }

    @Test
    public void releaseThenDrawBuildsTheProgramAgain() {
        EffectRender plain = new EffectRender();
        plain.drawFrame(9, new FrameInfo(320, 240));
        int first = RecordingGLES20.usedProgram;
        assertEquals(9, RecordingGLES20.boundOn(0));
        // The sampler is set to unit 0 exactly once on the first program.
        assertEquals(Collections.singletonList(0), RecordingGLES20.uploads(first, "inputImageTexture"));

        plain.release();
        assertTrue(RecordingGLES20.deletedPrograms.contains(first));

        plain.drawFrame(9, new FrameInfo(320, 240));
        int second = RecordingGLES20.usedProgram;
        assertNotEquals(first, second);
        // Both programs were linked from the same pass-through source.
        assertEquals(RecordingGLES20.fragmentSource(first), RecordingGLES20.fragmentSource(second));
        assertEquals(Collections.singletonList(0), RecordingGLES20.uploads(second, "inputImageTexture"));
        assertEquals(2, RecordingGLES20.draws);
    }

    @Test
    public void aShaderThatDoesNotCompileStopsTheDrawWithItsLog() {
        // The shadow reports every compile as failed, whatever the source says.
        RecordingGLES20.failCompile = true;
        EffectRender broken = new EffectRender();
        broken.setFragmentShader("void main() { gl_FragColor = vec4(1.0) }");

        IllegalStateException error = assertThrows(IllegalStateException.class, broken::draw);
        // The text comes from the shadow's fixed info log.
        assertTrue(error.getMessage().contains("syntax error"));
        // The exception leaves draw before glDrawArrays.
        assertEquals(0, RecordingGLES20.draws);
    }
}
