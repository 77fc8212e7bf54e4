/*
 * A full-screen shader pass: draw(texture, amount) stores the amount and then draws, and onDraw
 * uploads it as the amount uniform.
 */
package app.pass;

import app.gl.filter.TexFilter;

/**
 * Warps the image towards its centre; amount 0.5 leaves it unchanged, higher pulls in.
 */
public class WarpPass extends RenderPass {
    private float amount;

    /**
     * The shader samples at 0.5 + d * k, where k grows with the squared distance from the centre.
     * With amount 1, a corner has d = (0.5, 0.5) and k = 1.25, so it samples at 1.125. The centre
     * always samples itself.
     */
    public WarpPass() {
        super(TexFilter.HEADER + "uniform float amount;\n"
                + "void main() {\n"
                + "  vec2 d = textureCoordinate - 0.5;\n"
                + "  float k = 1.0 + (amount - 0.5) * dot(d, d);\n"
                + "  gl_FragColor = texture2D(inputImageTexture, 0.5 + d * k);\n"
                + "}\n");
    }

    public void draw(int texture, float amount) {
        this.amount = amount;
        draw(texture);
    }

    @Override
    protected void onDraw() {
        uniform("amount", amount);
    }
}
