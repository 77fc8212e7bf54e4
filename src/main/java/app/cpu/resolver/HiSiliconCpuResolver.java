package app.cpu.resolver;

import app.cpu.data.CpuInfoStore;

import com.utool.device.cpu.CpuBean;

import java.util.List;

public class HiSiliconCpuResolver extends CpuDetector {

    @Override
    public List<CpuBean> getCpus() {
        CpuInfoStore infoStore = CpuInfoStore.getInstance();

        if (infoStore.hisiliconCpus == null)
            infoStore.hisiliconCpus = infoStore.loadCpus(CpuInfoStore.VENDOR_HISILICON);

        return infoStore.hisiliconCpus;
    }

}
