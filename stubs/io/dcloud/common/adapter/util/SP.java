// Stand-in for the host runtime's stored settings: bundles of strings, in memory.
package io.dcloud.common.adapter.util;

import java.util.HashMap;
import java.util.Map;

public class SP {
    private static final Map<String, String> sData = new HashMap<>();

    public static synchronized String getBundleData(String bundle, String key) {
        return sData.get(bundle + "/" + key);
    }

    public static synchronized void setBundleData(String bundle, String key, String value) {
        sData.put(bundle + "/" + key, value);
    }
}
