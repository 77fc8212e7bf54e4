/*
 * The first getCpus loads the Broadcom list from the shared CpuInfoStore and keeps it in the
 * store, so later calls reuse that list.
 */
package app.cpu.resolver;

import app.cpu.data.CpuInfoStore;

import com.utool.device.cpu.CpuBean;

import java.util.List;

public class BroadcomCpuResolver extends CpuDetector {

    @Override
    public List<CpuBean> getCpus() {
        CpuInfoStore infoStore = CpuInfoStore.getInstance();

        // Null means not loaded yet; a null result from loadCpus is retried on the next call.
        if (infoStore.broadcomCpus == null)
            infoStore.broadcomCpus = infoStore.loadCpus(CpuInfoStore.VENDOR_BROADCOM);

        return infoStore.broadcomCpus;
    }

}
