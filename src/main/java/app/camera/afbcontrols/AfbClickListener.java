/*
 * Hides the AFBLayout it was built with whenever the view it listens to is clicked; the clicked
 * view itself is ignored.
 */
package app.camera.afbcontrols;

import android.view.View;

import com.pelmero.opencamera.cammode.promode.afb.AFBLayout;

public class AfbClickListener implements View.OnClickListener {

    public final AFBLayout layout;

    public AfbClickListener(AFBLayout layout) {

        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        AFBLayout.hide(layout);
    }
}
