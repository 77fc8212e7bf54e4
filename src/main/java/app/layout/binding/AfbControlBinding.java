/*
 * Holds final references to a control panel with two circle views, two rotating seek bars, a round
 * view and a divider. The constructor takes ten views by position and keeps eight. Unlike most
 * holders here, it does not keep the root layout, and it does not keep the settings image view
 * either.
 */
package app.layout.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.pelmero.opencamera.cammode.promode.RotateSeekBar;
import com.pelmero.opencamera.cammode.promode.afb.AFBCircleView;
import com.pelmero.opencamera.view.RoundView;

public final class AfbControlBinding {
    public final ConstraintLayout constraintPanel;

    public final LinearLayout controlBar;

    public final AFBCircleView firstCircle;

    public final AFBCircleView secondCircle;

    public final RotateSeekBar firstSeekBar;

    public final RotateSeekBar secondSeekBar;

    public final View divider;

    public final RoundView roundView;

    public AfbControlBinding(
            RelativeLayout p_rootview,
            AFBCircleView p0_afband,
            AFBCircleView p0_info,
            RoundView p0_indicator,
            ImageView p0_settings,
            LinearLayout p1_controls,
            ConstraintLayout p1_constraintlayout,
            RotateSeekBar p1_rotateseekbar,
            RotateSeekBar p1_rotateseekbar2,
            View p1_view) {
        this.controlBar = p1_controls;

        // The two circle views are kept in argument order: the first becomes firstCircle and the
        // second secondCircle.
        this.firstCircle = p0_afband;

        this.secondCircle = p0_info;

        this.roundView = p0_indicator;

        this.constraintPanel = p1_constraintlayout;

        // The seek bars follow the same rule: the first rotating seek bar argument is firstSeekBar
        // and the second is secondSeekBar.
        this.firstSeekBar = p1_rotateseekbar;

        this.secondSeekBar = p1_rotateseekbar2;

        this.divider = p1_view;
    }

}
