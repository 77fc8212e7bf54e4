/*
 * Gives the detector its vendor CPU list, loading it into the shared CpuInfoStore on the first
 * call and reusing the cached list after that.
 */
package app.cpu.resolver;

import app.cpu.data.CpuInfoStore;

import com.utool.device.cpu.CpuBean;

import java.util.List;

public class TiCpuResolver extends CpuDetector {

    @Override
    public List<CpuBean> getCpus() {
        CpuInfoStore infoStore = CpuInfoStore.getInstance();

        if (infoStore.tiCpus == null)
            infoStore.tiCpus = infoStore.loadCpus(CpuInfoStore.VENDOR_TI);

        return infoStore.tiCpus;
    }

}
