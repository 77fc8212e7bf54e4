/*
 * Immutable input for an export: the adjust state to render and the output width and height in
 * pixels.
 */
package app.edit.export;

import app.edit.render2.AdjustState;

public class ExportParams {
    
    public final AdjustState source;
    
    public final int width;
    public final int height;
    
    public ExportParams(AdjustState source, int width, int height) {
        this.source = source;
        this.width = width;
        this.height = height;
    }
    
}
