/*
 * Wraps one GL program built from VERTEX and a subclass's fragment shader. draw compiles the
 * program on first use and binds the main texture on unit 0. It then uploads uMatrix and
 * uTexMatrix, lets onDraw add uniforms and more inputs on the following units, draws shape and
 * unbinds the program. Every call needs the GL context to be current on the calling thread.
 * release frees the program, so the next draw compiles it again.
 */
package app.gl.filter;

import android.opengl.GLES20;

import app.gl.DrawShape;
import app.gl.GlHelper;

/**
 * Draws a texture through one shader program onto whatever frame buffer is bound. Subclasses give
 * the fragment shader and set their uniforms in onDraw. The input is "inputImageTexture", its
 * coordinate "textureCoordinate".
 */
public class TexFilter {
    public static final float[] defaultCoords = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};
    public static final String VERTEX = "attribute vec4 position;\n"
            + "attribute vec4 inputTextureCoordinate;\n"
            + "uniform mat4 uMatrix;\n"
            + "uniform mat4 uTexMatrix;\n"
            + "varying vec2 textureCoordinate;\n"
            + "void main() {\n"
            + "  gl_Position = uMatrix * position;\n"
            + "  textureCoordinate = (uTexMatrix * inputTextureCoordinate).xy;\n"
            + "}\n";
    public static final String HEADER = "precision mediump float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n";
    public static final String COPY = HEADER
            + "void main() { gl_FragColor = texture2D(inputImageTexture, textureCoordinate); }\n";

    public DrawShape shape = new DrawShape();
    public float[] matrix = GlHelper.newMatrix();
    /**
     * Uploaded as uTexMatrix on every draw. setTexMatrix stores the given array itself, so the
     * caller's later changes are picked up as well.
     */
    public float[] texMatrix = GlHelper.newMatrix();
    /**
     * Zero means the program is not compiled. init compiles only on that value, and release sets
     * it back to zero.
     */
    public int program;
    public final String fragment;
    public final int textureTarget;
    private int unit;

    public TexFilter() {
        this(COPY, GLES20.GL_TEXTURE_2D);
    }

    public TexFilter(String fragment) {
        this(fragment, GLES20.GL_TEXTURE_2D);
    }

    public TexFilter(String fragment, int textureTarget) {
        this.fragment = fragment;
        this.textureTarget = textureTarget;
    }

    public void init() {
        if (program == 0) program = GlHelper.createProgram(VERTEX, fragment);
    }

    public void setTexCoords(float[] coords) {
        shape.setTexCoords(coords);
    }

    public void setTexMatrix(float[] m) {
        texMatrix = m;
    }

    public void draw(int texture) {
        init();
        GLES20.glUseProgram(program);
        // The reset puts the main input on unit 0 and onDraw's extra inputs on units 1, 2 and so
        // on. Without it, each draw would move on to higher units.
        unit = 0;
        input("inputImageTexture", textureTarget, texture);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uMatrix"), 1, false, matrix, 0);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uTexMatrix"), 1, false, texMatrix, 0);
        onDraw();
        shape.draw(program);
        GLES20.glUseProgram(0);
    }

    /** Sets the subclass's uniforms; the program is in use. */
    protected void onDraw() {
    }

    /** Binds a further input texture to the next texture unit. */
    protected void input(String name, int target, int texture) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + unit);
        GlHelper.bindTexture(target, texture);
        // The post-increment gives this input the current unit and advances the counter, so the
        // order of input calls decides which unit each texture uses.
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, name), unit++);
    }

    /**
     * Picks the GL call by the number of values: one sets a float, two set a vec2 (texel uses
     * this), and any other count sets a float array of that length. Three or four values therefore
     * do not fill a vec3 or vec4.
     */
    protected void uniform(String name, float... values) {
        int loc = GLES20.glGetUniformLocation(program, name);
        if (values.length == 1) GLES20.glUniform1f(loc, values[0]);
        else if (values.length == 2) GLES20.glUniform2f(loc, values[0], values[1]);
        else GLES20.glUniform1fv(loc, values.length, values, 0);
    }

    public void release() {
        if (program != 0) GLES20.glDeleteProgram(program);
        // Zeroing the handle after the delete lets a later draw or init build the program again.
        program = 0;
    }
}
