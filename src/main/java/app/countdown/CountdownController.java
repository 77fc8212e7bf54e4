package app.countdown;

import com.pelmero.opencamera.CameraApplication;

import app.core.AppContext;
import app.camera.ui.FloatingTipView;

import java.util.Timer;

import org.oganapp.hdcamera.R;

public class CountdownController {
    /**
     * Read by CountdownTask before each picture; false skips the capture.
     */
    public boolean running = false;
    public final AppContext config = AppContext.Holder.instance;
    public long delayMillis;
    public final FloatingTipView panel;
    public long lastTickMillis;
    public Timer timer;

    /**
     * The task argument is ignored; Holder passes null.
     */
    public CountdownController(CountdownTask countdownTask) {
        FloatingTipView floatingTipView = new FloatingTipView(CameraApplication.context, R.layout.fg);
        floatingTipView.displayDuration = 2000;
        floatingTipView.setOffset(true, 210);
        this.panel = floatingTipView;
    }

    public void showMessage(String str) {
        this.panel.showMessage(str);
    }

    public static class Holder {
        /**
         * One shared controller, built the first time Holder is accessed, with a tip view on the
         * application context.
         */
        public static final CountdownController instance = new CountdownController((CountdownTask) null);
    }
}
