/*
 * Lists the video bit rate choices as key/label pairs. Each key is bits per second as a string,
 * for example "8000000" labeled 8Mbps, except "default", the same value
 * CameraSettings.getVideoBitRate returns when nothing is stored.
 */
package app.lifecycle;

import com.pelmero.opencamera.CameraApplication;

import java.util.ArrayList;
import java.util.List;

import org.oganapp.hdcamera.R;

public class BitrateOptions {
    public static List<BitrateOption> options = new ArrayList<>();

    static {
        // This label comes from string resources, so CameraApplication.context must be set before
        // this class first loads.
        options.add(new BitrateOption("default", CameraApplication.context.getString(R.string.r)));
        options.add(new BitrateOption("100000", "100kbps"));
        options.add(new BitrateOption("500000", "500kbps"));
        options.add(new BitrateOption("1000000", "1Mbps"));
        options.add(new BitrateOption("3000000", "3Mbps"));
        options.add(new BitrateOption("8000000", "8Mbps"));
        options.add(new BitrateOption("15000000", "15Mbps"));
        options.add(new BitrateOption("30000000", "30Mbps"));
        options.add(new BitrateOption("50000000", "50Mbps"));
        options.add(new BitrateOption("100000000", "100Mbps"));
    }

    public static class BitrateOption {
        public String label;
        public String key;

        public BitrateOption(String key, String label) {
            this.key = key;
            this.label = label;
        }
    }
}
