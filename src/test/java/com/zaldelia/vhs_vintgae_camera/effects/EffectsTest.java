package com.zaldelia.vhs_vintgae_camera.effects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.zaldelia.vhs_vintgae_camera.Library.render.EffectRender;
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

    static final List<Class<? extends EffectRender>> EFFECTS = Arrays.asList(
            GrainVignetteFilter.class, HermiteGridFilter.class, HorizontalWaveFilter.class, OldFilmFilter.class,
            RadialWarpFilter.class, StaticNoiseShader.class, VhsEffectFilter.class, VhsEffectFilter2.class,
            VhsEffectFilter3.class, VhsEffectFilter4.class, VhsEffectFilter5.class, VhsEffectFilter6.class,
            VhsEffectFilter7.class, VhsEffectFilter8.class, VhsEffectFilter9.class, VhsEffectsFilter.class,
            VhsFilter.class, VhsFilter2.class, VhsFilter3.class, VhsFilter4.class, VhsFilter5.class,
            VhsFilter6.class, VhsFilter7.class, VhsFilter9.class, VhsGlitchFilter.class, VhsGlitchFilter2.class,
            VhsNoiseShaderFilter.class, VhsShaderFilter.class, VhsShaderFilter2.class, VhsShaderFilter3.class,
            VhsShaderFilter4.class, VhsShaderFilter5.class, VhsShaderFilter6.class, VhsShaderFilter7.class,
            VhsShaderFilter8.class, VhsShaderFilter9.class, VhsTapeFilter.class, VhsVintageFilter.class,
            VintageBlotchFilter.class, VintageShaderFilter.class);

    @Test
    public void eachEffectDrawsThroughItsOwnShaderWithAMovingOffset() throws Exception {
        Set<String> sources = new HashSet<>();
        for (Class<? extends EffectRender> type : EFFECTS) {
            String name = type.getSimpleName();
            RecordingGLES20.reset();
            EffectRender effect = type.getDeclaredConstructor().newInstance();

            effect.drawFrame(5, new FrameInfo(640, 480));
            Thread.sleep(15);
            effect.drawFrame(5, new FrameInfo(640, 480));

            assertEquals(name, 1, RecordingGLES20.createdPrograms.size());
            int program = RecordingGLES20.usedProgram;
            assertEquals(name, RecordingGLES20.createdPrograms.get(0), (Integer) program);
            assertEquals(name, 2, RecordingGLES20.draws);
            String source = RecordingGLES20.fragmentSource(program);
            assertNotNull(name, source);
            assertTrue(name + " shader is shared", sources.add(source));

            Set<String> lookups = RecordingGLES20.lookups(program);
            assertTrue(name, lookups.containsAll(Arrays.asList("inputImageTexture", "offset", "isActive")));
            // glUniform1f feeds offset and glUniform1i isActive: the shader must declare them so
            assertTrue(name, Pattern.compile("uniform\\s+(\\w+\\s+)?float\\s+offset\\s*;").matcher(source).find());
            assertTrue(name, Pattern.compile("uniform\\s+(\\w+\\s+)?int\\s+isActive\\s*;").matcher(source).find());

            List<Number> offsets = RecordingGLES20.uploads(program, "offset");
            assertEquals(name, 2, offsets.size());
            assertNotEquals(name + " offset stands still", offsets.get(0), offsets.get(1));
            assertEquals(name, Arrays.asList(0, 0), RecordingGLES20.uploads(program, "isActive"));
        }
        assertEquals(40, sources.size());
    }
}
