/*
 * One shared Jackson ObjectMapper; the three null arguments leave it its default factory and
 * providers.
 */
package app.util;

import com.fasterxml.jackson.databind.ObjectMapper;

public class DefaultConfig {
    public static final ObjectMapper defaults = new ObjectMapper(null, null, null);
}
