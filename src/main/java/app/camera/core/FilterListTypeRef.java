package app.camera.core;

import com.pelmero.opencamera.bean.FilterIntro;

import f.f.a.b.w.b_2;

import java.util.List;

/**
 * The owner argument is ignored. The class only fixes the generic type List<FilterIntro>.
 */
public class FilterListTypeRef extends b_2<List<FilterIntro>> {
    public FilterListTypeRef(FilterManager owner) {}
}
