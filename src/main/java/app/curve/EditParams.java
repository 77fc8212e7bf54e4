/*
 * Keeps only fps_use_max, stored as mode; every other argument is discarded.
 */
package app.curve;

public class EditParams {
    public EditParams(boolean doC, int fps_use_max, int video_max_duration, int video_min_duration, int max_blink_progress_dialogs, int max_blink_progress_dialogs2) {
        mode = fps_use_max;
    }

    public int mode;
}
