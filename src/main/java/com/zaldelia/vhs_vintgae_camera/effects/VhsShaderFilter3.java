/*
 * Renders a VHS camera look as an OpenGL ES fragment filter: the picture is bulged and vignetted
 * like a tube screen, shaded by shimmering vertical scanlines, and crossed by thin darker vertical
 * bands that drift sideways over time. The constructor installs the shader source and starts a
 * wall-clock timer, and onInit caches the uniform locations for offset and isActive once the
 * program exists. updateTime turns elapsed time into a phase in radians, and beforeDraw uploads
 * that phase and the isActive flag before each draw. offsetPhase is the state that updateTime
 * writes and beforeDraw reads. The clock restarts at the first updateTime after twenty seconds,
 * which keeps the phase bounded. A nonzero isActive makes the shader pass the texture through
 * unchanged.
 */
package com.zaldelia.vhs_vintgae_camera.effects;

import android.opengl.GLES20;
import com.zaldelia.vhs_vintgae_camera.Library.render.EffectRender;

/**
 * All per-pixel work lives in the fragment shader string, and the Java side only manages two
 * uniform locations and a time phase. onInit has to run before the first beforeDraw, because until
 * then both handles hold 0. updateTime has to be called between draws for the picture to move,
 * since beforeDraw resends whatever offsetPhase holds at that moment. GLES20 calls act on the
 * context current on the calling thread, so onInit and beforeDraw need to run on the thread that
 * owns the GL context. No field here is synchronized.
 */
public class VhsShaderFilter3 extends EffectRender
{
    /**
     * Uniform name looked up in onInit, which must match the shader's declaration uniform highp
     * float offset exactly. On a mismatch glGetUniformLocation returns -1, and OpenGL ES silently
     * ignores glUniform1f on location -1. The effect would then freeze at offset 0 without any
     * error being raised. The isActive lookup uses a string literal rather than a field, so
     * renaming either uniform in the shader means editing the matching lookup as well.
     */
    private String offsetUniformName = "offset";
    /**
     * Location of offset in programId, filled by onInit and read by beforeDraw on every draw.
     * Before onInit runs it holds the default 0, which is a valid location number rather than the
     * not-found value -1. An upload made before onInit would therefore go to whatever uniform sits
     * at location 0, not be dropped.
     */
    private int offsetHandle;
    /**
     * Millisecond base for the animation, read from System.currentTimeMillis. It is set once in
     * the constructor and moved forward in updateTime whenever more than 20000 ms have passed, so
     * elapsed time counts from construction or from the latest restart, not from the first frame.
     * Time between construction and the first updateTime therefore already counts. For example, a
     * filter built 5 s before its first update starts at a phase of about 5 × 4.712 = 23.56.
     */
    private long startTimeMillis;
    /**
     * The phase in radians, elapsed seconds × 2π × 0.75, in about 0 to 94.25. It
     * stays 0 until the first updateTime call.
     */
    private float offsetPhase;
    /**
     * Location of the int uniform isActive, found in onInit and written with glUniform1i in
     * beforeDraw. Like offsetHandle, it stays 0 until onInit fills it. main compares the uniform
     * against 0 for every fragment, and that comparison picks between the processed colour and the
     * raw texture sample.
     */
    private int isActiveHandle;

