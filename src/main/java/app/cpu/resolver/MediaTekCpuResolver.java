package app.cpu.resolver;

import app.cpu.data.CpuInfoStore;

import com.utool.device.cpu.CpuBean;

import java.util.List;

public class MediaTekCpuResolver extends CpuDetector {

    @Override
    public List<CpuBean> getCpus() {
        CpuInfoStore infoStore = CpuInfoStore.getInstance();

        if (infoStore.mediatekCpus == null)
            infoStore.mediatekCpus = infoStore.loadCpus(CpuInfoStore.VENDOR_MEDIATEK);

        return infoStore.mediatekCpus;
    }

}
