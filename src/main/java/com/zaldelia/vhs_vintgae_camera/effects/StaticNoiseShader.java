/*
 * Draws an animated VHS-style static effect over an input texture with a GLSL fragment shader. The
 * constructor installs the shader and records a start time. onInit looks up the uniform locations,
 * updateTime turns elapsed time into a cycling offset, and beforeDraw uploads the offset, the
 * slider strength and the inherited isActive flag. Every random value in the shader is seeded with
 * offset, so each new offset brings new jitter, colour noise and white blocks, while a nonzero
 * isActive draws the texture unchanged.
 */
package com.zaldelia.vhs_vintgae_camera.effects;

import android.opengl.GLES20;

import com.zaldelia.vhs_vintgae_camera.Library.render.EffectRender;

public class StaticNoiseShader
        extends EffectRender {
    private int offsetLocation;
    private float offsetValue;
    private long startTime;
    private int sliderValueLocation;
    private int isActiveLocation;
    /**
     * These names must match the uniforms declared in the shader source, or glGetUniformLocation
     * returns -1 and the uploads in beforeDraw have no effect.
     */
    private String offsetName = "offset";
    private final String sliderValueName = "sliderValue";

    /**
     * Scales the per-row colour noise: each channel's noise lies in [-0.5, 0.5) before scaling, so
     * 0.5 shifts a channel by at most a quarter of full intensity.
     */
    private float sliderValue = 0.5f;

    public StaticNoiseShader() {
        super();
        // After jitter, a block turns white only when its noise fails both y-dependent thresholds:
        // below y 0.1 every block is sampled, at y 0.2 about half turn white, from 0.3 to 0.35 all
        // are white, and above about 0.383 all are sampled again.
        setFragmentShader("precision mediump float;\n" +
                "uniform sampler2D inputImageTexture;\n" +
                "uniform float offset;\n" +
                "varying vec2 textureCoordinate;\n" +
                "uniform lowp float sliderValue;\n" +
                "uniform lowp int isActive;\n" +
                "float rand(vec2 co){\n" +
                "    return fract(sin(dot(co.xy ,vec2(12.9898,78.233))) * 43758.5453);\n" +
                "}\n" +
                "void main()\n" +
                "{\n" +
                "vec2 iResolution = vec2(1,1);\n" +
                "vec2 samplePosition = textureCoordinate.xy / iResolution.xy;\n" +
                " vec4 texColor = vec4(0);\n" +
                "    // get position to sample\n" +
                "    float whiteNoise = 9999.0;\n" +
                "    \n" +
                // Jitter each line left and right
                " // Jitter each line left and right\n" +
                "    samplePosition.x = samplePosition.x+(rand(vec2(offset,textureCoordinate.y))-0.5)/64.0;\n" +
                "    // Jitter the whole picture up and down\n" +
                "    samplePosition.y = samplePosition.y+(rand(vec2(offset))-0.5)/32.0;\n" +
                // Slightly add color noise to each line
                "    // Slightly add color noise to each line\n" +
                "    texColor = texColor + (vec4(-0.5)+vec4(rand(vec2(textureCoordinate.y,offset)),rand(vec2(textureCoordinate.y,offset+1.0)),rand(vec2(textureCoordinate.y,offset+2.0)),0))*sliderValue;\n" +
                "   \n" +
                // Either sample the texture, or just make the pixel white (to get the staticy-bit at the bottom)
                "    // Either sample the texture, or just make the pixel white (to get the staticy-bit at the bottom)\n" +
                "    whiteNoise = rand(vec2(floor(samplePosition.y*80.0),floor(samplePosition.x*50.0))+vec2(offset,0));\n" +
                "    if (whiteNoise > 11.5-30.0*samplePosition.y || whiteNoise < 1.5-5.0*samplePosition.y) {\n" +
                // Sample the texture.
                "        // Sample the texture.\n" +
                "    texColor = texColor + texture2D(inputImageTexture,samplePosition);\n" +
                "    } else {\n" +
                // Use white.
                "        // Use white. (I'm adding here so the color noise still applies)\n" +
                "        texColor = vec4(1);\n" +
                "    }\n" +
                "if(isActive==0){\n" +
                "gl_FragColor = texColor;\n" +
                "}else{\n" +
                "gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                "}\n" +
                "}");
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onInit() {
        super.onInit();
        offsetLocation = GLES20.glGetUniformLocation(programId, offsetName);
        sliderValueLocation = GLES20.glGetUniformLocation(programId, sliderValueName);
        isActiveLocation = GLES20.glGetUniformLocation(programId, "isActive");
    }

    @Override
    protected void beforeDraw() {
        super.beforeDraw();
        GLES20.glUniform1f(offsetLocation, offsetValue);
        GLES20.glUniform1f(sliderValueLocation, sliderValue);
        GLES20.glUniform1i(isActiveLocation, isActive);
    }

    @Override
    protected void updateTime() {
        super.updateTime();

        // The offset is elapsed seconds times 1.5π, so 2000 ms gives about 9.42. Past 20 s the
        // start time is reset, but this call still uses the old elapsed value, so the offset peaks
        // near 94 and drops to about 0 on the next call.
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 20000) {
            startTime = System.currentTimeMillis();
        }
        offsetValue = (elapsed / 1000.0f) * 2.0f * 3.14159f * 0.75f;

    }

}
