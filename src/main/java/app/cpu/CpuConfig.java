/*
 * Static fields only, so the context and each tier list are shared process-wide and stay null
 * until assigned.
 */
package app.cpu;

import android.content.Context;

import com.utool.device.cpu.CpuBean;

import java.util.List;

/**
 * The CPU rank tiers and the context the detection reads its preferences with. The config
 * resource parses into it (its tiers are static, so the parse only tells that the resource reads).
 */
public class CpuConfig {
    public static Context context;
    public static List<CpuBean> firstCpuList;
    public static List<CpuBean> secondCpuList;
    public static List<CpuBean> thirdCpuList;
}
