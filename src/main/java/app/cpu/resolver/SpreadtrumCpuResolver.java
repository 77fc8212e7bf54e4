/*
 * Supplies the vendor CPU list from the shared store and builds a model name from the hardware
 * string, remapping shared platforms by maximum frequency.
 */
package app.cpu.resolver;

import android.text.TextUtils;

import app.cpu.data.CpuInfoStore;

import com.utool.device.cpu.CpuBean;

import app.cpu.CpuUtils;

import java.util.List;

public class SpreadtrumCpuResolver extends CpuDetector {

    @Override
    public List<CpuBean> getCpus() {
        CpuInfoStore infoStore = CpuInfoStore.getInstance();

        if (infoStore.spreadtrumCpus == null)
            infoStore.spreadtrumCpus = infoStore.loadCpus(CpuInfoStore.VENDOR_SPREADTRUM);

        return infoStore.spreadtrumCpus;
    }

    @Override
    public String getModelName() {
        String hardware = CpuUtils.getHardware();
        // A missing hardware string gives null rather than an empty model name.
        if (TextUtils.isEmpty(hardware))
            return null;

        // Lowercases the string and removes the vendor word and all spaces, so the value can match
        // the keys below.
        hardware = hardware.toLowerCase()
                .replace("unisoc", "")
                .replaceAll(" ", "");
        int maxFreq = CpuUtils.getMaxFreq();
        if (maxFreq <= 0) return hardware;

        // platforms shared by several models are told apart by max frequency
        if ("ums512".equals(hardware)) {
            // The bound is exclusive, so 1950 itself takes the lower model.
            if (maxFreq > 1950) {
                hardware = "t618";
            } else {
                hardware = "t610";
            }
        }

        else if ("ums9230".equals(hardware)) {
            // The bands are above 1900, above 1800, and everything else; 1850 picks the middle
            // model.
            if (maxFreq > 1900) {
                hardware = "t616";
            } else if (maxFreq > 1800) {
                hardware = "t612";
            } else {
                hardware = "t606";
            }
        }

        return hardware;
    }

}
