/*
 * Aliases the generated R.raw ids of each vendor's CPU table and of their config as constants.
 * Each field holds only the resource id, never the table's content, which must still be opened as
 * a raw resource.
 */
package app.res.raw;

import org.oganapp.hdcamera.R;

/**
 * The raw resources of the CPU tables, one a vendor, and of their config.
 */
public class VendorIds {
    public static final int qualcomm = R.raw.qualcomm;
    public static final int hisilicon = R.raw.hisilicon;
    public static final int samsung = R.raw.samsung;
    public static final int spreadtrum = R.raw.spreadtrum;
    public static final int mediatek = R.raw.mediatek;
    public static final int rockchip = R.raw.rockchip;
    public static final int marvell = R.raw.marvell;
    public static final int broadcom = R.raw.broadcom;
    public static final int amlogic = R.raw.amlogic;
    public static final int allwinner = R.raw.allwinner;
    public static final int ti = R.raw.ti;
    public static final int config = R.raw.config;
}
