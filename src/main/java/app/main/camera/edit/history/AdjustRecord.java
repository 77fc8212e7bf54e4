/*
 * Records one adjustment of an AdjustController for the edit history. undo writes beforeArgs into
 * the controller's renderArgs, and redo writes afterArgs. The constructor sets neither snapshot,
 * so the code that builds the record must fill both before EditHistory calls undo or redo.
 */
package app.main.camera.edit.history;

import app.edit.render.AdjustController;

import cocos.pelmero.artegine.egl.renderer.args.AdjustRenderArgs;

/**
 * A slider change: the controller's render arguments before and after one drag.
 */
public class AdjustRecord extends EditRecord {
    public final AdjustController target;
    public final String name;
    public AdjustRenderArgs beforeArgs;
    public AdjustRenderArgs afterArgs;

    public AdjustRecord(AdjustController target, String name) {
        this.target = target;
        this.name = name;
    }

    @Override
    public void undo() {
        // Writes into the controller's existing renderArgs object through copyValueFrom; the field
        // itself is never reassigned.
        target.renderArgs.copyValueFrom(beforeArgs);
    }

    @Override
    public void redo() {
        target.renderArgs.copyValueFrom(afterArgs);
    }

    /**
     * The record of a drag in progress, until the release decides whether it is kept.
     */
    public static class Pending {
        /**
         * Not final, so the wrapped record can be replaced or cleared while the drag is open.
         */
        public AdjustRecord record;

        public Pending(AdjustController target, String name) {
            this.record = new AdjustRecord(target, name);
        }
    }
}
