/*
 * Keeps two stacks of EditRecord. undo pops the newest record from undoList, reverts it and pushes
 * it onto redoList; redo does the reverse. New records are added by callers through the public
 * lists, because these methods only move records between the two stacks.
 */
package app.main.camera.edit.history;

import app.base.core.thread.ThreadCheck;

import java.util.LinkedList;

/**
 * The edit session's undo and redo stacks (newest last). Only the main thread touches them.
 */
public class EditHistory {
    public final LinkedList<EditRecord> undoList = new LinkedList<>();
    public final LinkedList<EditRecord> redoList = new LinkedList<>();

    public LinkedList<EditRecord> getUndoList() {
        return undoList;
    }

    public LinkedList<EditRecord> getRedoList() {
        return redoList;
    }

    /** Takes back the newest step; false when there is none. */
    public boolean undo() {
        ThreadCheck.check();
        if (undoList.isEmpty()) return false;
        // The record moves to redoList, so a following redo returns this same object to the end of
        // undoList.
        EditRecord record = undoList.removeLast();
        record.undo();
        redoList.add(record);
        return true;
    }

    /** Does the newest undone step again; false when there is none. */
    public boolean redo() {
        ThreadCheck.check();
        if (redoList.isEmpty()) return false;
        EditRecord record = redoList.removeLast();
        record.redo();
        undoList.add(record);
        return true;
    }
}
