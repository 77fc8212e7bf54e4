/*
 * Base type that EditHistory moves between its undo and redo stacks.
 */
package app.main.camera.edit.history;

/**
 * One step of the edit history that can be taken back and done again.
 */
public abstract class EditRecord {
    public abstract void undo();

    public abstract void redo();
}
