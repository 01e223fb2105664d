/*
 * Cuts the picture into narrow vertical stripes and slides neighbouring stripes up and down
 * against each other along a moving sine wave. The shader takes its stripe width from sliderValue
 * and its motion from offset. updateTime derives offset from elapsed wall-clock time, onInit
 * caches the uniform locations, and beforeDraw uploads offset, sliderValue and the inherited
 * isActive flag. Any isActive other than 0 shows the texture unchanged.
 */
package com.zaldelia.vhs_vintgae_camera.effects;

import android.opengl.GLES20;
import com.zaldelia.vhs_vintgae_camera.Library.render.EffectRender;

public class HorizontalWaveFilter extends EffectRender {
    private String offsetName = "offset";
    private int offsetLocation;
    private float offsetValue;

    private final String sliderName = "sliderValue";
    private int sliderLocation;
    /**
     * Sets the stripe width in the shader: with 0.3, temDiv = 30 * (0.3 + 0.05) + 0.2 = 10.7.
     */
    private float sliderValue = 0.3f;

    private int isActiveLocation;
    private long startTime;

    public HorizontalWaveFilter() {
        super();
        // The frame is treated as 720 units wide and cut into stripes about temDiv wide, roughly
        // 67 stripes for 10.7, with x1 alternating between them. Each stripe samples the texture
        // shifted vertically by y1 = |sin(x - y + timeTemp)| * 0.04, one parity in each direction.
        // timeTemp is mod(offset, 20) * 15, which moves the wave along the diagonal.
        setFragmentShader("precision mediump float;\n" +
                "uniform sampler2D inputImageTexture;\n" +
                "varying vec2 textureCoordinate;\n" +
                "uniform float offset;\n" +
                "uniform lowp float sliderValue;\n" +
                " lowp float sliderValue2=0.5 ;\n" +
                " lowp float frameWidth=720.0;\n" +
                " lowp float frameHeight=1280.0;\n" +
                "\n" +
                "uniform lowp int isActive;\n" +
                "void main()\n" +
                "{\n" +
                "lowp vec2 iResolution = vec2( 1.0,1.0);\n" +
                " vec2 uv = textureCoordinate.xy / iResolution.xy;\n" +
                "        lowp vec2 uv1 = uv;\n" +
                "        lowp vec2 uv2 = uv;\n" +
                "        lowp vec4 finalColor  = texture2D(inputImageTexture ,textureCoordinate );\n" +
                "        lowp float temDiv = (30.0  *(sliderValue+0.05))+ 0.2;  //2.0\n" +
                "        lowp float timeTemp  = mod(offset,20.0) * (sliderValue2*30.0);\n" +
                "        lowp float x  = mod(floor(uv1.x * frameWidth / temDiv), 2.0);\n" +
                "        lowp float x1 = mod(floor(0.2-uv2.x * frameWidth / temDiv), 2.0);\n" +
                "        lowp float y1 =abs(sin((uv1.x-uv1.y + timeTemp))) * 0.04;\n" +
                "        if (x1 == 0.0 )\n" +
                "        {\n" +
                "            finalColor =  texture2D(inputImageTexture, 1.0*(uv2 + vec2(0. , -y1)));\n" +
                "        }\n" +
                "        else\n" +
                "        {\n" +
                "            finalColor =  texture2D(inputImageTexture, 1.0*(uv1 + vec2(0. , y1)));\n" +
                "        }\n" +
                "if(isActive==0){\n" +
                "        gl_FragColor = finalColor;\n" +
                "}else{\n" +
                "gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                "}\n" +
                "}");
        // The clock starts at construction, so the first wave cycle is timed from when the filter
        // is created.
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onInit() {
        super.onInit();
        offsetLocation = GLES20.glGetUniformLocation(programId, offsetName);
        sliderLocation = GLES20.glGetUniformLocation(programId, sliderName);
        isActiveLocation = GLES20.glGetUniformLocation(programId, "isActive");
    }

    @Override
    protected void beforeDraw() {
        super.beforeDraw();

        GLES20.glUniform1f(offsetLocation, offsetValue);

        GLES20.glUniform1f(sliderLocation, sliderValue);
        GLES20.glUniform1i(isActiveLocation, isActive);
    }

    @Override
    protected void updateTime() {
        super.updateTime();

        long endTime = System.currentTimeMillis();
        long diffTime = endTime - startTime;

        // The reset test uses the old diffTime, so the frame that triggers it still carries just
        // over 20 s before offset restarts near 0.
        if (diffTime > 20000) {
            startTime = System.currentTimeMillis();
        }
        float seconds = (float) diffTime / 1000.0f;
        float hz = 0.75f;
        // Each second adds 2 * 3.14159 * 0.75 ≈ 4.71 to offset, so 3 s gives about 14.14 and the
        // 20 s reset point about 94.25.
        offsetValue = seconds * 2.0f * 3.14159f * hz;
    }
}
