/*
 * Fetches the system vibrator once, when INSTANCE is built at class load, from AppUtil.appContext,
 * which must already be set by then.
 */
package b.a.a.e;

import android.content.Context;
import android.os.Vibrator;

import app.util.AppUtil;

/**
 * The shared vibrator: INSTANCE is the one instance, vibrator the system vibrator.
 */
public class VibratorHolder {
    public static final VibratorHolder INSTANCE = new VibratorHolder();
    public final Vibrator vibrator = (Vibrator) AppUtil.appContext.getSystemService(Context.VIBRATOR_SERVICE);
}
