/*
 * Counts how often a popup check runs each day in the prefs' MMKV store, and passes false to the
 * callback on every path. Each call with an anchor stores the current time under
 * "lastCheckPopTime"; the first call of a new day sets the daily count to 1, and later calls add
 * 1. When the count is 4, 8 or 14, a second per-day counter under "oneDayPopAdTime" is reset or
 * increased.
 */
package app.popup;

import android.app.Activity;
import android.view.View;

import app.util.media.AppUtils;
import app.camera.core.RatePromptStore;
import app.camera.core2.ValueCallback;
import app.util.AppUtil;
import app.util.store.PrefsStore;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class PopupHelper {
    public static final PrefsStore prefs = RatePromptStore.InstanceHolder.instance.preferences;
    /**
     * Daily counts that reach the counter block: the 4th call of a day qualifies, the 5th does
     * not.
     */
    public static final  Set<Integer> popTimeSet = new HashSet<>(Arrays.asList(4, 8, 14));

    public static void showPopupIfNeeded(View anchor,Activity activity,
                                  ValueCallback<Boolean> callback) {

        // A null anchor answers false without touching any stored value.
        if(anchor == null){
            callback.onValue(false);
            return;
        }

        // Read before it is overwritten, so the same-day test compares with the previous call.
        long lastTimeInMillis= prefs.mmkv.getLong("lastCheckPopTime",0);
        long timeInMillis = System.currentTimeMillis();

        boolean isLastActivateDay = AppUtils.isSameDay(lastTimeInMillis,timeInMillis);
        prefs.mmkv.putLong("lastCheckPopTime", timeInMillis);

        int popTimes;
        if(isLastActivateDay){
            popTimes=prefs.mmkv.getInt("POP_TIMES_KEY",0)+1;
        } else {
            prefs.mmkv.putInt("TOTAL_POP_TIMES_PER_DAY",0);
            popTimes=1;
        }

        int totalTimes2PopPerDay = prefs.mmkv.getInt(
                "TOTAL_POP_TIMES_PER_DAY",0);

        //记录今日弹窗次数
        prefs.mmkv.putInt("POP_TIMES_KEY",popTimes);

        if(totalTimes2PopPerDay < Integer.MAX_VALUE && popTimeSet.contains(popTimes)){

            long curDayAdTime=System.currentTimeMillis();
            long lastAdTime=prefs.mmkv.getLong("popAdTime",0);
            boolean isSameDay = AppUtils.isSameDay(curDayAdTime, lastAdTime);
            // A new day stores the time and resets the counter to 0; on a fresh day the 4th, 8th
            // and 14th checks leave it at 0, 1 and 2.
            if(!isSameDay){
                prefs.mmkv.putLong("popAdTime",curDayAdTime);
                prefs.mmkv.putInt("oneDayPopAdTime",0);
            }else{
                prefs.mmkv.putInt("oneDayPopAdTime",prefs.mmkv.getInt("oneDayPopAdTime",0)+1);
            }

            AppUtil.isFlagOn();
            callback.onValue(false);
        }else{
            callback.onValue(false);
        }
    }
}
