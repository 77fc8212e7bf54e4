/*
 * Wraps TexFilter with the COPY shader. setMatrix keeps the caller's array rather than a copy, so
 * later edits to that array show at the next draw.
 */
package app.gl.filter;

/**
 * A plain texture copy with settable crop coordinates, vertex matrix and texture matrix.
 * drawTexture draws the texture with them.
 */
public class ShaderFilter extends TexFilter {
    public void setCoords(float[] coords) {
        setTexCoords(coords);
    }

    public void setMatrix(float[] m) {
        matrix = m;
    }

    public void drawTexture(int texture) {
        draw(texture);
    }
}
