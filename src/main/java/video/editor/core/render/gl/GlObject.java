/*
 * Carries a single vertex count that is fixed at construction.
 */
package video.editor.core.render.gl;

/**
 * Geometry drawn as a strip of vertexCount vertices.
 */
public class GlObject {
    public final int vertexCount;

    public GlObject(int vertexCount) {
        this.vertexCount = vertexCount;
    }
}
