/*
 * Holds one shared Jackson mapper and wraps its string conversions so that failures are logged and
 * returned as null.
 */
package app.json;

import android.util.Log;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

public class JsonUtil {

    /**
     * The nulls select Jackson's default factory and contexts; this mapper is shared, and
     * CpuInfoStore changes its settings.
     */
    public static final ObjectMapper mapper = new ObjectMapper(null, null, null);

    public static String toJson(Object o) {
        try {
            return mapper.writeValueAsString(o);
        } catch (JsonProcessingException e) {
            Log.e(" json序列化错误", e.toString());
            return null;
        }
    }

    /**
     * Logs the error and returns null when parsing fails.
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            return mapper.readValue(json, clazz);
        } catch (JsonProcessingException e) {
            Log.e(" json解析错误", e.toString());
            return null;
        }
    }

}
