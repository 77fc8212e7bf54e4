/*
 * A value callback that opens the settings screen for its top bar layout, through
 * TopBarMenuLayout.openSettingActivity, each time a value arrives.
 */
package app.topbar.menu;

import com.pelmero.opencamera.view.top.TopBarMenuLayout;

import app.camera.core2.ValueCallback;

public class TopBarResultListener implements ValueCallback {
    public final TopBarMenuLayout layout;

    public TopBarResultListener(TopBarMenuLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onValue(Object o) {
        Boolean granted = (Boolean) o;
        TopBarMenuLayout.openSettingActivity(layout);
    }
}
