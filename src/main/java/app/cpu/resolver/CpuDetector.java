package app.cpu.resolver;

import android.text.TextUtils;

import app.cpu.CpuUtils;

import com.utool.device.cpu.CpuBean;

import java.util.List;

/**
 * Base of the vendor resolvers: finds this device's CPU in the vendor's table by name.
 */
public abstract class CpuDetector {
    public boolean found;
    public CpuBean cpuBean;
    public String cpuName;
    public String newCpuName;

    public abstract List<CpuBean> getCpus();

    /**
     * The first name tried against the table: the board platform.
     */
    public String getModelName() {
        return CpuUtils.getSystemProperty("ro.board.platform", "");
    }

    /**
     * Takes the table row whose name equals the given name, ignoring case.
     */
    public void matchCpu(String name, List<CpuBean> cpus) {
        CpuBean bean = findCpu(name, cpus);
        if (bean != null) {
            found = true;
            cpuBean = bean;
            cpuName = name;
        }
    }

    /**
     * Corrects a name the device reports for several CPUs; nothing to correct by default.
     */
    public void fixCpuName() {
    }

    /**
     * Takes the corrected name, and its table row when the table has one.
     */
    public void setCpuName(String name) {
        cpuName = name;
        CpuBean bean = findCpu(name, getCpus());
        if (bean != null) {
            cpuBean = bean;
        }
    }

    static CpuBean findCpu(String name, List<CpuBean> cpus) {
        if (TextUtils.isEmpty(name) || cpus == null) return null;
        for (CpuBean bean : cpus) {
            if (bean != null && name.trim().equalsIgnoreCase(bean.cpuName)) return bean;
        }
        return null;
    }
}
