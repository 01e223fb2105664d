/*
 * Turns an image url into a Bitmap, and a Bitmap into a GL texture. loadTexture issues GL calls,
 * so it needs a current GL context on the calling thread.
 */
package com.zaldelia.vhs_vintgae_camera.Library.render.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;

public class TextureUtils {

    /**
     * Decodes a Scheme.DRAWABLE url from the app's resources, and any other url as a file path.
     */
    public static Bitmap loadBitmap(Context context, String url) {
        String resourceId = Scheme.DRAWABLE.crop(url);
        if (resourceId != null) {
            return BitmapFactory.decodeResource(context.getResources(), Integer.parseInt(resourceId));
        }
        // BitmapFactory returns null when the file cannot be decoded.
        return BitmapFactory.decodeFile(url);
    }

    /**
     * Uploads the bitmap to a new 2D texture and returns its id.
     */
    public static int loadTexture(Bitmap bitmap) {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
        // Linear filtering without mipmaps, plus clamp-to-edge wrapping, keeps the texture
        // complete under OpenGL ES 2.0 even when its sides are not powers of two.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        // Uploads at level 0 with border 0; GLUtils takes the format and type from the bitmap. The
        // new texture stays bound on the active unit.
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        return textures[0];
    }
}
