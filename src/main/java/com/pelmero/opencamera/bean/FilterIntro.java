/*
 * Holds the localized text, image list, keywords and preferred image ratio for a filter
 * introduction. Its getters turn each LocalizedName into a display string.
 */
package com.pelmero.opencamera.bean;

import android.graphics.Point;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.List;

/**
 * 滤镜介绍
 */

public class FilterIntro {

    public String name;

    public LocalizedName title;

    public List<String> images;

    public LocalizedName desc;

    /**
     * 推荐图片方向宽高
     */
    public Point ratio = new Point(600, 735);

    public LocalizedName btnDesc;

    public List<String> keywords;

    /**
     * Each getter returns an empty string instead of null when its name block is absent.
     * JsonIgnore keeps these getters out of JSON mapping.
     */
    @JsonIgnore
    public String getLocalTitle() {
        if (title == null) {
            return "";
        }
        return title.getName();
    }

    @JsonIgnore
    public String getLocalDesc() {
        if (desc == null) {
            return "";
        }
        return desc.getName();
    }

    @JsonIgnore
    public String getLocalBtnDesc() {
        if (btnDesc == null) {
            return "";
        }

        return btnDesc.getName();
    }
}
