/*
 * Pulses the central disc of the picture in and out like a lens breathing. The shader moves each
 * sample along the line to the centre by an amount set by touchX and sin(offset). updateTime
 * derives offset from wall-clock time, onInit caches the uniform locations, and beforeDraw uploads
 * offset, touchX and the inherited isActive flag. Any non-zero isActive returns the texture
 * unchanged.
 */
package com.zaldelia.vhs_vintgae_camera.effects;

import android.opengl.GLES20;
import com.zaldelia.vhs_vintgae_camera.Library.render.EffectRender;

public class RadialWarpFilter extends EffectRender {
    private String offsetName = "offset";
    private int offsetLocation;
    private float offsetValue;

    private final String touchXName = "touchX";
    private int touchXLocation;
    private float touchXValue = 0.5f;

    private int isActiveLocation;
    private long startTime;

    public RadialWarpFilter() {
        super();
        // Within radius 0.5, f = exp(factor * (d - 0.5)) - 1, which is 0 at the rim. With factor =
        // touchX * sin(offset) = 0.5, a pixel at d = 0.25 gets f ≈ -0.118 and samples further out,
        // enlarging the middle. With factor -0.5, f ≈ +0.133 and the sample moves toward the
        // centre, shrinking it. Outside the circle, f is 0.
        setFragmentShader("precision mediump float;\n" +
                "uniform sampler2D inputImageTexture;\n" +
                "uniform float offset;\n" +
                "varying vec2 textureCoordinate;\n" +
                "uniform lowp int isActive;\n" +
                "#define iResolution vec2(1.0,1.0)\n" +
                "#define taps 6.0\n" +
                "#define tau 6.28 \n" +
                "uniform float touchX;\n" +
                "uniform float touchY;\n" +
                "#define iMouse vec2(0.5,0.5) \n" +
                "void main()\n" +
                "{\n" +
                "vec2 uv = textureCoordinate.xy / iResolution.xy;\n" +
                "vec2 center = vec2( .5 );\n" +
                "vec2 dir = normalize( center - uv );\n" +
                "float d = length( center - uv );\n" +
                "float factor = touchX * sin( offset );\n" +
                "float f = exp( factor * ( d - .5 ) ) - 1.;\n" +
                "if( d > .5 ) f = 0.;\n" +
                "if(isActive==0){\n" +
                "gl_FragColor = texture2D(inputImageTexture, uv + f * dir );\n" +
                "}else{\n" +
                "gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                "}\n" +
                "}");
        // The clock starts at construction, so the pulse phase counts from when the filter is
        // created.
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onInit() {
        super.onInit();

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

        // The reset test uses the old diffTime, so the triggering frame still carries just over 20
        // s before offset restarts near 0.
        if (diffTime > 20000) {
            startTime = System.currentTimeMillis();
        }
        float seconds = (float) diffTime / 1000.0f;
        float hz = 0.75f;
        // sin(offset) completes one pulse every 1 / 0.75 ≈ 1.33 s. At the 20 s reset it has run
        // about 15 whole cycles, so the pulse restarts at nearly the same phase.
        offsetValue = seconds * 2.0f * 3.14159f * hz;
    }
}
