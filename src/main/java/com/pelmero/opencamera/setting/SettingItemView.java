/*
 * A LinearLayout row with one method, setSwitchState, which maps on and off to setSelected. A
 * ViewGroup passes its selected state down to its children.
 */
package com.pelmero.opencamera.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * One row of a settings screen: its title, value and switch are the children the layout gives it.
 * The switch state is the row's selected state, which the children show.
 */
public class SettingItemView extends LinearLayout {

    public SettingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwitchState(boolean on) {
        setSelected(on);
    }
}
