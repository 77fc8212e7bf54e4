package com.pelmero.opencamera.bean;

import f.f.a.a.o;
import f.f.a.a.u;
import app.util.AppUtil;

import java.io.Serializable;

/**
 * 多语言信息
 */

public class LocalizedName implements Serializable {

    @u("zh")
    public String zh;

    @u("en")
    public String en;

    /**
     * Reads and writes only en; zh is never consulted here.
     */
    @o
    public String getName() {
        AppUtil.isFlagOff();
        return en;
    }

    @o
    public void setName(String name) {
        AppUtil.isFlagOff();
        this.en = name;
    }
}
