/*
 * Renders a worn sepia film projection. The fragment shader jitters the frame sideways and
 * vertically, blacks out the side margins except a dashed strip, and fades the top and bottom. It
 * also adds noise-based dark patches, thin scratches and occasional bright specks, then applies a
 * sepia colour matrix. All of this is driven by the offset uniform, which updateTime derives from
 * wall-clock time. beforeDraw uploads offset together with touchX and the inherited isActive flag,
 * using locations cached in onInit. A non-zero isActive returns the texture unchanged.
 */
package com.zaldelia.vhs_vintgae_camera.effects;

import android.opengl.GLES20;
import com.zaldelia.vhs_vintgae_camera.Library.render.EffectRender;

public class OldFilmFilter extends EffectRender {
    private String offsetName = "offset";
    private int offsetLocation;
    private float offsetValue;

    private final String touchXName = "touchX";
    private int touchXLocation;
    /**
     * Sent to the touchX location on each draw; nothing here changes it from 0.5.
     */
    private float touchXValue = 0.5f;

    private int isActiveLocation;
    private long startTime;

    public OldFilmFilter() {
        super();
        // With f = fract(offset), the sideways shift happens only while f is below 0.02. The
        // vertical jump max(min(40f - 38, 40 - 40f), 0) rises from 0 at f = 0.95 to a full frame
        // at 0.975, then falls back to 0 at 1. Margins beyond 0.40 from the centre turn black
        // except a 0.7 grey dashed band from 0.42 to 0.48. Rows beyond 0.40 fade from 1 down to 0
        // at 0.50. The film matrix gives sepia weights summing to 1.351 for red, hence the clamp.
        setFragmentShader("precision mediump float;\n" +
                "uniform sampler2D inputImageTexture;\n" +
                "uniform float offset;\n" +
                "varying vec2 textureCoordinate;\n" +
                "uniform lowp int isActive;\n" +
                "#define iResolution vec2(1.0,1.0)\n" +
                "#define film mat3(0.393, 0.769, 0.189, 0.349, 0.686, 0.168, 0.272, 0.534, 0.131)\n" +
                "highp float rand(highp vec2 co)\n" +
                "{\n" +
                "    return fract(sin(dot(co.xy, vec2(12.9898,78.233))) * 43758.5453);\n" +
                "}\n" +
                "highp vec2 hash22(highp vec2 p)\n" +
                "{\n" +
                "p = vec2(dot(p,vec2(127.1,311.7)), dot(p,vec2(269.5,183.3)));\n" +
                "    return -1.0 + 2.0 * fract(sin(p)*43758.5453123);\n" +
                "}\n" +
                "highp float nos(highp vec2 p)\n" +
                "{\n" +
                "const highp float K1 = 0.366025404; // (sqrt(3)-1)/2;\n" +
                "const highp float K2 = 0.211324865; // (3-sqrt(3))/6;\n" +
                "highp vec2 i = floor(p + (p.x + p.y) * K1);\n" +
                "highp vec2 a = p - (i - (i.x + i.y) * K2);\n" +
                "highp vec2 o = (a.x < a.y) ? vec2(0.0, 1.0) : vec2(1.0, 0.0);\n" +
                "highp vec2 b = a - o + K2;\n" +
                "highp vec2 c = a - 1.0 + 2.0 * K2;\n" +
                "highp vec3 h = max(0.5 - vec3(dot(a, a), dot(b, b), dot(c, c)), 0.0);\n" +
                "highp vec3 n = h * h * h * h * vec3(dot(a, hash22(i)), dot(b, hash22(i + o)), dot(c, hash22(i + 1.0)));\n" +
                "return dot(vec3(70.0, 70.0, 70.0), n);\n" +
                "}\n" +
                "void main()\n" +
                "{\n" +
                " highp   vec2 pos = textureCoordinate/iResolution.xy;\n" +
                "    //screen dither x：\n" +
                " highp   vec2 nos_pos = pos - 0.5 + vec2(min(fract(offset) - 0.02, 0.0), 0.0);\n" +
                " highp   vec2 abs_n_p = vec2(abs(nos_pos));\n" +
                "    //screen dither y：\n" +
                " highp   vec2 P = pos + vec2(0.0, max(min(40.0 * fract(offset) - 38.0, -40.0 * fract(offset) + 40.0), 0.0));\n" +
                " highp   vec3 Col = texture2D(inputImageTexture, P).rgb;\n" +
                "    //border x：\n" +
                "    if(abs_n_p.x > 0.40)\n" +
                "    {\n" +
                "        if(abs_n_p.x > 0.42 && abs_n_p.x < 0.48)\n" +
                "        Col = vec3(0.7) * step(mod(10.0 * (nos_pos.y + fract(offset)), 1.0), 0.8);\n" +
                "    else\n" +
                "            Col = vec3(0.0);\n" +
                "    }\n" +
                "    //border y：\n" +
                "    if(abs_n_p.y > 0.40)\n" +
                "    Col *= mix(0.0, 1.0, 5.0 - 10.0 * abs_n_p.y);\n" +
                "    //dark spots：\n" +
                "    Col *= 4.0 * min(0.5 * nos(8.0 * nos_pos) + 0.5, 0.25);\n" +
                "    //screen scratch：\n" +
                "  highp  float coord = rand(vec2(floor(4.0 * offset), pos.x));\n" +
                "    if(abs(pos.x - coord) <= 0.001)\n" +
                "        Col *= 0.5 + 0.5 * nos(vec2(20.0, 2.0) * pos);\n" +
                "    //light spots：\n" +
                "    if(fract(0.1 * offset) > 0.9)\n" +
                "    {\n" +
                "        Col += step(nos(6.0 * (pos + vec2(floor(4.0 * fract(offset)), 0.0))), -0.8);\n" +
                "    if(fract(0.1 * offset) > 0.98)\n" +
                "           Col *= 1.0 + 0.25 * abs(sin(20.0 * fract(2.0 * offset))); \n" +
                "    }\n" +
                "if(isActive==0){\n" +
                "   gl_FragColor = vec4(clamp(Col * film, 0.0, 1.0),1.0);\n" +
                "}else{\n" +
                "    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                "}\n" +
                "}");
        // The clock starts at construction, so the first cycle is timed from when the filter is
        // created.
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onInit() {
        super.onInit();

        // These are looked up once after super.onInit(), and beforeDraw reuses them on every draw.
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
        // offset grows about 4.71 per second, so one whole unit of fract(offset), which times the
        // jitter and jump, lasts about 0.21 s. The light-speck window, the last tenth of every 10
        // units, opens about every 2.1 s for about 0.21 s. At 20 s offset is about 94.25.
        offsetValue = seconds * 2.0f * 3.14159f * hz;
    }
}
