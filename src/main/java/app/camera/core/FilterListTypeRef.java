/*
 * Jackson type token that keeps the List<FilterIntro> element type through erasure.
 */
package app.camera.core;

import com.pelmero.opencamera.bean.FilterIntro;

import com.fasterxml.jackson.core.type.TypeReference;

import java.util.List;

public class FilterListTypeRef extends TypeReference<List<FilterIntro>> {
    public FilterListTypeRef(FilterManager owner) {}
}
