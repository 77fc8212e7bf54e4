package app.cpu.resolver;

import app.cpu.data.CpuInfoStore;

import com.utool.device.cpu.CpuBean;

import java.util.List;

public class MarvellCpuResolver extends CpuDetector {

    @Override
    public List<CpuBean> getCpus() {
        CpuInfoStore infoStore = CpuInfoStore.getInstance();

        if (infoStore.marvellCpus == null)
            infoStore.marvellCpus = infoStore.loadCpus(CpuInfoStore.VENDOR_MARVELL);

        return infoStore.marvellCpus;
    }

}
