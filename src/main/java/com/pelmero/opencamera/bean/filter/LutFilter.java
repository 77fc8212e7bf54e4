/*
 * Plain LUT filter whose relative resource path is exactly its lut field.
 */
package com.pelmero.opencamera.bean.filter;

/**
 * 普通Lut滤镜
 */

public class LutFilter extends Filter {
    public String lut;

    @Override
    public String getResRelativePath() {
        return lut;
    }
}
