/*
 * Reads device facts and turns every failure into a default instead of throwing. getSocType breaks
 * the board platform, the cpuinfo hardware and Build.HARDWARE into lowercase words and tests each
 * word against the vendor patterns in SOC_ORDER. The file paths are public and non-final, and each
 * reader uses their current value on every call.
 */
package app.cpu;

import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * What the CPU resolvers match on: the SoC vendor, the "Hardware" line of /proc/cpuinfo, the
 * cores' maximum frequency and system properties.
 */
public class CpuUtils {
    /**
     * Read anew by each call, so reassigning the path redirects later reads.
     */
    public static String cpuInfoPath = "/proc/cpuinfo";
    public static String cpuDirPath = "/sys/devices/system/cpu/";

    /**
     * Name patterns of the SoC vendors, indexed by getSocType's codes; Samsung is tried before
     * Qualcomm so that "smdk" boards are not taken for "sm" parts.
     */
    static final Pattern[] SOC_PATTERNS = {
            null,
            Pattern.compile("mt\\d+.*|mediatek"),
            Pattern.compile("rk\\d+.*|rockchip"),
            Pattern.compile("qcom|msm\\d+.*|sdm\\d+.*|sm\\d+.*|apq\\d+.*|qualcomm"),
            Pattern.compile("sc\\d+.*|sp\\d+.*|ums\\d+.*|unisoc|spreadtrum"),
            Pattern.compile("exynos.*|universal\\d+.*|smdk.*|samsung"),
            Pattern.compile("hi\\d+.*|kirin.*|hisilicon"),
            Pattern.compile("pxa\\d+.*|mrvl|marvell"),
            Pattern.compile("bcm\\d+.*|broadcom"),
            Pattern.compile("meson.*|amlogic"),
            Pattern.compile("sun\\d+i.*|allwinner"),
            Pattern.compile("omap\\d*.*"),
    };
    /**
     * The order in which vendor patterns are tried on each word; the values are indexes into
     * SOC_PATTERNS.
     */
    static final int[] SOC_ORDER = {5, 1, 2, 3, 4, 6, 7, 8, 9, 10, 11};

    /**
     * 1 MediaTek, 2 Rockchip, 3 Qualcomm, 4 Spreadtrum, 5 Samsung, 6 HiSilicon, 7 Marvell,
     * 8 Broadcom, 9 Amlogic, 10 Allwinner, 11 TI, 0 when no name tells. The board platform is
     * tried first, then the cpuinfo hardware, then Build.HARDWARE.
     */
    public static int getSocType() {
        String[] sources = {getSystemProperty("ro.board.platform", ""), getCpuHardware(), Build.HARDWARE};
        for (String source : sources) {
            // TextUtils.isEmpty also covers null, which getCpuHardware returns when it finds no
            // line.
            if (TextUtils.isEmpty(source)) continue;
            // "Qualcomm Technologies, Inc SM8250" splits into qualcomm, technologies, inc and
            // sm8250; "qualcomm" matches pattern 3 as a whole word. Every vendor is tried on one
            // word before the next word, so the order of words outweighs the order of vendors.
            for (String word : source.toLowerCase(Locale.US).split("[^a-z0-9]+")) {
                for (int type : SOC_ORDER) {
                    if (SOC_PATTERNS[type].matcher(word).matches()) return type;
                }
            }
        }
        // No word in any source matched a vendor.
        return 0;
    }

    /**
     * The value of the "Hardware" line in /proc/cpuinfo, or null when there is none.
     */
    public static String getCpuHardware() {
        try (BufferedReader reader = new BufferedReader(new FileReader(cpuInfoPath))) {
            String line;
            while ((line = reader.readLine()) != null) {
                int colon = line.indexOf(':');
                // colon > 0 skips lines that start with a colon, and the trim lets "Hardware\t: X"
                // match. The first such line wins.
                if (colon > 0 && "Hardware".equals(line.substring(0, colon).trim())) {
                    return line.substring(colon + 1).trim();
                }
            }
        } catch (IOException e) {
            // A read failure gives null, the same as a file with no Hardware line.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The cpuinfo hardware, or Build.HARDWARE when cpuinfo names none.
     */
    public static String getHardware() {
        String hardware = getCpuHardware();
        // Empty or null cpuinfo hardware falls back to Build.HARDWARE.
        return TextUtils.isEmpty(hardware) ? Build.HARDWARE : hardware;
    }

    /**
     * The highest cpuinfo_max_freq of all cores in MHz, 0 when none can be read.
     */
    public static int getMaxFreq() {
        int max = 0;
        // The scan stops at the first missing cpuN directory, so a gap in the numbering hides
        // every later core.
        for (int i = 0; ; i++) {
            File file = new File(cpuDirPath + "cpu" + i + "/cpufreq/cpuinfo_max_freq");
            if (!file.exists()) return max;
            try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
                // The file is in kHz, and integer division makes MHz: 2841600 gives 2841. An empty
                // file (null line) or text that is not a number is caught below, and that core is
                // skipped.
                max = Math.max(max, Integer.parseInt(reader.readLine().trim()) / 1000);
            } catch (IOException | RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    public static String getCpuArch() {
        // Null when the JVM has no os.arch property.
        return System.getProperty("os.arch");
    }

    /**
     * Reads an Android system property; def when it is unset or cannot be read.
     */
    public static String getSystemProperty(String key, String def) {
        try {
            // SystemProperties is not part of the public SDK, so it is reached by reflection; any
            // failure there gives def.
            Class<?> properties = Class.forName("android.os.SystemProperties");
            return (String) properties.getMethod("get", String.class, String.class).invoke(null, key, def);
        } catch (Exception e) {
            return def;
        }
    }
}
