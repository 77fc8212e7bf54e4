package app.util;

import support.config.ConfigSet;

public class DefaultConfig {
    /**
     * Built once when the class loads, with all three arguments null.
     */
    public static final ConfigSet defaults = new ConfigSet(null, null, null);
}
