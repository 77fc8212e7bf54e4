/*
 * Reads blue as a slice index from 0 to 63 and finds the 8x8 tiles of its floor and ceiling
 * slices. Inside each tile it samples at red and green with a half-texel inset, blends the two
 * samples by blue's fraction, and then mixes the result with the original by intensity.
 */
package app.gpu.filter;

import android.opengl.GLES20;

import app.gl.RenderFrame;

/**
 * Colour lookup through a 512x512 table of 64 blue slices (8x8 tiles of 64x64), mixed with the
 * original by intensity.
 */
public class LookupFilter extends BaseFilter {
    public float intensity = 1f;
    public RenderFrame lutFrame;

    public LookupFilter() {
        // For example, blue 0.5 gives 31.5. Slice 31 is tile (7, 3) and slice 32 is tile (0, 4),
        // and the two are mixed half and half.
        super(1, "uniform sampler2D lutTexture;\n"
                + "uniform float intensity;\n"
                + "void main() {\n"
                + "  vec4 c = texture2D(inputImageTexture, textureCoordinate);\n"
                + "  float blue = c.b * 63.0;\n"
                + "  vec2 q1 = vec2(floor(mod(floor(blue), 8.0)), floor(floor(blue) / 8.0));\n"
                + "  vec2 q2 = vec2(floor(mod(ceil(blue), 8.0)), floor(ceil(blue) / 8.0));\n"
                + "  vec2 t = 0.5 / 512.0 + (0.125 - 1.0 / 512.0) * c.rg;\n"
                + "  vec4 a = texture2D(lutTexture, q1 * 0.125 + t);\n"
                + "  vec4 b = texture2D(lutTexture, q2 * 0.125 + t);\n"
                + "  vec4 n = mix(a, b, fract(blue));\n"
                + "  gl_FragColor = mix(c, vec4(n.rgb, c.a), intensity);\n"
                + "}\n");
    }

    @Override
    protected void onDraw() {
        super.onDraw();
        // lutFrame must be set before render, because this reads its textureId. The table goes on
        // unit 1.
        input("lutTexture", GLES20.GL_TEXTURE_2D, lutFrame.textureId);
        uniform("intensity", intensity);
    }
}
