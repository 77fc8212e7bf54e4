/*
 * Storage, media and camera permission checks and requests. A permission counts as held only when
 * its runtime grant is given and, where it maps to an app-op, that op is not set to ignored.
 * requestPermissions and onRequestPermissionsResult share the activity and callback passed to the
 * constructor, so one helper must carry a request from start to result.
 */
package app.util;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.HashMap;
import java.util.Map;

/**
 * Checks runtime permissions together with app-ops. requestPermissions reports 0 at once when all
 * are granted; the activity passes the system's answer on through onRequestPermissionsResult.
 */
public class PermissionHelper {
    public static final String[] STORAGE_PERMISSIONS = {
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    public static final String[] MEDIA_PERMISSIONS = {
            android.Manifest.permission.READ_MEDIA_IMAGES,
            android.Manifest.permission.READ_MEDIA_VIDEO,
    };

    /**
     * READ_MEDIA_* on API 33 and later, the two external-storage permissions below it; chosen once
     * when the class loads.
     */
    public static final String[] REQUIRED_PERMISSIONS =
            Build.VERSION.SDK_INT
                    >= Build.VERSION_CODES.TIRAMISU
                    ? MEDIA_PERMISSIONS
                    : STORAGE_PERMISSIONS;

    // OP_READ_EXTERNAL_STORAGE:
    // android:read_external_storage
    // OP_WRITE_EXTERNAL_STORAGE:
    // android:write_external_storage

    public static final Map<String, String> permissionToOp = new HashMap<>();

    static {
        // Filled only on API 23 and later; a permission with no entry, such as the media ones, is
        // judged by its runtime grant alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            permissionToOp.put(
                    android.Manifest.permission.READ_EXTERNAL_STORAGE,
                    AppOpsManager.OPSTR_READ_EXTERNAL_STORAGE
            );

            permissionToOp.put(
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    AppOpsManager.OPSTR_WRITE_EXTERNAL_STORAGE
            );

            permissionToOp.put(
                    android.Manifest.permission.CAMERA,
                    AppOpsManager.OPSTR_CAMERA);
        }
    }

    public Activity activity;
    /**
     * Always the same object as activity, so a null activity also means a null context.
     */
    public final Context context;
    public PermissionCallback callback;

    public PermissionHelper(Activity activity) {
        this(activity, null);
    }

    public PermissionHelper(Activity activity, PermissionCallback callback) {
        this.activity = activity;
        this.context = activity;
        this.callback = callback;
    }

    /**
     * 权限是否可用
     */
    public boolean hasPermissions(String[] permissions) {
        // An empty array returns true. Only MODE_IGNORED counts as blocked here; other op modes
        // fall through to the runtime check. The first permission failing either test returns
        // false.
        for (String permission : permissions) {
            AppOpsManager appOps = (AppOpsManager)
                    context.getSystemService(Context.APP_OPS_SERVICE);

            String op = permissionToOp.get(permission);

            if ((appOps != null) && (op != null)
                    && appOps.checkOp(op, android.os.Process.myUid(),
                    context.getPackageName()) == AppOpsManager.MODE_IGNORED) {
                return false;
            }

            if (ContextCompat.checkSelfPermission(context, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }

    public void requestPermissions(String[] permissions) {
        // Starts true, so an empty array reports 0 through the callback without asking the system.
        boolean isAllow = true;

        for (String permission : permissions) {
            AppOpsManager appOps = (AppOpsManager)
                    context.getSystemService(Context.APP_OPS_SERVICE);

            String op = permissionToOp.get(permission);

            if ((appOps != null) && (op != null)
                    && appOps.checkOp(op, android.os.Process.myUid(),
                    context.getPackageName()) == AppOpsManager.MODE_IGNORED) {
                isAllow = false;
                break;
            }

            // Overwritten for each permission; a break keeps the first failure, so the loop ends
            // false as soon as one is missing.
            isAllow = ContextCompat.checkSelfPermission(context, permission)
                    == PackageManager.PERMISSION_GRANTED;

            if (!isAllow) {
                break;
            }
        }

        // When all are held only the callback is told; with no callback the call has no visible
        // effect.
        if (isAllow) {
            if (callback != null) {
                callback.onPermissionResult(0);
            }
            return;
        }

        if (activity != null) {
            // Without an activity nothing is requested. The result arrives in the activity's own
            // handler with request code 10, which hands it to onRequestPermissionsResult.
            ActivityCompat.requestPermissions(activity, permissions, 10);
        }
    }

    /**
     * Hands the activity's result for request code 10 to the callback: 0 when all are granted, 1
     * when one was denied and may be asked again, 2 when the system will not ask again.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Other request codes, a missing callback, or an empty result array, which the system
        // sends for an interrupted request, are ignored.
        if (requestCode != 10 || callback == null || grantResults.length == 0) {
            return;
        }
        int result = 0;
        // A denial that may show a rationale ends the loop with 1; one without sets 2 and keeps
        // looking. Example: [denied without rationale, granted, denied with rationale] goes 2 then
        // 1; [granted, denied without rationale] ends at 2.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                    result = 1;
                    break;
                }
                result = 2;
            }
        }
        callback.onPermissionResult(result);
    }

    /**
     * Opens the system app-details settings page for this package from the activity; does nothing
     * when there is none.
     */
    public void openAppSettings() {
        if (context == null) {
            return;
        }
        Intent localIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        localIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
        context.startActivity(localIntent);
    }

    public interface PermissionCallback {
        void onPermissionResult(int value);
    }
}
