/*
 * Process and app-level helpers: finding the current process name, ending the process, sending the
 * user to a store listing, and a few fixed flag values. Each method is static and stands alone;
 * appContext is the only shared state, and ensureInitialized refills it from the application when
 * it was read too early.
 */
package app.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Process;
import android.util.Log;

import com.pelmero.opencamera.CameraApplication;

import java.util.Locale;

public class AppUtil {
    /**
     * volatile, so a value stored by ensureInitialized on one thread is seen by readers on other
     * threads.
     */
    public static volatile Context appContext = CameraApplication.context;

    static {
        Locale appLocale = Locale.getDefault();  // get system language
        String tag = appLocale.toLanguageTag();
        if (!tag.contains("zh")) {
            tag.contains("ja");
        }
    }

    /**
     * Returns the name of the running process whose pid equals this one's, or null for a null
     * context, no match, or any exception during the lookup.
     */
    public static String getProcessName(Context context) {
        if (context == null) {
            return null;
        }

        try {
            ActivityManager manager = (ActivityManager)
                    context.getSystemService(Context.ACTIVITY_SERVICE);

            for (ActivityManager.RunningAppProcessInfo processInfo
                    : manager.getRunningAppProcesses()) {
                if (processInfo.pid == Process.myPid()) {
                    return processInfo.processName;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void killApp() {
        Log.e("AppUtil", "killSelf: ");
        // System.exit is reached only if killProcess returns without ending the process.
        Process.killProcess(Process.myPid());
        System.exit(0);
    }

    /****************************************************
     *                    Google Play
     ****************************************************/

    public static boolean openInGooglePlay(Context context) {
        // Targets the Play Store app by package, so only that app can handle the intent.
        return moveToMarket(context, context.getPackageName(), "com.android.vending");
    }

    /**
     * Returns true only when the market intent starts. When it throws, a toast is shown and the
     * web listing is opened in any app that handles the https link; that path returns false even
     * when it succeeds, and its own failure is only printed.
     */
    public static boolean moveToMarket(Context context, String packageName, String marketPkgName) {
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // NEW_TASK lets the activity start from a non-activity context such as the application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage(marketPkgName);

        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            ToastHolder.onMarketMissing();
            Log.d("AppUtil", "moveToMarket: 没有对应的应用商店");
            e.printStackTrace();

            try {
                uri = Uri.parse("https://play.google.com/store/apps/details?id=" + packageName);
                intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }

        return false;
    }

    public static boolean isFlagOn() {
        return true;
    }

    public static boolean isFlagOff() {
        return false;
    }

    public static int getUnknownValue() {
        return -1;
    }

    // The share row reads appContext; it is set here when the class loaded before the app.
    public static void ensureInitialized() {
        if (appContext == null) {
            appContext = CameraApplication.context;
        }
    }
}
