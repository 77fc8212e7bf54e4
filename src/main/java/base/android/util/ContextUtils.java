/*
 * Unwraps ContextWrapper layers until it reaches an Activity or a context that is not a wrapper,
 * then judges only that.
 */
package base.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

public class ContextUtils {
    /**
     * True when the context is, or wraps, an Activity that is finishing or destroyed.
     */
    public static boolean isContextDestroyed(Context context) {
        // The loop stops at an Activity even though Activity is itself a ContextWrapper; a null
        // base context also ends it.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return activity.isFinishing() || activity.isDestroyed();
        }
        // A non-Activity context, such as the application context, counts as alive; only null
        // counts as destroyed.
        return context == null;
    }
}
