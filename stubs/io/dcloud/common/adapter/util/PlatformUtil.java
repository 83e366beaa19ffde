// Stand-in for the host runtime's file access: an app resource path opens as a class-path resource.
package io.dcloud.common.adapter.util;

import java.io.InputStream;

public class PlatformUtil {
    public static InputStream getInputStream(String path, int type) {
        return PlatformUtil.class.getClassLoader().getResourceAsStream(path);
    }
}
