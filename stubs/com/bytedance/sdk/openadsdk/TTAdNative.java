// Stand-in for the CSJ ad SDK: an ad for a code id of digits, else an error, on the main looper.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TTAdNative {

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    private final Context mContext;

    TTAdNative(Context context) {
        mContext = context;
    }

    public void loadSplashAd(AdSlot slot, SplashAdListener listener, int timeout) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (slot.mCodeId.matches("\\d+")) {
                listener.onSplashAdLoad(new TTSplashAd(mContext, slot));
            } else {
                listener.onError(40006, "no ad for code id " + slot.mCodeId);
            }
        });
    }
}
