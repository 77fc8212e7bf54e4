/*
 * Re-exports four generated R.styleable arrays under the app.camera.base package. Each field
 * refers to the same array object as R, so indices read through either name agree.
 */
package app.camera.base;

import org.oganapp.hdcamera.R;

/**
 * The attributes of the rounded and shadow views, in the index order they read them by.
 */
public final class Styleable {
    public static final int[] RadiusView = R.styleable.RadiusView;
    public static final int[] RadiusRelativeLayout = R.styleable.RadiusRelativeLayout;
    public static final int[] RadiusLinearLayout = R.styleable.RadiusLinearLayout;
    public static final int[] ShadowView = R.styleable.ShadowView;
}
