/*
 * Gives the detector its vendor CPU list, loading it once into the shared CpuInfoStore field and
 * returning that cached list on later calls.
 */
package app.cpu.resolver;

import app.cpu.data.CpuInfoStore;

import com.utool.device.cpu.CpuBean;

import java.util.List;

public class RockchipCpuResolver extends CpuDetector {

    @Override
    public List<CpuBean> getCpus() {
        CpuInfoStore infoStore = CpuInfoStore.getInstance();

        if (infoStore.rockchipCpus == null)
            infoStore.rockchipCpus = infoStore.loadCpus(CpuInfoStore.VENDOR_ROCKCHIP);

        return infoStore.rockchipCpus;
    }

}
