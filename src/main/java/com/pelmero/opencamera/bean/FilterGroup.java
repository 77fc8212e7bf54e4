/*
 * Describes a named group of filters that share one type, and builds the group from JSON with a
 * custom deserializer. The deserializer first copies top-level string and boolean values into the
 * matching public fields by reflection. It then reads the localized display block. Finally it
 * turns each object in the filters array into the concrete Filter subclass chosen by the group's
 * type. Type is filled in the first pass, so it is known before the filters are built. isNew
 * consults a per-group flag in the default preference store.
 */
package com.pelmero.opencamera.bean;

import android.text.TextUtils;

import com.pelmero.opencamera.bean.filter.CCDFilter;
import com.pelmero.opencamera.bean.filter.CompositeFilter;
import com.pelmero.opencamera.bean.filter.Filter;
import com.pelmero.opencamera.bean.filter.LutFilter;
import com.pelmero.opencamera.bean.filter.OverlayFilter;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.node.BaseJsonNode;
import com.fasterxml.jackson.databind.JsonNode;

import app.json.JsonUtil;

import app.util.store.PreferenceStore;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 一组滤镜
 */
@JsonDeserialize(using = FilterGroup.FilterGroupDeserializer.class)
public class FilterGroup {

    /**
     * String constants for the type field. The deserializer maps lut, overlay, composite and ccd
     * to LutFilter, OverlayFilter, CompositeFilter and CCDFilter respectively.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface FilterType {
        String LUT = "lut";
        String CCD = "ccd";
        String COMPOSITE = "composite";
        String OVERLAY = "overlay";
    }

    public String name;

    public LocalizedName display;

    public List<Filter> filters;

    /**
     * Defaults to lut, so a group whose JSON omits type builds LutFilter entries.
     */
    public String type = FilterType.LUT;

    public LocalizedName desc;

    public boolean newState;

    public LocalizedName title;

    public boolean rateUs;

    /**
     * Falls back to the raw name when no display block was parsed.
     */
    public String getDisplayName() {
        if (display == null) {
            return name;
        }
        return display.getName();
    }

    /**
     * True only while newState is set and the default store holds no true value under name plus
     * "_used". For a group named retro the key is retro_used.
     */
    public boolean isNew() {
        return newState && !PreferenceStore.getInstance().getDefaultStore().mmkv.getBoolean(name + "_used", false);
    }

    public static class FilterGroupDeserializer extends JsonDeserializer<FilterGroup> {
        /**
         * Re-serializes the named child node and parses it again as clazz. A blank attribute name,
         * a missing node or a parse failure all yield null; a parse failure also prints the stack
         * trace.
         */
        private <T> T deserializeNotBase(JsonNode root, String attr, Class<T> clazz) {
            if (TextUtils.isEmpty(attr)) {
                return null;
            }
            JsonNode node = root.get(attr);
            if (node == null) {
                return null;
            }
            try {
                return JsonUtil.fromJson(((BaseJsonNode) node).toString(), clazz);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        /**
         * All stages run inside one try block, so an exception stops the work and returns the
         * group as filled so far instead of failing the whole parse.
         */
        @Override
        public FilterGroup deserialize(JsonParser jp, DeserializationContext ctxt) {
            FilterGroup filterGroup = new FilterGroup();
            try {
                // getFields returns only public fields. List and LocalizedName fields fail the
                // check below, and only display and filters are handled after this loop.
                Field[] fields = filterGroup.getClass().getFields();
                JsonNode root = (JsonNode) jp.getCodec().readTree(jp);
                for (Field field : fields) {
                    if (field.getType().isPrimitive() || field.getType() == String.class) {
                        JsonNode node = root.get(field.getName());
                        if (node == null) {
                            continue;
                        }
                        // Values are coerced with asText, asInt or asBoolean. For example, the
                        // JSON string "true" for a boolean field becomes true, and text that is
                        // not a boolean becomes false.
                        if (field.getType() == String.class) {
                            field.set(filterGroup, node.asText());
                        } else if (field.getType() == int.class || field.getType() == Integer.class) {
                            field.setInt(filterGroup, node.asInt());
                        } else if (field.getType() == boolean.class || field.getType() == Boolean.class) {
                            field.setBoolean(filterGroup, node.asBoolean());
                        }
                    }
                }

                LocalizedName display = deserializeNotBase(root, "display", LocalizedName.class);
                if (display != null) {
                    filterGroup.display = display;
                }

                // The array is parsed through org.json so that each element can be tested for
                // JSONObject. Entries that are not objects are skipped.
                JsonNode node = root.get("filters");
                if (node != null) {
                    JSONArray array = new JSONArray(((BaseJsonNode) node).toString());
                    // filters stays null when the key is missing or the array is empty, so callers
                    // must handle a null list.
                    if (array.length() > 0) {
                        filterGroup.filters = new ArrayList<>(array.length());
                    }
                    Class<? extends Filter> filterCls = null;
                    for (int i = 0; i < array.length(); ++i) {
                        Object object = array.get(i);
                        if (!(object instanceof JSONObject)) {
                            continue;
                        }
                        // The class is picked from the group's type. With an unknown type nothing
                        // is added and the allocated list stays empty. Example: type overlay with
                        // two object entries gives two OverlayFilter instances.
                        if (FilterType.LUT.equals(filterGroup.type)) {
                            filterCls = LutFilter.class;
                        } else if (FilterType.OVERLAY.equals(filterGroup.type)) {
                            filterCls = OverlayFilter.class;
                        } else if (FilterType.COMPOSITE.equals(filterGroup.type)) {
                            filterCls = CompositeFilter.class;
                        } else if (FilterType.CCD.equals(filterGroup.type)) {
                            filterCls = CCDFilter.class;
                        }
                        if (filterCls != null) {
                            Filter filter = JsonUtil.fromJson(((JSONObject) object).toString(), filterCls);
                            // Null parse results are dropped instead of being added to the list.
                            if (filter != null) {
                                filterGroup.filters.add(filter);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return filterGroup;
        }

    }
}
