/*
 * Plain mutable holder with public fields and no behaviour, filled and read elsewhere.
 */
package com.utool.device.cpu;

/**
 * One row of a vendor's CPU table: the CPU's name and its rank.
 */
public class CpuBean {
    public String cpuName;
    public int rank;
}
