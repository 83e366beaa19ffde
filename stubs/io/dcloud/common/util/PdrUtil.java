// Stand-in for the host runtime's helpers: strings, colours, paths and the navigation bar.
package io.dcloud.common.util;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;

public class PdrUtil {
    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }

    public static int stringToColor(String s) {
        try {
            return Color.parseColor(s);
        } catch (RuntimeException e) {
            return Color.WHITE;
        }
    }

    public static boolean isDeviceRootDir(String path) {
        return path.startsWith("/");
    }

    public static boolean hasNavBar(Activity activity) {
        return getNavigationBarHeight(activity) > 0;
    }

    public static boolean isNavigationBarShowing(Activity activity) {
        DisplayMetrics real = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(real);
        return real.heightPixels > activity.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getNavigationBarHeight(Activity activity) {
        Resources res = activity.getResources();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return id == 0 ? 0 : res.getDimensionPixelSize(id);
    }
}
