/*
 * Renders a GL effect that samples the incoming frame plus extra images loaded from drawable
 * resources or source paths. The constructor sizes the per-image arrays. onInit looks up one
 * sampler uniform for each extra image. drawFrame decodes each image the first time its texture id
 * is 0, using the bitmap cache when one is present, and uploads it. beforeDraw binds the images to
 * texture units 1 and up. release deletes the textures and zeroes their ids, so a later drawFrame
 * uploads them again.
 */
package com.zaldelia.vhs_vintgae_camera.Library.extra;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.zaldelia.vhs_vintgae_camera.Library.render.FrameInfo;
import com.zaldelia.vhs_vintgae_camera.Library.render.EffectRender;
import com.zaldelia.vhs_vintgae_camera.Library.render.utils.TextureUtils;

public class MultiTextureFilter extends EffectRender {

    protected Context context;

    protected int[] textureIds;        //id of textures
    protected int[] uniformLocations; //locations of textures
    protected Bitmap[] bitmaps;       //bitmaps of textures
    protected int textureCount;       //number of textures

    protected int[] resourceIds;      //only for image from res
    protected String[] sourceNames;    //paths of images

    public MultiTextureFilter(Context context, int[] resourceIds) {
        this.context = context;
        if (resourceIds != null) {
            // The count includes the input frame: two resource ids give textureCount 3, with
            // samplers inputImageTexture2 and inputImageTexture3.
            this.textureCount = 1 + resourceIds.length;  //assume to have one extra texture from input
            this.uniformLocations = new int[resourceIds.length];
            this.textureIds = new int[resourceIds.length];
            this.bitmaps = new Bitmap[resourceIds.length];
            this.resourceIds = resourceIds;
        } else {
            // The per-image arrays stay null here; every loop over them depends on textureCount
            // being above 1, so with a count of 1 they run zero times.
            this.textureCount = 1;  //only the input texture
        }
    }

    private void releaseTextures() {
        if (textureIds != null) {
            for (int ii = 0; ii < textureIds.length; ii++) {
                // Zero marks a slot as not uploaded, so resetting it makes drawFrame load this
                // image again.
                if (textureIds[ii] != 0) {
                    GLES20.glDeleteTextures(1, new int[]{textureIds[ii]}, 0);
                    textureIds[ii] = 0;
                }
            }
        }
    }

    @Override
    public void drawFrame(int textureId, FrameInfo frame) {

        inputTextureId = textureId;

        if (textureCount > 1) {//assume to have one extra texture from input

            for (int i = 0; i < textureIds.length; i++) {
                // The upload happens here on the drawing thread, and only once per slot until
                // release.
                if (textureIds[i] == 0) {

                    // resourceIds wins over sourceNames. A resource id is wrapped in the drawable
                    // scheme, so one string serves as both the loader path and the cache key.
                    String url = "";
                    if (resourceIds != null) {
                        url = com.zaldelia.vhs_vintgae_camera.Library.render.utils.Scheme.DRAWABLE.wrap("" + resourceIds[i]);
                    }
                    else if (sourceNames != null) {
                        url = sourceNames[i];
                    }

                    // A decoded bitmap is kept after upload and reused unless it has been
                    // recycled.
                    if (bitmaps[i] == null || bitmaps[i].isRecycled())
                    {
                        if (bitmapCache != null) {
                            Bitmap cachedBitmap = bitmapCache.get(url);
                            if (cachedBitmap == null || cachedBitmap.isRecycled()) {
                                bitmaps[i] = TextureUtils.loadBitmap(context, url);
                                // A fresh bitmap is stored under its url, so a later lookup with
                                // the same url skips decoding.
                                bitmapCache.put(url, bitmaps[i]);
                            }
                            else
                                bitmaps[i] = cachedBitmap;
                        }
                        else {
                            bitmaps[i] = TextureUtils.loadBitmap(context, url);
                        }
                    }

                    textureIds[i] = TextureUtils.loadTexture(bitmaps[i]);
                }
            }
        }

        setWidth(frame.getWidth());
        setHeight(frame.getHeight());
        draw();
    }

    @Override
    protected void onInit() {
        super.onInit();
        for (int i = 0; i < textureCount - 1; i++) {
            // Sampler names start at 2 because the input frame is the first image, so slot i maps
            // to inputImageTexture(i+2).
            uniformLocations[i] = GLES20.glGetUniformLocation(programId, "inputImageTexture" + (i + 2));
        }
    }

    @Override
    protected void beforeDraw() {
        super.beforeDraw();
        // extra textures start at unit 1, unit 0 holds the input texture
        for (int i = 0; i < textureCount - 1; i++) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[i]);
            // Slot i is bound to unit i+1, and its sampler uniform is set to that unit:
            // inputImageTexture2 uses unit 1, inputImageTexture3 uses unit 2.
            GLES20.glUniform1i(uniformLocations[i], i + 1);
        }
    }

    @Override
    public void release() {
        super.release();
        releaseTextures();
    }
}
