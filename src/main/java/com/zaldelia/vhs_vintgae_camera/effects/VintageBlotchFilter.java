/*
 * Turns the input into flickering grey old-film footage. The fragment shader shakes the image
 * slightly and converts it to luminance at 0.7 strength. It then multiplies by a random vignette
 * and flicker, overlays up to seven near-vertical lines and up to five small round blotches, and
 * adds grain. Every random choice is seeded from t, a whole-number step of offset, so all pixels
 * share the same defects within one step and new ones appear when t changes. updateTime supplies
 * offset, onInit caches the uniform locations, and beforeDraw uploads offset, touchX and the
 * inherited isActive flag.
 */
package com.zaldelia.vhs_vintgae_camera.effects;

import android.opengl.GLES20;
import com.zaldelia.vhs_vintgae_camera.Library.render.EffectRender;

public class VintageBlotchFilter extends EffectRender {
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

    public VintageBlotchFilter() {
        super();
        // The vignette weight 16 * x(1 - x) * y(1 - y) is 1 at the centre and 0 on the edges.
        // After random scaling and the additive 1 to 1.4 flicker, the centre sits between 1.7 and
        // 2.4. Each line is nearly vertical because its y slope is at most 0.01. With mu above 0.2
        // a line darkens towards 0.5; otherwise mix extrapolates up to 1.5 and it brightens.
        // Inside a blotch of radius about s, which is at most 0.01, the image is scaled to
        // mix(base, 1, 0.2), where base lies between 0.4 and 0.5. Grain scales colour by 0.97 to
        // 1.12.
        setFragmentShader("precision mediump float;\n" +
                "uniform sampler2D inputImageTexture;\n" +
                "uniform float offset;\n" +
                "varying vec2 textureCoordinate;\n" +
                "uniform lowp int isActive;\n" +
                "#define iResolution vec2(1.0,1.0)\n" +
                "#define BLACK_AND_WHITE\n" +
                "#define LINES_AND_FLICKER\n" +
                "#define BLOTCHES\n" +
                "#define GRAIN\n" +
                "#define FREQUENCY 15.0\n" +
                "highp vec2 uv;\n" +
                "highp float rand(highp vec2 co){\n" +
                "    return fract(sin(dot(co.xy ,vec2(12.9898,78.233))) * 43758.5453);\n" +
                "}\n" +
                "\n" +
                "highp float rand(highp float c){\n" +
                "return rand(vec2(c,1.0));\n" +
                "}\n" +
                "highp float randomLine(highp float seed)\n" +
                "{\n" +
                "highp float b = 0.01 * rand(seed);\n" +
                "highp float a = rand(seed+1.0);\n" +
                "highp float c = rand(seed+2.0) - 0.5;\n" +
                "highp float mu = rand(seed+3.0);\n" +
                "highp float l = 1.0;\n" +
                "if ( mu > 0.2)\n" +
                "l = pow(  abs(a * uv.x + b * uv.y + c ), 1.0/8.0 );\n" +
                "else\n" +
                "l = 2.0 - pow( abs(a * uv.x + b * uv.y + c), 1.0/8.0 );\n" +
                "return mix(0.5, 1.0, l);\n" +
                "}\n" +
                "// Generate some blotches.\n" +
                "highp float randomBlotch(highp float seed)\n" +
                "{\n" +
                "highp float x = rand(seed);\n" +
                "highp float y = rand(seed+1.0);\n" +
                "highp float s = 0.01 * rand(seed+2.0);\n" +
                "highp vec2 p = vec2(x,y) - uv;\n" +
                "p.x *= iResolution.x / iResolution.y;\n" +
                "highp float a = atan(p.y,p.x);\n" +
                "highp float v = 1.0;\n" +
                "highp float ss = s*s * (sin(6.2831*a*x)*0.1 + 1.0);\n" +
                "if ( dot(p,p) < ss ) v = 0.2;\n" +
                "else\n" +
                "v = pow(dot(p,p) - ss, 1.0/16.0);\n" +
                "\n" +
                "return mix(0.3 + 0.2 * (1.0 - (s / 0.02)), 1.0, v);\n" +
                "}\n" +
                "\n" +
                "void main()\n" +
                "{\n" +
                "uv = textureCoordinate.xy / iResolution.xy;\n" +
                "if(isActive==0){\n" +
                "// Set frequency of global effect to 15 variations per second\n" +
                "highp float t = float(int(offset * FREQUENCY));\n" +
                "\n" +
                "// Get some image movement\n" +
                "highp vec2 suv = uv + 0.002 * vec2( rand(t), rand(t + 23.0));\n" +
                "\n" +
                "// Get the image\n" +
                "highp vec3 image = texture2D( inputImageTexture, vec2(suv.x, suv.y) ).xyz;\n" +
                "\n" +
                "#ifdef BLACK_AND_WHITE\n" +
                "// Convert it to B/W\n" +
                "highp float luma = dot( vec3(0.2126, 0.7152, 0.0722), image );\n" +
                "highp vec3 oldImage = luma * vec3(0.7, 0.7, 0.7);\n" +
                "#else\n" +
                "highp vec3 oldImage = image;\n" +
                "#endif\n" +
                "\n" +
                "// Create a time-varying vignetting effect\n" +
                "highp float vI = 16.0 * (uv.x * (1.0-uv.x) * uv.y * (1.0-uv.y));\n" +
                "vI *= mix( 0.7, 1.0, rand(t + 0.5));\n" +
                "// Add additive flicker\n" +
                "vI += 1.0 + 0.4 * rand(t+8.);\n" +
                "// Add a fixed vignetting (independent of the flicker)\n" +
                "vI *= pow(16.0 * uv.x * (1.0-uv.x) * uv.y * (1.0-uv.y), 0.4);\n" +
                "// Add some random lines (and some multiplicative flicker. Oh well.)\n" +
                "#ifdef LINES_AND_FLICKER\n" +
                "highp int l = int(8.0 * rand(t+7.0));\n" +
                "if ( 0 < l ) vI *= randomLine( t+6.0+17.* float(0));\n" +
                "if ( 1 < l ) vI *= randomLine( t+6.0+17.* float(1));\n" +
                "if ( 2 < l ) vI *= randomLine( t+6.0+17.* float(2));\n" +
                "if ( 3 < l ) vI *= randomLine( t+6.0+17.* float(3));\n" +
                "if ( 4 < l ) vI *= randomLine( t+6.0+17.* float(4));\n" +
                "if ( 5 < l ) vI *= randomLine( t+6.0+17.* float(5));\n" +
                "if ( 6 < l ) vI *= randomLine( t+6.0+17.* float(6));\n" +
                "if ( 7 < l ) vI *= randomLine( t+6.0+17.* float(7));\n" +
                "#endif\n" +
                "// Add some random blotches.\n" +
                "#ifdef BLOTCHES\n" +
                "highp int s = int( max(8.0 * rand(t+18.0) -2.0, 0.0 ));\n" +
                "if ( 0 < s ) vI *= randomBlotch( t+6.0+19.* float(0));\n" +
                "if ( 1 < s ) vI *= randomBlotch( t+6.0+19.* float(1));\n" +
                "if ( 2 < s ) vI *= randomBlotch( t+6.0+19.* float(2));\n" +
                "if ( 3 < s ) vI *= randomBlotch( t+6.0+19.* float(3));\n" +
                "if ( 4 < s ) vI *= randomBlotch( t+6.0+19.* float(4));\n" +
                "if ( 5 < s ) vI *= randomBlotch( t+6.0+19.* float(5));\n" +
                "#endif\n" +
                "// Show the image modulated by the defects\n" +
                "gl_FragColor.xyz = oldImage * vI;\n" +
                "// Add some grain (thanks, Sam!)\n" +
                "#ifdef GRAIN\n" +
                "gl_FragColor.xyz *= (1.0+(rand(uv+t*.01)-.2)*.15);\n" +
                "#endif\n" +

                "}else{\n" +
                "gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                "}\n" +
                "}");
        // The clock starts at construction, so the first t sequence counts from when the filter is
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
        // s. After that, offset and t restart near 0, repeating the same defect sequence.
        if (diffTime > 20000) {
            startTime = System.currentTimeMillis();
        }
        float seconds = (float) diffTime / 1000.0f;
        float hz = 0.75f;
        // offset grows about 4.71 per second, so t = int(offset * 15) steps about 70 times per
        // second, and 20 s gives t of about 1413. Because the seeds repeat with t, each 20 s cycle
        // shows the same pattern of lines and blotches.
        offsetValue = seconds * 2.0f * 3.14159f * hz;
    }
}
