/*
 * Checks how the CPU code names a chip from three inputs: the board platform property, a cpuinfo
 * file's Hardware line, and the first core's maximum frequency. The helpers write temporary files
 * and point CpuUtils' static paths at them. tearDown puts back the /proc and /sys paths so later
 * tests read the usual locations.
 */
package app.cpu;

import static org.junit.Assert.assertEquals;

import app.cpu.data.CpuInfoStore;
import app.cpu.resolver.SamsungCpuResolver;
import app.cpu.resolver.SpreadtrumCpuResolver;

import com.utool.device.cpu.CpuBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemProperties;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CpuResolverTest {
    @After
    public void tearDown() {
        CpuUtils.cpuInfoPath = "/proc/cpuinfo";
        CpuUtils.cpuDirPath = "/sys/devices/system/cpu/";
    }

    static CpuBean cpu(String name, int rank) {
        CpuBean bean = new CpuBean();
        bean.cpuName = name;
        bean.rank = rank;
        return bean;
    }

    /**
     * Writes cpu0/cpufreq/cpuinfo_max_freq in kHz, as the kernel reports it, so 1500 MHz is stored
     * as 1500000. The directory path keeps a trailing slash like the default it replaces.
     */
    static void maxFreqMhz(int mhz) throws Exception {
        File dir = Files.createTempDirectory("cpu").toFile();
        File freq = new File(dir, "cpu0/cpufreq/cpuinfo_max_freq");
        freq.getParentFile().mkdirs();
        Files.write(freq.toPath(), (mhz * 1000 + "\n").getBytes());
        CpuUtils.cpuDirPath = dir.getPath() + "/";
    }

    /**
     * Writes a minimal cpuinfo with one processor line and a Hardware line; an empty argument
     * leaves the Hardware value blank.
     */
    static void cpuInfoHardware(String hardware) throws Exception {
        File info = File.createTempFile("cpuinfo", "");
        Files.write(info.toPath(), ("processor\t: 0\nHardware\t: " + hardware + "\n").getBytes());
        CpuUtils.cpuInfoPath = info.getPath();
    }

    @Test
    public void socTypeFollowsThePlatformName() {
        ShadowSystemProperties.override("ro.board.platform", "universal7885");
        assertEquals(5, CpuUtils.getSocType());
        ShadowSystemProperties.override("ro.board.platform", "mt6765");
        assertEquals(1, CpuUtils.getSocType());
        ShadowSystemProperties.override("ro.board.platform", "ums512");
        assertEquals(4, CpuUtils.getSocType());
    }

    @Test
    public void samsungTellsExynos7885PartsApartByMaxFrequency() throws Exception {
        // This table replaces the stored Samsung list for the run and is cleared at the end. Every
        // pass matches EXYNOS7885, and fixCpuName then picks the name by frequency: 1500 MHz gives
        // exynos7884, 1700 gives exynos7904 and 1900 gives exynos7885.
        List<CpuBean> table = Arrays.asList(cpu("exynos7885", 2), cpu("exynos7884", 1), cpu("exynos7904", 3));
        CpuInfoStore.getInstance().samsungCpus = table;
        int[] freqs = {1500, 1700, 1900};
        String[] names = {"exynos7884", "exynos7904", "exynos7885"};
        for (int i = 0; i < freqs.length; i++) {
            maxFreqMhz(freqs[i]);
            SamsungCpuResolver resolver = new SamsungCpuResolver();
            resolver.matchCpu("EXYNOS7885", resolver.getCpus());
            resolver.fixCpuName();
            assertEquals(names[i], resolver.cpuBean.cpuName);
        }
        CpuInfoStore.getInstance().samsungCpus = null;
    }

    @Test
    public void spreadtrumMapsSharedPlatformsByMaxFrequency() throws Exception {
        // UMS512 reads as t618 at 2000 MHz and as t610 at 1950 MHz, so the frequency alone
        // separates the two models of one platform.
        cpuInfoHardware("Unisoc UMS512");
        maxFreqMhz(2000);
        assertEquals("t618", new SpreadtrumCpuResolver().getModelName());
        maxFreqMhz(1950);
        assertEquals("t610", new SpreadtrumCpuResolver().getModelName());
        // UMS9230 at 1850 MHz reads as t612.
        cpuInfoHardware("Unisoc UMS9230");
        maxFreqMhz(1850);
        assertEquals("t612", new SpreadtrumCpuResolver().getModelName());
        // With no Hardware value, the expected name is "robolectric", the string Robolectric
        // reports for the emulated build, not a model from the frequency rules.
        cpuInfoHardware("");
        assertEquals("robolectric", new SpreadtrumCpuResolver().getModelName());
    }
}
