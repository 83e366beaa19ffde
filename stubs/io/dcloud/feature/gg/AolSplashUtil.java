// Stand-in for the host runtime's splash settings, kept in the ad handler's stored bundle.
package io.dcloud.feature.gg;

import android.text.TextUtils;

import io.dcloud.common.adapter.util.SP;

public class AolSplashUtil {
    private static final String BUNDLE = "_adio.dcloud.feature.ad.dcloud.ADHandler";

    public static String getSplashAdpId(String key, String name) {
        String value = SP.getBundleData(BUNDLE, key);
        return TextUtils.isEmpty(value) ? SP.getBundleData(BUNDLE, name) : value;
    }

    public static void saveADShowCount(String adpid, String tad) {
        String key = "show_" + adpid + "_" + tad;
        String count = SP.getBundleData(BUNDLE, key);
        SP.setBundleData(BUNDLE, key, String.valueOf(count == null ? 1 : Integer.parseInt(count) + 1));
    }
}