    /**
     * Builds the filter without making any GLES20 call. It only stores the shader source and reads
     * the clock, so it does not need a current GL context. The uniform handles keep their default
     * 0 until onInit fills them.
     */
    public VhsShaderFilter3()
    {
        // main samples the texture and then replaces that sample with TVTubeEffect followed by
        // verticalLine, both taking offset as their time. TVTubeEffect bulges the picture: a
        // corner at (1,1) reads from (0.9,0.9) while the centre stays fixed. Its scanline term v
        // ends between 0.35 and 0.55, so the overlay scales colour down to 0.7 times or lifts it
        // up to 10 percent toward white. It then multiplies by a vignette of about 1.19 at the
        // centre that falls to 0 at the corners. verticalLine darkens five thin bands that drift
        // at different speeds. isActive equal to 0 outputs this result; any other value outputs
        // the plain texture.
        setFragmentShader("precision mediump float;\n" +
              "uniform sampler2D inputImageTexture;\n" +
                "uniform highp float offset;\n"+
              "varying highp vec2 textureCoordinate;\n"+
                "uniform highp int isActive;\n" +
                "highp int type=1;\n"+
                "#define M_PI (3.1415926535897932384626433832795)\n" +
                "#define posterSteps 4.0\n" +
                "#define lumaMult 0.5\n" +
        "#define timeMult 5.0\n" +
                "#define BW 0\n" +
                "#define scanline true\n"+

                "///******************************   Completed Functions *************************////\n"+

                "highp float snoise(highp vec2 v) ;\n"+
                "highp float rand(highp vec2 co){\n"+
                "    return fract(cos(dot(co.xy ,vec2(12.9898,78.233))) * 43758.5453);\n"+
                "}\n"+

                "highp float rand1(in highp float a, in highp float b)\n"+
                "{\n"+
                "    return fract((cos(dot(vec2(a,b) , vec2(12.9898,78.233))) * 43758.5453));\n"+
                "    //return 1.0;\n"+
                "}\n"+


                "highp float rand2(highp float frag_x,highp float frag_y)\n"+
                "{\n"+
                "    return fract(sin(frag_y+frag_x)*offset+sin(frag_y-frag_x)*offset);\n"+
                "}\n"+

                "highp float onOff(highp float a, highp float b,highp float c)\n"+
                "{\n"+
                "    return step(c, sin(offset + a*cos(offset*b)));\n"+
                "}\n"+

                "highp float fastLightFlash(highp vec2 p)  // Done\n"+
                "{\n"+
                "    highp float s = texture2D(inputImageTexture,vec2(1.,2.*cos(offset))*offset*8. + p*1.).x;\n"+
                "    s *= s;\n"+
                "    return s;\n"+
                "}\n"+

                "highp float rgbToGray(highp vec4 rgba)  // Done\n"+
                "{\n"+
                "    const highp vec3 W = vec3(0.2125, 0.7154, 0.0721);\n"+
                "    return dot(rgba.xyz, W);\n"+
                "}\n"+

                "highp vec3 hsv2rgb(highp vec3 c)    // Done\n"+
                "{\n"+
                "    highp vec4 K = vec4(1.0, 2.0 / 3.0, 1.0 / 3.0, 3.0);\n"+
                "    highp vec3 p = abs(fract(c.xxx + K.xyz) * 6.0 - K.www);\n"+
                "    return c.z * mix(K.xxx, clamp(p - K.xxx, 0.0, 1.0), c.y);\n"+
                "}\n"+

                "// Smooth HSV to RGB conversion\n"+
                "highp vec3 hsv2rgb_smooth( highp vec3 c )    // Done\n"+
                "{\n"+
                "    highp vec3 rgb = clamp( abs(mod(c.x*6.0+vec3(0.0,4.0,2.0),6.0)-3.0)-1.0, 0.0, 1.0 );\n"+
                "    rgb = rgb*rgb*(3.0-2.0*rgb); // cubic smoothing\n"+
                "    return c.z * mix( vec3(1.0), rgb, c.y);\n"+
                "}\n"+

                "highp float brightness (highp vec3 color)\n"+
                "{\n"+
                "    return (0.2126*color.r + 0.7152*color.g + 0.0722*color.b);\n"+
                "}\n"+

                "///********* Sepia Effects *******//\n"+

                "highp vec4 sepia_shadowbox(highp vec4 color,highp vec2 uv) //Done\n"+
                "{\n"+
                "    //https://www.shadertoy.com/view/4lVXRw\n"+
                "    highp float boxradius = 0.9;\n"+
                "    highp float boxdarkness= 0.75;\n"+
                "    highp float desat =0.85;\n"+
                "    highp vec3  black = vec3(0.0,0.0,0.0);\n"+
                "    highp vec3  sepia =vec3(1.0,0.95,0.9);\n"+
                "    color = color * color * 1.4;// add some grit, overexposure\n"+
                "    highp float lum = (color.r + color.g + color.b) /3.0;\n"+
                "    color.rgb = color.rgb * (1.0 - desat) + sepia * vec3(lum,lum,lum) * desat;\n"+
                "    // shadowbox it\n"+
                "    highp float r = distance(vec2(0.5,0.5),uv)*2.0;\n"+
                "    // r is 0 to 1 for the radius from center\n"+
                "    if (r > boxradius){\n"+
                "        color.rgb = mix( color.rgb, black, (r - boxradius) * boxdarkness);\n"+
                "    }\n"+
                "    return color;\n"+
                "}\n"+

                "highp vec4 SepiaWithTime(highp vec4 color,highp float iTime)  //Done\n"+
                "{\n"+
                "    //    iTime = 1.0 ;\n"+
        "    // https://www.shadertoy.com/view/ldtSRr\n"+
                "    highp float timeFactor = ( 1.0 + sin( iTime ) ) * 0.5;\n"+
                "    highp mat4 rgba2sepia = mat4( 0.393, 0.349, 0.272, 0,\n" +
                "                                 0.769,0.686,0.534,0,\n" +
                "                                 0.189,0.168,0.131,0,\n" +
                "                                 0,0,0,1);\n" +
                "    highp mat4 rgba2sepiaDiff = mat4( 1.0 ) + timeFactor * ( rgba2sepia - mat4( 1.0 ) );\n"+
                "    return rgba2sepiaDiff * color ;\n"+
                "}\n"+

                "highp vec4 SepiaEffectwithAdjust( highp vec4 color,highp float adjust ) {\n"+
                "    // Ref :-  https://www.shadertoy.com/view/MdVGRt\n"+
                "    color.r = min(1.0, (color.r * (1.0 - (0.607 * adjust))) + (color.g * (0.769 * adjust)) + (color.b * (0.189 * adjust)));\n"+
                "    color.g = min(1.0, (color.r * (0.349 * adjust)) + (color.g * (1.0 - (0.314 * adjust))) + (color.b * (0.168 * adjust)));\n"+
                "    color.b = min(1.0, (color.r * (0.272 * adjust)) + (color.g * (0.534 * adjust)) + (color.b * (1.0 - (0.869 * adjust))));\n"+
                "    return color;\n"+
                "}\n"+


                "highp vec4 GrayImage(highp vec4  clr)  //Done\n"+
                "{\n"+
                "    highp vec3 luminanceWeighting = vec3(0.2125, 0.7154, 0.0721);\n"+
                "    highp float luminance = dot(clr.rgb, luminanceWeighting);\n"+
                "    highp vec3 greyScaleColor = vec3(luminance);\n"+
                "    return vec4( greyScaleColor, clr.a);\n"+
                "}\n"+

                "highp vec4 darkBlueColorFilter(highp vec4 c) //Done\n"+
                "{\n"+
                "    highp float g = (c.x + c.y + c.z) / 3.0;\n"+
                "    c = vec4(g,g,g,1.0);\n"+
                "    c.x *= 0.3;\n"+
                "    c.y *= 0.5;\n"+
                "    c.z *= 0.7;\n"+
                "    return c;\n"+
                "}\n"+
                "//******** Blend Filters Effect **********//\n"+

                "highp vec4 NormalBlend (highp vec4 c1,highp vec4 c2)  // Done\n"+
                "{\n"+
                "    highp vec4 clr;\n"+
                "    //     outputColor.r = c1.r + c2.r * c2.a * (1.0 - c1.a);\n"+
                "    //     outputColor.g = c1.g + c2.g * c2.a * (1.0 - c1.a);\n"+
                "    //     outputColor.b = c1.b + c2.b * c2.a * (1.0 - c1.a);\n"+
                "    //     outputColor.a = c1.a + c2.a * (1.0 - c1.a);\n"+
                "    highp float a = c1.a + c2.a * (1.0 - c1.a);\n"+
                "    highp float alphaDivisor = a + step(a, 0.0); // Protect against a divide-by-zero blacking out things in the output\n"+
                "    clr.r = (c1.r * c1.a + c2.r * c2.a * (1.0 - c1.a))/alphaDivisor;\n"+
                "    clr.g = (c1.g * c1.a + c2.g * c2.a * (1.0 - c1.a))/alphaDivisor;\n"+
                "    clr.b = (c1.b * c1.a + c2.b * c2.a * (1.0 - c1.a))/alphaDivisor;\n"+
                "    clr.a = a;\n"+
                "    return clr;\n"+
                "}\n"+
                "//******** VignetteEffect **********//\n"+

                "highp vec4 vignetteEffect(highp vec4 clr,highp float time, highp float strong)  // Done\n"+
                "{\n"+
                "    //highp float vigAmt = 3.+.3*sin(time + 5.*cos(time*5.));\n"+
                "    //highp float vignette = (1.0-vigAmt*(textureCoordinate.y-.5)*(textureCoordinate.y-.5))*(1.-vigAmt*(textureCoordinate.x-.5)*(textureCoordinate.x-.5));\n"+
                "    //return vignette;\n"+
                "    //highp float vigAmt = strong+.3*sin(time + 5.*cos(time*5.));\n"+
                "    highp float vigAmt = strong+.3*sin(time + 5.*cos(time*5.));\n"+
                "    highp float vignetteHorizontal = -vigAmt*(textureCoordinate.x-.5)*(textureCoordinate.x-.5);\n"+
                "    highp float vignetteVertical =  -vigAmt*(textureCoordinate.y-.5)*(textureCoordinate.y-.5);\n"+
                "//    vignetteHorizontal= 0.0;\n"+
                "    return  clr +(vignetteHorizontal+vignetteVertical);\n"+
                "    //highp vec4  color2 =   clr +vignetteHorizontal;\n"+
                "    //highp vec4  color3 =   clr+vignetteVertical;\n"+
                "   // return  color3 ;//* color2;\n"+
                "    /*void vignette( inout vec3 color, vec2 uv, float adjust ) {\n"+
                "        color.rgb -= max((distance(uv, vec2(0.5, 0.5)) - 0.25) * 1.25 * adjust, 0.0);\n"+
                "    }*/\n"+
                "      // GPUImage\n"+
                "    /*highp float d = distance(textureCoordinate, vec2(vignetteCenter.x, vignetteCenter.y));\n"+
                "     highp float percent = smoothstep(vignetteStart, vignetteEnd, d);\n"+
                "     gl_FragColor = vec4(mix(clr, vignetteColor, percent), clr);*/\n"+
                "}\n"+

                "highp vec4 vignetteSquareEffect(highp vec4 color,highp vec2 uv,highp float time,highp float strong)\n"+
                "{\n"+
        "     // highp float vigAmt = 3.+.3*sin(time + 5.*cos(time*5.));\n"+
                "    time = sin(time)*0.005;\n"+
                "    strong = strong-1.0;\n"+
                "    strong *= 0.02;\n"+
                "    if (strong<=0.0)\n"+
                "        strong= 0.0;\n"+
                "    highp float dx = distance(uv.x,0.5);\n"+
                "    highp float dy = distance(uv.y,0.5);\n"+
                "    highp float dxPercent = smoothstep(0.42+time-strong, 0.48+time-strong, dx);\n"+
                "    highp float dyPercent = smoothstep(0.42+time-strong, 0.48+time-strong, dy);\n"+
                "    color =  vec4(mix(color.rgb, vec3(0.0,0.0,0.0), dxPercent), color.a);\n"+
                "    color =  vec4(mix(color.rgb, vec3(0.0,0.0,0.0), dyPercent), color.a);\n"+
                "    return color;\n"+
                "}\n"+

                "/*highp vec4 vignetteEffect2(highp vec4 sourceImageColor,highp vec2 center, highp float start,highp float end,highp float time)\n"+
                "{\n"+
                "    highp float d = distance(textureCoordinate, vec2(center.x, center.y));\n"+
                "    highp float percent = smoothstep(start, end, d);\n"+
                "   // gl_FragColor = vec4(mix(sourceImageColor.rgb, vignetteColor, percent), sourceImageColor.a);\n"+
                "    return vec4(mix(sourceImageColor.rgb, vec3(0.0,0.0,0.0), percent), sourceImageColor.a);\n"+
                "}*/\n"+

                "highp vec4 SingleColorEffect (highp vec4 color ,highp int type1 )\n"+
                "{\n"+
                "    highp float lum;\n"+
                "    lum = dot(color.rgb, vec3( 0.85, 0.30, 0.10));\n"+
                "    if (type1 == 1){ // Red\n"+
                "        color.rgb = vec3(lum,0.0, 0.0);\n"+
                "    }else if(type1 == 2){  // Green\n"+
        "        color.rgb = vec3(0.0,lum, 0.0);\n"+
                "    }else if(type1 == 3){ // Blue\n"+
        "       // lum = (color.r+color.g+color.b)/3.0;\n"+
                "        color.rgb = vec3(0.0,0.0, lum);\n"+
                "    }\n"+
                "    return color;\n"+
                "}\n"+

                "//**************** Stripes and Line Effect **********//\n"+

                "highp vec4 stripes (highp vec4 clr,highp float time)  // Done\n"+
                "{\n"+
                "    clr *= (12.+mod(textureCoordinate.y*30.+time,1.))/13.;\n"+
                "    // clr += 0.42 * sin(textureCoordinate.y * 2.0);\n"+
                "    return  clr ;\n"+
                "}\n"+

                "highp float qScanLine (highp vec2 uv, highp float n) {\n"+
                "    return abs (sin (uv.y*M_PI*n)) ;\n"+
                "}\n"+

                "highp vec4 StaticStripes (highp vec4 clr)  // Done\n"+
                "{\n"+
                "    clr = clr * qScanLine (textureCoordinate.xy, 12000.0);                 // add scanlines\n"+
                "    return clr;\n"+
                "}\n"+

                "highp vec4 verticalStrips(highp vec4 color,highp vec2 uv,highp float time)  // Done\n"+
                "{\n"+
                "    // apply vertical scanlines\n"+
                "    highp float v = abs(sin(uv.x * 270.0 + time * 3.0));\n"+
                "    v += abs(sin(uv.x * 380.0 + time * 1.1));\n"+
                "    v *= abs(sin(uv.x * 300.0 + time * 1.8));\n"+
                "    v = mix(v, 0.5, 0.9) - 0.1;\n"+
                "    // overlay\n"+
                "    if(v > 0.5)\n"+
                "        color = 1.0 - (1.0 - 2.0 * (v - 0.5)) * (1.0 - color);\n"+
                "    else\n"+
                "        color = (2.0 * v) * color;\n"+
                "    return color;\n"+
                "}\n"+

                "highp vec4 verticalLine(highp vec4 color,highp vec2 uv,highp float time,highp float yaxis)  // Done\n"+
                "{\n"+
                "    time += 20.2356;\n"+
                "    if (mod(uv.x + time*0.02 + rand(uv)*0.000851 ,1.0) > 0.5 && mod(uv.x + time*0.02 + rand(uv)*0.00085 ,1.0) < 0.519)\n"+
                "    {\n"+
                "        color.xyz *= vec3(0.6,0.6,0.6);\n"+
                "    }\n"+

                "    if (mod(uv.x - time*0.036 + rand(uv)*0.000851 ,1.0) > 0.5 && mod(uv.x - time*0.036 + rand(uv)*0.00085 ,1.0) < 0.51)\n"+
                "        color.xyz *= vec3(0.76,0.78,0.79);\n"+

                "    if (mod(uv.x + time*0.0009 + rand(uv)*0.000851 ,1.0) > 0.5 && mod(uv.x + time*0.0009 + rand(uv)*0.00085 ,1.0) < 0.505)\n"+
                "        color.xyz *= vec3(0.86,0.84,0.86);\n"+

                "    if (mod(uv.x + time*0.002 + rand(uv)*0.000851 ,1.0) > 0.5 && mod(uv.x + time*0.002 + rand(uv)*0.00085 ,1.0) < 0.506)\n"+
                "        color.xyz *= vec3(0.78,0.8,0.74);\n"+

                "    if (mod(uv.x - time*0.002 + rand(uv)*0.000851 ,1.0) > 0.5 && mod(uv.x - time*0.002 + rand(uv)*0.00085 ,1.0) < 0.506)\n"+
                "        color.xyz *= vec3(0.6,0.6,0.6);\n"+

                "    return color;\n"+
                "}\n"+

                "highp vec4 singleScanlineEffect(highp vec4 color,highp vec2 uv,highp float time)    //Done\n"+
                "{\n"+
                "    // https://www.shadertoy.com/view/MlX3Rs\n"+
                "    highp float y = mod(-time / 10.0,1.1);\n"+
                "    highp float d = sqrt(abs(uv.y - y));\n"+
                "    highp float a = 1.0 - smoothstep(0.001,0.2,d);\n"+
                "    // highp vec4 white = vec4(1.0,1.0,1.0,1.0);\n"+
                "    highp vec4 white = vec4(0.0,0.0,0.0,0.0);\n"+
                "    color = white * (a*0.5) + (color * (1.0-a));\n"+
                "    return color;\n"+
                "}\n"+

                "highp vec4 doubleScanLineEffect(highp vec4 color,highp vec2 uv,highp float time)  //Done\n"+
                "{\n"+
                "    /// thicker\n"+
                "    if (scanline && mod(uv.y + time*0.0005 + rand(uv)*0.000851 ,1.5) > 0.5 && mod(uv.y + time*0.0005 + rand(uv)*0.00085 ,1.5) < 0.6)\n"+
                "    {\n"+
                "        color.xyz *= vec3(0.57,0.54,0.56);\n"+
                "    }\n"+
                "    //thiner\n"+
                "    if (scanline && mod(uv.y + time*0.005 + rand(uv)*0.000851 ,1.5) > 0.7 && mod(uv.y + time*0.005 + rand(uv)*0.00085 ,1.5) < 0.726)\n"+
                "    {\n"+
                "        color.xyz *= vec3(0.57,0.54,0.56);\n"+
                "    }\n"+
                "    return color;\n"+
                "}\n"+

                "highp vec2 Tracking(highp vec2 uv,highp float time)\n"+
                "{\n"+
                "    highp float TRACKING_HEIGHT  = 0.15;\n"+
                "    highp float TRACKING_SEVERITY = 0.025;\n"+
                "    highp float TRACKING_SPEED = 0.058;\n"+
                "    // Tracking\n"+
                "    highp float t = time * TRACKING_SPEED;\n"+
                "    highp float fractionalTime = (t - floor(t)) * 1.3 - TRACKING_HEIGHT;\n"+
                "    if(fractionalTime + TRACKING_HEIGHT >= uv.y && fractionalTime <= uv.y)\n"+
                "    {\n"+
                "        uv.x -= fractionalTime * TRACKING_SEVERITY;\n"+
                "    }\n"+
                "    return uv;\n"+
                "}\n"+

                "highp vec4 vibrationEffect(sampler2D sampler,highp vec2 uv,highp float time )  // Done\n"+
                "{\n"+
                "    highp vec2 look = uv;\n"+
                "    highp float window = 1./(1.+20.*(look.y-mod(time/4.,1.))*(look.y-mod(time/4.,1.)));\n"+
                "    window = 1.0 ;\n"+
                "    look.x = look.x + sin(look.y*10. + time)/50.*onOff(4.,4.,.3)*(1.+cos(time*80.))*window;\n"+
                "    highp vec4 video = texture2D(inputImageTexture,look);\n"+
                "    return video;\n"+
                "}\n"+


                "highp vec4 GrainEffect(highp vec4 clr, highp float strength) // Done\n"+
                "{\n"+
                "    //https://www.shadertoy.com/view/4sXSWs\n"+
                "    highp vec2 iResolution = vec2(1.0,1.0);\n"+
                "    highp vec2 uv = textureCoordinate.xy / iResolution.xy;\n"+
                "    //highp float strength = 16.0;\n"+
                "    highp float x = (uv.x + 4.0 ) * (uv.y + 4.0 ) * (offset * 10.0);\n"+
                "    highp vec4 grain = vec4(mod((mod(x, 13.0) + 1.0) * (mod(x, 123.0) + 1.0), 0.01)-0.00005) * strength;\n"+
                "    clr = clr + grain;\n"+
                "    return clr;\n"+
                "}\n"+


                "//******** move Video Up Down *****///\n"+
                "/*\n"+
                "highp vec2 upDownEffect(sampler2D sampler,highp vec2 uv,highp float time)  //Done\n"+
                "{\n"+
                "    */\n"+
        "/*\n"+
                "    // https://www.shadertoy.com/view/ldjGzV\n"+
                "    time *= 0.02;\n"+
                "    highp vec2 look = uv;\n"+
                "    // highp float vShift = 0.4 * onOff(2.,3.,.9)*(sin(time)*sin(time*20.) +                                           (0.5 + 0.1*sin(time*200.)*cos(time)));\n"+
        "     highp float vShift = 0.4*onOff(2.,3.,.9)*(sin(time)*sin(time*20.) +(0.5 + 0.1*sin(time*200.)*cos(time)));\n"+
                "//    highp float vShift = 0.4*(sin(time)*sin(time) +(0.5 + 0.1*sin(time)*cos(time)));\n"+
        "    //    highp float vShift = 0.4 * onOff(1.0,2.0,0.9) * (sin(time)*sin(time) + ( 0.5 + 0.1 * sin(time)*cos(time)));\n"+
        "    //    highp float vShift = 0.4 * onOff(4.,4.,0.3) * (sin(time)*sin(time) + ( 0.5 + 0.1 * sin(time)*cos(time)));\n"+
        "    look.y = mod(look.y + vShift, 1.);\n"+
                "    highp vec4 video = texture2D(inputImageTexture,look);\n"+
                "    *//*\n"+
                "    highp float vertJerkOpt = 0.5;\n"+
                "    highp float vertMovementOpt = 0.4;\n"+
                "    time = time / 5.0;\n"+
                "//    time=mod(time,5.0);\n"+
                "   // snoise(vec2(time, uv.y * 0.3))\n"+
                "   */\n"+
        "/* highp float vertMovementOn = (step(snoise(vec2(time*0.2,8.0)),0.4))*vertMovementOpt;\n"+
                "    highp float vertJerk = (1.0-step(snoise(vec2(time*1.5,8.0)),0.6))*vertJerkOpt;\n"+
                "    highp float vertJerk2 = (1.0-step(snoise(vec2(time*5.5,8.0)),0.2))*vertJerkOpt;\n"+
                "    highp float yOffset = abs(sin(time)*4.0)*vertMovementOn+vertJerk*vertJerk*0.3;\n"+
                "    highp float y = mod(uv.y+yOffset,1.0);\n"+
                "    *//*\n"+
                "    //highp float vertMovementOn = step((time*0.2),0.4)*vertMovementOpt;// vertMovementOpt;\n"+
                "    highp float vertMovementOn = (step(snoise(vec2(time*0.2,8.0)),0.4))*vertMovementOpt;\n"+
                "    highp float vertJerk = (1.0-step(snoise(vec2(time*1.5,8.0)),0.6))*vertJerkOpt;\n"+
                "    highp float yOffset = abs(sin(time)*4.0)*vertMovementOn+vertJerk*vertJerk*0.3;\n"+
                "    //highp float yOffset = abs(sin(time)*4.0)*vertMovementOn;\n"+
                "    highp float y = mod(uv.y+yOffset,1.0);\n"+
                "    highp vec4 video = texture2D(inputImageTexture,vec2(uv.x,y));\n"+
                "    // return video;\n"+
                "    return vec2(uv.x,y);\n"+
                "}\n"+
                "*/\n"+

                "//**************************  Noise Effects ***********************//\n"+

                "highp vec2 sc(in highp float i)       // DOne\n"+
                "{\n"+
                "    //    return vec2(sin(i),cos(i));\n"+
        "    return vec2(sin(i),sin(i));\n"+
                "}\n"+

                "highp float snoise(in highp vec2 i, in highp float seed){  // // DOne\n"+
                "    // i*=sc(seed);\n"+
        "    i*=sc(offset*textureCoordinate.y);\n"+
                "    return fract(sin(dot(i,vec2(12.9898,78.233))) * 43758.5453);\n"+
                "}\n"+

                "//#define RAND(p, seed) poltergeist((p), (seed))\n"+
                "#define RAND(p, seed) snoise((p), (seed))\n"+
                "highp vec4 RingNoise(highp vec4 color,highp vec2 uv,highp float time )    // // DOne\n"+
                "{\n"+
                "    highp float r = RAND(uv.xy, 0.3);\n"+
                "    highp vec4 noiseColor = vec4(r, r, r, -r);\n"+
                "    color =  NormalBlend(noiseColor,color);\n"+
                "    return color ;\n"+
                "}\n"+

                "#define SEED 1.123456789\n"+
                "#define HASHM mat3(40.15384, 31.973157,31.179219,10.72341,13.123009,41.441023,-311.61923,10.41234,178.127121)\n"+

                "highp float smallPixelNoise_Hash(highp vec3 p) {     //Done\n"+
                "    p = fract((vec3(p.x, p.y, p.z) + SEED * 1e-3) * HASHM);\n"+
                "    p += dot(p, p.yzx + 41.19);\n"+
                "    return fract((p.x + p.y) * p.z);\n"+
                "}\n"+

                "highp float smallPixelNoise_Hash(highp vec2 p) {     ////Done\n"+
                "    highp vec3 p3 = fract(vec3(p.x, p.y, (p.x + p.y + SEED * 1e-7)) * HASHM);\n"+
                "    p3 += dot(p3, p3.yzx + 41.19);\n"+
                "    return fract((p3.x + p3.y) * p3.z);\n"+
                "}\n"+

                "highp vec4 smallPixelNoiseEffect(highp vec4 color ,highp vec2 uv,highp float time,highp int type2)    //Done\n"+
                "{\n"+
                "    highp float value;\n"+
                "    if (type2 == 1)\n"+
                "        value = smallPixelNoise_Hash(vec3(uv, (uv.x + uv.y) * time * 0.001));  // small\n"+
                "    else\n"+
                "        value = smallPixelNoise_Hash(uv + time * 0.001);  // more Small\n"+
                "    //    highp vec4 noiseClr = vec4(vec3(value < 1. ? offset : 0.), 1.0);\n"+
        "    //highp vec4 noiseClr = vec4(vec3(value < 0.1 ? value : 0.0), value);  // org\n"+
                "    /* highp vec4 noiseClr = vec4(vec3(value < 0.56 ? value : 0.0),value);\n"+
                "    return  NormalBlend(noiseClr,color); */\n"+
                "    color.rgb += vec3(value < 0.42 ? value : 0.0);\n"+
                "    return color;\n"+
                "}\n"+

                "highp vec4 cornerWaveNoise(highp vec4 color,highp vec2 uv,highp float time)  // Done\n"+
                "{\n"+
                "    //  https://www.shadertoy.com/view/4lSSRw\n"+
                "    //highp vec2 x = uv.xy;\n"+
                "    highp vec2 i = uv.xy;\n"+
                "    //vec3 a=vec3(max((fract(dot(sin(x),x))-.99)*89.,.0));\n"+
                "    highp vec3 a = vec3(max((fract(dot(sin(i),i+.0)+time*0.36)-.98)*89.,.0));\n"+
                "    highp vec4  noiseColor ;//= vec4(1.0,0.1,0.2,1.0);\n"+
                "    noiseColor = vec4(-a,a);\n"+
                "    color =  NormalBlend(noiseColor,color);\n"+
                "    //-**-*\n"+
                "    //noiseColor = 9.*fract(dot(sin(x),x)+iDate.wwww*.1)-8.;\n"+
                "    //highp float o = 9.*fract(dot(sin(x),x)+time*.1)-8.;\n"+
                "    //noiseColor = 90.*fract(dot(sin(i),i) + vec4(time)*.1) - 8.;\n"+
                "    //    noiseColor = vec4(onOff(60.0,40.0,0.9));\n"+
                "    return color;\n"+
                "    //    return noiseColor;\n"+
                "}\n"+

                "highp vec4 TVTubeEffect (sampler2D sampler,highp vec2 uv,highp float time ) // Done\n"+
                "{\n"+
                "    // https://www.shadertoy.com/view/Xtf3zX\n"+
                "    uv -= 0.5;\n"+
                "    highp vec2 uv2 = uv;\n"+
                "    highp float ar = 1.0 / 1.0;\n"+
                "    uv.x *= ar;\n"+
                "    // measure distance from center\n"+
                "    highp float dd = dot(uv, uv);\n"+
                "    highp float dd2 = dot(uv2, uv2);\n"+
                "    // warp\n"+
                "    uv = (uv * dd) * 0.4 + uv * 0.6;\n"+
                "    uv2 = (uv2 * dd2) * 0.4 + uv2 * 0.6;\n"+
                "    //compute vignette\n"+
                "    highp float vignette = (1.0 - abs(uv2.x)) * (1.0 - abs(uv2.y)) / (1.0 + dd2);\n"+
                "    vignette *= vignette * 2.0;\n"+
                "    vignette *= max(0.0, 1.0 - 2.75 * max(abs(uv2.x), abs(uv2.y)));\n"+
                "    vignette = pow(vignette, 0.25);\n"+
                "    // restore\n"+
                "    uv += 0.5;\n"+
                "    uv2 += 0.5;\n"+
                "    // sample texture\n"+
                "    highp vec4 color = texture2D(inputImageTexture, uv2);\n"+
                "    // debug checker with aspect ratio correction\n"+
                "    highp float a = mod(uv.x * 20.0, 2.0);\n"+
                "    highp float b = mod(uv.y * 20.0, 2.0);\n"+
                "    highp float c = 0.3;\n"+
                "    if(int(a) != int(b))\n"+
                "        c = 0.7;\n"+
                "    // apply vertical scanlines\n"+
                "    highp float v = abs(sin(uv.x * 270.0 + time * 3.0));\n"+
                "    v += abs(sin(uv.x * 380.0 + time * 1.1));\n"+
                "    v *= abs(sin(uv.x * 300.0 + time * 1.8));\n"+
                "    v = mix(v, 0.5, 0.9) - 0.1;\n"+
                "    // overlay\n"+
                "    if(v > 0.5)\n"+
                "        color = 1.0 - (1.0 - 2.0 * (v - 0.5)) * (1.0 - color);\n"+
                "    else\n"+
                "        color = (2.0 * v) * color;\n"+
                "    // apply vignette\n"+
                "    color *= vignette;\n"+
                "    return color;\n"+
                "}\n"+

                "///////******************* TVDamage Glitch Effect  *************//// Done\n"+
                "//   https://www.shadertoy.com/view/MlfBRS\n"+

                "highp vec3 mod289(highp vec3 x) {  // tvDamage Done\n"+
                "    return x - floor(x * (1.0 / 289.0)) * 289.0;\n"+
                "}\n"+

                "highp vec2 mod289(highp vec2 x) {  // tvDamage Done\n"+
                "    return x - floor(x * (1.0 / 289.0)) * 289.0;\n"+
                "}\n"+

                "highp vec3 permute(highp vec3 x) {  // tvDamage Done\n"+
                "    return mod289(((x*34.0)+1.0)*x);\n"+
                "}\n"+

                "highp float snoise(highp vec2 v)   // tvDamage Done\n"+
                "{\n"+
                "    const highp vec4 C = vec4(0.211324865405187,  // (3.0-sqrt(3.0))/6.0\n"+
                "                              0.366025403784439,  // 0.5*(sqrt(3.0)-1.0)\n"+
                "                              -0.577350269189626,  // -1.0 + 2.0 * C.x\n"+
                "                              0.024390243902439); // 1.0 / 41.0\n"+
                "    // First corner\n"+
                "    highp vec2 i  = floor(v + dot(v, C.yy) );\n"+
                "    highp vec2 x0 = v -   i + dot(i, C.xx);\n"+
                "    // Other corners\n"+
                "    highp vec2 i1;\n"+
                "    //i1.x = step( x0.y, x0.x ); // x0.x > x0.y ? 1.0 : 0.0\n"+
                "    //i1.y = 1.0 - i1.x;\n"+
                "    i1 = (x0.x > x0.y) ? vec2(1.0, 0.0) : vec2(0.0, 1.0);\n"+
                "    // x0 = x0 - 0.0 + 0.0 * C.xx ;\n"+
                "    // x1 = x0 - i1 + 1.0 * C.xx ;\n"+
                "    // x2 = x0 - 1.0 + 2.0 * C.xx ;\n"+
                "    highp vec4 x12 = x0.xyxy + C.xxzz;\n"+
                "    x12.xy -= i1;\n"+
                "    // Permutations\n"+
                "    i = mod289(i); // Avoid truncation effects in permutation\n"+
                "    highp vec3 p = permute( permute( i.y + vec3(0.0, i1.y, 1.0 ))\n"+
                "                           + i.x + vec3(0.0, i1.x, 1.0 ));\n"+
                "    highp vec3 m = max(0.5 - vec3(dot(x0,x0), dot(x12.xy,x12.xy), dot(x12.zw,x12.zw)), 0.0);\n"+
                "    m = m*m ;\n"+
                "    m = m*m ;\n"+
                "    // Gradients: 41 points uniformly over a line, mapped onto a diamond.\n"+
                "    // The ring size 17*17 = 289 is close to a multiple of 41 (41*7 = 287)\n"+
                "    highp vec3 x = 2.0 * fract(p * C.www) - 1.0;\n"+
                "    highp vec3 h = abs(x) - 0.5;\n"+
                "    highp vec3 ox = floor(x + 0.5);\n"+
                "    highp vec3 a0 = x - ox;\n"+
                "    // Normalise gradients implicitly by scaling m\n"+
                "    // Approximation of: m *= inversesqrt( a0*a0 + h*h );\n"+
                "    m *= 1.79284291400159 - 0.85373472095314 * ( a0*a0 + h*h );\n"+
                "    // Compute final noise value at P\n"+
                "    highp vec3 g;\n"+
                "    g.x  = a0.x  * x0.x  + h.x  * x0.y;\n"+
                "    g.yz = a0.yz * x12.xz + h.yz * x12.yw;\n"+
                "    return 130.0 * dot(m, g);\n"+
                "}\n"+

                "highp float rand55(highp vec2 co){  // tvDamage Done\n"+
                "    return fract(sin(dot(co.xy ,vec2(12.9898,78.233))) * 43758.5453) * 2.0 - 1.0;\n"+
                "}\n"+

                "highp float offset12(highp float blocks,highp vec2 uv) {  // tvDamage Done\n"+
                "    return rand55(vec2(offset, floor(uv.y)));\n"+
                "}\n"+


                "highp vec4 tvDamage(highp vec4 col, sampler2D sampler,highp vec2 uv , highp float time) // tvDamage Done\n"+
                "{\n"+
                "    //   https://www.shadertoy.com/view/MlfBRS\n"+
                "    highp float amount = 0.1;\n"+
                "    time = time * 2.0;\n"+
                "    // Create large, incidental noise waves\n"+
                "    highp float noise = max(0.0, snoise(vec2(time, uv.y * 0.3)) - 0.3) * (1.0 / 0.7);\n"+
                "    // Offset by smaller, constant noise waves\n"+
                "    noise = noise + (snoise(vec2(time*10.0, uv.y * 2.4)) - 0.5) * 0.15;\n"+
                "    // Apply the noise as x displacement for every line\n"+
                "    highp float xpos = uv.x - noise * noise * (amount * 8.0);\n"+
                "    // Noise shift to red channel\n"+
                "    col.r = texture2D(inputImageTexture, uv + vec2(offset12(16.0, uv) * 0.03, 0.0)).r;\n"+
                "    // Shift green/blue channels (using the red channel)\n"+
                "    col.g = mix(col.g, texture2D(inputImageTexture, vec2(xpos + noise * 0.05, uv.y)).g, 1.0);\n"+
                "    col.b = mix(col.b, texture2D(inputImageTexture, vec2(xpos - noise * 0.05, uv.y)).b, 1.0);\n"+

                "    return col;\n"+
                "}\n"+

                "///*******************************  Under Construcion Function *********************** ///\n"+
                "/*highp vec4 get_lum(sampler2D sampler , highp vec2 uv)\n"+
                "{\n"+
                "    highp vec4 col = vec4(1.);\n"+
                "    highp vec4 sampled = texture2D(inputImageTexture,uv);\n"+
                "    highp float lumiosity = brightness(sampled.xyz);\n"+
                "    col.a = sampled.a;\n"+
                "    col.xyz = vec3(lumiosity);\n"+
                "    return col;\n"+
                "}*/\n"+

                "/*highp vec4 VHS_bleed( sampler2D sampler, highp vec2 uv ,highp int blurness)\n"+
                "{\n"+
                "    highp vec4 col = vec4(1.);\n"+
                "    highp vec4 sampled = texture2D(inputImageTexture,uv);\n"+
                "    col = get_lum(inputImageTexture,uv);\n"+
                "    highp float lum = brightness(col.xyz);\n"+
                "    highp float multiplier = lum+1.*15.;\n"+
                "    highp float j=0.;\n"+
                "    for (int i = 0;i<4;i++)\n"+
                "    {\n"+
                "        col += (get_lum(inputImageTexture,uv + vec2( float(i) * 0.0001 * multiplier * (col.x + 1.2), 0. ) ) / (vec4(blurness * 4)/(multiplier*0.11))) * vec4(j / float(blurness)/2. * 4. );\n"+
                "        col += (get_lum(inputImageTexture,uv + vec2( float(i) * -0.0001 * multiplier * (col.x + 1.2), 0. ) ) / (vec4(blurness * 4)/(multiplier*0.11))) * vec4(j / float(blurness)/2. * 4. );\n"+
                "        j+=1.;\n"+
                "    }\n"+
                "    return col;\n"+
                "}*/\n"+

                "highp vec4 whiteLineEffect(highp vec4 color,highp vec2 uv,highp float time)\n"+
                "{\n"+
                "    // Random white line\n"+
                "    //if (uv.y < 0.25 && mod(uv.y+time * 0.1,0.01)*9.-uv.y*0.3 > 0.02 && rand(uv+time * 0.1) >= 0.5)\n"+
                "    if (uv.y > 0.75 && mod(uv.y+time * 0.1,0.1)*9.-uv.y*0.3 > 0.02 && rand(uv+time*0.1) >= 0.5)\n"+
                "    {\n"+
                "        //color.xyz = vec3(1.);\n"+
                "        color.xyz += vec3( 0.76);\n"+
                "    }\n"+
                "    if((mod(time,20.) > 3.0 )&& (mod(time,20.) < 5.) &&  (mod(uv.y,0.5) > 0.02+rand(vec2(time))*0.5) &&  (mod(uv.y + time*0.005 + rand(uv)*0.00085 ,1.) < 0.03 +  rand(vec2(time))*2.0 ))\n"+
                "    {\n"+
                "        // col.xyz = vec3(1.);\n"+
                "        // col.xyz = vec3(0.8,0.8,0.8);\n"+
                "        //color.xyz = vec3(0.8);\n"+
                "        color.xyz = vec3(0.76);\n"+
                "    }\n"+

                "    return color;\n"+
                "}\n"+

                "highp vec4 linesEffect(highp vec4 col, sampler2D sampler,highp vec2 uv , highp float time2)\n"+
                "{\n"+
                "    highp float time = time2 * 1.2 + sin(time2*0.2)*10.;\n"+
                "    highp vec2 uv2 = uv;\n"+
        "    uv2.x += sin(uv.y*20.+time)*0.01 * (1. - uv.y)*1.2;\n"+
                "    highp vec4 sample_tex = texture2D(inputImageTexture,uv2);\n"+
                "    highp float lum = brightness(col.xyz);\n"+
        "    highp vec2 rOffset = vec2(-0.005,0.005);\n"+
                "    highp vec2 gOffset = vec2(0.,-0.005);\n"+
                "    highp vec2 bOffset = vec2(0.005,0.005);\n"+
                "    highp vec4 rValue = texture2D(inputImageTexture, uv2 - rOffset*rand(uv/2.+time)*1.2*(lum+1.6)*1.2);\n"+
                "    highp vec4 gValue = texture2D(inputImageTexture, uv2 - gOffset*rand(uv/2.+time)*1.3*(lum+1.5)*1.2);\n"+
                "    highp vec4 bValue = texture2D(inputImageTexture, uv2 - bOffset*rand(uv/2.+time)*1.2*(lum+1.7)*1.2);\n"+
                "    col.x *= rValue.r;\n"+
                "    col.y *= gValue.g;\n"+
                "    col.z *= bValue.b;\n"+
                "    // Random white line\n"+
                "    if (uv.y > 0.75 && mod(uv.y+time * 0.1,0.1)*9.-uv.y*0.3 > 0.02 && rand(uv+time*0.1) >= 0.5)\n"+
                "    {\n"+
                "          col.xyz = vec3(1.);\n"+
                "    }\n"+
                "    if((mod(time,20.) > 3.0 )&& (mod(time,20.) < 5.) &&  (mod(uv.y,0.5) > 0.02+rand(vec2(time))*0.5) &&  (mod(uv.y + time*0.005 + rand(uv)*0.00085 ,1.) < 0.03 +  rand(vec2(time))*2.0 ))\n"+
                "    {\n"+
                "         col.xyz = vec3(0.8);\n"+
                "    }\n"+

                "    return col;\n"+
                "    //  return vec4(1.0,0.0,1.0,1.0);\n"+
                "}\n"+

                "highp vec2 hash( highp vec2 x )  // replace this by something better\n"+
                "{\n"+
                "    highp vec2 k = vec2( 0.3183099, 0.3678794 );\n"+
                "     x = x*k + k.yx ;\n"+
                "//    x = x*k + k.yx + rand1(offset, x.x) ;\n"+
        "    // sin(textureCoordinate.y * 2.0)\n"+
                "    return -1.0 + 2.0*fract( 16.0 * k*fract( x.x*x.y*(x.x+x.y)) );\n"+
                "}\n"+

                "highp float noise( in highp vec2 p )\n"+
                "{\n"+
                "    highp vec2 i = floor( p );\n"+
                "    highp vec2 f = fract( p );\n"+
                "    highp vec2 u = f*f*(3.0-2.0*f) ;//*sin(offset * 2.0);\n"+
        "    return mix( mix( dot( hash( i + vec2(0.0,0.0) ), f - vec2(0.0,0.0) ),\n"+
                "                    dot( hash( i + vec2(1.0,0.0) ), f - vec2(1.0,0.0) ), u.x),\n"+
                "               mix( dot( hash( i + vec2(0.0,1.0) ), f - vec2(0.0,1.0) ),\n"+
                "                   dot( hash( i + vec2(1.0,1.0) ), f - vec2(1.0,1.0) ), u.x), u.y);\n"+
                "}\n"+


                "// Gold Noise function\n"+
                "highp vec4 gold_noise(highp vec4 color,highp vec2 coordinate, highp float seed)\n"+
                "{\n"+
                "   // https://www.shadertoy.com/view/ltB3zD\n"+
                "    highp float PHI = 1.61803398874989484820459 * 00000.1; // Golden Ratio\n"+
                "    highp float PI  = 3.14159265358979323846264 * 00000.1; // PI\n"+
                "    highp float SRT = 1.41421356237309504880169 * 10000.0; // Square Root of Two\n"+
                "    highp float noise  = fract(sin(dot(coordinate*seed, vec2(PHI, PI)))*SRT);\n"+
                "    // return vec4(vec3(noise),-noise);\n"+
                "    highp vec4 noiseClr =  vec4(vec3(noise),-noise);\n"+
                "   // return color*noiseClr;\n"+
                "    //return NormalBlend(noise,color);\n"+
                "    return NormalBlend(noiseClr,color);\n"+
                "}\n"+

                "highp vec4 goldWhite_noise(highp vec4 color,highp vec2 coordinate, highp float seed)\n"+
                "{\n"+
                "    highp float PHI = 1.61803398874989484820459 * 00000.1; // Golden Ratio\n"+
                "    highp float PI  = 3.14159265358979323846264 * 00000.1; // PI\n"+
                "    highp float SRT = 1.41421356237309504880169 * 10000.0; // Square Root of Two\n"+
                "    //PI *= 00.001;\n"+
                "    SRT *= 10.0;\n"+
                "    // seed +=PHI;\n"+
                "    //PHI *= .09;          // correct the Angle of Lines ; horizontal\n"+
        "    highp float noise  = fract(sin(dot(coordinate*seed, vec2(PHI, PI)))*SRT);\n"+
                "    //return vec4(noise); //    White line Noise\n"+
                "    return NormalBlend(vec4(noise),color);\n"+
                "//    return vec4(-noise,-noise,-noise,noise); // black Line\n"+
                "}\n"+

                "/*highp float hash2(highp vec2 x) {\n"+
                "    highp vec2 k = vec2( 0.3183099, 0.3678794 );\n"+
                "    x = x*k + k.yx ;\n"+
                "    //    x = x*k + k.yx + rand1(offset, x.x) ;\n"+
        "    // sin(textureCoordinate.y * 2.0)\n"+
                "    //return -1.0 + 2.0*fract( 16.0 * k*fract( x.x*x.y*(x.x+x.y)) );\n"+
                "    return -1.0 + 2.0*fract( 16.0 * k.x*fract( x.x*x.y*(x.x+x.y)) );\n"+
                "}\n"+
                "*/\n"+

                "/*highp float hash2(highp vec2 uv)\n"+
                "{\n"+
                "    highp float r;\n"+
                "    uv = abs(mod(10.*fract((uv+1.1312)*31.),uv+2.));\n"+
                "    uv = abs(mod(uv.x*fract((uv+1.721711)*17.),uv));\n"+
                "    return r = fract(10.* (7.*uv.y + 31.*uv.x));\n"+
                "}*/\n"+


                "/*highp vec4 sideColorEffect(highp vec4 color , highp float time )\n"+
                "{\n"+
                "    // side Color\n"+
                "//    highp vec2 uv2 = .5*(abs(sin(time/2.))+.5)*(2.0*textureCoordinate.xy-iResolution.xy)/iResolution.y;\n"+
                "//     orgColor = vec4(uv2.x,uv2.x,uv2.x,1.);\n"+
                "    highp vec2 uv2 = .8*(abs(sin(time/2.))+.8)*(2.0*textureCoordinate.xy);\n"+
                "    //highp vec4 effectColor = vec4(uv2.x,uv2.x,uv2.x,-uv2.x);\n"+
                "    highp vec4 effectColor = vec4(uv2.x,uv2.x,uv2.x,-uv2.x);\n"+
                "    color = effectColor*color;\n"+
                "//    color = NormalBlend(effectColor,color);\n"+
                "//    color = effectColor;\n"+
                "    return color;\n"+
                "}\n"+
                "*/\n"+

        "/*const highp int   c_samplesX    = 15;  // must be odd\n"+
                "const highp int   c_samplesY    = 15;  // must be odd\n"+
                " const highp float c_textureSize = 512.0;\n"+
                "*/\n"+

        "const highp int   c_samplesX    = 3 ;  // must be odd\n"+
                "const highp int   c_samplesY    = 3 ;  // must be odd\n"+
                "const highp float c_textureSize = 512.0;\n"+
                "const highp int   c_halfSamplesX = c_samplesX / 2;\n"+
                "const highp int   c_halfSamplesY = c_samplesY / 2;\n"+
                "const highp float c_pixelSize = (1.0 / c_textureSize);\n"+

                "highp float Gaussian (highp float sigma, highp float x)\n"+
                "{\n"+
                "    return exp(-(x*x) / (2.0 * sigma*sigma));\n"+
                "}\n"+

                "highp vec4 blurEffect(sampler2D sampler,highp vec2 uv,highp float time )\n"+
                "{\n"+
                "    //highp float c_sigmaX      = (sin(offset*2.0)*0.5 + 0.5) * 5.0;\n"+
                "    highp float c_sigmaX      = (sin(time*2.0)*0.5 + 0.5) * 2.0;\n"+
                "    highp float c_sigmaY      =  c_sigmaX;\n"+
                "    highp float total = 0.;\n"+
                "    highp vec3 ret = vec3(0.);\n"+
                "//    highp vec3 ret = color.xyg;\n"+
                "    for (highp int iy = 0; iy < c_samplesY; ++iy)\n"+
                "    {\n"+
                "        highp float fy = Gaussian (c_sigmaY, float(iy) - float(c_halfSamplesY));\n"+
                "        highp float offsety = float(iy-c_halfSamplesY) * c_pixelSize;\n"+
                "        for (highp int ix = 0; ix < c_samplesX; ++ix)\n"+
                "        {\n"+
                "            highp float fx = Gaussian (c_sigmaX, float(ix) - float(c_halfSamplesX));\n"+
                "            highp float offsetx = float(ix-c_halfSamplesX) * c_pixelSize;\n"+
                "            total += fx * fy;\n"+
                "           ret += texture2D(inputImageTexture, uv + vec2(offsetx, offsety)).rgb * fx*fy;\n"+
                "            //color = uv + vec2(offsetx, offsety);\n"+
                "//            color = texture2D(color.inputImageTexture, uv + vec2(offsetx, offsety));\n"+
                "           // ret += (color ).rgb * fx*fy;\n"+
                "        }\n"+
                "    }\n"+
                "    return  vec4(ret / total, 1.0);\n"+
                "}\n"+



                "highp vec2 screenDistort(highp vec2 uv)   // under Construction\n"+
                "{\n"+
                "    uv -= vec2(.5,.5);\n"+
                "    uv = uv*1.2*(1./1.2+2.*uv.x*uv.x*uv.y*uv.y);\n"+
                "    uv += vec2(.5,.5);\n"+
                "    return uv;\n"+
                "}\n"+

                "/*highp vec4 vignetteEffect(highp vec4 clr,highp float time, highp float strong)  // Done\n"+
                "highp vec4 vignetteEffect2(highp vec4 sourceImageColor,highp vec2 center, highp float start,highp float end,highp float time)\n"+
                "*/\n"+

        "#define FREQUENCY 15.0\n"+
                "highp float randBlotch(highp vec2 co){\n"+
                "    return fract(sin(dot(co.xy ,vec2(12.9898,78.233))) * 43758.5453);\n"+
                "}\n"+

                "highp float randBlotch(highp float c){\n"+
                "    return rand(vec2(c,1.0));\n"+
                "}\n"+
                "// Generate some blotches.\n"+

                "highp float randomBlotch(highp float seed)\n"+
                "{\n"+
                "    highp float x = randBlotch(seed);\n"+
                "    highp float y = randBlotch(seed+1.0);\n"+
                "    highp float s = 0.01 * randBlotch(seed+2.0);\n"+
                "    highp vec2 iResolution = vec2(1.0,1.0);\n"+
                "    highp vec2 uv = textureCoordinate.xy;\n"+
                "    highp vec2 p = vec2(x,y) - uv;\n"+
                "    //p.x *= iResolution.x / iResolution.y;\n"+
                "    highp float a = atan(p.y,p.x);\n"+
                "    highp float v = 1.0;\n"+
                "    highp float ss = s*s * (sin(6.2831*a*x)*0.1 + 1.0);\n"+
                "    if ( dot(p,p) < ss ) v = 0.2;\n"+
                "    else\n"+
                "        v = pow(dot(p,p) - ss, 1.0/16.0);\n"+
                "    return mix(0.3 + 0.2 * (1.0 - (s / 0.02)), 1.0, v);\n"+
                "}\n"+

                "highp vec4 BLOTCHES(highp vec4 col,highp vec2 uv , highp float time)  //Done\n"+
                "{\n"+
                "    highp float t = float(int(time * FREQUENCY));\n"+
                "//  highp float t = float(int(time * .2));\n"+
                "    highp int s = int( max(8.0 * randomBlotch(t+18.0) -2.0, 0.0 ));\n"+
                "    highp float vI = 16.0 * (uv.x * (1.0-uv.x) * uv.y * (1.0-uv.y));\n"+
                "    vI = 1.0 ;\n"+
                "    if ( 0 < s ) vI *= randomBlotch( t+6.0+19.* float(0));\n"+
                "    if ( 1 < s ) vI *= randomBlotch( t+6.0+19.* float(1));\n"+
                "    if ( 2 < s ) vI *= randomBlotch( t+6.0+19.* float(2));\n"+
                "    if ( 3 < s ) vI *= randomBlotch( t+6.0+19.* float(3));\n"+
                "    //if ( 4 < s ) vI *= randomBlotch( t+6.0+19.* float(4));// error of white cirlcle.\n"+
                "    if ( 5 < s ) vI *= randomBlotch( t+6.0+19.* float(5));\n"+
                "    // Show the image modulated by the defects\n"+
                "    col.xyz = col.xyz * vI;\n"+
                "    return col;\n"+
                "}\n"+

                "\n"+
                "void main()\n"+
                "{\n"+
                "    highp vec2 iResolution = vec2(1.0,1.0);\n"+
                "    highp vec2 uv =  textureCoordinate.xy;\n"+
                "    highp vec4 orgColor = texture2D(inputImageTexture,uv);\n"+
                "        orgColor = TVTubeEffect(inputImageTexture,textureCoordinate,offset);\n"+
                "        orgColor = verticalLine(orgColor,textureCoordinate,offset,1.0);\n"+
                "if(isActive==0){\n" +
                "gl_FragColor = orgColor;\n" +
                "}else{\n" +
                "gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                "}\n"+
                "}");

