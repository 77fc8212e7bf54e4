/*
 * Holds Chinese and English text for one label, mapped from the zh and en JSON keys.
 */
package com.pelmero.opencamera.bean;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import app.util.AppUtil;

import java.io.Serializable;

/**
 * 多语言信息
 */

public class LocalizedName implements Serializable {

    @JsonProperty("zh")
    public String zh;

    @JsonProperty("en")
    public String en;

    /**
     * Always returns the en value. zh is not read here, and the AppUtil.isFlagOff call does not
     * change the result.
     */
    @JsonIgnore
    public String getName() {
        AppUtil.isFlagOff();
        return en;
    }

    /**
     * Writes only en and leaves zh unchanged.
     */
    @JsonIgnore
    public void setName(String name) {
        AppUtil.isFlagOff();
        this.en = name;
    }
}
