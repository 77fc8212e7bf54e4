/*
 * Samples an external OES texture through samplerExternalOES, which the extension line enables,
 * and binds it on GL_TEXTURE_EXTERNAL_OES; TexFilter's vertex shader still applies texMatrix to
 * the coordinates.
 */
package app.gl.filter;

import android.opengl.GLES11Ext;

/**
 * Draws the camera's external (OES) texture, cropped by the texture coordinates and transformed by
 * the SurfaceTexture's matrix.
 */
public class CameraFilter extends TexFilter {
    public CameraFilter() {
        super("#extension GL_OES_EGL_image_external : require\n"
                + "precision mediump float;\n"
                + "varying vec2 textureCoordinate;\n"
                + "uniform samplerExternalOES inputImageTexture;\n"
                + "void main() { gl_FragColor = texture2D(inputImageTexture, textureCoordinate); }\n",
                GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
    }
}
