package b.a.a.e;

import android.content.Context;
import android.os.Vibrator;

import app.util.AppUtil;

/**
 * The shared vibrator: b is the one instance, a the system vibrator.
 */
public class c_2 {
    public static final c_2 b = new c_2();
    public final Vibrator a = (Vibrator) AppUtil.appContext.getSystemService(Context.VIBRATOR_SERVICE);
}
