/*
 * Implements the pivot seek bar's listener interface and holds the edit activity, with no methods
 * of its own.
 */
package app.edit.render;

import com.pelmero.opencamera.edit.EditActivity;
import com.pelmero.opencamera.view.PivotSeekbar;

public class PivotSeekListener implements PivotSeekbar.OnSeekListener {
    public final EditActivity activity;

    public PivotSeekListener(EditActivity activity) {
        this.activity = activity;
    }
}
