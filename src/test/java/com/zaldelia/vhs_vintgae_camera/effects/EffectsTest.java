/*
 * Draws every effect from MainActivity.createEffects() except index 0 twice through
 * RecordingGLES20. For each one it checks that a single program is built and reused for both
 * draws, and that no other effect shares its fragment shader. The record is reset per effect, so
 * counts such as draws and created programs belong to that effect alone. The set of sources spans
 * the whole loop so that sharing is caught.
 */
package com.zaldelia.vhs_vintgae_camera.effects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.zaldelia.vhs_vintgae_camera.Library.render.EffectRender;
import com.zaldelia.vhs_vintgae_camera.MainActivity;
import com.zaldelia.vhs_vintgae_camera.Library.render.FrameInfo;
import com.zaldelia.vhs_vintgae_camera.Library.render.RecordingGLES20;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingGLES20.class)
public class EffectsTest {

    @Test
    public void eachEffectDrawsThroughItsOwnShaderWithAMovingOffset() throws Exception {
        Set<String> sources = new HashSet<>();
        EffectRender[] effects = MainActivity.createEffects();
        assertEquals(41, effects.length);
        // Starts at 1, so entry 0 is never checked and 40 effects remain.
        for (int i = 1; i < effects.length; i++) {
            EffectRender effect = effects[i];
            String name = effect.getClass().getSimpleName();
            RecordingGLES20.reset();

            effect.drawFrame(5, new FrameInfo(640, 480));
            // The frames are 15 ms apart; the second draw must reuse the first draw's program and
            // upload a different offset.
            Thread.sleep(15);
            effect.drawFrame(5, new FrameInfo(640, 480));

            assertEquals(name, 1, RecordingGLES20.createdPrograms.size());
            int program = RecordingGLES20.usedProgram;
            assertEquals(name, RecordingGLES20.createdPrograms.get(0), (Integer) program);
            assertEquals(name, 2, RecordingGLES20.draws);
            String source = RecordingGLES20.fragmentSource(program);
            assertNotNull(name, source);
            // Set.add returns false for a source already seen, so two effects with identical
            // shader text fail here.
            assertTrue(name + " shader is shared", sources.add(source));

            Set<String> lookups = RecordingGLES20.lookups(program);
            assertTrue(name, lookups.containsAll(Arrays.asList("inputImageTexture", "offset", "isActive")));
            // glUniform1f feeds offset and glUniform1i isActive: the shader must declare them so
            assertTrue(name, Pattern.compile("uniform\\s+(\\w+\\s+)?float\\s+offset\\s*;").matcher(source).find());
            assertTrue(name, Pattern.compile("uniform\\s+(\\w+\\s+)?int\\s+isActive\\s*;").matcher(source).find());

            List<Number> offsets = RecordingGLES20.uploads(program, "offset");
            assertEquals(name, 2, offsets.size());
            assertNotEquals(name + " offset stands still", offsets.get(0), offsets.get(1));
            // isActive is uploaded as 0 on both frames.
            assertEquals(name, Arrays.asList(0, 0), RecordingGLES20.uploads(program, "isActive"));
        }
        // One distinct source per checked effect: 41 entries minus entry 0.
        assertEquals(40, sources.size());
    }
}
