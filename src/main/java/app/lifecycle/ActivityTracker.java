/*
 * Follows activity lifecycles for the whole process once register is called with the Application.
 * It keeps weak references to activities that have been created and not yet destroyed, counts
 * started activities, and remembers the last resumed one. Start listeners run when the started
 * count goes from 0 to 1, and resume listeners run on every resume. An activity other than
 * SplashActivity that is created while SplashActivity.initialized is false makes the app start
 * SplashActivity in a new task.
 */
package app.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import app.camera.core2.ValueCallback;

import com.pelmero.opencamera.activity.splash.SplashActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ActivityTracker {
    public static final ActivityTracker instance = new ActivityTracker();
    /**
     * Raised on start and lowered on stop, so 0 means no activity of this app is in the started
     * state.
     */
    public static int startedCount;
    /**
     * Held weakly, so this reference alone does not keep the activity in memory.
     */
    public WeakReference<Activity> resumedActivity;
    public final List<WeakReference<Activity>> activities =
            Collections.synchronizedList(new ArrayList<>());
    /**
     * Each is called with the activity that raises startedCount from 0.
     */
    public static List<ValueCallback<Activity>> startListeners = new ArrayList<>();
    /**
     * Each is called with the activity on every resume.
     */
    public static List<ValueCallback<Activity>> resumeListeners = new ArrayList<>();

    public static void register(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                instance.activities.add(new WeakReference<>(activity));
                String actName = activity.getClass().getSimpleName();

                // An activity created without the splash having run restarts the app from the splash
                if (!(activity instanceof SplashActivity) && !SplashActivity.initialized) {
                    Log.e("ActivityHelper", "restart app +actName " + actName);
                    Intent intent = new Intent(activity, SplashActivity.class);
                    // NEW_TASK together with CLEAR_TASK clears the existing task, so the splash
                    // starts in a fresh one; the zero animations hide the switch.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(0, 0);
                }
            }
            @Override
            public void onActivityDestroyed(Activity activity) {
                ActivityTracker tracker = instance;
                // Searches from the newest entry back and removes only the first reference that
                // matches this activity.
                int index = tracker.activities.size();
                while(true) {
                    --index;
                    if (index < 0) {
                        break;
                    }

                    WeakReference<Activity> activityReference = tracker.activities.get(index);
                    if (activityReference.get() == activity) {
                        tracker.activities.remove(index);
                        break;
                    }
                }
            }

            public void onActivityStarted(Activity activity) {
                // Listeners run before the increment, so they fire once each time the count climbs
                // back from 0.
                if (startedCount == 0) {
                    for (ValueCallback<Activity> listener : startListeners) {
                        listener.onValue(activity);
                    }
                }
                startedCount++;
            }

            public void onActivityStopped(Activity activity) {
                startedCount--;
            }

            public void onActivityResumed(Activity activity) {
                ActivityTracker tracker = instance;
                // Replaced on every resume and not cleared on pause, so it can refer to an
                // activity that is no longer resumed.
                tracker.resumedActivity = new WeakReference<>(activity);
                for (ValueCallback<Activity> listener : resumeListeners) {
                    listener.onValue(activity);
                }
            }

            public void onActivityPaused(Activity activity) {
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

}