       // Starts the clock at construction. offsetPhase stays at its default here, so once
       // updateTime first runs the phase leaps straight to the time elapsed since this line rather
       // than growing from zero on screen.
       startTimeMillis = System.currentTimeMillis();
    }

    /**
     * Caches the two uniform locations once the shader program exists, so beforeDraw can upload
     * values every frame without a lookup by name. Uniform locations belong to one program object.
     * If programId is replaced by a newly linked program, the cached locations are no longer
     * valid, and this method has to run again for that program.
     */
    @Override
    protected void onInit() {
        // glGetUniformLocation returns usable locations only for a successfully linked program, so
        // the two lookups come after the base initialization instead of before it.
        super.onInit();

        // Returns -1 when offset is not an active uniform in the linked program. It counts as
        // active because main passes offset to TVTubeEffect and verticalLine. If main stopped
        // reading it, the GLSL compiler may drop the uniform, the lookup would give -1, and every
        // glUniform1f in beforeDraw would become a no-op.
        offsetHandle = GLES20.glGetUniformLocation(programId, offsetUniformName);

        // main reads isActive in its final branch, which keeps this uniform active, so the lookup
        // finds it. If that branch were removed, the location could come back as -1, and
        // glUniform1i on -1 is ignored, the same rule that applies to offset.
        isActiveHandle = GLES20.glGetUniformLocation(programId, "isActive");
    }

    /**
     * Pushes the current Java-side state into the shader before each draw. glUniform calls write
     * to the program currently in use on the current context, so this must run while programId is
     * bound. Uniform values persist in the program until overwritten. Resending both values each
     * time therefore keeps the draw in step with the newest offsetPhase and isActive.
     */
    @Override
    protected void beforeDraw() {
        // The base step runs before the two uniform writes below, so nothing it does at this point
        // can overwrite offset or isActive for the coming draw.
        super.beforeDraw();

        // Sends the latest phase as offset, which the shader uses as its time. In verticalLine the
        // first band sits where mod(uv.x + (offset + 20.2356) × 0.02, 1) lies between 0.5 and
        // 0.519. At offset 0 that spans about uv.x 0.095 to 0.114. At offset 9.42, two seconds in,
        // time × 0.02 is 0.593, so the band has moved left by about 0.19 and wrapped to roughly
        // uv.x 0.907 to 0.926. If updateTime is not called between draws, the same value is sent
        // again and the bands hold still.
        GLES20.glUniform1f(offsetHandle, offsetPhase);

        // In the shader, isActive == 0 draws the tube effect and bands, and any other value
        // outputs the unmodified texture at textureCoordinate. A zero isActive therefore means
        // the effect is shown. glUniform1i is needed because isActive is declared int, and setting
        // an int uniform with a float call is a GL error.
        GLES20.glUniform1i(isActiveHandle, isActive);

    }


    /**
     * Advances the animation clock. beforeDraw uploads offsetPhase as offset, so a draw
     * shows the phase from the latest call to this method.
     */
    @Override
    protected void updateTime() {
        // The base clock update runs first. The phase below is derived afterwards from this
        // filter's own startTimeMillis, not from any value the base call produces.
        super.updateTime();

        // Computed before the restart check, so the call that triggers a restart still turns its
        // full pre-restart elapsed time into the phase.
        long elapsedMillis = System.currentTimeMillis() - startTimeMillis;

        // restart the clock every 20 seconds
        final int duration = 20000;
        // Strict comparison: at exactly 20000 ms nothing resets, and the restart waits for the
        // first call after that. The largest phase therefore depends on how often this is called.
        // With calls every 16 ms, elapsed can reach about 20016, giving a phase near 94.32 before
        // the next call drops back to about 0.075. In verticalLine that moves the first band's
        // time × 0.02 term from a fractional part of about 0.29 back to about 0.40.
        if(elapsedMillis>duration){
            // Reads the clock again instead of adding 20000 to the old start. The overshoot past
            // the boundary is discarded, and the next cycle is measured from this call. Over many
            // cycles, restarts fall later than exact multiples of 20 s by the sum of those
            // overshoots.
            startTimeMillis = System.currentTimeMillis();
        }

        // The factor 2 × 3.14159 × 0.75 is about 4.712 radians per second, so sin(offset) in the
        // shader completes 0.75 cycles per second. For example, 1500 ms elapsed gives 1.5 × 4.712
        // = 7.07. Dividing by 1000f converts the long to float first, so fractions of a second are
        // kept. An integer division by 1000 would instead move the phase only once per second.
        offsetPhase =  (elapsedMillis / 1000f) * 2 * 3.14159f * 0.75f;
    }

}
