/*
 * Supplies the vendor CPU list from the shared store, loading it on first use, and corrects a
 * detected chip name using the maximum CPU frequency.
 */
package app.cpu.resolver;

import android.text.TextUtils;

import app.cpu.data.CpuInfoStore;

import com.utool.device.cpu.CpuBean;

import app.cpu.CpuUtils;

import java.util.List;

public class SamsungCpuResolver extends CpuDetector {

    @Override
    public List<CpuBean> getCpus() {
        CpuInfoStore infoStore = CpuInfoStore.getInstance();

        if (infoStore.samsungCpus == null)
            infoStore.samsungCpus = infoStore.loadCpus(CpuInfoStore.VENDOR_SAMSUNG);

        return infoStore.samsungCpus;
    }

    @Override
    public void fixCpuName() {
        if (cpuBean == null ||
                TextUtils.isEmpty(cpuBean.cpuName)) return;

        String name = cpuBean.cpuName;
        boolean found = false;
        int maxFreq = CpuUtils.getMaxFreq();
        // An unknown or non-positive frequency leaves the name as it is.
        if (maxFreq <= 0) return;

        // a chip reporting 7885 is told apart by its max frequency
        if (name.endsWith("7885")) {
            found = true;
            if (maxFreq < 1600) {
                newCpuName = "exynos7884";
            } else if (maxFreq < 1800) {
                newCpuName = "exynos7904";
            } else {
                // At 1800 or above no alternate applies, so found is reset and the name stays
                // unchanged. For example, 1700 picks the second name and 1500 picks the first.
                found = false;
            }
        }

        if (found) {
            setCpuName(newCpuName);
        }
    }

}
