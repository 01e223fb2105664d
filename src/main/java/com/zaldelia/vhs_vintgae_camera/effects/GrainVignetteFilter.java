/*
 * Gives the input texture a green-tinted monochrome film look. The fragment shader adds a
 * time-driven flicker and per-pixel grain, darkens the edges, and fades the picture in at the
 * start of each cycle. The constructor installs the shader and starts the clock, and onInit caches
 * the three uniform locations. updateTime turns elapsed wall-clock time into offset, and
 * beforeDraw uploads offset, sliderValue and the inherited isActive flag. When isActive is 0 the
 * effect is drawn; any other value passes the texture through unchanged.
 */
package com.zaldelia.vhs_vintgae_camera.effects;

import android.opengl.GLES20;
import com.zaldelia.vhs_vintgae_camera.Library.render.EffectRender;

public class GrainVignetteFilter extends EffectRender {
    private String offsetName = "offset";
    private int offsetLocation;
    private float offsetValue;

    private final String sliderName = "sliderValue";
    private int sliderLocation;
    /**
     * Scales the grain term in the shader; nothing here changes it after construction, so it stays
     * 0.5.
     */
    private float sliderValue = 0.5f;

    private int isActiveLocation;
    private long startTime;

    public GrainVignetteFilter() {
        super();
        // In the last colour steps, smoothstep(0.001, 3.5, offset) * 1.5 is 0 when a cycle starts
        // and reaches 1.5 once offset passes 3.5 seconds, which gives the fade-in. The result is
        // then reduced to luminance and tinted with weights of 0.2, about 1.5 and 0.4.
        setFragmentShader("precision highp float;\n" +
                "varying lowp vec2 textureCoordinate;\n" +
                "uniform sampler2D inputImageTexture;\n" +
                "uniform float offset;\n" +
                "uniform lowp float sliderValue;\n" +
                "uniform lowp int isActive;\n" +
                "float hash(in float n) { return fract(sin(n)*43758.5453123); }\n" +
                "\n" +
                "void main(){\n" +
                " vec4 color;\n" +
                "lowp vec2 iResolution = vec2(1.0,1.0);\n" +
                "vec2 p = textureCoordinate.xy / iResolution.xy;\n" +
                "vec2 u = p * 2. - 1.;\n" +
                "vec2 n = u * vec2(iResolution.x / iResolution.y, 1.0);\n" +
                "vec3 c = texture2D(inputImageTexture, p).xyz;\n" +
                "// flicker, grain, vignette, fade in\n" +
                "c += sin(hash(offset)) * 0.8;\n" +
                "c += hash((hash(n.x) + n.y) * offset) * sliderValue;\n" +
                "c *= smoothstep(length(n * n * n * vec2(0.075, 0.4)), 1.0, 0.4);\n" +
                "c *= smoothstep(0.001, 3.5, offset) * 1.5;\n" +
                "c = dot(c, vec3(0.2126, 0.7152, 0.0722)) \n" +
                "  * vec3(0.2, 1.5 - hash(offset) * 0.1,0.4);\n" +
                "if(isActive==0){\n" +
                "gl_FragColor = vec4(c,1.0);\n" +
                "}else{\n" +
                "gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                "}\n" +
                "}");
        // The clock starts at construction, so the first cycle counts from when the filter is
        // created, not from the first draw.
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
        float seconds = (float) diffTime / 1000.0f;

        // offset is plain seconds since startTime, so 12500 ms gives 12.5. The frame that crosses
        // 20 s still keeps its full value, say 20.03, and the next frame restarts near 0, which
        // replays the fade-in.
        if (seconds >= 20) {
            startTime = System.currentTimeMillis();
        }
        offsetValue = seconds;
    }
}
