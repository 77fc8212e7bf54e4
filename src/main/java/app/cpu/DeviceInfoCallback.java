/*
 * OkHttp callback for the device report. Only a successful HTTP answer writes the SP_DEVICE_INFO
 * flag; a network failure or any other status leaves it unset.
 */
package app.cpu;

import android.content.SharedPreferences;
import android.util.Log;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Result of the device report: a successful answer marks the report as sent (SP_DEVICE_INFO), so
 * it is not sent again; a failure leaves it to be sent on the next detection.
 */
public class DeviceInfoCallback implements Callback {
    public final SharedPreferences preferences;

    public DeviceInfoCallback(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // Only logs, and the flag stays unset.
        Log.e("PostMan", "device report failed: " + e);
    }

    @Override
    public void onResponse(Call call, Response response) {
        // isSuccessful means a 2xx code; any other status leaves the flag false.
        if (response.isSuccessful()) {
            preferences.edit().putBoolean("SP_DEVICE_INFO", true).apply();
        }
        // Closed on both paths, so the response's connection is released whatever the status.
        response.close();
    }
}
