/*
 * The first getCpus loads the Allwinner list from the shared CpuInfoStore and caches it in the
 * store's field, so all resolver instances share one list.
 */
package app.cpu.resolver;

import app.cpu.data.CpuInfoStore;

import com.utool.device.cpu.CpuBean;

import java.util.List;

public class AllwinnerCpuResolver extends CpuDetector {

    @Override
    public List<CpuBean> getCpus() {
        CpuInfoStore infoStore = CpuInfoStore.getInstance();

        // Null means not loaded yet; if loadCpus returns null, the next call loads again.
        if (infoStore.allwinnerCpus == null)
            infoStore.allwinnerCpus = infoStore.loadCpus(CpuInfoStore.VENDOR_ALLWINNER);

        return infoStore.allwinnerCpus;
    }

}
