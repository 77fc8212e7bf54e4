/*
 * Loads per-vendor CPU lists from JSON resources into one shared store. Each resolver reads its
 * own list field and, while that field is null, fills it from loadCpus with its vendor id, so
 * later calls reuse the list. loadCpus parses the config resource first as a gate and then parses
 * the vendor list, with parseResource turning any failure into null.
 */
package app.cpu.data;

import com.pelmero.utils.PngProcess;
import com.utool.device.cpu.CpuBean;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import app.res.raw.VendorIds;
import app.cpu.CpuConfig;

import app.json.JsonUtil;

import java.util.ArrayList;
import java.util.List;

public class CpuInfoStore {

    public static final int VENDOR_QUALCOMM = VendorIds.qualcomm;
    public static final int VENDOR_HISILICON = VendorIds.hisilicon;
    public static final int VENDOR_SAMSUNG = VendorIds.samsung;
    public static final int VENDOR_SPREADTRUM = VendorIds.spreadtrum;
    public static final int VENDOR_MEDIATEK = VendorIds.mediatek;
    public static final int VENDOR_ROCKCHIP = VendorIds.rockchip;
    public static final int VENDOR_MARVELL = VendorIds.marvell;
    public static final int VENDOR_BROADCOM = VendorIds.broadcom;
    public static final int VENDOR_AMLOGIC = VendorIds.amlogic;
    public static final int VENDOR_ALLWINNER = VendorIds.allwinner;
    public static final int VENDOR_TI = VendorIds.ti;
    public static final int CONFIG_ID = VendorIds.config;

    /**
     * Public cache fields, one per vendor, each null until the matching resolver first loads it.
     */
    public List<CpuBean> qualcommCpus;
    public List<CpuBean> hisiliconCpus;
    public List<CpuBean> samsungCpus;
    public List<CpuBean> spreadtrumCpus;
    public List<CpuBean> mediatekCpus;
    public List<CpuBean> rockchipCpus;
    public List<CpuBean> marvellCpus;
    public List<CpuBean> broadcomCpus;
    public List<CpuBean> amlogicCpus;
    public List<CpuBean> allwinnerCpus;
    public List<CpuBean> tiCpus;

    private CpuInfoStore() {
    }

    public static CpuInfoStore getInstance() {
        return StoreHolder.instance;
    }

    /**
     * The instance is created once, when getInstance first loads StoreHolder.
     */
    public static class StoreHolder {
        public static final CpuInfoStore instance = new CpuInfoStore();
    }

    public <T> T parseResource(int id, TypeReference<T> typeRef) {
        try {
            String json = PngProcess.a.uc(id);
            // This changes the shared JsonUtil.mapper, so unknown fields are also ignored for
            // every later user of that mapper.
            JsonUtil.mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            return JsonUtil.mapper.readValue(json, typeRef);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public final List<CpuBean> loadCpus(int id) {
        List<CpuBean> cpus = new ArrayList<>();
        // The config is only checked to see that it parses; if it fails, an empty list is
        // returned.
        CpuConfig config = parseResource(CONFIG_ID, new TypeReference<CpuConfig>(){});
        if (config == null) return cpus;

        cpus = parseResource(id, new TypeReference<List<CpuBean>>(){});
        if (cpus == null || cpus.size() == 0) { // parse once more when nothing was read
            cpus = parseResource(id, new TypeReference<List<CpuBean>>(){});
        }

        // This can still be null, which leaves a resolver's field null so that its next call loads
        // again.
        return cpus;
    }

}
