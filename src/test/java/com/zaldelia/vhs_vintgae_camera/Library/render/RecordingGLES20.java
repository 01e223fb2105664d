/*
 * Shadows GLES20 under Robolectric with plain Java bookkeeping. One counter hands out shader,
 * program, uniform-location and texture ids. Maps remember which shaders a program holds, which
 * uniform name and program each location belongs to, what values reached each uniform and which
 * texture sits on each unit. All state is static, so reset must run before each test, and the
 * query methods read it back for assertions. Only the shadowed calls are recorded.
 */
package com.zaldelia.vhs_vintgae_camera.Library.render;

import android.opengl.GLES20;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A test's GLES20: it hands out ids and records what the code asks of GL, so that tests can see
 * which program a frame used, what it looked up and uploaded, and what it bound where.
 */
@Implements(GLES20.class)
public class RecordingGLES20 {

    /**
     * When true, every shader compile reports status 0, so the code under test takes its failure
     * path.
     */
    public static boolean failCompile;

    /**
     * Shared by every kind of id, so no shader, program, location or texture ever gets the same
     * number; tests that check two programs differ rely on this.
     */
    private static int nextId;
    private static final Map<Integer, Integer> shaderTypes = new HashMap<>();
    private static final Map<Integer, String> shaderSources = new HashMap<>();
    private static final Map<Integer, List<Integer>> programShaders = new HashMap<>();
    /**
     * For example, location 5 looked up as inputImageTexture on program 2 maps to
     * "inputImageTexture@2".
     */
    private static final Map<Integer, String> uniformAt = new HashMap<>();     //location -> name@program
    private static final Map<String, List<Number>> uploads = new HashMap<>(); //name@program -> values
    private static final Map<Integer, Integer> boundOnUnit = new HashMap<>();
    /**
     * Unit index relative to GL_TEXTURE0, so GL_TEXTURE2 is stored as 2.
     */
    private static int activeUnit;
    public static int usedProgram;
    public static final List<Integer> createdPrograms = new ArrayList<>();
    public static final Set<Integer> deletedPrograms = new LinkedHashSet<>();
    public static final Set<Integer> deletedTextures = new LinkedHashSet<>();
    public static int draws;

    /** Tests call it before each test: Robolectric keeps these fields between tests. */
    public static void reset() {
        failCompile = false;
        nextId = 0;
        shaderTypes.clear();
        shaderSources.clear();
        programShaders.clear();
        uniformAt.clear();
        uploads.clear();
        boundOnUnit.clear();
        activeUnit = 0;
        usedProgram = 0;
        createdPrograms.clear();
        deletedPrograms.clear();
        deletedTextures.clear();
        draws = 0;
    }

    /** The fragment shader source that the program was linked with. */
    public static String fragmentSource(int program) {
        // Throws NullPointerException for a program that was never created.
        for (int shader : programShaders.get(program)) {
            if (shaderTypes.get(shader) == GLES20.GL_FRAGMENT_SHADER) {
                return shaderSources.get(shader);
            }
        }
        return null;
    }

    /** The uniform names looked up on the program. */
    public static Set<String> lookups(int program) {
        Set<String> names = new LinkedHashSet<>();
        for (String key : uniformAt.values()) {
            // The '@' keeps program 1 from matching keys of program 11, since "x@11" does not end
            // with "@1".
            if (key.endsWith("@" + program)) {
                names.add(key.substring(0, key.indexOf('@')));
            }
        }
        return names;
    }

    /** The values uploaded to the program's uniform, in order. */
    public static List<Number> uploads(int program, String name) {
        List<Number> values = uploads.get(name + "@" + program);
        // Returns the recorded list itself when present, or a fresh empty list otherwise.
        return values == null ? new ArrayList<>() : values;
    }

    /** The texture bound on the unit (0 for GL_TEXTURE0). */
    public static int boundOn(int unit) {
        Integer texture = boundOnUnit.get(unit);
        // Returns 0 when nothing was bound on the unit.
        return texture == null ? 0 : texture;
    }

    @Implementation
    protected static int glCreateShader(int type) {
        shaderTypes.put(++nextId, type);
        return nextId;
    }

    @Implementation
    protected static void glShaderSource(int shader, String source) {
        shaderSources.put(shader, source);
    }

    @Implementation
    protected static void glGetShaderiv(int shader, int name, int[] params, int offset) {
        // Ignores which parameter is asked, so any glGetShaderiv query reads this status.
        params[offset] = failCompile ? 0 : 1;
    }

    @Implementation
    protected static String glGetShaderInfoLog(int shader) {
        // One fixed log for every shader.
        return "ERROR: 0:1: syntax error";
    }

    @Implementation
    protected static int glCreateProgram() {
        createdPrograms.add(++nextId);
        programShaders.put(nextId, new ArrayList<>());
        return nextId;
    }

    @Implementation
    protected static void glAttachShader(int program, int shader) {
        programShaders.get(program).add(shader);
    }

    @Implementation
    protected static void glGetProgramiv(int program, int name, int[] params, int offset) {
        // Links never fail in this shadow.
        params[offset] = 1;
    }

    @Implementation
    protected static void glDeleteProgram(int program) {
        // Only recorded; the program's shaders and uniform keys stay queryable.
        deletedPrograms.add(program);
    }

    @Implementation
    protected static void glUseProgram(int program) {
        usedProgram = program;
    }

    @Implementation
    protected static int glGetUniformLocation(int program, String name) {
        uniformAt.put(++nextId, name + "@" + program);
        return nextId;
    }

    @Implementation
    protected static void glUniform1f(int location, float value) {
        upload(location, value);
    }

    @Implementation
    protected static void glUniform1i(int location, int value) {
        upload(location, value);
    }

    private static void upload(int location, Number value) {
        String key = uniformAt.get(location);
        // Uploads to unknown locations, such as -1 for a missing uniform, are dropped.
        if (key != null) {
            uploads.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
        }
    }

    @Implementation
    protected static void glGenTextures(int n, int[] textures, int offset) {
        for (int i = 0; i < n; i++) {
            textures[offset + i] = ++nextId;
        }
    }

    @Implementation
    protected static void glDeleteTextures(int n, int[] textures, int offset) {
        for (int i = 0; i < n; i++) {
            deletedTextures.add(textures[offset + i]);
        }
    }

    @Implementation
    protected static void glActiveTexture(int unit) {
        activeUnit = unit - GLES20.GL_TEXTURE0;
    }

    @Implementation
    protected static void glBindTexture(int target, int texture) {
        // The target is ignored; only the active unit decides where the id is recorded.
        boundOnUnit.put(activeUnit, texture);
    }

    @Implementation
    protected static void glDrawArrays(int mode, int first, int count) {
        draws++;
    }
}
