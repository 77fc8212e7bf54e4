/*
 * Plain holder for device identity strings. Every field is public, mutable and null until set, and
 * toString lists all twelve in declaration order, printing "null" for any unset field.
 */
package app.net.model;

/**
 * The device report's payload, sent as JSON when no CPU table names this device's CPU.
 */
public class DeviceInfo {
    public String model;
    public String marketName;
    public String brand;
    public String manufacturer;
    public String product;
    public String device;
    public String board;
    public String socVendor;
    public String cpuArch;
    public String hardware;
    public String cpuHardware;
    public String cpuName;

    @Override
    public String toString() {
        return "DeviceInfo{model=" + model + ", marketName=" + marketName + ", brand=" + brand
                + ", manufacturer=" + manufacturer + ", product=" + product + ", device=" + device
                + ", board=" + board + ", socVendor=" + socVendor + ", cpuArch=" + cpuArch
                + ", hardware=" + hardware + ", cpuHardware=" + cpuHardware + ", cpuName=" + cpuName + "}";
    }
}
