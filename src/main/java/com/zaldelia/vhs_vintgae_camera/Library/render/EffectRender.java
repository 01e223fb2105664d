/*
 * Renders one full-screen quad, textured with an input texture, through a GLSL program that is
 * built lazily on the first draw. drawFrame records the texture and frame size, then calls draw.
 * When programId is 0, draw links the vertex shader with the current fragment shader; it then runs
 * the subclass hooks, binds the input to texture unit 0 and draws a four-vertex triangle strip.
 * release deletes the program, so the next draw links again and reruns onInit. Every method issues
 * GL calls, so all of them must run on the thread that owns the current GL context.
 */
package com.zaldelia.vhs_vintgae_camera.Library.render;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.util.LruCache;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Draws an input texture over the whole frame through a fragment shader. With no shader set it
 * passes the input through. Subclasses override the hooks, calling super first: onInit looks up
 * uniform locations once the program is linked, beforeDraw uploads uniforms with the program in
 * use, and updateTime advances the effect's clock once a frame.
 */
public class EffectRender {

    /**
     * Passes clip-space positions straight through and hands each vertex's texture coordinate on
     * as the varying textureCoordinate. A fragment shader must read that varying, and must name
     * its sampler inputImageTexture to receive unit 0.
     */
    private static final String VERTEX_SHADER = "attribute vec4 position;\n" +
            "attribute vec2 inputTextureCoordinate;\n" +
            "varying vec2 textureCoordinate;\n" +
            "void main() {\n" +
            "    gl_Position = position;\n" +
            "    textureCoordinate = inputTextureCoordinate;\n" +
            "}\n";

    private static final String PASS_THROUGH_SHADER = "precision mediump float;\n" +
            "varying vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "void main() {\n" +
            "    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "}\n";

    // A full-frame triangle strip. A bitmap's first row is texture row 0, shown at the top.
    private static final FloatBuffer POSITIONS = floats(-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f);
    /**
     * Paired by index with POSITIONS: the third vertex, (-1, 1), is the top-left corner and gets
     * (0, 0), the bitmap's first row and column.
     */
    private static final FloatBuffer TEXTURE_COORDINATES = floats(0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f);

    protected int programId;        //the linked program, 0 until the first draw and after release
    protected int isActive;         //0 shows the effect, any other value passes the input through
    protected int inputTextureId;
    protected LruCache<String, Bitmap> bitmapCache;

    /**
     * Read only when the program is linked, so a shader set after the first draw shows only after
     * release.
     */
    private String fragmentShader = PASS_THROUGH_SHADER;
    private int width;
    private int height;

    private int positionLocation;
    private int textureCoordinateLocation;
    private int inputTextureLocation;

    public void setFragmentShader(String fragmentShader) {
        this.fragmentShader = fragmentShader;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * Copies the frame size into width and height before drawing, so the viewport follows the size
     * handed in with each frame.
     */
    public void drawFrame(int textureId, FrameInfo frame) {
        inputTextureId = textureId;
        setWidth(frame.getWidth());
        setHeight(frame.getHeight());
        draw();
    }

    public void draw() {
        if (programId == 0) {
            // If linking throws, programId stays 0 and onInit is skipped, so the next draw tries
            // to build the program again.
            programId = linkProgram(VERTEX_SHADER, fragmentShader);
            // Runs once per linked program, after linking and before any use, so the looked-up
            // locations always belong to the current program.
            onInit();
        }
        // Runs before glUseProgram, so a glUniform call made here would land on whichever program
        // was in use before; uniform uploads belong in beforeDraw.
        updateTime();

        GLES20.glUseProgram(programId);
        GLES20.glViewport(0, 0, width, height);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, inputTextureId);
        // Points the sampler at unit 0, the unit the input texture was just bound on.
        GLES20.glUniform1i(inputTextureLocation, 0);
        // Runs with this program in use and the input bound on unit 0, so a subclass's glUniform
        // calls and extra texture binds apply to this draw.
        beforeDraw();

        GLES20.glEnableVertexAttribArray(positionLocation);
        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 0, POSITIONS);
        GLES20.glEnableVertexAttribArray(textureCoordinateLocation);
        GLES20.glVertexAttribPointer(textureCoordinateLocation, 2, GLES20.GL_FLOAT, false, 0, TEXTURE_COORDINATES);
        // In strip order the four vertices make two triangles that cover the whole viewport.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(positionLocation);
        GLES20.glDisableVertexAttribArray(textureCoordinateLocation);
    }

    /**
     * Deletes the program; the next draw builds it again.
     */
    public void release() {
        if (programId != 0) {
            GLES20.glDeleteProgram(programId);
            programId = 0;
        }
    }

    protected void onInit() {
        positionLocation = GLES20.glGetAttribLocation(programId, "position");
        textureCoordinateLocation = GLES20.glGetAttribLocation(programId, "inputTextureCoordinate");
        inputTextureLocation = GLES20.glGetUniformLocation(programId, "inputImageTexture");
    }

    protected void beforeDraw() {
    }

    protected void updateTime() {
    }

    /**
     * Compiles both stages, links them and returns the program id; a compile or link failure
     * throws IllegalStateException carrying GL's info log.
     */
    private static int linkProgram(String vertexSource, String fragmentSource) {
        int vertexShader = compileShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        int fragmentShader = compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);
        // the program keeps the shaders until it is deleted itself
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);

        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        // A status of 0 means the link failed; the program is deleted before throwing, so no id is
        // left behind.
        if (status[0] == 0) {
            String log = GLES20.glGetProgramInfoLog(program);
            GLES20.glDeleteProgram(program);
            throw new IllegalStateException("Could not link program: " + log);
        }
        return program;
    }

    private static int compileShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);

        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] == 0) {
            String log = GLES20.glGetShaderInfoLog(shader);
            GLES20.glDeleteShader(shader);
            throw new IllegalStateException("Could not compile shader: " + log);
        }
        return shader;
    }

    /**
     * glVertexAttribPointer data is read by native code, so the buffer is direct and in native
     * byte order. At 4 bytes per float, the 8 values here take 32 bytes.
     */
    private static FloatBuffer floats(float... values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        // put leaves the position at the end; resetting it to 0 makes GL read from the first
        // value.
        buffer.put(values).position(0);
        return buffer;
    }
}
