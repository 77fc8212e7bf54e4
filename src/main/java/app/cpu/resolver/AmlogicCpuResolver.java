/*
 * The first getCpus loads the Amlogic list from the shared CpuInfoStore and keeps it in the store,
 * where every instance finds it later.
 */
package app.cpu.resolver;

import app.cpu.data.CpuInfoStore;

import com.utool.device.cpu.CpuBean;

import java.util.List;

public class AmlogicCpuResolver extends CpuDetector {

    @Override
    public List<CpuBean> getCpus() {
        CpuInfoStore infoStore = CpuInfoStore.getInstance();

        // Null means not loaded yet; a null result from loadCpus is retried on the next call.
        if (infoStore.amlogicCpus == null)
            infoStore.amlogicCpus = infoStore.loadCpus(CpuInfoStore.VENDOR_AMLOGIC);

        return infoStore.amlogicCpus;
    }

}
