package app.cpu.resolver;

import app.cpu.data.CpuInfoStore;

import com.utool.device.cpu.CpuBean;

import java.util.List;

public class QualcommCpuResolver extends CpuDetector {

    @Override
    public List<CpuBean> getCpus() {
        CpuInfoStore infoStore = CpuInfoStore.getInstance();

        if (infoStore.qualcommCpus == null)
            infoStore.qualcommCpus = infoStore.loadCpus(CpuInfoStore.VENDOR_QUALCOMM);

        return infoStore.qualcommCpus;
    }

}
