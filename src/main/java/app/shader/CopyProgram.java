/*
 * init seeds the base's program field from programId and copies back whatever id the base leaves
 * there after initialising.
 */
package app.shader;

import app.gl.filter.TexFilter;

/**
 * Copies a texture over the whole bound frame. programId is the compiled program; set to 0 after
 * deleting it, the next draw compiles it again.
 */
public class CopyProgram extends TexFilter {
    public int programId;

    @Override
    public void init() {
        program = programId;
        super.init();
        programId = program;
    }
}
