/*
 * Warps the input texture with a moving cubic distortion and scales its brightness with a faint
 * grid term. The shader bends each axis with a Hermite curve whose tangents follow four sine waves
 * of the offset uniform. updateTime turns elapsed wall-clock time into that phase, and onInit
 * caches the uniform locations that beforeDraw uses to upload offset, touchX and the inherited
 * isActive flag. A non-zero isActive makes the shader return the texture unchanged.
 */
package com.zaldelia.vhs_vintgae_camera.effects;

import android.opengl.GLES20;
import com.zaldelia.vhs_vintgae_camera.Library.render.EffectRender;

public class HermiteGridFilter extends EffectRender {
    private String offsetName = "offset";
    private int offsetLocation;
    private float offsetValue;

    private final String touchXName = "touchX";
    private int touchXLocation;
    /**
     * Sent as touchX, the lower end of the brightness mix; nothing here changes it, so it stays
     * 0.5.
     */
    private float touchXValue = 0.5f;

    private int isActiveLocation;
    private long startTime;

    public HermiteGridFilter() {
        super();
        // Each axis is remapped by a Hermite curve running from 0 to 1, with end tangents three
        // times the interpolated corner values. Because the endpoints stay fixed at 0 and 1, the
        // texture edges remain pinned while the interior stretches and squeezes. With uv in [0,
        // 1], grid = fract(0.05 * uv) is at most 0.05 per axis. With touchX at 0.5, the colour is
        // therefore scaled between 0.5 and 0.525.
        setFragmentShader("precision mediump float;\n" +
                "uniform sampler2D inputImageTexture;\n" +
                "uniform float offset;\n" +
                "varying vec2 textureCoordinate;\n" +
                "uniform lowp int isActive;\n" +
                "#define iResolution vec2(1.0,1.0)\n" +
                "uniform float touchX;\n" +
                "uniform float touchY;\n" +
                "#define iMouse vec2(0.5,0.5) \n" +
                "float h00(float x) { return 2.*x*x*x - 3.*x*x + 1.; }\n" +
                "float h10(float x) { return x*x*x - 2.*x*x + x; }\n" +
                "float h01(float x) { return 3.*x*x - 2.*x*x*x; }\n" +
                "float h11(float x) { return x*x*x - x*x; }\n" +
                "float Hermite(float p0, float p1, float m0, float m1, float x)\n" +
                "{\n" +
                "return p0*h00(x) + m0*h10(x) + p1*h01(x) + m1*h11(x);\n" +
                "}\n" +
                " \n" +
                "void main()\n" +
                "{\n" +
                "vec2 uv = textureCoordinate.xy / iResolution.xy;\n" +

                // 4 corner values
                "float a = sin(offset * 1.0)*0.5 + 0.5;\n" +
                "float b = sin(offset * 1.5)*0.5 + 0.5;\n" +
                "float c = sin(offset * 2.0)*0.5 + 0.5;\n" +
                "float d = sin(offset * 2.5)*0.5 + 0.5;\n" +

                // Edge y values
                "float y0 = mix(a, b, uv.x);\n" +
                "float y1 = mix(c, d, uv.x);\n" +

                // Edge x values
                "float x0 = mix(a, c, uv.y);\n" +
                "float x1 = mix(b, d, uv.y);\n" +

                // Hermite interpolation on each axis
                "uv.x = Hermite(0., 1., 3.*x0, 3.*x1, uv.x);\n" +
                "uv.y = Hermite(0., 1., 3.*y0, 3.*y1, uv.y);\n" +

                "vec3 color = texture2D(inputImageTexture, vec2(uv.x, uv.y)).xyz;\n" +
                "vec2 grid = fract(0.05*iResolution.xy*uv);\n" +

                "if(isActive==0){\n" +
                "gl_FragColor = vec4(mix(touchX, 1., 0.5*(grid.x + grid.y))*color,1.0);\n" +
                "}else{\n" +
                "gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                "}\n" +
                "}");
        // The clock starts at construction, so the first cycle is timed from when the filter is
        // created.
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onInit() {
        super.onInit();

        // These locations are looked up once after super.onInit(), and beforeDraw reuses them on
        // every draw.
        offsetLocation = GLES20.glGetUniformLocation(programId, offsetName);

        touchXLocation = GLES20.glGetUniformLocation(programId, touchXName);

        isActiveLocation = GLES20.glGetUniformLocation(programId, "isActive");
    }

    @Override
    protected void beforeDraw() {
        super.beforeDraw();

        GLES20.glUniform1f(offsetLocation, offsetValue);

        GLES20.glUniform1f(touchXLocation, touchXValue);
        GLES20.glUniform1i(isActiveLocation, isActive);
    }

    @Override
    protected void updateTime() {
        super.updateTime();

        long endTime = System.currentTimeMillis();
        long diffTime = endTime - startTime;

        // The reset test uses the old diffTime, so the frame that triggers it still reports just
        // over 20 s. offset restarts near 0 on the next frame.
        if (diffTime > 20000) {
            startTime = System.currentTimeMillis();
        }
        float seconds = (float) diffTime / 1000.0f;
        float hz = 0.75f;
        // offset is a phase in radians for a 0.75 Hz wave: 2 s gives 2 * 2 * 3.14159 * 0.75 ≈
        // 9.42, and 20 s gives about 94.25, which is 15 cycles. So sin(offset) lines up almost
        // exactly across the reset, while the 1.5 and 2.5 multiples used for corners b and d do
        // not.
        offsetValue = seconds * 2.0f * 3.14159f * hz;
    }
}
