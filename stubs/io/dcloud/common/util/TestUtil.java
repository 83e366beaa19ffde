// Stand-in for the host runtime's tracking upload: logs each point.
package io.dcloud.common.util;

import android.content.Context;

import io.dcloud.common.adapter.util.Logger;

public class TestUtil {
    public static class PointTime {
        public static void commitTid(Context context, String appid, String tid, String adid, int type,
                                     String mediaId, String slotId, String adpid, String extra) {
            Logger.d("PointTime", "appid=" + appid + " tid=" + tid + " adid=" + adid + " type=" + type
                    + " mediaId=" + mediaId + " slotId=" + slotId + " adpid=" + adpid);
        }
    }
}
