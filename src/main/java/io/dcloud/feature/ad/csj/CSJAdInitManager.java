/*
 * A single shared instance initialises TTAdSdk with the stored app id and relays the SDK's answer
 * to the caller. After one success, later init calls skip the SDK and report success straight
 * away. A failure leaves the flag false, so the next init call tries the SDK again.
 */
package io.dcloud.feature.ad.csj;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import io.dcloud.common.adapter.util.SP;
import io.dcloud.common.util.PdrUtil;

// Initialises the CSJ SDK once, with the app id the host stores under "csj_appid".
public class CSJAdInitManager {

    private static final CSJAdInitManager sInstance = new CSJAdInitManager();
    /**
     * Set only in the SDK's success callback, and never cleared.
     */
    private boolean mInitSuccess = false;

    public static CSJAdInitManager getInstance() {
        return sInstance;
    }

    public String getAppKey() {
        return SP.getBundleData("_adio.dcloud.feature.ad.dcloud.ADHandler", "csj_appid");
    }

    public boolean isAppKeyNull() {
        return PdrUtil.isEmpty(getAppKey());
    }

    public void init(Context context, final TTAdSdk.InitCallback callback) {
        // Once a success is recorded, the answer comes synchronously on the caller's thread; until
        // then it arrives through the SDK callback.
        if (mInitSuccess) {
            callback.success();
            return;
        }
        // The key is read on every attempt, so a changed stored app id is used on the next try.
        TTAdSdk.init(context, new TTAdConfig.Builder().appId(getAppKey()).build(), new TTAdSdk.InitCallback() {
            @Override
            public void success() {
                mInitSuccess = true;
                callback.success();
            }

            @Override
            public void fail(int code, String msg) {
                // The code and message pass through unchanged, and nothing is recorded.
                callback.fail(code, msg);
            }
        });
    }
}
