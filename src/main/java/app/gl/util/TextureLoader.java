/*
 * Replaces level 0 of an existing 2D texture with a bitmap's pixels. It binds the texture first
 * because texImage2D writes to whatever GL_TEXTURE_2D holds, and the texture stays bound
 * afterwards.
 */
package app.gl.util;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import app.gl.GlHelper;

public class TextureLoader {
    /** Replaces the image of an existing texture with the bitmap's pixels. */
    public static void upload(int textureId, Bitmap bitmap) {
        GlHelper.bindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
    }
}
