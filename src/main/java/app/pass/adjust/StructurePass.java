/*
 * Sharpens local detail by subtracting a 5x5 box average from each pixel. The taps are spaced six
 * texels apart, so the blur spans 24 texels each way.
 */
package app.pass.adjust;

import app.gpu.filter.BaseFilter;

/**
 * Structure: strengthens local contrast against a wide blur by strength (0 unchanged).
 */
public class StructurePass extends BaseFilter {
    public float strength;

    public StructurePass() {
        // out = c + (c - b) * strength. With strength 1, c = 0.6 and b = 0.5, the output is 0.7; a
        // negative strength moves the pixel towards the blur.
        super(1, "uniform float strength;\n"
                + "void main() {\n"
                + "  vec4 c = texture2D(inputImageTexture, textureCoordinate);\n"
                + "  vec4 b = vec4(0.0);\n"
                + "  for (int i = -2; i <= 2; i++) for (int j = -2; j <= 2; j++)\n"
                + "    b += texture2D(inputImageTexture, textureCoordinate + vec2(float(i), float(j)) * texel * 6.0);\n"
                + "  b /= 25.0;\n"
                + "  gl_FragColor = vec4(c.rgb + (c.rgb - b.rgb) * strength, c.a);\n"
                + "}\n");
    }

    @Override
    protected void onDraw() {
        super.onDraw();
        uniform("strength", strength);
    }
}
