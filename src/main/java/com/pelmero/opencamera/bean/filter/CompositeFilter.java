/*
 * Composite filter that exposes its lut image as a lazily built LutFilter. Its resource path is
 * categoryName/lut/lut, and it keeps the base class's download check, which is always true.
 */
package com.pelmero.opencamera.bean.filter;

import android.text.TextUtils;

import com.pelmero.opencamera.bean.filter.entity.Adjust;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.List;

/**
 * 组合滤镜
 */

public class CompositeFilter extends Filter {

    public String res;
    public String lut;
    public List<Adjust> adjusts;

    @JsonIgnore
    public LutFilter lutFilter;

    @JsonIgnore
    public LutFilter getLutFilter() {
        if (TextUtils.isEmpty(lut)) {
            return null;
        }
        if (lutFilter == null) {
            lutFilter = new LutFilter();
            lutFilter.name = name;
            lutFilter.categoryName = categoryName;
            // The wrapper's lut holds the whole relative path, so the wrapper's getResPath
            // resolves to the same file. Example: category retro and lut a.png give the cache dir
            // plus /retro/lut/a.png.
            lutFilter.lut = getResRelativePath();
        }
        return lutFilter;
    }

    @Override
    public String getResRelativePath() {
        return categoryName + "/lut/" + lut;
    }


}
